package app.adapters;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter for fragments that have a title.
 */
public class TitledFragmentPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Fragments and titles are added in pairs, so the same index gives a page and its title.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    public TitledFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Adds a fragment to the adapter.
     *
     * @param fragment the fragment
     * @param title    the page title
     */
    public void addFragment(Fragment fragment, String title) {
        // Both lists must grow together so getPageTitle() matches getItem().
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public int getCount() {
        // The page count comes from the fragments list alone; titles are assumed to keep pace.
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
