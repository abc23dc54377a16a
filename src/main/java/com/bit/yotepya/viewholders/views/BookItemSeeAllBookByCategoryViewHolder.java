package com.bit.yotepya.viewholders.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bit.yotepya.R;
import com.bit.yotepya.StringDecoder;
import com.bit.yotepya.gmodel.Series;
import listeners.SeriesClickListener;
import app.config.AppUtils;
import holders.BaseViewHolder;
import com.bumptech.glide.Glide;

public class BookItemSeeAllBookByCategoryViewHolder extends BaseViewHolder<Series> {
    private final String TAG = BookItemSeeAllBookByCategoryViewHolder.class.getSimpleName();

    @BindView(R.id.book_thumb_iv)
    ImageView ivBookItem;
    @BindView(R.id.txt_series_title)
    TextView tvSeriesTitle;
    @BindView(R.id.txt_episode_title)
    TextView tvEpisodeTitle;
    @BindView(R.id.txt_view_count)
    TextView tvViewCount;

    private SharedPreferences prefs;

    private Context context;
    private SeriesClickListener listener;

    public BookItemSeeAllBookByCategoryViewHolder(@NonNull View itemView, Context context,
                                                   SeriesClickListener listener) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        // Preferences are fetched once per holder; bind reads the font flag from them each time.
        prefs = context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
        this.context = context;
        this.listener = listener;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void bind(Series series) {
        // A null or empty photo skips the load and shows the default image.
        if (!TextUtils.isEmpty(series.getPhoto())) {
            Glide.with(context)
                    .load(series.getPhoto())
                    .placeholder(R.drawable.default_episode)
                    .error(R.drawable.default_episode)
                    .into(ivBookItem);
        } else {
            // A recycled cell drops the image of the series it showed before.
            Glide.with(context).clear(ivBookItem);
            // Clearing first cancels a pending load that could otherwise land on this row after
            // the default is set.
            ivBookItem.setImageResource(R.drawable.default_episode);
            Log.i(TAG, StringDecoder.decode("") + series.getPhoto());
        }

        // A flag never stored counts as true, so the app typeface is applied by default.
        if (prefs.getBoolean(StringDecoder.decode(""), true)) {
            tvSeriesTitle.setTypeface(AppUtils.getTypeface(context));
            tvEpisodeTitle.setTypeface(AppUtils.getTypeface(context));
        }

        tvSeriesTitle.setText(series.getTitle());
        tvEpisodeTitle.setText(series.getEpisodes() + StringDecoder.decode(""));

        // Set on every bind, so a recycled row opens the series it shows now.
        ivBookItem.setOnClickListener(view -> listener.onSeriesClick(series));
    }
}
