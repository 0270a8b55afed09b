/*
 * Converts dp values to pixels with a scale taken from the screen's shorter side against a
 * 360-unit baseline, not from the display's reported density.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.cyvolio.photoview.base.CustomApplication;

/**
 * 这是一个转换 像素 和 密度的类
 */
public class DipPixelUtil {

    public static float getDensityScale(DisplayMetrics metrics){
        // Using the smaller side keeps the scale the same across rotation; a 1080×1920 screen
        // gives 1080 / 360 = 3.0.
        float scale1 = metrics.widthPixels > metrics.heightPixels ? metrics.heightPixels : metrics.widthPixels;
        return scale1 / 360.0f;
    }


    /** 将dp 转换为 px */
    @SuppressLint("DefaultLocale")
    public static int dipToPx(float dpValue) {
        float scale1 = getDensityScale(getResources().getDisplayMetrics());
        Logger.debug("DipPixelUtil", "scale1   " + scale1);
        Logger.debug("DipPixelUtil", "density   " + getResources().getDisplayMetrics().density);
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at scale 2.75 is 27.5 +
        // 0.5, which truncates to 28.
        return (int) (dpValue * scale1 + 0.5f);
    }

    public static int dip2px(float dpValue) {
        return dipToPx(dpValue);
    }

    public static Resources getResources(){
        Resources resources = CustomApplication.getApp().getResources();
        return resources;
    }

}
