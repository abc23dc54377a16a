/*
 * Shows a list of Category items, each drawn by a BookHeaderViewHolder. Storing the items and
 * binding them by position come from BaseListAdapter, through setItems or appendItems. This class
 * only builds the holders.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bit.yotepya.R;
import com.bit.yotepya.gmodel.Category;

import listeners.CategoryClickListener;
import listeners.SeriesClickListener;

import com.bit.yotepya.viewholders.views.BookHeaderViewHolder;

public class CategoryHeaderAdapter extends BaseListAdapter<BookHeaderViewHolder, Category> {
    private Context context;
    private SeriesClickListener listener;
    private CategoryClickListener headerListener;

    public CategoryHeaderAdapter(Context context, SeriesClickListener listener, CategoryClickListener headerListener) {
        this.context = context;
        this.listener = listener;
        this.headerListener = headerListener;
    }

    @NonNull
    @Override
    public BookHeaderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflater uses the parent's context, while the holder receives the context given to
        // the constructor. Every holder shares the same two listeners: one for series clicks and
        // one for clicks on the category header.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Create the view
        View view = inflater.inflate(R.layout.view_item_book_header, parent, false);
        // Create a new ViewHolder object and pass the view.
        return new BookHeaderViewHolder(context, view, listener, headerListener);
    }
}
