/*
 * Links the four view fields of a ListSearchFragment to the views of its inflated layout and later
 * detaches them. The constructor must run before the fragment uses those fields, and unbind works
 * only once.
 */
package com.telneno.thairadioplusplus.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telneno.thairadioplusplus.R;

public class ListSearchFragment_ViewBinding implements Unbinder {
	private ListSearchFragment target;

	/**
	 * Each lookup is required, so a missing id or a view of another type fails with an error
	 * naming the field.
	 */
	public ListSearchFragment_ViewBinding(ListSearchFragment target, View source) {
		this.target = target;

		target.rvList = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'rvList'", RecyclerView.class);
		target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSwipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
		target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
		target.contentEmpty = Utils.findRequiredViewAsType(source, R.id.content_empty, "field 'contentEmpty'", LinearLayout.class);
	}

	/**
	 * Drops the target first so a repeated call throws, then nulls every view field so the
	 * fragment stops holding its views.
	 */
	@Override
	public void unbind() {
		ListSearchFragment target = this.target;
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.rvList = null;
		target.mSwipeRefreshLayout = null;
		target.tvStatus = null;
		target.contentEmpty = null;
	}
}
