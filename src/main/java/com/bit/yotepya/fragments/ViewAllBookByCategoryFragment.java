/*
 * Shows all series of one category in a three-column grid that loads more as the user scrolls.
 * onActivityCreated reads the page, category id and name from the arguments, notifies the host,
 * sets up the grid and loads the first page. Reaching the bottom while idle loads the next page.
 * loadBooks, its response callback and the scroll listener share page, isLoading and hasMore.
 * isLoading blocks overlapping requests, page moves on only after a non-empty result, and an empty
 * result sets hasMore to false, which stops further loading. Tapping a series opens its detail
 * screen with the series id and its rent value.
 */
package com.bit.yotepya.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bit.yotepya.activities.SeriesDetailActivity;
import com.bit.yotepya.gmodel.SeeAllBookByCategoryResponse;
import com.bit.yotepya.gmodel.Series;
import com.bit.yotepya.objects.SeeAllBookByCategoryObj;

import app.adapters.SeriesGridAdapter;

import databinding.ViewAllBookByCategoryBinding;

import app.series.ViewAllBookByCategoryFragmentArgs;
import app.series.BookCategoryViewModel;

import java.util.ArrayList;

import delegates.PageChangeDelegate;
import listeners.SeriesClickListener;

import app.config.NetworkUtils;

