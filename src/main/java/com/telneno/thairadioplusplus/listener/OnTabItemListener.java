/*
 * Click callback for a row that carries its position and ListModel.
 */
package com.telneno.thairadioplusplus.listener;

import android.view.View;

import com.telneno.thairadioplusplus.model.ListModel;

public interface OnTabItemListener {
    void onTabItemListener(View v, int position, ListModel listModel);
}
