/*
 * Gathers device and process identity: a cached Android ID, a UUID derived from it, the OS release
 * string and the current process name. getDeviceUuid builds on getAndroidId. Both cache into
 * public static fields that start empty, so a value is looked up again only while its cache is
 * still empty. getCurrentProcessName tries three sources in turn (/proc cmdline, the
 * ActivityManager running-process list, then ps output) and moves on whenever the previous source
 * gives null or blank.
 */
package app.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.cyvolio.photoview.base.CustomApplication;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Scanner;
import java.util.UUID;

public final class DeviceUtil {
	/**
	 * Log tag shared by the process-name lookups.
	 */
	public static final String TAG = "t";

	public static final int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

	/**
	 * 获取Android_ID 指的是设备第一次启动时产生和存储的64bit的一个数，
	 * 当设备被drop（出厂设置）时，该值被清空。它的用途非常广泛，比如：在做帐户关联的时候，可以用来当 做主键。
	 * 但一般不能当作唯一性识别码使用。
	 * 
	 */
    public static String androidId = "";

	/**
	 * Settings.Secure is queried only while the cache is empty, so an empty or null result is
	 * retried on the next call; callers receive null as "".
	 */
	public static final String getAndroidId() {
        if(TextUtils.isEmpty(androidId)) {
            androidId = Settings.Secure.getString(CustomApplication.getApp().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }
        String id = androidId;
		return id == null ? "" : id;
	}

	public static String deviceUuid = "";
	/**
	 * 通过ANDROID_ID生成的DeviceId
	 */
	public static final String getDeviceUuid() {
        if(TextUtils.isEmpty(deviceUuid)) {
            final String androidId = getAndroidId();
            if(!TextUtils.isEmpty(androidId)) {
                // Both halves of the UUID come from the same 32-bit String hash. The high half is
                // that hash sign-extended to 64 bits and the low half is the hash shifted into the
                // upper 32 bits, so equal IDs give equal UUIDs. An empty ID leaves deviceUuid
                // empty.
                deviceUuid = new UUID(androidId.hashCode(), ((long) androidId.hashCode() << 32)).toString();
            }
        }
        return deviceUuid;
	}

	/**
	 * 获取操作系统的版本，如 4.2.2，或者2.3.3。
	 */
	public static final String getOsVersion() {
		return android.os.Build.VERSION.RELEASE;
	}

    /**
     * 获取进程名。
     * @return 进程名
     */
    public static String getProcessNameFromActivityManager(Context context) {
        if (context == null) {
            return null;
        }
        // Entries are matched by this process's pid; a null or empty list, or no matching entry,
        // gives null.
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = activityManager.getRunningAppProcesses();
        if (list != null && !list.isEmpty()) {
            Iterator<ActivityManager.RunningAppProcessInfo> it = list.iterator();
            while (it.hasNext()) {
                ActivityManager.RunningAppProcessInfo next = it.next();
                if (next.pid == pid) {
                    return next.processName;
                }
            }
        }
        return null;
    }

    public static String getCurrentProcessName() {
        String processName = getProcessNameFromProc();
        // Whitespace-only names count as missing, so the next source is tried.
        if (processName == null || processName.trim().equals("")) {
            Logger.error(TAG, "getProcessNameByProc 获取为空");
            processName = getProcessNameFromActivityManager(CustomApplication.getApp());

            if (processName == null || processName.trim().equals("")) {
                Logger.error(TAG, "getCurProcessNameByActivityManager 获取为空");
                processName = getProcessNameFromPs();
            }
        }

        // Trimmed once at the end, whichever source produced the name.
        if(processName != null)
            processName = processName.trim();

        Logger.debug(TAG, "getCurProcessName : " + processName);
        return processName;
    }

    public static String getProcessNameFromPs() {
        String processName = null;
        try {
            String line;
            int id = android.os.Process.myPid();
            Process p = Runtime.getRuntime().exec("ps");
            Scanner sc = new Scanner(p.getInputStream());
            while (sc.hasNextLine()) {
                line = sc.nextLine();
                // The pid check is a plain substring test on the whole line. The name is cut from
                // the last occurrence of the fixed package prefix, and only when that occurrence
                // is not at column 0.
                if (line.contains("" + id)) {
                    int index = line.lastIndexOf("com.cyvolio.downloadprovider");
                    if (index > 0) {
                        processName = line.substring(index);
                        break;
                    }
                }
            }
            sc.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return processName;
    }

    /**
     * 获取当前进程名。
     * @return 当前进程名
     */
    public static String getProcessNameFromProc() {

        BufferedReader reader = null;
        try {
            // cmdline holds the process's command line; trim also strips trailing NUL padding,
            // since it removes every leading and trailing character up to U+0020.
            reader = new BufferedReader(new FileReader("/proc/" + android.os.Process.myPid() + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable ex) {
            Logger.error(TAG, "getProcessNameByProc, exception1 : " + ex.getMessage());
            ex.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ex) {
                    Logger.error(TAG, "getProcessNameByProc, exception2 : " + ex.getMessage());
                    ex.printStackTrace();
                }
            }
        }

        return null;
    }
}
