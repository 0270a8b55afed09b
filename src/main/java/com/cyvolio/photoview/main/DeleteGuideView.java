/*
 * Full-screen overlay that teaches swipe-to-delete: a looping slide-up hint plays until the user
 * swipes upward. That swipe hides the hint and the tip text, runs a 400 ms animation carrying the
 * sample image toward the recycle bin icon, reports the event and stores a preference flag that
 * hasShown reads. The action button tells MainActivity the guide is dismissed and removes the
 * overlay. All child views are looked up in onFinishInflate, so touch and click handling need the
 * view to have been inflated from layout.
 */
package com.cyvolio.photoview.main;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.analytics.Analytics;
import app.prefs.GlobalPrefs;
import app.gallery.ui.DeleteGuideAnimatorAdapter;
import app.gallery.ui.DeleteGuideAnimatorListener;
import app.gallery.ui.DeleteGuideScaleListener;
import app.util.DipPixelUtil;
import app.util.ViewUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.cyvolio.photoview.R;

public class DeleteGuideView extends ConstraintLayout implements View.OnClickListener {

    public LottieAnimationView slideUpLottie;
    public LottieAnimationView deleteIconAnim;
    public ImageView tryDeleteImage;
    public View recycleBinIcon;
    public TextView tipText;
    public View guideActionButton;

    public float startY;
    public float startX;
    /**
     * Set on the first qualifying upward swipe and not cleared anywhere in this class; animating
     * is set by playGuideAnimation and keeps the guide from starting twice.
     */
    public boolean swipeTriggered = false;
    public boolean animating;

    public DeleteGuideView(Context context) {
        super(context);
    }

    public DeleteGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Reads the flag that onTouchEvent writes once the guide animation starts.
     */
    public static boolean hasShown() {
        return GlobalPrefs.getBoolean("main_recyclebin_entry_guide_show");
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        slideUpLottie = findViewById(R.id.slide_up_lottie);
        slideUpLottie.setRepeatMode(ValueAnimator.RESTART);
        slideUpLottie.setRepeatCount(ValueAnimator.INFINITE);
        slideUpLottie.playAnimation();

        setOnClickListener(this);
        deleteIconAnim = findViewById(R.id.delete_icon_anim);
        deleteIconAnim.addAnimatorListener(new DeleteGuideAnimatorAdapter(this));

        tryDeleteImage = findViewById(R.id.try_delete_image);
        recycleBinIcon = findViewById(R.id.recycle_bin_icon);
        tipText = findViewById(R.id.tip_tv);

        guideActionButton = findViewById(R.id.guide_action_btn);
        guideActionButton.setOnClickListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = event.getY();
                startX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = event.getY() - startY;
                float deltaX = event.getX() - startX;
                // The vertical move must exceed the horizontal one and 10 dp. Example: at a
                // density of 2, 10 dp is 20 px; a drag from y=500 to y=470 with x changing by 5
                // gives deltaY −30, which passes, and because it is negative it counts as an
                // upward swipe.
                if (Math.abs(deltaY) > Math.abs(deltaX) && Math.abs(deltaY) > DipPixelUtil.dipToPx(10.0F)) {
                    if (deltaY < 0) {
                        swipeTriggered = true;
                    }
                }
                break;
        }
        // The second switch also runs on ACTION_MOVE, so the animation starts mid-drag as soon as
        // the swipe qualifies; later MOVE, UP or CANCEL events are ignored by the animating check.
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swipeTriggered) {
                    if (!animating) {
                        slideUpLottie.setVisibility(View.INVISIBLE);
                        tipText.setVisibility(View.INVISIBLE);
                        playGuideAnimation();
                        Analytics.reportGuideShown();
                        GlobalPrefs.putBoolean("main_recyclebin_entry_guide_show", true);
                    }
                }
                break;
        }
        // Consuming every event keeps views under the overlay from getting touches and is needed
        // to go on receiving MOVE events after DOWN.
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.guide_action_btn:
                ((MainActivity) getContext()).onDeleteGuideDismiss();
                ViewUtils.removeView(this);
                break;
            default:
                break;
        }
    }

    public final void playGuideAnimation() {
        animating = true;
        // Example: a 300 px wide sample image and a 100 px icon give translationX 100; an image
        // 200 px high with top 100 gives translationY −150, so the image moves upward. The scale
        // listener applies these with the animator's 0–1 fraction.
        final float translationX = (tryDeleteImage.getWidth() - recycleBinIcon.getWidth()) / 2f;
        final float translationY = -(tryDeleteImage.getHeight() + tryDeleteImage.getTop()) / 2f;
        // With no target object this is just a 0→1 value animator whose fraction drives
        // DeleteGuideScaleListener.
        ValueAnimator animator = ObjectAnimator.ofFloat(0f, 1f);
        animator.setDuration(400);
        animator.addUpdateListener(new DeleteGuideScaleListener(this, translationX, translationY));
        animator.addListener(new DeleteGuideAnimatorListener(this));
        animator.start();
    }
}
