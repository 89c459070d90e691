/*
 * Shows RecAppModel rows in a RecyclerView, each with a title, a description, an extra label and
 * an icon loaded by Glide. Row clicks go to one OnTabIFragmentItemListener. The adapter owns
 * listData. addListAll replaces it wholesale, and animateTo reconciles it with a new list through
 * removeItem, addItem and moveItem, so each change gets its own notify call. The inner ViewHolder
 * reads listData directly. The listener reaches a row only if it is set before that row is bound,
 * because it is attached during binding.
 */
package com.telneno.thairadioplusplus.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telneno.thairadioplusplus.R;
import com.telneno.thairadioplusplus.listener.OnTabIFragmentItemListener;
import com.telneno.thairadioplusplus.model.RecAppModel;

import java.util.ArrayList;

public class RecAppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity mActivity;
    private final LayoutInflater mLayoutInflater;
    private ArrayList<RecAppModel> listData;
    /**
     * Handed to each holder on bind. While it is null, bound rows get no click handler from this
     * adapter.
     */
    private OnTabIFragmentItemListener OnTabIFragmentItemListener;

    public RecAppListAdapter(Activity activity) {
        mActivity = activity;
        mLayoutInflater = LayoutInflater.from(activity);
        listData = new ArrayList<>();
    }

    /**
     * Replaces the contents with list: the old rows are reported removed, then each item is
     * appended in order with one insertion notice per item. A null list throws, and an empty one
     * leaves the adapter empty.
     */
    public void addListAll(ArrayList<RecAppModel> list) {
        int removed = listData.size();
        listData.clear();
        // Uses the size taken before clear, so the removal notice covers exactly the old rows. For
        // an empty adapter the range has length zero.
        notifyItemRangeRemoved(0, removed);
        for (int i = 0; i < list.size(); i++) {
            // Inserting at the current size appends, so the notices for a three-item list name
            // indexes 0, 1 and 2 in turn.
            listData.add(listData.size(), list.get(i));
            notifyItemInserted(listData.size() - 1);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.inc_detail_row_rec,parent,false);
        return new RecAppListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = getHolder(holder);
        vh.onBind(position);

        if (OnTabIFragmentItemListener != null) {
            vh.setOnTabIFragmentItemListener(OnTabIFragmentItemListener);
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
        @BindView(R.id.tvName) TextView tvName;
        @BindView(R.id.tvDetail) TextView tvDetail;
        @BindView(R.id.layoutRoot) LinearLayout layoutRoot;
        @BindView(R.id.imgCover) ImageView imgCover;
        @BindView(R.id.btnExtra) CardView btnExtra;
        @BindView(R.id.tvExtra) TextView tvExtra;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }

        private void onBind(final int postion) {
            // Reads the model from the enclosing adapter's listData by position. A null entry
            // leaves the row's views untouched.
            RecAppModel entity = listData.get(postion);
            if (entity != null) {
                tvName.setSelected(true);
                tvName.setText(entity.getAcf().getTitle());
                tvDetail.setText(entity.getAcf().getDescription());
                // Falls back to a fixed label when the promotional text is null or empty.
                tvExtra.setText((entity.getAcf().getPromotional_text() != null && !entity.getAcf().getPromotional_text().equals("")) ? entity.getAcf().getPromotional_text() : "ติดตั้ง");

                // Glide is used only for a non-null, non-empty icon URL. Otherwise the default
                // drawable is set directly. The same drawable serves as placeholder and error
                // image, so a failed load looks like a missing icon.
                if (entity.getAcf().getIcon_image() != null && entity.getAcf().getIcon_image().getUrl() != null && !entity.getAcf().getIcon_image().getUrl().equals("")) {
                    Glide.with(mActivity)
                            .load(entity.getAcf().getIcon_image().getUrl())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.ic_default)
                            .error(R.drawable.ic_default)
                            .into(imgCover);
                } else {
                    imgCover.setImageResource(R.drawable.ic_default);
                }

            }

        }

        public void onSetFont(TextView tv, int type) {
            Typeface tf = Typeface.createFromAsset(mActivity.getAssets(), mActivity.getString(R.string.font_standard));
            tv.setTypeface(tf, type);
        }

        /**
         * The click reports the clicked view and the row's current adapter position, which rows
         * moved by animateTo keep up to date without being bound again.
         */
        private void setOnTabIFragmentItemListener(OnTabIFragmentItemListener mOnTabIFragmentItemListener) {
            layoutRoot.setOnClickListener((view)->
            {

                        if (mOnTabIFragmentItemListener != null) {
                            mOnTabIFragmentItemListener.onTabItemListener(view,getAdapterPosition());
                        }

                    });

        }
    }


    /**
     * Runs three passes whose order matters: removals first, then additions at their target index,
     * then moves to fix the order. Items are matched by equals. For example, [A,B,C] to [C,A,D]
     * removes B to give [A,C], inserts D at 2 to give [A,C,D], and then moves A from 0 to 1 to
     * give [C,A,D].
     */
    public void animateTo(ArrayList<RecAppModel> models) {
        applyAndAnimateRemovals(models);
        applyAndAnimateAdditions(models);
        applyAndAnimateMovedlistData(models);
    }

    private void applyAndAnimateRemovals(ArrayList<RecAppModel> newModels) {
        // Walks backwards so that removing index i does not shift the indexes still to be visited.
        for (int i = listData.size() - 1; i >= 0; i--) {
            final RecAppModel model = listData.get(i);
            if (!newModels.contains(model)) {
                removeItem(i);
            }
        }
    }

    private void applyAndAnimateAdditions(ArrayList<RecAppModel> newModels) {
        // Goes forwards, so earlier new items are already in place when a later missing one is
        // inserted at its index in the new list.
        for (int i = 0, count = newModels.size(); i < count; i++) {
            final RecAppModel model = newModels.get(i);
            if (!listData.contains(model)) {
                addItem(i, model);
            }
        }
    }

    private void applyAndAnimateMovedlistData(ArrayList<RecAppModel> newModels) {
        // Goes from the last target slot to the first. indexOf finds the first equal item, so with
        // duplicates only that one is moved.
        for (int toPosition = newModels.size() - 1; toPosition >= 0; toPosition--) {
            final RecAppModel model = newModels.get(toPosition);
            final int fromPosition = listData.indexOf(model);
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition);
            }
        }
    }

    public RecAppModel removeItem(int position) {
        final RecAppModel model = listData.remove(position);
        notifyItemRemoved(position);
        return model;
    }

    public void addItem(int position, RecAppModel model) {
        listData.add(position, model);
        notifyItemInserted(position);
    }

    public void moveItem(int fromPosition, int toPosition) {
        // Removing and then inserting at toPosition matches what notifyItemMoved describes. Moving
        // 0 to 2 in [A,B,C] gives [B,C,A].
        final RecAppModel model = listData.remove(fromPosition);
        listData.add(toPosition, model);
        notifyItemMoved(fromPosition, toPosition);
    }


    @Override
    public int getItemViewType(int position) {
        // Every position is its own view type, so a holder is reused only at the same position.
        // onCreateViewHolder ignores the type and inflates one layout for all rows.
        return position;
    }
}
