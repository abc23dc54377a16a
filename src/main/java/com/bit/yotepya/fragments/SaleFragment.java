/*
 * Drives the sale home screen: it first shows whatever the local stores hold, then, while
 * Main.appStarted is set, fetches sliders, home categories plus latest series, and latest episodes
 * from the server. Each fetch follows one path: its callback clears the matching table, saves
 * fresh copies, then calls the matching show method, which rereads the store and rebinds the
 * banner slider, adapters or labels. showSeriesSections runs during every view creation and clears
 * Main.appStarted, so a later creation fetches again only if the flag is set true again. One
 * progress dialog field is shared and dismissed by whichever callback finishes.
 */
package com.bit.yotepya.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bit.yotepya.Main;
import com.bit.yotepya.R;
import com.bit.yotepya.YotePyaApplication;
import com.bit.yotepya.activities.CampaignActivity;
import com.bit.yotepya.activities.DailyEpisodesActivity;
import com.bit.yotepya.activities.EpisodeDetailActivity;
import com.bit.yotepya.activities.SeriesDetailActivity;
import com.bit.yotepya.customui.ZoomCenterCardLayoutManager;
import com.bit.yotepya.gmodel.Category;
import com.bit.yotepya.gmodel.Episode;
import com.bit.yotepya.gmodel.HomePageResponse;
import com.bit.yotepya.gmodel.ResponseBalance;
import com.bit.yotepya.gmodel.ResponseSeriesLatest;
import com.bit.yotepya.gmodel.ResponseSlider;
import com.bit.yotepya.gmodel.ResponseTodayUpdateEpisodes;
import com.bit.yotepya.gmodel.Series;
import com.bit.yotepya.gmodel.SliderObj;
import com.bit.yotepya.objects.HomeCategoriesObj;
import com.bit.yotepya.objects.ScreenLogObj;
import com.bit.yotepya.objects.UserInfo;
import com.google.gson.Gson;
import com.ihsanbal.wiv.AspectRatioLayout;
import com.ihsanbal.wiv.MediaView;
import com.nirhart.parallaxscroll.views.ParallaxScrollView;

import app.adapters.CategoryHeaderAdapter;
import app.adapters.EpisodeAdapter;
import app.adapters.SeriesAdapter;
import app.jalroro.JalroRoController;
import app.config.AppConstants;
import app.config.AppUtils;
import app.config.NetworkUtils;
import app.database.ComicDatabase;
import app.database.EpisodeDao;
import app.database.HomeItemDao;
import app.database.SeriesLatestDao;
import app.database.SliderStore;

import logging.AppLog;

import ss.com.bannerslider.banners.Banner;
import ss.com.bannerslider.banners.RemoteBanner;

import listeners.CategoryClickListener;
import delegates.PageChangeDelegate;
import listeners.SeriesClickListener;

import ss.com.bannerslider.events.OnBannerClickListener;

import network.ApiClient;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ss.com.bannerslider.views.BannerSlider;

/**
 * Hosts the sale screen and also receives series and category clicks from the adapters it creates,
 * which is why it implements both listener interfaces.
 */
public class SaleFragment extends Fragment implements SeriesClickListener, CategoryClickListener {
    private RecyclerView episodeList;
    private ParallaxScrollView scrollView;
    private RecyclerView seriesList;
    /**
     * Recreated by saveSeries and showSeriesSections on each call instead of being kept from a
     * single construction.
     */
    private SeriesLatestDao seriesStore;
    private SharedPreferences preferences;
    private BannerSlider bannerSlider;

    private SliderStore sliderStore;
    /**
     * Home episode store, created lazily by showHomeItems or saveEpisodes, whichever runs first;
     * both later calls reuse it.
     */
    private HomeItemDao episodeStore;
    /**
     * Active sliders in the same order as the banners; the banner click listener indexes this list
     * with the clicked banner position, so it is replaced only inside showSliders together with
     * the banners.
     */
    private ArrayList<SliderObj> sliders;
    /**
     * Episodes currently handed to homeEpisodeAdapter; showHomeItems clears the previous list
     * before replacing it with a fresh query result.
     */
    private ArrayList<Episode> episodes;
    private Context context;
    /**
     * Shared by every request; checkBalance replaces it with a newly shown dialog, and each
     * callback dismisses whichever instance the field holds when it runs, checking for null and
     * isShowing first.
     */
    private ProgressDialog progressDialog;
    private EpisodeAdapter homeEpisodeAdapter;
    /**
     * Set in onAttach and used in onStart; onAttach runs first in the fragment lifecycle, so it is
     * non-null by then.
     */
    private PageChangeDelegate pageChangeDelegate;
    /**
     * Local store of downloaded episodes; onResume reads it to fill the collection preview. It
     * stays null if opening the database throws SQLException.
     */
    private EpisodeDao collectionStore;
    private MediaView mediaView;
    private AspectRatioLayout myCollectionLayout;
    private TextView myCollectionText;
    private TextView latestSeriesLabel;
    private TextView seeAllSeriesLabel;
    private RecyclerView latestEpisodeList;
    private CategoryHeaderAdapter categoryAdapter;
    /**
     * Day of the year in the default time zone, from 1 to 366; compared with the stored
     * claimedDate to decide whether the campaign screen opens.
     */
    private int dayOfYear = 0;

