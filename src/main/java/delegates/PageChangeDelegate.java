package delegates;

/**
 * Implemented by Main: each tab reports which page it shows, where it came from, and its title.
 */
public interface PageChangeDelegate {
    /**
     * Called by a tab when the page it shows changes.
     */
    void onPageChanged(int page, String from, String title);
}
