/*
 * Shows a web page in a WebView, either straight from the "url" extra or from the link in a news
 * detail that loadData fetches when a non-empty "id" extra is present. onCreateBase picks which
 * path to take, and both paths end in setWebView, which configures the view and loads the url
 * field. Either path sends an analytics view event: the direct path labels it with the "header"
 * extra, the detail path with the fetched title. A blocking dialog covers the screen while the
 * detail request runs and while each page loads.
 */
package com.telneno.thairadioplusplus.activity;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.telneno.appbase.AppSetting;
import com.telneno.appbase.base.BaseAppCompatActivity;
import com.telneno.appbase.okhttp.HttpParams;
import com.telneno.appbase.okhttp.HttpRequest;
import com.telneno.appbase.okhttp.ResponseListener;
import com.telneno.appbase.util.ConnectionDetector;
import com.telneno.appbase.util.Logg;
import com.telneno.thairadioplusplus.R;
import com.telneno.thairadioplusplus.model.NewsModel;
import com.telneno.thairadioplusplus.model.url.UrlModel;
import com.google.gson.Gson;

import okhttp3.Headers;

public class WebViewActivity extends BaseAppCompatActivity {
    @BindView(R.id.webview)
    WebView webview;

    /**
     * Set from the "url" extra, and overwritten with the fetched link once a detail has been
     * parsed; setWebView always loads whatever this holds.
     */
    private String url = "";

    @Override
    protected int setLayout() {
        return R.layout.activity_webview;
    }

    @Override
    protected void setFontTypeFace() {

    }

    @Override
    protected void onCreateBase(Bundle savedInstanceState) {
        setToolbarShowHome();
        // The title comes from the "header" extra; on the id path it is replaced by the fetched
        // title.
        setToolbarTitle(getIntent().getStringExtra("header"));

        url = getIntent().getStringExtra("url");
        // An empty "id" counts as missing, so callers that pass only header and url take the
        // direct path.
        if (getIntent().getStringExtra("id") != null && !getIntent().getStringExtra("id").equals(""))
            loadData(getIntent().getStringExtra("id"));
        else {
            AppSetting.sendAnalyticsEvent(getString(R.string.news_stat),getString(R.string.news_view),
                    getIntent().getStringExtra("header"));
            setWebView();
        }
    }

    private void setWebView() {
        WebSettings webSetting = webview.getSettings();
        webSetting.setDatabaseEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(false);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setSupportZoom(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setUseWideViewPort(true);
        // 5 * 1024 * 1024 = 5,242,880 bytes of app cache.
        webSetting.setAppCacheMaxSize(5 * 1024 * 1024);
        webSetting.setAppCachePath(mActivity.getCacheDir().getAbsolutePath());
        webSetting.setAllowFileAccess(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);

        // When offline, any cached copy is used, even a stale one, rather than trying the network
        // first as the default mode does.
        if (!(new ConnectionDetector(mActivity)).isConnectingToInternet()) {
            webSetting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Pinch zoom works while the on-screen zoom buttons stay hidden.
            webSetting.setBuiltInZoomControls(true);
            webSetting.setDisplayZoomControls(false);
        }
        webSetting.setDefaultTextEncodingName("UTF-8");
        webview.setWebViewClient(new WebViewClient());

        // Each page load shows the dialog when it starts and hides it when it finishes or fails.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showDialog(true);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                showDialog(false);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                showDialog(false);
                // On an error the page is not retried; the dialog is hidden and a fixed toast is
                // shown.
                showToast("เกิดข้อผิดพลาด กรุณาปิดหน้านี้ แล้วเข้าใหม่อีกครั้ง");
            }
        });

        Logg.i("loadUrl gUrl:= " + url);
        webview.loadUrl(url);
    }

    private void loadData(String id) {
        // Both callbacks hide the dialog again.
        showDialog(true);
        HttpParams params = new HttpParams();
        new HttpRequest.Builder()
                .with(mActivity)
                .load(UrlModel.getURLNewsDetail(mActivity,id))
                .params(params)
                .method(HttpRequest.HttpMethod.GET)
                .callback(new ResponseListener() {
                    @Override
                    public void successfully(String tag, int code, Headers header, String body) {
                        showLog(true, code, body);
                        showDialog(false);

                        // A success with any other code only hides the dialog and never loads a
                        // page.
                        if (code == 200) {
                            try {
                                Gson gson = new Gson();
                                // The detail body is a single NewsModel object, not an array.
                                NewsModel model =  gson.fromJson(body, NewsModel.class);

                                setToolbarTitle(model.getTitle().getRendered());

                                // The fetched link replaces the url extra before setWebView loads
                                // it.
                                url = model.getLink();
                                setWebView();

                                // This event is sent only after the detail parses, and its label
                                // is the fetched title.
                                AppSetting.sendAnalyticsEvent(getString(R.string.news_stat),getString(R.string.news_view),
                                        model.getTitle().getRendered());

                            } catch (Exception e) {
                                // If parsing fails, url keeps the extra's value and no page is
                                // loaded.
                                Logg.e("Exception:= " + e.getMessage());
                                showToast("ข้อมูผิดพลาด กรุณาลองใหม่อีกครั้ง");
                            }
                        }
                    }

                    @Override
                    public void failure(String tag, int code, Headers header, String body) {
                        super.failure(tag, code, header, body);
                        showLog(false, code, body);
                        showDialog(false);

                        // A code of 0 gets a fixed toast instead of the text that showLog returns.
                        if (code != 0)
                            showToast(showLog(false, code, body));
                        else
                            showToast("ไม่พบสัญญาณอินเตอร์เน็ต");
                    }
                }).build();
    }
}
