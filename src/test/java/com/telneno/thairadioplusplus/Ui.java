package com.telneno.thairadioplusplus;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telneno.thairadioplusplus.activity.MainActivity;
import com.telneno.thairadioplusplus.fragment.ListFragment;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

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

    /** Pulls the screen's list down, as a user does to reload it. */
    static void refresh(View screen) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(screen.findViewById(R.id.mSwipeRefreshLayout))).onRefresh();
    }

    /** How often PlayerService has reported that its stream plays. */
    static int plays() {
        int plays = 0;
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            plays += "com.dobao.intent.play".equals(intent.getAction()) ? 1 : 0;
        }
        return plays;
    }

    /**
     * Follows an adapter's change notices the way RecyclerView counts its rows, and tells whether
     * each notice fitted the rows counted so far and the count ends equal to the adapter's.
     */
    static final class Notices extends RecyclerView.AdapterDataObserver {
        private final RecyclerView.Adapter<?> adapter;
        private int count;
        private boolean fitted = true;

        Notices(RecyclerView.Adapter<?> adapter) {
            this.adapter = adapter;
            count = adapter.getItemCount();
            adapter.registerAdapterDataObserver(this);
        }

        @Override
        public void onChanged() {
            count = adapter.getItemCount();
        }

        @Override
        public void onItemRangeInserted(int start, int items) {
            fitted &= start <= count;
            count += items;
        }

        @Override
        public void onItemRangeRemoved(int start, int items) {
            fitted &= start + items <= count;
            count -= items;
        }

        boolean consistent() {
            return fitted && count == adapter.getItemCount();
        }
    }
}
