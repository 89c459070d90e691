package com.telneno.thairadioplusplus;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.telneno.thairadioplusplus.activity.MainActivity;
import com.telneno.thairadioplusplus.fragment.ListFragment;

/** Small view look-ups shared by the screen tests. */
final class Ui {

    private Ui() {
    }

    /** The laid-out row at this adapter position, or null while it is not on screen. */
    static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** Scrolls to the row and waits until it is laid out, then returns it. */
    static View awaitRow(Device device, RecyclerView list, int position) {
        list.scrollToPosition(position);
        device.runUntil(5000, () -> row(list, position) != null);
        return row(list, position);
    }

    /**
     * Taps the station at this position in the main screen's "ข่าว" tab (category 11: 102, 101,
     * 108, 103 by order) and returns the player panel's list once it holds the station's rows.
     */
    static RecyclerView tapStation(Device device, MainActivity main, int position) {
        device.runUntil(8000, () -> stationList(main) != null && row(stationList(main), position) != null);
        row(stationList(main), position).findViewById(R.id.layoutRoot).performClick();
        RecyclerView panel = main.findViewById(R.id.dragView).findViewById(R.id.rvList);
        // setRadio fills the panel one second later.
        device.runUntil(5000, () -> panel.getAdapter().getItemCount() == 6);
        return panel;
    }

    private static RecyclerView stationList(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ListFragment && "11".equals(f.getArguments().getString("key_head_id")) && f.getView() != null) {
                return f.getView().findViewById(R.id.rvList);
            }
        }
        return null;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
