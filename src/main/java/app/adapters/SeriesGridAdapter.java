/*
 * Shows Series items in the same grid item layout as the home list, but drawn by a
 * BookItemSeeAllBookByCategoryViewHolder. Storing the items and binding them by position come from
 * BaseListAdapter.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bit.yotepya.R;
import com.bit.yotepya.gmodel.Series;

import listeners.SeriesClickListener;

import com.bit.yotepya.viewholders.views.BookItemSeeAllBookByCategoryViewHolder;

public class SeriesGridAdapter extends BaseListAdapter<BookItemSeeAllBookByCategoryViewHolder, Series>{

    private Context context;
    private SeriesClickListener listener;

    public SeriesGridAdapter(Context context, SeriesClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Each holder gets the inflated view, the adapter's context and the shared click listener, in
     * that order, while the inflater uses the parent's context.
     */
    @NonNull
    @Override
    public BookItemSeeAllBookByCategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflate the layout view
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Create the view
        View view = inflater.inflate(R.layout.comic_episode_grid_item_home, parent, false);
        // Create a new ViewHolder object and pass the view.
        return new BookItemSeeAllBookByCategoryViewHolder(view, context, listener);
    }
}
