package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MarketUtils {

    public static void openMarketApp(Context context) {
        Uri marketUri = Uri.parse(("market://details?id=" + context.getPackageName()));
        Intent marketIntent = new Intent("android.intent.action.VIEW", marketUri);
        marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PackageManager pm = context.getPackageManager();
        // Collects the package name of every activity able to handle the intent, so each
        // preference check below is a set lookup.
        List<ResolveInfo> appStores = pm.queryIntentActivities(marketIntent, 0);
        Set<String> appStoreSet = new HashSet<String>();
        for (ResolveInfo resolveInfo : appStores) {
            String storePkgName = resolveInfo.activityInfo.packageName;
            appStoreSet.add(storePkgName);
        }

        List<String> preferredStores = new ArrayList<String>();
        preferredStores.add("com.oppo.market");
        preferredStores.add("com.bbk.appstore");
        preferredStores.add("com.huawei.appmarket");
        preferredStores.add("com.xiaomi.market");
        preferredStores.add("com.meizu.mstore");
        preferredStores.add("com.tencent.android.qqdownloader");
        preferredStores.add("com.baidu.appsearch");
        preferredStores.add("com.qihoo.appstore");
        preferredStores.add("com.wandoujia.phoenix2");

        // The first matching entry in list order wins; if none matches, the intent stays unpinned
        // and the system picks the handler or shows a chooser.
        for (String pckName : preferredStores) {
            if (appStoreSet.contains(pckName)) {
                marketIntent.setPackage(pckName);
                break;
            }
        }

        // The FLAG_ACTIVITY_NEW_TASK set above lets this start from a non-activity context.
        context.startActivity(marketIntent);
    }

    /**
     * The component is fixed by package and class name, so no other app receives this intent.
     */
    public static void openSamsungStore(Context context, String appId) {
        Uri uri = Uri.parse("http://www.samsungapps.com/appquery/appDetail.as?appId=" + appId);
        Intent intent = new Intent();
        intent.setClassName("com.sec.android.app.samsungapps", "com.sec.android.app.samsungapps.Main");
        intent.setData(uri);
        context.startActivity(intent);
    }
}
