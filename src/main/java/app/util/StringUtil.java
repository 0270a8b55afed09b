/*
 * Wraps TextUtils.isEmpty, which is true for null or zero-length strings.
 */
package app.util;

import android.text.TextUtils;

public abstract class StringUtil {
    
    public static boolean isEmpty(String string){
        return TextUtils.isEmpty(string);
    }

}
