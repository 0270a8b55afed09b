/*
 * The launcher entry screen shows a first-run guide, asks for missing runtime permissions, and
 * then hands off to push handling or the main screen before finishing. onCreate can finish at once
 * when the guide has been seen, no permission is missing and PushLauncher handles the intent.
 * Otherwise onResume either adds the guide overlay and stops, or calls ensurePermissions, which
 * requests missing permissions or calls enterMain. onRequestPermissionsResult reports each result
 * and stays on this screen only when READ_PHONE_STATE is denied.
 */
package com.cyvolio.photoview

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.GuideCallback
import app.analytics.Analytics
import app.tracking.AppEventTracker
import com.cyvolio.photoview.base.BaseActivity
import app.permission.PermissionManager
import app.gallery.ui.MainLauncher
import app.push.PushLauncher
import app.prefs.GlobalPrefs
import app.util.LaunchUtil
import app.util.Logger
import app.util.StatusBarUtil
import com.cyvolio.photoview.main.widget.GuideViewLayout

class LaunchActivity : BaseActivity() {
    lateinit var rootView: ConstraintLayout
    var guideView: GuideViewLayout? = null
    /**
     * Passed to PermissionManager's permission dialog when READ_PHONE_STATE is refused.
     */
    val permissionRequestCode = 8888
    /**
     * Built with this activity at construction, before onCreate runs.
     */
    var permissionHelper: PermissionManager = PermissionManager(this)

    companion object {
        fun recheckPermissions(activity: LaunchActivity) {
            activity.ensurePermissions()
        }
    }

    /**
     * A result of 0 is PERMISSION_GRANTED. Example: storage granted and phone-state refused report
     * ("storage","allow") and ("imei","ban"), and any other permission is skipped.
     */
    fun reportPermissionResults(permissions: Array<out String>, grantResults: IntArray) {
        for (i in grantResults.indices) {
            var permissionVar: String
            var state: String
            if (Manifest.permission.READ_PHONE_STATE == permissions[i]) {
                state = "imei"
                permissionVar = if (grantResults[i] == 0) "allow" else "ban"
            } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE == permissions[i]) {
                state = "storage"
                permissionVar = if (grantResults[i] == 0) "allow" else "ban"
            } else {
                continue
            }
            Analytics.reportPermission(state, permissionVar)
        }
    }

    fun ensurePermissions() {
        if (needsPermission()) {
            // This stops onResume from starting a second request while PermissionManager's dialog
            // is still up.
            if (!permissionHelper.isDialogShowing) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    permissionHelper.requestMissingPermissions()
                }
            }
        } else {
            enterMain()
        }
    }

    fun enterMain() {
        val result = LaunchUtil.isFirstLaunchForVersion()
        if (result) {
            LaunchUtil.reportInstallLaunchCase()
        }
        // When PushLauncher handles the intent, the main screen is not launched; when useWebView
        // is set, nothing is launched here, but the activity still finishes.
        if (!PushLauncher.dispatch(this, intent)) {
            if (!MainLauncher.useWebView) {
                MainLauncher.launchMain(this)
            }
        }
        finish()
    }

    fun setupStatusBar() {
        StatusBarUtil.setImmersiveStatusBar(this)
    }

    fun needsPermission(): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false
        }
        // Any nonzero state from PermissionManager means at least one permission is still missing.
        return 0 != permissionHelper.checkPermissionState(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupStatusBar()
        StatusBarUtil.adaptNotchScreen(this, this.window)
        Logger.debug("XLLaunchActivity", " data: " + intent.data)
        // This shortcut applies only after the guide has been seen and with nothing missing;
        // otherwise the normal layout path runs.
        if (GlobalPrefs.getBoolean("first_guide_showed")) {
            when {
                !this.needsPermission() -> {
                    if (PushLauncher.dispatch(this, this.intent)) {
                    this.finish()
                    return
                    }
                }
            }
        }
        AppEventTracker.instance.trackEvent("icon")
        // When this intent flag bit is set, the activity closes without inflating its layout,
        // after the "icon" event has already been tracked.
        if (0 != (this.intent.flags and 4194304)) {
            this.finish()
        } else {
            setContentView(R.layout.activity_launch)
            this.rootView = this.findViewById(R.id.launch_root) as ConstraintLayout
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        LaunchUtil.updateLoadingCounts()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        // An empty result array does nothing. The request code is not checked, so every result is
        // handled the same way.
        if (grantResults.size > 0) {
            reportPermissionResults(permissions, grantResults)
            // Only a refused READ_PHONE_STATE keeps the user here: the tip dialog shows if Android
            // would show a rationale, and otherwise the dialog with permissionRequestCode shows. A
            // refused storage permission still reaches enterMain.
            for (i in grantResults.indices) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    if (permissions[i] == Manifest.permission.READ_PHONE_STATE) {
                        if (shouldShowRequestPermissionRationale(permissions[i])) {
                            permissionHelper.showPermissionTipDialog()
                        } else {
                            permissionHelper.showPermissionDialog(permissionRequestCode)
                        }
                        return
                    }
                }
            }
            enterMain()
        }
    }

    override fun onResume() {
        super.onResume()
        if (!GlobalPrefs.getBoolean("first_guide_showed")) {
            // The null check keeps the guide from being added again on each resume, and the return
            // holds off permission requests until the guide flag is set.
            if (guideView == null) {
                guideView = LayoutInflater.from(this).inflate(R.layout.layout_first_guide, rootView, false) as GuideViewLayout
                rootView.addView(guideView)
                guideView?.setGuideOverCallback(GuideCallback(this))
                guideView?.hideNextBtnAndPlay()
            }
            return
        }
        ensurePermissions()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // The immersive status bar is applied again whenever the window regains focus.
        if (hasFocus) {
            setupStatusBar()
        }
    }
}
