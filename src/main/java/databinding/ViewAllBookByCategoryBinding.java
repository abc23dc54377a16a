package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.bit.yotepya.R;

/**
 * View binding of layout view_all_book_by_category, as the view-binding build step would make it.
 */
public final class ViewAllBookByCategoryBinding {
    private final View root;
    public final RecyclerView recyclerView;
    public final ProgressBar loadingView;

    /**
     * Either view is null if the layout has no such id.
     */
    private ViewAllBookByCategoryBinding(View root) {
        this.root = root;
        recyclerView = root.findViewById(R.id.recycler_view);
        loadingView = root.findViewById(R.id.loading_view);
    }

    /**
     * With attachToParent true, inflate returns parent, so the lookups and getRoot use parent
     * instead.
     */
    public static ViewAllBookByCategoryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new ViewAllBookByCategoryBinding(inflater.inflate(R.layout.view_all_book_by_category, parent, attachToParent));
    }

    public View getRoot() {
        return root;
    }
}
