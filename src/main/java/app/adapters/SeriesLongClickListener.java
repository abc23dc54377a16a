/*
 * On any long press of a series row, shows the shared action dialog with the buy section hidden
 * and the delete button visible. Delete goes to SeriesDeleteClickListener with the pressed
 * position. The dialog is stored through setActionDialog so the delete listener can cancel it.
 * Unlike the episode version, no activity or bought check is made.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bit.yotepya.R;

import app.config.AppUtils;
import app.config.OnItemSelectListener;

class SeriesLongClickListener implements OnItemSelectListener {
    final EpisodeAdapter adapter;

    SeriesLongClickListener(EpisodeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemSelect(View view, int position) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());

        LayoutInflater inflater = (LayoutInflater) view.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.bought_item_dialog, null);
        RelativeLayout delete = dialogView.findViewById(R.id.btnDelete);
        Button buy = dialogView.findViewById(R.id.btnBuy);
        TextView txt_price = dialogView.findViewById(R.id.txt_price);
        TextView txt_confirm_txt = dialogView.findViewById(R.id.txt_confirm_txt);
        RelativeLayout buyRL = dialogView.findViewById(R.id.buy_layout);
        buyRL.setVisibility(View.GONE);
        delete.setVisibility(View.VISIBLE);
        // The typefaces are applied to the buy views even though the buy section is hidden.
        if (EpisodeAdapter.prefsOf(adapter).getBoolean("isUnicode", true)) {
            buy.setTypeface(AppUtils.getTypeface(EpisodeAdapter.activityOf(adapter).getApplicationContext()));
            txt_price.setTypeface(AppUtils.getTypeface(EpisodeAdapter.activityOf(adapter)));
            txt_confirm_txt.setTypeface(AppUtils.getTypeface(EpisodeAdapter.activityOf(adapter).getApplicationContext()));
            buy.setTypeface(AppUtils.getTypeface(EpisodeAdapter.activityOf(adapter)));
        }
        delete.setOnClickListener(new SeriesDeleteClickListener(this, position));
        builder.setView(dialogView);
        EpisodeAdapter.setActionDialog(adapter, builder.create());
        EpisodeAdapter.actionDialogOf(adapter).show();
    }
}
