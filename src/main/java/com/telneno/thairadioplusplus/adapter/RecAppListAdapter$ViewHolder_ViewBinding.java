/*
 * Connects a RecAppListAdapter.ViewHolder to the views of its row. The constructor finds six views
 * in the source view by id and stores each one in the matching holder field. unbind later sets
 * those fields back to null. unbind works once.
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

public class RecAppListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled. It is null after unbind, which is how a repeated unbind is
   * detected and rejected.
   */
  private RecAppListAdapter.ViewHolder target;

  public RecAppListAdapter$ViewHolder_ViewBinding(RecAppListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row or the view has another class, so a
    // layout mismatch shows up when the holder is created.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layoutRoot, "field 'layoutRoot'", LinearLayout.class);
    target.imgCover = Utils.findRequiredViewAsType(source, R.id.imgCover, "field 'imgCover'", ImageView.class);
    target.btnExtra = Utils.findRequiredViewAsType(source, R.id.btnExtra, "field 'btnExtra'", CardView.class);
    target.tvExtra = Utils.findRequiredViewAsType(source, R.id.tvExtra, "field 'tvExtra'", TextView.class);
  }

  @Override
  public void unbind() {
    RecAppListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvDetail = null;
    target.layoutRoot = null;
    target.imgCover = null;
    target.btnExtra = null;
    target.tvExtra = null;
  }
}
