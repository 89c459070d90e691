/*
 * Click callback for a row that carries its position and DetailModel.
 */
package com.telneno.thairadioplusplus.listener;

import android.view.View;

import com.telneno.thairadioplusplus.model.DetailModel;

public interface OnTabDetailItemListener {
    void onTabItemListener(View v, int position, DetailModel detailModel);
}
