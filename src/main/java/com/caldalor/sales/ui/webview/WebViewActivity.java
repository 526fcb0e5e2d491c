package com.caldalor.sales.ui.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.caldalor.sales.R;
import com.caldalor.sales.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Web page screen. Extras: "webview_url", optional "webview_title" (otherwise the page's own title
 * is shown) and optional "webview_header", a token sent as the "token" request header.
 */
public class WebViewActivity extends BaseActivity {
    private WebView webView;

    /**
     * From an Activity with a requestCode above 0 the page is started for a result.
     */
    public static void start(Context context, String url, int requestCode) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("webview_url", url);
        if (context instanceof Activity && requestCode > 0) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    public static void startWithTitle(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("webview_url", url);
        intent.putExtra("webview_title", title);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected boolean isTitleVisible() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return getExtraString("webview_title");
    }

    @Override
    protected void initViews() {
        super.initViews();
        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Links open inside this screen rather than in a browser.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                hideLoading();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (getTitleText() == null) {
                    headTitle.setText(title);
                }
            }
        });
    }

    @Override
    protected void initListeners() {
        Map<String, String> headers = new HashMap<>();
        String token = getExtraString("webview_header");
        if (token != null) {
            headers.put("token", token);
        }
        showLoading();
        webView.loadUrl(getExtraString("webview_url"), headers);
    }

    @Override
    protected void onContentClick() {
    }

    @Override
    public void onBackPressed() {
        // Back steps through the pages opened here before it closes the screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
