/*
 * Searches stations by keyword and shows the results in a three-column grid, with null
 * placeholders for ads inserted at a random offset. loadData stores the keyword and sends the
 * request; a cached body and the live 200 body are parsed, sorted and laid out the same way, but
 * only the live path empties the adapter first. Pull-to-refresh repeats the last keyword, clear
 * empties everything, and each layout ends in onFilterDara, which applies the activity's search
 * text.
 */
package com.telneno.thairadioplusplus.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.telneno.appbase.base.BaseAppCompatActivity;
import com.telneno.appbase.base.BaseFragment;
import com.telneno.appbase.customlayout.GridSpacingItemDecoration;
import com.telneno.appbase.customlayout.WrapContentLinearLayoutManager;
import com.telneno.appbase.okhttp.HttpParams;
import com.telneno.appbase.okhttp.HttpRequest;
import com.telneno.appbase.okhttp.ResponseListener;
import com.telneno.appbase.util.Logg;
import com.telneno.thairadioplusplus.R;
import com.telneno.thairadioplusplus.adapter.DataListAdapter;
import com.telneno.thairadioplusplus.adapter.pager.MainPagerAdapter;
import com.telneno.thairadioplusplus.model.ListModel;
import com.telneno.thairadioplusplus.model.url.UrlModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import okhttp3.Headers;

public class ListSearchFragment extends BaseFragment {

	@BindView(R.id.rvList)
	RecyclerView rvList;
	@BindView(R.id.mSwipeRefreshLayout)
	SwipeRefreshLayout mSwipeRefreshLayout;
	@BindView(R.id.tvStatus)
	TextView tvStatus;
	@BindView(R.id.content_empty)
	LinearLayout contentEmpty;


	private String name = "";
	private int positionTab = 0;

	private ArrayList<ListModel> list;
	private DataListAdapter adapter;


	public boolean isStartUI = true;
	/**
	 * Random value from 0 to 3, fixed per fragment: the index within each block of ten results
	 * where an ad slot is inserted.
	 */
	private int positionAds = 0;
	/**
	 * Last searched keyword, reused by pull-to-refresh and reset by clear.
	 */
	private String keyword = "";


	public static ListSearchFragment newInstance() {
		ListSearchFragment f = new ListSearchFragment();
		Bundle args = new Bundle();
		f.setArguments(args);
		return f;
	}


