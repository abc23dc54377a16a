/*
 * Handles the delete button in the series long-press dialog. It cancels the action dialog and
 * shows a confirmation that quotes the series title. Yes goes through SeriesDeleteConfirmListener
 * to deleteSeriesEpisodes, which removes every stored episode of that series from the database and
 * disk but only the tapped row from the list.
 */
package app.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bit.yotepya.R;

import app.config.AppUtils;

class SeriesDeleteClickListener implements View.OnClickListener {
    final SeriesLongClickListener longClickListener;
    final int position;

    SeriesDeleteClickListener(SeriesLongClickListener longClickListener, int position) {
        this.longClickListener = longClickListener;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        EpisodeAdapter.actionDialogOf(longClickListener.adapter).cancel();

        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext(), R.style.Theme_AppCompat_Light_Dialog);

        LayoutInflater inflater = (LayoutInflater) view.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.delete_dialog, null);
        TextView txtDelete = dialogView.findViewById(R.id.txtDelete);
        if (EpisodeAdapter.prefsOf(longClickListener.adapter).getBoolean("isUnicode", true)) {
            txtDelete.setTypeface(AppUtils.getTypeface(EpisodeAdapter.activityOf(longClickListener.adapter)));
        }
        // The confirmation quotes the series title rather than the episode title, since the whole
        // series is removed.
        txtDelete.setText("\"" + EpisodeAdapter.episodesOf(longClickListener.adapter).get(position).getSeries_title() + "\" " + EpisodeAdapter.activityOf(longClickListener.adapter).getResources().getString(R.string.confirm_delete));
        builder.setView(dialogView);
        builder.setPositiveButton("Yes", new SeriesDeleteConfirmListener(this));
        builder.setNegativeButton("No", null);
        builder.create().show();
    }
}
