package app.gallery.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.cyvolio.photoview.main.MainActivity;
import com.cyvolio.photoview.main.recyclebin.RecycleBinView;

    /**
     * Clears the transition flag at the end. The recycle-bin cleanup runs only after the hide
     * animation, when isShow is false.
     */
    public final class RecycleBinAnimationListener implements Animation.AnimationListener {
        public final MainActivity activity;
        public final boolean isShow;

        public RecycleBinAnimationListener(MainActivity activity, boolean isShow) {
        this.activity = activity;
        this.isShow = isShow;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            //动画开始时设置标志位为true
            activity.setBlocked(true);

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            activity.setBlocked(false);

        // Clears the selection, makes the bin invisible while keeping its layout space, then shows
        // the operate controls again.
        if (!isShow) {
            RecycleBinView recycleBinView = activity.getRecycleBinView();
            if (recycleBinView != null) {
                recycleBinView.clearSelection();
            }
            ViewGroup rbv = activity.getRecycleBinView();
            if (rbv != null) {
                rbv.setVisibility(View.INVISIBLE);
            }
            activity.hideOperateView(false);
        }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }
