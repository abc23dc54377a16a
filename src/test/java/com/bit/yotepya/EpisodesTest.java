package com.bit.yotepya;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bit.yotepya.activities.BoughtEpisodesActivity;
import com.bit.yotepya.activities.DailyEpisodesActivity;
import com.bit.yotepya.activities.EpisodeDetailActivity;
import com.bit.yotepya.activities.LandingActivity;
import com.bit.yotepya.activities.RentEpisodesActivity;
import com.bit.yotepya.activities.SeriesDetailActivity;
import com.bit.yotepya.gmodel.Episode;
import com.bit.yotepya.services.FileDownloadServiceComicPDF;
import com.google.android.material.tabs.TabLayout;
import com.radaee.reader.PDFLayoutView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;

import app.config.AppConstants;
import app.database.ComicDatabase;
import app.database.EpisodeDao;
import app.series.DailyEpisodesFragment;
import app.viewholders.EpisodeViewHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EpisodesTest extends AppTest {
    /**
     * The same "0000"-plus-phone form logIn gives.
     */
    private static final String USER = "00009597000001";

    @Before
    public void signedInWithStorage() {
        fetchConfig();
        // Set after the config fetch, as a signed-in user without going through logIn.
        prefs.edit().putString("FACEBOOK_ID", USER).apply();
        // Granted up front, as these screens read and write episode files.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void seriesDetailListsAPageMarksTheOwnedEpisodeLoadsMoreAndSorts() {
        // Stored first, so row 0 shows "Read" instead of a price.
        stored(101, "GS001", 1, 0);
        SeriesDetailActivity a = start(SeriesDetailActivity.class, new Intent().putExtra("series_id", "1")).get();
        RecyclerView list = a.findViewById(R.id.episode_list);
        // The first page holds 3; scrolling to the end loads the fourth.
        idleUntil(() -> list.getAdapter().getItemCount() == 3);
        settle();
        assertEquals("Golden Sword", ((TextView) a.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("Read", row(list, 0).status.getText().toString());
        assertEquals("300Ks", row(list, 2).status.getText().toString());

        a.findViewById(R.id.nested_scroll_view).scrollTo(0, 100000);
        idleUntil(() -> list.getAdapter().getItemCount() == 4);

        // Each sort reloads from the first page, so 4 drops back to 3; after two clicks "Golden
        // Sword 4" is first.
        a.findViewById(R.id.img_sort).performClick();
        idleUntil(() -> list.getAdapter().getItemCount() == 3);
        a.findViewById(R.id.img_sort).performClick();
        idleUntil(() -> list.getAdapter().getItemCount() == 3 && list.findViewHolderForAdapterPosition(0) != null
                && "Golden Sword 4".equals(row(list, 0).title.getText().toString()));
    }

    @Test
    public void sortingTakesTheShownRowsAwayBeforeTheNewOrderArrives() {
        SeriesDetailActivity a = start(SeriesDetailActivity.class, new Intent().putExtra("series_id", "1")).get();
        RecyclerView list = a.findViewById(R.id.episode_list);
        idleUntil(() -> list.getAdapter().getItemCount() == 3);
        settle();
        a.findViewById(R.id.img_sort).performClick();
        // A layout pass before the server answers.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getTop() + list.getMeasuredHeight());
        // The click removes the shown rows at once, before the new order comes in.
        assertNull(list.findViewHolderForAdapterPosition(0));
    }

    @Test
    public void seriesDetailReturnedToAfterALaterPageListsEachEpisodeOnce() {
        // The server is shared by the whole class, so finally restores the page size of 3.
        server.setEpisodePageSize(1);
        try {
            ActivityController<SeriesDetailActivity> c = start(SeriesDetailActivity.class, new Intent().putExtra("series_id", "1"));
            RecyclerView list = c.get().findViewById(R.id.episode_list);
            idleUntil(() -> list.getAdapter().getItemCount() == 1);
            // One episode fills more than the screen, so the page can be scrolled to its end.
            NestedScrollView scroll = c.get().findViewById(R.id.nested_scroll_view);
            scroll.getChildAt(0).setMinimumHeight(5000);
            settle();
            scroll.scrollTo(0, 100000);
            idleUntil(() -> list.getAdapter().getItemCount() == 2);

            c.pause().stop().restart().start().resume();
            // Returning reloads the list; it must hold one episode, not the two pages again.
            idleUntil(() -> list.getAdapter().getItemCount() != 2);
            settle();
            assertEquals(1, list.getAdapter().getItemCount());
        } finally {
            server.setEpisodePageSize(3);
        }
    }

    @Test
    public void offlineSeriesDetailOffersRetryAndSharingWaitsForEpisodes() {
        goOffline();
        SeriesDetailActivity a = start(SeriesDetailActivity.class, new Intent().putExtra("series_id", "1")).get();
        // Sharing before any episodes have loaded just leaves the no-internet error.
        a.findViewById(R.id.fab_share).performClick();
        assertEquals(app.getString(R.string.no_internet_message), text(a, R.id.txt_error));

        a.findViewById(R.id.btn_retry).performClick();
        settle();
        // Offline, retry leaves the button shown and the spinner hidden.
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_retry).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.progress_bar).getVisibility());
    }

    @Test
    public void episodeDetailShowsPriceOrFreeBuyOrReadAndRelatedSeries() {
        EpisodeDetailActivity priced = detail("GS003", 0);
        RecyclerView related = priced.findViewById(R.id.related_series_list);
        idleUntil(() -> related.getAdapter() != null);
        assertEquals("300 Kyats", text(priced, R.id.txt_price));
        // GS003 costs 300 and has 5 related series.
        assertEquals(5, related.getAdapter().getItemCount());

        EpisodeDetailActivity free = detail("GS002", 0);
        assertEquals("Free", text(free, R.id.txt_price));
        assertEquals("Download", text(free, R.id.btnBuy));

        stored(104, "GS004", 1, 0);
        EpisodeDetailActivity owned = detail("GS004", 0);
        assertEquals(View.VISIBLE, owned.findViewById(R.id.btnRead).getVisibility());
        assertEquals(View.GONE, owned.findViewById(R.id.btnBuy).getVisibility());
    }

    @Test
    public void buyingAFreeEpisodeDownloadsAndSavesItThenOpensTheReader() throws Exception {
        buy(detail("GS001", 0));
        // The service is run by hand; the screen only asks for it.
        runDownloadService();

        Intent reader = nextStarted();
        assertEquals(PDFReaderAct.class.getName(), reader.getComponent().getClassName());
        Episode read = (Episode) reader.getSerializableExtra(AppConstants.comicObjKey);
        assertEquals("GS001", read.getEpisode_uniq_idx());
        assertEquals(1, read.getDownloaded());
        // A saved download carries an 8-digit prefix code.
        assertTrue(read.getPrefix_code().matches("\\d{8}"));
        assertTrue(new String(Files.readAllBytes(file("GS001").toPath())).startsWith("%PDF"));
        assertFalse(start(PDFReaderAct.class, reader).get().isFinishing());
    }

    @Test
    public void aPurchaseTheBalanceDoesNotCoverShowsTheDirectChargeDialog() {
        // 100 Ks does not cover the 300 Ks episode: nothing is charged and no file is written.
        server.setBalance(USER, 100);
        buy(detail("GS003", 0));
        runDownloadService();

        idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.txtchargeMsg) != null);
        assertEquals("Your balance is 100 Ks; this episode costs 300 Ks.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtchargeMsg)).getText().toString());
        assertEquals(100, server.balance(USER));
        assertFalse(file("GS003").exists());
    }

    @Test
    public void aRentWithoutSubscriptionGoesToTheLandingScreen() {
        buy(detail("MP001", 1));
        runDownloadService();

        idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message_tv) != null);
        Dialog message = ShadowDialog.getLatestDialog();
        assertEquals("Please subscribe to rent episodes.", ((TextView) message.findViewById(R.id.dialog_message_tv)).getText().toString());
        message.dismiss();
        assertEquals(LandingActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void theRentLimitShowsItsDialogWhichLeadsToTheRentedEpisodes() {
        stored(701, "MT001", 7, 1);
        stored(702, "MT002", 7, 1);
        // Two rented episodes of series 7 already reach the limit, so Buy shows the limit dialog
        // with no confirm step.
        detail("MT003", 1).findViewById(R.id.btnBuy).performClick();

        androidx.appcompat.app.AlertDialog limit = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        limit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(RentEpisodesActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void theReaderOpensADownloadedEpisodeAtTheLastPageRead() {
        Intent intent = new Intent().putExtra(AppConstants.comicObjKey, stored(102, "GS002", 1, 0));
        ActivityController<PDFReaderAct> first = read(intent);
        ((PDFLayoutView) first.get().findViewById(R.id.pdf_view)).PDFGotoPage(3);
        // Destroying the reader saves page 3, which the next open starts from.
        first.pause().stop().destroy();

        PDFReaderAct again = read(intent).get();
        Bundle position = new Bundle();
        ((PDFLayoutView) again.findViewById(R.id.pdf_view)).BundleSavePos(position);
        assertEquals(3, position.getInt("pdf_page"));
        assertFalse(again.isFinishing());

        // With the file gone the reader closes with a toast.
        file("GS002").delete();
        assertTrue(start(PDFReaderAct.class, intent).get().isFinishing());
        assertEquals("Open Failed: Access denied or Invalid path", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aReaderLeftWithinHalfASecondTakesNoPageChanges() {
        ActivityController<PDFReaderAct> left = start(PDFReaderAct.class, new Intent().putExtra(AppConstants.comicObjKey, stored(102, "GS002", 1, 0)));
        PDFLayoutView view = left.get().findViewById(R.id.pdf_view);
        // Destroyed with no time passing, within half a second of opening.
        left.pause().stop().destroy();
        settle();
        view.PDFGotoPage(4);
        // Pages are saved under "ComicTAG" plus the uniq id, here "ComicTAGGS002".
        assertEquals(0, prefs.getInt("ComicTAGGS002", 0));
    }

    @Test
    public void myEpisodesAndRentedEpisodesComeFromTheDatabaseAndDeletingRemovesRowAndFile() {
        stored(101, "GS001", 1, 0);
        stored(102, "GS002", 1, 0);
        stored(701, "MT001", 7, 1);
        // Takes series_id as an int, unlike SeriesDetailActivity's String.
        BoughtEpisodesActivity bought = start(BoughtEpisodesActivity.class, new Intent().putExtra("series_id", 1)).get();
        RecyclerView list = bought.findViewById(R.id.episode_list);
        settle();
        // Only series 1 rows: MT001 belongs to series 7; GS002 (idx 102) lists before GS001 (idx
        // 101).
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("GS002", row(list, 0).title.getText().toString());

        row(list, 0).itemView.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDelete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(1, list.getAdapter().getItemCount());
        // Deleting removes both the database row and the file.
        assertGone("GS002");

        RentEpisodesActivity rented = start(RentEpisodesActivity.class, new Intent()).get();
        RecyclerView rentList = rented.findViewById(R.id.rent_episodes_list);
        settle();
        assertEquals(1, rentList.getAdapter().getItemCount());
        row(rentList, 0).itemView.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(0, rentList.getAdapter().getItemCount());
        assertGone("MT001");
    }

    @Test
    public void buyMoreOnASeriesWithNoStoredEpisodesDoesNothing() {
        BoughtEpisodesActivity none = start(BoughtEpisodesActivity.class, new Intent().putExtra("series_id", 2)).get();
        none.findViewById(R.id.btn_buy_more_episodes).performClick();
        // Series 2 has nothing stored, so Buy more starts no screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void dailyEpisodesHaveATabADayWithTodaySelectedAndThatDaysEpisodes() {
        DailyEpisodesActivity a = start(DailyEpisodesActivity.class, new Intent()).get();
        ViewPager pager = a.findViewById(R.id.view_pager);
        TabLayout tabs = a.findViewById(R.id.tab_layout);
        // Monday 1 to Saturday 6 keep their value, Sunday 7 becomes 0, the Sunday-first order of
        // the tabs.
        int today = LocalDate.now().getDayOfWeek().getValue() % 7;
        idleUntil(() -> a.findViewById(R.id.loading).getVisibility() == View.GONE);
        settle();
        assertEquals(7, tabs.getTabCount());
        assertEquals(today, tabs.getSelectedTabPosition());
        for (int day = 0; day < 7; day++) {
            pager.setCurrentItem(day);
            settle();
            DailyEpisodesFragment page = (DailyEpisodesFragment) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(day);
            RecyclerView list = page.getView().findViewById(R.id.episode_list);
            // The catalogue's new sale episodes came out one a day over the last week, two today.
            assertEquals(day == today ? 2 : 1, list.getAdapter().getItemCount());
        }
    }

    @Test
    public void sharingASeriesOrAnEpisodeFailsQuietlyWithoutTheLinkService() {
        SeriesDetailActivity a = start(SeriesDetailActivity.class, new Intent().putExtra("series_id", "1")).get();
        RecyclerView list = a.findViewById(R.id.episode_list);
        idleUntil(() -> list.getAdapter().getItemCount() == 3);
        a.findViewById(R.id.fab_share).performClick();
        // Without the link service both share paths fail and only log it: tag "shortLink fail",
        // then tag "shortLink" with "fail".
        idleUntil(() -> !ShadowLog.getLogsForTag("shortLink fail").isEmpty());

        stored(101, "GS001", 1, 0);
        BoughtEpisodesActivity bought = start(BoughtEpisodesActivity.class, new Intent().putExtra("series_id", 1)).get();
        RecyclerView mine = bought.findViewById(R.id.episode_list);
        settle();
        row(mine, 0).itemView.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnShare).performClick();
        idleUntil(() -> ShadowLog.getLogsForTag("shortLink").stream().anyMatch(l -> "fail".equals(l.msg)));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void twoDownloadsQueuedBeforeTheServerAnswersEachGetTheirOwnEpisode() throws Exception {
        // Another user buys them, so USER owns nothing more in the other tests.
        prefs.edit().putString("FACEBOOK_ID", "00009597000002").apply();
        FileDownloadServiceComicPDF service = Robolectric.buildService(FileDownloadServiceComicPDF.class).create().get();
        // Start ids 1 and 2 with positions 0 and 1, given straight to one service instance.
        service.onStartCommand(new Intent().putExtra("DOWNLOAD_COMIC_INFO", episode(101, "GS001", 1, 0)).putExtra("position", 0), 0, 1);
        service.onStartCommand(new Intent().putExtra("DOWNLOAD_COMIC_INFO", episode(102, "GS002", 1, 0)).putExtra("position", 1), 0, 2);
        // Both intents are handled before the main looper runs either answer.
        long end = System.currentTimeMillis() + 10000;
        // Sleeping without idling the main looper means both "uniq_idx" logs appear before either
        // answer is handled; past 10 seconds the check below fails.
        while (ShadowLog.getLogsForTag("uniq_idx").size() < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }

        EpisodeDao episodes = new EpisodeDao(ComicDatabase.getInstance(app));
        // Each episode must end up downloaded under its own uniq id.
        idleUntil(() -> episodes.findByUniqIdx("GS001").getDownloaded() == 1 && episodes.findByUniqIdx("GS002").getDownloaded() == 1);
        assertTrue(file("GS001").exists() && file("GS002").exists());
    }

    private EpisodeDetailActivity detail(String uniq, int rent) {
        EpisodeDetailActivity a = start(EpisodeDetailActivity.class,
                new Intent().putExtra("episode_uniq_idx", uniq).putExtra("rent", rent)).get();
        idleUntil(() -> a.findViewById(R.id.episode_layout).getVisibility() == View.VISIBLE);
        return a;
    }

    /** Taps Buy, then Buy in the confirm dialog. */
    private void buy(EpisodeDetailActivity a) {
        a.findViewById(R.id.btnBuy).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnBuy).performClick();
    }

    /** Runs the download service the screen asked for, as the system would. */
    private void runDownloadService() {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null
                && next[0].getComponent().getClassName().equals(FileDownloadServiceComicPDF.class.getName()));
        // Builds a service from the captured intent and runs it with start id 1.
        Robolectric.buildService(FileDownloadServiceComicPDF.class, next[0]).create().startCommand(0, 1);
    }

    /** An episode as the server lists it. */
    private Episode episode(int idx, String uniq, int seriesId, int rent) {
        Episode e = new Episode();
        e.setIdx(idx);
        e.setOrder_number(idx);
        e.setEpisode_uniq_idx(uniq);
        e.setTitle(uniq);
        e.setSeries_id(seriesId);
        e.setSeries_title("Series " + seriesId);
        // Images point at the test server, so loading them does not reach elsewhere.
        e.setImage(server.url("img/" + uniq + ".png"));
        e.setRent(rent);
        e.setAuthor("");
        e.setRating("4");
        e.setRate_count("1");
        e.setActive(1);
        e.setCreated_at("2020-01-01");
        return e;
    }

    /** A downloaded episode: its database row and its file. */
    private Episode stored(int idx, String uniq, int seriesId, int rent) {
        Episode e = episode(idx, uniq, seriesId, rent);
        // Downloaded and bought, plus a file beginning "%PDF", as a finished download leaves it.
        e.setDownloaded(1);
        e.setBought(true);
        try {
            new EpisodeDao(ComicDatabase.getInstance(app)).save(e);
            file(uniq).getParentFile().mkdirs();
            Files.write(file(uniq).toPath(), "%PDF-1.4\n".getBytes());
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
        return e;
    }

    private void assertGone(String uniq) {
        try {
            // After a delete the lookup yields an episode whose uniq id is null, not null itself.
            assertNull(new EpisodeDao(ComicDatabase.getInstance(app)).findByUniqIdx(uniq).getEpisode_uniq_idx());
        } catch (java.sql.SQLException e) {
            throw new RuntimeException(e);
        }
        assertFalse(file(uniq).exists());
    }

    private File file(String uniq) {
        // Named uniq id + screen size key + ".pdf", the name the download writes and the reader
        // opens.
        return new File(AppConstants.getAppDataPath(app), uniq + prefs.getString(AppConstants.screenSizeKey, "") + ".pdf");
    }

    private static EpisodeViewHolder row(RecyclerView list, int position) {
        return (EpisodeViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Starts the reader and waits until its view shows the document, which comes once the reader's worker is done. */
    private ActivityController<PDFReaderAct> read(Intent intent) {
        ActivityController<PDFReaderAct> reader = start(PDFReaderAct.class, intent);
        idleUntil(() -> {
            // Idling inside the poll lets the reader's delayed open run.
            settle();
            return ((PDFLayoutView) reader.get().findViewById(R.id.pdf_view)).PDFGetDoc() != null;
        });
        return reader;
    }

    /** Lets delayed work (layout passes, the reader's open) run. */
    private static void settle() {
        // One second of looper time covers the delayed work these tests wait on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
