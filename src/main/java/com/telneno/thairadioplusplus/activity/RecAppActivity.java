/*
 * Shows a three-column grid of recommended apps, loaded as a JSON array from the address
 * UrlModel.getURLRec returns, and opens the Play Store link of the app the user taps. onCreateBase
 * sets up the toolbar, grid and adapter, then runs loadData after half a second and again on every
 * swipe-to-refresh. The success and cache callbacks both parse the body with Gson into the shared
 * list field and then call setupView. setupView passes that list to the adapter and installs a tap
 * handler that reads the same field.
 */
package com.telneno.thairadioplusplus.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.telneno.appbase.base.BaseAppCompatActivity;
import com.telneno.appbase.okhttp.HttpParams;
import com.telneno.appbase.okhttp.HttpRequest;
import com.telneno.appbase.okhttp.ResponseListener;
import com.telneno.appbase.util.Logg;
import com.telneno.thairadioplusplus.R;
import com.telneno.thairadioplusplus.adapter.RecAppListAdapter;
import com.telneno.thairadioplusplus.model.RecAppModel;
import com.telneno.thairadioplusplus.model.url.UrlModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

public class RecAppActivity extends BaseAppCompatActivity {
    /**
     * Filled by RecAppActivity_ViewBinding and set back to null when that binding is unbound.
     */
    @BindView(R.id.rvList)
    RecyclerView rvList;
    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private RecAppListAdapter adapter;

    /**
     * Replaced on every parsed response or cache body, so the tap handler always indexes into
     * whichever list was stored last.
     */
    private ArrayList<RecAppModel> list;

    @Override
    protected int setLayout() {
        return R.layout.activity_news_list;
    }

    @Override
    protected void setFontTypeFace() {

    }

    @Override
    protected void onCreateBase(Bundle savedInstanceState) {
        setToolbarShowHome();
        setToolbarTitle("แอพอื่นๆของเรา");

        rvList.setHasFixedSize(true);
        // Three columns per row.
        rvList.setLayoutManager(new GridLayoutManager(mActivity,3));
        adapter = new RecAppListAdapter(mActivity);
        rvList.setAdapter(adapter);

        mSwipeRefreshLayout.setOnRefreshListener(() ->   loadData());
        // The first load waits 500 ms on the base class handler instead of running inside
        // onCreateBase.
        mHandler.postDelayed(() -> loadData(),500);
    }

    private void loadData() {
        // The success and failure callbacks turn this off again; the cache callback leaves it as
        // it is.
        mSwipeRefreshLayout.setRefreshing(true);
        HttpParams params = new HttpParams();
        new HttpRequest.Builder()
                .with(mActivity)
                .load(UrlModel.getURLRec(mActivity))
                .params(params)
                .method(HttpRequest.HttpMethod.GET)
                .callback(new ResponseListener() {
                    @Override
                    public void successfully(String tag, int code, Headers header, String body) {
                        showLog(true, code, body);
                        // The response can arrive after the view binding has been cleared, and
                        // clearing sets this field to null.
                        if (mSwipeRefreshLayout !=null)
                            mSwipeRefreshLayout.setRefreshing(false);

                        // Any other code that reaches this callback only stops the spinner, and
                        // nothing is shown.
                        if (code == 200) {
                            try {
                                Gson gson = new Gson();
                                // The anonymous TypeToken subclass keeps the generic type
                                // List<RecAppModel> at runtime, so Gson builds RecAppModel
                                // elements rather than untyped maps.
                                Type listType = new TypeToken<List<RecAppModel>>() {
                                }.getType();
                                list = gson.fromJson(body, listType);
                                setupView();
                            } catch (Exception e) {
                                // A body that is not a valid RecAppModel array ends up here,
                                // because the assignment never happens. The list keeps its earlier
                                // value, the adapter is untouched, and the user only sees a fixed
                                // error toast.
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

                        // The toast text is whatever showLog returns for this code and body.
                        showToast(showLog(false, code, body));
                    }

                    // The body is parsed exactly like a 200 response, so a cached body fills the
                    // grid the same way.
                    @Override
                    public void cache(String tag, String body) {
                        super.cache(tag, body);
                        try {
                            Gson gson = new Gson();
                            Type listType = new TypeToken<List<RecAppModel>>() {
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
            // The tapped position is used directly as an index into the list field, read at the
            // moment of the tap.
            String strURL = list.get(position).getAcf().getLink_playstore();
            try {
                mActivity.startActivity(
                        new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(strURL)));
            } catch (ActivityNotFoundException ex) {
                // If no installed app can open the link, the exception is only logged and the tap
                // has no visible effect.
                Logg.w("ActivityNotFoundException:= " + ex);
            }
        });
    }
}
