/*
 * Binds MainActivity's view fields to views looked up by id, and clears them again. The
 * constructor does every lookup at once. Each required view is found in the source hierarchy and
 * cast to its field's type, so the activity's content view must already be set. unbind() detaches
 * the target before nulling the fields, so a binding can be cleared only once.
 */
package com.telneno.thairadioplusplus.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telneno.thairadioplusplus.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.wang.avi.AVLoadingIndicatorView;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; it becomes null after unbind(), which is how a second
   * unbind() is detected.
   */
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's content can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.vpMain = Utils.findRequiredViewAsType(source, R.id.vpMain, "field 'vpMain'", ViewPager.class);
    target.viewpagertab = Utils.findRequiredViewAsType(source, R.id.viewpagertab, "field 'viewpagertab'", SmartTabLayout.class);
    target.imgCover = Utils.findRequiredViewAsType(source, R.id.imgCover, "field 'imgCover'", ImageView.class);
    target.textViewRadioTitle = Utils.findRequiredViewAsType(source, R.id.text_view_radio_title, "field 'textViewRadioTitle'", TextView.class);
    target.textViewRadioDetail = Utils.findRequiredViewAsType(source, R.id.text_view_radio_detail, "field 'textViewRadioDetail'", TextView.class);
    target.textViewRadioFrequency = Utils.findRequiredViewAsType(source, R.id.text_view_radio_frequency, "field 'textViewRadioFrequency'", TextView.class);
    target.textViewRadioTime = Utils.findRequiredViewAsType(source, R.id.text_view_radio_time, "field 'textViewRadioTime'", TextView.class);
    target.imgControlMedia = Utils.findRequiredViewAsType(source, R.id.imgControlMedia, "field 'imgControlMedia'", ImageView.class);
    target.dragView = Utils.findRequiredViewAsType(source, R.id.dragView, "field 'dragView'", LinearLayout.class);
    target.slidingLayout = Utils.findRequiredViewAsType(source, R.id.sliding_layout, "field 'slidingLayout'", SlidingUpPanelLayout.class);
    target.imgCoverDetail = Utils.findRequiredViewAsType(source, R.id.imgCoverDetail, "field 'imgCoverDetail'", ImageView.class);
    target.textViewRadioTitleDetail = Utils.findRequiredViewAsType(source, R.id.text_view_radio_titleDetail, "field 'textViewRadioTitleDetail'", TextView.class);
    target.textViewRadioDetailDetail = Utils.findRequiredViewAsType(source, R.id.text_view_radio_detailDetail, "field 'textViewRadioDetailDetail'", TextView.class);
    target.textViewRadioDetailFrequency = Utils.findRequiredViewAsType(source, R.id.text_view_radio_detailFrequency, "field 'textViewRadioDetailFrequency'", TextView.class);
    target.textViewRadioDetailTime = Utils.findRequiredViewAsType(source, R.id.text_view_radio_detailTime, "field 'textViewRadioDetailTime'", TextView.class);
    target.imgPrev = Utils.findRequiredViewAsType(source, R.id.imgPrev, "field 'imgPrev'", ImageView.class);
    target.imgPlayPause = Utils.findRequiredViewAsType(source, R.id.imgPlayPause, "field 'imgPlayPause'", ImageView.class);
    target.imgNext = Utils.findRequiredViewAsType(source, R.id.imgNext, "field 'imgNext'", ImageView.class);
    target.contentPlay = Utils.findRequiredViewAsType(source, R.id.content_play, "field 'contentPlay'", LinearLayout.class);
    // mPlaybackIndicator is bound as a plain ImageView, so the layout's player_playback_indicator
    // view must be an ImageView or a subclass.
    target.mPlaybackIndicator = Utils.findRequiredViewAsType(source, R.id.player_playback_indicator, "field 'mPlaybackIndicator'", ImageView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'rvList'", RecyclerView.class);
    target.tvBadge = Utils.findRequiredViewAsType(source, R.id.tvBadge, "field 'tvBadge'", TextView.class);
    target.avi = Utils.findRequiredViewAsType(source, R.id.avi, "field 'avi'", AVLoadingIndicatorView.class);
    // Last lookup; once the constructor returns, each of the 24 bound fields is non-null.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the field can be cleared before the views are, while the local still
    // names the activity.
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means any later unbind() hits the check above and throws instead of
    // running twice.
    this.target = null;

    // Drops the activity's references to all 24 views so they are not held after unbinding.
    target.vpMain = null;
    target.viewpagertab = null;
    target.imgCover = null;
    target.textViewRadioTitle = null;
    target.textViewRadioDetail = null;
    target.textViewRadioFrequency = null;
    target.textViewRadioTime = null;
    target.imgControlMedia = null;
    target.dragView = null;
    target.slidingLayout = null;
    target.imgCoverDetail = null;
    target.textViewRadioTitleDetail = null;
    target.textViewRadioDetailDetail = null;
    target.textViewRadioDetailFrequency = null;
    target.textViewRadioDetailTime = null;
    target.imgPrev = null;
    target.imgPlayPause = null;
    target.imgNext = null;
    target.contentPlay = null;
    target.mPlaybackIndicator = null;
    target.rvList = null;
    target.tvBadge = null;
    target.avi = null;
    target.container = null;
  }
}
