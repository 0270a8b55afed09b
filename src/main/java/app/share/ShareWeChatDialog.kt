/*
 * A bottom-sheet dialog that asks the user to share an image to WeChat in exchange for more delete
 * quota. A share click checks that WeChat is installed, builds a ShareRequest with this dialog as
 * its listener, checks the network, shows a LoadingDialog and runs ShareRunnable on TaskExecutor.
 * On success the share is recorded in DeleteQuotaManager, both texts are refreshed, the host
 * MainActivity is told the recycle bin changed, and a thank-you toast appears for the first three
 * shares. The host context must be a MainActivity, and setShareSource should be called before
 * clicks so analytics carry the right label.
 */
package app.share

import android.content.Context
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import app.analytics.Analytics
import app.config.GlobalConfig
import app.photo.recyclebin.DeleteQuotaManager
import app.share.model.ShareRequest
import app.ui.BaseDialog
import app.ui.LoadingDialog
import app.task.TaskExecutor
import app.ui2.ToastUtils
import app.util.AppUtils
import app.util.NetworkUtil
import com.cyvolio.photoview.R
import com.cyvolio.photoview.main.MainActivity

class ShareWeChatDialog(context: Context) : BaseDialog(
    context,
    R.style.ThunderTheme_Dialog
), View.OnClickListener, ShareRequest.ShareListener {
    /**
     * Both text views are assigned in initView; refreshTexts must not run before that.
     */
    private lateinit var shareBtn: TextView
    private lateinit var shareTip: TextView
    /**
     * Used only as the first analytics argument; it stays empty unless setShareSource is called.
     */
    private var shareSource = ""
    /**
     * Assigned only when a share actually starts, so it is uninitialized until then.
     */
    lateinit var dialog: LoadingDialog
    val handler = Handler()
    private var hostContext: Context? = null

    init {
        setContentView(R.layout.dialog_share_we_chat)
        setCanceledOnTouchOutside(false)
        setupWindow()
        hostContext = context
        initView()
    }

    fun setShareSource(source: String) {
        shareSource = source
    }

    fun initView() {
        shareBtn = findViewById(R.id.share_btn) as TextView
        shareBtn.setOnClickListener(this)
        findViewById<View>(R.id.close_btn).setOnClickListener(this)
        shareTip = findViewById(R.id.share_description) as TextView
        refreshTexts()
    }

    fun shareToWeChat() {
        // This is the WeChat client's package name; without it the user only gets a toast and
        // nothing else runs.
        if (!AppUtils.isPackageInstalled(context, "com.tencent.mm")) {
            ToastUtils.show(context.resources.getString(R.string.we_chat_not_install))
            return
        }
        val shareRequest = ShareRequest()
        shareRequest.imageUrl = GlobalConfig.getInstance().baseConfig.recycleBinShareToWeChatUrl
        shareRequest.shareType = ShareRequest.ShareType.IMAGE
        shareRequest.platform = ShareRequest.Platform.WECHAT
        shareRequest.listener = this
        shareRequest.appId = "recycle_bin_share"
        // The request is built first but is used only when a network is available; otherwise a
        // no-network toast shows and no loading dialog opens.
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtils.showNoNetworkToast()
        } else {
            dialog = LoadingDialog(context)
            dialog.show()
            TaskExecutor.execute(ShareRunnable(this, shareRequest))
        }
    }

    override fun onShareStart(request: ShareRequest?) {
    }

    override fun onShareSuccess(request: ShareRequest?) {
        DeleteQuotaManager.getInstance().recordShare()
        refreshTexts()
        (hostContext as MainActivity).notifyRecycleBinChanged()
        // Example: share counts 1 and 2 toast "quota +100", count 3 toasts "unlimited use
        // unlocked", and count 4 or more shows no toast.
        if (DeleteQuotaManager.getInstance().getShareCount() <= 3) {
            ToastUtils.show(
                tipFor(
                    DeleteQuotaManager.getInstance().getShareCount()
                )
            )
        }
    }

    /**
     * A failed share changes no quota and no text.
     */
    override fun onShareFail(request: ShareRequest?) {}

    private fun setupWindow() {
        val window = window
        // The dialog has a window once the content view is set, which the !! relies on.
        window!!.setGravity(Gravity.BOTTOM)
        window.setWindowAnimations(R.style.bottom_dialog_animation)
        val lp = window.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        // Dims the screen behind the sheet to 65%.
        lp.dimAmount = 0.65f
        window.attributes = lp
    }

    fun refreshTexts() {
        val shareCount = DeleteQuotaManager.getInstance().getShareCount()
        shareBtn.text = context.resources.getString(
            R.string.share_to_we_chat_tip,
            if (shareCount >= 3) 3 else shareCount
        )
        shareTip.text = context.resources.getString(
            R.string.share_to_we_chat_des,
            DeleteQuotaManager.getInstance().getRemainingText()
        )
    }

    override fun onBackPressed() {
        super.onBackPressed()
        Analytics.reportClick(shareSource, "close")
    }

    /**
     * The share click is reported even when shareToWeChat returns early.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.close_btn -> {
                dismiss()
                Analytics.reportClick(shareSource, "close")
            }
            R.id.share_btn -> {
                shareToWeChat()
                Analytics.reportClick(shareSource, "share")
            }
        }
    }

    fun tipFor(shareCount: Int): String {
        return if (shareCount < 3) "感谢分享，使用额度+100" else "感谢分享，解锁无限使用"
    }
}
