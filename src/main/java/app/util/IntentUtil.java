/*
 * Turns intent: URI strings into launchable Intents and starts them, reporting each failure as a
 * LaunchException that carries one of four negative codes. startIntentUri chains parseIntentUri
 * and startActivitySafely. startActivitySafely checks that some activity resolves the intent
 * before calling startActivity. isUrl separately matches strings against a fixed set of URL
 * schemes.
 */
package app.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.net.URISyntaxException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IntentUtil {

    /**
     * re-construct Intent from uri
     */
    public static Intent parseIntentUri(String url) throws LaunchException {
        if (StringUtil.isEmpty(url)) {
            // invalid intent uri
            throw new LaunchException(LaunchException.EXCEPTION_INVALID_INTENT_URI);
        }

        Intent intent = null;
        try {
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException e) {
            throw new LaunchException(LaunchException.EXCEPTION_URI_SYNTAX_EXCEPTION);
        }
        // Clearing component and selector leaves the intent to resolve only through its action,
        // data and categories, so the URI cannot pick a specific class. setFlags replaces any
        // parsed flags with NEW_TASK alone, which startActivity needs when the context is not an
        // activity.
        intent.setComponent(null);
        intent.setSelector(null);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return intent;
    }

    /**
     * use to parse the url that generate from {@link android.content.Intent#toUri(int)}
     */
    public static void startIntentUri(Context fromContext,String url) throws LaunchException {

        Intent intent = parseIntentUri(url);

        startActivitySafely(fromContext,intent);
    }

    public static boolean canResolveIntent(Context context, Intent intent) {
        if (intent == null) {
            return false;
        }

        PackageManager pm = context.getPackageManager();
        // MATCH_DEFAULT_ONLY limits matches to activities declaring CATEGORY_DEFAULT, which are
        // the ones startActivity can launch implicitly.
        List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (list != null && list.size() > 0) {
            return true;
        }
        return false;
    }

    public static void startActivitySafely(Context context, Intent intent) throws LaunchException {
        if (!canResolveIntent(context, intent)) {
            // activity not found
            throw new LaunchException(LaunchException.EXCEPTION_UNABLE_TO_RESOLVE);
        }
        try {
            context.startActivity(intent);
        }
        catch (ActivityNotFoundException e) {
            throw new LaunchException(LaunchException.EXCEPTION_ACTIVITY_NOT_FOUND);
        }
    }


    public static final Pattern URL_PATTERN = Pattern.compile(
            "(?i)" +
                    // scheme
                    "((?:http|https|ftp|file)://|(?:inline|data|about|javascript):)" +
                    "(.*)");

    public static boolean isUrl(String url) {
        // A null argument throws NullPointerException here.
        url = url.toLowerCase();
        Matcher m = URL_PATTERN.matcher(url);
        if (m.matches()) {
            return true;
        }
        return false;
    }

    /**
     * A checked exception; callers read the public errorCode to tell the failure cases apart.
     */
    public static class LaunchException extends Exception {

        public int errorCode;

        public LaunchException(int ec) {
            this.errorCode = ec;
        }

        public static final int EXCEPTION_INVALID_INTENT_URI = -1003;

        public static final int EXCEPTION_URI_SYNTAX_EXCEPTION = -1000;

        public static final int EXCEPTION_ACTIVITY_NOT_FOUND = -1001;

        public static final int EXCEPTION_UNABLE_TO_RESOLVE = -1002;

    }

}
