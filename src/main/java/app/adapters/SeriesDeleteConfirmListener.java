/*
 * On Yes, removes the stored episodes of the series at the held position, along with their files,
 * and that one list row.
 */
package app.adapters;

import android.content.DialogInterface;

class SeriesDeleteConfirmListener implements DialogInterface.OnClickListener {
    final SeriesDeleteClickListener deleteClickListener;

    SeriesDeleteConfirmListener(SeriesDeleteClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        EpisodeAdapter.deleteSeriesEpisodesAt(deleteClickListener.longClickListener.adapter, deleteClickListener.position);
    }
}
