package holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bit.yotepya.R;

/**
 * One series in a small grid (layout series_grid_small_item), with its episode count.
 */
public class SeriesSmallViewHolder extends RecyclerView.ViewHolder {
    public TextView title, episodes;
    public ImageView thumbnail;

    /**
     * Uses some of the same ids as the grid item. Any id missing from the layout leaves its field
     * null.
     */
    public SeriesSmallViewHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.txt_series_title);
        episodes = itemView.findViewById(R.id.txt_episodes);
        thumbnail = itemView.findViewById(R.id.img_thumb);
    }
}
