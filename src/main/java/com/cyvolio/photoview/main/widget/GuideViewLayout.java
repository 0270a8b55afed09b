/*
 * Drives a three-step onboarding screen. onFinishInflate binds the views and attaches an animator
 * listener to each of the three Lottie views. Each click on the next button moves the step field
 * from 0 to 1 to 2, swapping which animation is visible and playing it. At step 2 a click
 * completes the guide only when the privacy checkbox is selected; it then stores two flags,
 * notifies GuideOverCallback and starts services, and otherwise it shows a privacy dialog. The
 * same onClick also handles the checkbox and its label.
 */
package com.cyvolio.photoview.main.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ui.callbacks.DialogDismissClickListener;
import app.ui.callbacks.DialogDismissClickListenerAlt;
import app.ui.callbacks.GuideStep1AnimatorListener;
import app.ui.callbacks.GuideStep2AnimatorListener;
import app.ui.callbacks.GuideStartAnimatorListener;
import app.analytics.Analytics;
import app.util.ViewUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.cyvolio.photoview.R;
import com.cyvolio.photoview.base.CustomApplication;
import com.cyvolio.photoview.protocol.XLProtocolActivity;
import app.prefs.GlobalPrefs;
import app.ui.privacy.PrivacyDialog;

public final class GuideViewLayout extends ConstraintLayout implements View.OnClickListener{

    public LottieAnimationView lottieView;

    /**
     * Points at whichever Lottie view is on screen: onFinishInflate sets it to the first, and
     * onClick moves it to the second and then the third.
     */
    public LottieAnimationView currentLottieView;

    public LottieAnimationView lottieView2;

    public LottieAnimationView lottieView3;

    public ImageView protocolCheckBox;

    public TextView nextBtn;

    /**
     * Guide position: 0 at first, 1 after the first next click and 2 after the second. It is never
     * reset here, so every later click takes the step-2 branch.
     */
    public int step;

    public GuideOverCallback guideOverCallback;

    public View protocolContainer;

    public TextView dataSource;

    public TextView protocolText;

    public GuideViewLayout(Context context) {
        super(context);

    }

    public GuideViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GuideViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Static accessors for the bound views; they return null until onFinishInflate has run.
     */
    public static final TextView getDataSource(GuideViewLayout layout) {
        return layout.dataSource;
    }

    public static final TextView getNextBtn(GuideViewLayout layout) {
        return layout.nextBtn;
    }

    public static final View getProtocolContainer(GuideViewLayout layout) {
        return layout.protocolContainer;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        nextBtn = findViewById(R.id.guide_next_btn);
        nextBtn.setOnClickListener(this);

        lottieView = findViewById(R.id.guide_lottie_view);

        dataSource = findViewById(R.id.data_source);

        lottieView.addAnimatorListener(new GuideStep1AnimatorListener(this));
        currentLottieView = lottieView;

        lottieView2 = findViewById(R.id.guide_lottie_view2);

        lottieView3 = findViewById(R.id.guide_lottie_view3);

        lottieView2.addAnimatorListener(new GuideStep2AnimatorListener(this));

        lottieView3.addAnimatorListener(new GuideStartAnimatorListener(this));

        protocolContainer = findViewById(R.id.protocol_container);

        protocolCheckBox = findViewById(R.id.protocol_checkbox);

        // The checkbox state lives in the view's selected flag and starts unselected; step 2 reads
        // it to decide whether the guide may finish.
        protocolCheckBox.setSelected(false);
        protocolCheckBox.setOnClickListener(this);
        protocolText = findViewById(R.id.protocol_text);
        protocolText.setOnClickListener(this);

        // Only the characters from index 2 to the end are tinted, so the first two keep the
        // default text color.
        SpannableString spannableString = new SpannableString("同意星云隐私政策");
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6136EC")), 2,
                spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        protocolText.setText(spannableString);
    }

    /**
     * Clickability changes at once, not when the 240 ms fade ends, so a fading-out button stops
     * taking taps immediately. setFillAfter keeps the final alpha, so the button stays transparent
     * or opaque afterwards.
     */
    public final void fadeNextBtn(boolean disappear){
        AlphaAnimation alphaAnimation;
        if(disappear){
            alphaAnimation = new AlphaAnimation(1,0);
            alphaAnimation.setDuration(240);
            alphaAnimation.setFillAfter(true);
            nextBtn.setClickable(false);
        }else{
            alphaAnimation = new AlphaAnimation(0,1);
            alphaAnimation.setDuration(240);
            alphaAnimation.setFillAfter(true);
            nextBtn.setClickable(true);
        }
        nextBtn.startAnimation(alphaAnimation);
    }

    public final void setGuideOverCallback(GuideOverCallback callback) {
        this.guideOverCallback = callback;
    }

    /**
     * Hides the button outright rather than fading it, then starts the first animation; nextBtn
     * must already be bound by onFinishInflate.
     */
    public final void hideNextBtnAndPlay() {
        nextBtn.setVisibility(View.INVISIBLE);
        lottieView.playAnimation();
    }


    @Override
    public void onClick(View v) {
        // Routes by view id: the label first, then the checkbox, then the next button. A null view
        // or any other id falls through to a return with no effect.
        Integer num = v != null ? Integer.valueOf(v.getId()) : null;
        if ((num == null || num.intValue() != R.id.protocol_text)) {
            if ((num == null || num.intValue() != R.id.protocol_checkbox)) {
                if ((num != null && num.intValue() == R.id.guide_next_btn)) {
                    if (step == 0) {
                        lottieView.setVisibility(View.GONE);
                        lottieView2.setVisibility(View.VISIBLE);
                        lottieView2.playAnimation();

                        currentLottieView = lottieView2;
                        step = 1;
                        // Fading out also disables clicks, so the button ignores taps until
                        // fadeNextBtn(false) is called.
                        fadeNextBtn(true);
                    } else if (step == 1) {
                        fadeNextBtn(true);
                        lottieView2.setVisibility(View.GONE);
                        lottieView.setVisibility(View.GONE);
                        lottieView3.setVisibility(View.VISIBLE);
                        currentLottieView = lottieView3;

                        lottieView3.playAnimation();
                        step = 2;

                    } else if (step == 2) {
                        // The step stays at 2 in both branches, so after the dialog closes, the
                        // next click checks the box again.
                        if (protocolCheckBox.isSelected()) {
                            ViewUtils.finishGuide(this);

                            if (guideOverCallback != null) guideOverCallback.onGuideFinished();

                            // Both flags are written only on this success path, after the callback
                            // has run and before services start.
                            GlobalPrefs.putBoolean("first_guide_showed", true);
                            GlobalPrefs.putBoolean("guide_agree_privacy", true);

                            CustomApplication.initServices();
                        } else {
                            PrivacyDialog privacyDialog = new PrivacyDialog(getContext());
                            privacyDialog.setPositiveListener(DialogDismissClickListener.instance);
                            privacyDialog.setNegativeListener(DialogDismissClickListenerAlt.instance);
                            privacyDialog.show();
                        }

                    }
                    return;
                }
                return;
            }
            // The logged value is the state before the toggle: tapping an unchecked box logs 0 and
            // then selects it.
            Analytics.logEvent(2, "check", protocolCheckBox.isSelected() ? 1 : 0);
            protocolCheckBox.setSelected(!protocolCheckBox.isSelected());
        } else {
            Analytics.logEvent(2, "privacy_protocol", protocolCheckBox.isSelected() ? 1 : 0);
            XLProtocolActivity.companion.start(getContext());
        }
    }

    public interface GuideOverCallback {
        void onGuideFinished();
    }
}
