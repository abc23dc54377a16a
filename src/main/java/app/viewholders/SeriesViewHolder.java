package app.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bit.yotepya.R;

/**
 * One series of stored episodes (layout comic_episode_series_item).
 */
public class SeriesViewHolder extends ItemViewHolder {
    public TextView seriesTitle, description;
    public ImageView thumbnail;

    /**
     * A view id missing from comic_episode_series_item leaves its field null.
     */
    public SeriesViewHolder(View itemView) {
        super(itemView);
        seriesTitle = itemView.findViewById(R.id.txt_series_title);
        description = itemView.findViewById(R.id.txt_description);
        thumbnail = itemView.findViewById(R.id.img_thumb);
    }
}
