/*
 * Shows a web page in a WebView once the activity initializes. It logs each page title it receives
 * and sets up caching, JavaScript and DOM and database storage. It then loads the page and
 * installs a client that follows http and https links inside the same view. Any other link scheme
 * is left unopened. The back key closes the screen with a slide-out animation.
 */
package com.melvetix.note.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.melvetix.note.R;
import com.melvetix.note.base.BaseActivity;
import com.melvetix.note.utils.PsqLogUtil;

public class PrivacyPolicyActivity extends BaseActivity {
    /**
     * Filled in by PrivacyPolicyActivity_ViewBinding from the view with id web, and cleared again
     * on unbind.
     */
    @BindView(R.id.web)
    WebView webView;
    @Override
    public void initData(Bundle savedInstanceState) {
        // The chrome client only logs each page title as it arrives; it takes no other part in
        // loading.
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                PsqLogUtil.d("ANDROID_LAB", "TITLE=" + title);
            }

        });
        WebSettings webSettings = webView.getSettings();
        // With LOAD_CACHE_ELSE_NETWORK a cached copy is used even if it has expired, and the
        // network is used only when nothing is cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webView.loadUrl("https://app.example/privacy");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only http(s) links are loaded; other schemes are swallowed
                try {
                    if (url.startsWith("http:") || url.startsWith("https:")) {
                        view.loadUrl(url);
                    }
                    // Returning true tells the WebView the app has handled the link, so http and
                    // https pages load only through the explicit loadUrl call above.
                    return true;
                } catch (Exception e) {
                    // If the check throws, for example on a null url, returning false lets the
                    // WebView handle the link itself.
                    return false;
                }
            }
        });

    }


    /**
     * The back key finishes the activity, and overridePendingTransition, called after finish, sets
     * the exit animation. Every key, back included, returns false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
        }
        return false;
    }




    @Override
    public int getLayoutByLayout() {
        return R.layout.activity_privacypolicy;
    }
}
