package app.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bit.yotepya.R;

/**
 * One episode in a grid (layout comic_episode_grid_item).
 */
public class GridEpisodeViewHolder extends ItemViewHolder {
    public TextView seriesTitle, title, downloadCount;
    public ImageView thumbnail;

    /**
     * A view id missing from comic_episode_grid_item leaves its field null.
     */
    public GridEpisodeViewHolder(View itemView) {
        super(itemView);
        seriesTitle = itemView.findViewById(R.id.txt_series_title);
        title = itemView.findViewById(R.id.txt_episode_title);
        // downloadCount is bound to txt_view_count here too.
        downloadCount = itemView.findViewById(R.id.txt_view_count);
        thumbnail = itemView.findViewById(R.id.img_thumb);
    }
}
