package holders;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.bit.yotepya.R;

/**
 * A row that shows only a loading spinner.
 */
public class ProgressViewHolder extends RecyclerView.ViewHolder {
    public ProgressBar progressBar;

    public ProgressViewHolder(View itemView) {
        super(itemView);
        // Null if the row's layout has no progress_bar id.
        progressBar = itemView.findViewById(R.id.progress_bar);
    }
}
