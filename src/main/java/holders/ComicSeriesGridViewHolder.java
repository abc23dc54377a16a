package holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bit.yotepya.R;

/**
 * One series in a grid (layout comic_series_grid_item).
 */
public class ComicSeriesGridViewHolder extends RecyclerView.ViewHolder {
    public TextView title, description;
    public ImageView thumbnail;

    /**
     * Subclasses inflate other layouts, which need these three ids or the fields stay null.
     */
    public ComicSeriesGridViewHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.txt_series_title);
        description = itemView.findViewById(R.id.txt_description);
        thumbnail = itemView.findViewById(R.id.img_thumb);
    }
}
