/*
 * Shows a two-column grid of series for the language id given in the fragment arguments. For
 * language 1 it fetches the characters and then the full series list, stores both through the
 * DAOs, and draws only from the local database into a sectioned adapter. For any other language it
 * pages through the server's list, appending each page to one shared list, driven by endless
 * scrolling and by top and bottom pulls on the refresh layout. The scroll listener, the refresh
 * listener and the response callback all share currentPage, lastPage and lastPageReached. The
 * fetch methods rely on the context, preferences and views that onCreateView sets, so they run
 * only after it.
 */
package app.series;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bit.yotepya.R;
import com.bit.yotepya.YotePyaApplication;
import com.bit.yotepya.gmodel.ResponseCharacter;
import com.bit.yotepya.gmodel.ResponseSeries;
import com.bit.yotepya.gmodel.ResponseSeriesByLanguage;
import com.bit.yotepya.gmodel.Series;
import com.bit.yotepya.objects.SeriesByLanguageObj;
import com.google.gson.Gson;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import app.adapters.CharacterSeriesAdapter;
import app.adapters.SeriesAdapter;

import app.config.AppConstants;
import app.config.AppUtils;
import app.config.EndlessScrollListener;
import app.config.NetworkUtils;

import app.database.ComicDatabase;
import app.database.MyanmarCharacterDao;
import app.database.MyanmarSeriesDao;

