/*
 * A vertical, centred LinearLayout that inflates one of two loading layouts depending on type and
 * keeps references to its animation, container and tip views. showLoading makes the view visible
 * and plays the animation that belongs to the chosen type. type is compared with
 * LOADING_TYPE_GLOBAL, and any other value selects the full-screen layout.
 */
package app.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.airbnb.lottie.LottieAnimationView;
import com.cyvolio.photoview.R;

public class LoadingView extends LinearLayout {

    /**
     * Not final and without an initializer, so it stays 0 until some code assigns it, and the
     * checks below use its current value.
     */
    public static int LOADING_TYPE_GLOBAL;

    public int type = 0;

    public LottieAnimationView globalAnimation;

    public LottieAnimationView fullScreenAnimation;

    public View contentView;

    public View container;

    public TextView tipView;

    public LoadingView(Context context, int type) {
        super(context);

        this.type = type;

        setupViews();
    }

    public final void setupViews () {

        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);

        // Called from the constructor, so all child views exist before any other method can run.
        inflateLayout();
    }

    public final void inflateLayout() {

        if (type == LoadingView.LOADING_TYPE_GLOBAL) {

            // Because this is passed as the root, the inflated views are attached to it and
            // inflate returns this LoadingView itself, not the layout's top view.
            contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_simple_loading_global, this);

            // Both layouts use the same animation id, so only the field for the chosen type is set
            // and the other one stays null.
            globalAnimation = findViewById(R.id.loading_animation_view);

        } else {

            contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_simple_loading_full_screen, this);

            fullScreenAnimation = findViewById(R.id.loading_animation_view);
        }

        // setBackgroundResource relies on this container being found in whichever layout was
        // inflated.
        container = findViewById(R.id.container);
        tipView = contentView.findViewById(R.id.loading_tip);
    }

    public void showLoading () {

        setVisibility(VISIBLE);

        if (type == LoadingView.LOADING_TYPE_GLOBAL) {
            globalAnimation.playAnimation();
        } else {
            fullScreenAnimation.playAnimation();
        }
    }

    @Override
    public void setBackgroundResource (@DrawableRes int resId) {

        // The background is applied to the inner container, not to this view itself.
        container.setBackgroundResource(resId);
    }

    public void setTip (String tip) {

        // When the inflated layout has no tip view, the text is silently ignored.
        if (tipView != null) {
            tipView.setText(tip);
        }
    }
}
