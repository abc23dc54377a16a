/*
 * Builds the rental home screen: a banner slider, a grid of rental episodes, a horizontal strip of
 * latest series, rows of series grouped by category, and a preview of downloaded collections, plus
 * subscription and logout prompts. Each section is first drawn from a local store; when
 * Main.appReady is set, network requests replace the stored rows and the section is redrawn.
 * Sliders go through requestSliders, saveSliders and setupSliderUI, and episodes through
 * loadLatestEpisodes, saveEpisodes and updateEpisodeList. Series go through loadEpisodes,
 * loadSeries, saveSeries and updateSeriesUI, and the second request starts only after the first
 * one succeeds. The requests share one progress dialog, which several callbacks close when it is
 * showing, and endpoints, login state, subscription status and font choice all come from the
 * "yotepya" shared preferences opened in onCreate.
 */
package com.bit.yotepya.fragments;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bit.yotepya.Main;
import com.bit.yotepya.R;
import com.bit.yotepya.YotePyaApplication;
import com.bit.yotepya.activities.EpisodeDetailActivity;
import com.bit.yotepya.activities.LandingActivity;
import com.bit.yotepya.activities.PhoneLoginActivity;
import com.bit.yotepya.activities.SeriesDetailActivity;
import com.bit.yotepya.activities.VerificationActivity;
import com.bit.yotepya.customui.ZoomCenterCardLayoutManager;
import com.bit.yotepya.gmodel.Category;
import com.bit.yotepya.gmodel.Episode;
import com.bit.yotepya.gmodel.HomePageResponse;
import com.bit.yotepya.gmodel.ResponseCheckSubscription;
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
import ss.com.bannerslider.banners.Banner;
import ss.com.bannerslider.banners.RemoteBanner;
import app.config.AppConstants;
import app.config.AppUtils;
import app.config.LoginTypes;
import app.config.NetworkUtils;
import app.config.ViewModes;
import app.database.ComicDatabase;
import app.database.EpisodeDao;
import app.database.RentEpisodeStore;
import app.database.RentSeriesLatestDao;
import app.database.RentSliderStore;
import ss.com.bannerslider.events.OnBannerClickListener;
import listeners.CategoryClickListener;
import delegates.PageChangeDelegate;
import listeners.SeriesClickListener;
import logging.AppLog;
import network.ApiClient;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ss.com.bannerslider.views.BannerSlider;

/**
 * Implements both click listener interfaces so the category header adapter created in onCreateView
 * can pass this fragment in as its series listener and its category listener.
 */
public class RentFragment extends Fragment implements SeriesClickListener, CategoryClickListener {

    /**
     * Set in onCreate from the host activity and used for stores, network calls, typefaces and
     * toasts for the rest of the fragment's life.
     */
    private Context context;
    /**
     * The "yotepya" preferences file, which holds endpoint links, login and carrier state,
     * SUB_STATUS, the isUnicode font flag and the stored screen size.
     */
    private SharedPreferences prefs;
    /**
     * One dialog shared by loadEpisodes, checkSubscription and the other request callbacks, so the
     * first callback that finds it showing is the one that closes it.
     */
    private ProgressDialog progressDialog;
    private ParallaxScrollView scrollView;
    private BannerSlider bannerSlider;
    private RecyclerView episodeList;
    private RecyclerView seriesList;
    private Button rentBookButton;
    private Button findAllSeriesButton;
    private TextView seriesViewAllText;
    private RentSliderStore sliderStore;
    /**
     * Replaced on every setupSliderUI call; the banner click listener indexes it by banner
     * position, so its order must stay the same as the banners built from it.
     */
    private ArrayList<SliderObj> sliders;
    private RecyclerView latestEpisodeList;
    private EpisodeAdapter episodeAdapter;
    /**
     * Holds the list last read from episodeStore; updateEpisodeList clears it before loading a
     * fresh list.
     */
    private ArrayList<Episode> episodes;
    private RentEpisodeStore episodeStore;
    private RentSeriesLatestDao seriesStore;
    private TextView latestSeriesText;
    private AspectRatioLayout myCollectionLayout;
    private TextView myCollectionText;
    private MediaView myCollectionMedia;
    /**
     * Assigned in onCreateView and read in onResume to build the collection preview; it stays null
     * if the EpisodeDao constructor throws SQLException.
     */
    private EpisodeDao collectionStore;
    /**
     * Supplied by the host activity in onAttach and called from onStart.
     */
    private PageChangeDelegate pageChangeDelegate;
    /**
     * Created in onCreateView before updateSeriesUI runs, because updateSeriesUI hands the grouped
     * categories to it.
     */
    private CategoryHeaderAdapter categoryAdapter;


    /**
     * Attached by hand to the positive button of the carrier dialog in onResume: it opens the
     * logout confirmation and then closes the carrier dialog.
     */
    private class LogoutDialogListener implements View.OnClickListener {
        private AlertDialog dialog;

        private LogoutDialogListener(AlertDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            showLogoutDialog();
            this.dialog.dismiss();
        }
    }