import network.ApiClient;
import logging.AppLog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ViewAllBookByCategoryFragment extends Fragment implements
        SeriesClickListener {

    /**
     * Set in onCreateView; the scroll listener, the callbacks and the loader helpers all reach the
     * views through it.
     */
    private ViewAllBookByCategoryBinding binding;
    private PageChangeDelegate delegate;
    private BookCategoryViewModel viewModel;

    private SharedPreferences preferences;
    /**
     * The next page to request: it starts at 1 and moves on only when a page brings series; only
     * the first page shows the blocking progress dialog.
     */
    private int page = 1;
    /**
     * Sent with every request, and stays 0 when the fragment has no arguments.
     */
    private int categoryId;
    private String from, categoryName;
    private ProgressDialog progressDialog;
    /**
     * Handed to the adapter once at setup; later pages reach the adapter through appendItems.
     */
    private ArrayList<Series> series = new ArrayList<>();
    private SeriesGridAdapter adapter;
    private GridLayoutManager layoutManager;
    private Context context;
    /**
     * True from sending a request until its response or failure arrives; while it is set, the
     * scroll listener does not start another load.
     */
    private boolean isLoading = false;
    /**
     * Turns false after a status-1 page with an empty series list and is never set back in this
     * class, so bottom scrolls stop loading after that.
     */
    private boolean hasMore = true;
    private String tag = "ComicSeeAllBookCategoryFragment";

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof PageChangeDelegate) {
            delegate = (PageChangeDelegate) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement PageChangeDelegate");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = ViewAllBookByCategoryBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        viewModel = new ViewModelProvider(this).get(BookCategoryViewModel.class);
        context = getActivity();
        preferences = getActivity().getSharedPreferences("yotepya", Context.MODE_PRIVATE);
        adapter = new SeriesGridAdapter(getActivity(), this);
        // Three columns, scrolling vertically, not reversed.
        layoutManager = new GridLayoutManager(getContext(), 3, LinearLayoutManager.VERTICAL, false);

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading...");
        // Cancelable, so the back button can dismiss the first-page dialog.
        progressDialog.setCancelable(true);

        Bundle args = getArguments();
        if (args != null) {


            // Only when arguments exist are the page, category id and name read and the host given
            // 8, the page and the category name.
            ViewAllBookByCategoryFragmentArgs viewAllBookByCategoryFragmentArgs = ViewAllBookByCategoryFragmentArgs.fromBundle(getArguments());
            from = viewAllBookByCategoryFragmentArgs.getPage();
            categoryId = viewAllBookByCategoryFragmentArgs.getCatId();
            categoryName = viewAllBookByCategoryFragmentArgs.getCatName();

            Log.w(tag, "category_id: " + categoryId + " & category_name: " + categoryName);
            delegate.onPageChanged(8, from, categoryName);
        }

        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setLayoutManager(layoutManager);
        adapter.setItems(series);
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Reached the bottom of the list: request the next page, unless one is still
                // loading or the last one came back empty; a page that failed is asked again
                if (!recyclerView.canScrollVertically(1)) {
                    // canScrollVertically(1) being false means nothing is left below; loading
                    // waits for the idle state, so a fling that reaches the end triggers one
                    // request once it stops.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && hasMore && !isLoading) {
                        loadBooks();
                        // The loading view shows only while the asked page loads; offline,
                        // loadBooks sent nothing.
                        if (!isLoading) {
                            hideLoader();
                        } else {
                            showLoader();
                        }

                    }
                }
            }
        });
        // The first page loads at once; since page is 1, the progress dialog shows instead of the
        // bottom loader.
        loadBooks();
    }

    @Override
    public void onSeriesClick(Series series) {
        try {
            // Sends the id as text together with the rent value; a null series throws inside the
            // try and is only printed.
            Intent detail = new Intent(getContext(), SeriesDetailActivity.class);
            detail.putExtra("series_id", String.valueOf(series.getIdx()));
            detail.putExtra("rent", series.getRent());
            startActivity(detail);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void loadBooks() {
        AppLog.log("method", "loadSeeAllBookByCategoryId");
        if (NetworkUtils.isNetworkAvailable(context)) {
            // Nothing is sent when the activity is gone or finishing; isLoading then stays false,
            // so the scroll listener hides the loader.
            if (getActivity() != null && !getActivity().isFinishing()) {
                isLoading = true;
                // Worked: the first call uses page 1 and shows the dialog; after that page returns
                // series, page becomes 2 and later loads show only the bottom loader.
                if (page == 1) {
                    progressDialog.show();
                }
                SeeAllBookByCategoryObj seeAllBookByCategoryObj = new SeeAllBookByCategoryObj();
                seeAllBookByCategoryObj.setCategory_id(categoryId);
                seeAllBookByCategoryObj.setPage(page);
                // The endpoint URL comes from preferences with a built-in default, and the request
                // body carries the category id and page.
                ApiClient.getService(context).getSeeAllBookByCategoryId(
                        preferences.getString("seriesbyhomecategory",
                                "https://books.example/api/v2/series_by_home_category"),
                        seeAllBookByCategoryObj)
                        .enqueue(new Callback<SeeAllBookByCategoryResponse>() {
                            @Override
                            public void onResponse(Call<SeeAllBookByCategoryResponse> call,
                                                   Response<SeeAllBookByCategoryResponse> response) {
                                // Cleared before the body is checked, so even a bad response lets
                                // the next bottom scroll retry the same page.
                                isLoading = false;
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                hideLoader();
                                // A null body, which includes every non-2xx response, returns
                                // here.
                                if (response.body() != null) {
                                    if (response.isSuccessful()) {
                                        // Only status 1 is acted on; any other status is logged
                                        // and page stays unchanged.
                                        if (response.body().getStatus() == 1) {
                                            try {
                                                // A null series list changes neither page nor
                                                // hasMore, so the next bottom scroll asks for the
                                                // same page again.
                                                if (response.body().getSeries() != null) {
                                                    if (!response.body().getSeries().isEmpty()
                                                            && response.body().getSeries().size() != 0) {
                                                        hasMore = true;
                                                        // Worked: if page 2 returns 12 series, they are
                                                        // appended, page becomes 3 and hasMore stays true.
                                                        page++;
                                                        adapter.appendItems(response.body().getSeries());
                                                        hideLoader();
                                                    } else {
                                                        // An empty page ends paging, because the scroll
                                                        // listener checks hasMore before loading.
                                                        hasMore = false;
                                                        hideLoader();
                                                        Toast.makeText(getContext(), "No more Books.",
                                                                Toast.LENGTH_SHORT).show();
                                                    }
                                                }

                                            } catch (NullPointerException npe) {
                                                npe.fillInStackTrace();
                                            }
                                        } else {
                                            Log.w(tag, response.body().getStatus() + response.body().getMessage());
                                        }
                                    } else {
                                        Log.w(tag, response.errorBody() + "");
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<SeeAllBookByCategoryResponse> call, Throwable t) {
                                // A failure resets isLoading and leaves page unchanged, so the
                                // next bottom scroll asks for the same page.
                                isLoading = false;
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                if (binding.loadingView.isShown()) {
                                    hideLoader();
                                }
                            }
                        });
            }
        } else {
            Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void hideLoader() {
        // GONE also removes the loader from the layout, so it takes no space below the grid.
        binding.loadingView.setVisibility(View.GONE);
    }

    private void showLoader() {
        binding.loadingView.setVisibility(View.VISIBLE);
    }
}
