package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bit.yotepya.R;
import com.bit.yotepya.gmodel.Category;

import listeners.HeaderListener;
import listeners.ItemListener;

import viewholders.CategoryHeaderViewHolder;

/**
 * Header rows for categories; every holder gets the same context and both listeners.
 */
public class CategoryHeaderAdapter extends BaseListAdapter<CategoryHeaderViewHolder, Category> {
    private Context context;
    private ItemListener listener;
    private HeaderListener headerListener;

    public CategoryHeaderAdapter(Context context, ItemListener listener, HeaderListener headerListener) {
        this.context = context;
        this.listener = listener;
        this.headerListener = headerListener;
    }

    @NonNull
    @Override
    public CategoryHeaderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent's context is used to inflate; the stored context goes to the holder.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Create the view
        View view = inflater.inflate(R.layout.view_item_book_header, parent, false);
        // Create a new ViewHolder object and pass the view.
        return new CategoryHeaderViewHolder(context, view, listener, headerListener);
    }
}
