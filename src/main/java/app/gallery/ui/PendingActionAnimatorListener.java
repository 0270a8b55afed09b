/*
 * Blocks MainActivity while an undo animation runs. On end or cancel it unblocks the activity and
 * passes the RecycleItem captured at construction to onUndoAnimEnd.
 */
package app.gallery.ui;

import android.animation.Animator;

import app.photo.recyclebin.RecycleItem;

import com.cyvolio.photoview.main.MainActivity;

public final class PendingActionAnimatorListener implements Animator.AnimatorListener {
    public final MainActivity activity;
    public final RecycleItem pending;

    public PendingActionAnimatorListener(MainActivity activity, RecycleItem pending) {
        this.activity = activity;
        this.pending = pending;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        this.activity.setBlocked(true);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Unblocking comes first, so onUndoAnimEnd runs with input enabled. A cancelled animator
        // also reports end, so onUndoAnimEnd can be called twice for one item.
        this.activity.setBlocked(false);
        this.activity.onUndoAnimEnd(this.pending);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        this.activity.setBlocked(false);
        this.activity.onUndoAnimEnd(this.pending);
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
