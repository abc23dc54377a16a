/*
 * Shows characters as collapsible section headers, each followed by its series rows while
 * expanded. setData stores the character and series lists and resets the row table and section
 * states. getItemCount rebuilds a flat table that maps each adapter position to a Row, either a
 * header with a character index or a series row with an index into the series list.
 * getItemViewType, onBindViewHolder, isCollapsed and toggleSection all look rows up by position in
 * that table, so it must be rebuilt before they run. The series list is read as all series in
 * character order, with each character's getSeries() giving how many belong to it.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bit.yotepya.R;
import com.bit.yotepya.activities.SeriesDetailActivity;
import com.bit.yotepya.gmodel.Character;
import com.bit.yotepya.gmodel.Series;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import app.config.AppUtils;

import holders.CharacterHeaderViewHolder;
import holders.SeriesSmallViewHolder;

/**
 * Header holders receive this adapter as their CollapseListener and call isCollapsed and
 * toggleSection with their own adapter position.
 */
public class CharacterSeriesAdapter extends RecyclerView.Adapter implements CharacterHeaderViewHolder.CollapseListener {

    private Context context;
    private ArrayList<Character> characters;
    private ArrayList<Series> series;
    private SharedPreferences prefs;
    /**
     * Maps an adapter position to its Row. It is filled by getItemCount, not by setData.
     */
    private SparseArray<Row> rows;
    /**
     * Maps a character index to its section state: 1 is expanded, and 0 is collapsed. An absent
     * key reads as 0, so every section starts collapsed.
     */
    private SparseIntArray collapsedSections;

    public CharacterSeriesAdapter(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("yotepya", Context.MODE_PRIVATE);
    }

