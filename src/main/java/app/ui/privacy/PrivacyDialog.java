/*
 * Privacy tips dialog with one continue button. Tapping it reports an "ok" event and calls the
 * positive listener with which = 1. The back key goes to cancelListener when it is set and
 * otherwise acts like continue. Touches outside the window are swallowed, and show fixes the width
 * at 280 dp.
 */
package app.ui.privacy;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.analytics.Analytics;
import app.ui.BaseDialog;
import app.util.DipPixelUtil;

import com.cyvolio.photoview.R;

public class PrivacyDialog extends BaseDialog implements View.OnClickListener {
    public Context context;
    public DialogInterface.OnClickListener negativeListener;
    public DialogInterface.OnClickListener positiveListener;
    public DialogInterface.OnClickListener cancelListener;
    public View contentView;
    public TextView continueButton;

    public final void initView() {
        // Inflated with a null parent, so the root's layout params are ignored and the window size
        // set in show applies.
        contentView = LayoutInflater.from(context).inflate(R.layout.xl_protocol_next_dialog, null);
        continueButton = (TextView) contentView.findViewById(R.id.protocol_next_continue);
        continueButton.setOnClickListener(this);
        setContentView(contentView);
    }

    public PrivacyDialog(Context context) {
        super(context, R.style.XLProtocolDialogStyle);
        this.context = context;
        // initView runs in the constructor, so the button listener is in place before any show.
        initView();
    }

    public void setNegativeListener(DialogInterface.OnClickListener l) {
        this.negativeListener = l;
    }

    public final void notifyPositive() {
        if (positiveListener != null) {
            // Nothing happens when no positive listener was set.
            positiveListener.onClick(this, 1);
        }
    }

    public void setPositiveListener(DialogInterface.OnClickListener l) {
        this.positiveListener = l;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.protocol_next_continue) {
            Analytics.reportEvent("privacy_tips", "ok");
            notifyPositive();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // back key goes to the cancel listener, or acts like the continue button
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (cancelListener != null) {
                cancelListener.onClick(this, 0);
            } else {
                notifyPositive();
            }
            // Returns false for back and true for every other key, so other keys count as handled
            // and skip the default key handling.
            return false;
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isOutOfBounds(getContext(), event)) {
            // Consuming outside touches keeps super.onTouchEvent, which can cancel the dialog on
            // an outside tap, from running.
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Set after super.show so the width applies to the shown window: 280 dp is converted to
        // pixels, and the height wraps the content.
        params.width = DipPixelUtil.dipToPx(280.0F);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }
}
