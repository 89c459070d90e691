/*
 * Shows one tab's stations as a grid, loaded either from the stored favourites or from a category
 * or genre request, as chosen by the tab arguments read in onCreate. onCreate must run first,
 * since it sets up the adapter, list and refresh listener that the loads rely on. The first load
 * runs once through onStartUI, and pull-to-refresh repeats it. Each load sorts by order, stamps
 * positions, then shows the result through onFilterDara.
 */
package com.telneno.thairadioplusplus.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.telneno.appbase.AppPref;
import com.telneno.appbase.AppSetting;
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

import okhttp3.Headers;

public class ListFragment extends BaseFragment {

	@BindView(R.id.rvList)
	RecyclerView rvList;
	@BindView(R.id.mSwipeRefreshLayout)
	SwipeRefreshLayout mSwipeRefreshLayout;
	@BindView(R.id.tvStatus)
	TextView tvStatus;
	@BindView(R.id.content_empty)
	LinearLayout contentEmpty;


	/**
	 * Tab arguments, left at these defaults when the bundle lacks a key; an empty id selects
	 * favourites and type picks the category or genre URL.
	 */
	private String id = "";
	private String type = "";
	private String name = "";
	private int positionTab = 0;

	private ArrayList<ListModel> list;
	private DataListAdapter adapter;


	/**
	 * Guards onStartUI so the first load runs only once while the flag stays false.
	 */
	public boolean isStartUI = true;
	private int positionAds = 0;


	public static ListFragment newInstance() {
		ListFragment f = new ListFragment();
		Bundle args = new Bundle();
		f.setArguments(args);
		return f;
	}


	@Override
	protected void onCreate(View mView) {
		if (getArguments() != null) {
			id = getArguments().getString(MainPagerAdapter.KEY_HEAD_ID, "");
			type = getArguments().getString(MainPagerAdapter.KEY_HEAD_TYPE, "");
			positionTab = getArguments().getInt(MainPagerAdapter.KEY_HEAD_POSITION, 0);
			name = getArguments().getString(MainPagerAdapter.KEY_HEAD_NAME, "");
		}

		// Three columns on phones, four on tablets, with 14 dp spacing either way.
		int spanCount = 3;
		int spacing = GetPixelFromDips(14);

		if (AppSetting.isTablet(getContext())) {
			spanCount = 4;
			spacing = GetPixelFromDips(14);
		}

		WrapContentLinearLayoutManager mLayoutManager = new WrapContentLinearLayoutManager(mActivity, spanCount);
		rvList.setLayoutManager(mLayoutManager);
		rvList.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, false));

		positionAds = 0;

		list = new ArrayList<>();
		adapter = new DataListAdapter(mActivity, positionAds, positionTab, name);
		rvList.setAdapter(adapter);


		// An empty id means this tab shows the stored favourites
		if (id.equals("")) {
			mSwipeRefreshLayout.setOnRefreshListener(() -> onLoadFavData());
		} else {
			mSwipeRefreshLayout.setOnRefreshListener(this::loadData);
		}

	}


	/**
	 * Network loads are posted 500 ms later through mHandler, while favourites are read at once.
	 */
	public void onStartUI() {

		if (!isStartUI) return;
		isStartUI = false;

		if (id.equals("")) {
			onLoadFavData();
		} else {
			mHandler.postDelayed(this::loadData, 500);
		}
	}


	/**
	 * Sorts the stored favourites and shows them, or shows the empty view when there are none.
	 * Exceptions are only logged, and the refresh indicator is switched off one second later
	 * either way if mHandler exists.
	 */
	private void onLoadFavData() {
		try {
			DataListAdapter adapter = new DataListAdapter(mActivity, positionAds, positionTab, name);
			if (AppPref.get.listFav().size() > 0) {

				list = AppPref.get.listFav();

				// Order values compare numerically as doubles, so 2 sorts before 10.
				Collections.sort(list, (p1, p2) -> Double.valueOf(p1.getAcf().getOrder()).compareTo(Double.valueOf(p2.getAcf().getOrder())));

				// Favourites with orders 5, 1 and 3 end up with positions 2, 0 and 1.
				for (int i = 0; i < list.size(); i++) {
					list.get(i).setPosition(i);
				}

				adapter.addListAll(list);

				// The grid changes through onFilterDara, which filters the field list by the
				// current search text and animates the field adapter.
				onFilterDara(((BaseAppCompatActivity) mActivity).edtSearch.getText().toString());
				contentEmpty.setVisibility(View.GONE);
				rvList.setVisibility(View.VISIBLE);
			} else {
				adapter.addListAll(null);
				contentEmpty.setVisibility(View.VISIBLE);
				rvList.setVisibility(View.GONE);
			}

		} catch (Exception e) {
			Logg.e("Exception:= " + e.getMessage());
		}

		if (mHandler != null) {
			mHandler.postDelayed(() -> onRefresh(false), 1000);
		}

	}


	/**
	 * Turns the refresh indicator on, then requests the category URL when type is category in any
	 * letter case, else the genre URL.
	 */
	public void loadData() {
		onRefresh(true);
		HttpParams params = new HttpParams();
		String mURL;

		if (type.toLowerCase().equals("category")) {
			mURL = UrlModel.getURLCategoryId(mActivity, id);
		} else {
			mURL = UrlModel.getURLGenreId(mActivity, id);
		}

		new HttpRequest.Builder()
				.with(mActivity)
				.load(mURL)
				.params(params)
				.method(HttpRequest.HttpMethod.GET)
				.callback(new ResponseListener() {
					@Override
					public void failure(String s, int statusCode, Headers headers, String error) {
						super.failure(s, statusCode, headers, error);
						onRefresh(false);
						((BaseAppCompatActivity) mActivity).showLog(false, statusCode, error);

						// Status 0 gets a fixed no-connection message; any other status shows the
						// text that showLog returns for the error.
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
						// Only a 200 response is parsed; other statuses leave the grid unchanged.
						if (statusCode == 200) {
							try {
								list.clear();
								Type sType = new TypeToken<List<ListModel>>() {
								}.getType();
								ArrayList<ListModel> mTemp = new Gson().fromJson(body, sType);

								// Boolean.compare ranks false before true, so non-null entries
								// come first, nulls last and two nulls compare equal; non-null
								// entries sort by numeric order.
								Collections.sort(mTemp, (p1, p2) -> p1 == null || p2 == null ? Boolean.compare(p1 == null, p2 == null) : Double.valueOf(p1.getAcf().getOrder()).compareTo(Double.valueOf(p2.getAcf().getOrder())));

								for (int i = 0; i < mTemp.size(); i++) {
									list.add(mTemp.get(i));
								}

								for (int i = 0; i < list.size(); i++) {
									// Null entries from the body, sorted last, keep their slot
									// but get no position.
									if(list.get(i)!=null) {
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

	/**
	 * The bound view is null after unbind, so callbacks check it first.
	 */
	private void onRefresh(boolean refresh) {
		if (mSwipeRefreshLayout != null) {
			mSwipeRefreshLayout.setRefreshing(refresh);
		}
	}


	/**
	 * Shows the matching subset of the full list and scrolls to the top, since the subset may be
	 * shorter.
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
	 * Case-insensitive substring match on the title and caption joined by a comma; null entries
	 * are always kept. For example fm matches title Cool FM with caption Bangkok through the text
	 * cool fm,bangkok, and an empty query keeps every item.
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


	@Override
	protected int setLayout() {
		return R.layout.fragment_list;
	}

}
