/*
 * Empty WebChromeClient subclass, so every callback keeps the platform's default behaviour.
 */
package app.protocol;

import android.webkit.WebChromeClient;

public class ProtocolWebChromeClient extends WebChromeClient {
}
