/*
 * Lists comic series in a two-column grid and takes one of two paths, chosen by the "language_id"
 * argument. For language 1, characters are fetched first and then all series, both are written to
 * local stores, and the screen is filled by reading them back, sorted, as full-width character
 * rows with series cells. A pair of counts in preferences decides whether to download or just show
 * the store. For any other language, series come from the server page by page and are appended,
 * with paging driven by the endless scroll listener and swipe refresh. currentPage, lastPage,
 * allLoaded and seriesList are shared between those callbacks and the network responses.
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
import com.bit.yotepya.gmodel.Character;
import com.bit.yotepya.gmodel.ResponseCharacter;
import com.bit.yotepya.gmodel.ResponseSeries;
import com.bit.yotepya.gmodel.ResponseSeriesByLanguage;
import com.bit.yotepya.gmodel.Series;
import com.bit.yotepya.objects.SeriesByLanguageObj;
import com.google.gson.Gson;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;

import app.adapters.CharacterSeriesAdapter;
import app.adapters.SeriesAdapter;

import app.config.AppUtils;
import app.config.EndlessScrollListener;
import app.config.NetworkUtils;

import app.database.ComicDatabase;
import app.database.MyanmarRentSeriesDao;
import app.database.RentCharacterDao;

import network.ApiClient;

import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import logging.AppLog;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SeriesFragment extends Fragment {

    private Context context;
    private ProgressBar loadingBar;
    /**
     * Becomes true once a response reports its current page equal to the last page. Only a top
     * pull resets it.
     */
    private boolean allLoaded;
    private SeriesAdapter byLanguageAdapter;
    private CharacterSeriesAdapter myanmarAdapter;
    /**
     * lastPage stays 0 until the first paged response arrives, so onLoadMore cannot fetch before
     * then.
     */
    private int currentPage = 1, lastPage = 0;
    /**
     * On the paged path it accumulates every page received. On the language 1 path showSavedSeries
     * replaces it with the stored series.
     */
    private ArrayList<Series> seriesList = new ArrayList<>();
    private ArrayList<Character> characterList = new ArrayList<>();
    private SwipyRefreshLayout refreshLayout;
    private boolean loadingMore;
    private int languageId;
    /**
     * Passed through to the series request and to screen tracking as given in the arguments.
     */
    private String from;

    private EndlessScrollListener scrollListener;
    private GridLayoutManager layoutManager;
    private RecyclerView seriesRecyclerView;
    private TextView errorText;
    private SharedPreferences prefs;

    public SeriesFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        context = getActivity();
        View layout = inflater.inflate(R.layout.fragment_series, container, false);
        // The same preferences file supplies the request URLs, the series counts and FACEBOOK_ID
        // used below.
        prefs = context.getSharedPreferences("yotepya", Context.MODE_PRIVATE);

        seriesRecyclerView = layout.findViewById(R.id.series_list);
        loadingBar = layout.findViewById(R.id.series_loading);
        refreshLayout = layout.findViewById(R.id.swipy_refresh_layout);
        errorText = layout.findViewById(R.id.txt_error);
        getActivity().setTitle("Series");
        layoutManager = new GridLayoutManager(context, 2);

        seriesRecyclerView.setLayoutManager(layoutManager);
        byLanguageAdapter = new SeriesAdapter(context, 691);
        myanmarAdapter = new CharacterSeriesAdapter(context);
        // The default is true, so the typeface is applied when "isUnicode" has never been stored.
        if (prefs.getBoolean("isUnicode", true))
            errorText.setTypeface(AppUtils.getTypeface(context));
        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Only asks for the page after currentPage while the server reports more.
                if (currentPage < lastPage) {
                    // The page is bumped before the request. The response then overwrites
                    // currentPage with the server's current_page.
                    currentPage++;
                    AppLog.log("SeriesFragment", "onLoadMore: call next");
                    // Shows the spinner at the bottom edge, where the next page will be appended.
                    refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTTOM);
                    refreshLayout.setRefreshing(true);

                    fetchSeriesPage();
                }
            }
        };
        // On the language 1 path this listener is replaced further down, so these paging rules
        // hold only for the paged path.
        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A top pull starts over from page 1 and clears the adapter. A bottom pull fetches
                // the next page only while pages remain.
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    currentPage = 1;
                    allLoaded = false;
                    if (byLanguageAdapter.getItemCount() != 0)
                        byLanguageAdapter.clearSeries();
                    // The swipe spinner stops at once. fetchSeriesPage then shows the full loading
                    // bar because currentPage is 1.
                    refreshLayout.setRefreshing(false);
                    fetchSeriesPage();
                } else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                    if (!allLoaded) {
                        currentPage++;
                        fetchSeriesPage();
                    } else {
                        refreshLayout.setRefreshing(false);
                    }

                }
            }
        });
        // Also attached on the language 1 path, where lastPage never leaves 0, so onLoadMore never
        // fetches there.
        seriesRecyclerView.addOnScrollListener(scrollListener);

        // getInt returns 0 when "language_id" is absent, which leads to the paged path with
        // language 0.
        languageId = getArguments().getInt("language_id");
        from = getArguments().getString("from");
        AppLog.log("languageID", languageId + "");

        if (languageId == 1) {
            AppLog.log("Old Version", prefs.getInt("old_myanmar_series_count", 0) + "");
            AppLog.log("New Version", prefs.getInt("new_myanmar_series_count", 1) + "");
            AppUtils.trackScreen(context, 4, from);
            // Only a top pull is allowed here, and it reloads characters and series from the
            // server.
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
            refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh(SwipyRefreshLayoutDirection direction) {
                    fetchCharacters();
                }
            });
            seriesRecyclerView.setAdapter(myanmarAdapter);
            // reload from the server only when the stored count is behind the new one
            if (prefs.getInt("old_rent_myanmar_series_count", 0) < prefs.getInt("new_rent_myanmar_series_count", 1)) {
                // The old count is raised to the new one before the download starts. For example,
                // on first use both keys are absent, so 0 < 1 triggers a fetch and stores 1. The
                // next open compares 1 < 1 and shows the store instead, whether or not that fetch
                // succeeded.
                prefs.edit().putInt("old_rent_myanmar_series_count", prefs.getInt("new_rent_myanmar_series_count", 1)).apply();
                fetchCharacters();
            } else {
                showSavedSeries();
            }
        } else {
            seriesRecyclerView.setAdapter(byLanguageAdapter);
            // Requests page 1, as currentPage starts at 1.
            fetchSeriesPage();
        }


        return layout;
    }

    /**
     * Does nothing without a network connection, neither fetching nor showing the stored series.
     * Otherwise it loads characters and then always moves on to fetchAllSeries, on success, on an
     * error response and on failure.
     */
    private void fetchCharacters() {
        if (NetworkUtils.isNetworkAvailable(context)) {
            AppLog.log("GetNew", "MuyanmarCharacters");
            loadingBar.setVisibility(View.VISIBLE);
            String charactersURL = prefs.getString("rent_character_by_language_link", "https://api.comicshelf.example/api/v1/rentseries/getcharacterbylanguage");

            Call<ResponseCharacter> call = ApiClient.getService(context).getCharacters(charactersURL, languageId);
            call.enqueue(new Callback<ResponseCharacter>() {
                @Override
                public void onResponse(@NonNull Call<ResponseCharacter> call, Response<ResponseCharacter> response) {
                    AppLog.log("GetCharactersREs", new Gson().toJson(response.body()));
                    if (response.isSuccessful())
                        persistCharacters(response.body().getData());
                    fetchAllSeries();
                }

                @Override
                public void onFailure(@NonNull Call<ResponseCharacter> call, Throwable t) {
                    //Error Response
                    fetchAllSeries();
                }
            });
        }
    }

    /**
     * Clears the character store before saving, so afterwards it holds exactly the characters just
     * received, saved one at a time in list order.
     */
    private void persistCharacters(ArrayList<Character> characters) {
        RentCharacterDao characterDao = new RentCharacterDao(YotePyaApplication.getInstance().getDataManager());
        characterDao.clearCharacters();
        for (Character character : characters) {
            characterDao.saveCharacter(character);
        }
    }

    /**
     * Builds a request with language 1 and page id 4 fixed, whatever languageId is, and calls it
     * only while a network is available. Every response and failure path ends in showSavedSeries,
     * directly or through persistSeries.
     */
    private void fetchAllSeries() {
        if (NetworkUtils.isNetworkAvailable(context)) {

            String seriesURL = prefs.getString("rent_all_series_by_language_link", "https://api.comicshelf.example/api/v1/rentseries/getallseriesbylanguage");
            SeriesByLanguageObj seriesByLanguageObj = new SeriesByLanguageObj();
            seriesByLanguageObj.setUdid(AppUtils.getUdid(context));
            seriesByLanguageObj.setVersion(AppUtils.getVersionCode(context));
            seriesByLanguageObj.setFacebook_id(prefs.getString("FACEBOOK_ID", ""));
            seriesByLanguageObj.setLanguage_id(1);
            seriesByLanguageObj.setClient_request_ip(AppUtils.getClientRequestIp(true));
            seriesByLanguageObj.setComic_page_id(4);
            Call<ResponseSeriesByLanguage> call = ApiClient.getService(context).getAllSeriesByLanguage(seriesURL, seriesByLanguageObj);
            call.enqueue(new Callback<ResponseSeriesByLanguage>() {
                @Override
                public void onResponse(@NonNull Call<ResponseSeriesByLanguage> call, Response<ResponseSeriesByLanguage> response) {
                    AppLog.log("MyanmarSeriesRES", new Gson().toJson(response.body()));
                    // Stored data is replaced only when the result code is 2; otherwise the old
                    // cache stays and is shown again.
                    if (response.isSuccessful() && response.body().getResult() == 2)
                        persistSeries(response.body().getData());
                    else
                        showSavedSeries();
                }

                @Override
                public void onFailure(@NonNull Call<ResponseSeriesByLanguage> call, Throwable t) {
                    // Error Response
                    AppLog.log("Err", t.toString());
                    showSavedSeries();
                }
            });
        }
    }

    /**
     * Requests page currentPage of the series for languageId. On success it appends the page,
     * unless allLoaded is already true, and updates currentPage, lastPage and allLoaded from the
     * response meta. Without a network connection it sends nothing and shows either the error text
     * or a toast.
     */
    private void fetchSeriesPage() {
        //check if network is available...
        if (NetworkUtils.isNetworkAvailable(context)) {
            // The first page shows the full loading bar. Later pages rely on the swipe spinner set
            // by the caller.
            if (currentPage == 1) {
                loadingBar.setVisibility(View.VISIBLE);
            } else if (currentPage > 1) {
                loadingMore = true;
            }
            errorText.setVisibility(View.GONE);

            AppLog.log("SeriesFragment", "getSeries: " + languageId);
            SeriesByLanguageObj seriesByLanguageObj = new SeriesByLanguageObj();
            // Language 2 uses page id 5 and language 3 uses page id 6. Any other language leaves
            // the page id unset on the request object.
            switch (languageId) {
                case 2:
                    seriesByLanguageObj.setComic_page_id(5);
                    break;
                case 3:
                    seriesByLanguageObj.setComic_page_id(6);
                    break;

            }
            seriesByLanguageObj.setFacebook_id(prefs.getString("FACEBOOK_ID", ""));
            seriesByLanguageObj.setLanguage_id(languageId);
            seriesByLanguageObj.setVersion(AppUtils.getVersionCode(context));
            seriesByLanguageObj.setClient_request_ip(AppUtils.getClientRequestIp(true));
            seriesByLanguageObj.setUdid(AppUtils.getUdid(context));
            seriesByLanguageObj.setFrom(from);
            String seriesURL = prefs.getString("rent_series_by_language_link", "https://api.comicshelf.example/api/v1/rentseries/bylanguage");
            // currentPage is sent as the page parameter of the request.
            Call<ResponseSeries> call = ApiClient.getService(context).getSeriesByLanguage(seriesURL, seriesByLanguageObj, currentPage);
            call.enqueue(new Callback<ResponseSeries>() {
                @Override
                public void onResponse(Call<ResponseSeries> call, Response<ResponseSeries> response) {

                    AppLog.log("SeriesByLanguage", new Gson().toJson(response.body() != null ? response.body().getMeta() : null));
                    if (response.isSuccessful()) {
                        loadingBar.setVisibility(View.GONE);
                        // The server's page number replaces the local one, so the local count
                        // follows what was actually returned.
                        currentPage = response.body().getMeta().getCurrent_page();
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                        lastPage = response.body().getMeta().getLast_page();
                        // Pages are appended to seriesList. The adapter keeps seriesList itself, so
                        // a top refresh that clears the adapter empties seriesList too.
                        if (!allLoaded) {
                            seriesList.addAll(response.body().getData());
                            byLanguageAdapter.setSeries(seriesList);
                        }
                        if (currentPage > 1) {
                            loadingMore = false;
                        }
                        AppLog.log("SeriesFragment", "onResponse: " + currentPage + " and last page :" + lastPage);
                        // For example, with last_page 3, the responses for pages 1 and 2 append
                        // data and page 3 sets allLoaded. Later bottom pulls then just stop the
                        // spinner, and later responses append nothing.
                        if (currentPage == lastPage) {
                            allLoaded = true;

                        }

                    } else {
                        // A non-2xx response leaves seriesList and the paging counters as they
                        // were and only stops both spinners.
                        AppLog.log("not success", response.toString());
                        loadingBar.setVisibility(View.GONE);
                        refreshLayout.setRefreshing(false);
                        Toast.makeText(context, "error", Toast.LENGTH_SHORT).show();
                    }
                }


                @Override
                public void onFailure(Call<ResponseSeries> call, Throwable t) {
                    //// Error logging here
                    AppLog.log("error", t.toString());
                    loadingBar.setVisibility(View.GONE);
                    refreshLayout.setRefreshing(false);
                    Toast.makeText(context, "connect fail", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // Offline with nothing shown, the message replaces the empty grid. Offline with series
            // already listed, they stay and a toast appears instead.
            if (seriesList.isEmpty()) {
                loadingBar.setVisibility(View.GONE);
                errorText.setVisibility(View.VISIBLE);
                errorText.setText(getResources().getString(R.string.no_internet_message));
            } else {
                Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();

            }
        }
    }

    /**
     * Replaces the stored series with the response data, clearing first and then saving each one.
     * It then rebuilds the screen from the store, so the grid reflects what was saved rather than
     * the raw response.
     */
    private void persistSeries(ArrayList<Series> data) {

        MyanmarRentSeriesDao myanmarRentSeriesDao = new MyanmarRentSeriesDao(YotePyaApplication.getInstance().getDataManager());
        myanmarRentSeriesDao.clearSeries();
        for (Series series : data) {
            AppLog.log("BeforeSaveMyanmarSeries", series.getComics_char_idx() + "");
            myanmarRentSeriesDao.saveSeries(series);
        }
        showSavedSeries();
    }

    /**
     * Reads the stored characters and active series, sorts the series and hands both to the
     * character adapter. It also sets span sizes so that rows of view type 1 fill a whole row. SQL
     * errors are only logged, and the spinners have already been stopped by then.
     */
    private void showSavedSeries() {
        if (loadingBar != null)
            loadingBar.setVisibility(View.GONE);
        refreshLayout.setRefreshing(false);


        try {
            RentCharacterDao characterDao;
            MyanmarRentSeriesDao seriesDao;
            characterDao = new RentCharacterDao(ComicDatabase.getInstance(context));
            seriesDao = new MyanmarRentSeriesDao(ComicDatabase.getInstance(context));
            characterList = characterDao.getCharacters();
            seriesList = seriesDao.getActiveSeries();
            if (seriesList != null) {
                AppLog.log("SavedSeries", seriesList.size() + "");
                // Orders the series by comics_char_idx compared as integers, ascending. For
                // example, indexes 3, 1 and 2 come out as 1, 2 and 3.
                Collections.sort(seriesList, new Comparator<Series>() {
                    @Override
                    public int compare(Series s1, Series s2) {
                        return Integer.valueOf(s1.getComics_char_idx()).compareTo(Integer.valueOf(s2.getComics_char_idx()));
                    }
                });
                AppLog.log("sortedSeriesSize", seriesList.size() + "");

                myanmarAdapter.setData(characterList, seriesList);
                // Set after the adapter has its data, because the lookup asks the adapter for each
                // position's view type.
                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {

                        // header rows take the full width of the grid
                        if (myanmarAdapter.getItemViewType(position) == 1) {
                            // 2 equals the grid's column count from onCreateView, so a header
                            // spans the full row.
                            return 2;

                        }
                        myanmarAdapter.getItemViewType(position);
                        return 1;
                    }
                });

            } else {
                loadingBar.setVisibility(View.GONE);
                errorText.setVisibility(View.VISIBLE);
                errorText.setText("Please try again in a few minutes");
            }


        } catch (SQLException sql) {
            AppLog.log("SeriesDao", sql.toString());
        }


    }


    @Override
    public void onResume() {
        super.onResume();
        Bundle params = new Bundle();
        switch (languageId) {
            case 1:
                params.putString("view_screen", "Myanmar Series");
                break;
            case 2:
                params.putString("view_screen", "Japan Series");
                break;
            case 3:
                params.putString("view_screen", "Korea Series");
                break;

        }
        YotePyaApplication.analytics.logEvent("view_screen", params);
    }
}