import logging.AppLog;
import network.ApiClient;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SaleSeriesFragment extends Fragment {
    private Context context;
    private RecyclerView seriesList;
    private SeriesAdapter seriesAdapter;
    private CharacterSeriesAdapter myanmarAdapter;
    private EndlessScrollListener endlessScrollListener;
    private SharedPreferences prefs;
    private ProgressBar loadingBar;
    private TextView errorText;
    private SwipyRefreshLayout refreshLayout;
    private GridLayoutManager layoutManager;

    /**
     * On the paged path this collects every fetched page and is handed to seriesAdapter. On the
     * language 1 path the active series read from the database replace it.
     */
    private ArrayList<Series> series = new ArrayList<>();
    private ArrayList<com.bit.yotepya.gmodel.Character> characters = new ArrayList<>();
    private int languageId;
    /**
     * currentPage is the page to request next, or the last page the server confirmed. lastPage
     * stays 0 until the first response arrives, so onLoadMore does nothing before then.
     */
    private int currentPage = 1, lastPage = 0;
    /**
     * lastPageReached blocks further appends and bottom-pull fetches. loadingMore has no
     * initializer and so starts false.
     */
    private boolean loadingMore, lastPageReached = false;
    /**
     * The "from" argument, sent with each page request and passed to screen tracking.
     */
    private String source;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The context comes from the host activity, and every later call that needs a context uses
        // it.
        this.context = getActivity();
        View view = inflater.inflate(R.layout.fragment_series, container, false);
        this.prefs = this.context.getSharedPreferences("yotepya", Context.MODE_PRIVATE);
        this.seriesList = ((RecyclerView) view.findViewById(R.id.series_list));
        this.loadingBar = ((ProgressBar) view.findViewById(R.id.series_loading));
        this.refreshLayout = ((SwipyRefreshLayout) view.findViewById(R.id.swipy_refresh_layout));
        this.errorText = ((TextView) view.findViewById(R.id.txt_error));
        getActivity().setTitle("Series");

        layoutManager = new GridLayoutManager(this.context, 2);
        this.seriesList.setLayoutManager(layoutManager);
        this.seriesAdapter = new SeriesAdapter(this.context, 691);
        this.myanmarAdapter = new CharacterSeriesAdapter(this.context);

        // The typeface is applied when the "isUnicode" preference is true or has never been set,
        // because its default is true.
        if (this.prefs.getBoolean("isUnicode", true)) {
            this.errorText.setTypeface(AppUtils.getTypeface(this.context));
        }

        this.endlessScrollListener = new EndlessScrollListener(this.layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView recyclerView) {
                // Only advances while pages remain. currentPage moves to the next page, and the
                // response later overwrites it with the server's current_page.
                if (currentPage < lastPage) {
                    currentPage++;
                    AppLog.log("SeriesFragment", "onLoadMore: call next");
                    refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTTOM);
                    refreshLayout.setRefreshing(true);
                    fetchSeriesPage();
                }
            }
        };
        // This listener serves the paged path. For language 1 another listener is set further
        // down, and that one refetches characters whatever the pull direction.
        this.refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A top pull restarts from page 1. Clearing the adapter's rows also empties the
                // series list, which the adapter keeps as its own.
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    currentPage = 1;
                    lastPageReached = false;
                    if (seriesAdapter.getItemCount() != 0) {
                        seriesAdapter.clearSeries();
                    }
                    refreshLayout.setRefreshing(false);
                    fetchSeriesPage();
                    return;
                }
                if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                    // A bottom pull fetches the next page only while pages remain. Otherwise it just
                    // stops the spinner.
                    if (!lastPageReached) {
                        currentPage++;
                        fetchSeriesPage();
                        return;
                    }
                    refreshLayout.setRefreshing(false);
                }
            }
        });
        this.seriesList.addOnScrollListener(this.endlessScrollListener);
        // The arguments must be present. If "language_id" is missing it reads as 0, which takes
        // the paged path with no comic page id set.
        this.languageId = getArguments().getInt("language_id");
        this.source = getArguments().getString("from");
        AppLog.log("languageID", "" + this.languageId);
        // Language 1 allows only top pulls and shows the character-grouped adapter. The two counts
        // logged below are only logged and change nothing.
        if (this.languageId == 1) {
            AppUtils.trackScreen(this.context, 4, this.source);
            this.refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
            this.refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh(SwipyRefreshLayoutDirection direction) {
                    fetchCharacters();
                }
            });
            this.seriesList.setAdapter(this.myanmarAdapter);
            fetchCharacters();
            AppLog.log("Old Version", "" + this.prefs.getInt("old_myanmar_series_count", 0));
            AppLog.log("New Version", "" + this.prefs.getInt("new_myanmar_series_count", 1));
        } else {
            // Every other language uses the paged adapter and starts from page 1.
            this.seriesList.setAdapter(this.seriesAdapter);
            fetchSeriesPage();
        }
        return view;
    }

    /**
     * Nothing is requested when there is no network. The URL comes from preferences, with a
     * built-in default. Both the failure and the response continue to fetchAllSeries, so series
     * still load when the character fetch fails, and an unsuccessful response keeps the characters
     * already stored.
     */
    private void fetchCharacters() {
        if (NetworkUtils.isNetworkAvailable(this.context)) {
            this.loadingBar.setVisibility(View.VISIBLE);
            String url = this.prefs.getString("characters_by_language_link", "https://comics.example/api/v1/series/getcharacterbylanguage");
            ApiClient.getService(this.context).getCharacters(url, this.languageId).enqueue(new Callback<ResponseCharacter>() {
                public void onFailure(@NonNull Call<ResponseCharacter> call, Throwable t) {
                    AppLog.log("Authors", t.toString());
                    fetchAllSeries();
                }

                public void onResponse(@NonNull Call<ResponseCharacter> call, Response<ResponseCharacter> response) {
                    AppLog.log("GetCharactersREs", new Gson().toJson(response.body()));
                    if (response.isSuccessful()) {
                        // Only a successful response is read, and its body is assumed to be
                        // non-null.
                        saveCharacters(response.body().getData());
                    }
                    fetchAllSeries();
                }
            });
        }

    }

    /**
     * Replaces the stored characters completely: the table is cleared, then each character is
     * saved in list order, then the grid is redrawn. An empty list leaves no characters stored.
     */
    private void saveCharacters(ArrayList<com.bit.yotepya.gmodel.Character> characters) {
        AppLog.log("SaveMyanmarCharacters", new Gson().toJson(characters));
        MyanmarCharacterDao myanmarDao = new MyanmarCharacterDao(YotePyaApplication.getInstance().getDataManager());
        myanmarDao.clearCharacters();
        Iterator iterator = characters.iterator();

        while (iterator.hasNext()) {
            com.bit.yotepya.gmodel.Character character = (com.bit.yotepya.gmodel.Character) iterator.next();
            myanmarDao.saveCharacter(character);
        }
        refreshFromDatabase();
    }

    /**
     * The language and page ids here are fixed at 1 and 4, whatever languageId holds. Failures
     * redraw what is stored, with a toast.
     */
    private void fetchAllSeries() {
        if (NetworkUtils.isNetworkAvailable(context)) {
            // This logs the characters field, which holds whatever the last database redraw
            // loaded, or an empty list.
            AppLog.log("GetMyanmarCharacters", new Gson().toJson(characters));
            String url = prefs.getString("all_series_by_language_link", "https://comics.example/api/v1/series/getallseriesbylanguage");
            SeriesByLanguageObj seriesByLanguageObj = new SeriesByLanguageObj();
            // The request body carries the device id, app version, stored Facebook id (empty if
            // unset) and client IP.
            seriesByLanguageObj.setUdid(AppUtils.getUdid(context));
            seriesByLanguageObj.setVersion(AppUtils.getVersionCode(context));
            seriesByLanguageObj.setFacebook_id(prefs.getString("FACEBOOK_ID", ""));
            seriesByLanguageObj.setLanguage_id(1);
            seriesByLanguageObj.setClient_request_ip(AppUtils.getClientRequestIp(true));
            seriesByLanguageObj.setComic_page_id(4);
            ApiClient.getService(this.context).getAllSeriesByLanguage(url, seriesByLanguageObj).enqueue(new Callback<ResponseSeriesByLanguage>() {
                public void onFailure(Call<ResponseSeriesByLanguage> call, Throwable t) {
                    AppLog.log("Err", t.toString());
                    refreshFromDatabase();
                    Toast.makeText(context, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                }

                public void onResponse(Call<ResponseSeriesByLanguage> call, Response<ResponseSeriesByLanguage> response) {
                    AppLog.log("MyanmarSeriesRES", new Gson().toJson(response.body()));
                    if (response.isSuccessful()) {
                        // Series are stored only when the body's result equals 2. Other results
                        // leave the database untouched and show it again.
                        if (response.body().getResult() == 2) {
                            saveSeries(response.body().getData());
                        } else {
                            refreshFromDatabase();
                        }
                    } else {
                        refreshFromDatabase();
                        Toast.makeText(context, "error", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Uses the same clear-then-save pattern as saveCharacters. An empty list from the server
     * removes all stored series before the redraw.
     */
    private void saveSeries(ArrayList<Series> list) {
        AppLog.log("ServerMyanmarSeriesSize", "" + list.size());
        MyanmarSeriesDao myanmarSeriesDao = new MyanmarSeriesDao(YotePyaApplication.getInstance().getDataManager());
        myanmarSeriesDao.clearSeries();
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            Series item = (Series) iterator.next();
            myanmarSeriesDao.saveSeries(item);
        }
        refreshFromDatabase();
    }

    /**
     * Stops both spinners before touching the database, so they stop even if a query throws. The
     * whole language 1 grid is rebuilt from stored rows on every call.
     */
    private void refreshFromDatabase() {
        if (this.loadingBar != null) {
            this.loadingBar.setVisibility(View.GONE);
        }
        this.refreshLayout.setRefreshing(false);
        try {
            MyanmarCharacterDao characterDao = new MyanmarCharacterDao(ComicDatabase.getInstance(context));
            MyanmarSeriesDao seriesDao = new MyanmarSeriesDao(ComicDatabase.getInstance(context));
            this.characters = characterDao.getCharacters();
            // Only the series the DAO returns as active are shown.
            this.series = seriesDao.getActiveSeries();
            AppLog.log("SavedSeries", "" + this.series.size());
            if (this.series != null) {
                // Sorts ascending by character index, and the values are compared as integers. For
                // example, indexes 10, 2 and 1 come out as 1, 2, 10.
                Collections.sort(this.series, new Comparator<Series>() {
                    @Override
                    public int compare(Series first, Series second) {
                        return Integer.valueOf(first.getComics_char_idx()).compareTo(Integer.valueOf(second.getComics_char_idx()));
                    }
                });
                AppLog.log("sortedSeriesSize", "" + this.series.size());
                // The adapter receives both lists and builds its rows from them, and those rows
                // set the view types that the span lookup below reads.
                this.myanmarAdapter.setData(this.characters, this.series);
                // items of view type 1 take the full row of the two-column grid
                this.layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Every other view type takes one span, so two such items share a row.
                        if (SaleSeriesFragment.this.myanmarAdapter.getItemViewType(position) == 1) {
                            return 2;
                        }
                        SaleSeriesFragment.this.myanmarAdapter.getItemViewType(position);
                        return 1;
                    }
                });
            } else {
                this.loadingBar.setVisibility(View.GONE);
                this.errorText.setText("Please try again in a few minutes");
            }
        } catch (SQLException e) {
            AppLog.log("SeriesDao", e.toString());
        }
    }

    /**
     * Page 1 shows the full-screen loading bar, while later pages only set loadingMore, because
     * the refresh spinner already shows progress.
     */
    private void fetchSeriesPage() {
        if (NetworkUtils.isNetworkAvailable(context)) {
            if (currentPage == 1) {
                this.loadingBar.setVisibility(View.VISIBLE);
            } else if (currentPage > 1) {
                this.loadingMore = true;
            }
            errorText.setVisibility(View.GONE);

            AppLog.log("SeriesFragment", "getSeries: " + this.languageId);
            SeriesByLanguageObj seriesByLanguageObj = new SeriesByLanguageObj();
            // Language 3 sends comic page id 6 and language 2 sends 5. Any other id leaves the
            // field at the object's default.
            switch (this.languageId) {
                case 3:
                    seriesByLanguageObj.setComic_page_id(6);
                    break;

                case 2:
                    seriesByLanguageObj.setComic_page_id(5);
            }
            seriesByLanguageObj.setFacebook_id(prefs.getString("FACEBOOK_ID", ""));
            seriesByLanguageObj.setLanguage_id(languageId);
            seriesByLanguageObj.setVersion(AppUtils.getVersionCode(context));
            seriesByLanguageObj.setClient_request_ip(AppUtils.getClientRequestIp(true));
            seriesByLanguageObj.setUdid(AppUtils.getUdid(context));
            seriesByLanguageObj.setFrom(source);
            String url = prefs.getString(AppConstants.seriesByLanguageLinkKey, "https://comics.example/api/v1/series/bylanguage");
            // currentPage is sent as the page parameter, so callers must set it before calling.
            ApiClient.getService(context).getSeriesByLanguage(url, seriesByLanguageObj, currentPage).enqueue(new Callback<ResponseSeries>() {
                public void onFailure(Call<ResponseSeries> call, Throwable t) {
                    AppLog.log("error", t.toString());
                    loadingBar.setVisibility(View.GONE);
                    refreshLayout.setRefreshing(false);
                    Toast.makeText(context, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();

                }

                public void onResponse(Call<ResponseSeries> call, Response<ResponseSeries> response) {
                    if (response.body() != null) {
                        AppLog.log("SeriesByLanguage", new Gson().toJson(response.body().getMeta()));
                    }
                    if (response.isSuccessful()) {
                        loadingBar.setVisibility(View.GONE);
                        // The page number comes from the server's meta data, which overrides the
                        // local increment.
                        currentPage = response.body().getMeta().getCurrent_page();
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                        lastPage = response.body().getMeta().getLast_page();
                        // Once the last page has been reached, later responses are not appended,
                        // so a repeat request cannot duplicate rows. A top pull resets the flag.
                        if (!lastPageReached) {
                            series.addAll(response.body().getData());
                            seriesAdapter.setSeries(series);
                        }
                        if (currentPage > 1) {
                            loadingMore = false;
                        }
                        AppLog.log("SeriesFragment", "onResponse: " + currentPage + " and last page :" + lastPage);
                        // With lastPage 3, the response for page 3 sets the flag, and any later
                        // bottom pull only stops the spinner. A one-page result sets it on the
                        // first response.
                        if (currentPage == lastPage) {
                            lastPageReached = true;
                        }

                    } else {
                        AppLog.log("not success", response.toString());
                        loadingBar.setVisibility(View.GONE);
                        refreshLayout.setRefreshing(false);
                        Toast.makeText(context, "error", Toast.LENGTH_SHORT).show();
                    }

                }
            });

        } else if (series.isEmpty()) {
            loadingBar.setVisibility(View.GONE);
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(getResources().getString(R.string.no_internet_message));
        } else {
            Toast.makeText(context, "No Internet Connection"
                    , Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Bundle bundle = new Bundle();
        switch (languageId) {
            case 1:
                bundle.putString("view_screen", "Myanmar Series");
                break;
            case 2:
                bundle.putString("view_screen", "Japan Series");
                break;
            case 3:
                bundle.putString("view_screen", "Korea Series");
                break;
        }

        YotePyaApplication.analytics.logEvent("view_screen", bundle);
    }
}
