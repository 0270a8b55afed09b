/*
 * Builds the header map each request starts with. Device and channel values are read from
 * DeviceInfo for the application context on every construction. A fixed version code and name, the
 * platform tags and the OS release are added. Product-Id, channelId and channel all carry getPid's
 * value.
 */
package app.net;

import android.os.Build;

import app.util.DeviceInfo;

import com.cyvolio.photoview.base.CustomApplication;

import java.util.HashMap;

public final class DefaultHeaders extends HashMap<String, String> {
  public DefaultHeaders() {
    this.put("Peer-Id", DeviceInfo.getChannelId(CustomApplication.getApp()));
    this.put("IMEI", DeviceInfo.getDeviceIdOrDefault(CustomApplication.getApp()));
    this.put("Product-Id", DeviceInfo.getPid(CustomApplication.getApp()));
    this.put("channelId", DeviceInfo.getPid(CustomApplication.getApp()));
    this.put("channel", DeviceInfo.getPid(CustomApplication.getApp()));
    this.put("Version-Code", String.valueOf(6));
    this.put("Version-Name", "1.2.1");
    this.put("Mobile-Type", "android");
    this.put("App-Type", "android");
    this.put("XLPlatform-Version", Build.VERSION.RELEASE);
  }
}
