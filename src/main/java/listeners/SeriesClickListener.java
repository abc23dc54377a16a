package listeners;

import com.bit.yotepya.gmodel.Series;

/**
 * Told which series was tapped in a series list.
 */
public interface SeriesClickListener {
    /**
     * Receives the series bound to the tapped row at tap time.
     */
    void onSeriesClick(Series series);
}
