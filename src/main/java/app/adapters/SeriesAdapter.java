/*
 * Shows a list of series in one of three layouts, chosen once by the code passed to the
 * constructor: 12 for grid items, 21 for list items and 691 for small items. onCreateViewHolder
 * inflates the layout for that code. onBindViewHolder casts the holder to the matching type and
 * hands it to the bind method for that layout. Each bind method fills the texts, loads the image
 * with Glide, and sets a click handler that opens SeriesDetailActivity with the series id and
 * rent. setSeries and updateSeries replace the list and clearSeries empties it, each followed by a
 * full refresh.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bit.yotepya.R;
import com.bit.yotepya.activities.SeriesDetailActivity;
import com.bit.yotepya.gmodel.Series;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import app.config.AppUtils;

import holders.ComicSeriesGridViewHolder;
import holders.ComicSeriesListViewHolder;
import holders.ProgressViewHolder;
import holders.SeriesSmallViewHolder;

public class SeriesAdapter extends RecyclerView.Adapter {
    private ArrayList<Series> series;
    /**
     * The layout code is fixed for the adapter's lifetime, so every row uses the same layout.
     */
    private int layoutType;
    private Context context;
    private SharedPreferences prefs;

    public SeriesAdapter(Context context, int layoutType) {
        this.context = context;
        this.layoutType = layoutType;
        prefs = context.getSharedPreferences("yotepya", Context.MODE_PRIVATE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        // The switch reads layoutType, not viewType, so the holder type depends only on the
        // constructor argument.
        switch (layoutType){
            case 12:{
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comic_series_grid_item,
                        parent, false);
                holder = new ComicSeriesGridViewHolder(view);
                break;
            }
            case 21:{
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comic_series_list_item,
                        parent, false);
                holder = new ComicSeriesListViewHolder(view);
                break;
            }
            case 691:{
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.series_grid_small_item,
                        parent, false);
                holder = new SeriesSmallViewHolder(view);
                break;
            }

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A ProgressViewHolder only gets an indeterminate spinner, and no series is read for it.
        if (holder instanceof ProgressViewHolder){
            ProgressViewHolder progressViewHolder = (ProgressViewHolder) holder;
            progressViewHolder.progressBar.setIndeterminate(true);
        }else{
            // A null entry in the list leaves the holder as it was, with no new text, image or
            // click handler.
            Series item = series.get(position);
            if (item != null) {
                switch (layoutType){
                    case 12:{
                        bindGridItem((ComicSeriesGridViewHolder) holder, item);
                        break;
                    }
                    case 21:{
                        bindListItem((ComicSeriesListViewHolder) holder, item);
                        break;
                    }
                    case 691:{
                        bindSmallItem((SeriesSmallViewHolder) holder, item);
                        break;
                    }
                }

            }
        }

    }

    /**
     * The grid item loads getThumbnail rather than getPhoto and shows the title and description,
     * with no episode count.
     */
    private void bindGridItem(ComicSeriesGridViewHolder holder, Series series) {

        if (prefs.getBoolean("isUnicode", true)) {
            holder.title.setTypeface(AppUtils.getTypeface(context));
            holder.description.setTypeface(AppUtils.getTypeface(context));
        }
        // The default thumbnail shows while loading and stays if the load fails.
        Glide.with(context)
                .load(series.getThumbnail())
                .placeholder(R.drawable.default_series_detail_thumb)
                .error(R.drawable.default_series_detail_thumb)
                .into(holder.thumbnail);
        holder.title.setText(series.getTitle());
        holder.description.setText(series.getDescription());
        series.getEpisodes();

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SeriesDetailActivity.class);
                intent.putExtra("series_id", String.valueOf(series.getIdx()));
                intent.putExtra("rent", series.getRent());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }
    /**
     * The list item loads getPhoto and shows the title, the description and an episode count such
     * as "12 Episodes".
     */
    private void bindListItem(ComicSeriesListViewHolder holder, Series series) {

        if (prefs.getBoolean("isUnicode", true)) {
            holder.title.setTypeface(AppUtils.getTypeface(context));
            holder.description.setTypeface(AppUtils.getTypeface(context));
        }
        Glide.with(context)
                .load(series.getPhoto())
                .placeholder(R.drawable.default_series_detail_thumb)
                .error(R.drawable.default_series_detail_thumb)
                .into(holder.thumbnail);
        holder.title.setText(series.getTitle());
        holder.description.setText(series.getDescription());
        holder.episodes.setText(series.getEpisodes() + " Episodes");

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SeriesDetailActivity.class);
                intent.putExtra("series_id", String.valueOf(series.getIdx()));
                intent.putExtra("rent", series.getRent());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    /**
     * The small item shows only the title and episode count, and only the title gets the
     * "isUnicode" typeface.
     */
    private void bindSmallItem(SeriesSmallViewHolder holder, Series series) {

        if (prefs.getBoolean("isUnicode", true)) {
            holder.title.setTypeface(AppUtils.getTypeface(context));
        }
        Glide.with(context)
                .load(series.getPhoto())
                .placeholder(R.drawable.default_series_photo)
                .error(R.drawable.default_series_photo)
                .into(holder.thumbnail);
        holder.title.setText(series.getTitle());
        holder.episodes.setText(series.getEpisodes() + " Episodes");

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SeriesDetailActivity.class);
                intent.putExtra("series_id", String.valueOf(series.getIdx()));
                intent.putExtra("rent", series.getRent());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Before setSeries or updateSeries the list is null and the adapter shows nothing.
        return series == null ? 0 : series.size();
    }

    /**
     * The caller's list itself is kept rather than copied, so later changes the caller makes show
     * up on the next refresh.
     */
    public void setSeries(ArrayList<Series> series){
        this.series = series;
        notifyDataSetChanged();
    }

    public void clearSeries(){
        // This empties the list object shared with the caller, so it requires that setSeries or
        // updateSeries was called first.
        this.series.clear();
        notifyDataSetChanged();
    }

    /**
     * This does the same as setSeries: it swaps in the caller's list and redraws every row.
     */
    public void updateSeries(ArrayList<Series> series){
        this.series = series;
        notifyDataSetChanged();
    }
}
