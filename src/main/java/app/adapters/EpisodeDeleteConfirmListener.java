/*
 * On Yes, deletes the file, database row and list entry of the episode at the position held by the
 * delete click listener.
 */
package app.adapters;

import android.content.DialogInterface;

class EpisodeDeleteConfirmListener implements DialogInterface.OnClickListener {
    final EpisodeDeleteClickListener deleteClickListener;

    EpisodeDeleteConfirmListener(EpisodeDeleteClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        EpisodeAdapter.deleteEpisodeAt(deleteClickListener.longClickListener.adapter, deleteClickListener.position);
    }
}
