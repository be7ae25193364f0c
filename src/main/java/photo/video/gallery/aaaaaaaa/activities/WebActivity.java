/*
 * Loads the URL in the static AppSettings.privacyLink into the layout's WebView each time the
 * activity is created, reading the value at that moment.
 */
package photo.video.gallery.aaaaaaaa.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import photo.video.gallery.R;
import photo.video.gallery.remote.parser.AppSettings;

/**
 * Shows the privacy policy page that the publisher's config names.
 */
public class WebActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        WebView webView = (WebView) findViewById(R.id.webView);
        // Links open inside this view instead of leaving for a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(AppSettings.privacyLink);
    }
}
