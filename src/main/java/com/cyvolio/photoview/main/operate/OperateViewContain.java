/*
 * Top banner that presents one OperateData item. The static show method inflates it into a
 * container, fills the title and a rounded icon, slides it in with a 200 ms animator driven by
 * OperateViewAnimatorListener and reports the impression. Tapping the close button removes the
 * banner. Tapping anywhere else on it opens the item's URL in XLProtocolActivity with a right
 * slide-in transition. Both taps report a click with an action label, so item must be set, as show
 * does, before any click arrives.
 */
package com.cyvolio.photoview.main.operate;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import app.analytics.Analytics;
import app.photo.operate.OperateData;
import app.photo.operate.OperateViewAnimatorListener;
import app.util.DipPixelUtil;
import app.util.ViewUtils;

import com.cyvolio.photoview.R;
import com.cyvolio.photoview.protocol.XLProtocolActivity;

public class OperateViewContain extends ConstraintLayout implements View.OnClickListener {
    public OperateData item;
    public static boolean hasShown;

    public OperateViewContain(Context context) {
        super(context);
    }

    public OperateViewContain(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OperateViewContain(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        findViewById(R.id.main_operate_close).setOnClickListener(this);
        this.setOnClickListener(this);
    }

    public void setItem(OperateData item) {
        this.item = item;
    }

    public static View show(Context context, ViewGroup container, OperateData seat) {
        // attachToRoot is false so layout params come from the container while the view is added
        // explicitly below; the cast needs the layout's root element to be this class.
        OperateViewContain topOperateView = (OperateViewContain) LayoutInflater.from(context).inflate(R.layout.layout_main_operate, container, false);
        topOperateView.setItem(seat);
        container.addView(topOperateView);
        TextView label = topOperateView.findViewById(R.id.main_operate_title);
        label.setText(seat.title);
        ImageView icon = topOperateView.findViewById(R.id.main_operate_icon);
        // Center-crop runs before the 19 dp rounded corners, so the corners are cut on the final
        // cropped bounds.
        Glide.with(context).load(seat.icon).transform(new CenterCrop(), new RoundedCorners(DipPixelUtil.dipToPx(19.0F))).into(icon);
        // Animates from 0 to 100 dp in pixels, e.g. 0→300 px at a density of 3, over 200 ms.
        ValueAnimator slidingAnim = ValueAnimator.ofFloat(0, DipPixelUtil.dipToPx(100.0F));
        slidingAnim.addUpdateListener(new OperateViewAnimatorListener(topOperateView));
        slidingAnim.setDuration(200);
        slidingAnim.start();
        Analytics.reportOperateShow(seat.url, seat.title);
        return topOperateView;
    }

    @Override
    public void onClick(View v) {
        String action;
        switch (v.getId()) {
            // Close only removes the view; the click report after the switch still runs with the
            // action "close".
            case R.id.main_operate_close:
                ViewUtils.removeView(this);
                action = "close";
                break;

            default:
                // Any other clicked view with this listener, here the banner root, opens the item
                // URL; the transition override must follow the start call to apply to that launch.
                XLProtocolActivity.companion.start(getContext(), "", item.url,"");
                ((Activity) getContext()).overridePendingTransition(R.anim.translate_between_interface_right_in, R.anim.no_anim);
                action = "banner";
        }

        // Runs for both branches and reads item, so it fails if setItem was never called.
        Analytics.reportOperateClick(item.url, item.title, action);
    }
}
