package com.bit.yotepya.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.BindView;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bit.yotepya.R;
import com.bit.yotepya.StringDecoder;
import holders.BaseViewHolder;

/**
 * Only a container for the row holder type and its view binding.
 */
public class SeeAllBookByCategoryAdapter {

    public abstract static class AllBookByCategory extends BaseViewHolder {
        @BindView(R.id.book_thumb_iv)
        ImageView ivBookItem;
        @BindView(R.id.txt_series_title)
        TextView tvSeriesTitle;
        @BindView(R.id.txt_episode_title)
        TextView tvEpisodeTitle;
        @BindView(R.id.txt_view_count)
        TextView tvViewCount;

        protected AllBookByCategory() {
            super(null);
        }
    }

    /**
     * Fills the holder's view fields from an inflated row and empties them again on unbind.
     */
    public static class AllBookByCategory_ViewBinding implements Unbinder {
        private AllBookByCategory target;

        @UiThread
        public AllBookByCategory_ViewBinding(AllBookByCategory target,
                View source) {
            this.target = target;

            // findRequiredViewAsType throws when the id is absent from source or its view is not
            // of the given class.
            target.ivBookItem = Utils.findRequiredViewAsType(source, R.id.book_thumb_iv, StringDecoder.decode(""), ImageView.class);
            target.tvSeriesTitle = Utils.findRequiredViewAsType(source, R.id.txt_series_title, StringDecoder.decode(""), TextView.class);
            target.tvEpisodeTitle = Utils.findRequiredViewAsType(source, R.id.txt_episode_title, StringDecoder.decode(""), TextView.class);
            target.tvViewCount = Utils.findRequiredViewAsType(source, R.id.txt_view_count, StringDecoder.decode(""), TextView.class);
        }

        @Override
        @CallSuper
        public void unbind() {
            AllBookByCategory target = this.target;
            // A second unbind throws, because target is cleared on the first call.
            if (target == null) throw new IllegalStateException(StringDecoder.decode(""));
            this.target = null;

            // Dropping the views lets the row's view tree be collected while the holder lives on.
            target.ivBookItem = null;
            target.tvSeriesTitle = null;
            target.tvEpisodeTitle = null;
            target.tvViewCount = null;
        }
    }
}
