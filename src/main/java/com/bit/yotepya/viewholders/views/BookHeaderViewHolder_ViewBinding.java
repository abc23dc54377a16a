package com.bit.yotepya.viewholders.views;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bit.yotepya.R;
import com.bit.yotepya.StringDecoder;

public class BookHeaderViewHolder_ViewBinding implements Unbinder {
  private BookHeaderViewHolder target;

  @UiThread
  public BookHeaderViewHolder_ViewBinding(BookHeaderViewHolder target, View source) {
    this.target = target;

    target.tvBookName = Utils.findRequiredViewAsType(source, R.id.tv_item_book_header_name, StringDecoder.decode(""), TextView.class);
    target.tvSeeAll = Utils.findRequiredViewAsType(source, R.id.tv_see_all, StringDecoder.decode(""), TextView.class);
    target.rvBookHeader = Utils.findRequiredViewAsType(source, R.id.rv_item_book_header, StringDecoder.decode(""), RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException(StringDecoder.decode(""));
    this.target = null;

    target.tvBookName = null;
    target.tvSeeAll = null;
    target.rvBookHeader = null;
  }
}