	@Override
	protected void onCreate(View mView) {
		if (getArguments() != null) {
			positionTab = getArguments().getInt(MainPagerAdapter.KEY_HEAD_POSITION, 0);
			name = getArguments().getString(MainPagerAdapter.KEY_HEAD_NAME, "");
		}

		// Always three columns with 10 dp gaps; there is no tablet case.
		int spanCount = 3;
		WrapContentLinearLayoutManager mLayoutManager = new WrapContentLinearLayoutManager(mActivity, spanCount);
		rvList.setLayoutManager(mLayoutManager);
		int spacing = GetPixelFromDips(10);
		rvList.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, false));

		positionAds = new Random().nextInt(4);

		list = new ArrayList<>();
		adapter = new DataListAdapter(mActivity, positionAds, positionTab, name);
		rvList.setAdapter(adapter);

		mSwipeRefreshLayout.setOnRefreshListener(() -> loadData(keyword));
	}


	/**
	 * Empties keyword, list and adapter, then refilters so the shown grid is emptied as well.
	 */
	public void clear() {
		keyword = "";
		list.clear();
		adapter.addListAll(list);

		onFilterDara(((BaseAppCompatActivity) mActivity).edtSearch.getText().toString());
	}

	public void loadData(String edtSearch) {
		keyword = edtSearch;

		// A blank or whitespace-only keyword sends no request and only stops the refresh
		// indicator, which also ends a pull started with no keyword.
		if (keyword.trim().length() == 0) {
			onRefresh(false);
			return;
		}

		onRefresh(true);
		HttpParams params = new HttpParams();
		String mURL = UrlModel.getURLSearch(mActivity, keyword);

		new HttpRequest.Builder()
				.with(mActivity)
				.load(mURL)
				.params(params)
				.method(HttpRequest.HttpMethod.GET)
				.callback(new ResponseListener() {
					// Lays out a stored body for this URL like the live path, but with no status
					// check and no toast on failure.
					@Override
					public void cache(String url, String cache) {
						super.cache(url, cache);
						try {
							Logg.d("read cache list");
							list.clear();
							Type sType = new TypeToken<List<ListModel>>() {
							}.getType();
							ArrayList<ListModel> mTemp = new Gson().fromJson(cache, sType);

							// Sorted by numeric order before ad slots go in, so slots land at
							// fixed indices whatever the body order.
							Collections.sort(mTemp, (p1, p2) -> Double.valueOf(p1.getAcf().getOrder()).compareTo(Double.valueOf(p2.getAcf().getOrder())));

							for (int i = 0; i < mTemp.size(); i++) {
								// a null entry reserves an ad slot
								if (i % 10 == positionAds) {
									list.add(null);
								}
								list.add(mTemp.get(i));
							}

							// Positions count ad slots too, so each item's position equals its
							// index in list.
							for (int i = 0; i < list.size(); i++) {
								if (list.get(i) != null) {
									list.get(i).setPosition(i);
								}
							}

							adapter.addListAll(list);

							onFilterDara(((BaseAppCompatActivity) mActivity).edtSearch.getText().toString());

						} catch (Exception e) {
							Logg.e("cache Exception:= " + e.getMessage());
						}
					}

					@Override
					public void failure(String s, int statusCode, Headers headers, String error) {
						super.failure(s, statusCode, headers, error);
						onRefresh(false);
						((BaseAppCompatActivity) mActivity).showLog(false, statusCode, error);

						if (statusCode != 0) {
							showToast(((BaseAppCompatActivity) mActivity).showLog(false, statusCode, error));
						} else {
							showToast("ไม่พบสัญญาณอินเตอร์เน็ต");
						}
					}

					@Override
					public void successfully(String s, int statusCode, Headers headers, String body) {
						onRefresh(false);
						((BaseAppCompatActivity) mActivity).showLog(true, statusCode, body);
						if (statusCode == 200) {
							try {
								list.clear();
								// The adapter is emptied here, which the cache path does not do.
								adapter.clearListAll();
								Type sType = new TypeToken<List<ListModel>>() {
								}.getType();
								ArrayList<ListModel> mTemp = new Gson().fromJson(body, sType);

								Collections.sort(mTemp, (p1, p2) -> Double.valueOf(p1.getAcf().getOrder()).compareTo(Double.valueOf(p2.getAcf().getOrder())));

								for (int i = 0; i < mTemp.size(); i++) {
									// With positionAds 2 and 25 results, nulls go before results
									// 2, 12 and 22, giving 28 slots; result 2 sits at index 3.
									if (i % 10 == positionAds) {
										list.add(null);
									}
									list.add(mTemp.get(i));
								}

								for (int i = 0; i < list.size(); i++) {
									if (list.get(i) != null) {
										list.get(i).setPosition(i);
									}
								}

								adapter.addListAll(list);

								onFilterDara(((BaseAppCompatActivity) mActivity).edtSearch.getText().toString());

							} catch (Exception e) {
								Logg.e("success Exception:= " + e.getMessage());
								showToast("ข้อมูผิดพลาด กรุณาลองใหม่อีกครั้ง");
							}
						}
					}
				})
				.build();
	}

	private void onRefresh(boolean refresh) {
		if (mSwipeRefreshLayout != null) {
			mSwipeRefreshLayout.setRefreshing(refresh);
		}
	}


	/**
	 * Refilters the full list, ad slots included, and scrolls to the top.
	 */
	public void onFilterDara(String words) {
		ArrayList<ListModel> models = filter(list, words);
		adapter.animateTo(models);
		rvList.scrollToPosition(0);
	}

	public void clearSelect() {
		if (adapter != null) {
			adapter.onClearSelect();
		}
	}

	/**
	 * Null ad slots are always kept, so they survive any query; an item stays when its lower-cased
	 * title, a comma and its caption contain the lower-cased words.
	 */
	private ArrayList<ListModel> filter(List<ListModel> listModels, String words) {
		words = words.toLowerCase();
		ArrayList<ListModel> mList = new ArrayList<>();
		for (ListModel data : listModels) {
			if (data != null) {
				String text = data.getTitle().getRendered().toLowerCase() + "," + data.getAcf().getCaption().toLowerCase();
				if (text.toLowerCase().contains(words.toLowerCase())) {
					mList.add(data);
				}
			} else {
				mList.add(data);
			}
		}
		return mList;
	}


	/**
	 * Same layout as ListFragment, so the four bound ids must exist in it.
	 */
	@Override
	protected int setLayout() {
		return R.layout.fragment_list;
	}

}
