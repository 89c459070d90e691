/*
 * Shows a list of news items, fetched as a JSON array from UrlModel.getURLStation with an empty
 * second argument, with the base class's search bar shown and focused. onCreateBase prepares the
 * toolbar, search box, list and adapter, then runs loadData after 500 ms and on every
 * swipe-to-refresh. The success and cache callbacks parse the body into the shared list field and
 * call setupView. A tap on an item logs an analytics event and opens WebViewActivity with that
 * item's title and link.
 */
package com.telneno.thairadioplusplus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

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

public class SearchActivity extends BaseAppCompatActivity {
    @BindView(R.id.rvList)
    RecyclerView rvList;
    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private NewsListAdapter adapter;

    /**
     * Replaced on each successful parse; the tap handler reads it at the moment of the tap.
     */
    private ArrayList<NewsModel> list;

    @Override
    protected int setLayout() {
        return R.layout.activity_search_list;
    }

    @Override
    protected void setFontTypeFace() {

    }

    @Override
    protected void onCreateBase(Bundle savedInstanceState) {
        setToolbarShowHome();
        // Shows a right-hand toolbar control that uses the down-arrow drawable.
        setVisibleRightBottom(View.VISIBLE,R.drawable.ic_arrow_down);

        // contentSearch and edtSearch are not declared here, so they come from the base class. The
        // search container is made visible and the text field takes focus as soon as the screen
        // opens.
        contentSearch.setVisibility(View.VISIBLE);

        edtSearch.setFocusable(true);
        edtSearch.setFocusableInTouchMode(true);
        edtSearch.requestFocus();

        rvList.setHasFixedSize(true);
        rvList.setLayoutManager(new WrapContentLinearLayoutManager(mActivity,3));
        adapter = new NewsListAdapter(mActivity,true);
        rvList.setAdapter(adapter);

        mSwipeRefreshLayout.setOnRefreshListener(() ->   loadData());
        // The first load waits 500 ms on the base class handler.
        mHandler.postDelayed(() -> loadData(),500);
    }

    private void loadData() {
        // The success and failure callbacks clear this; the cache callback never touches it.
        mSwipeRefreshLayout.setRefreshing(true);
        HttpParams params = new HttpParams();
        new HttpRequest.Builder()
                .with(mActivity)
                .load(UrlModel.getURLStation(mActivity,""))
                .params(params)
                .method(HttpRequest.HttpMethod.GET)
                .callback(new ResponseListener() {
                    @Override
                    public void successfully(String tag, int code, Headers header, String body) {
                        showLog(true, code, body);
                        // Unbinding the views sets this field to null, so a late response has to
                        // check it first.
                        if (mSwipeRefreshLayout !=null)
                            mSwipeRefreshLayout.setRefreshing(false);

                        // A success with any other code only stops the spinner.
                        if (code == 200) {
                            try {
                                Gson gson = new Gson();
                                // TypeToken keeps List<NewsModel> available at runtime so Gson can
                                // build NewsModel elements.
                                Type listType = new TypeToken<List<NewsModel>>() {
                                }.getType();
                                list = gson.fromJson(body, listType);
                                setupView();
                            } catch (Exception e) {
                                // When the body is malformed, the list keeps its earlier value,
                                // the adapter is untouched, and a fixed error toast appears.
                                Logg.e("Exception:= " + e.getMessage());
                                showToast("ข้อมูผิดพลาด กรุณาลองใหม่อีกครั้ง");
                            }
                        }
                    }

                    @Override
                    public void failure(String tag, int code, Headers header, String body) {
                        super.failure(tag, code, header, body);
                        showLog(false, code, body);
                        if (mSwipeRefreshLayout !=null)
                            mSwipeRefreshLayout.setRefreshing(false);

                        // A code of 0 gets a fixed toast instead of the text that showLog builds
                        // from the code and body.
                        if (code != 0)
                            showToast(showLog(false, code, body));
                        else
                            showToast("ไม่พบสัญญาณอินเตอร์เน็ต");
                    }

                    // Handled the same way as a 200 body, but the refresh spinner is left alone.
                    @Override
                    public void cache(String tag, String body) {
                        super.cache(tag, body);
                        try {
                            Gson gson = new Gson();
                            Type listType = new TypeToken<List<NewsModel>>() {
                            }.getType();
                            list = gson.fromJson(body,listType);
                            setupView();
                        } catch (Exception e) {
                            Logg.e("Exception:= " + e.getMessage());
                            showToast("ข้อมูผิดพลาด กรุณาลองใหม่อีกครั้ง");
                        }
                    }
                }).build();
    }

    private void setupView() {
        adapter.addListAll(list);
        adapter.setOnTabIFragmentItemListener((view, position) -> {
            // The analytics event uses the item's rendered title as its label and is sent before
            // the next screen opens.
            AppSetting.sendAnalyticsEvent(getString(R.string.news_stat),getString(R.string.news_allclick),
                    list.get(position).getTitle().getRendered());

            // Only "header" and "url" are passed, with no "id". WebViewActivity therefore skips
            // its detail request, loads this link directly and sends its own view event.
            Intent mAdvanceIntent = new Intent(mActivity,WebViewActivity.class);
            mAdvanceIntent.putExtra("header", list.get(position).getTitle().getRendered());
            mAdvanceIntent.putExtra("url", list.get(position).getLink());
            mActivity.startActivity(mAdvanceIntent);
        });
    }
}
