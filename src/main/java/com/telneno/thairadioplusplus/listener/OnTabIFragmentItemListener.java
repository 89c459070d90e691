/*
 * Click callback for an item identified only by its view and position.
 */
package com.telneno.thairadioplusplus.listener;

import android.view.View;

public interface OnTabIFragmentItemListener {
    void onTabItemListener(View v, int position);
}
