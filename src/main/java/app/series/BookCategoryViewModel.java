/*
 * An empty ViewModel that holds no state; its constructor does nothing.
 */
package app.series;

import androidx.lifecycle.ViewModel;

public class BookCategoryViewModel extends ViewModel {

    public BookCategoryViewModel() {

    }
}
