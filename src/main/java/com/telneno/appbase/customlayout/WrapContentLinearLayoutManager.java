package com.telneno.appbase.customlayout;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telneno.appbase.util.Logg;

/**
 * A grid layout manager with the given number of columns; 1 gives a plain list. The adapters
 * replace their whole contents while announcing single insertions, which RecyclerView can find
 * inconsistent; such a layout pass is dropped and the next one shows the new contents.
 */
public class WrapContentLinearLayoutManager extends GridLayoutManager {

    public WrapContentLinearLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Logg.w("Layout skipped:= " + e.getMessage());
        }
    }
}
