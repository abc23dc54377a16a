package com.bit.yotepya.viewholders.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bit.yotepya.R;
import com.bit.yotepya.StringDecoder;

/**
 * Assigns the holder's view fields from a row and releases them on unbind.
 */
public class BookItemSeeAllBookByCategoryViewHolder_ViewBinding implements Unbinder {
  private BookItemSeeAllBookByCategoryViewHolder target;

  @UiThread
  public BookItemSeeAllBookByCategoryViewHolder_ViewBinding(BookItemSeeAllBookByCategoryViewHolder target,
      View source) {
    this.target = target;

    // Throws if an id is missing from source or its view is of another class.
    target.ivBookItem = Utils.findRequiredViewAsType(source, R.id.book_thumb_iv, StringDecoder.decode(""), ImageView.class);
    target.tvSeriesTitle = Utils.findRequiredViewAsType(source, R.id.txt_series_title, StringDecoder.decode(""), TextView.class);
    target.tvEpisodeTitle = Utils.findRequiredViewAsType(source, R.id.txt_episode_title, StringDecoder.decode(""), TextView.class);
    target.tvViewCount = Utils.findRequiredViewAsType(source, R.id.txt_view_count, StringDecoder.decode(""), TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookItemSeeAllBookByCategoryViewHolder target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException(StringDecoder.decode(""));
    this.target = null;

    target.ivBookItem = null;
    target.tvSeriesTitle = null;
    target.tvEpisodeTitle = null;
    target.tvViewCount = null;
  }
}
