package holders;

import android.view.View;
import android.widget.TextView;

import com.bit.yotepya.R;

/**
 * One series in a list (layout comic_series_list_item), with its episode count.
 */
public class ComicSeriesListViewHolder extends ComicSeriesGridViewHolder {
    public TextView episodes;

    public ComicSeriesListViewHolder(View itemView) {
        // The parent's lookups run on this list layout too.
        super(itemView);
        episodes = itemView.findViewById(R.id.txt_episodes);
    }
}
