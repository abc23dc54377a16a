package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bit.yotepya.R;
import com.bit.yotepya.gmodel.Series;

import listeners.ItemListener;

import viewholders.HomeSeriesViewHolder;

/**
 * Series items for the home screen; it uses the same item layout as SeriesGridAdapter.
 */
public class HomeSeriesAdapter extends BaseListAdapter<HomeSeriesViewHolder, Series> {

    private Context context;
    private ItemListener listener;

    public HomeSeriesAdapter(Context context, ItemListener listener) {
        this.context = context;
        this.listener = listener;
    }


    @NonNull
    @Override
    public HomeSeriesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflate the layout view
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Create the view
        View view = inflater.inflate(R.layout.comic_episode_grid_item_home, parent, false);
        // Create a new ViewHolder object and pass the view.
        return new HomeSeriesViewHolder(context,view, listener);
    }
}
