/*
 * Displays a single URL. start packs the title and the URL into the intent, and onCreate sets the
 * layout, gives the title to the toolbar, finds the WebView and loads the URL.
 */
package apps.investments.halaal.us.halaalinvestments.ui.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import apps.investments.halaal.us.halaalinvestments.BaseActivity;
import apps.investments.halaal.us.halaalinvestments.R;

/**
 * Shows one web page under a toolbar with the given title.
 */
public class WebViewActivity extends BaseActivity {

    /**
     * Intent extra keys shared by start and onCreate; both sides must use the same strings.
     */
    private static final String EXTRA_TITLE = "extra_title", EXTRA_URL = "extra_url";

    private WebView webView;

    /**
     * The context is cast to Activity, so callers must pass one.
     */
    public static void start(Context context, String title, String url) {
        Intent starter = new Intent(context, WebViewActivity.class);
        starter.putExtra(EXTRA_TITLE, title);
        starter.putExtra(EXTRA_URL, url);
        transitionTo((Activity) context, starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        // getStringExtra gives null when the extra is absent.
        initToolbar(getIntent().getStringExtra(EXTRA_TITLE));
        // initViews has to run before loadUrl, because it is where webView is assigned.
        initViews();
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    protected void initViews() {
        super.initViews();
        webView = (WebView) findViewById(R.id.webView);
        // Links and redirects open in this view rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
    }
}
