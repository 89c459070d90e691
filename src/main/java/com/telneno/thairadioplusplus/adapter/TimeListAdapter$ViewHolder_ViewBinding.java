/*
 * Finds the single time label of a TimeListAdapter.ViewHolder by id, and unbind clears it again. A
 * second unbind throws, because the stored target is already null.
 */
package com.telneno.thairadioplusplus.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telneno.thairadioplusplus.R;

public class TimeListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TimeListAdapter.ViewHolder target;

  public TimeListAdapter$ViewHolder_ViewBinding(TimeListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
  }

  @Override
  public void unbind() {
    TimeListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
  }
}
