/*
 * Fills a RecyclerView with a fixed menu of seven durations, from a quarter hour to three hours,
 * each shown as a text title. A tapped row's position goes to an OnTabIFragmentItemListener, and
 * the caller can read that entry back with getTitle and getDuration. listData is built in the
 * constructor. animateTo, removeItem, addItem and moveItem can change it later, with one notify
 * call per change.
 */
package com.telneno.thairadioplusplus.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telneno.thairadioplusplus.R;
import com.telneno.thairadioplusplus.listener.OnTabIFragmentItemListener;
import com.telneno.thairadioplusplus.model.TimeModel;

import java.util.ArrayList;

public class TimeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity mActivity;
    private final LayoutInflater mLayoutInflater;
    /**
     * Positions index into this list, so getTitle and getDuration throw for a position outside it.
     */
    private ArrayList<TimeModel> listData;
    private OnTabIFragmentItemListener OnTabIFragmentItemListener;

    public TimeListAdapter(Activity activity) {
        mActivity = activity;
        mLayoutInflater = LayoutInflater.from(activity);
        listData = new ArrayList<>();

        // Durations are in milliseconds, built from one hour, which is 60 * 60 * 1000 = 3,600,000.
        // A quarter hour is 900,000, and the 90-minute entry is 3,600,000 + 1,800,000 = 5,400,000.
        // The largest, three hours, is 10,800,000, well within int range.
        TimeModel time_15 = new TimeModel();
        time_15.setDuration(60 * 60 * 1000 / 4);
        time_15.setTitle("15 นาที");
        TimeModel time_30 = new TimeModel();
        time_30.setDuration(60 * 60 * 1000 / 2);
        time_30.setTitle("30 นาที");
        TimeModel time_60 = new TimeModel();
        time_60.setDuration(60 * 60 * 1000);
        time_60.setTitle("1 ชั่วโมง");
        TimeModel time_90 = new TimeModel();
        time_90.setDuration(60 * 60 * 1000 + 30 * 60 * 1000);
        time_90.setTitle("1.30 ชั่วโมง");
        TimeModel time_120 = new TimeModel();
        time_120.setDuration(60 * 60 * 1000 * 2);
        time_120.setTitle("2 ชั่วโมง");
        TimeModel time_150 = new TimeModel();
        time_150.setDuration(60 * 60 * 1000 * 2 + 30 * 60 * 1000);
        time_150.setTitle("2.30 ชั่วโมง");
        TimeModel time_180 = new TimeModel();
        time_180.setDuration(60 * 60 * 1000 * 3);
        time_180.setTitle("3 ชั่วโมง");
        // Insertion order is display order, shortest first.
        listData.add(time_15);
        listData.add(time_30);
        listData.add(time_60);
        listData.add(time_90);
        listData.add(time_120);
        listData.add(time_150);
        listData.add(time_180);

    }

    public String getTitle(int position) {
        return listData.get(position).getTitle();
    }

    public long getDuration(int position) {
        return listData.get(position).getDuration();
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.dialog_time_row, parent, false);
        return new TimeListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = getHolder(holder);
        vh.onBind(position);

        if (OnTabIFragmentItemListener != null) {
            // The click reports the position captured here, which is refreshed only when the row
            // is bound again.
            vh.setOnTabIFragmentItemListener(position, OnTabIFragmentItemListener);
        }

    }

    private ViewHolder getHolder(RecyclerView.ViewHolder holder) {
        return (ViewHolder) holder;
    }

    @Override
    public int getItemCount() {
        return listData == null ? 0 : listData.size();
    }

    public void setOnTabIFragmentItemListener(OnTabIFragmentItemListener listener) {
        OnTabIFragmentItemListener = listener;
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvTime)
        TextView tvTime;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }

        private void onBind(final int postion) {
            TimeModel time = listData.get(postion);
            tvTime.setText(time.getTitle());

        }

        private void setOnTabIFragmentItemListener(final int position, OnTabIFragmentItemListener mOnTabIFragmentItemListener) {
            // The handler sits on tvTime, and it passes the clicked view along with the bound
            // position.
            tvTime.setOnClickListener((view) ->
            {

                if (mOnTabIFragmentItemListener != null) {
                    mOnTabIFragmentItemListener.onTabItemListener(view, position);
                }

            });

        }
    }


    /**
     * Uses the same three-pass reconciliation as RecAppListAdapter.animateTo, matching TimeModel
     * items by equals. For example, going from the seven entries to [30 min, 15 min] with the same
     * instances removes the other five, then moves 15 min from 0 to 1.
     */
    public void animateTo(ArrayList<TimeModel> models) {
        applyAndAnimateRemovals(models);
        applyAndAnimateAdditions(models);
        applyAndAnimateMovedlistData(models);
    }

    private void applyAndAnimateRemovals(ArrayList<TimeModel> newModels) {
        // Backwards, so removals do not shift the indexes still to be visited.
        for (int i = listData.size() - 1; i >= 0; i--) {
            final TimeModel model = listData.get(i);
            if (!newModels.contains(model)) {
                removeItem(i);
            }
        }
    }

    private void applyAndAnimateAdditions(ArrayList<TimeModel> newModels) {
        for (int i = 0, count = newModels.size(); i < count; i++) {
            final TimeModel model = newModels.get(i);
            if (!listData.contains(model)) {
                addItem(i, model);
            }
        }
    }

    private void applyAndAnimateMovedlistData(ArrayList<TimeModel> newModels) {
        // From the last target slot down. Each move is notified with the indexes the item had at
        // that moment.
        for (int toPosition = newModels.size() - 1; toPosition >= 0; toPosition--) {
            final TimeModel model = newModels.get(toPosition);
            final int fromPosition = listData.indexOf(model);
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition);
            }
        }
    }

    /**
     * An out-of-range position throws in remove, before any notice is sent.
     */
    public TimeModel removeItem(int position) {
        final TimeModel model = listData.remove(position);
        notifyItemRemoved(position);
        return model;
    }

    public void addItem(int position, TimeModel model) {
        listData.add(position, model);
        notifyItemInserted(position);
    }

    public void moveItem(int fromPosition, int toPosition) {
        // Remove and then reinsert matches notifyItemMoved. Moving 2 to 0 in [A,B,C] gives
        // [C,A,B].
        final TimeModel model = listData.remove(fromPosition);
        listData.add(toPosition, model);
        notifyItemMoved(fromPosition, toPosition);
    }


    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so holders are reused only for the same position.
        return position;
    }
}
