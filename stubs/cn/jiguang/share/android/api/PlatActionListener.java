/*
 * Stand-in for the JShare SDK's result listener (cn.jiguang.share.android.api.PlatActionListener),
 * the listener JShareInterface.share (this stand-in) reports to. JShare is not served by any Maven
 * registry.
 */
package cn.jiguang.share.android.api;

import java.util.HashMap;

public interface PlatActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> data);

    void onError(Platform platform, int action, int errorCode, Throwable error);

    void onCancel(Platform platform, int action);
}
