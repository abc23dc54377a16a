package app.adapters;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import holders.BaseViewHolder;

/**
 * Baseclass for list adapters.
 *
 * @param <T> the type of viewholder to use.
 * @param <W> Type of model objects
 */
public abstract class BaseListAdapter<T extends BaseViewHolder<W>, W> extends RecyclerView.Adapter<T> {
    /**
     * Starts empty so getItemCount() and appendItems() work before setItems() is called.
     */
    private List<W> items = new ArrayList<>();

    BaseListAdapter() {
    }

    /**
     * Adds to the current list of items without replacing it as done in the {@link BaseListAdapter#setItems(List)}
     * method.
     *
     * @param items the items to append to the existing items
     */
    public void appendItems(List<W> items) {
        // Adds to whatever list setItems() last stored, so that list must be mutable.
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull T holder, int position) {
        holder.bind(items.get(position));
    }

    public void setItems(List<W> items) {
        // Keeps the caller's list itself, so later changes the caller makes to it show up here.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
