/*
 * Wires the six views of a DataListAdapter row into the holder's fields, and clears them again.
 * The constructor looks up each id under the row view and throws if a view is missing or has
 * another type, so the row layout must contain all six. unbind nulls the same fields and works
 * only once.
 */
package com.telneno.thairadioplusplus.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telneno.thairadioplusplus.R;

public class DataListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DataListAdapter.ViewHolder target;

  public DataListAdapter$ViewHolder_ViewBinding(DataListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layoutRoot, "field 'layoutRoot'", LinearLayout.class);
    target.imgCover = Utils.findRequiredViewAsType(source, R.id.imgCover, "field 'imgCover'", ImageView.class);
    target.adsView = Utils.findRequiredViewAsType(source, R.id.adsView, "field 'adsView'", LinearLayout.class);
    target.contentList = Utils.findRequiredViewAsType(source, R.id.contentList, "field 'contentList'", CardView.class);
  }

  @Override
  public void unbind() {
    DataListAdapter.ViewHolder target = this.target;
    // A cleared binding has a null target, so a second unbind fails here instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvDetail = null;
    target.layoutRoot = null;
    target.imgCover = null;
    target.adsView = null;
    target.contentList = null;
  }
}
