/*
 * Shows news items in a RecyclerView. When isList is true it shows the full list; otherwise it
 * shows at most the first three items in a plainer row layout. The host fills it through
 * addListAll or animateTo. Each bind sets the title, caption, cover and an optional promotional
 * badge, and hides the divider on the last row. When a listener is set, tapping a row reports the
 * view and its bind-time position.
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

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telneno.thairadioplusplus.R;
import com.telneno.thairadioplusplus.listener.OnTabIFragmentItemListener;
import com.telneno.thairadioplusplus.model.NewsModel;

import java.util.ArrayList;

public class NewsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity mActivity;
    // d> member
    private final LayoutInflater mLayoutInflater;
    private ArrayList<NewsModel> listData;
    private OnTabIFragmentItemListener OnTabIFragmentItemListener;
    /**
     * When true, addListAll adds every item and rows use the news layout. When false, addListAll
     * caps the list at three items and rows use the non-card layout.
     */
    private boolean isList;

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvDetail)
        TextView tvDetail;
        @BindView(R.id.tvExtra)
        TextView tvExtra;
        @BindView(R.id.layoutRoot)
        LinearLayout layoutRoot;
        @BindView(R.id.imgCover)
        ImageView imgCover;
        @BindView(R.id.btnExtra)
        CardView btnExtra;

        View line;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Looked up by hand instead of bound, so a row layout without R.id.line leaves it
            // null, which the divider check allows.
            line = itemView.findViewById(R.id.line);
        }

        private void onBind(int position) {
            NewsModel news = listData.get(position);
            // A null entry leaves the content views as they are, but the divider is still set
            // below.
            if (news != null) {
                tvName.setText(news.getTitle().getRendered());
                // A TextView runs a marquee only while selected, so this starts it scrolling if
                // the title is laid out as a marquee.
                tvName.setSelected(true);
                tvDetail.setText(news.getAcf().getCaption());
                if (news.getBetter_featured_image() != null && news.getBetter_featured_image().getSource_url() != null && !news.getBetter_featured_image().getSource_url().equals("")) {
                    Glide.with(mActivity)
                            .load(news.getBetter_featured_image().getSource_url())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.ic_default)
                            .error(R.drawable.ic_default)
                            .into(imgCover);
                } else {
                    imgCover.setImageResource(R.drawable.ic_default);
                }

                // The badge is hidden when the promotional text is null or empty; its text is set
                // only when the badge is shown.
                if (news.getAcf().getPromotional_text() != null && !news.getAcf().getPromotional_text().equals("")) {
                    btnExtra.setVisibility(View.VISIBLE);
                    tvExtra.setText(news.getAcf().getPromotional_text());
                } else {
                    btnExtra.setVisibility(View.GONE);
                }
            }

            if (line != null) {
                // Only the last row hides its divider. With three items, rows 0 and 1 show it and
                // row 2 does not.
                if (position == getItemCount() - 1) {
                    line.setVisibility(View.GONE);
                } else {
                    line.setVisibility(View.VISIBLE);
                }
            }

        }

        public void onSetFont(TextView mTextView, int mStyle) {
            mTextView.setTypeface(Typeface.createFromAsset(mActivity.getAssets(), mActivity.getString(R.string.font_standard)), mStyle);
        }

        private void setOnTabIFragmentItemListener(final int position, final OnTabIFragmentItemListener listener) {
            // The click reports the position captured at bind time, not one read when the click
            // happens.
            layoutRoot.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onTabItemListener(view, position);
                }
            });
        }
    }

    public NewsListAdapter(Activity activity, boolean isList) {
        mActivity = activity;
        mLayoutInflater = LayoutInflater.from(mActivity);
        listData = new ArrayList<>();

        this.isList = isList;
    }

    public void addListAll(ArrayList<NewsModel> list) {

        // d> add new item to recycler view
        int removed = listData.size();
        listData.clear();
        notifyItemRangeRemoved(0, removed);
        // list must not be null. With isList false, five items are cut to three and two stay two;
        // with isList true, all are added. Each item is appended with its own insert notification.
        int size = isList ? list.size() : (list.size() >= 3) ? 3 : list.size();
        for (int i = 0; i < size; i++) {
            listData.add(listData.size(), list.get(i));
            notifyItemInserted(listData.size() - 1);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate((isList ? R.layout.fragment_list_news_row : R.layout.fragment_list_row_non_card), parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        getHolder(holder).onBind(position);
        if (OnTabIFragmentItemListener != null) {
            getHolder(holder).setOnTabIFragmentItemListener(position, OnTabIFragmentItemListener);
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
        // Each position is its own view type, so a holder is reused only for that same position.
        return position;
    }

    // d> callback listener
    public void setOnTabIFragmentItemListener(OnTabIFragmentItemListener OnTabIFragmentItemListener) {
        this.OnTabIFragmentItemListener = OnTabIFragmentItemListener;
    }

    /**
     * Updates the rows to match listMedia in three passes. It removes missing items starting from
     * the end, inserts new items at their target indexes, then moves items from the end back into
     * place. Items are compared with equals, and no three-item cap applies here.
     */
    public void animateTo(ArrayList<NewsModel> listMedia) {
        applyAndAnimateRemovals(listMedia);
        applyAndAnimateAdditions(listMedia);
        applyAndAnimateMovedlistData(listMedia);
    }

    private void applyAndAnimateRemovals(ArrayList<NewsModel> dataList) {
        for (int i = listData.size() - 1; i >= 0; i--) {
            final NewsModel model = listData.get(i);
            if (!dataList.contains(model)) {
                removeItem(i);
            }
        }
    }

    private void applyAndAnimateAdditions(ArrayList<NewsModel> dataList) {
        for (int i = 0, count = dataList.size(); i < count; i++) {
            final NewsModel model = dataList.get(i);
            if (!listData.contains(model)) {
                addItem(i, model);
            }
        }
    }

    private void applyAndAnimateMovedlistData(ArrayList<NewsModel> dataList) {
        for (int toPosition = dataList.size() - 1; toPosition >= 0; toPosition--) {
            final NewsModel model = dataList.get(toPosition);
            final int fromPosition = listData.indexOf(model);
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition);
            }
        }
    }

    public NewsModel removeItem(int position) {
        final NewsModel model = listData.remove(position);
        notifyItemRemoved(position);
        return model;
    }

    public void addItem(int position, NewsModel model) {
        listData.add(position, model);
        notifyItemInserted(position);
    }

    public void moveItem(int fromPosition, int toPosition) {
        final NewsModel model = listData.remove(fromPosition);
        listData.add(toPosition, model);
        notifyItemMoved(fromPosition, toPosition);
    }


}
