package listeners;

import com.bit.yotepya.gmodel.Category;

/**
 * Told which category's "see all" was tapped.
 */
public interface CategoryClickListener {
    /**
     * Receives the whole tapped category, not just its id.
     */
    void onCategoryClick(Category category);
}
