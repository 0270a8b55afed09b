/*
 * Click handler that closes the XLProtocolActivity it was given by calling finish, as a back
 * button does.
 */
package app.protocol;

import android.view.View;

import com.cyvolio.photoview.protocol.XLProtocolActivity;

public class BackClickListener implements View.OnClickListener {

    public final XLProtocolActivity activity;

    public BackClickListener(XLProtocolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
