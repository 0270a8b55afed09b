/*
 * A dialog whose whole content is a LoadingView of the global type. Showing the dialog also starts
 * that view's animation.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

import com.cyvolio.photoview.R;

/**
 * Description : loading dialog implementation.
 */
public class LoadingDialog extends BaseDialog {

    public LoadingView loadingView;

    public LoadingDialog (Context context) {
        super(context, R.style.ThunderTheme_UnifiedLoadingDialog);

        loadingView = new LoadingView(context, LoadingView.LOADING_TYPE_GLOBAL);

        setContentView(loadingView);
    }

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // In a focusable window this flag makes the dialog act as if it does not need the input
        // method, so it can be placed over an open soft keyboard.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    @Override
    public void show () {
        super.show();
        // Runs after super.show(), so the animation restarts every time the dialog is shown.
        loadingView.showLoading();
    }
}
