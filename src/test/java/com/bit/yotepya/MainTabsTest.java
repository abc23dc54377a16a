package com.bit.yotepya;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.bit.yotepya.gmodel.Episode;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.database.ComicDatabase;
import app.database.EpisodeDao;
import app.database.HomeItemDao;
import app.database.RentEpisodeStore;
import app.database.RentSeriesLatestDao;
import app.database.RentSliderStore;
import app.database.SeriesLatestDao;
import app.database.SliderStore;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MainTabsTest extends AppTest {
    private static final String PHONE = "959420000001";
    private Main main;

    /** A logged-in phone user who claimed today's gift runs Splash, which saves the config and opens Main. */
    private void openMain() {
        server.setBalance(logIn(PHONE), 700);
        prefs.edit().putInt("claimedDate", Calendar.getInstance().get(Calendar.DAY_OF_YEAR)).apply();
        main = start(Main.class, fetchConfig()).get();
    }

    private <T extends View> T view(int id) {
        return main.findViewById(id);
    }

    private int count(int listId) {
        RecyclerView list = view(listId);
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** The banner images the slider shows, in order. */
    private ViewGroup banners() {
        return (ViewGroup) ((ViewGroup) ((ViewGroup) view(R.id.slider)).getChildAt(0)).getChildAt(0);
    }

    private String title() {
        return main.getSupportActionBar().getTitle().toString();
    }

    private void tab(int id) {
        ((BottomNavigationView) view(R.id.bottom_navigation)).setSelectedItemId(id);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(id, nav().getCurrentDestination().getId());
    }

    private NavController nav() {
        return Navigation.findNavController(main, R.id.nav_host_fragment);
    }

    /** The next activity the app started, which must be the named one. */
    private Intent started(String activity) {
        Intent intent = nextStarted();
        assertEquals("com.bit.yotepya.activities." + activity, intent.getComponent().getClassName());
        return intent;
    }

    private static String latestDialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    private void goOffline() {
        shadowOf((ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void saleTabStoresAndShowsServerDataThenShowsStoredOnesOffline() {
        openMain();
        idleUntil(() -> count(R.id.rv_latest_episode) == 2 && count(R.id.series_list) == 6 && count(R.id.episode_list) == 6
                && banners().getChildCount() == 3);
        ComicDatabase db = YotePyaApplication.getInstance().getDataManager();
        assertEquals(3, new SliderStore(db).getActiveSliders().size());
        assertEquals(6, new HomeItemDao(db).getActiveEpisodes().size());
        assertEquals("Action", new SeriesLatestDao(db).getCategorizedSeries().get(0).getCategory_name());
        assertEquals(6, new SeriesLatestDao(db).getFreeSeries().size());
        assertEquals("Sale", title());

        goOffline();
        main = start(Main.class, new Intent()).get();
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        assertEquals(2, count(R.id.rv_latest_episode));
        assertEquals(6, count(R.id.series_list));
        assertEquals(6, count(R.id.episode_list));
        assertEquals(3, banners().getChildCount());
    }

    @Test
    public void saleTabTapsOpenBannersSeriesCategoryAndDailyEpisodes() {
        openMain();
        idleUntil(() -> banners().getChildCount() == 3 && count(R.id.rv_latest_episode) == 2);
        banners().getChildAt(0).performClick();
        assertEquals("GS004", started("EpisodeDetailActivity").getStringExtra("episode_uniq_idx"));
        banners().getChildAt(1).performClick();
        assertEquals("2", started("SeriesDetailActivity").getStringExtra("series_id"));

        RecyclerView actionRow = ((RecyclerView) view(R.id.rv_latest_episode)).getChildAt(0).findViewById(R.id.rv_item_book_header);
        idleUntil(() -> actionRow.getChildCount() == 2);
        actionRow.getChildAt(1).findViewById(R.id.book_thumb_iv).performClick();
        assertEquals("3", started("SeriesDetailActivity").getStringExtra("series_id"));

        view(R.id.txt_view_by_day).performClick();
        started("DailyEpisodesActivity");

        // The category screen joins Main's graph with the next issue: a plain fragment takes its place.
        main.getSupportFragmentManager().setFragmentFactory(new FragmentFactory() {
            @Override
            public Fragment instantiate(ClassLoader classLoader, String className) {
                return className.endsWith("ViewAllBookByCategoryFragment") ? new Fragment() : super.instantiate(classLoader, className);
            }
        });
        ((RecyclerView) view(R.id.rv_latest_episode)).getChildAt(1).findViewById(R.id.tv_see_all).performClick();
        assertEquals(R.id.all_book_by_cat, nav().getCurrentDestination().getId());
        assertEquals(2, nav().getCurrentBackStackEntry().getArguments().getInt("catId"));
        assertEquals("Legends", nav().getCurrentBackStackEntry().getArguments().getString("catName"));
    }

    @Test
    public void saleTabChecksAndFillsBalance() {
        openMain();
        view(R.id.btn_check_balance).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        assertEquals("Your balance is 700 Ks.", latestDialogText(android.R.id.message));
        assertEquals("700", prefs.getString("MYWZCREDIT", ""));

        view(R.id.btn_fill_balance).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.radio_group_amount) != null);
        assertEquals("Your balance : 700 Kyats", latestDialogText(R.id.balance_amount_tv));
    }

    @Test
    public void rentTabStoresAndShowsServerDataAndRentButtonOpensLanding() {
        openMain();
        tab(R.id.nav_rent);
        idleUntil(() -> count(R.id.rv_latest_episode) == 1 && count(R.id.series_list) == 2 && count(R.id.episode_list) == 5
                && banners().getChildCount() == 2);
        ComicDatabase db = YotePyaApplication.getInstance().getDataManager();
        assertEquals(2, new RentSliderStore(db).getActiveSliders().size());
        assertEquals(5, new RentEpisodeStore(db).getActiveEpisodes().size());
        assertEquals("Rent Picks", new RentSeriesLatestDao(db).getCategorizedSeries().get(0).getCategory_name());
        assertEquals("Rent", title());

        banners().getChildAt(0).performClick();
        Intent episode = started("EpisodeDetailActivity");
        assertEquals("MT001", episode.getStringExtra("episode_uniq_idx"));
        assertEquals(1, episode.getIntExtra("rent", 0));

        view(R.id.btn_rent_book).performClick();
        started("LandingActivity");
    }

    @Test
    public void rentTabRefusesOoredooAndItsSaleButtonGoesToSale() {
        openMain();
        prefs.edit().putInt("CARRIER_TYPE", 5).apply();
        tab(R.id.nav_rent);
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        assertEquals(main.getString(R.string.mpt_only_mm), latestDialogText(android.R.id.message));
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(R.id.nav_sale, nav().getCurrentDestination().getId());
    }

    @Test
    public void myCollectionListsDownloadedSeriesAndOpensTheirEpisodes() throws Exception {
        openMain();
        tab(R.id.nav_my_collection);
        idleUntil(() -> count(R.id.series_list) == 0);
        assertEquals("My Collection", title());

        for (String[] e : new String[][] {{"101", "GS001", "1", "2024-05-01"}, {"102", "GS002", "1", "2024-05-02"}, {"301", "TN001", "3", "2024-05-03"}}) {
            Episode episode = new Episode();
            episode.setIdx(Integer.parseInt(e[0]));
            episode.setEpisode_uniq_idx(e[1]);
            episode.setSeries_id(Integer.parseInt(e[2]));
            episode.setTitle(e[1]);
            episode.setAuthor("");
            episode.setRating("4");
            episode.setRate_count("1");
            episode.setDownloaded(1);
            episode.setDownloaded_at(e[3]);
            new EpisodeDao(ComicDatabase.getInstance(app)).save(episode);
        }
        tab(R.id.nav_sale);
        tab(R.id.nav_my_collection);
        idleUntil(() -> count(R.id.series_list) == 2 && ((RecyclerView) view(R.id.series_list)).getChildCount() == 2);
        ((RecyclerView) view(R.id.series_list)).getChildAt(0).performClick();
        assertEquals(3, started("BoughtEpisodesActivity").getIntExtra("series_id", 0));
    }

    @Test
    public void bottomNavigationMovesBetweenTabsAndTitleFollows() {
        openMain();
        assertEquals("Sale", title());
        tab(R.id.nav_rent);
        assertEquals("Rent", title());
        tab(R.id.nav_my_collection);
        assertEquals("My Collection", title());
        tab(R.id.nav_sale);
        assertEquals("Sale", title());
    }
}
