/*
 * Attaches the views of one inflated detail row to the fields of a DetailListAdapter.ViewHolder,
 * and later detaches them. The constructor is reached through ButterKnife.bind in the holder's
 * constructor. It resolves every field from the row view by id in a single pass. unbind clears the
 * fields and the target reference. The pair is therefore used as one bind followed by at most one
 * unbind.
 */
package com.telneno.thairadioplusplus.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telneno.thairadioplusplus.R;

public class DetailListAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being filled in. It is set to null by unbind, and that null is how a repeated unbind
     * is detected.
     */
    private DetailListAdapter.ViewHolder target;

    /**
     * source is the row's root view. Every field must be found inside it, or construction fails
     * before the holder can be used.
     */
    public DetailListAdapter$ViewHolder_ViewBinding(DetailListAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent from the row layout or if the view is not of the
        // given class. The quoted field name goes into that error message. A layout change that
        // drops or retypes one of these views therefore fails here, when the holder is created.
        target.adsView = Utils.findRequiredViewAsType(source, R.id.adsView, "field 'adsView'", LinearLayout.class);
        target.cardAddFav = Utils.findRequiredViewAsType(source, R.id.card_add_fav, "field 'cardAddFav'", CardView.class);
        target.contentFav = Utils.findRequiredViewAsType(source, R.id.contentFav, "field 'contentFav'", LinearLayout.class);
        target.cardShare = Utils.findRequiredViewAsType(source, R.id.card_share, "field 'cardShare'", CardView.class);
        target.textViewFavourite = Utils.findRequiredViewAsType(source, R.id.text_view_favourite, "field 'textViewFavourite'", TextView.class);
        target.contentShare = Utils.findRequiredViewAsType(source, R.id.contentShare, "field 'contentShare'", LinearLayout.class);
        target.contentNews = Utils.findRequiredViewAsType(source, R.id.contentNews, "field 'contentNews'", LinearLayout.class);
        target.cardSetup = Utils.findRequiredViewAsType(source, R.id.card_setup, "field 'cardSetup'", CardView.class);
        target.contentAutoSleep = Utils.findRequiredViewAsType(source, R.id.contentAutoSleep, "field 'contentAutoSleep'", LinearLayout.class);
        target.contentRating = Utils.findRequiredViewAsType(source, R.id.content_rating, "field 'contentRating'", LinearLayout.class);
        target.contentAnotherApp = Utils.findRequiredViewAsType(source, R.id.content_another_app, "field 'contentAnotherApp'", LinearLayout.class);
        target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layoutRoot, "field 'layoutRoot'", LinearLayout.class);
        target.rvListNews = Utils.findRequiredViewAsType(source, R.id.rvListNews, "field 'rvListNews'", RecyclerView.class);
        target.rvListRecApp = Utils.findRequiredViewAsType(source, R.id.rvListRecApp, "field 'rvListRecApp'", RecyclerView.class);
        target.imgStar01 = Utils.findRequiredViewAsType(source, R.id.imgStar01, "field 'imgStar01'", ImageView.class);
        target.imgStar02 = Utils.findRequiredViewAsType(source, R.id.imgStar02, "field 'imgStar02'", ImageView.class);
        target.imgStar03 = Utils.findRequiredViewAsType(source, R.id.imgStar03, "field 'imgStar03'", ImageView.class);
        target.imgStar04 = Utils.findRequiredViewAsType(source, R.id.imgStar04, "field 'imgStar04'", ImageView.class);
        target.imgStar05 = Utils.findRequiredViewAsType(source, R.id.imgStar05, "field 'imgStar05'", ImageView.class);
    }

    @Override
    public void unbind() {
        // The target is read and cleared before any field is touched. A second call then hits the
        // null check and throws instead of passing silently.
        DetailListAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears each view reference set in the constructor, so none of the row's views stays
        // reachable through this holder.
        target.adsView = null;
        target.cardAddFav = null;
        target.contentFav = null;
        target.cardShare = null;
        target.textViewFavourite = null;
        target.contentShare = null;
        target.contentNews = null;
        target.cardSetup = null;
        target.contentAutoSleep = null;
        target.contentRating = null;
        target.contentAnotherApp = null;
        target.layoutRoot = null;
        target.rvListNews = null;
        target.rvListRecApp = null;
        target.imgStar01 = null;
        target.imgStar02 = null;
        target.imgStar03 = null;
        target.imgStar04 = null;
        target.imgStar05 = null;
    }
}
