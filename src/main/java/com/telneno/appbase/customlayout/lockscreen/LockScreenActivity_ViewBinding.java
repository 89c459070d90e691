/*
 * Binds the lock screen activity's fifteen view fields to views looked up by resource id, and
 * clears them again. One constructor searches from the activity window's decor view, the other
 * from any root view; either way the layout must already be inflated into that root. Each lookup
 * checks that the view exists and has the declared type, and the quoted field name appears in the
 * error raised when it does not. unbind may run once per binding and nulls every bound field so
 * the activity no longer holds its views.
 */
package com.telneno.appbase.customlayout.lockscreen;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telneno.thairadioplusplus.R;
import com.romainpiel.shimmer.ShimmerTextView;

public class LockScreenActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private LockScreenActivity target;

  public LockScreenActivity_ViewBinding(LockScreenActivity target) {
    // The decor view is the top of the window's hierarchy, so any id in the content layout can be
    // found beneath it.
    this(target, target.getWindow().getDecorView());
  }

  public LockScreenActivity_ViewBinding(LockScreenActivity target, View source) {
    this.target = target;

    target.stvSwipe = Utils.findRequiredViewAsType(source, R.id.stv_swipe, "field 'stvSwipe'", ShimmerTextView.class);
    target.textViewRadioTitleDetail = Utils.findRequiredViewAsType(source, R.id.text_view_radio_titleDetail, "field 'textViewRadioTitleDetail'", TextView.class);
    target.textViewRadioDetailDetail = Utils.findRequiredViewAsType(source, R.id.text_view_radio_detailDetail, "field 'textViewRadioDetailDetail'", TextView.class);
    target.textViewRadioDetailTime = Utils.findRequiredViewAsType(source, R.id.text_view_radio_detailTime, "field 'textViewRadioDetailTime'", TextView.class);
    target.playerPlaybackIndicator = Utils.findRequiredViewAsType(source, R.id.player_playback_indicator, "field 'playerPlaybackIndicator'", ImageView.class);
    target.imgPrev = Utils.findRequiredViewAsType(source, R.id.imgPrev, "field 'imgPrev'", ImageView.class);
    target.imgPlayPause = Utils.findRequiredViewAsType(source, R.id.imgPlayPause, "field 'imgPlayPause'", ImageView.class);
    target.imgNext = Utils.findRequiredViewAsType(source, R.id.imgNext, "field 'imgNext'", ImageView.class);
    target.imgCoverDetail = Utils.findRequiredViewAsType(source, R.id.imgCoverDetail, "field 'imgCoverDetail'", ImageView.class);
    target.dragView = Utils.findRequiredViewAsType(source, R.id.drag_view, "field 'dragView'", RelativeLayout.class);
    target.imgMenu = Utils.findRequiredViewAsType(source, R.id.imgMenu, "field 'imgMenu'", ImageView.class);
    target.slideToUnlock = Utils.findRequiredViewAsType(source, R.id.slideToUnlock, "field 'slideToUnlock'", SlideToUnlock.class);
    target.adsViewFacebook = Utils.findRequiredViewAsType(source, R.id.adsViewFacebook, "field 'adsViewFacebook'", LinearLayout.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.cardView, "field 'cardView'", CardView.class);
    target.imgFirstLock = Utils.findRequiredViewAsType(source, R.id.img_first_lock, "field 'imgFirstLock'", ImageView.class);
  }

  @Override
  public void unbind() {
    LockScreenActivity target = this.target;
    // A second call fails here instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding drops its reference to the activity even if a later
    // step throws.
    this.target = null;

    target.stvSwipe = null;
    target.textViewRadioTitleDetail = null;
    target.textViewRadioDetailDetail = null;
    target.textViewRadioDetailTime = null;
    target.playerPlaybackIndicator = null;
    target.imgPrev = null;
    target.imgPlayPause = null;
    target.imgNext = null;
    target.imgCoverDetail = null;
    target.dragView = null;
    target.imgMenu = null;
    target.slideToUnlock = null;
    target.adsViewFacebook = null;
    target.cardView = null;
    target.imgFirstLock = null;
  }
}
