package app.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bit.yotepya.R;

/**
 * One episode in a list (layout comic_episode_list_item): its price or state, and the download
 * progress.
 */
public class EpisodeViewHolder extends ItemViewHolder {
    public TextView title, date, downloadCount, status;
    public ImageView thumbnail;
    public View downloadIcon, rentIcon;
    public ProgressBar progressBar;

    /**
     * Any id absent from the layout leaves its field null, and binding code must then skip it.
     */
    public EpisodeViewHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.txt_episode_title);
        date = itemView.findViewById(R.id.txt_date);
        // downloadCount is bound to txt_view_count.
        downloadCount = itemView.findViewById(R.id.txt_view_count);
        status = itemView.findViewById(R.id.txt_status);
        thumbnail = itemView.findViewById(R.id.img_thumb);
        downloadIcon = itemView.findViewById(R.id.img_download);
        rentIcon = itemView.findViewById(R.id.img_rent);
        progressBar = itemView.findViewById(R.id.progress_bar);
    }
}
