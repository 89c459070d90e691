/*
 * Shows radio stations in a RecyclerView, one card per ListModel, each with a name, an optional
 * frequency line and a darkened cover. The host replaces the contents through addListAll,
 * clearListAll or animateTo. Every bind reads the shared select index to decide which row is
 * highlighted. Clicking a row stores its position in select and rebinds all rows. It then hands
 * the whole list and index to MainActivity along with the tab position, and sends an analytics
 * event labelled with name.
 */
package com.telneno.thairadioplusplus.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telneno.appbase.AppSetting;
import com.telneno.appbase.base.BaseAppCompatActivity;
import com.telneno.appbase.util.Logg;
import com.telneno.thairadioplusplus.R;
import com.telneno.thairadioplusplus.activity.MainActivity;
import com.telneno.thairadioplusplus.listener.OnTabItemListener;
import com.telneno.thairadioplusplus.model.ListModel;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.ColorFilterTransformation;

public class DataListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity mActivity;
    // d> member
    private final LayoutInflater mLayoutInflater;
    private ArrayList<ListModel> listData;
    private OnTabItemListener onTabItemListener;
    /**
     * Position of the highlighted row, or -1 for none. A click sets it and onClearSelect resets
     * it.
     */
    private int select = -1;
    private int positionAds;
    /**
     * Tab index passed to MainActivity.setSelectList on each row click.
     */
    private int positionTab;
    /**
     * Label of the analytics event sent on every row click.
     */
    private String name = "";

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvDetail)
        TextView tvDetail;
        @BindView(R.id.layoutRoot)
        LinearLayout layoutRoot;
        @BindView(R.id.imgCover)
        ImageView imgCover;
        @BindView(R.id.adsView)LinearLayout adsView;
        @BindView(R.id.contentList)CardView contentList;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        private void onBind(int position) {
            // The cast is evaluated only for a null entry, so mActivity must be a
            // BaseAppCompatActivity whenever a null entry is bound.
            if (listData.get(position) == null && !((BaseAppCompatActivity) mActivity).mAdFree) {
                if (adsView.getChildCount() == 0) {
                }
            } else if (listData.get(position) != null) {
                try {
                    // Visibility is set on every bind, so the row never keeps a state from an
                    // earlier bind.
                    adsView.setVisibility(View.GONE);
                    contentList.setVisibility(View.VISIBLE);

                    // Only the row whose position equals select is selected, and layoutRoot copies
                    // that state so both views draw it. With select at -1, every row is cleared.
                    if (select > -1) {
                        itemView.setSelected(select == position);
                        layoutRoot.setSelected(itemView.isSelected());
                    } else {
                        itemView.setSelected(false);
                        layoutRoot.setSelected(itemView.isSelected());
                    }

                    // d> init value

                    ListModel obj = listData.get(position);
                    if (obj != null) {

                        tvName.setText(obj.getTitle().getRendered());
                        // A frequency of "101.5" becomes "101.5 MHz". A null, "" or "0" frequency
                        // yields an empty string, which the next check treats as no detail.
                        String freq = obj.getAcf().getFrequency() != null && !obj.getAcf().getFrequency().equals("") && !obj.getAcf().getFrequency().equals("0") ? obj.getAcf().getFrequency() + " MHz" : "";
                        tvDetail.setText(freq);

                        // Setting both min and max lines fixes the count instead of capping it.
                        // With no detail, the name takes exactly two lines and the detail is
                        // hidden; otherwise the name takes exactly one.
                        if (tvDetail.getText().toString().trim().length() == 0) {
                            tvName.setMaxLines(2);
                            tvName.setMinLines(2);
                            tvDetail.setVisibility(View.GONE);
                        } else {
                            tvName.setMaxLines(1);
                            tvName.setMinLines(1);
                            tvDetail.setVisibility(View.VISIBLE);
                        }
                        // Only a non-empty URL is loaded. Glide caches it on disk, shows
                        // ic_default while loading or on failure, and overlays black at alpha 50
                        // of 255 (about 20 percent) to darken the cover.
                        if (obj.getBetter_featured_image() != null && obj.getBetter_featured_image().getSource_url() != null && !obj.getBetter_featured_image().getSource_url().equals("")) {
                            Glide.with(mActivity)
                                    .load(obj.getBetter_featured_image().getSource_url())
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.drawable.ic_default)
                                    .error(R.drawable.ic_default)
                                    .fitCenter()
                                    .transform(new ColorFilterTransformation(Color.argb(50, 0, 0, 0)))
                                    .into(imgCover);
                        } else {
                            imgCover.setImageResource(R.drawable.ic_default);
                        }

                        // The lambda captures the position at bind time. select is set before
                        // notifyDataSetChanged, so the rebind highlights the clicked row and gives
                        // every row a fresh listener. If mActivity is not a MainActivity, or any
                        // later step fails, the exception is logged and the remaining steps are
                        // skipped.
                        layoutRoot.setOnClickListener(view -> {
                            try {
                                select = position;
                                notifyDataSetChanged();
                                ((MainActivity) mActivity).setRadio(listData, position);
                                ((MainActivity) mActivity).setSelectList(positionTab);
                                AppSetting.sendAnalyticsEvent(mActivity.getString(R.string.category_stats), mActivity.getString(R.string.category_click), name);
                            } catch (Exception e) {
                                Logg.w("Exception:= " + e);
                            }
                        });
                    }

                } catch (Exception e) {
                    // Any exception while filling the row, such as a null title or acf, is logged
                    // and leaves the row partly filled.
                    Logg.w("Error Adapter = " + e);
                }
            }
        }

        /**
         * Builds a typeface from the asset path held in the font_standard string on each call, and
         * applies it with the given style.
         */
        public void onSetFont(TextView mTextView, int mStyle) {
            mTextView.setTypeface(Typeface.createFromAsset(mActivity.getAssets(), mActivity.getString(R.string.font_standard)), mStyle);
        }

        private void setOnTabItemListener(int position, final OnTabItemListener listener) {

        }
    }

    public DataListAdapter(Activity activity, int positionAds, int position, String name) {
        mActivity = activity;
        mLayoutInflater = LayoutInflater.from(mActivity);
        listData = new ArrayList<>();

        this.positionAds = positionAds;
        this.positionTab = position;
        this.name = name;
    }

    /**
     * Replaces all contents: the old rows are reported removed, then a non-empty list is appended
     * item by item with an insert notification for each; a null or empty list leaves the adapter
     * empty and refreshes everything.
     */
    public void addListAll(ArrayList<ListModel> list) {

        // d> add new item to recycler view
        int removed = listData.size();
        listData.clear();
        // The old size is read before clearing, so the removal covers the rows still on screen.
        // For example, 5 old and 3 new items report positions 0 to 4 removed, then inserts at 0, 1
        // and 2.
        notifyItemRangeRemoved(0, removed);
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                listData.add(listData.size(), list.get(i));
                notifyItemInserted(listData.size() - 1);
            }
        } else {
            notifyDataSetChanged();
        }
    }

    public void clearListAll() {
        listData.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.fragment_list_row, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        getHolder(holder).onBind(position);
        if (onTabItemListener != null) {
            getHolder(holder).setOnTabItemListener(position, onTabItemListener);
        }
    }

    private ViewHolder getHolder(RecyclerView.ViewHolder holder) {
        return (ViewHolder) holder;
    }

    @Override
    public int getItemCount() {
        return (listData == null) ? 0 : listData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes each row its own view type. A holder is therefore reused
        // only for the same position, and every new position inflates a fresh row.
        return position;
    }

    // d> callback listener
    public void setOnTabItemListener(OnTabItemListener onTabItemListener) {
        this.onTabItemListener = onTabItemListener;
    }

    public void onClearSelect() {
        select = -1;
        notifyDataSetChanged();
    }

    /**
     * Turns the current list into listMedia with per-item animations, comparing items with equals.
     * The order of the passes matters: removals, then insertions at target indexes, then moves.
     * Example: [A,B,C] to [C,A,D] removes B to give [A,C], inserts D at 2 to give [A,C,D], then
     * moves A from 0 to 1 to give [C,A,D].
     */
    public void animateTo(ArrayList<ListModel> listMedia) {
        applyAndAnimateRemovals(listMedia);
        applyAndAnimateAdditions(listMedia);
        applyAndAnimateMovedlistData(listMedia);
    }

    private void applyAndAnimateRemovals(ArrayList<ListModel> dataList) {
        // Walking backwards keeps the indexes of unvisited rows valid after each removal.
        for (int i = listData.size() - 1; i >= 0; i--) {
            final ListModel model = listData.get(i);
            if (!dataList.contains(model)) {
                removeItem(i);
            }
        }
    }

    private void applyAndAnimateAdditions(ArrayList<ListModel> dataList) {
        for (int i = 0, count = dataList.size(); i < count; i++) {
            final ListModel model = dataList.get(i);
            // After the removal pass, every remaining row is in dataList. If dataList has no
            // duplicates, each earlier target item is already present, so index i stays within
            // bounds.
            if (!listData.contains(model)) {
                addItem(i, model);
            }
        }
    }

    private void applyAndAnimateMovedlistData(ArrayList<ListModel> dataList) {
        // Walks the target positions from the end back, moving any item found elsewhere to its
        // target index.
        for (int toPosition = dataList.size() - 1; toPosition >= 0; toPosition--) {
            final ListModel model = dataList.get(toPosition);
            final int fromPosition = listData.indexOf(model);
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition);
            }
        }
    }

    public ListModel removeItem(int position) {
        final ListModel model = listData.remove(position);
        notifyItemRemoved(position);
        return model;
    }

    public void addItem(int position, ListModel model) {
        listData.add(position, model);
        notifyItemInserted(position);
    }

    public void moveItem(int fromPosition, int toPosition) {
        final ListModel model = listData.remove(fromPosition);
        listData.add(toPosition, model);
        notifyItemMoved(fromPosition, toPosition);
    }

}
