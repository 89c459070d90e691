/*
 * Shows a pull-to-refresh list of news items fetched as JSON and opens a tapped item's link in
 * WebViewActivity. Setup schedules the first loadData half a second later, and each pull runs it
 * again. A network 200 body and a cached body are both parsed into the shared list field and
 * passed to setupView. setupView fills the adapter and wires taps to entries of that same list.
 * Opening the screen also clears the news badge preference.
 */
package com.telneno.thairadioplusplus.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.telneno.appbase.AppPref;
import com.telneno.appbase.AppSetting;
import com.telneno.appbase.base.BaseAppCompatActivity;
import com.telneno.appbase.customlayout.WrapContentLinearLayoutManager;
import com.telneno.appbase.okhttp.HttpParams;
import com.telneno.appbase.okhttp.HttpRequest;
import com.telneno.appbase.okhttp.ResponseListener;
import com.telneno.appbase.util.Logg;
import com.telneno.thairadioplusplus.R;
import com.telneno.thairadioplusplus.adapter.NewsListAdapter;
import com.telneno.thairadioplusplus.model.NewsModel;
import com.telneno.thairadioplusplus.model.url.UrlModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

public class NewsActivity extends BaseAppCompatActivity {

    /**
     * Filled by NewsActivity_ViewBinding and nulled by its unbind(); the request callbacks guard
     * against that null on the refresh layout.
     */
    @BindView(R.id.rvList)
    RecyclerView rvList;
    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private NewsListAdapter adapter;
    /**
     * Replaced wholesale on every parse. The tap listener indexes into whichever list is current
     * when the tap happens.
     */
    private ArrayList<NewsModel> list;

    @Override
    protected int setLayout() {
        return R.layout.activity_news_list;
    }

    @Override
    protected void onCreateBase(Bundle savedInstanceState) {
        setToolbarShowHome();
        setToolbarTitle("ข่าวสาร กิจกรรมร่วมสนุก");

        rvList.setHasFixedSize(true);
        rvList.setLayoutManager(new WrapContentLinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL));
        adapter = new NewsListAdapter(mActivity, true);
        rvList.setAdapter(adapter);

        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            // loading data here
            loadData();
        });
        // mHandler comes from the base class; the first load waits 500 ms.
        mHandler.postDelayed(this::loadData, 500);

        // set no badge
        AppPref.put.isBadgeNews(false);
    }

    private void loadData() {
        // The spinner is switched off only in successfully or failure, so a cache callback on its
        // own leaves it spinning.
        mSwipeRefreshLayout.setRefreshing(true);

        HttpParams params = new HttpParams();
        new HttpRequest.Builder()
                .with(mActivity)
                .load(UrlModel.getURLNews(mActivity))
                .params(params)
                .method(HttpRequest.HttpMethod.GET)
                .callback(new ResponseListener() {

                    @Override
                    public void successfully(String url, int code, Headers headers, final String body) {
                        showLog(true, code, body);
                        if (mSwipeRefreshLayout != null) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }

                        // Only a 200 body is parsed; any other code reaching this callback just
                        // stops the spinner and is logged.
                        if (code == 200) {
                            try {
                                // The anonymous TypeToken subclass keeps the generic
                                // List<NewsModel> type that erasure would otherwise drop, so Gson
                                // builds NewsModel items rather than maps.
                                Type type = new TypeToken<List<NewsModel>>() {
                                }.getType();
                                list = new Gson().fromJson(body, type);

                                setupView();
                            } catch (Exception e) {
                                Logg.e("Exception:= " + e.getMessage());
                                showToast("ข้อมูผิดพลาด กรุณาลองใหม่อีกครั้ง");
                            }
                        }
                    }

                    @Override
                    public void failure(String url, int code, Headers headers, String body) {
                        super.failure(url, code, headers, body);
                        showLog(false, code, body);
                        if (mSwipeRefreshLayout != null) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }

                        // Code 0 is treated as no response at all and gets the no-internet toast;
                        // other codes show the text that showLog returns.
                        if (code != 0) {
                            showToast(showLog(false, code, body));
                        } else {
                            showToast("ไม่พบสัญญาณอินเตอร์เน็ต");
                        }

                    }

                    @Override
                    public void cache(String key, String body) {
                        super.cache(key, body);
                        try {
                            Type type = new TypeToken<List<NewsModel>>() {
                            }.getType();
                            list = new Gson().fromJson(body, type);

                            setupView();
                        } catch (Exception e) {
                            Logg.e("Exception:= " + e.getMessage());
                            showToast("ข้อมูผิดพลาด กรุณาลองใหม่อีกครั้ง");
                        }
                    }

                })
                .build();
    }

    private void setupView() {
        adapter.addListAll(list);
        adapter.setOnTabIFragmentItemListener((view, position) -> {
            // The position from the adapter indexes list directly, so the adapter's items must
            // line up with list. The rendered title is sent along with the news_stat and
            // news_allclick strings.
            AppSetting.sendAnalyticsEvent(getString(R.string.news_stat), getString(R.string.news_allclick), list.get(position).getTitle().getRendered());
            // open link with web view
            Intent i = new Intent(mActivity, WebViewActivity.class);
            i.putExtra("header", list.get(position).getTitle().getRendered());
            i.putExtra("url", list.get(position).getLink());
            mActivity.startActivity(i);
        });
    }

    @Override
    protected void setFontTypeFace() {
        // set font type face here
    }

}
