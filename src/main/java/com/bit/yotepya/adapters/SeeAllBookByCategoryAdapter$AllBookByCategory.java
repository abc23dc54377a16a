package com.bit.yotepya.adapters;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bit.yotepya.R;
import holders.BaseViewHolder;

public abstract class SeeAllBookByCategoryAdapter$AllBookByCategory extends BaseViewHolder {
    @BindView(R.id.book_thumb_iv)
    ImageView ivBookItem;
    @BindView(R.id.txt_series_title)
    TextView tvSeriesTitle;
    @BindView(R.id.txt_episode_title)
    TextView tvEpisodeTitle;
    @BindView(R.id.txt_view_count)
    TextView tvViewCount;

    protected SeeAllBookByCategoryAdapter$AllBookByCategory() {
        super(null);
    }
}
