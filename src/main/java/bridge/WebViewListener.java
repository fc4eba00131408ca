/*
 * Callbacks a web screen receives from its WebView: load progress, page start and finish, load
 * errors, and a boolean decision for each URL about to load.
 */
package bridge;

import android.graphics.Bitmap;
import android.webkit.WebView;

public interface WebViewListener {
    void onProgressChanged(WebView webView, int progress);

    void onPageStarted(WebView webView, String url, Bitmap favicon);

    void onPageFinished(WebView webView, String url);

    void onReceivedError(WebView webView, int errorCode, String description, String failingUrl);

    boolean shouldOverrideUrlLoading(WebView webView, String url);
}
