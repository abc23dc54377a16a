package app.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.config.OnItemClickListener;
import app.config.OnItemSelectListener;

/**
 * A row that reports taps and long presses with its adapter position.
 */
public abstract class ItemViewHolder extends RecyclerView.ViewHolder {

    public ItemViewHolder(View itemView) {
        super(itemView);
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time and can be RecyclerView.NO_POSITION (-1) while
                // the row is being removed or laid out.
                listener.onItemClick(v, getAdapterPosition());
            }
        });
    }

    public void setOnItemSelectListener(final OnItemSelectListener listener) {
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onItemSelect(v, getAdapterPosition());
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
    }
}
