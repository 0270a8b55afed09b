/*
 * Container for an empty-state screen with an icon, two tip lines and an action button.
 * onFinishInflate binds the children by id, so this view must be inflated from XML whose children
 * carry those ids. Until then, every getter and every setter that touches a child throws
 * UninitializedPropertyAccessException through Kotlin's Intrinsics. The setTipIconIv, setTipTip1,
 * setTipTip2 and setEmptyActionBtn setters replace those bindings, and later calls act on the
 * replacement view.
 */
package com.cyvolio.photoview.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.Logger;

import kotlin.jvm.internal.Intrinsics;

import com.cyvolio.photoview.R;

public final class EmptyView extends ConstraintLayout {
    public EmptyView(Context context) {
        super(context);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * These stay null until onFinishInflate or the matching setter runs; the getters throw rather
     * than return null.
     */
    public ImageView tipIconIv;
    public TextView tipTip1;
    public TextView tipTip2;
    public TextView emptyActionBtn;

    /**
     * true shows the button, and false uses GONE so the button also gives up its layout space;
     * both branches run the null check before setVisibility.
     */
    public final void setEmptyActionBtnVisible(boolean visible) {
        TextView button;
        int visibility;
        if (visible) {
            button = this.emptyActionBtn;
            if (this.emptyActionBtn == null) {
                Intrinsics.throwUninitializedPropertyAccessException("emptyActionBtn");
            }

            visibility = View.VISIBLE;
        } else {
            button = this.emptyActionBtn;
            if (this.emptyActionBtn == null) {
                Intrinsics.throwUninitializedPropertyAccessException("emptyActionBtn");
            }

            visibility = View.GONE;
        }

        button.setVisibility(visibility);
    }

    /**
     * Same pattern as setEmptyActionBtnVisible, applied to the first tip line; the second tip has
     * no such method.
     */
    public final void setTipTip1Visible(boolean visible) {
        TextView tip;
        int visibility;
        if (visible) {
            tip = this.tipTip1;
            if (this.tipTip1 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tipTip1");
            }

            visibility = View.VISIBLE;
        } else {
            tip = this.tipTip1;
            if (this.tipTip1 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tipTip1");
            }

            visibility = View.GONE;
        }

        tip.setVisibility(visibility);
    }

    /**
     * @return emptyActionBtn
     */
    public final TextView getEmptyActionBtn() {
        // The field is read before the check, but the check throws when it is null, so null is
        // never returned.
        TextView button = this.emptyActionBtn;
        if (this.emptyActionBtn == null) {
            Intrinsics.throwUninitializedPropertyAccessException("emptyActionBtn");
        }
        return button;
    }

    /**
     * @return tipIconIv
     */
    public final ImageView getTipIconIv() {
        ImageView iconView = this.tipIconIv;
        if (this.tipIconIv == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tipIconIv");
        }
        return iconView;
    }

    /**
     * @return tipTip1
     */
    public final TextView getTipTip1() {
        TextView tip = this.tipTip1;
        if (this.tipTip1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tipTip1");
        }
        return tip;
    }

    /**
     * @return tipTip2
     */
    public final TextView getTipTip2() {
        TextView tip = this.tipTip2;
        if (this.tipTip2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tipTip2");
        }
        return tip;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Each lookup is checked for null, and a missing id throws with the lookup expression as
        // the message; the cast fails if the view has another type.
        View view = this.findViewById(R.id.empty_icon_tip);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.empty_icon_tip)");
        this.tipIconIv = (ImageView) view;
        view = this.findViewById(R.id.empty_tip_1);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.empty_tip_1)");
        this.tipTip1 = (TextView) view;
        view = this.findViewById(R.id.empty_tip_2);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.empty_tip_2)");
        this.tipTip2 = (TextView) view;
        view = this.findViewById(R.id.empty_action_btn);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.empty_action_btn)");
        this.emptyActionBtn = (TextView) view;
    }

    /**
     * 设置listener
     * @param listener  listener内容
     */
    public final void setActionListener(View.OnClickListener listener) {
        // A null listener throws at once instead of being attached.
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        TextView button = this.emptyActionBtn;
        if (this.emptyActionBtn == null) {
            Intrinsics.throwUninitializedPropertyAccessException("emptyActionBtn");
        }
        button.setOnClickListener(listener);
    }

    /**
     * 设置empty的button
     */
    public final void setEmptyActionBtn(TextView emptyActionBtn) {
        // Null is rejected, so once a binding is set, the later uninitialized checks cannot fire.
        Intrinsics.checkParameterIsNotNull(emptyActionBtn, "<set-?>");
        this.emptyActionBtn = emptyActionBtn;
    }

    /**
     * 设置图片配置
     */
    public final void setEmptyDrawable(Drawable drawable) {
        // Unlike setEmptyTipIcon, this leaves the icon's visibility unchanged.
        Intrinsics.checkParameterIsNotNull(drawable, "drawable");
        ImageView iconView = this.tipIconIv;
        if (this.tipIconIv == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tipIconIv");
        }
        iconView.setImageDrawable(drawable);
    }

    /**
     * 设置空提示tip1的text内容
     */
    public final void setEmptyTip1Text(int tip) {
        // tip is a string resource id passed to setText(int), not literal text.
        TextView tipView = this.tipTip1;
        if (this.tipTip1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tipTip1");
        }
        tipView.setText(tip);
    }

    /**
     * 设置空提示tip2的text内容
     */
    public final void setEmptyTip2Text(int tip) {
        TextView tipView = this.tipTip2;
        if (this.tipTip2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tipTip2");
        }
        tipView.setText(tip);
    }

    /**
     * 设置icon tip的内容和显示
     */
    public final void setEmptyTipIcon(int iconRes) {
        // Sets the image and then forces the icon visible, so an icon hidden elsewhere shows again
        // whenever a new one is set; the third null check only guards the debug log.
        ImageView iconView = this.tipIconIv;
        if (this.tipIconIv == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tipIconIv");
        }
        iconView.setImageResource(iconRes);
        iconView = this.tipIconIv;
        if (this.tipIconIv == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tipIconIv");
        }
        iconView.setVisibility(View.VISIBLE);
        if (this.tipIconIv == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tipIconIv");
        }
        Logger.debug("checkEmpty", "  tipIconIv:  " + this.tipIconIv);
    }

    /**
     * 设置tipIconIv
     */
    public final void setTipIconIv(ImageView iv) {
        Intrinsics.checkParameterIsNotNull(iv, "<set-?>");
        this.tipIconIv = iv;
    }

    /**
     * 设置tipTip1
     */
    public final void setTipTip1(TextView tip) {
        Intrinsics.checkParameterIsNotNull(tip, "<set-?>");
        this.tipTip1 = tip;
    }

    /**
     * 设置tipTip2
     */
    public final void setTipTip2(TextView tip) {
        Intrinsics.checkParameterIsNotNull(tip, "<set-?>");
        this.tipTip2 = tip;
    }
}
