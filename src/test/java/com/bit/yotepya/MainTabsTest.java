package com.bit.yotepya;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bit.yotepya.fragments.NavRentDirections;
import com.bit.yotepya.gmodel.Episode;
import com.bit.yotepya.gmodel.Series;
import com.bit.yotepya.gmodel.SliderObj;
import com.bit.yotepya.viewholders.views.BookItemViewHolder;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.config.AppConstants;
import app.config.AppUtils;
import app.database.ComicDatabase;
import app.database.EpisodeDao;
import app.database.HomeItemDao;
import app.database.MyanmarRentSeriesDao;
import app.database.MyanmarSeriesDao;
import app.database.RentEpisodeStore;
import app.database.RentSeriesLatestDao;
import app.database.RentSliderStore;
import app.database.SeriesLatestDao;
import app.database.SliderStore;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainTabsTest extends AppTest {
    private static final String PHONE = "959420000001";
    /** No server listens on port 1 here, so a request to it fails on the network. */
    private static final String UNREACHABLE = "http://127.0.0.1:1/";
    private Main main;

    /** A logged-in phone user who claimed today's gift runs Splash, which saves the config and opens Main. */
    private void openMain() {
        server.setBalance(logIn(PHONE), 700);
        // Today's day of the year marks the gift as claimed, so Main does not open the campaign.
        prefs.edit().putInt("claimedDate", Calendar.getInstance().get(Calendar.DAY_OF_YEAR)).apply();
        main = start(Main.class, fetchConfig()).get();
    }

    private <T extends View> T view(int id) {
        return main.findViewById(id);
    }

    private int count(int listId) {
        RecyclerView list = view(listId);
        // A missing list or adapter gives -1, which tells it apart from a list that is present and
        // empty (0).
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** The banner images the slider shows, in order. */
    private ViewGroup banners() {
        // The slider's first child holds a container whose children are the banner images; this
        // relies on that nesting.
        return (ViewGroup) ((ViewGroup) ((ViewGroup) view(R.id.slider)).getChildAt(0)).getChildAt(0);
    }

    private String title() {
        return main.getSupportActionBar().getTitle().toString();
    }

    private void tab(int id) {
        ((BottomNavigationView) view(R.id.bottom_navigation)).setSelectedItemId(id);
        shadowOf(Looper.getMainLooper()).idle();
        // The menu item ids double as navigation destination ids; a menu item without a matching
        // destination fails here.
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

    private String text(int id) {
        TextView text = view(id);
        // An absent view reads as "", so waits using startsWith or equals do not throw before the
        // screen is laid out.
        return text == null ? "" : text.getText().toString();
    }

    /** Presses a button (android.R.id.button1 positive, button2 negative) of the dialog shown last. */
    private static void press(int button) {
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean dialogSays(String message) {
        // Only dialogs still showing count, so an earlier dismissed dialog with the same text
        // cannot satisfy the wait.
        return ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog.isShowing()
                && dialog.findViewById(android.R.id.message) instanceof TextView text && text.getText().toString().equals(message));
    }

    /** Logs in, runs Splash and waits for the language lists it saves. */
    private void fetchConfigAndLanguages() {
        logIn(PHONE);
        fetchConfig();
        // The language files are still being written when fetchConfig returns, so the wait is on
        // both files existing.
        idleUntil(() -> new File(app.getFilesDir(), "languages.json").exists() && new File(app.getFilesDir(), "rentlanguages.json").exists());
    }

    private TabLayout tabs() {
        return view(R.id.tabs);
    }

    /** Pulls the series list as a finger would; Swipy calls its listener when its animation ends, which is never drawn here. */
    private void pull(SwipyRefreshLayoutDirection direction) throws Exception {
        // Reads Swipy's private listener field by name; renaming that field in the library breaks
        // this helper.
        Field listener = SwipyRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipyRefreshLayout.OnRefreshListener) listener.get(view(R.id.swipy_refresh_layout))).onRefresh(direction);
    }

    /** Waits until the series list stops loading, with the given toast if any, and checks no bar or spinner is left. */
    private void seriesLoadingEnds(String toast) {
        // A null toast accepts any toast or none; otherwise the loading bar must be gone and that
        // exact text shown.
        idleUntil(() -> view(R.id.series_loading).getVisibility() == View.GONE && (toast == null || toast.equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(((SwipyRefreshLayout) view(R.id.swipy_refresh_layout)).isRefreshing());
    }

    /** Opens the rent series tabs from Others and picks the tab at the given position. */
    private void openRentSeries(int tab) {
        main = start(Main.class, new Intent()).get();
        tab(R.id.nav_other);
        view(R.id.rent_item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tabs().getTabAt(tab).select();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pulls from the top, then from the bottom while the second of two pages is to come: only that page follows. */
    private void pullFromTheBottomAfterTheFirstPage() throws Exception {
        // Three is the first page of two plus the one series on the second page, which loads on
        // its own as the first is laid out.
        idleUntil(() -> count(R.id.series_list) == 3);
        pull(SwipyRefreshLayoutDirection.TOP);
        // On a phone the first page fills the screen, so the next one waits for a scroll or a pull.
        ((RecyclerView) view(R.id.series_list)).clearOnScrollListeners();
        // The top pull starts over from the first page, two series.
        idleUntil(() -> count(R.id.series_list) == 2);
        pull(SwipyRefreshLayoutDirection.BOTTOM);
        idleUntil(() -> count(R.id.series_list) == 3);
    }

    private ConnectivityManager connectivity() {
        return (ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
    }

    private static boolean progressShown() {
        return ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog instanceof ProgressDialog && dialog.isShowing());
    }

    /** Taps, then leaves for Sale before the answer: the server answers under its own lock, held here meanwhile. */
    private void leaveBeforeTheAnswer(Runnable tap) {
        synchronized (server) {
            tap.run();
            shadowOf(Looper.getMainLooper()).idle();
            // The tab changes while the server is still held, so the screen is left before any
            // answer comes.
            tab(R.id.nav_sale);
        }
        // Leaving the lock lets the answers through; the wait lasts until their progress dialog
        // has closed.
        idleUntil(() -> !progressShown());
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
        // Restarted offline, Main must show the same counts from what was stored.
        main = start(Main.class, new Intent()).get();
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        assertEquals(2, count(R.id.rv_latest_episode));
        assertEquals(6, count(R.id.series_list));
        assertEquals(6, count(R.id.episode_list));
        assertEquals(3, banners().getChildCount());
    }

    @Test
    public void saleTabTapsOpenBannersSeriesDailyEpisodesAndTheCategoryGrid() {
        openMain();
        idleUntil(() -> banners().getChildCount() == 3 && count(R.id.rv_latest_episode) == 2);
        banners().getChildAt(0).performClick();
        // Banner 0 opens an episode and banner 1 a series, as the server data sets them.
        assertEquals("GS004", started("EpisodeDetailActivity").getStringExtra("episode_uniq_idx"));
        banners().getChildAt(1).performClick();
        assertEquals("2", started("SeriesDetailActivity").getStringExtra("series_id"));

        // The first category row is Action; its own horizontal list holds that category's series.
        RecyclerView actionRow = ((RecyclerView) view(R.id.rv_latest_episode)).getChildAt(0).findViewById(R.id.rv_item_book_header);
        idleUntil(() -> actionRow.getChildCount() == 2);
        actionRow.getChildAt(1).findViewById(R.id.book_thumb_iv).performClick();
        assertEquals("3", started("SeriesDetailActivity").getStringExtra("series_id"));

        view(R.id.txt_view_by_day).performClick();
        started("DailyEpisodesActivity");

        ((RecyclerView) view(R.id.rv_latest_episode)).getChildAt(1).findViewById(R.id.tv_see_all).performClick();
        assertEquals(R.id.all_book_by_cat, nav().getCurrentDestination().getId());
        // Legends is category 2, the second row of the sale tab.
        assertEquals(2, nav().getCurrentBackStackEntry().getArguments().getInt("catId"));
        assertEquals("Legends", nav().getCurrentBackStackEntry().getArguments().getString("catName"));
        // A 3-column grid of the category's series, a page at a time: a pull past the end asks for the next.
        idleUntil(() -> count(R.id.recycler_view) == 2);
        RecyclerView grid = view(R.id.recycler_view);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals("Legends", title());
        pullPastEnd(grid);
        idleUntil(() -> "No more Books.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, count(R.id.recycler_view));
    }

    /** Drags the list up past its end, which asks a paged list for its next page. */
    private static void pullPastEnd(RecyclerView list) {
        long t = SystemClock.uptimeMillis();
        // Each row is an action and a y: down at 300, then move and up at 100, a 200-pixel upward
        // drag at x 50.
        for (int[] move : new int[][] {{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 100}}) {
            // All events share one time as both down time and event time, so the drag takes no
            // time at all.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, move[0], 50, move[1], 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void categoryGridAsksForNoPageWhileOneLoadsNorPastTheLast() {
        openMain();
        idleUntil(() -> count(R.id.rv_latest_episode) == 2);
        ((RecyclerView) view(R.id.rv_latest_episode)).getChildAt(1).findViewById(R.id.tv_see_all).performClick();
        idleUntil(() -> count(R.id.recycler_view) == 2);
        RecyclerView grid = view(R.id.recycler_view);
        // Counted before the pulls so the end can require exactly one more toast.
        int toasts = ShadowToast.shownToastCount();
        // Holding the stand-in keeps the asked page loading.
        synchronized (server) {
            pullPastEnd(grid);
            pullPastEnd(grid);
        }
        idleUntil(() -> "No more Books.".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (server) {
            // Past the last page a pull shows no loading view, even with the server held.
            pullPastEnd(grid);
            assertEquals(View.GONE, view(R.id.loading_view).getVisibility());
        }
        // Half a second of real time lets any stray extra request finish and toast before the
        // count is checked.
        long end = System.currentTimeMillis() + 500;
        idleUntil(() -> System.currentTimeMillis() > end);
        // Exactly one "No more Books." toast, whatever the number of pulls.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(2, count(R.id.recycler_view));
    }

    @Test
    public void categoryGridOpenedOfflineAsksForItsFirstPageOnAPullOnceOnline() {
        openMain();
        idleUntil(() -> count(R.id.rv_latest_episode) == 2);
        // Kept so the same network can be put back once online again.
        NetworkInfo online = connectivity().getActiveNetworkInfo();
        goOffline();
        ((RecyclerView) view(R.id.rv_latest_episode)).getChildAt(1).findViewById(R.id.tv_see_all).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        RecyclerView grid = view(R.id.recycler_view);
        pullPastEnd(grid);
        // An offline pull shows no loading view.
        assertEquals(View.GONE, view(R.id.loading_view).getVisibility());
        shadowOf(connectivity()).setActiveNetworkInfo(online);
        // Back online, a pull alone must fetch the first page the offline opening skipped.
        pullPastEnd(grid);
        idleUntil(() -> count(R.id.recycler_view) == 2);
    }

    @Test
    public void saleBannerToAllSeriesWithoutALanguageNumberDoesNotCrash() {
        openMain();
        idleUntil(() -> banners().getChildCount() == 3);
        // Inner type 4 with an empty parameter is a banner to all series with no language number.
        SliderObj slider = new SliderObj();
        slider.setIdx(9);
        slider.setImage_url(server.url("images/slider1.png"));
        slider.setInner_type(4);
        slider.setInner_type_parameter("");
        slider.setActive(1);
        new SliderStore(YotePyaApplication.getInstance().getDataManager()).save(slider);
        // Leaving the tab and coming back reloads the banners from the store, now four.
        tab(R.id.nav_my_collection);
        tab(R.id.nav_sale);
        idleUntil(() -> banners().getChildCount() == 4);
        banners().getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The tap must leave the app on the sale tab, with no crash.
        assertEquals(R.id.nav_sale, nav().getCurrentDestination().getId());
    }

    @Test
    public void campaignDueWhenMainClosesBeforeTheLatestEpisodesArriveDoesNotCrash() {
        // Unlike openMain, no claimedDate is stored here, so the campaign is due when the answers
        // arrive.
        server.setBalance(logIn(PHONE), 700);
        Intent toMain = fetchConfig();
        // Holding the stand-in keeps the sale tab's requests unanswered until Main is gone.
        synchronized (server) {
            // Created and destroyed while the server is held, so every answer reaches a Main that
            // is already gone.
            start(Main.class, toMain).pause().stop().destroy();
        }
        // This wait proves the sale answers were handled after Main was destroyed, and the next
        // line checks that no activity was started from them.
        idleUntil(() -> new HomeItemDao(YotePyaApplication.getInstance().getDataManager()).getActiveEpisodes().size() == 6);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void saleTabChecksAndFillsBalance() {
        openMain();
        view(R.id.btn_check_balance).performClick();
        // Waits past the progress dialog for the dialog with the answer.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        assertEquals("Your balance is 700 Ks.", latestDialogText(android.R.id.message));
        // The balance is also kept as a string preference.
        assertEquals("700", prefs.getString("MYWZCREDIT", ""));

        view(R.id.btn_fill_balance).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.radio_group_amount) != null);
        // Both texts quote the 700 set in openMain.
        assertEquals("Your balance : 700 Kyats", latestDialogText(R.id.balance_amount_tv));
    }

    /** Opens Main on the rent tab and waits for what the tab loads from the server. */
    private void openRentTab() {
        openMain();
        tab(R.id.nav_rent);
        idleUntil(() -> count(R.id.rv_latest_episode) == 1 && count(R.id.series_list) == 2 && count(R.id.episode_list) == 5
                && banners().getChildCount() == 2);
    }

    @Test
    public void rentTabStoresAndShowsServerDataAndRentButtonOpensLanding() {
        openRentTab();
        ComicDatabase db = YotePyaApplication.getInstance().getDataManager();
        assertEquals(2, new RentSliderStore(db).getActiveSliders().size());
        assertEquals(5, new RentEpisodeStore(db).getActiveEpisodes().size());
        assertEquals("Rent Picks", new RentSeriesLatestDao(db).getCategorizedSeries().get(0).getCategory_name());
        assertEquals("Rent", title());

        banners().getChildAt(0).performClick();
        Intent episode = started("EpisodeDetailActivity");
        assertEquals("MT001", episode.getStringExtra("episode_uniq_idx"));
        // Rent episodes carry a rent extra of 1; the default 0 would fail.
        assertEquals(1, episode.getIntExtra("rent", 0));

        view(R.id.btn_rent_book).performClick();
        started("LandingActivity");
        banners().getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.nav_all_rent_series, nav().getCurrentDestination().getId());
    }

    @Test
    public void rentButtonAnswerAfterLeavingTheRentTabIsDropped() {
        openRentTab();
        // Holding the stand-in keeps the subscription check unanswered until the tab is left.
        synchronized (server) {
            view(R.id.btn_rent_book).performClick();
            tab(R.id.nav_sale);
        }
        // The progress dialog closing shows the subscription answer arrived after the tab was
        // left.
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void rentTabRefusesOoredooAndItsSaleButtonGoesToSale() {
        openMain();
        // Set after Main opens and before the rent tab is chosen, so the tab sees this carrier
        // type when shown.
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
        // Zero, not -1: the list is present and empty.
        idleUntil(() -> count(R.id.series_list) == 0);
        assertEquals("My Collection", title());

        // Three downloads in two series, 1 and 3; series 3 holds the latest download date and is
        // expected as the first row.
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
        // Leaving and coming back reloads the collection with the new downloads.
        tab(R.id.nav_sale);
        tab(R.id.nav_my_collection);
        // Waits for both rows to be laid out, not only counted, before tapping one.
        idleUntil(() -> count(R.id.series_list) == 2 && ((RecyclerView) view(R.id.series_list)).getChildCount() == 2);
        ((RecyclerView) view(R.id.series_list)).getChildAt(0).performClick();
        assertEquals(3, started("BoughtEpisodesActivity").getIntExtra("series_id", 0));
    }

    private static Series series(int idx, int rent, String category) {
        Series series = new Series();
        series.setIdx(idx);
        series.setTitle("Series " + idx);
        series.setDescription("");
        series.setPhoto("");
        series.setThumbnail("");
        series.setActive(1);
        series.setRent(rent);
        series.setCategory_name(category);
        return series;
    }

    @Test
    public void storedSeriesListsKeepToTheirRentAndStoredListsClearOneAfterAnother() throws Exception {
        ComicDatabase db = ComicDatabase.getInstance(app);
        SeriesLatestDao sale = new SeriesLatestDao(db);
        RentSeriesLatestDao rent = new RentSeriesLatestDao(db);
        // Each store is given one series of each rent value; the sale store must return only rent
        // 0 and the rent store only rent 1.
        sale.saveSeries(series(1, 0, ""));
        sale.saveSeries(series(2, 1, ""));
        rent.saveSeries(series(3, 1, ""));
        rent.saveSeries(series(4, 0, ""));
        assertEquals(1, sale.getFreeSeries().size());
        assertEquals(1, sale.getFreeSeries().get(0).getIdx());
        assertEquals(1, rent.getRentSeries().size());
        assertEquals(3, rent.getRentSeries().get(0).getIdx());

        // Clearing the lists one after another, the same one twice, must not fail and must leave
        // the home items empty.
        db.clearWeeklyComic();
        db.clearComicHomeItemList();
        db.clearComicHomeItemList();
        assertTrue(new HomeItemDao(db).getActiveEpisodes().isEmpty());
    }

    @Test
    public void aVersionOneDatabaseUpgradesSoDownloadedAndRentedEpisodesAreKept() throws Exception {
        // The app's open database handle is closed before its file is deleted and rebuilt as
        // version 1.
        YotePyaApplication.getInstance().getDataManager().close();
        app.deleteDatabase("wz.db");
        SQLiteDatabase old = app.openOrCreateDatabase("wz.db", Context.MODE_PRIVATE, null);
        // The version 1 tables that later versions add columns to.
        old.execSQL("CREATE TABLE tbl_comic_book ('idx' VARCHAR NOT NULL, 'episode_uniq_idx' VARCHAR NOT NULL, 'title' VARCHAR NOT NULL, "
                + "'series_id' INTEGER, 'series_title' VARCHAR, 'series_description' VARCHAR, 'series_thumbnail' VARCHAR, 'series_photo' VARCHAR, "
                + "'author' VARCHAR NOT NULL, 'summary' VARCHAR, 'price' VARCHAR, 'thumb' VARCHAR, 'image' VARCHAR, 'publisher_id' INTEGER, "
                + "'created_at' VARCHAR, 'rating' FLOATT NOT NULL, 'rate_count' FLOAT NOT NULL, 'file_url' VARCHAR, 'active' INTEGER NOT NULL, "
                + "'downloaded' INTEGER NOT NULL, 'prefix_code' VARCHAR, 'sc_orientation_type' INTEGER, 'isBought' INTEGER, "
                + "'currentchapter' INTEGER, 'file_size' VARCHAR)");
        old.execSQL("CREATE TABLE tbl_weekly_comic ('idx' VARCHAR NOT NULL)");
        old.execSQL("CREATE TABLE tbl_comic_home_item_list ('idx' VARCHAR NOT NULL)");
        old.execSQL("CREATE TABLE tbl_series_latest ('idx' VARCHAR NOT NULL)");
        // Version 1 makes the next open through ComicDatabase upgrade these tables.
        old.setVersion(1);
        old.close();

        // Rent and downloaded_at are columns the version 1 table lacks; reading them back shows
        // the upgrade added them and kept the rows.
        Episode episode = new Episode();
        episode.setIdx(701);
        episode.setEpisode_uniq_idx("MT001");
        episode.setSeries_id(7);
        episode.setTitle("MT001");
        episode.setAuthor("");
        episode.setRating("4");
        episode.setRate_count("1");
        episode.setDownloaded(1);
        episode.setDownloaded_at("2024-05-01");
        episode.setRent(1);
        EpisodeDao episodes = new EpisodeDao(ComicDatabase.getInstance(app));
        episodes.save(episode);
        assertEquals(1, episodes.getRentedEpisodes().size());
        assertEquals("2024-05-01", episodes.getRentedEpisodes().get(0).getDownloaded_at());
    }

    @Test
    public void aSeriesRowReboundToASeriesWithoutPhotoShowsAndOpensThatSeries() {
        Series[] tapped = new Series[1];
        // Inflated with no parent, as a row not yet inside a list.
        View row = LayoutInflater.from(app).inflate(R.layout.comic_episode_grid_item_home, null, false);
        BookItemViewHolder holder = new BookItemViewHolder(app, row, series -> tapped[0] = series);
        Series withPhoto = new Series();
        withPhoto.setTitle("Golden Sword");
        withPhoto.setPhoto(server.url("img/GS001.png"));
        holder.bind(withPhoto);
        Series withoutPhoto = new Series();
        withoutPhoto.setTitle("Tokyo Night");
        withoutPhoto.setPhoto("");
        // The second bind, with no photo, must replace the title and the tap target the first bind
        // set.
        holder.bind(withoutPhoto);

        assertEquals("Tokyo Night", ((TextView) row.findViewById(R.id.txt_series_title)).getText().toString());
        row.findViewById(R.id.book_thumb_iv).performClick();
        assertEquals(withoutPhoto, tapped[0]);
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

    @Test
    public void allSeriesHaveALanguageTabEachPagedOrUnderTheirCharacters() throws Exception {
        fetchConfigAndLanguages();
        // Language 2 is the Japan tab, one of three.
        main = start(Main.class, new Intent("ACTION_SERIES_LANGUAGE").putExtra("language_id", 2)).get();
        assertEquals(R.id.nav_all_sale_series, nav().getCurrentDestination().getId());
        assertEquals(3, tabs().getTabCount());
        assertEquals("Japan", tabs().getTabAt(tabs().getSelectedTabPosition()).getText());
        // Two series a page: the second page loads as the first is laid out.
        idleUntil(() -> count(R.id.series_list) == 3);
        // A top pull starts over, and the second page follows again, back to three.
        pull(SwipyRefreshLayoutDirection.TOP);
        idleUntil(() -> count(R.id.series_list) == 3);

        // Tab 0 lists characters; tapping one puts its series below it, so row 1 grows the list to
        // three.
        tabs().getTabAt(0).select();
        idleUntil(() -> count(R.id.series_list) == 2 && new MyanmarSeriesDao(YotePyaApplication.getInstance().getDataManager()).getActiveSeries().size() == 2);
        RecyclerView list = view(R.id.series_list);
        assertEquals("Min Thu", ((TextView) list.getChildAt(0).findViewById(R.id.txt_name)).getText().toString());
        list.getChildAt(1).performClick();
        idleUntil(() -> list.getChildCount() == 3);
        assertEquals("River Spirit", ((TextView) list.getChildAt(2).findViewById(R.id.txt_series_title)).getText().toString());
        list.getChildAt(2).performClick();
        assertEquals("2", started("SeriesDetailActivity").getStringExtra("series_id"));

        tab(R.id.nav_other);
        view(R.id.rent_item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The rent side has two languages, its own list.
        assertEquals(2, tabs().getTabCount());
        idleUntil(() -> count(R.id.series_list) == 1 && new MyanmarRentSeriesDao(YotePyaApplication.getInstance().getDataManager()).getActiveSeries().size() == 1);
        RecyclerView rent = view(R.id.series_list);
        rent.getChildAt(0).performClick();
        idleUntil(() -> rent.getChildCount() == 2);
        rent.getChildAt(1).performClick();
        Intent series = started("SeriesDetailActivity");
        assertEquals("7", series.getStringExtra("series_id"));
        // A rent series is opened with a rent extra of 1.
        assertEquals(1, series.getIntExtra("rent", 0));
        tabs().getTabAt(1).select();
        idleUntil(() -> count(R.id.series_list) == 1 && ((RecyclerView) view(R.id.series_list)).getChildCount() == 1);
    }

    @Test
    public void allSeriesWithAnEmptySavedLanguageListShowNoTabs() throws Exception {
        fetchConfigAndLanguages();
        // Empty saved language lists must give no tabs, not a crash.
        Files.writeString(new File(app.getFilesDir(), "languages.json").toPath(), "[]");
        Files.writeString(new File(app.getFilesDir(), "rentlanguages.json").toPath(), "[]");
        main = start(Main.class, new Intent("ACTION_SHOW_SERIES")).get();
        assertEquals(R.id.nav_all_sale_series, nav().getCurrentDestination().getId());
        assertEquals(0, tabs().getTabCount());
        tab(R.id.nav_other);
        view(R.id.rent_item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.nav_all_rent_series, nav().getCurrentDestination().getId());
        assertEquals(0, tabs().getTabCount());
    }

    @Test
    public void saleSeriesPullFromTheBottomLoadsTheNextPage() throws Exception {
        fetchConfigAndLanguages();
        main = start(Main.class, new Intent("ACTION_SERIES_LANGUAGE").putExtra("language_id", 2)).get();
        pullFromTheBottomAfterTheFirstPage();
    }

    @Test
    public void rentSeriesPullFromTheBottomLoadsTheNextPage() throws Exception {
        fetchConfigAndLanguages();
        // No rented language has a second page here; the sale list of language 2 has.
        prefs.edit().putString("rent_series_by_language_link", server.url("api/v1/series/bylanguage")).apply();
        main = start(Main.class, new Intent()).get();
        Bundle language = new Bundle();
        language.putInt("language_id", 2);
        nav().navigate(R.id.nav_all_rent_series, language);
        pullFromTheBottomAfterTheFirstPage();
    }

    @Test
    public void saleSeriesPageAnsweredWithAnErrorStopsLoading() {
        fetchConfigAndLanguages();
        // An unknown path is answered with an error, expected as the "error" toast.
        prefs.edit().putString(AppConstants.seriesByLanguageLinkKey, server.url("api/v1/series/no-such-list")).apply();
        main = start(Main.class, new Intent("ACTION_SERIES_LANGUAGE").putExtra("language_id", 2)).get();
        seriesLoadingEnds("error");
    }

    @Test
    public void rentSeriesPageAnsweredWithAnErrorStopsLoading() {
        fetchConfigAndLanguages();
        prefs.edit().putString("rent_series_by_language_link", server.url("api/v1/rentseries/no-such-list")).apply();
        openRentSeries(1);
        seriesLoadingEnds("error");
    }

    @Test
    public void saleCharactersAndAllSeriesFailingStopLoading() {
        fetchConfigAndLanguages();
        prefs.edit().putString("characters_by_language_link", server.url("api/v1/series/no-such-list"))
                .putString("all_series_by_language_link", server.url("api/v1/series/no-such-list")).apply();
        main = start(Main.class, new Intent("ACTION_SERIES_LANGUAGE").putExtra("language_id", 1)).get();
        seriesLoadingEnds("error");
    }

    @Test
    public void rentAllSeriesFailingStopsLoadingAndShowsTheCharacters() {
        fetchConfigAndLanguages();
        prefs.edit().putString("rent_all_series_by_language_link", server.url("api/v1/rentseries/no-such-list")).apply();
        openRentSeries(0);
        // No toast is required, as the characters still load when the all-series list fails.
        seriesLoadingEnds(null);
        assertTrue(count(R.id.series_list) > 0);
    }

    @Test
    public void allSeriesOfflineShowTheSavedLanguagesAndSayThereIsNoInternet() {
        fetchConfigAndLanguages();
        goOffline();
        main = start(Main.class, new Intent("ACTION_SHOW_SERIES")).get();
        assertEquals(3, tabs().getTabCount());
        // The third tab has no saved list, so offline it shows the no-internet text.
        tabs().getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.no_internet_message), text(R.id.txt_error));
    }

    @Test
    public void othersShowTheAccountAndEachItemGoesWhereItSays() {
        // Set before Main opens so Others shows them.
        prefs.edit().putString("REFER_CODE", "YP0001").putInt("SUB_STATUS", 1).apply();
        openMain();
        tab(R.id.nav_other);
        assertEquals("Verified Number : " + PHONE, text(R.id.phone_number_text));
        assertEquals("Member ID : YP0001", text(R.id.member_id_text));
        // Each pair is an item and where it leads; unsubscribe opens My Account and shows the stop
        // dialog checked below.
        int[][] places = {{R.id.my_account_item, R.id.nav_my_account}, {R.id.sale_item, R.id.nav_all_sale_series},
                {R.id.rent_item, R.id.nav_all_rent_series}, {R.id.unsubscribe_item, R.id.nav_my_account}};
        for (int[] place : places) {
            // Returns to Others before each tap, as each item leaves it.
            tab(R.id.nav_other);
            view(place[0]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(place[1], nav().getCurrentDestination().getId());
        }
        assertTrue(dialogSays(main.getString(R.string.stop_subscription_mm)));

        tab(R.id.nav_other);
        view(R.id.fill_code_item).performClick();
        assertEquals(FillCodeActivity.class.getName(), nextStarted().getComponent().getClassName());
        view(R.id.campaign_item).performClick();
        started("CampaignActivity");
        view(R.id.fill_balance_item).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.radio_group_amount) != null);
        // Closed so the next item's dialog is the latest one.
        ShadowDialog.getLatestDialog().dismiss();
        view(R.id.about_item).performClick();
        assertTrue(dialogSays("Version " + AppUtils.getVersionCode(main)));
        view(R.id.check_version_item).performClick();
        idleUntil(() -> dialogSays("Version 4.3 is available."));
        // The offered update is stored as status 1.
        assertEquals(1, prefs.getInt("force_update_status", 0));
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button opens the new version's download address.
        assertEquals(server.url("app/comics-4.3.apk"), nextStarted().getDataString());
    }

    @Test
    public void myAccountShowsTheSubscriptionChecksBalanceRestoresBoughtBooksAndStopsTheSubscription() throws Exception {
        server.subscribe(PHONE);
        openMain();
        tab(R.id.nav_other);
        view(R.id.my_account_item).performClick();
        idleUntil(() -> text(R.id.txt_sub_status).startsWith("Subscribed until"));
        assertTrue(text(R.id.txt_phone_no).endsWith(" " + PHONE));
        assertEquals(View.VISIBLE, view(R.id.btn_stop_subscription).getVisibility());

        view(R.id.check_balance_layout).performClick();
        idleUntil(() -> dialogSays("Your balance is 700 Ks."));

        view(R.id.get_bought_books_layout).performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(main.getString(R.string.no_bought_books), ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        // Bought on another device.
        HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(server.url("api/v2/episodes/saletransaction2")))
                .POST(HttpRequest.BodyPublishers.ofString("{\"facebook_id\": \"0000" + PHONE + "\", \"episodes_id\": \"GS001\"}")).build(),
                HttpResponse.BodyHandlers.discarding());
        // The purchase posted above used the phone number prefixed with "0000" as its buyer id;
        // asking again now finds that one episode.
        view(R.id.get_bought_books_layout).performClick();
        idleUntil(() -> dialogSays("1 Episodes"));
        press(android.R.id.button1);
        assertEquals(R.id.nav_my_collection, nav().getCurrentDestination().getId());
        // The restored episode is stored as bought.
        assertTrue(new EpisodeDao(ComicDatabase.getInstance(app)).findByUniqIdx("GS001").isBought());

        // Back to My Account, where the stop button is.
        nav().popBackStack();
        shadowOf(Looper.getMainLooper()).idle();
        view(R.id.btn_stop_subscription).performClick();
        press(android.R.id.button1);
        idleUntil(() -> dialogSays("Your subscription is stopped."));
        // The default 1 means only a stored 0 passes.
        assertEquals(0, prefs.getInt("SUB_STATUS", 1));
        assertEquals(View.VISIBLE, view(R.id.btn_get_subscription).getVisibility());
        view(R.id.btn_get_subscription).performClick();
        started("LandingActivity");
    }

    @Test
    public void myAccountOpenedOfflineSaysWhenItsChecksCannotReachTheServer() {
        openMain();
        // Both checks are pointed at the unreachable address before My Account opens.
        prefs.edit().putString("check_total_balance_v2", UNREACHABLE).putString("checksubscription", UNREACHABLE).apply();
        tab(R.id.nav_other);
        NetworkInfo online = connectivity().getActiveNetworkInfo();
        goOffline();
        view(R.id.my_account_item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Back online right after opening, so the later taps reach the network and fail there.
        shadowOf(connectivity()).setActiveNetworkInfo(online);

        // Opened offline, the screen never checked the subscription; back online, its checks fail.
        view(R.id.btn_get_subscription).performClick();
        idleUntil(() -> main.getString(R.string.something_went_wrong).equals(ShadowToast.getTextOfLatestToast()));
        // A failed check must not leave its progress dialog showing.
        assertFalse(progressShown());
        view(R.id.check_balance_layout).performClick();
        idleUntil(() -> "Can't connect to server. Please try again".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(progressShown());
    }

    @Test
    public void myAccountAnswersArrivingAfterTheScreenWasLeftAreTaken() {
        server.subscribe(PHONE);
        openMain();
        tab(R.id.nav_other);
        leaveBeforeTheAnswer(() -> view(R.id.my_account_item).performClick());
        // The subscription answer is still stored after the screen was left.
        assertEquals(1, prefs.getInt("SUB_STATUS", 0));
        tab(R.id.nav_other);
        view(R.id.my_account_item).performClick();
        idleUntil(() -> text(R.id.txt_sub_status).startsWith("Subscribed until"));
        leaveBeforeTheAnswer(() -> view(R.id.get_bought_books_layout).performClick());

        tab(R.id.nav_other);
        view(R.id.my_account_item).performClick();
        idleUntil(() -> text(R.id.txt_sub_status).startsWith("Subscribed until"));
        view(R.id.btn_stop_subscription).performClick();
        leaveBeforeTheAnswer(() -> ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick());
        // Stopping is stored even though its answer arrived after leaving.
        assertEquals(0, prefs.getInt("SUB_STATUS", 1));

        tab(R.id.nav_other);
        view(R.id.my_account_item).performClick();
        idleUntil(() -> text(R.id.txt_sub_status).equals("You are not subscribed.") && !progressShown());
        leaveBeforeTheAnswer(() -> view(R.id.btn_get_subscription).performClick());
        // The answer to get subscription, arriving after the screen was left, must not move away
        // from the sale tab.
        assertEquals(R.id.nav_sale, nav().getCurrentDestination().getId());
    }

    @Test
    public void othersShowTheGiftUnclaimedAfterAClaimLastYear() {
        openMain();
        // Claimed last year, on a later day of the year than today.
        prefs.edit().putBoolean("checkPromotion", true)
                .putInt("claimedDate", Calendar.getInstance().get(Calendar.DAY_OF_YEAR) % 365 + 1).apply();
        tab(R.id.nav_other);
        ImageView gift = view(R.id.promotion_image);
        assertEquals(R.drawable.one, shadowOf(gift.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void saleTabOpensTheCampaignAfterAClaimLastYear() {
        server.setBalance(logIn(PHONE), 700);
        // Any day of the year but today's counts as an unclaimed gift, so Main is expected to open
        // the campaign at once.
        prefs.edit().putInt("claimedDate", Calendar.getInstance().get(Calendar.DAY_OF_YEAR) % 365 + 1).apply();
        main = start(Main.class, fetchConfig()).get();
        started("CampaignActivity");
    }

    @Test
    public void rentCategoryDirectionsWithoutACategoryUseTheDefaultId() {
        NavRentDirections.RentToAllBookByCatDirections directions = NavRentDirections.toAllBookByCat();
        // Without a category the directions carry catId 0, and two such directions are equal with
        // equal hashes.
        assertEquals(0, directions.getArguments().getInt("catId"));
        assertEquals(0, directions.getCatId());
        assertEquals(NavRentDirections.toAllBookByCat(), directions);
        assertEquals(NavRentDirections.toAllBookByCat().hashCode(), directions.hashCode());
        assertTrue(directions.toString().contains("catId=0"));
    }

    @Test
    public void logoutClearsTheLoginAndReturnsToPhoneLogin() {
        openMain();
        tab(R.id.nav_other);
        view(R.id.logout_item).performClick();
        press(android.R.id.button1);
        started("PhoneLoginActivity");
        // The default true means only a stored false passes.
        assertFalse(prefs.getBoolean("LOGIN_COMPLETED", true));
        assertEquals("", prefs.getString("VERIFIED_NUMBER", ""));
        // Logout finishes Main as well as opening phone login.
        assertTrue(main.isFinishing());
    }
}
