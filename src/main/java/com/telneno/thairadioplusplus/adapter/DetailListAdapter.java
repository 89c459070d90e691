/*
 * Drives a RecyclerView of station-detail rows. Every row inflates the same layout, and a
 * DetailModel's type decides which section is shown: ad, favourite toggle, share, sleep timer,
 * rating stars or recommended apps. Callers supply rows through addListAll or animateTo, and the
 * station and app data shared by all rows through addListItem and addListRec. Each bind reads that
 * shared state at bind time. Click handlers write to AppPref, send analytics, start intents or
 * call into MainActivity. Several of them change a row's type or flag and then call
 * notifyDataSetChanged, so the row rebinds in its new state.
 */
package com.telneno.thairadioplusplus.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telneno.appbase.AppPref;
import com.telneno.appbase.AppSetting;
import com.telneno.appbase.base.BaseAppCompatActivity;
import com.telneno.appbase.util.Logg;
import com.telneno.thairadioplusplus.R;
import com.telneno.thairadioplusplus.activity.MainActivity;
import com.telneno.thairadioplusplus.dialog.DialogUtils;
import com.telneno.thairadioplusplus.listener.CallBackDialog;
import com.telneno.thairadioplusplus.listener.OnTabDetailItemListener;
import com.telneno.thairadioplusplus.model.DetailModel;
import com.telneno.thairadioplusplus.model.ListModel;
import com.telneno.thairadioplusplus.model.NewsModel;
import com.telneno.thairadioplusplus.model.RecAppModel;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.formats.AdManagerAdViewOptions;
import com.google.android.gms.ads.formats.OnAdManagerAdViewLoadedListener;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;