    /**
     * Attached to the negative button of the carrier dialog: it navigates to the sale destination
     * and then closes the dialog.
     */
    private class GotoSaleListener implements View.OnClickListener {
        private AlertDialog dialog;

        private GotoSaleListener(AlertDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            Navigation.findNavController(getView()).navigate(NavRentDirections.toSale());
            this.dialog.dismiss();
        }
    }

    /**
     * Rejects any host that does not implement PageChangeDelegate by throwing, so onStart can
     * always call the delegate without a null check.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof PageChangeDelegate) {
            pageChangeDelegate = (PageChangeDelegate) context;
        }else{
            throw new RuntimeException(context.toString()+" must implement PageChangeDelegate");
        }
    }

    /**
     * Builds the logout confirmation. Ok clears the stored login, first logging out of Facebook
     * when LOGIN_IN_TYPE is FACEBOOK, opens PhoneLoginActivity and finishes the host. Cancel
     * navigates to the sale destination, and dismissing the dialog any other way does the same,
     * but only when the host is Main.
     */
    private void showLogoutDialog() {

    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setMessage("Are you sure to logout?");
    builder.setPositiveButton("Ok", (dialog, id) -> {
        // Stored login types other than FACEBOOK, including the default 0, skip the Facebook
        // logout and only clear the preferences.
        if (prefs.getInt("LOGIN_IN_TYPE", 0) == LoginTypes.FACEBOOK) {
            VerificationActivity.logoutFacebook(context);
            clearLoginPrefs(prefs);
        }else{
            clearLoginPrefs(prefs);
        }
        Intent intent = new Intent(context, PhoneLoginActivity.class);
        startActivity(intent);
        // Finishing the host removes the logged-in screen, so Back from the login screen cannot
        // return to it.
        getActivity().finish();
    });
    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int id) {
            Navigation.findNavController(getView()).navigate(NavRentDirections.toSale());

        }
    });
    builder.setOnCancelListener((dialogInterface)->{
        if(getActivity() instanceof Main){
            Navigation.findNavController(getView()).navigate(NavRentDirections.toSale());

        }
    });
    builder.show();

}

    /**
     * Static so it can reset any preferences object passed in. It writes empty strings, false or 0
     * over every login, account, carrier and verification key, and "0" over GOAL_JSON; apply()
     * writes them in the background.
     */
    public static void clearLoginPrefs(SharedPreferences prefs) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("FACEBOOK_ID", "");
        editor.putString("DISPLAY_NAME", "");
        editor.putString("FACEBOOK_EMAIL", "");
        editor.putBoolean("FACEBOOK_DATA_SAVED", false);
        editor.putBoolean("LOGIN_COMPLETED", false);
        editor.putInt("LOGIN_IN_TYPE", 0);
        editor.putString("WUNZINN_ACC_EMAIL", "");
        editor.putString("WUNZINN_ACC_PHONE", "");
        editor.putString("WUNZINN_ACC_CITY", "");
        editor.putString("WUNZINN_ACC_TOWNSHIP", "");
        editor.putBoolean("LINKED", false);
        editor.putInt("PHONE_NO_VERIFIED", 0);
        editor.putInt("CARRIER_TYPE", 0);
        editor.putString("VERIFIED_NUMBER", "");
        editor.putString("FACEBOOK_BIRTHDAY", "");
        editor.putString("MCONNECT_ID", "");
        editor.putString("REFER_CODE", "");
        editor.putString("GOAL_JSON", "0");
        editor.apply();
    }

    /**
     * Context and prefs are set here, before onCreateView, because bindViews reads isUnicode from
     * prefs while binding views.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(false);
        context = getActivity();
        prefs = context.getSharedPreferences("yotepya", Context.MODE_PRIVATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without a parent; the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_rent, null);
        bindViews(view);

        // Cancelable, so the user can close the loading dialog while the requests are still
        // pending.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(true);


        // A failure to open the collection database is only printed, and the view is built anyway.
        try {
            collectionStore = new EpisodeDao(ComicDatabase.getInstance(context));
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // The episodes use a three-column grid, the latest series a horizontal list with a zoomed
        // centre card, and the category rows a vertical list.
        episodeList.setLayoutManager(new GridLayoutManager(context, 3, RecyclerView.VERTICAL, false));
        seriesList.setLayoutManager(new ZoomCenterCardLayoutManager(context, RecyclerView.HORIZONTAL, false));
        latestEpisodeList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // The fragment is passed twice, once as the series click listener and once as the category
        // click listener, so onSeriesClick and onCategoryClick below receive taps from inside the
        // category rows.
        categoryAdapter = new CategoryHeaderAdapter(getContext(), this, this);
        latestEpisodeList.setAdapter(categoryAdapter);
        seriesViewAllText.setOnClickListener((v) -> {
            Navigation.findNavController(v).navigate(NavRentDirections.toAllRentSeries());
        });

        findAllSeriesButton.setOnClickListener((v) -> {
            Navigation.findNavController(v).navigate(NavRentDirections.toAllRentSeries());
        });

        // The rent button starts the subscription check, whose response decides between the
        // landing screen and a server message.
        rentBookButton.setOnClickListener((v) -> {
            checkSubscription();
        });
        // Draws whatever episodes are already stored, so the grid is not empty while requests are
        // in flight or when none are made.
        updateEpisodeList();

        // Network refresh runs only while Main.appReady is true; updateSeriesUI sets it to false
        // at the end of this method, so a later view creation shows stored data only unless other
        // code sets the flag again.
        if (Main.appReady) {
            requestSliders();
            loadEpisodes();
            loadLatestEpisodes();
        }
        // Both draw from the stores, so cached sliders and series appear at once; each is called
        // again after fresh data is saved.
        setupSliderUI();
        updateSeriesUI();
        return view;
    }

    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        AppLog.log("REQ_RES",requestCode+" and "+resultCode);
    }

    /**
     * Runs each time the screen returns to the front, so subscription state, downloaded items and
     * the carrier check are re-evaluated after any other screen.
     */
    @Override
    public void onResume() {
        super.onResume();

        // SUB_STATUS 1 hides the rent button; any other value, including the default 0, shows it.
        rentBookButton.setVisibility(prefs.getInt("SUB_STATUS", 0) == 1? View.GONE : View.VISIBLE);

        // The preview is rebuilt from the store on every resume, so newly downloaded series appear
        // without recreating the view.
        ArrayList<Episode> myCollections = collectionStore.getDownloadedSeries();
        AppLog.log("myCollections", myCollections.toString());

        ArrayList<String> photos = new ArrayList<>();
        // The preview shows at most three images. One item shows its series thumbnail, and two
        // items show both series photos. For five items, only the first three are used: the first
        // item's photo followed by the thumbnails of the second and third.
        if (myCollections.size() == 1) {
            myCollectionLayout.setVisibility(View.VISIBLE);
            myCollectionText.setVisibility(View.VISIBLE);
            photos.add(myCollections.get(0).getSeries_thumbnail());
        } else if (myCollections.size() == 2) {
            myCollectionLayout.setVisibility(View.VISIBLE);
            myCollectionText.setVisibility(View.VISIBLE);
            photos.add(myCollections.get(0).getSeries_photo());
            photos.add(myCollections.get(1).getSeries_photo());
        } else if (myCollections.size() >= 3) {
            myCollectionLayout.setVisibility(View.VISIBLE);
            myCollectionText.setVisibility(View.VISIBLE);
            photos.add(myCollections.get(0).getSeries_photo());
            photos.add(myCollections.get(1).getSeries_thumbnail());
            photos.add(myCollections.get(2).getSeries_thumbnail());
        }else if (myCollections.size() < 1) {
            myCollectionLayout.setVisibility(View.GONE);
            myCollectionText.setVisibility(View.GONE);
        }
        myCollectionMedia.setMedias(photos);

        // Any image in the preview opens the collection screen with page "rent".
        myCollectionMedia.setOnMediaClickListener(new MediaView.OnMediaClickListener() {
            @Override
            public void onMediaClick(View v, int position) {
                NavRentDirections.RentToMyCollectionDirections directions = NavRentDirections.toMyCollection();
                directions.setPage("rent");
                Navigation.findNavController(v).navigate(directions);
            }
        });
        // For three of the carrier states a blocking dialog is shown that offers logout or the
        // sale screen.
        if (prefs.getInt("CARRIER_TYPE", 0) == ViewModes.STATE_FIVE
                || prefs.getInt("CARRIER_TYPE", 0) == ViewModes.STATE_TWO
                || prefs.getInt("CARRIER_TYPE", 0) == ViewModes.STATE_SIX) {
            // The null button listeners are replaced after show(), so tapping a button runs
            // LogoutDialogListener or GotoSaleListener instead of the dialog's automatic dismiss.
            AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).setMessage(R.string.mpt_only_mm).setPositiveButton(R.string.logout_mm, null).setNegativeButton(R.string.sale_mm, null).create();
            // Showing a dialog on a finishing activity is skipped, which avoids a window error
            // during teardown.
            if (!getActivity().isFinishing()) {
                alertDialog.show();
            }
            // Listeners are set on the buttons after show() and not through the builder, so a tap
            // runs the handler below instead of the dialog's automatic dismiss.
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new LogoutDialogListener(alertDialog));
            alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new GotoSaleListener(alertDialog));
            // Back or an outside tap also leads to the sale screen, so the dialog cannot be left
            // without choosing a destination.
            alertDialog.setOnCancelListener((dialogInterface) -> {
                Navigation.findNavController(getView()).navigate(NavRentDirections.toSale());

            });
            // Here isUnicode defaults to false, so the custom typeface is applied only when the
            // flag was stored as true. The message view and the buttons are looked up after
            // show(), once they exist.
            if (prefs.getBoolean("isUnicode", false)) {
                ((TextView) alertDialog.findViewById(android.R.id.message)).setTypeface(AppUtils.getTypeface(context));
                Button logoutButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                logoutButton.setTypeface(AppUtils.getTypeface(context));
                Button gotoSaleButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                gotoSaleButton.setTypeface(AppUtils.getTypeface(context));
            }
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        try {
            int[] pos = savedInstanceState.getIntArray("SCROLL_POSITION");
            if (pos != null) {
                scrollView.post(() -> {
                    scrollView.scrollTo(pos[0], pos[1]);
                });
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putIntArray("SCROLL_POSITION",
                new int[]{scrollView.getScrollX(), scrollView.getScrollY()});
    }

    /**
     * Without a network connection nothing happens and no message is shown. Otherwise the user
     * info is posted to the endpoint stored under checkSubscriptionAction, with a built-in
     * fallback link, while the progress dialog is up.
     */
    private void checkSubscription() {
        if (NetworkUtils.isNetworkAvailable(context)) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                progressDialog.show();
            }
            UserInfo info = AppUtils.getUserInfo(context);
            String action = prefs.getString(AppConstants.checkSubscriptionAction, "https://api.service.example/api/v1/checksubscription");
            ApiClient.getService(context).checkSubscription(action, info).enqueue(new Callback<ResponseCheckSubscription>() {
                @Override
                public void onResponse(Call<ResponseCheckSubscription> call,Response<ResponseCheckSubscription> response){
                    // Logs the body as JSON before any checks, so a null body is logged as "null".
                    AppLog.log("ChkSubscriptionREs",new Gson().toJson(response.body()));
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // A null activity means the fragment was detached before the answer arrived;
                    // in that case no dialog or activity is started.
                    if (response.isSuccessful() && getActivity() != null) {

                        // Result 1 with sub status 0 or 2 opens the landing screen. Result 1 with
                        // sub status 1, and result 2, show the server message. Any other result,
                        // a failed response, or one arriving after the screen was closed, only
                        // closes the progress dialog.
                        if (response.body().getResult().intValue() == 1) {
                            if (response.body().getSub_status().intValue() == 0 || response.body().getSub_status().intValue() == 2) {

                                // Sub status 0 or 2 opens the landing screen with the server's
                                // landing message, image and text, passing FALSE as the last
                                // argument.
                                Intent intent = LandingActivity.createIntent(getActivity(), response.body().getLanding_msg(), response.body().getLanding_image(), response.body().getLanding_text(), Boolean.FALSE);
                                startActivity(intent);

                            } else if (response.body().getSub_status().intValue() == 1) {
                                // The OK listener is attached after show() and only dismisses, so
                                // the dialog stays up until OK is tapped.
                                AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).setMessage(response.body().getMessage()).setPositiveButton("OK", null).create();

                                if (!getActivity().isFinishing()) {
                                    alertDialog.show();
                                }
                                // Unlike onResume, isUnicode defaults to true here, so the custom
                                // font is used unless the flag is stored as false.
                                if (prefs.getBoolean("isUnicode", true)) {
                                    ((TextView) alertDialog.findViewById(android.R.id.message)).setTypeface(AppUtils.getTypeface(getActivity()));
                                }
                                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener((v) -> {
                                    alertDialog.dismiss();
                                });
                            }
                        } else if (response.body().getResult().intValue() == 2) {
                            AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).setMessage(response.body().getMessage()).setPositiveButton("OK", null).create();

                            if (!getActivity().isFinishing()) {
                                alertDialog.show();
                            }
                            if (prefs.getBoolean("isUnicode", true)) {
                                ((TextView) alertDialog.findViewById(android.R.id.message)).setTypeface(AppUtils.getTypeface(getActivity()));
                            }
                            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener((v) -> {
                                alertDialog.dismiss();
                            });
                        }

                    }
                }

                // Any network or parsing failure closes the dialog and shows a generic error
                // toast.
                @Override
                public void onFailure(Call<ResponseCheckSubscription> call, Throwable t) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(context, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Fetches the latest rental episodes from the link stored under rent_episode_latest_link, with
     * a fallback. A successful answer replaces the stored episodes and redraws the grid through
     * saveEpisodes. Offline, only a toast is shown and the grid keeps its stored rows.
     */
    private void loadLatestEpisodes() {
        if (NetworkUtils.isNetworkAvailable(context)) {

            String action = prefs.getString("rent_episode_latest_link", "https://api.service.example/api/v1/rentepisodes/latest");
            ApiClient.getService(context).getLatestEpisodes(action).enqueue(new Callback<ResponseTodayUpdateEpisodes>() {
                @Override
                public void onResponse(Call<ResponseTodayUpdateEpisodes> call, Response<ResponseTodayUpdateEpisodes> response) {
                    AppLog.log("response", response.toString());
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (response.isSuccessful()) {

                        saveEpisodes(response.body().getData());

                    }
                    // Diagnostic log of the claimed day against the day-of-year key; nothing here
                    // reads or changes either value.
                    AppLog.log("RentFragment", "onResponse: " + prefs.getInt("claimedDate", 0) + "&" + AppConstants.dayOfYearKey);

                }

                @Override
                public void onFailure(Call<ResponseTodayUpdateEpisodes> call, Throwable t) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    AppLog.log("fail", t.toString());

                }
            });

        } else {
            Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts a "rent" HomeCategoriesObj to the home_categories link. A status of 1 flattens every
     * category's series into one list and passes it to loadSeries, which adds the latest series
     * and saves both together. For example, two categories holding three and two series give a
     * five-item list.
     */
    private void loadEpisodes() {
        AppLog.log("method", "loadEpisodes");
        if (NetworkUtils.isNetworkAvailable(context)) {

            if (getActivity() != null && !getActivity().isFinishing()) {
                progressDialog.show();
            }
            HomeCategoriesObj searchObj = new HomeCategoriesObj();
            searchObj.setType("rent");
            searchObj.setVersion_code(42);
            ApiClient.getService(context).getHomePageBooks(prefs.getString("home_categories", "https://api.service.example/api/v2/home_collections"), searchObj).enqueue(new Callback<HomePageResponse>() {
                @Override
                public void onResponse(Call<HomePageResponse> call, Response<HomePageResponse> response) {
                    // A null body skips everything, including closing the progress dialog.
                    if (response.body() != null) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        if (response.isSuccessful()) {
                            if (response.body().getStatus() == 1) {
                                Log.e("RentFragment", new Gson().toJson(response.body().getCategories()));
                                ArrayList<Series> seriesList = new ArrayList<>();
                                try {
                                    // A null category list or a null series list inside a category
                                    // throws NullPointerException, which is caught here; the whole
                                    // batch is then dropped and loadSeries is not called.
                                    for (int i = 0; i < response.body().getCategories().size(); i++) {
                                        List<Series> categorySeries = response.body().getCategories().get(i).getSeries();
                                        for (int j = 0; j < categorySeries.size(); j++) {
                                            Series series = new Series();
                                            series.setIdx(categorySeries.get(j).getIdx());
                                            series.setCategory_id(categorySeries.get(j).getCategory_id());
                                            series.setCategory_name(categorySeries.get(j).getCategory_name());
                                            series.setTitle(categorySeries.get(j).getTitle());
                                            series.setDescription(categorySeries.get(j).getDescription());
                                            series.setPhoto(categorySeries.get(j).getPhoto());
                                            series.setThumbnail(categorySeries.get(j).getThumbnail());
                                            series.setActive(categorySeries.get(j).getActive());
                                            series.setEpisodes(categorySeries.get(j).getEpisodes());
                                            series.setRent(categorySeries.get(j).getRent());
                                            series.setCategory_order(categorySeries.get(j).getCategory_order());
                                            series.setSeries_order(categorySeries.get(j).getSeries_order());
                                            seriesList.add(series);
                                        }

                                    }
                                    loadSeries(seriesList);
                                } catch (NullPointerException e) {
                                    e.fillInStackTrace();
                                }


                            } else {
                                Log.w("RentFragment", response.body().getStatus() + response.body().getMessage());
                            }
                        } else {
                            Log.w("RentFragment", "" + response.errorBody());
                        }
                    }
                }

                @Override
                public void onFailure(Call<HomePageResponse> call, Throwable t) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            });

        } else {
            // Offline, the series sections are redrawn from the store so they still show the last
            // saved data.
            Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
            updateSeriesUI();
        }
    }

    /**
     * Second step of the series refresh. It requests the latest rental series and appends them
     * after the category series already in seriesList, then saves the combined list, which
     * replaces all stored series. For example, five category series plus four latest series store
     * nine rows.
     */
    private void loadSeries(ArrayList<Series> seriesList) {
        AppLog.log("method", "loadSeries");
        if (NetworkUtils.isNetworkAvailable(context)) {
            String action = prefs.getString("rent_series_latest_link", "https://api.service.example/api/v1/rentseries/latest");
            ApiClient.getService(context).getLatestSeries(action).enqueue(new Callback<ResponseSeriesLatest>() {
                @Override
                public void onResponse(Call<ResponseSeriesLatest> call, Response<ResponseSeriesLatest> response) {
                    if (response.body() != null) {
                        AppLog.log("RES", response.body().getData().toString());
                    }
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (response.isSuccessful()) {

                        if (seriesList != null) {
                            // The latest series come after the category series, so updateSeriesUI
                            // reads the store with both kinds present.
                            seriesList.addAll(response.body().getData());
                            Log.e("RentFragment", new Gson().toJson(response.body().getData()));
                            saveSeries(seriesList);
                        }


                    } else {
                        AppLog.log("not success", response.toString());
                    }
                }

                @Override
                public void onFailure(Call<ResponseSeriesLatest> call, Throwable t) {
                    AppLog.log("error", t.toString());
                }
            });
        } else {
            Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
            updateSeriesUI();
        }
    }

    /**
     * Requests the rental sliders with a ScreenLogObj carrying the app version, device id, client
     * IP and Facebook id. SYNC_SLIDER records the outcome: false after a successful response and
     * true after an error status or a failure.
     */
    private void requestSliders() {
        AppLog.log("method", "requestSliders");
        if (NetworkUtils.isNetworkAvailable(context)) {

            String action = prefs.getString("rent_slider_link", "https://api.service.example/api/v1/rentyotepyaslider");
            ScreenLogObj sliderObj = new ScreenLogObj(8, AppUtils.getVersionCode(context), AppUtils.getUdid(context), AppUtils.getClientRequestIp(true), prefs.getString("FACEBOOK_ID", ""), "");
            ApiClient.getService(context).getComicSlider(action,sliderObj).enqueue(new Callback<ResponseSlider>() {
                @Override
                public void onResponse(Call<ResponseSlider> call, Response<ResponseSlider> response) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (response.isSuccessful()) {

                        AppLog.log("Response", response.body().getData().toString());
                        saveSliders(response.body().getData());
                        prefs.edit().putBoolean("SYNC_SLIDER", false).apply();

                    } else {
                        prefs.edit().putBoolean("SYNC_SLIDER", true).apply();

                    }
                }

                @Override
                public void onFailure(Call<ResponseSlider> call, Throwable t) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    AppLog.log("exception", t.toString());
                    prefs.edit().putBoolean("SYNC_SLIDER", true).apply();

                }
            });

        } else {
            Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * Replaces the stored rental episodes with copies of the server items, then redraws the grid.
     * If clearing throws, the error is printed and the new rows are still saved alongside the old
     * ones.
     */
    private void saveEpisodes(ArrayList<Episode> homeItems) {
        AppLog.log("method", "saveComicHomeItems");
        if (episodeStore == null) {
            episodeStore = new RentEpisodeStore(YotePyaApplication.getInstance().getDataManager());
        }
        try {
            YotePyaApplication.getInstance().getDataManager().clearComicRentHomeItemList();
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (Episode item : homeItems) {
            Episode obj = new Episode();
            obj.setIdx(item.getIdx());
            obj.setActive(item.getActive());
            obj.setRate_count(item.getRate_count());
            obj.setRating(item.getRating());
            obj.setCreated_at(item.getCreated_at());
            obj.setFile_url(item.getFile_url());
            obj.setPublisher_id(item.getPublisher_id());
            obj.setImage(item.getImage());
            obj.setThumb(item.getThumb());
            obj.setPrice(item.getPrice());
            obj.setSummary(item.getSummary());
            obj.setAuthor(item.getAuthor());
            obj.setSeries_photo(item.getSeries_photo());
            obj.setSeries_thumbnail(item.getSeries_thumbnail());
            obj.setSeries_description(item.getSeries_description());
            obj.setSeries_title(item.getSeries_title());
            obj.setSeries_id(item.getSeries_id());
            obj.setTitle(item.getTitle());
            obj.setEpisode_uniq_idx(item.getEpisode_uniq_idx());
            obj.setPrefix_code(item.getPrefix_code());
            // New rows always start as not downloaded, whatever the server item holds.
            obj.setDownloaded(0);//Default value 0
            obj.setRent(item.getRent());
            // The shown download count is the sum of free and transferred downloads; for example,
            // 3 free and 2 transferred give 5.
            obj.setDownload_count(item.getFree_download_count() + item.getTrans_download_count());
            // pick the file size matching the stored screen size
            switch (prefs.getString(AppConstants.screenSizeKey, "m")) {
                case "l":
                    obj.setFile_size(item.getFile_size_l());
                    break;
                case "m":
                    obj.setFile_size(item.getFile_size_m());
                    break;
                case "s":
                    obj.setFile_size(item.getFile_size_s());
                    break;
                default:
                    obj.setFile_size("");
                    break;


            }


            episodeStore.save(obj);
        }

        // Redraws from the store rather than from homeItems, so the grid shows exactly what was
        // saved.
        updateEpisodeList();
    }

    /**
     * Same clear-then-save pattern as saveEpisodes, for series. The category and series order
     * fields are copied so the store can return them in order, and updateSeriesUI then redraws
     * from the store.
     */
    private void saveSeries(ArrayList<Series> seriesLatests) {
        AppLog.log("seriesLatest", seriesLatests.toString());
        seriesStore = new RentSeriesLatestDao(YotePyaApplication.getInstance().getDataManager());
        try {
            YotePyaApplication.getInstance().getDataManager().clearRentSeriesLatest();
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (Series item : seriesLatests) {
            Series obj = new Series();
            obj.setIdx(item.getIdx());
            obj.setCategory_id(item.getCategory_id());
            obj.setCategory_name(item.getCategory_name());
            obj.setTitle(item.getTitle());
            obj.setDescription(item.getDescription());
            obj.setPhoto(item.getPhoto());
            obj.setThumbnail(item.getThumbnail());
            obj.setActive(item.getActive());
            obj.setEpisodes(item.getEpisodes());
            obj.setRent(item.getRent());
            obj.setCategory_order(item.getCategory_order());
            obj.setSeries_order(item.getSeries_order());

            seriesStore.saveSeries(obj);
        }
        updateSeriesUI();
    }

    /**
     * Replaces the stored sliders with copies of the server list, logs what the store now holds,
     * and rebuilds the banners from the store.
     */
    private void saveSliders(ArrayList<SliderObj> sliderObjs) {
        AppLog.log("serversliders", sliderObjs.toString());
        sliderStore = new RentSliderStore(YotePyaApplication.getInstance().getDataManager());
        try {
            YotePyaApplication.getInstance().getDataManager().clearComicRentSlider();
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (SliderObj sliderObj : sliderObjs) {
            SliderObj sliderObject = new SliderObj();
            AppLog.log("slider", sliderObj.toString());
            sliderObject.setIdx(sliderObj.getIdx());
            sliderObject.setCaption(sliderObj.getCaption());
            sliderObject.setImage_url(sliderObj.getImage_url());
            sliderObject.setUrl(sliderObj.getUrl());
            sliderObject.setType(sliderObj.getType());
            sliderObject.setInner_type(sliderObj.getInner_type());
            sliderObject.setInner_type_parameter(sliderObj.getInner_type_parameter());
            sliderObject.setActive(sliderObj.getActive());
            sliderStore.save(sliderObject);
        }
        AppLog.log("DbData", sliderStore.getAllSliders().toString());
        setupSliderUI();
    }

    /**
     * Looks up the section views. The episode title view is kept only long enough to set its font.
     * isUnicode defaults to true here, so the custom typeface is applied unless the flag is stored
     * as false.
     */
    private void bindViews(View view) {
        scrollView = view.findViewById(R.id.parallax_scroll_rent);
        bannerSlider = view.findViewById(R.id.slider);
        episodeList = view.findViewById(R.id.episode_list);
        seriesList = view.findViewById(R.id.series_list);
        latestEpisodeList = view.findViewById(R.id.rv_latest_episode);
        rentBookButton = view.findViewById(R.id.btn_rent_book);
        findAllSeriesButton = view.findViewById(R.id.btn_find_all_series);
        TextView episodeTitleText = view.findViewById(R.id.txt_episode_title);
        latestSeriesText = view.findViewById(R.id.txt_latest_series);
        seriesViewAllText = view.findViewById(R.id.txt_series_view_all);
        myCollectionLayout = view.findViewById(R.id.my_collection_layout);
        myCollectionText = view.findViewById(R.id.txt_my_collection);
        myCollectionMedia = view.findViewById(R.id.mediaview);
        if (prefs.getBoolean("isUnicode", true)) {
            rentBookButton.setTypeface(AppUtils.getTypeface(context));
            findAllSeriesButton.setTypeface(AppUtils.getTypeface(context));
            episodeTitleText.setTypeface(AppUtils.getTypeface(context));
            latestSeriesText.setTypeface(AppUtils.getTypeface(context));
            myCollectionText.setTypeface(AppUtils.getTypeface(context));
        }
    }

    /**
     * Reloads the active episodes from the store into one reused adapter. The previous list is
     * cleared before it is replaced, so the adapter never keeps showing stale items. swapAdapter
     * with true removes and recycles the existing item views, so every cell is rebound from the
     * new list.
     */
    private void updateEpisodeList() {
        if (episodeStore == null) {
            episodeStore = new RentEpisodeStore(YotePyaApplication.getInstance().getDataManager());
        }
        if (episodes != null) {
            episodes.clear();
        }
        episodes = episodeStore.getActiveEpisodes();
        AppLog.log("Episodes", episodes.toString());

        if (episodeAdapter == null) {
            // The adapter is created only once; later calls reuse it and only change its data.
            episodeAdapter = new EpisodeAdapter(getActivity(), 11);
        }
        episodeAdapter.setEpisodes(episodes);
        episodeList.swapAdapter(episodeAdapter, true);
    }

    /**
     * Redraws both series sections from the store. Categorized series are grouped by category name
     * in the order the store returns them, and each group becomes one Category row. Each group's
     * id is set inside the loop, so it ends up as the category id of the group's last series. The
     * latest series fill the horizontal strip, and their titles are hidden when that list is
     * empty.
     */
    private void updateSeriesUI() {
        seriesStore = new RentSeriesLatestDao(YotePyaApplication.getInstance().getDataManager());
        ArrayList<Series> seriesLatests = seriesStore.getRentSeries();
        List<Series> seriesDbList = seriesStore.getCategorizedSeries();

        AppLog.log("RentSeriesByCategory", seriesDbList.toString());
        AppLog.log("Series", seriesLatests.toString());

        List<Category> categories = new ArrayList<>();
        LinkedHashMap<String, List<Series>> seriesByCategory = groupSeriesByCategory(seriesDbList);
        for (Map.Entry<String, List<Series>> entry : seriesByCategory.entrySet()) {
            Category category = new Category();
            category.setName(entry.getKey());
            AppLog.debug("Rent_Categories_Name", entry.getKey() + "");
            List<Series> itemsSeries = new ArrayList<>();
            // Each series is copied into a fresh object; the order fields are not copied, because
            // grouping has already fixed the order.
            for (Series s : Objects.requireNonNull(entry.getValue())) {
                Series itemAll = new Series();
                itemAll.setIdx(s.getIdx());
                itemAll.setCategory_id(s.getCategory_id());
                itemAll.setCategory_name(s.getCategory_name());
                itemAll.setTitle(s.getTitle());
                itemAll.setDescription(s.getDescription());
                itemAll.setPhoto(s.getPhoto());
                itemAll.setThumbnail(s.getThumbnail());
                itemAll.setActive(s.getActive());
                itemAll.setEpisodes(s.getEpisodes());
                itemAll.setRent(s.getRent());
                category.setId(s.getCategory_id());
                itemsSeries.add(itemAll);
                AppLog.info("RentSeriesByCategory", "Title - " + itemAll.getTitle() + " : Category - " + itemAll.getCategory_name());

            }
            category.setSeries(itemsSeries);
            categories.add(category);

        }

        categoryAdapter.setItems(categories);

        SeriesAdapter adapter = new SeriesAdapter(context, 12);
        adapter.updateSeries(seriesLatests);
        seriesList.setAdapter(adapter);
        if (seriesLatests.size() > 0) {
            latestSeriesText.setVisibility(View.VISIBLE);
            seriesViewAllText.setVisibility(View.VISIBLE);
        } else {
            latestSeriesText.setVisibility(View.GONE);
            seriesViewAllText.setVisibility(View.GONE);
        }
        // Clearing the flag stops the next onCreateView from starting the network refresh again.
        Main.appReady = false;
    }

    /**
     * Reports a page change to the host each time the fragment starts, passing 5 and two empty
     * strings.
     */
    @Override
    public void onStart() {

        super.onStart();

        pageChangeDelegate.onPageChanged(5, "", "");
    }

    /**
     * Rebuilds the banner slider from the active stored sliders, one remote banner per slider in
     * the same order. A failure while removing the old banners is printed and setup continues.
     */
    private void setupSliderUI() {
        sliderStore = new RentSliderStore(YotePyaApplication.getInstance().getDataManager());
        sliders = new ArrayList<>();
        sliders = sliderStore.getActiveSliders();
        AppLog.log("method", "sliderUI");
        try {
            bannerSlider.removeAllBanners();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppLog.log("sliders", sliders.toString());
        List<Banner> banners = new ArrayList<>();

        for (SliderObj slider : sliders) {
            AppLog.log("imageURL", slider.toString());
            banners.add(new RemoteBanner(slider.getImage_url()));
        }

        bannerSlider.setBanners(banners);

        bannerSlider.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void onClick(int position) {
                // inner_type decides what a tap opens. 1 opens an episode by its unique idx, 5 a
                // series, and 7 starts a balance check. 6 opens the slider's URL in another app,
                // and 4 navigates to all rental series. Any other value does nothing.
                switch (sliders.get(position).getInner_type()) {
                    case 1:
                        Intent episodeIntent = new Intent(getActivity(), EpisodeDetailActivity.class);
                        episodeIntent.putExtra("episode_uniq_idx", sliders.get(position).getInner_type_parameter());
                        // Both detail screens get rent set to 1, so they open in rental mode.
                        episodeIntent.putExtra("rent", 1);
                        context.startActivity(episodeIntent);
                        break;
                    case 5:
                        try {

                            Intent intent = new Intent(getActivity(), SeriesDetailActivity.class);
                            intent.putExtra("series_id", sliders.get(position).getInner_type_parameter());
                            intent.putExtra("rent", 1);
                            context.startActivity(intent);
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 7:
                        try {
                            new JalroRoController(getActivity(), "Slider").startBalanceCheck();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 6:
                        try {

                            // A URL that no installed app can handle shows a toast instead of
                            // crashing.
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(sliders.get(position).getUrl()));
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(context,
                                    "No application can handle this request."
                                            + " Please install a Web browser",
                                    Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 4:
                        try {
                            Fragment seriesByLanguage = new SeriesByLanguageFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("from", "Slider");
                            bundle.putInt("language_id", Integer.valueOf(sliders.get(position).getInner_type_parameter()));
                            seriesByLanguage.setArguments(bundle);
                            Navigation.findNavController(getView()).navigate(NavRentDirections.toAllRentSeries());
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });

    }

    @Override
    public void onCategoryClick(Category category) {
        NavRentDirections.RentToAllBookByCatDirections directions=NavRentDirections.toAllBookByCat();
        directions.setPage("seeAllRent");
        directions.setCatId(category.getId());
        directions.setCatName(category.getName());

        Log.i("RentFragment",new Gson().toJson(category));
        Navigation.findNavController(getView()).navigate(directions);

    }

    @Override
    public void onSeriesClick(Series series) {
        try {
            Intent intent = new Intent(getContext(), SeriesDetailActivity.class);
            intent.putExtra("series_id", String.valueOf(series.getIdx()));
            intent.putExtra("rent", series.getRent());
            startActivity(intent);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
    /**
     * Groups series by category name. LinkedHashMap keeps the groups in the order each name first
     * appears; for example, [A:s1, B:s2, A:s3] becomes A=[s1, s3], B=[s2]. Series with a null
     * category name form one group under the null key.
     */
    private LinkedHashMap<String, List<Series>> groupSeriesByCategory(List<Series> seriesList) {
        LinkedHashMap<String, List<Series>> groupedSeries = new LinkedHashMap<>();
        for (Series series : seriesList) {
            String category = series.getCategory_name();
            if (groupedSeries.containsKey(category)) {
                Objects.requireNonNull(groupedSeries.get(category)).add(series);
            } else {
                List<Series> categorySeries = new ArrayList<>();
                categorySeries.add(series);
                groupedSeries.put(category, categorySeries);
            }
        }
        return groupedSeries;
    }

}
