package com.bit.yotepya.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bit.yotepya.R;
import com.bit.yotepya.StringDecoder;

public class SeeAllBookByCategoryAdapter$AllBookByCategory_ViewBinding implements Unbinder {
  private SeeAllBookByCategoryAdapter$AllBookByCategory target;

  @UiThread
  public SeeAllBookByCategoryAdapter$AllBookByCategory_ViewBinding(SeeAllBookByCategoryAdapter$AllBookByCategory target,
      View source) {
    this.target = target;

    target.ivBookItem = Utils.findRequiredViewAsType(source, R.id.book_thumb_iv, StringDecoder.decode(""), ImageView.class);
    target.tvSeriesTitle = Utils.findRequiredViewAsType(source, R.id.txt_series_title, StringDecoder.decode(""), TextView.class);
    target.tvEpisodeTitle = Utils.findRequiredViewAsType(source, R.id.txt_episode_title, StringDecoder.decode(""), TextView.class);
    target.tvViewCount = Utils.findRequiredViewAsType(source, R.id.txt_view_count, StringDecoder.decode(""), TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SeeAllBookByCategoryAdapter$AllBookByCategory target = this.target;
    if (target == null) throw new IllegalStateException(StringDecoder.decode(""));
    this.target = null;

    target.ivBookItem = null;
    target.tvSeriesTitle = null;
    target.tvEpisodeTitle = null;
    target.tvViewCount = null;
  }
}