public class DetailListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row list that getItemCount, onBind and the animate helpers index into. Positions captured by
     * click handlers refer to it as it was at bind time.
     */
    private ArrayList<DetailModel> listData;
    /**
     * Station shown by every row. It starts as an empty ListModel so the title lookup in onBind
     * works before addListItem is called.
     */
    private ListModel itemDetail;
    private ArrayList<NewsModel> itemNews;
    private ArrayList<RecAppModel> itemRecApps;
    private final LayoutInflater mLayoutInflater;
    Activity mActivity;
    private OnTabDetailItemListener OnTabDetailItemListener;
    /**
     * Adapter-wide, not per row. Only the first bind of an ad row in this adapter's life returns
     * early, and every later ad-row bind starts a load.
     */
    private boolean isJustloaded = true;
    /**
     * Set by the first bind of a visible recommended-apps row. After that, the nested list is
     * never built again, so a list passed to addListRec later is not handed to the nested adapter.
     */
    private boolean isLoadRec = false;

    // Native banner
    @Nullable
    private NativeAd nativeAd;
    private static final String AD_MANAGER_AD_UNIT_ID = "/6499/example/native";

    public DetailListAdapter(Activity mActivity) {
        this.mActivity = mActivity;
        mLayoutInflater = LayoutInflater.from(mActivity);
        listData = new ArrayList<>();
        itemDetail = new ListModel();
    }

    /**
     * Replaces the row list with a copy of the argument's entries, keeping the caller's list apart
     * from the adapter's. The final notifyDataSetChanged makes every row rebind.
     */
    public void addListAll(ArrayList<DetailModel> listData) {
        this.listData.clear();
        for (int i = 0; i < listData.size(); i++) {
            this.listData.add(this.listData.size(), listData.get(i));
            notifyItemInserted(this.listData.size());
        }
        notifyDataSetChanged();
    }

    public void addListItem(ListModel itemDetail) {
        this.itemDetail = itemDetail;
        notifyDataSetChanged();
    }

    public void addListNews(ArrayList<NewsModel> itemNews) {
        this.itemNews = itemNews;
        notifyDataSetChanged();
    }

    public void addListRec(ArrayList<RecAppModel> itemRecApps) {
        this.itemRecApps = itemRecApps;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored. Every row uses inc_detail_row, and onBind shows or hides its
        // sections.
        return new ViewHolder(mLayoutInflater.inflate(R.layout.inc_detail_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Content is bound first, then the row click. The click is attached only when a listener
        // was set, so without one the root keeps any handler from an earlier bind.
        ViewHolder viewHolder = getHolder(holder);
        viewHolder.onBind(position);
        if (OnTabDetailItemListener != null) {
            viewHolder.setOnTabDetailItemListener(position, OnTabDetailItemListener);
        }
    }

    private ViewHolder getHolder(RecyclerView.ViewHolder holder) {
        return (ViewHolder) holder;
    }

    @Override
    public int getItemCount() {
        return listData == null ? 0 : listData.size();
    }

    /**
     * Applies to rows bound after this call. Rows already bound keep their earlier handler until
     * they are rebound.
     */
    public void setOnTabDetailItemListener(OnTabDetailItemListener l) {
        OnTabDetailItemListener = l;
    }

    /**
     * Turns the current list into models with per-item notifications: removals, then additions,
     * then moves, matching items by DetailModel.equals. Example: current [A, B, C] and new [C, A].
     * The removal drops B, giving [A, C], and there are no additions. Moves walk the new list from
     * the end, so A moves from 0 to 1, giving [C, A], and C is then already at 0.
     */
    public void animateTo(ArrayList<DetailModel> models) {
        applyAndAnimateRemovals(models);
        applyAndAnimateAdditions(models);
        applyAndAnimateMovedlistData(models);
    }

    private void applyAndAnimateRemovals(ArrayList<DetailModel> newModels) {
        // Walks backwards so that removing index i does not shift the indexes still to be checked.
        for (int i = listData.size() - 1; i >= 0; i--) {
            final DetailModel model = listData.get(i);
            if (!newModels.contains(model)) {
                removeItem(i);
            }
        }
    }

    private void applyAndAnimateAdditions(ArrayList<DetailModel> newModels) {
        // Each missing model is inserted at its index in the new list, in ascending order. The
        // items before it are then already in place.
        for (int i = 0, count = newModels.size(); i < count; i++) {
            final DetailModel model = newModels.get(i);
            if (!listData.contains(model)) {
                addItem(i, model);
            }
        }
    }

    private void applyAndAnimateMovedlistData(ArrayList<DetailModel> newModels) {
        for (int toPosition = newModels.size() - 1; toPosition >= 0; toPosition--) {
            final DetailModel model = newModels.get(toPosition);
            final int fromPosition = listData.indexOf(model);
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition);
            }
        }
    }

    public DetailModel removeItem(int position) {
        final DetailModel model = listData.remove(position);
        notifyItemRemoved(position);
        return model;
    }

    public void addItem(int position, DetailModel model) {
        listData.add(position, model);
        notifyItemInserted(position);
    }

    public void moveItem(int fromPosition, int toPosition) {
        // Removes and then inserts, so toPosition is an index in the list after the removal.
        // notifyItemMoved reports the same pair.
        final DetailModel model = listData.remove(fromPosition);
        listData.add(toPosition, model);
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is its own view type, so RecyclerView reuses a holder only for the same
        // position. A holder's views keep state from that position's earlier binds, such as click
        // handlers and a loaded ad.
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.adsView)
        LinearLayout adsView;
        @BindView(R.id.card_add_fav)
        CardView cardAddFav;
        @BindView(R.id.contentFav)
        LinearLayout contentFav;
        @BindView(R.id.card_share)
        CardView cardShare;
        @BindView(R.id.text_view_favourite)
        TextView textViewFavourite;
        @BindView(R.id.contentShare)
        LinearLayout contentShare;
        @BindView(R.id.contentNews)
        LinearLayout contentNews;
        @BindView(R.id.card_setup)
        CardView cardSetup;
        @BindView(R.id.contentAutoSleep)
        LinearLayout contentAutoSleep;
        @BindView(R.id.content_rating)
        LinearLayout contentRating;
        @BindView(R.id.content_another_app)
        LinearLayout contentAnotherApp;
        @BindView(R.id.layoutRoot)
        LinearLayout layoutRoot;
        @BindView(R.id.rvListNews)
        RecyclerView rvListNews;
        @BindView(R.id.rvListRecApp)
        RecyclerView rvListRecApp;
        @BindView(R.id.imgStar01)
        ImageView imgStar01;
        @BindView(R.id.imgStar02)
        ImageView imgStar02;
        @BindView(R.id.imgStar03)
        ImageView imgStar03;
        @BindView(R.id.imgStar04)
        ImageView imgStar04;
        @BindView(R.id.imgStar05)
        ImageView imgStar05;

        ViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields through DetailListAdapter$ViewHolder_ViewBinding.
            ButterKnife.bind(this, itemView);
        }

        private void onBind(final int position) {
            final DetailModel model = listData.get(position);

            // Empty when the station or its rendered title is missing. It is used as the analytics
            // label in the click handlers below.
            final String title = (itemDetail.getTitle() != null && itemDetail.getTitle().getRendered() != null) ? itemDetail.getTitle().getRendered() : "";

            // Hides the ad slot for non-ad rows and when the activity reports ad-free. mActivity
            // must be a BaseAppCompatActivity, or the cast throws.
            if (!model.getType().equals(DetailModel.TYPE_ADS_GOOGLE) || ((BaseAppCompatActivity) mActivity).mAdFree) {
                adsView.setVisibility(View.GONE);
            } else if (isJustloaded) {
                // The first ad row bind skips the rest of the row setup
                isJustloaded = false;
                // Returning also skips the favourite, share, sleep, rating and recommended-app
                // setup. Those sections keep the layout's declared visibility until the row is
                // bound again.
                return;
            } else {
                // One loader accepts either a native ad or an Ad Manager banner of the two listed
                // sizes, and whichever arrives replaces the contents of adsView. Each later bind
                // of this row starts a new load.
                AdLoader.Builder builder = new AdLoader.Builder(mActivity, "/00000000/native_ad_unit_placeholder");
                builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
                        // You must call destroy on old ads when you are done with them, otherwise you will have a memory leak.
                        if (nativeAd != null) {
                            nativeAd.destroy();
                        }
                        // nativeAd is shared by all holders. A native load in one row therefore
                        // destroys the ad last stored by any row.
                        nativeAd = unifiedNativeAd;
                        // Inflated without a parent, then added to adsView at the end, once all
                        // assets are set.
                        NativeAdView adView = (NativeAdView) mActivity.getLayoutInflater().inflate(R.layout.ad_admob, null);

                        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
                        adView.setBodyView(adView.findViewById(R.id.contentad_body));
                        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
                        adView.setIconView(adView.findViewById(R.id.contentad_logo));
                        adView.setPriceView(adView.findViewById(R.id.ad_price));
                        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
                        adView.setStoreView(adView.findViewById(R.id.ad_store));
                        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

                        // Some assets are guaranteed to be in every NativeAd.
                        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

                        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
                        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());

                        // Optional assets are hidden when the ad lacks them, so no empty field is
                        // shown.
                        if (nativeAd.getBody() == null) {
                            adView.getBodyView().setVisibility(View.GONE);
                        } else {
                            adView.getBodyView().setVisibility(View.VISIBLE);
                            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
                        }

                        if (nativeAd.getCallToAction() == null) {
                            adView.getCallToActionView().setVisibility(View.GONE);
                        } else {
                            adView.getCallToActionView().setVisibility(View.VISIBLE);
                            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
                        }

                        if (nativeAd.getIcon() == null) {
                            adView.getIconView().setVisibility(View.GONE);
                        } else {
                            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                            adView.getIconView().setVisibility(View.VISIBLE);
                        }

                        if (nativeAd.getPrice() == null) {
                            adView.getPriceView().setVisibility(View.GONE);
                        } else {
                            adView.getPriceView().setVisibility(View.VISIBLE);
                            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
                        }

                        if (nativeAd.getStore() == null) {
                            adView.getStoreView().setVisibility(View.GONE);
                        } else {
                            adView.getStoreView().setVisibility(View.VISIBLE);
                            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
                        }

                        if (nativeAd.getStarRating() == null) {
                            adView.getStarRatingView().setVisibility(View.GONE);
                        } else {
                            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
                            adView.getStarRatingView().setVisibility(View.VISIBLE);
                        }

                        if (nativeAd.getAdvertiser() == null) {
                            adView.getAdvertiserView().setVisibility(View.GONE);
                        } else {
                            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
                            adView.getAdvertiserView().setVisibility(View.VISIBLE);
                        }

                        // This method tells the Google Mobile Ads SDK that you have finished populating your
                        // native ad view with this native ad.
                        adView.setNativeAd(nativeAd);

                        // Video callbacks are registered only when the media has video. The end
                        // callback does nothing beyond the default.
                        VideoController vc = nativeAd.getMediaContent().getVideoController();

                        if (vc.hasVideoContent()) {
                            // Create a new VideoLifecycleCallbacks object and pass it to the VideoController. The
                            // VideoController will call methods on this object when events occur in the video
                            // lifecycle.
                            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                                @Override
                                public void onVideoEnd() {
                                    super.onVideoEnd();
                                }
                            });
                        }

                        // Clearing first keeps at most one ad in the slot, since repeated binds
                        // load again.
                        adsView.removeAllViews();
                        adsView.addView(adView);
                        adsView.setVisibility(View.VISIBLE);
                    }
                }).forAdManagerAdView(new OnAdManagerAdViewLoadedListener() {
                    @Override
                    public void onAdManagerAdViewLoaded(AdManagerAdView adManagerAdView) {
                        // Show the banner.
                        Logg.d("Native Banner loaded.");
                        // A banner arriving destroys the native ad held in the shared field before
                        // taking the slot.
                        if (nativeAd != null) {
                            nativeAd.destroy();
                        }

                        adsView.removeAllViews();
                        adsView.addView(adManagerAdView);
                        adsView.setVisibility(View.VISIBLE);
                    }
                }, AdSize.BANNER, AdSize.MEDIUM_RECTANGLE)
                        .withAdListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                Logg.d("Native Banner load failed.");
                            }
                        })
                        .withAdManagerAdViewOptions(
                                new AdManagerAdViewOptions.Builder()
                                        .build()
                        )
                        .build();

                // Native video starts muted. These options apply to native ads only.
                VideoOptions videoOptions =
                        new VideoOptions.Builder()
                                .setStartMuted(true)
                                .build();

                NativeAdOptions adOptions =
                        new NativeAdOptions.Builder()
                                .setVideoOptions(videoOptions)
                                .build();

                builder.withNativeAdOptions(adOptions);
                builder.withAdManagerAdViewOptions(new AdManagerAdViewOptions.Builder()
                        .build());
                // Load failures are ignored here, and adsView is left as it was.
                AdLoader adLoader = builder.withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                    }
                }).build();

                adLoader.loadAd(new AdManagerAdRequest.Builder().build());
            }

            // One section serves both favourite states. TYPE_FAVOURITE shows the add label and
            // TYPE_FAVOURITED the remove label. Each click flips the type and rebinds, so the
            // label follows.
            if (model.getType().equals(DetailModel.TYPE_FAVOURITE) || model.getType().equals(DetailModel.TYPE_FAVOURITED)) {
                contentFav.setVisibility(View.VISIBLE);
                if (model.getType().equals(DetailModel.TYPE_FAVOURITE)) {
                    textViewFavourite.setText(mActivity.getString(R.string.text_detail_fav_button_add));
                    cardAddFav.setOnClickListener(view -> {

                        AppSetting.sendAnalyticsEvent(mActivity.getString(R.string.player_station_stats), mActivity.getString(R.string.player_favorite), title);

                        // Read-modify-write of the stored favourites: the station is appended and
                        // the whole list is saved again.
                        ArrayList<ListModel> listFav = AppPref.get.listFav();
                        listFav.add(itemDetail);
                        AppPref.put.listFav(listFav);

                        // position was captured at bind time. The rebind reads this new type and
                        // switches the row to the remove label.
                        listData.get(position).setType(DetailModel.TYPE_FAVOURITED);
                        notifyDataSetChanged();
                    });
                } else {
                    textViewFavourite.setText(mActivity.getString(R.string.text_detail_fav_button_remove));
                    cardAddFav.setOnClickListener(view -> {
                        ArrayList<ListModel> listFav = AppPref.get.listFav();
                        // Removes only the first stored entry whose id matches the station's id,
                        // then saves. If nothing matches, the list is saved unchanged.
                        for (int index = 0; index < listFav.size(); index++) {
                            if (itemDetail.getId() == listFav.get(index).getId()) {
                                listFav.remove(index);
                                break;
                            }
                        }
                        AppPref.put.listFav(listFav);

                        listData.get(position).setType(DetailModel.TYPE_FAVOURITE);
                        notifyDataSetChanged();
                    });
                }
            } else {
                contentFav.setVisibility(View.GONE);
            }
            if (model.getType().equals(DetailModel.TYPE_SHARE)) {
                contentShare.setVisibility(View.VISIBLE);

                cardShare.setOnClickListener(view -> {

                    AppSetting.sendAnalyticsEvent(mActivity.getString(R.string.player_station_stats), mActivity.getString(R.string.player_share), title);

                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, mActivity.getString(R.string.app_name));
                    // Shares the station link after a fixed Thai prefix, with a Thai chooser
                    // title.
                    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "ฟังวิทยุ " + itemDetail.getLink());
                    mActivity.startActivity(Intent.createChooser(sharingIntent, "แชร์วิทยุที่คุณชื่นชอบ"));
                });
            } else {
                contentShare.setVisibility(View.GONE);
            }
            // The news section is hidden for every row type.
            contentNews.setVisibility(View.GONE);
            if (model.getType().equals(DetailModel.TYPE_SLEEP)) {
                contentAutoSleep.setVisibility(View.VISIBLE);

                cardSetup.setOnClickListener(view -> {

                    AppSetting.sendAnalyticsEvent(mActivity.getString(R.string.player_station_stats), mActivity.getString(R.string.player_sleep), title);

                    // mActivity must be a MainActivity for the timer calls in this callback.
                    DialogUtils.getTimeDialog(mActivity, new CallBackDialog() {
                        @Override
                        public void onAccept(String text) {
                            super.onAccept(text);

                            // An empty result only stops the timer. Any other text stops it and
                            // then starts a new one from Long.valueOf(text). The dialog must
                            // therefore return a number, or NumberFormatException is thrown.
                            if (text.equals("")) { // cancel
                                ((MainActivity) mActivity).stopTime();
                            } else {
                                ((MainActivity) mActivity).stopTime();
                                ((MainActivity) mActivity).handleMenuSleepTimerClick(Long.valueOf(text));
                            }
                        }

                        @Override
                        public void onCancel(String text) {
                            super.onCancel(text);
                        }
                    });
                });
            } else {
                contentAutoSleep.setVisibility(View.GONE);
            }
            // The rating section shows only while its model's show flag is set. onClickRateStar
            // clears that flag, so after one tap the section hides on rebind.
            if (model.getType().equals(DetailModel.TYPE_RATE) && model.isShow()) {
                contentRating.setVisibility(View.VISIBLE);
                imgStar01.setOnClickListener(view -> onClickRateStar(view, position));
                imgStar02.setOnClickListener(view -> onClickRateStar(view, position));
                imgStar03.setOnClickListener(view -> onClickRateStar(view, position));
                imgStar04.setOnClickListener(view -> onClickRateStar(view, position));
                imgStar05.setOnClickListener(view -> onClickRateStar(view, position));
            } else {
                contentRating.setVisibility(View.GONE);
            }

            if (itemRecApps != null && itemRecApps.size() > 0 && model.getType().equals(DetailModel.TYPE_REC)) {
                contentAnotherApp.setVisibility(View.VISIBLE);

                if (!isLoadRec) {
                    isLoadRec = true;
                    rvListRecApp.setHasFixedSize(true);
                    // Three-column grid for the recommended apps, built once with the list held at
                    // that time.
                    RecyclerView.LayoutManager mRecyclerLayoutManager = new GridLayoutManager(mActivity, 3);
                    rvListRecApp.setLayoutManager(mRecyclerLayoutManager);
                    RecAppListAdapter mRecAppListAdapter = new RecAppListAdapter(mActivity);
                    rvListRecApp.setAdapter(mRecAppListAdapter);
                    mRecAppListAdapter.addListAll(itemRecApps);
                    mRecAppListAdapter.setOnTabIFragmentItemListener((view, position1) -> {
                        // Opens the tapped app's store link. If no activity handles it, the error
                        // is only logged.
                        AppSetting.sendAnalyticsEvent(mActivity.getString(R.string.user_behavior), mActivity.getString(R.string.user_ourapp), itemRecApps.get(position1).getAcf().getTitle());
                        String link_playstore = itemRecApps.get(position1).getAcf().getLink_playstore();
                        try {
                            mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link_playstore)));
                        } catch (ActivityNotFoundException anfe) {
                            Logg.w("ActivityNotFoundException:= " + anfe);
                        }
                    });
                }
            } else {
                contentAnotherApp.setVisibility(View.GONE);
            }
        }

        private void setOnTabDetailItemListener(final int position, final OnTabDetailItemListener OnTabDetailItemListener) {
            // position is fixed at bind time, while the model passed to the listener is read from
            // listData when the click happens.
            layoutRoot.setOnClickListener(view -> {
                if (OnTabDetailItemListener != null) {
                    OnTabDetailItemListener.onTabItemListener(view, position, listData.get(position));
                }
            });
        }

        public void onClickRateStar(View v, int position) {
            // Stays 5 if the view is none of the five stars. Example: tapping imgStar03 gives 3,
            // sent as the analytics label "3".
            int mRatingScale = 5;
            int i = v.getId();
            if (i == R.id.imgStar01) {
                mRatingScale = 1;
            } else if (i == R.id.imgStar02) {
                mRatingScale = 2;
            } else if (i == R.id.imgStar03) {
                mRatingScale = 3;
            } else if (i == R.id.imgStar04) {
                mRatingScale = 4;
            } else if (i == R.id.imgStar05) {
                mRatingScale = 5;
            }

            AppSetting.sendAnalyticsEvent(mActivity.getString(R.string.user_behavior), mActivity.getString(R.string.user_rate), "" + mRatingScale);

            // Clearing the show flag before the rebind hides this row's rating section on its next
            // bind.
            listData.get(position).setShow(false);
            notifyDataSetChanged();

            onRatingPush(mRatingScale);
        }

        private void onRatingPush(int ratingScale) {
            // Ten slots are filled, but only the first five are read, and the first ratingScale
            // slots are true. For a rating of 3, stars one to three are selected and four and five
            // are cleared.
            boolean[] isFill = new boolean[10];
            for (int b = 0; b < isFill.length; b++) {
                if (b < ratingScale) {
                    isFill[b] = true;
                } else {
                    isFill[b] = false;
                }
            }
            imgStar01.setSelected(isFill[0]);
            imgStar02.setSelected(isFill[1]);
            imgStar03.setSelected(isFill[2]);
            imgStar04.setSelected(isFill[3]);
            imgStar05.setSelected(isFill[4]);
            String appPackageName = mActivity.getPackageName(); // getPackageName() from Context or Activity object
            // Tries the Play Store app URI first. It falls back to the web page when no activity
            // handles the market scheme.
            try {
                mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (android.content.ActivityNotFoundException anfe) {
                mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }
            // Stored after any tap, whatever rating was chosen.
            AppPref.put.isRate(true);
        }
    }
}
