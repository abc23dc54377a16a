/*
 * A ViewModel with no members beyond those it inherits.
 */
package app.series;

import androidx.lifecycle.ViewModel;

public class SeriesListViewModel extends ViewModel {

}
