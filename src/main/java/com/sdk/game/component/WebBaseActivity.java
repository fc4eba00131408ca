/*
 * Abstract BaseActivity that makes each web screen supply cookie clearing and a login check for
 * its Html5WebView; it adds no state or call order of its own.
 */
package com.sdk.game.component;

import com.sdk.game.widget.Html5WebView;

/**
 * Base of the web screens; each one clears cookies and checks the login in its own way.
 */
public abstract class WebBaseActivity extends BaseActivity {

    protected abstract void removeAllCookie(Html5WebView webView);

    protected abstract void checkLogin(Html5WebView webView);
}
