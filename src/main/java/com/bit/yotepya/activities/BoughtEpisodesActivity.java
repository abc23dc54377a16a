/*
 * Shows the episodes of one series that are stored in the on-device database, and offers a button
 * to buy more. onCreate reads the series id from the launching intent, sets up the toolbar, fonts
 * and list, and starts with an empty episode list. Each onResume queries EpisodeDao for that
 * series and passes the result to the adapter; the first episode supplies the title and the counts
 * that show or hide the buy-more button. gotoSeriesDetail reads the same list to open the series
 * detail screen.
 */
package com.bit.yotepya.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bit.yotepya.R;
import com.bit.yotepya.gmodel.Episode;

import app.adapters.EpisodeAdapter;

import app.database.EpisodeDao;
import app.database.ComicDatabase;

import java.sql.SQLException;
import java.util.ArrayList;

import app.config.ViewModes;
import app.config.AppUtils;

import logging.AppLog;

public class BoughtEpisodesActivity extends AppCompatActivity {

    private EpisodeAdapter adapter;
    private ArrayList<Episode> episodes;
    private Context appContext;

    private SharedPreferences prefs;
    private int seriesId;
    private TextView titleTxt;
    private RecyclerView episodeList;
    private Toolbar toolbar;
    private Button buyMoreBtn;

    /**
     * Takes the series id and language from the first listed episode, so it does nothing while
     * the list is empty.
     */
    public void gotoSeriesDetail(View view){
        if (episodes.isEmpty()) return;
        Intent intent = new Intent(this, SeriesDetailActivity.class);
        intent.putExtra("series_id", episodes.get(0).getSeries_id());
        // The "rent" extra is added only when the saved carrier type matches none of the three
        // listed carriers and the series language id is not 2.
        if(prefs.getInt("CARRIER_TYPE", 0) != ViewModes.OOREDOO && prefs.getInt("CARRIER_TYPE", 0) != ViewModes.MECTEL
                && prefs.getInt("CARRIER_TYPE", 0) != ViewModes.CODAPAY && episodes.get(0).getSeries_language_id() != 2){
            intent.putExtra("rent", 1);
        }

        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bought_episodes);

        appContext = getApplicationContext();
        prefs = getSharedPreferences("yotepya", MODE_PRIVATE);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        episodeList = findViewById(R.id.episode_list);
        buyMoreBtn = findViewById(R.id.btn_buy_more_episodes);

        Log.w("OnCreate1","OK");

        setTitle("");

        LinearLayoutManager layoutManager = new LinearLayoutManager(BoughtEpisodesActivity.this, LinearLayoutManager.VERTICAL, false);
        adapter = new EpisodeAdapter(this, 22);
        Log.w("OnCreate2","OK");

        Intent intent = getIntent();
        // When the intent has no "series_id" extra, the id is 0 and the database query in onResume
        // runs with 0.
        seriesId = intent.getIntExtra("series_id", 0);
        AppLog.log("intent", intent.toString());

        //for custom title
        titleTxt = toolbar.findViewById(R.id.txt_title);

          // The pref defaults to true, so the custom typeface is applied unless "isUnicode" was
          // saved as false.
          if(prefs.getBoolean("isUnicode", true)){
              titleTxt.setTypeface(AppUtils.getTypeface(appContext));
              buyMoreBtn.setTypeface(AppUtils.getTypeface(appContext));
           }

        episodeList.setLayoutManager(layoutManager);
        episodeList.setAdapter(adapter);
        Log.w("OnCreate3","OK");

         // Starting empty means a click on gotoSeriesDetail before the first onResume does
         // nothing; onResume then replaces this list with the query result.
         episodes = new ArrayList<>();

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Returns false even after handling the up arrow, so the event can still reach other
        // handlers.
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        Log.w("OnResume1","OK");

        try {
            EpisodeDao episodeDao = new EpisodeDao(ComicDatabase.getInstance(appContext));
            Log.w("OnResume1","OK");
            // If the query throws, episodes keeps its previous value (the empty list on the first
            // resume), and that list still goes to the adapter.
            episodes = episodeDao.getEpisodesBySeries(seriesId);
            Log.w("Episode", episodes.toString());
            AppLog.log("episodes", episodes.toString());
             if(!episodes.isEmpty())
                titleTxt.setText(episodes.get(0).getSeries_title());

            Log.w("OnResume1","OK");
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // Once every episode of the series is deleted here, a resume finds none to count.
        if (!episodes.isEmpty()) {
          AppLog.log("VISIBLECHECK", ((episodes.get(0).getEpisodes_count() == 0 || episodes.size() != episodes.get(0).getEpisodes_count()))+"");
          // Example: episodes_count 10 with 7 stored gives VISIBLE; 10 stored gives GONE; a count
          // of 0 always gives VISIBLE. With no stored episodes the button keeps whatever
          // visibility it had.
          buyMoreBtn.setVisibility(episodes.get(0).getEpisodes_count()==0 || episodes.size() != episodes.get(0).getEpisodes_count() ? View.VISIBLE : View.GONE );
        }

        adapter.setEpisodes(episodes);
    }


}