    public SaleFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
        // The host activity is kept as the context; intents, toasts, dialogs and API services all
        // use it.
        this.context = getActivity();
        // Private preferences file holding endpoint links, the isUnicode switch, promotion flags,
        // the cached balance and the slider sync flag.
        this.preferences = getActivity().getSharedPreferences("yotepya", Context.MODE_PRIVATE);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated without a parent, so the inflated root is returned as is and the fragment
        // framework attaches it.
        View root = layoutInflater.inflate(R.layout.fragment_comic_home, null);
        this.scrollView = root.findViewById(R.id.parallax_scroll);
        this.bannerSlider = root.findViewById(R.id.slider);
        this.episodeList = root.findViewById(R.id.episode_list);
        this.seriesList = root.findViewById(R.id.series_list);
        this.latestEpisodeList = root.findViewById(R.id.rv_latest_episode);
        this.mediaView = root.findViewById(R.id.mediaview);
        this.myCollectionLayout = root.findViewById(R.id.my_collection_layout);
        this.myCollectionText = root.findViewById(R.id.txt_my_collection);
        Button fillBalance = root.findViewById(R.id.btn_fill_balance);
        Button findSeries = root.findViewById(R.id.btn_find_all_series);
        Button checkBalance = root.findViewById(R.id.btn_check_balance);
        TextView latestEpisode = root.findViewById(R.id.txt_episode_title);
        this.latestSeriesLabel = root.findViewById(R.id.txt_latest_series);
        this.seeAllSeriesLabel = root.findViewById(R.id.txt_series_view_all);
        TextView viewByDay = root.findViewById(R.id.txt_view_by_day);
        viewByDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SaleFragment.this.getActivity(), DailyEpisodesActivity.class);
                // NEW_TASK is set because the start goes through the stored context rather than
                // through the fragment.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        this.seeAllSeriesLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same destination as the find-series button further down, reached through the
                // navigation controller of the clicked view.
                Navigation.findNavController(v).navigate(NavSaleDirections.toAllSaleSeries());
            }
        });
        // Default dialog used by loadHomePage; the user may cancel it with back, and the request
        // keeps running.
        this.progressDialog = new ProgressDialog(getActivity());
        this.progressDialog.setMessage("Loading...");
        this.progressDialog.setCancelable(true);
        // Home episodes are laid out in a vertical grid of three columns.
        this.episodeList.setLayoutManager(new GridLayoutManager(this.context, 3, GridLayoutManager.VERTICAL, false));
        // Horizontal list for the free series; with the PagerSnapHelper attached below, scrolling
        // settles on one card at a time.
        this.seriesList.setLayoutManager(new ZoomCenterCardLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false));
        this.latestEpisodeList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The fragment is passed twice because it serves as both the series and the category click
        // listener for the grouped sections.
        this.categoryAdapter = new CategoryHeaderAdapter(getContext(), this, this);
        this.latestEpisodeList.setAdapter(this.categoryAdapter);
        // Read once per view creation, so a screen left open past midnight keeps the earlier day
        // until the view is created again.
        this.dayOfYear = Calendar.getInstance(TimeZone.getDefault()).get(Calendar.DAY_OF_YEAR);
        AppLog.log("ComicHomeFragment", "onCreateView: " + this.dayOfYear);
        new PagerSnapHelper().attachToRecyclerView(this.seriesList);
        // A SQLException is only printed, leaving collectionStore null for onResume.
        try {
            this.collectionStore = new EpisodeDao(ComicDatabase.getInstance(this.context));
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // With isUnicode missing or true, the custom typeface from AppUtils is applied to each
        // label and button; otherwise the layout's default fonts stay.
        if (this.preferences.getBoolean("isUnicode", true)) {
            AppLog.log("mdetect", "unicode");
            this.myCollectionText.setTypeface(AppUtils.getTypeface(this.context));
            latestEpisode.setTypeface(AppUtils.getTypeface(this.context));
            this.latestSeriesLabel.setTypeface(AppUtils.getTypeface(this.context));
            viewByDay.setTypeface(AppUtils.getTypeface(this.context));
            findSeries.setTypeface(AppUtils.getTypeface(this.context));
            fillBalance.setTypeface(AppUtils.getTypeface(this.context));
            checkBalance.setTypeface(AppUtils.getTypeface(this.context));
        } else {
            AppLog.log("mdetect", "Zawgyi");
        }
        // Cached episodes are shown before any request, so the grid is filled at once even when
        // offline.
        showHomeItems();
        // All three requests are asynchronous; their callbacks save the results and call the show
        // methods again, replacing what the cached render below put on screen.
        if (Main.appStarted) {
            requestSliders();
            loadHomePage();
            loadEpisodes();
        }
        // Cached sliders and series sections are drawn right away; showSeriesSections also clears
        // Main.appStarted, so a second view creation skips the fetches above.
        showSliders();
        showSeriesSections();
        findSeries.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(v).navigate(NavSaleDirections.toAllSaleSeries());
            }
        });
        checkBalance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The balance request is sent with the user info AppUtils builds from the context.
                SaleFragment.this.checkBalance(AppUtils.getUserInfo(context));
            }
        });
        fillBalance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label passed here is "Home Page"; the slider's balance action passes
                // "Slider" instead.
                JalroRoController controller = new JalroRoController(SaleFragment.this.getActivity(), "Home Page");
                controller.startBalanceCheck();
            }
        });
        return root;
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        try {
            // On a first creation savedInstanceState is null, so getIntArray throws a
            // NullPointerException, which the RuntimeException catch absorbs and nothing is
            // restored.
            final int[] position = savedInstanceState.getIntArray("SCROLL_POSITION");
            if (position != null) {
                // Posted to the view's message queue so the scroll runs later on the UI thread
                // instead of during state restoration; the array holds x at index 0 and y at index
                // 1, as saved in onSaveInstanceState.
                this.scrollView.post(() -> SaleFragment.this.restoreScrollPosition(position));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // An analytics event named view_screen is logged each time the screen resumes, with the
        // screen name as its parameter.
        Bundle bundle = new Bundle();
        bundle.putString("view_screen", "Home Screen");
        YotePyaApplication.analytics.logEvent("view_screen", bundle);
        AppLog.log("timeStamp", String.valueOf(new Timestamp(System.currentTimeMillis()).getTime()));
        // Downloaded series drive the collection preview; the layout and its label are hidden when
        // the list is empty.
        ArrayList<Episode> myCollections = this.collectionStore.getDownloadedSeries();
        AppLog.log("myCollections", myCollections.toString());
        ArrayList<String> images = new ArrayList<>();
        // Image choice depends on the count: one item gives its thumbnail; two give both photos;
        // three or more give the first photo and the second and third thumbnails, so a list of
        // five still shows three images.
        if (myCollections.size() == 1) {
            this.myCollectionLayout.setVisibility(View.VISIBLE);
            this.myCollectionText.setVisibility(View.VISIBLE);
            images.add(myCollections.get(0).getSeries_thumbnail());
        } else if (myCollections.size() == 2) {
            this.myCollectionLayout.setVisibility(View.VISIBLE);
            this.myCollectionText.setVisibility(View.VISIBLE);
            images.add(myCollections.get(0).getSeries_photo());
            images.add(myCollections.get(1).getSeries_photo());
        } else if (myCollections.size() >= 3) {
            this.myCollectionLayout.setVisibility(View.VISIBLE);
            this.myCollectionText.setVisibility(View.VISIBLE);
            images.add(myCollections.get(0).getSeries_photo());
            images.add(myCollections.get(1).getSeries_thumbnail());
            images.add(myCollections.get(2).getSeries_thumbnail());
        } else {
            this.myCollectionLayout.setVisibility(View.GONE);
            this.myCollectionText.setVisibility(View.GONE);
        }
        // With no downloads an empty list is set, so the hidden media view holds no images.
        this.mediaView.setMedias(images);
        this.mediaView.setOnMediaClickListener(new MediaView.OnMediaClickListener() {
            @Override
            public void onMediaClick(View v, int position) {
                // Every image opens the same collection page with page set to "sale"; the clicked
                // position is not used.
                NavSaleDirections.SaleToMyCollectionDirections action = NavSaleDirections.toMyCollection();
                action.setPage("sale");
                Navigation.findNavController(v).navigate(action);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with RESULT_OK are handled: request 55 restarts the balance flow, 123
        // passes an episode and its list position to the home adapter for download, and 121 shows
        // the returned message as a toast.
        if (requestCode == 55 && resultCode == Activity.RESULT_OK) {
            new JalroRoController(getActivity(), "Home Page").startBalanceCheck();
        } else if (requestCode == 123 && resultCode == Activity.RESULT_OK) {
            AppLog.log("ComicHomeFragData", data.getSerializableExtra("episode").toString());
            // The episode comes back as a Serializable extra; a missing position extra falls back
            // to 0.
            this.homeEpisodeAdapter.startEpisodeDownload((Episode) data.getSerializableExtra("episode"), data.getIntExtra("position", 0));
        } else if (requestCode == 121 && resultCode == Activity.RESULT_OK) {
            Toast.makeText(this.context, data.getStringExtra("message"), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks the server for the user's total balance; on result 1 it caches the balance under
     * MYWZCREDIT and shows the server's HTML message in a dialog. Offline, only a toast is shown.
     */
    private void checkBalance(UserInfo userInfo) {
        if (NetworkUtils.isNetworkAvailable(this.context)) {
            // ProgressDialog.show builds and shows a new dialog and assigns it to the shared
            // field, so the callbacks below dismiss this one.
            this.progressDialog = ProgressDialog.show(this.context, "", "Checking balance...");
            this.progressDialog.show();
            // The endpoint can be overridden through preferences; the built-in address is only the
            // fallback.
            String url = this.preferences.getString(AppConstants.checkTotalBalanceKey, "https://comics.example/api/v2/checktotalbalance2");
            ApiClient.getService(this.context).balanceCheck(url, userInfo).enqueue(new Callback<ResponseBalance>() {
                @Override
                public void onResponse(Call<ResponseBalance> call, Response<ResponseBalance> response) {
                    AppLog.log("RES", response.toString());
                    if (SaleFragment.this.progressDialog != null && SaleFragment.this.progressDialog.isShowing()) {
                        SaleFragment.this.progressDialog.dismiss();
                    }
                    // An unsuccessful HTTP response is only logged; a successful one with a result
                    // other than 1 returns without any message.
                    if (response.isSuccessful()) {
                        if (response.body().getResult() == 1) {
                            // From Android N on, fromHtml needs a mode flag; earlier versions use
                            // the single-argument form.
                            Spanned msg = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(response.body().getMessage(), Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(response.body().getMessage());
                            SaleFragment.this.preferences.edit().putString("MYWZCREDIT", response.body().getData().getBalance()).apply();
                            AlertDialog dialog = new AlertDialog.Builder(SaleFragment.this.context).setMessage(msg).create();
                            dialog.show();
                            // The message view is looked up after show because the dialog's views
                            // exist only once it is shown; the custom typeface is applied only
                            // when isUnicode is true or missing.
                            TextView textView = dialog.findViewById(android.R.id.message);
                            if (SaleFragment.this.preferences.getBoolean("isUnicode", true)) {
                                textView.setTypeface(AppUtils.getTypeface(SaleFragment.this.context));
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    AppLog.log("not success", response.toString());
                }

                @Override
                public void onFailure(Call<ResponseBalance> call, Throwable t) {
                    if (SaleFragment.this.progressDialog != null && SaleFragment.this.progressDialog.isShowing()) {
                        SaleFragment.this.progressDialog.dismiss();
                    }
                    AppLog.log("ERr", t.toString());
                }
            });
            return;
        }
        Toast.makeText(this.context, "No internet connection!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Scroll offsets are stored as {x, y} under the key onViewStateRestored reads.
        outState.putIntArray("SCROLL_POSITION", new int[]{this.scrollView.getScrollX(), this.scrollView.getScrollY()});
    }

    /**
     * Rebinds the episode grid from the home item store; called once at view creation and again
     * after saveEpisodes replaces the stored rows.
     */
    private void showHomeItems() {
        AppLog.log("method", "show home items");
        if (this.episodeStore == null) {
            this.episodeStore = new HomeItemDao(YotePyaApplication.getInstance().getDataManager());
        }
        if (this.episodes != null) {
            // The old list is emptied before the field points to the new query result.
            this.episodes.clear();
        }
        this.episodes = this.episodeStore.getActiveEpisodes();
        if (this.homeEpisodeAdapter == null) {
            // The adapter is built once and reused; later calls only hand it the new list.
            this.homeEpisodeAdapter = new EpisodeAdapter(getActivity(), 11);
        }
        this.homeEpisodeAdapter.setEpisodes(this.episodes);
        // swapAdapter with true removes and recycles the existing item views, so no stale holders
        // are reused.
        this.episodeList.swapAdapter(this.homeEpisodeAdapter, true);
    }

    /**
     * Replaces the stored latest series with the given list and then redraws the series sections
     * from the store, not from the list itself.
     */
    private void saveSeries(ArrayList<Series> seriesList) {
        AppLog.log("seriesLatest", seriesList.toString());
        this.seriesStore = new SeriesLatestDao(YotePyaApplication.getInstance().getDataManager());
        try {
            // A failed clear is only printed; the inserts below still run.
            YotePyaApplication.getInstance().getDataManager().clearSeriesLatest();
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (Series singleSeries : seriesList) {
            // A fresh Series is filled field by field, including both order fields, before it is
            // saved.
            Series series = new Series();
            series.setIdx(singleSeries.getIdx());
            series.setCategory_id(singleSeries.getCategory_id());
            series.setCategory_name(singleSeries.getCategory_name());
            series.setTitle(singleSeries.getTitle());
            series.setDescription(singleSeries.getDescription());
            series.setPhoto(singleSeries.getPhoto());
            series.setThumbnail(singleSeries.getThumbnail());
            series.setActive(singleSeries.getActive());
            series.setEpisodes(singleSeries.getEpisodes());
            series.setRent(singleSeries.getRent());
            series.setCategory_order(singleSeries.getCategory_order());
            series.setSeries_order(singleSeries.getSeries_order());
            this.seriesStore.saveSeries(series);
        }
        showSeriesSections();
    }

    /**
     * Replaces the stored home episodes with fresh copies marked as not downloaded, picks one file
     * size per episode from the size preference, then redraws the grid through showHomeItems.
     */
    private void saveEpisodes(ArrayList<Episode> episodes) {
        AppLog.log("method", "saveComicHomeItems");
        if (this.episodeStore == null) {
            this.episodeStore = new HomeItemDao(YotePyaApplication.getInstance().getDataManager());
        }
        try {
            YotePyaApplication.getInstance().getDataManager().clearComicHomeItemList();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Iterator<Episode> it = episodes.iterator();
        while (it.hasNext()) {
            Episode singleEp = it.next();
            Episode episode = new Episode();
            episode.setIdx(singleEp.getIdx());
            episode.setActive(singleEp.getActive());
            episode.setRate_count(singleEp.getRate_count());
            episode.setRating(singleEp.getRating());
            episode.setCreated_at(singleEp.getCreated_at());
            episode.setFile_url(singleEp.getFile_url());
            episode.setPublisher_id(singleEp.getPublisher_id());
            episode.setImage(singleEp.getImage());
            episode.setThumb(singleEp.getThumb());
            episode.setPrice(singleEp.getPrice());
            episode.setSummary(singleEp.getSummary());
            episode.setAuthor(singleEp.getAuthor());
            episode.setSeries_photo(singleEp.getSeries_photo());
            episode.setSeries_thumbnail(singleEp.getSeries_thumbnail());
            episode.setSeries_description(singleEp.getSeries_description());
            episode.setSeries_title(singleEp.getSeries_title());
            episode.setSeries_id(singleEp.getSeries_id());
            episode.setTitle(singleEp.getTitle());
            episode.setEpisode_uniq_idx(singleEp.getEpisode_uniq_idx());
            episode.setPrefix_code(singleEp.getPrefix_code());
            // Every saved episode starts with downloaded set to 0, whatever the server sent.
            episode.setDownloaded(0);
            // Download count is the sum of the free and transaction counts, for example 3 free
            // plus 2 transaction downloads gives 5.
            episode.setDownload_count(singleEp.getFree_download_count() + singleEp.getTrans_download_count());
            // The stored file size follows the selected size preference (l, m or s)
            String selectedSize = this.preferences.getString(AppConstants.screenSizeKey, "m");
            int sizeIndex = -1;
            // The case labels are the String hash codes of the one-letter keys, and equals guards
            // against collisions: the default "m" hashes to 109, matches "m", and sets sizeIndex
            // 1.
            switch (selectedSize.hashCode()) {
                case 108:
                    if (selectedSize.equals("l")) {
                        sizeIndex = 0;
                        break;
                    }
                    break;
                case 109:
                    if (selectedSize.equals("m")) {
                        sizeIndex = 1;
                        break;
                    }
                    break;
                case 115:
                    if (selectedSize.equals("s")) {
                        sizeIndex = 2;
                        break;
                    }
                    break;
            }
            // Index 0 takes the large size, 1 the medium and 2 the small; any other preference
            // value falls to the default and stores an empty size.
            switch (sizeIndex) {
                case 0:
                    episode.setFile_size(singleEp.getFile_size_l());
                    break;
                case 1:
                    episode.setFile_size(singleEp.getFile_size_m());
                    break;
                case 2:
                    episode.setFile_size(singleEp.getFile_size_s());
                    break;
                default:
                    episode.setFile_size("");
                    break;
            }
            this.episodeStore.save(episode);
        }
        showHomeItems();
    }

    /**
     * Replaces the stored sliders with copies of the server list and then redraws the banners
     * through showSliders.
     */
    private void saveSliders(ArrayList<SliderObj> latestSliders) {
        AppLog.log("serversliders", latestSliders.toString());
        this.sliderStore = new SliderStore(YotePyaApplication.getInstance().getDataManager());
        try {
            YotePyaApplication.getInstance().getDataManager().clearComicSlider();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Iterator<SliderObj> it = latestSliders.iterator();
        while (it.hasNext()) {
            SliderObj singleSlider = it.next();
            SliderObj sliderObj = new SliderObj();
            AppLog.log("slider", singleSlider.toString());
            sliderObj.setIdx(singleSlider.getIdx());
            sliderObj.setCaption(singleSlider.getCaption());
            sliderObj.setImage_url(singleSlider.getImage_url());
            sliderObj.setUrl(singleSlider.getUrl());
            sliderObj.setType(singleSlider.getType());
            sliderObj.setInner_type(singleSlider.getInner_type());
            sliderObj.setInner_type_parameter(singleSlider.getInner_type_parameter());
            sliderObj.setActive(singleSlider.getActive());
            this.sliderStore.save(sliderObj);
        }
        // Logs every stored slider, while showSliders later reads only the active ones.
        AppLog.log("DbData", this.sliderStore.getAllSliders().toString());
        showSliders();
    }

    /**
     * Fetches sliders from the endpoint kept under slider_link and records in SYNC_SLIDER whether
     * that sync is still pending.
     */
    private void requestSliders() {
        AppLog.log("method", "requestSliders");
        if (NetworkUtils.isNetworkAvailable(this.context)) {
            String endPoint = this.preferences.getString("slider_link", "");
            // The request carries a screen log with the app's version code, device id, client IP,
            // stored Facebook id, and an empty last field.
            ScreenLogObj logObj = new ScreenLogObj(8, AppUtils.getVersionCode(this.context), AppUtils.getUdid(this.context), AppUtils.getClientRequestIp(true), this.preferences.getString("FACEBOOK_ID", ""), "");
            ApiClient.getService(this.context).getComicSlider(endPoint, logObj).enqueue(new Callback<ResponseSlider>() {
                @Override
                public void onResponse(Call<ResponseSlider> call, Response<ResponseSlider> response) {
                    if (SaleFragment.this.progressDialog != null && SaleFragment.this.progressDialog.isShowing()) {
                        SaleFragment.this.progressDialog.dismiss();
                    }
                    if (response.isSuccessful()) {
                        AppLog.log("Response", response.body().getData().toString());
                        // On success the sliders are saved and SYNC_SLIDER is set false; an HTTP
                        // error or a failure sets it true.
                        SaleFragment.this.saveSliders(response.body().getData());
                        SaleFragment.this.preferences.edit().putBoolean("SYNC_SLIDER", false).apply();
                        return;
                    }
                    SaleFragment.this.preferences.edit().putBoolean("SYNC_SLIDER", true).apply();
                }

                @Override
                public void onFailure(Call<ResponseSlider> call, Throwable t) {
                    if (SaleFragment.this.progressDialog != null && SaleFragment.this.progressDialog.isShowing()) {
                        SaleFragment.this.progressDialog.dismiss();
                    }
                    AppLog.log("exception", t.toString());
                    SaleFragment.this.preferences.edit().putBoolean("SYNC_SLIDER", true).apply();
                }
            });
            return;
        }
        Toast.makeText(this.context, "No Internet Connection", Toast.LENGTH_SHORT).show();
    }

    /**
     * Rebuilds the banner slider from the active sliders in the store and installs a click
     * listener that reads the sliders field at click time.
     */
    private void showSliders() {
        this.sliderStore = new SliderStore(YotePyaApplication.getInstance().getDataManager());
        // The empty list is replaced at once by the store query.
        this.sliders = new ArrayList<>();
        this.sliders = this.sliderStore.getActiveSliders();
        AppLog.log("method", "sliderUI");
        try {
            // Any exception from clearing old banners is printed, and the new banners are still
            // set.
            this.bannerSlider.removeAllBanners();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppLog.log("sliders", this.sliders.toString());
        List<Banner> sliderImages = new ArrayList<>();
        Iterator<SliderObj> it = this.sliders.iterator();
        while (it.hasNext()) {
            SliderObj slider = it.next();
            AppLog.log("imageURL", slider.toString());
            // One remote banner per slider in list order, which keeps banner positions equal to
            // indexes into sliders.
            sliderImages.add(new RemoteBanner(slider.getImage_url()));
        }
        this.bannerSlider.setBanners(sliderImages);
        this.bannerSlider.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void onClick(int position) {
                // The slider's inner type decides which screen is opened
                switch (SaleFragment.this.sliders.get(position).getInner_type()) {
                    // Type 1 opens episode details, passing the slider's parameter as
                    // episode_uniq_idx.
                    case 1:
                        SaleFragment.this.context.startActivity(new Intent(SaleFragment.this.getActivity(), EpisodeDetailActivity.class).putExtra("episode_uniq_idx", SaleFragment.this.sliders.get(position).getInner_type_parameter()));
                        return;
                    case 4:
                        try {
                            // The language fragment and its arguments are built but never used;
                            // navigation goes to the all-series destination with no arguments. A
                            // non-numeric parameter throws NumberFormatException, which is caught
                            // like a missing one.
                            SeriesByLanguageFragment seriesByLanguage = new SeriesByLanguageFragment();
                            Bundle args = new Bundle();
                            args.putString("from", "Slider");
                            args.putInt("language_id", Integer.valueOf(SaleFragment.this.sliders.get(position).getInner_type_parameter()).intValue());
                            seriesByLanguage.setArguments(args);
                            Navigation.findNavController(SaleFragment.this.getView()).navigate(NavSaleDirections.toAllSaleSeries());
                            return;
                        } catch (NullPointerException | NumberFormatException e) {
                            e.printStackTrace();
                            return;
                        }
                    // Type 5 opens series details with the parameter as series_id.
                    case 5:
                        try {
                            SaleFragment.this.context.startActivity(new Intent(SaleFragment.this.getActivity(), SeriesDetailActivity.class).putExtra("series_id", SaleFragment.this.sliders.get(position).getInner_type_parameter()));
                            return;
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                            return;
                        }
                    // Type 6 opens the slider's URL with ACTION_VIEW; if no app can handle it, a
                    // toast asks the user to install a web browser.
                    case 6:
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(SaleFragment.this.sliders.get(position).getUrl()));
                            SaleFragment.this.startActivity(intent);
                            return;
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(SaleFragment.this.context, "No application can handle this request. Please install a Web browser", Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                            return;
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                            return;
                        }
                    // Type 7 starts the balance flow labelled "Slider".
                    case 7:
                        try {
                            JalroRoController controller = new JalroRoController(SaleFragment.this.getActivity(), "Slider");
                            controller.startBalanceCheck();
                            return;
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                            return;
                        }
                    // Any other inner type, such as 2 or 3, does nothing.
                    default:
                        return;
                }
            }
        });
    }

    /**
     * Opens the campaign screen as a new task with the dialog extra set to true.
     */
    private void openCampaign() {
        Intent intent = new Intent(getActivity(), CampaignActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("dialog", true);
        startActivity(intent);
    }

    /**
     * Groups series by category name in first-seen order; for example the categories A, B, A give
     * two keys, A then B, with both A series kept in arrival order under A.
     */
    private LinkedHashMap<String, List<Series>> groupSeriesByCategory(List<Series> seriesList) {
        LinkedHashMap<String, List<Series>> groupedSeries = new LinkedHashMap<>();
        for (Series series : seriesList) {
            String categoryName = series.getCategory_name();
            if (groupedSeries.containsKey(categoryName)) {
                List<Series> categorySeries = groupedSeries.get(categoryName);
                // Satisfied in every case, since each stored value is a newly created non-null
                // list.
                Objects.requireNonNull(categorySeries);
                categorySeries.add(series);
            } else {
                List<Series> categorySeries = new ArrayList<>();
                categorySeries.add(series);
                groupedSeries.put(categoryName, categorySeries);
            }
        }
        return groupedSeries;
    }

    /**
     * Draws the sections from the store: categorised series become one Category per name in the
     * adapter's list, free series fill the horizontal list, and the free series labels show only
     * when that list is non-empty.
     */
    private void showSeriesSections() {
        this.seriesStore = new SeriesLatestDao(YotePyaApplication.getInstance().getDataManager());
        ArrayList<Series> hotDealSeries = this.seriesStore.getFreeSeries();
        ArrayList<Series> seriesByCategory = this.seriesStore.getCategorizedSeries();
        AppLog.log("SeriesByCategory", seriesByCategory.toString());
        AppLog.log("Series", hotDealSeries.toString());
        List<Category> list = new ArrayList<>();
        LinkedHashMap<String, List<Series>> groupedSeries = groupSeriesByCategory(seriesByCategory);
        for (String categoryName : groupedSeries.keySet()) {
            Category category = new Category();
            category.setName(categoryName);
            AppLog.log("Sale_Categories_Name", "" + categoryName);
            List<Series> groupSeries = new ArrayList<>();
            List<Series> series = groupedSeries.get(categoryName);
            Objects.requireNonNull(series);
            for (Series sourceSeries : series) {
                Series singleSeries = new Series();
                singleSeries.setIdx(sourceSeries.getIdx());
                singleSeries.setCategory_id(sourceSeries.getCategory_id());
                singleSeries.setCategory_name(sourceSeries.getCategory_name());
                singleSeries.setTitle(sourceSeries.getTitle());
                singleSeries.setDescription(sourceSeries.getDescription());
                singleSeries.setPhoto(sourceSeries.getPhoto());
                singleSeries.setThumbnail(sourceSeries.getThumbnail());
                singleSeries.setActive(sourceSeries.getActive());
                singleSeries.setEpisodes(sourceSeries.getEpisodes());
                singleSeries.setRent(sourceSeries.getRent());
                // The category id is set from every series in the group, so the last series' id is
                // the one kept.
                category.setId(sourceSeries.getCategory_id());
                groupSeries.add(singleSeries);
                AppLog.log("SaleSeriesByCategory", "Title - " + singleSeries.getTitle() + " : Category - " + singleSeries.getCategory_name());
            }
            category.setSeries(groupSeries);
            list.add(category);
        }
        this.categoryAdapter.setItems(list);
        // A new free series adapter is created on each call and replaces the previous one.
        SeriesAdapter seriesAdapter = new SeriesAdapter(this.context, 12);
        seriesAdapter.updateSeries(hotDealSeries);
        this.seriesList.setAdapter(seriesAdapter);
        if (hotDealSeries.size() > 0) {
            this.latestSeriesLabel.setVisibility(View.VISIBLE);
            this.seeAllSeriesLabel.setVisibility(View.VISIBLE);
        } else {
            this.latestSeriesLabel.setVisibility(View.GONE);
            this.seeAllSeriesLabel.setVisibility(View.GONE);
        }
        // Clearing the flag here stops the startup fetches in onCreateView from running again on
        // later view creations.
        Main.appStarted = false;
    }

    /**
     * Restores both axes from the {x, y} pair saved in onSaveInstanceState.
     */
    private void restoreScrollPosition(int[] position) {
        this.scrollView.scrollTo(position[0], position[1]);
    }

    /**
     * Fetches the latest episodes from the link under episodes_latest_link, saves them on success,
     * and afterwards may open the daily campaign screen.
     */
    private void loadEpisodes() {
        AppLog.log("method", "loadEpisodes");
        if (NetworkUtils.isNetworkAvailable(this.context)) {
            String link = this.preferences.getString("episodes_latest_link", "");
            ApiClient.getService(this.context).getLatestEpisodes(link).enqueue(new Callback<ResponseTodayUpdateEpisodes>() {
                @Override
                public void onResponse(Call<ResponseTodayUpdateEpisodes> call, Response<ResponseTodayUpdateEpisodes> response) {
                    AppLog.log("response", response.toString());
                    if (SaleFragment.this.progressDialog != null && SaleFragment.this.progressDialog.isShowing()) {
                        SaleFragment.this.progressDialog.dismiss();
                    }
                    if (response.isSuccessful()) {
                        // Only a successful response replaces the stored episodes; the campaign
                        // check below runs for any response that arrives.
                        SaleFragment.this.saveEpisodes(response.body().getData());
                    }
                    AppLog.log("ComicHomeFragment", "onResponse: " + SaleFragment.this.preferences.getInt("claimedDate", 0) + "&" + SaleFragment.this.dayOfYear);
                    // The campaign opens at most once per day of the year while promotions are on,
                    // and only while this screen still has its activity; claimedDate is compared
                    // with the local DAY_OF_YEAR, so any day other than the claimed one opens it,
                    // also after a claim made late in the year before.
                    if (SaleFragment.this.getActivity() != null && SaleFragment.this.preferences.getBoolean("checkPromotion", false) && SaleFragment.this.dayOfYear != SaleFragment.this.preferences.getInt("claimedDate", 0)) {
                        SaleFragment.this.openCampaign();
                    }
                }

                @Override
                public void onFailure(Call<ResponseTodayUpdateEpisodes> call, Throwable t) {
                    if (SaleFragment.this.progressDialog != null && SaleFragment.this.progressDialog.isShowing()) {
                        SaleFragment.this.progressDialog.dismiss();
                    }
                    AppLog.log("fail", t.toString());
                }
            });
            return;
        }
        Toast.makeText(this.context, "No Internet Connection", Toast.LENGTH_SHORT).show();
    }

    /**
     * Posts a sale-type home request, flattens each category's series into one list, and hands it
     * to loadSeries; offline it shows a toast and redraws from the store instead.
     */
    private void loadHomePage() {
        AppLog.log("method", "loadEpisodes");
        if (NetworkUtils.isNetworkAvailable(this.context)) {
            String link = this.preferences.getString("home_categories", "https://comics.example/api/v2/home_collections");
            // The progress dialog is shown only while the activity exists and is not finishing.
            if (getActivity() != null && !getActivity().isFinishing()) {
                this.progressDialog.show();
            }
            HomeCategoriesObj homeRequest = new HomeCategoriesObj();
            homeRequest.setType("sale");
            // The request is tagged as the sale type and sends a fixed version code.
            homeRequest.setVersion_code(42);
            ApiClient.getService(this.context).getHomePageBooks(link, homeRequest).enqueue(new Callback<HomePageResponse>() {
                @Override
                public void onResponse(Call<HomePageResponse> call, Response<HomePageResponse> response) {
                    // A body or, for an HTTP error, an error body reaches the dismissal below.
                    if (response.body() != null || response.errorBody() != null) {
                        if (SaleFragment.this.progressDialog != null && SaleFragment.this.progressDialog.isShowing()) {
                            SaleFragment.this.progressDialog.dismiss();
                        }
                        if (response.isSuccessful()) {
                            // Status 1 means categories are present; any other status only logs
                            // the status and message.
                            if (response.body().getStatus().intValue() == 1) {
                                Log.e("ComicHomeFragment", new Gson().toJson(response.body().getCategories()));
                                ArrayList<Series> series = new ArrayList<>();
                                int i = 0;
                                try {
                                    // Flattens categories in order, for example two categories
                                    // with 2 and 3 series give a list of 5, the first category's
                                    // series first.
                                    while (i < response.body().getCategories().size()) {
                                        Log.e("SaleFragment", "Category size: " + i + response.body().getCategories().size());
                                        List<Series> listSeries = response.body().getCategories().get(i).getSeries();
                                        Log.e("SaleFragment", "Series Size: " + i + listSeries.size());
                                        for (int j = 0; j < listSeries.size(); j++) {
                                            Series singleSeries = new Series();
                                            singleSeries.setIdx(listSeries.get(j).getIdx());
                                            singleSeries.setCategory_id(listSeries.get(j).getCategory_id());
                                            singleSeries.setCategory_name(listSeries.get(j).getCategory_name());
                                            singleSeries.setTitle(listSeries.get(j).getTitle());
                                            singleSeries.setDescription(listSeries.get(j).getDescription());
                                            singleSeries.setPhoto(listSeries.get(j).getPhoto());
                                            singleSeries.setThumbnail(listSeries.get(j).getThumbnail());
                                            singleSeries.setActive(listSeries.get(j).getActive());
                                            singleSeries.setEpisodes(listSeries.get(j).getEpisodes());
                                            singleSeries.setRent(listSeries.get(j).getRent());
                                            singleSeries.setCategory_order(listSeries.get(j).getCategory_order());
                                            singleSeries.setSeries_order(listSeries.get(j).getSeries_order());
                                            Log.e("SaleFragment", "Series: " + new Gson().toJson(singleSeries));
                                            series.add(singleSeries);
                                        }
                                        i++;
                                    }
                                    // The flattened list goes on to loadSeries, which appends the
                                    // latest series before anything is saved.
                                    SaleFragment.this.loadSeries(series);
                                    return;
                                } catch (NullPointerException e) {
                                    e.fillInStackTrace();
                                    return;
                                }
                            }
                            Log.w("ComicHomeFragment", response.body().getStatus() + response.body().getMessage());
                            return;
                        }
                        Log.w("ComicHomeFragment", "" + response.errorBody());
                    }
                }

                @Override
                public void onFailure(Call<HomePageResponse> call, Throwable t) {
                    if (SaleFragment.this.progressDialog != null && SaleFragment.this.progressDialog.isShowing()) {
                        SaleFragment.this.progressDialog.dismiss();
                    }
                }
            });
            return;
        }
        // Offline, the toast is followed by a redraw from whatever is stored.
        Toast.makeText(this.context, "No Internet Connection", Toast.LENGTH_SHORT).show();
        showSeriesSections();
    }

    /**
     * Fetches the latest series and appends them after the given category series, then saves the
     * combined list through saveSeries, which also redraws.
     */
    private void loadSeries(final ArrayList<Series> cateSeries) {
        AppLog.log("method", "loadSeries");
        if (NetworkUtils.isNetworkAvailable(this.context)) {
            String link = this.preferences.getString("series_latest_link", "");
            ApiClient.getService(this.context).getLatestSeries(link).enqueue(new Callback<ResponseSeriesLatest>() {
                @Override
                public void onResponse(Call<ResponseSeriesLatest> call, Response<ResponseSeriesLatest> response) {
                    AppLog.log("RES", response.toString());
                    if (SaleFragment.this.progressDialog != null && SaleFragment.this.progressDialog.isShowing()) {
                        SaleFragment.this.progressDialog.dismiss();
                    }
                    if (response.isSuccessful()) {
                        // A null list or an empty body leaves the store untouched.
                        if (cateSeries != null && response.body() != null) {
                            cateSeries.addAll(response.body().getData());
                            Log.e("ComicHomeFragment", new Gson().toJson(response.body().getData()));
                            SaleFragment.this.saveSeries(cateSeries);
                            return;
                        }
                        return;
                    }
                    AppLog.log("not success", response.toString());
                }

                @Override
                public void onFailure(Call<ResponseSeriesLatest> call, Throwable t) {
                    AppLog.log("error", t.toString());
                }
            });
            return;
        }
        Toast.makeText(this.context, "No Internet Connection", Toast.LENGTH_SHORT).show();
        showSeriesSections();
    }

    /**
     * Opens series details with the id as a string and the rent value; a NullPointerException
     * raised here is printed and no screen opens.
     */
    @Override
    public void onSeriesClick(Series series) {
        try {
            startActivity(new Intent(getContext(), SeriesDetailActivity.class).putExtra("series_id", String.valueOf(series.getIdx())).putExtra("rent", series.getRent()));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Navigates to the books of the clicked category, passing its id, its name and the page tag
     * "seeAllSale".
     */
    @Override
    public void onCategoryClick(Category category) {
        NavSaleDirections.SaleToAllBookByCatDirections action = NavSaleDirections.toAllBookByCat();
        action.setPage("seeAllSale");
        action.setCatId(category.getId());
        action.setCatName(category.getName());
        Log.i("ComicHomeFragment", new Gson().toJson(category));
        Navigation.findNavController(getView()).navigate(action);
    }

    /**
     * Reports this page to the host on each start through the delegate.
     */
    @Override
    public void onStart() {
        super.onStart();
        this.pageChangeDelegate.onPageChanged(4, "", "");
    }

    /**
     * The host must implement PageChangeDelegate; otherwise attaching throws a RuntimeException
     * naming the context.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof PageChangeDelegate) {
            this.pageChangeDelegate = (PageChangeDelegate) context;
            return;
        }
        throw new RuntimeException(context.toString() + " must implement PageChangeDelegate");
    }
}
