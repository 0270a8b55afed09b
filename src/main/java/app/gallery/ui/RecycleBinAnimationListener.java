package app.gallery.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.cyvolio.photoview.main.MainActivity;
import com.cyvolio.photoview.main.recyclebin.RecycleBinView;

    /**
     * Clears the transition flag at the end. The recycle-bin cleanup runs only when hideOnEnd is
     * false.
     */
    public final class RecycleBinAnimationListener implements Animation.AnimationListener {
        public final MainActivity activity;
        public final boolean hideOnEnd;

        public RecycleBinAnimationListener(MainActivity activity, boolean desc) {
        this.activity = activity;
        this.hideOnEnd = desc;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            //动画开始时设置标志位为true
            activity.setInTransition(true);

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            activity.setInTransition(false);

        // Clears the selection, makes the bin invisible while keeping its layout space, then hides
        // the operate controls.
        if (!hideOnEnd) {
            RecycleBinView recycleBinView = MainActivity.getRecycleBinView(activity);
            if (recycleBinView != null) {
                recycleBinView.clearSelection();
            }
            ViewGroup rbv = MainActivity.getRecycleBinView(activity);
            if (rbv != null) {
                rbv.setVisibility(View.INVISIBLE);
            }
            MainActivity.invokeSetOperateVisible(activity,false);
        }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }
