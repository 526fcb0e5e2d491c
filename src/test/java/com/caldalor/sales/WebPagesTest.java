/*
 * Opens the web pages reachable from the login and home screens in WebViewActivity, reads the URL
 * and headers the WebView was asked to load, then fetches the same URL from the test server over
 * HTTP. That last step checks the page content. The server base comes from the sales.server system
 * property.
 */
package com.caldalor.sales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.caldalor.sales.ui.login.ActivityLogin;
import com.caldalor.sales.ui.store.ActivityMerchantCheck;
import com.caldalor.sales.ui.webview.WebViewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

public class WebPagesTest extends AppTestBase {

    @Test
    public void helpCentreFromLogin() throws Exception {
        // The login screen needs no intent extras.
        ActivityLogin login = launch(ActivityLogin.class, null);
        login.findViewById(R.id.ll_help_txt).performClick();
        // The help link only starts an intent; launching WebViewActivity with it performs the
        // load.
        WebViewActivity web = launch(WebViewActivity.class, nextStarted());
        String url = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals(System.getProperty("sales.server") + "/shop-h/static/html/help/help-type.html", url);
        assertTrue(texts(web.getWindow().getDecorView()).startsWith("帮助中心"));
        // The loaded URL is fetched for real to prove the server serves the help page.
        assertTrue(get(url, null).contains("<h4>如何登录</h4>"));
    }

    /** 首页"我的团队""新增门店"和"新增商户"页的商户入驻打开签名页面; "O2O信息"带 token 请求头打开 O2O 页面 */
    @Test
    public void signedAndO2OPagesFromHome() throws Exception {
        loginAs("13800000004");
        // Signed pages share this prefix with the logged-in user's id; the pageType parameter at
        // the end picks the page.
        String h5 = System.getProperty("sales.server") + "/h5/page?userId=U1004&";

        ShadowWebView team = open(tile("我的团队"));
        assertTrue(team.getLastLoadedUrl().startsWith(h5) && team.getLastLoadedUrl().endsWith("&pageType=2"));
        // (?s) lets .* cross the line breaks in the HTML.
        assertTrue(get(team.getLastLoadedUrl(), null).matches("(?s).*<title>我的团队</title>.*<li>刘洋 服务经理 13800000005</li>.*"));

        ShadowWebView store = open(tile("新增门店"));
        assertTrue(store.getLastLoadedUrl().startsWith(h5) && store.getLastLoadedUrl().endsWith("&pageType=3"));
        assertTrue(get(store.getLastLoadedUrl(), null).contains("<title>新增网点</title>"));

        ShadowWebView o2o = open(tile("O2O信息"));
        assertEquals(System.getProperty("sales.server") + "/o2o/page", o2o.getLastLoadedUrl());
        // The O2O page is loaded with a token header, which is forwarded on the HTTP fetch so the
        // server returns the user's own data.
        String token = o2o.getLastAdditionalHttpHeaders().get("token");
        assertTrue(get(o2o.getLastLoadedUrl(), token).contains("<p>张伟 13800000004</p>"));

        Intent checkIntent = tile("新增商户");
        launch(ActivityMerchantCheck.class, checkIntent).findViewById(R.id.llt_add).performClick();
        // started() is read here, after the add button fired, rather than through nextStarted().
        ShadowWebView merchant = open(started());
        assertTrue(merchant.getLastLoadedUrl().startsWith(h5) && merchant.getLastLoadedUrl().endsWith("&pageType=1"));
        assertTrue(get(merchant.getLastLoadedUrl(), null).contains("<title>商户入驻</title>"));
    }

    private static ShadowWebView open(Intent intent) {
        // Launches the web screen for an intent and returns the shadow of its WebView, which
        // records what was loaded.
        return shadowOf((WebView) launch(WebViewActivity.class, intent).findViewById(R.id.webview));
    }

    /** GET 一个页面, 要求 200, 返回正文 */
    private static String get(String url, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // The token header is sent only when one is given.
        if (token != null) c.setRequestProperty("token", token);
        assertEquals(200, c.getResponseCode());
        // The \A delimiter makes next() return the whole body as one token.
        return new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }
}
