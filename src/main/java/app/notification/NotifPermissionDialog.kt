/*
 * Prompts the user to turn on notifications when they are off, showing at most one dialog per week
 * through the companion's showIfDue, which stores the time of each showing in GlobalPrefs under
 * "noti_pop_time". The constructor inflates the layout, wires both buttons to onClick and starts a
 * looping Lottie animation. Every way out (close button, back key, confirm) reports an analytics
 * event, and confirm also opens the system notification settings for the host Activity.
 */
package app.notification

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.text.format.DateUtils
import android.view.View
import app.analytics.Analytics
import app.ui.BaseDialog
import app.prefs.GlobalPrefs
import app.util.NotificationSettingUtil
import com.airbnb.lottie.LottieAnimationView
import com.cyvolio.photoview.R
import com.cyvolio.photoview.base.CustomApplication

//通知权限弹框
class NotifPermissionDialog(context: Context?) : BaseDialog(context, R.style.ThunderTheme_Dialog),
    View.OnClickListener {

    private var activity: Activity

    init {
        setContentView(R.layout.layout_notif_permission_dialog)
        setCanceledOnTouchOutside(false)
        // Callers must pass an Activity, because it is kept for opening settings; any other
        // context fails this cast.
        this.activity = context as Activity
        findViewById<View>(R.id.btn_close).setOnClickListener(this)
        findViewById<View>(R.id.dlg_confirm_btn).setOnClickListener(this)
        val lottieView = findViewById<LottieAnimationView>(R.id.perm_lottie)
        lottieView.playAnimation()
        // The animation restarts from its first frame and loops forever while the dialog exists.
        lottieView.repeatMode = ValueAnimator.RESTART
        lottieView.repeatCount = ValueAnimator.INFINITE
    }

    companion object {
        fun showIfDue(context: Activity) {
            if(!NotificationUtils.isNotificationEnabled()) {
                // A stored value of 0 is treated as never shown. Example: shown at day 0, a call
                // on day 6 is skipped and a call on day 8 shows it again.
                val time = GlobalPrefs.getLong("noti_pop_time")
                // show again at most once every 7 days
                if (time == 0L || System.currentTimeMillis() - time > DateUtils.WEEK_IN_MILLIS) {
                    val dialog = NotifPermissionDialog(context)
                    dialog.show()
                    // The timestamp is written only after show(), so a skipped call never moves
                    // the weekly window.
                    GlobalPrefs.putLong(
                        "noti_pop_time",
                        System.currentTimeMillis()
                    )
                }
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The back key reports the same "close" event as the close button.
        Analytics.reportEvent("close")
    }

    override fun onClick(v: View?) {
        when {
            v?.id == R.id.btn_close -> {
                dismiss()
                Analytics.reportEvent("close")
            }
            v?.id == R.id.dlg_confirm_btn -> {
                // Settings are opened before dismiss, while the Activity reference is still in
                // use.
                NotificationSettingUtil.openSettings(activity)
                dismiss()
                Analytics.reportEvent("open")
                CustomApplication.initialized = true
            }
        }
    }

    override fun show() {
        super.show()
        Analytics.reportShow()
    }
}
