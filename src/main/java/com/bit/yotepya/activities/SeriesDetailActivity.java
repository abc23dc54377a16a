/*
 * Shows one series' episodes in a paged list under a header with its title, description and
 * thumbnail. onResume reloads the series' stored episodes and requests page 1 when online, then
 * each Retrofit response updates the paging state (page, lastPage, total) from the server.
 * Scrolling to the bottom fetches the next page and tapping the sort icon restarts at page 1, both
 * through the same loading method. Each server page is merged with the stored episodes by idx
 * before it reaches the adapter. A share button turns the series into a shortened dynamic link,
 * and returning activities and permission results lead to balance checks, downloads or dialogs.
 */
package com.bit.yotepya.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bit.yotepya.Main;
import com.bit.yotepya.R;
import com.bit.yotepya.YotePyaApplication;
import com.bit.yotepya.gmodel.Episode;
import com.bit.yotepya.gmodel.ResponseEpisode;
import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.adapters.EpisodeAdapter;
import app.jalroro.JalroRoController;
import app.config.AppUtils;
import app.config.NetworkUtils;
import app.database.ComicDatabase;
import app.database.EpisodeDao;

import logging.AppLog;

import network.ApiClient;

import java.sql.SQLException;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loading starts in onResume, not onCreate, so the list is fetched again each time the screen
 * returns to the foreground.
 */
public class SeriesDetailActivity extends AppCompatActivity {

    private RecyclerView episodeList;
    /**
     * Holds only the most recent page returned by the server, not the whole list; the share button
     * and the first sort tap read its first element.
     */
    private ArrayList<Episode> episodes;
    /**
     * Episodes stored on the device for seriesId, matched by idx against each server page to mark
     * bought and downloaded episodes.
     */
    private ArrayList<Episode> localEpisodes;
    private EpisodeAdapter adapter;
    private ImageView thumbImage, sortImage;
    private TextView titleText, descriptionText, errorText, seeMoreText;
    private Context appContext;
    private SharedPreferences prefs;
    /**
     * page is the page to request next and is overwritten by the server's current_page; lastPage
     * and total come from the response meta; rent 1 switches to the rent endpoint.
     */
    private int page = 1, lastPage = 0, total = 0, seriesId = 0, rent = 0;
    /**
     * True while a later page is being fetched; it stops scroll events at the bottom from sending
     * the same request again.
     */
    private boolean loadingMore = false;
    private ProgressBar progressBar, loadMoreProgress;
    private Button retryButton;
    /**
     * Starts empty, so the first request sends no chosen order; the sort icon sets it to "ASC" or
     * "DESC".
     */
    private String sortOrder = "";
    private FloatingActionButton shareButton;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 55 with RESULT_OK starts a JalroRoController balance check tagged with this
        // screen's name.
        if (requestCode == 55 && resultCode == RESULT_OK) {
            JalroRoController jalroRoController = new JalroRoController(this, "Series Detail");
            jalroRoController.startBalanceCheck();
        } else if (requestCode == 123) {
            if (resultCode == RESULT_OK) {
                // The episode and its list position come back as extras and are handed to the
                // adapter to start that download; the position defaults to 0.
                adapter.startEpisodeDownload((Episode) data.getSerializableExtra("episode"), data.getIntExtra("position", 0));
            }
        } else if (requestCode == 121) {
            if (resultCode == RESULT_OK) {
                AppLog.log("Intent", data == null ? "null" : data.getStringExtra("message"));
                final AlertDialog dialog = new AlertDialog.Builder(this)
                        .setMessage(data.getStringExtra("message"))
                        .setPositiveButton("OK", null)
                        .create();
                // Showing a dialog on a finishing activity fails, so it is shown only while the
                // activity is alive.
                if (!isFinishing()) {
                    dialog.show();
                }
                if (prefs.getBoolean("isUnicode", true)) {
                    // The message view and the positive button are looked up after show(), because
                    // AlertDialog creates its views when first shown.
                    TextView messageView = dialog.findViewById(android.R.id.message);
                    messageView.setTypeface(AppUtils.getTypeface(appContext));
                }
                // The positive button gets its own listener, which only dismisses the dialog.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }
        }
    }

