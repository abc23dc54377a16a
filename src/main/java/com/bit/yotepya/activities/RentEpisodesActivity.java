/*
 * Lists rented episodes read from the local comic database in a vertical RecyclerView under a
 * toolbar with its own title view. onCreate sets up the toolbar, then the list and its layout
 * manager, and only then loads the episodes once. The toolbar's up button either just finishes
 * this screen or, when the intent's "goHome" extra is the string "true", restarts Main in a fresh
 * task.
 */
package com.bit.yotepya.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.EpisodeAdapter;
import app.config.AppUtils;
import app.database.ComicDatabase;
import app.database.EpisodeDao;

import com.bit.yotepya.Main;
import com.bit.yotepya.R;
import com.bit.yotepya.gmodel.Episode;

import logging.AppLog;

import java.sql.SQLException;
import java.util.ArrayList;

public class RentEpisodesActivity extends AppCompatActivity {
    private SharedPreferences appPreferences;
    private RecyclerView episodeList;

    /**
     * If the database read fails, the list is left without an adapter and a toast says so.
     */
    private void loadEpisodes() {
        try {
            // If the read throws, nothing after it runs, so no adapter is attached.
            ArrayList<Episode> episodes = new EpisodeDao(ComicDatabase.getInstance(getApplicationContext())).getRentedEpisodes();
            AppLog.debug("RentEpisodes", episodes.toString());
            EpisodeAdapter adapter = new EpisodeAdapter(this, 22);
            episodeList.setAdapter(adapter);
            adapter.setEpisodes(episodes);
        } catch (SQLException | android.database.SQLException e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rent_episodes);
        appPreferences = getSharedPreferences("yotepya", MODE_PRIVATE);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The action bar title is blanked so only the custom txt_title view in the toolbar shows
        // text.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView titleText = toolbar.findViewById(R.id.txt_title);
        titleText.setText(R.string.delete_rent_episodes_mm);
        if (appPreferences.getBoolean("isUnicode", true)) {
            titleText.setTypeface(AppUtils.getTypeface(getApplicationContext()));
        }
        episodeList = findViewById(R.id.rent_episodes_list);
        episodeList.setLayoutManager(new LinearLayoutManager(getApplicationContext(),
                RecyclerView.VERTICAL, false));
        loadEpisodes();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //Click Navigation Button  // Back Button
        if (item.getItemId() == android.R.id.home) {
            // Boolean.valueOf(String) is true only for "true", ignoring case; a missing extra
            // gives null and so false, and an extra stored as a boolean rather than a string also
            // reads as null here.
            boolean goHome = Boolean.valueOf(getIntent().getStringExtra("goHome"));
            AppLog.debug("goHome", goHome + "");
            if (goHome) {
                AppLog.debug("goHome", "true");
                Intent home = new Intent(RentEpisodesActivity.this, Main.class);
                // CLEAR_TASK together with NEW_TASK clears the current task so Main becomes its
                // root; finish() then closes this screen too.
                home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(home);
                finish();

            } else {
                finish();
            }

        }
        // Every item, including home, is still passed to the superclass, whose result is returned.
        return super.onOptionsItemSelected(item);
    }
}
