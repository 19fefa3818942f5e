/*
 * Uses a bare WebView as the whole screen and loads AdIds.privacyLink, which stays null until the
 * ad server has sent it.
 */
package quanotia.krishnamoviemaker.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import unnamed.AdIds;

/**
 * Shows the privacy policy page that the ad server names.
 */
public class ShowPolicyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(AdIds.privacyLink);
    }
}