    @Override
    public void onBackPressed() {
        // goHome arrives as a string extra; Boolean.valueOf is true only for "true" in any case,
        // so a missing extra or "yes" both give false.
        boolean goHome = Boolean.valueOf(getIntent().getStringExtra("goHome"));
        if (goHome) {
            AppLog.log("goHome", "true");
            // Main is started before this screen finishes, so the user lands on the home screen
            // instead of leaving the app.
            Intent intent = new Intent(this, Main.class);
            startActivity(intent);
            finish();
        } else {
            finish();
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_series_detail);
        AppLog.log("SeriesDetailActivity", "onCreate");
        appContext = getApplicationContext();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        titleText = toolbar.findViewById(R.id.txt_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The activity title is cleared so the toolbar shows only txt_title, which later receives
        // the series title.
        setTitle("");
        prefs = getSharedPreferences("yotepya", MODE_PRIVATE);
        descriptionText = findViewById(R.id.txt_series_description);
        thumbImage = findViewById(R.id.img_thumb);
        episodeList = findViewById(R.id.episode_list);
        progressBar = findViewById(R.id.progress_bar);
        errorText = findViewById(R.id.txt_error);
        final NestedScrollView nestedScrollView = findViewById(R.id.nested_scroll_view);
        loadMoreProgress = findViewById(R.id.load_more_progress);
        retryButton = findViewById(R.id.btn_retry);
        seeMoreText = findViewById(R.id.txt_see_more);
        sortImage = findViewById(R.id.img_sort);
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading. Please wait...");

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        // The adapter is created once and kept on the field, so the unsuccessful-response path can
        // reuse it.
        if (adapter == null) {
            adapter = new EpisodeAdapter(this, 22);
        }
        episodeList.setAdapter(adapter);

        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                AppLog.log("End of ", "view");
                // Bottom is reached when scrollY equals the child height minus the viewport
                // height; with a 3000 px child in an 1800 px view that happens at scrollY 1200.
                if (scrollY == (view.getChildAt(0).getMeasuredHeight() - view.getMeasuredHeight())) {
                    //code to fetch more data for endless scrolling
                    if (!loadingMore) {
                        // Only pages the server says exist are requested: with page 2 and lastPage
                        // 3, page becomes 3 and is fetched; at page 3 nothing happens.
                        if (page < lastPage) {
                            AppLog.log("page", "" + page);
                            page = page + 1;
                            AppLog.log("increased page", "" + page);
                            loadEpisodes();
                        }
                    }
                } else {
                    AppLog.log("not", " End");
                }
            }
        });

        sortImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps toggle between "ASC" and "DESC"; on the first tap a completed series
                // (status 1) gets "DESC" and any other "ASC", and with no episodes loaded the
                // order stays empty.
                if(sortOrder.equals("ASC")){
                    sortOrder="DESC";
                }else if(sortOrder.equals("DESC")){
                    sortOrder="ASC";
                }else if(episodes!=null&&!episodes.isEmpty()){
                    if(episodes.get(0).getSeries_complete_status()==1){
                        sortOrder= "DESC";
                    }else{
                        sortOrder="ASC";
                    }

                }
                AppLog.log("seriesSortingType", sortOrder+"test");

                // The list is cleared and paging restarts at page 1 so the reordered results
                // replace the old ones instead of being appended.
                adapter.clearEpisodes();
                page=1;
                loadEpisodes();

            }
        });

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry hides the error and the button, shows the spinner, then refetches after a
                // 300 ms delay.
                errorText.setVisibility(View.GONE);
                retryButton.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setIndeterminate(true);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadEpisodes();
                    }
                }, 300);

            }
        });

        episodes = new ArrayList<>();
        Intent intent = getIntent();
        // The id may arrive either as a string extra, which is parsed and throws
        // NumberFormatException if not numeric, or as an int extra defaulting to 0.
        if (intent.getStringExtra("series_id") == null) {
            seriesId = intent.getIntExtra("series_id", 0);
        } else {
            seriesId = Integer.parseInt(intent.getStringExtra("series_id"));
        }
        AppLog.log("Series Id", seriesId + "");
        // Without a rent extra the value is 0, which selects the regular episodes endpoint.
        rent = intent.getIntExtra("rent", 0);
        AppLog.log("seriesDetail Rent", "" + rent);

        // isUnicode defaults to true, so the custom typeface is applied unless the preference was
        // saved as false.
        if (prefs.getBoolean("isUnicode", true)) {

            descriptionText.setTypeface(AppUtils.getTypeface(appContext));
            titleText.setTypeface(AppUtils.getTypeface(appContext));
            errorText.setTypeface(AppUtils.getTypeface(appContext));
        }

        episodeList.setLayoutManager(mLayoutManager);
        episodeList.setItemAnimator(new DefaultItemAnimator());
        episodeList.setHasFixedSize(true);

        shareButton = findViewById(R.id.fab_share);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (episodes == null || episodes.isEmpty()) return;
                Uri mLink = Uri.parse("https://play.google.com/store/apps/details?id=com.bit.yotepya&goto=ACTION_SERIES_DETAIL&series_id=" + seriesId + "&rent=" +
                        rent);
                AppLog.log("ShareUri", mLink.getScheme() + " and " + mLink.toString());

                // The share link carries seriesId and rent so the link can reopen this screen. Its
                // title, description and image come from episodes.get(0), so a tap before any
                // episode has loaded does nothing.
                DynamicLink dLink = FirebaseDynamicLinks.getInstance()
                        .createDynamicLink()
                        .setLink(mLink)
                        .setDomainUriPrefix("links.comics.example")
                        .setAndroidParameters(new DynamicLink.AndroidParameters.Builder("com.bit.yotepya").build())
                        .setSocialMetaTagParameters(new DynamicLink.SocialMetaTagParameters.Builder()
                                .setTitle(episodes.get(0).getSeries_title()).setDescription(episodes.get(0).getSeries_description())
                                .setImageUrl(Uri.parse(episodes.get(0).getSeries_photo()))
                                .build())
                        .buildDynamicLink();
                AppLog.log("dynamic Link", dLink.getUri().toString());

                // The long link is shortened asynchronously; the share sheet opens only when
                // shortening succeeds, and a failure is just logged.
                FirebaseDynamicLinks.getInstance().createDynamicLink().setLongLink(dLink.getUri()).buildShortDynamicLink().addOnCompleteListener(new OnCompleteListener<ShortDynamicLink>() {
                    @Override
                    public void onComplete(@NonNull Task<ShortDynamicLink> task) {
                        if (task.isSuccessful()) {
                            Uri shortLink = task.getResult().getShortLink();
                            AppLog.log("shortLink", shortLink.toString());
                            String shareMessage = shortLink.toString();

                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            // FLAG_ACTIVITY_NEW_TASK lets the chooser start in its own task.
                            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            shareIntent.setType("text/plain");
                            shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                            startActivity(shareIntent);
                        } else {
                            AppLog.log("shortLink fail", task.getException().toString());
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLog.log("SeriesDetailActivity", "onDestroy");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {

            // Same goHome parsing as the back button: only the string "true" sends the user to
            // Main.
            boolean  goHome= Boolean.valueOf(getIntent().getStringExtra("goHome"));
            AppLog.log("goHome",goHome+"");

            if (goHome) {
                AppLog.log("goHome", "true");
                Intent intent = new Intent(this, Main.class);
                // NEW_TASK together with CLEAR_TASK removes the current task's activities, so Main
                // becomes the only screen left.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            } else {
                finish();
            }
        }

        // The superclass result is returned even when the home item was handled here.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppLog.log("SeriesDetailActivity", "onPause");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Only request code 123 is handled, and only the first requested permission's result is
        // checked.
        if (requestCode == 123) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        // user selected "never ask again"
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                        alertDialog.setMessage("We require Storage permission to download and save Episodes. Please allow it in Settings.");
                        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Build intent that displays the App settings screen.
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package",
                                        SeriesDetailActivity.this.getPackageName(), null);
                                intent.setData(uri);
                                // Opens this app's system settings page; its result comes back
                                // through onActivityResult with code 123, which acts only on
                                // RESULT_OK.
                                startActivityForResult(intent, 123);
                            }
                        });
                        alertDialog.create().show();

                    }

                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLog.log("SeriesDetailActivity", "onResume");

        // Local episodes are reloaded and the list refetched on every resume. Online, paging
        // restarts at page 1, so the list is replaced, not appended to, even after scrolling to a
        // later page; offline, page keeps the value that matches the list still shown.
        localEpisodes = loadLocalEpisodes();
        if (NetworkUtils.isNetworkAvailable(appContext)) page = 1;
        // localEpisodes is assigned just above because the response handler loops over it to mark
        // bought and downloaded episodes.
        loadEpisodes();

    }

    public void showDescription(View view) {
        Animation animation = AnimationUtils.loadAnimation(appContext, R.anim.fade_in_2);
        // A limit below 5 means the description is collapsed (2 lines); it is then expanded to 20
        // lines with no margins, and otherwise collapsed back.
        if (descriptionText.getMaxLines() < 5) {

            CollapsingToolbarLayout.LayoutParams params = (CollapsingToolbarLayout.LayoutParams) descriptionText.getLayoutParams();
            params.setMargins(0, 0, 0, 0); //substitute parameters for left, top, right, bottom
            descriptionText.setLayoutParams(params);
            descriptionText.setPadding(10, 10, 10, 10);
            descriptionText.setMaxLines(20);
            // The colour is ARGB: alpha cc (about 80%) black behind the expanded text, while the
            // collapsed state uses 66 (about 40%).
            descriptionText.setBackgroundColor(Color.parseColor("#cc000000"));
            descriptionText.startAnimation(animation);
            seeMoreText.setVisibility(View.GONE);
        } else {
            CollapsingToolbarLayout.LayoutParams params = (CollapsingToolbarLayout.LayoutParams) descriptionText.getLayoutParams();
            // The 72 px bottom margin on collapse leaves room for the "See More" text shown below
            // the description.
            params.setMargins(0, 0, 0, 72);
            descriptionText.setPadding(10, 10, 10, 1);
            descriptionText.setLayoutParams(params);
            seeMoreText.setVisibility(View.VISIBLE);
            descriptionText.setMaxLines(2);
            descriptionText.setBackgroundColor(Color.parseColor("#66000000"));
            seeMoreText.setBackgroundColor(Color.parseColor("#66000000"));
            descriptionText.startAnimation(animation);
            seeMoreText.startAnimation(animation);
            seeMoreText.setText("See More");
        }

    }

    /**
     * Fetches one page of episodes for seriesId, with the current sortOrder and page. Page 1
     * replaces the list and fills the header; later pages are appended. Offline, it shows the
     * no-internet message and retry button only while the list is empty.
     */
    private void loadEpisodes() {

        if (NetworkUtils.isNetworkAvailable(appContext)) {
            errorText.setVisibility(View.GONE);
            retryButton.setVisibility(View.GONE);
            if (page == 1) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setIndeterminate(true);
            } else if (page > 1) {
                // A later page shows the bottom spinner and sets loadingMore only while the
                // adapter holds fewer items than the server's total; if they are equal, neither
                // happens.
                if (total != adapter.getItemCount()) {
                    loadingMore = true;
                    loadMoreProgress.setVisibility(View.VISIBLE);
                    loadMoreProgress.setIndeterminate(true);
                }
            }

            AppLog.log("loadEpisodesFromServerPage", page + "");

            String url;
            if (rent == 1) {
                // The base URL comes from preferences, with a built-in default, and the series id
                // is appended; for rent 1 and seriesId 42 it is the rent base followed by "42".
                url = prefs.getString("rent_episode_by_series_link", "https://api.comics.example/api/v1/rentepisodes/byseries/") + seriesId;
            } else {
                url = prefs.getString("episodes_by_series_multiple_pages_link", "https://api.comics.example/api/v1/episodes/byseries/") + seriesId;
            }

            AppLog.log("seriesDetailUrl", url);
            // sortOrder and page go into the request as they are, so an empty sortOrder is sent
            // before the sort icon is first used.
            Call<ResponseEpisode> call = ApiClient.getService(appContext).getEpisodesBySeriesId(url, sortOrder, page);

            call.enqueue(new Callback<ResponseEpisode>() {
                @Override
                public void onResponse(Call<ResponseEpisode> call, Response<ResponseEpisode> response) {
                    progressBar.setVisibility(View.GONE);

                    if (response.isSuccessful()) {
                        try {


                            sortImage.setVisibility(View.VISIBLE);

                            // Paging state follows the server: page becomes the page actually
                            // returned, and lastPage and total bound later scroll fetches and
                            // appends.
                            page = response.body().getMeta().getCurrent_page();
                            lastPage = response.body().getMeta().getLast_page();
                            total = response.body().getMeta().getTotal();
                            AppLog.log("page", page + "");
                            AppLog.log("lastPage", lastPage + "");


                            // A later page clears loadingMore, which lets the next bottom scroll
                            // request more.
                            if (page > 1) {
                                loadingMore = false;
                                loadMoreProgress.setVisibility(View.GONE);
                                episodes = response.body().getData();
                            } else if (page == 1) {
                                // Only page 1 fills the header and logs the analytics view event,
                                // using fields of the first episode.
                                episodes = response.body().getData();

                                Bundle params = new Bundle();
                                params.putString("series_title", episodes.get(0).getSeries_title());
                                params.putString("view_screen", "Series Detail");
                                YotePyaApplication.analytics.logEvent("view_screen", params);

                                titleText.setText(episodes.get(0).getSeries_title());
                                AppLog.log("seriesCompleteStatus", episodes.get(0).getSeries_complete_status() + " status");
                                descriptionText.setVisibility(View.VISIBLE);
                                seeMoreText.setVisibility(View.VISIBLE);
                                Animation animation = AnimationUtils.loadAnimation(appContext, R.anim.fade_in_2);

                                // Html.fromHtml renders any markup in the stored description
                                // before it is shown.
                                descriptionText.setText(Html.fromHtml(episodes.get(0).getSeries_description()));
                                descriptionText.startAnimation(animation);
                                seeMoreText.startAnimation(animation);
                                Glide.with(appContext)
                                        .load(episodes.get(0).getSeries_photo())
                                        .placeholder(R.drawable.default_series_photo)
                                        .error(R.drawable.default_series_photo)
                                        .into(thumbImage);
                            }

                            if (episodes != null) {
                                // Every server episode starts as not downloaded; a stored episode
                                // with the same idx marks it bought and copies its downloaded
                                // value, e.g. stored idx 7 with downloaded 1 gives server idx 7
                                // bought and downloaded 1.
                                for (Episode episode : episodes) {
                                    episode.setDownloaded(0);
                                    for (Episode ep : localEpisodes) {
                                        if (episode.getIdx() == ep.getIdx()) {
                                            episode.setBought(true);
                                            episode.setDownloaded(ep.getDownloaded());
                                        }
                                    }
                                }

                                AppLog.log("Episodes", episodes.toString());
                                if (page == 1) {
                                    // Page 1 replaces the adapter contents, so a resume or a sort
                                    // change never leaves earlier pages in place.
                                    adapter.setEpisodes(episodes);
                                } else if (page > 1) {
                                    // Later pages are appended only while the adapter is below
                                    // total; with total 40 and 40 items shown, the page is
                                    // dropped.
                                    if (adapter.getItemCount() != total) {
                                        adapter.appendEpisodes(episodes);
                                    }
                                }
                            } else {
                                errorText.setText("Can't find episodes");
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        AppLog.log("REs", "NOT SUCCESS");

                        // A non-successful HTTP response shows the stored episodes instead of
                        // server data.
                        if (adapter == null) {
                            adapter = new EpisodeAdapter(SeriesDetailActivity.this, 22);
                        }
                        adapter.setEpisodes(localEpisodes);

                    }
                }

                @Override
                public void onFailure(Call<ResponseEpisode> call, Throwable t) {
                    // A network failure hides the spinner and shows the error text, leaving the
                    // retry button hidden.
                    progressBar.setVisibility(View.GONE);
                    errorText.setVisibility(View.VISIBLE);
                }
            });
        }else{
            // Offline, the no-internet message and retry button appear only when nothing is
            // listed; an existing list stays on screen untouched.
            if(adapter.getItemCount()==0){
            progressBar.setVisibility(View.GONE);
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(getResources().getString(R.string.no_internet_message));
            retryButton.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Reads this series' stored episodes through EpisodeDao; on SQLException an empty list is
     * kept, and the result is both stored in the field and returned.
     */
    private ArrayList<Episode> loadLocalEpisodes() {
        localEpisodes = new ArrayList<>();
        try {
            EpisodeDao episodeDao = new EpisodeDao(ComicDatabase.getInstance(appContext));
            localEpisodes = episodeDao.getEpisodesBySeries(seriesId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return localEpisodes;
    }
}
