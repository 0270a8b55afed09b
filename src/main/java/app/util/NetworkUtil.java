/*
 * Reports the current connection as "wifi", "2g", "3g", "4g" or the string "null", and separately
 * whether the active network is connected. getNetworkType first classifies a connected mobile
 * network by its telephony network type. It then overwrites the result with "wifi" whenever Wi-Fi
 * is connected, so Wi-Fi wins when both are up.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import app.ui.AppContextHolder;

/**
 * 获取网络类型，wifi 3g 4g
 *
 */
public abstract class NetworkUtil {
    public static String getNetworkType(){
        // The no-connection result is the literal text "null", not a null reference.
        String netType = "null";
        ConnectivityManager connectMgr = (ConnectivityManager)AppContextHolder.getContext()
        .getSystemService(Context.CONNECTIVITY_SERVICE);
        
        if(connectMgr == null){
            return netType;
        }
        NetworkInfo mobileNetworkInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE); 
        NetworkInfo wifiNetworkInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        
        if (mobileNetworkInfo != null && mobileNetworkInfo.isConnected()) { 
            TelephonyManager telManager = (TelephonyManager)AppContextHolder.getContext()
            .getSystemService(Context.TELEPHONY_SERVICE);  
            if(null != telManager){
                // Telephony types outside these lists, including NR and unknown, leave the value
                // as "null" even though mobile data is connected.
                switch (telManager.getNetworkType()) {  
                    case TelephonyManager.NETWORK_TYPE_1xRTT:  
                    case TelephonyManager.NETWORK_TYPE_CDMA:  
                    case TelephonyManager.NETWORK_TYPE_EDGE:  
                    case TelephonyManager.NETWORK_TYPE_GPRS:  
                    case TelephonyManager.NETWORK_TYPE_IDEN:  
                        netType = "2g";
                        break;  
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:  
                    case TelephonyManager.NETWORK_TYPE_HSPA:  
                    case TelephonyManager.NETWORK_TYPE_HSUPA:  
                    case TelephonyManager.NETWORK_TYPE_UMTS:  
                    case TelephonyManager.NETWORK_TYPE_EHRPD:  
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:  
                    case TelephonyManager.NETWORK_TYPE_HSPAP:  
                        netType = "3g";
                        break;  
                    case TelephonyManager.NETWORK_TYPE_LTE://4G
                        netType = "4g";
                        break;  
                    default:  
                        break;  
                }
            }
        }  
  
        // This check comes after the mobile one so that Wi-Fi replaces any mobile generation
        // already chosen.
        if(null != wifiNetworkInfo && wifiNetworkInfo.isConnected()) {  
            netType = "wifi";
        }  
        
        return netType;
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) AppContextHolder.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null != connectivityManager) {
            NetworkInfo networkinfo = connectivityManager.getActiveNetworkInfo();
            // The active network must be both connected and available; a null manager or no active
            // network gives false.
            if (null != networkinfo && networkinfo.isConnected() && networkinfo.isAvailable()) {
                return true;
            }
        }
        return false;
    }
}
