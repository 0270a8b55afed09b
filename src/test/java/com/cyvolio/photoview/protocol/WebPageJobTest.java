/*
 * Starts XLProtocolActivity through its companion starter, takes the intent the application would
 * launch, and builds the activity from that intent. The test then checks what the WebView loads
 * and how the loading and error views swap. Its WebViewClient is taken from the WebView shadow and
 * its callbacks are called directly, since no page really loads under Robolectric.
 */
package com.cyvolio.photoview.protocol;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.cyvolio.photoview.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The web page screen (agreement and privacy pages, push and banner links, the bundled protocol page). */
@RunWith(RobolectricTestRunner.class)
public class WebPageJobTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void webPageScreen() {
        String url = "https://account.example/user/wap/agreement.html";
        // as the About screen (and the push and banner links) open it
        XLProtocolActivity.companion.start(app, "", url, "用户协议");
        Intent intent = shadowOf(app).getNextStartedActivity();
        XLProtocolActivity page = Robolectric.buildActivity(XLProtocolActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.protocol_webview);
        View loading = page.findViewById(R.id.protocol_loading_view);
        View error = page.findViewById(R.id.protocol_error_view);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals("用户协议", ((TextView) page.findViewById(R.id.protocol_title)).getText().toString());
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(View.GONE, error.getVisibility());

        WebViewClient client = shadowOf(web).getWebViewClient();
        // An error reported before the page finishes must stick: once onPageFinished runs, the
        // error view is shown and the loading view hidden.
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "unreachable", url);
        client.onPageFinished(web, url);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, loading.getVisibility());

        // Loading a blank page first makes the retry visible, because the last loaded URL goes
        // back to url only if the retry button reloads it.
        web.loadUrl("about:blank");
        error.findViewById(R.id.action_btn).performClick();
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // A finish with no error in between clears both views.
        client.onPageFinished(web, url);
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(View.GONE, error.getVisibility());

        page.findViewById(R.id.protocol_back).performClick();
        assertTrue(page.isFinishing());
    }

    /** Started without a link (the first-run guide's protocol text) it shows the bundled protocol page. */
    @Test
    public void withoutUrlLoadsBundledProtocol() throws Exception {
        XLProtocolActivity.companion.start(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The starter is given the application context, so the intent carries
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        XLProtocolActivity page = Robolectric.buildActivity(XLProtocolActivity.class, intent).setup().get();
        String url = shadowOf((WebView) page.findViewById(R.id.protocol_webview)).getLastLoadedUrl();
        assertEquals("file:///android_asset/launch_protocol/protocol.html", url);
        // Opening the asset proves the bundled page is packaged, since open throws when the file
        // is missing.
        app.getAssets().open("launch_protocol/protocol.html").close();
        assertEquals("隐私政策", ((TextView) page.findViewById(R.id.protocol_title)).getText().toString());
    }
}
