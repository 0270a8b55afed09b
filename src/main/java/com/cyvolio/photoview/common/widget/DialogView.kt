/*
 * Overlay dialog that shows itself by attaching to an Activity's window decor view, above
 * everything else in the window, and hides itself by detaching, tracking that state in a flag. The
 * title, content and button views and the click wiring are set up in onFinishInflate, so the text
 * setters must not be called before inflation finishes. Button clicks pass through onClick to
 * handleConfirm or handleCancel, which call the caller's listener if one was set and otherwise
 * dismiss the dialog.
 */
package com.cyvolio.photoview.common.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import app.util.ViewUtils

import com.cyvolio.photoview.R

// 自定义显示浮层及弹窗
class DialogView : FrameLayout, View.OnClickListener {

    var showing = false
    private lateinit var titleView: TextView
    private lateinit var contentView: TextView
    private lateinit var confirmButton: TextView
    private lateinit var cancelButton: TextView
    private var confirmListener: OnClickListener? = null
    private var cancelListener: OnClickListener? = null

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * 显示弹窗.
     */
    fun show(activity: Activity) {
        // The cast assumes the Activity's decor view is a FrameLayout; a different decor view type
        // throws ClassCastException here.
        val decorView: FrameLayout = activity.window.decorView as FrameLayout
        // Detaching first means a second show call re-adds the view rather than adding a view that
        // already has a parent.
        ViewUtils.removeFromParent(this)
        decorView.addView(this)  // 直接添加弹窗, 覆盖所有View
        showing = true
    }

    /**
     * 隐藏弹窗.
     */
    fun dismiss() {
        ViewUtils.removeFromParent(this)
        showing = false
    }

    /**
     * cancel监听器.
     */
    private fun handleCancel(v: View?) {
        // A set listener replaces the default behaviour: dismiss is not called, so the listener
        // must close the dialog itself if it should close.
        cancelListener?.let {
            it.onClick(v)
            return
        }
        // 若没有配置 监听器, 则默认隐藏弹窗.
        dismiss()
    }

    /**
     * confirm监听器.
     */
    private fun handleConfirm(v: View?) {
        confirmListener?.let {
            it.onClick(v)
            return
        }
        // 若没有配置 监听器, 则默认隐藏弹窗.
        dismiss()
    }

    /**
     * 是否当前正在显示.
     */
    fun isShowing() = showing

    /**
     * The dialog root also routes its clicks here; its id matches neither button, so those clicks
     * are consumed and do nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.dlg_confirm_btn -> handleConfirm(v)
            R.id.dlg_cancel_btn -> handleCancel(v)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        titleView = findViewById(R.id.dlg_title)
        contentView = findViewById(R.id.dlg_content)
        cancelButton = findViewById(R.id.dlg_cancel_btn)
        cancelButton.setOnClickListener(this)
        confirmButton = findViewById(R.id.dlg_confirm_btn)
        confirmButton.setOnClickListener(this)
        // 吃掉点击事件, 不要外泄.
        setOnClickListener(this)
    }

    fun setCancelListener(listener: OnClickListener) {
        cancelListener = listener
    }

    fun setConfirmListener(listener: OnClickListener) {
        confirmListener = listener
    }

    /**
     * Takes a string resource id, not a number to display.
     */
    fun setConfirmText(text: Int) {
        confirmButton.setText(text)
    }

    fun setConfirmText(text: CharSequence) {
        confirmButton.text = text
    }

    fun setContent(text: CharSequence) {
        contentView.text = text
    }

    fun setTitleText(text: Int) {
        titleView.setText(text)
    }

    fun setTitleText(text: CharSequence) {
        titleView.text = text
    }
}
