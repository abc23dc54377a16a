/*
 * Shows the week's episodes as seven day tabs and opens on the tab for the day the server names as
 * today. onCreate builds one DailyEpisodesFragment per day, each tagged with its day name, adds
 * them to a titled pager adapter in Sunday-to-Saturday order and links the tabs to the pager. It
 * then calls loadEpisodes, which fetches the week's episodes over Retrofit. On success,
 * saveEpisodes replaces the stored weekly list and the tab for today is selected. On failure, or
 * with no network, an error message and a retry button are shown, and retry calls loadEpisodes
 * again after a short delay.
 */
package com.bit.yotepya.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.bit.yotepya.R;
import com.bit.yotepya.YotePyaApplication;
import com.bit.yotepya.gmodel.Episode;
import com.bit.yotepya.gmodel.ResponseEpisodePerDay;
import com.bit.yotepya.objects.ScreenLogObj;
import com.google.android.material.tabs.TabLayout;

import logging.AppLog;
import util.DayOfWeek;

import app.adapters.TitledFragmentPagerAdapter;

import app.database.WeeklyComicDao;

import app.series.DailyEpisodesFragment;

import app.config.AppUtils;
import app.config.NetworkUtils;

import java.util.ArrayList;

import network.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DailyEpisodesActivity extends AppCompatActivity {
    private YotePyaApplication app;
    private Context context;
    /**
     * Holds the "isUnicode" flag, the request link under "episodes_per_day_link" and
     * "FACEBOOK_ID", all read from the private "yotepya" preferences.
     */
    private SharedPreferences prefs;
    private Toolbar toolbar;
    private String [] dayNames;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private DailyEpisodesFragment sundayFragment,mondayFragment,tuesdayFragment,wednesdayFragment,thursdayFragment
            ,fridayFragment,saturdayFragment;
    private TextView errorText;
    private Button retryButton;
    private ProgressBar loadingBar;
    private DayOfWeek today;
    private WeeklyComicDao episodeStore;
    /**
     * Starts empty and is replaced as a whole by each successful response; nothing adds to it.
     */
    private ArrayList<Episode> episodes=new ArrayList<>();
    /**
     * Kept as a field so the same adapter, with the same seven fragments, can be set on the pager
     * again once data arrives.
     */
    private TitledFragmentPagerAdapter pagerAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_episodes);
        context=getApplicationContext();
        app=(YotePyaApplication) getApplicationContext();
        prefs=context.getSharedPreferences("yotepya", Context.MODE_PRIVATE);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(getResources().getString(R.string.view_by_day_mm));
        TextView textView = toolbar.findViewById(R.id.txt_title);
        // Any exception while setting up the action bar is printed and ignored, so the rest of the
        // screen still builds.
        try {
            getSupportActionBar().setTitle("");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        tabLayout=findViewById(R.id.tab_layout);
        viewPager=findViewById(R.id.view_pager);
        errorText=findViewById(R.id.txt_error);
        retryButton=findViewById(R.id.btn_retry);
        loadingBar=findViewById(R.id.loading);
        // The flag defaults to true, so the app typeface is applied to the title and the error
        // text unless the preference is stored as false.
        if(prefs.getBoolean("isUnicode",true)){
            textView.setTypeface(AppUtils.getTypeface(context));
            errorText.setTypeface(AppUtils.getTypeface(context));
        }
        textView.setText(getResources().getString(R.string.view_by_day_mm));
        // The array must hold at least seven names; index 0 titles the Sunday tab and index 6 the
        // Saturday tab.
        dayNames=getResources().getStringArray(R.array.days);
        AppLog.log("DailyEpisode","activity gohome");
        // Each fragment learns its day only through the "day" argument, set to the DayOfWeek
        // constant's name, for example "Monday".
        Bundle bundle1=new Bundle();
        bundle1.putString("day",DayOfWeek.Sunday.toString());
        sundayFragment=new DailyEpisodesFragment();
        sundayFragment.setArguments(bundle1);
        Bundle bundle2=new Bundle();
        bundle2.putString("day",DayOfWeek.Monday.toString());
        mondayFragment=new DailyEpisodesFragment();
        mondayFragment.setArguments(bundle2);
        Bundle bundle3=new Bundle();
        bundle3.putString("day",DayOfWeek.Tuesday.toString());
        tuesdayFragment=new DailyEpisodesFragment();
        tuesdayFragment.setArguments(bundle3);
        Bundle bundle4=new Bundle();
        bundle4.putString("day",DayOfWeek.Wednesday.toString());
        wednesdayFragment=new DailyEpisodesFragment();
        wednesdayFragment.setArguments(bundle4);
        Bundle bundle5=new Bundle();
        bundle5.putString("day",DayOfWeek.Thursday.toString());
        thursdayFragment=new DailyEpisodesFragment();
        thursdayFragment.setArguments(bundle5);
        Bundle bundle6=new Bundle();
        bundle6.putString("day",DayOfWeek.Friday.toString());
        fridayFragment=new DailyEpisodesFragment();
        fridayFragment.setArguments(bundle6);
        Bundle bundle7=new Bundle();
        bundle7.putString("day",DayOfWeek.Saturday.toString());
        saturdayFragment=new DailyEpisodesFragment();
        saturdayFragment.setArguments(bundle7);
        // Pages are added in the order Sunday=0 through Saturday=6, and the switch in loadEpisodes
        // depends on that order.
        pagerAdapter=new TitledFragmentPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(sundayFragment,dayNames[0]);
        pagerAdapter.addFragment(mondayFragment,dayNames[1]);
        pagerAdapter.addFragment(tuesdayFragment,dayNames[2]);
        pagerAdapter.addFragment(wednesdayFragment,dayNames[3]);
        pagerAdapter.addFragment(thursdayFragment,dayNames[4]);
        pagerAdapter.addFragment(fridayFragment,dayNames[5]);
        pagerAdapter.addFragment(saturdayFragment,dayNames[6]);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Called only after the adapter is attached, so empty tabs are already on screen while the
        // request runs.
        loadEpisodes();
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading state shows at once; the load itself runs 300 ms later through a
                // Handler on the main thread.
                loadingBar.setVisibility(View.VISIBLE);
                retryButton.setVisibility(View.GONE);
                errorText.setVisibility(View.GONE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadEpisodes();
                    }
                },300);
            }
        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Fetches the week's episodes and updates the screen with the result. It returns right after
     * queuing the request, and Retrofit on Android runs the callbacks on the main thread, where
     * the views can be changed.
     */
    private void loadEpisodes() {
        if(NetworkUtils.isNetworkAvailable(context)){
            errorText.setVisibility(View.GONE);
            retryButton.setVisibility(View.GONE);
            loadingBar.setVisibility(View.VISIBLE);
            // The log object carries the app version code, device id, client IP and the stored
            // Facebook id, which is empty if none is saved.
            ScreenLogObj screenLogObj = new ScreenLogObj(10, AppUtils.getVersionCode(context), AppUtils.getUdid(context), AppUtils.getClientRequestIp(true), prefs.getString("FACEBOOK_ID",""),"");
            // The request URL comes from preferences; with nothing stored, an empty link is
            // passed.
            ApiClient.getService(context)
                    .getEpisodesPerDay(prefs.getString("episodes_per_day_link",""),screenLogObj)
                    .enqueue(new Callback<ResponseEpisodePerDay>() {
                        @Override
                        public void onResponse(Call<ResponseEpisodePerDay> call, Response<ResponseEpisodePerDay> response) {
                            // The tabs and pager are made visible on both success and error, so an
                            // error message appears over the tab layout.
                            tabLayout.setVisibility(View.VISIBLE);
                            viewPager.setVisibility(View.VISIBLE);
                            if(response.isSuccessful()){
                                // On a 2xx response the body is used without a null check.
                                episodes=response.body().getData();
                                // The episodes are stored before the adapter is reset, so rebuilt
                                // pages see the new data.
                                saveEpisodes(episodes);
                                // Pages made before this answer read the old store; setting the
                                // adapter again makes them anew from the saved episodes.
                                viewPager.setAdapter(pagerAdapter);
                                AppLog.log("episodes",episodes.toString());
                                // getToday must match a constant name exactly, including case. For
                                // example, "Thursday" becomes DayOfWeek.Thursday, while "thursday"
                                // throws IllegalArgumentException.
                                today=DayOfWeek.valueOf(response.body().getToday());
                                AppLog.log("today",today.toString());
                                // Moves both the tab indicator and the pager to today's index. For
                                // example, Wednesday selects index 3, the fourth tab, which was
                                // titled dayNames[3].
                                switch (today) {
                                    case Sunday:
                                        tabLayout.setScrollPosition(0,0f,true);
                                        viewPager.setCurrentItem(0);

                                        break;
                                    case Monday:
                                        tabLayout.setScrollPosition(1,0f,true);
                                        viewPager.setCurrentItem(1);
                                        break;
                                    case Tuesday:
                                        tabLayout.setScrollPosition(2,0f,true);
                                        viewPager.setCurrentItem(2);
                                        break;
                                    case Wednesday:
                                        tabLayout.setScrollPosition(3,0f,true);
                                        viewPager.setCurrentItem(3);

                                        break;
                                    case Thursday:
                                        tabLayout.setScrollPosition(4,0f,true);
                                        viewPager.setCurrentItem(4);

                                        break;
                                    case Friday:
                                        tabLayout.setScrollPosition(5,0f,true);
                                        viewPager.setCurrentItem(5);

                                        break;
                                    case Saturday:
                                        tabLayout.setScrollPosition(6,0f,true);
                                        viewPager.setCurrentItem(6);
                                        break;
                                }
                                // The loading bar is hidden only after today's tab has been
                                // chosen.
                                if(loadingBar.getVisibility() == View.VISIBLE) loadingBar.setVisibility(View.GONE);



                            }else {
                                // A non-2xx answer shows a fixed server error with retry; the
                                // stored episodes are left as they were.
                                if(loadingBar.getVisibility() == View.VISIBLE) loadingBar.setVisibility(View.GONE);
                                errorText.setVisibility(View.VISIBLE);
                                errorText.setText("Can't connect to server. Please try again");
                                retryButton.setVisibility(View.VISIBLE);
                                AppLog.log("not success",response.errorBody().toString());
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseEpisodePerDay> call, Throwable t) {
                            tabLayout.setVisibility(View.VISIBLE);
                            viewPager.setVisibility(View.VISIBLE);
                            if(loadingBar.getVisibility() == View.VISIBLE) loadingBar.setVisibility(View.GONE);
                            errorText.setVisibility(View.VISIBLE);
                            errorText.setText("Something went wrong. Please try again in a few minutes");
                            retryButton.setVisibility(View.VISIBLE);
                            AppLog.log("error",t.toString());
                        }
                    });
        }else {
            // Without a network no request is made, and the retry button lets the user try once
            // connected.
            errorText.setVisibility(View.VISIBLE);
            retryButton.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.GONE);
            errorText.setText(getResources().getString(R.string.no_internet_message));
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        Bundle bundle=new Bundle();
        bundle.putString("view_screen","Daily Episodes");
        YotePyaApplication.analytics.logEvent("view_screen",bundle);
    }
    /**
     * Replaces the stored weekly comics with the given list, in two steps: clear, then save each
     * episode in order. If clearing throws, the error is printed and the new episodes are still
     * saved alongside whatever remained. An empty list leaves the store cleared.
     */
    public void saveEpisodes(ArrayList<Episode> episodes){
        // A new DAO is made over the application's data manager on each call.
        episodeStore=new WeeklyComicDao(app.getDataManager());
        try {
            app.getDataManager().clearWeeklyComic();
        } catch (Exception e) {
            e.printStackTrace();

        }


        for(Episode episode:episodes){
            episodeStore.saveEpisode(episode);

        }
    }
}
