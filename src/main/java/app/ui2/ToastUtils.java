/*
 * Static helpers that show toasts through one shared Toast held by ToastDisplay. Text messages
 * pass a duplicate filter in showMessage, then inflate the xl_toast_view layout and get their
 * text, an optional type icon and a line limit. Custom layouts go straight to createToastView,
 * which places and shows the toast. showNoNetworkToast checks a time-based throttle before calling
 * show.
 */
package app.ui2;

import android.content.res.Configuration;
import android.os.Build;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.AppContextHolder;
import app.util.Logger;
import app.util.ScreenUtil;
import app.util.ToastHook;

import com.cyvolio.photoview.R;

public class ToastUtils {
    public static final NetworkToastThrottle throttle = new NetworkToastThrottle();

    public static void cancelToasts() {
        ToastDisplay.cancelToast();
    }

    /**
     * The parameter order differs from createToastView, which takes gravity before duration.
     */
    public static void showCustomToast(int duration, int gravity, int layoutResId) {
        ToastDisplay.createToastView(gravity, duration, layoutResId);
    }

    public static void show(CharSequence message) {
        // maxLines 0 keeps the layout's own line limit, duration 0 is Toast.LENGTH_SHORT, and the
        // toast sits at the bottom.
        showToast(message, 0, 0);
    }

    public static void showToast(CharSequence message, int maxLines, int duration) {
        ToastDisplay.showMessage(ToastType.TOAST_TYPE_NONE, message, maxLines, Gravity.BOTTOM, duration);
    }

    public static void showNoNetworkToast() {
        if (throttle.isWithinCooldown()) {
            return;
        }
        show("无网络连接");
    }

    public static void showToastAtGravity(CharSequence message, int duration, int gravity) {
        ToastDisplay.showMessage(ToastType.TOAST_TYPE_NONE, message, 0, gravity, duration);
    }

    private enum ToastType {
        TOAST_TYPE_SUCCESS,
        TOAST_TYPE_ALARM,
        TOAST_TYPE_NONE;
        
        ToastType() {}
    }

    private static class NetworkToastThrottle {
        public boolean active;
        public long timestamp;

        public NetworkToastThrottle() {
            active = false;
            timestamp = 0L;
        }

        /**
         * Reports a cooldown only while active is set and at most 10000 ms have passed since
         * timestamp. A clock set back before timestamp also counts as inside the window.
         */
        public boolean isWithinCooldown() {
            boolean cooldownActive = false;
            if (active) {
                long currentTime = System.currentTimeMillis();
                if (currentTime - timestamp <= 10000L) {
                    cooldownActive = true;
                }
            }
            return cooldownActive;
        }
    }

    private static class ToastDisplay {
        /**
         * Shared by every call: the last text and time feed the duplicate filter, and toast is the
         * instance that cancelToast and createToastView act on.
         */
        public static CharSequence lastText = "";
        public static long lastShownTime = 0L;
        public static Toast toast;

        public static View createToastView(int gravity, int duration, int layoutResId) {
            int statusBarHeight = 0;
            int navBarHeight = 0;

            Logger.debug("XLToast", "sBasicToast  " + toast);

            // On API 28 and above, the previous toast is cancelled and a new Toast is built for
            // every call. Below that, one Toast is created once and reused, and only its view is
            // replaced.
            if (Build.VERSION.SDK_INT >= 28) {
                if (toast != null) {
                    toast.cancel();
                }
                toast = new Toast(AppContextHolder.getContext());
                ToastHook.applyToastHack(toast);
            } else if (toast == null) {
                toast = new Toast(AppContextHolder.getContext());
                ToastHook.applyToastHack(toast);
            }

            View view = LayoutInflater.from(AppContextHolder.getContext()).inflate(layoutResId, null);
            toast.setView(view);

            // Only CENTER and BOTTOM compute offsets; any other gravity is placed with zero
            // offsets.
            if (gravity == Gravity.CENTER) {
                statusBarHeight = ScreenUtil.getStatusBarHeight();
                navBarHeight = ScreenUtil.getNavigationBarHeight();
            } else if (gravity == Gravity.BOTTOM) {
                // Negated so that the halving below turns it into a positive y offset. A
                // toast_offset_y of 40 px is stored here as -80, which gives a final y offset of
                // 40.
                statusBarHeight = -AppContextHolder.getResources().getDimensionPixelOffset(R.dimen.toast_offset_y) * 2;
                navBarHeight = ScreenUtil.getNavigationBarHeight();
            }

            // The horizontal shift by the navigation bar applies only outside portrait
            int horizontalOffset = 0;
            if (AppContextHolder.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                horizontalOffset = navBarHeight;
            }

            // Integer halving: in landscape, a 120 px navigation bar shifts x by 60, and for
            // CENTER a 96 px status bar gives a y offset of -48.
            toast.setGravity(gravity, horizontalOffset / 2, -statusBarHeight / 2);
            toast.setDuration(duration);

            if (toast.getView() != null) {
                toast.show();
            }

            return view;
        }

        public static void cancelToast() {
            if (toast != null) {
                Logger.debug("XLToast", "cancelAllToast");
                toast.cancel();
            }
        }

        public static void showMessage(ToastType type, CharSequence message, int maxLines, int gravity, int duration) {
            long currentTime = System.currentTimeMillis();
            Logger.debug("XLToast", "message  " + message + "  sLastText  " + lastText +
                    "  newTs  " + currentTime + "  sLastTs  " + lastShownTime +
                    "  newTs - sLastTs " + (currentTime - lastShownTime));

            // Drops null text, and drops the same text repeated within 2000 ms. For example, text
            // shown at 1000 ms is skipped again at 2500 ms but shown at 3100 ms. A clock earlier
            // than the last show lets the repeat through.
            if (message == null || message.equals(lastText) && currentTime >= lastShownTime && currentTime - lastShownTime <= 2000L) {
                Logger.error("XLToast", "文本重复且间隔太短，不显示toast");
                return;
            }

            Logger.debug("XLToast", "显示Toast   " + message);
            // Recorded before the view is built, so the next call's filter compares against this
            // message.
            lastText = message;
            lastShownTime = currentTime;

            View toastView = createToastView(gravity, duration, R.layout.xl_toast_view);
            if (toastView != null) {
                TextView textView = toastView.findViewById(R.id.xl_toast_txt);
                textView.setText(message);
                textView.setMovementMethod(LinkMovementMethod.getInstance());

                ImageView icon = toastView.findViewById(R.id.iv_icon);
                int drawableId = 0;
                // Only ALARM and SUCCESS carry an icon. Every other type, including the NONE that
                // all callers in this class pass, hides it.
                if (type == ToastType.TOAST_TYPE_ALARM) {
                    drawableId = R.drawable.toast_alarm_icon;
                } else if (type == ToastType.TOAST_TYPE_SUCCESS) {
                    drawableId = R.drawable.toast_success_icon;
                }

                if (drawableId != 0) {
                    icon.setImageResource(drawableId);
                    icon.setVisibility(View.VISIBLE);
                } else {
                    icon.setVisibility(View.GONE);
                }

                if (maxLines > 0) {
                    textView.setMaxLines(maxLines);
                }
            }
        }
    }
}