    @Override
    public int getItemViewType(int position) {
        // Any type other than 1 counts as a series row, matching the else branch in
        // onCreateViewHolder.
        return rows.get(position).getType() == 1 ? 1 : 2;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // If the row table and the data lists fall out of step, a toast asks for a refresh and the
        // row stays unbound instead of crashing.
        try{
            int viewType = getItemViewType(position);
            Row realRow = rows.get(position);
            if (viewType == 2){
                bindSeriesRow(holder, realRow);
            }else {
                bindCharacterHeader(holder, position, realRow);

            }
        }catch (IndexOutOfBoundsException e){
            Toast.makeText(context, "Something went wrong. swipe down to refresh", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

    }

    private void bindCharacterHeader(RecyclerView.ViewHolder holder, int position, Row realRow) {
        // The header's text comes from the Row's character index, not from the adapter position.
        int section = realRow.getIndex();
        CharacterHeaderViewHolder c = (CharacterHeaderViewHolder) holder;
        c.nameText.setText(characters.get(section).getName());
        // The "isUnicode" preference defaults to true, and in that case the typeface from AppUtils
        // is applied.
        if (prefs.getBoolean("isUnicode", true)) {
            c.nameText.setTypeface(AppUtils.getTypeface(context));
        }
        if (isCollapsed(position)) {
            c.container.setBackgroundResource(R.color.grey200);
            c.nameText.setCompoundDrawablesWithIntrinsicBounds(null, null, c.collapsedIcon, null);
        } else {
            c.container.setBackgroundResource(R.color.white);
            c.nameText.setCompoundDrawablesWithIntrinsicBounds(null, null, c.expandedIcon, null);
        }
    }

    private void bindSeriesRow(RecyclerView.ViewHolder holder, Row realRow) {
        // The index points into the full series list, so series of collapsed sections before this
        // one are already counted in it.
        int seriesIndex = realRow.getIndex();

        SeriesSmallViewHolder h = (SeriesSmallViewHolder) holder;
        if (prefs.getBoolean("isUnicode", true)) {
            h.title.setTypeface(AppUtils.getTypeface(context));
            h.episodes.setTypeface(AppUtils.getTypeface(context));
        }
        h.title.setText(series.get(seriesIndex).getTitle());
        h.episodes.setText(series.get(seriesIndex).getEpisodes() + " Episodes");
        Glide.with(context)
                .load(series.get(seriesIndex).getPhoto())
                .placeholder(R.drawable.default_series_photo)
                .into(h.thumbnail);

        // The click listener is replaced on every bind, so a recycled holder always opens the
        // series it now shows.
        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SeriesDetailActivity.class);
                intent.putExtra("series_id", String.valueOf(series.get(seriesIndex).getIdx()));
                intent.putExtra("rent", series.get(seriesIndex).getRent());
                // The new-task flag lets startActivity run even when the stored context is not an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public boolean isCollapsed(int position) {
        // The position must be that of a header row, whose Row index is a character index.
        int index = rows.get(position).getIndex();
        // A value of 0 means "collapsed": its series rows are not listed, and the header shows
        // collapsedIcon.
        return collapsedSections.get(index) == 0;
    }

    @Override
    public void toggleSection(int position) {
        // Expanding inserts the section's series rows right after its header, and collapsing
        // removes them. For example, a header at position 4 with 3 series has rows 5 to 7 inserted
        // or removed. The state flips before the notify call, so the item count the RecyclerView
        // reads next already reflects the change.
        int index = rows.get(position).getIndex();
        int size = characters.get(index).getSeries();
        if (collapsedSections.get(index) == 0) {
            collapsedSections.put(index, 1);
            notifyItemRangeInserted(position + 1, size);
        } else {
            collapsedSections.put(index, 0);
            notifyItemRangeRemoved(position + 1, size);
        }
        // The header is drawn again with its new icon and background.
        notifyItemChanged(position);
    }

    public void setData(ArrayList<Character> characters, ArrayList<Series> series) {
        // A null argument is ignored and the adapter keeps showing its previous data.
        if (characters != null && series != null) {
            this.characters = characters;
            this.series = series;
            // CharacterHead + Series
            rows = new SparseArray<Row>(series.size() + characters.size());
            // A fresh SparseIntArray collapses every section each time new data arrives.
            collapsedSections = new SparseIntArray(characters.size());
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        int rowCount = 0;
        if (characters != null && series != null) {
            int seriesCount = 0;
            // The table is rebuilt from scratch on each call, using the current section states.
            rows.clear();
            for (int i = 0; i < characters.size(); i++) {
                rows.put(rowCount, new Row(i, 1));
                rowCount++;
                int size = characters.get(i).getSeries();
                if (collapsedSections.get(i) != 0) {
                    for (int j = 0; j < size; j++) {
                        // rowCount - (i + 1) counts the series rows already listed (rows so far
                        // minus headers), and seriesCount adds the series skipped in collapsed
                        // sections. For example, if character 0 is collapsed with 2 series and
                        // character 1 is expanded with 3, character 1's header sits at row 1 and
                        // its series rows get indices 2 - 2 + 2 = 2, then 3 and 4.
                        rows.put(rowCount, new Row(rowCount - (i + 1) + seriesCount, 2));
                        rowCount++;
                    }
                } else {
                    // A collapsed section lists no series rows, but its count still moves later
                    // indices past its series.
                    seriesCount += size;
                }
            }

        }
        // The count stays 0 until setData has supplied both lists.
        return rowCount;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.character_header_view,
                    parent, false);
            holder = new CharacterHeaderViewHolder(view, this);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.series_grid_small_item,
                    parent, false);
            holder = new SeriesSmallViewHolder(view);
        }
        return holder;
    }

    /**
     * A Row of type 1 holds an index into characters, and a Row of type 2 holds an index into
     * series.
     */
    public class Row {
        private int index;
        private int type;

        public Row(int index, int type) {
            this.index = index;
            this.type = type;
        }

        public int getIndex() {
            return index;
        }

        public int getType() {
            return type;
        }
    }


}
