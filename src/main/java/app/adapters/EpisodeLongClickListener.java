/*
 * Shows the action dialog on a long press, but only in the bought and rent lists and only for rows
 * that are both bought and downloaded. The dialog hides the buy section, shows delete, and wires
 * delete and share to listeners that keep the row position. It is stored in the adapter so those
 * listeners can cancel it.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;

import com.bit.yotepya.R;
import com.bit.yotepya.activities.BoughtEpisodesActivity;
import com.bit.yotepya.activities.RentEpisodesActivity;

import app.config.OnItemSelectListener;

class EpisodeLongClickListener implements OnItemSelectListener {
    final EpisodeAdapter adapter;

    EpisodeLongClickListener(EpisodeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemSelect(View view, int position) {
        // In any other activity a long press does nothing.
        if (EpisodeAdapter.activityOf(adapter) instanceof BoughtEpisodesActivity || EpisodeAdapter.activityOf(adapter) instanceof RentEpisodesActivity) {

            // Only a downloaded, bought episode has a local file to delete or a purchase to share,
            // so any other row gets no dialog.
            if (EpisodeAdapter.episodesOf(adapter).get(position).isBought() && EpisodeAdapter.episodesOf(adapter).get(position).getDownloaded() == 1) {

                final AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());

                LayoutInflater inflater = (LayoutInflater) view.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View dialogView = inflater.inflate(R.layout.bought_item_dialog, null);
                View deleteRL = dialogView.findViewById(R.id.btnDelete);
                View shareRL = dialogView.findViewById(R.id.btnShare);
                RelativeLayout buyRL = dialogView.findViewById(R.id.buy_layout);
                buyRL.setVisibility(View.GONE);
                deleteRL.setVisibility(View.VISIBLE);
                deleteRL.setOnClickListener(new EpisodeDeleteClickListener(this, position));
                shareRL.setOnClickListener(new EpisodeShareClickListener(this, position));
                builder.setView(dialogView);
                EpisodeAdapter.setActionDialog(adapter, builder.create());
                EpisodeAdapter.actionDialogOf(adapter).show();
            }
        }
    }
}
