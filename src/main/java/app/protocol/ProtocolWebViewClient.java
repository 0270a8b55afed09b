/*
 * Web view callbacks that drive XLProtocolActivity's loading and error views through its static
 * helpers; ErrorRetryListener then starts the next load.
 */
package app.protocol;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvolio.photoview.protocol.XLProtocolActivity;

/**
 * Ends the loading state when the page is done and shows the error view when the page itself
 * fails to load.
 */
public class ProtocolWebViewClient extends WebViewClient {

    public final XLProtocolActivity activity;

    public ProtocolWebViewClient(XLProtocolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        XLProtocolActivity.hideLoadingOf(activity);
    }

    /**
     * This four-argument overload is the older form, which the platform calls for errors on the
     * main page, so failing subresources do not show the error view.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        XLProtocolActivity.showErrorOf(activity);
    }
}
