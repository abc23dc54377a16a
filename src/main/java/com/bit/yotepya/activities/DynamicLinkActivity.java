/*
 * Sends an incoming link to series detail, episode detail or the home screen, then finishes so
 * this activity does not stay in the back stack. A "wzcomics" scheme uses "type" and "item_id"
 * query parameters. Any other scheme uses "goto" with "episode_uniq_idx" or "series_id". Both
 * formats accept an optional numeric "rent", and a broken link shows a toast and opens home.
 */
package com.bit.yotepya.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bit.yotepya.Main;

import logging.AppLog;

public class DynamicLinkActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
   

        AppLog.log("DynamicLinkActivity","OnCreate");
        Intent intent = getIntent();
        intent.getAction();
        Uri data = intent.getData();
        AppLog.log("deepLink Scheme",intent.getScheme());
        // The scheme picks the parameter format; the match is exact and case-sensitive.
        if(intent.getScheme().equals("wzcomics")){
            // item_id is passed on as is, even when absent (null).
            String item_id = data.getQueryParameter("item_id");
            try {
                // A missing "type" makes the switch on a null String throw NullPointerException,
                // and a non-numeric "rent" throws NumberFormatException; the catch below turns
                // either into a toast and the home screen.
                switch (data.getQueryParameter("type")) {
                    // "1" opens a series and "2" an episode; any other type value goes home.
                    case "1":
                        openSeriesDetail(item_id, data.getQueryParameter("rent"));
                        break;
                    case "2":
                        openEpisodeDetail(item_id, data.getQueryParameter("rent"));

                        break;
                    default:
                        openHome();
                        break;

                }
            }catch (NullPointerException | NumberFormatException e) {
                Toast.makeText(DynamicLinkActivity.this, "can't open link", Toast.LENGTH_SHORT).show();
                openHome();

            }
        }else {

            try {
                // A missing "goto" is a null switch key and falls to the catch, which opens home.
                switch (data.getQueryParameter("goto")) {
                    case "ACTION_EPISODE_DETAIL":
                        openEpisodeDetail(data.getQueryParameter("episode_uniq_idx"), data.getQueryParameter("rent"));

                        break;
                    case "ACTION_SERIES_DETAIL":
                        openSeriesDetail(data.getQueryParameter("series_id"), data.getQueryParameter("rent"));

                        break;
                    default:
                        openHome();
                        break;

                }
            } catch (NullPointerException | NumberFormatException e) {
                Toast.makeText(DynamicLinkActivity.this, "can't open link", Toast.LENGTH_SHORT).show();
                openHome();
            }

            // Reached only for non-"wzcomics" links, after the target activity has already been
            // started.
            AppLog.log("deepLink", data.toString());
        }

    }
    /**
     * Starts series detail as the root of a new task, clearing the current one. It adds a "goHome"
     * string extra of "true" and, when given, the rent as an Integer, so "3" becomes 3.
     */
    private void openSeriesDetail(String seriesId, String rent) {
        Intent seriesDetailIntent=new Intent(DynamicLinkActivity.this,SeriesDetailActivity.class);
        seriesDetailIntent.putExtra("series_id",seriesId);
        seriesDetailIntent.putExtra("goHome","true");
        if(rent!=null){
            // rent is optional; when present it must be a numeric string, else the link counts as
            // broken.
            seriesDetailIntent.putExtra("rent",Integer.valueOf(rent));
        }
        seriesDetailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(seriesDetailIntent);
        finish();

    }

    /**
     * Unlike the series path, no task flags or goHome extra are set, so episode detail opens on
     * top of the current task.
     */
    private void openEpisodeDetail(String episode_uniq_idx, String rent) {
        Intent episodeDetailIntent=new Intent(DynamicLinkActivity.this,EpisodeDetailActivity.class);
        episodeDetailIntent.putExtra("episode_uniq_idx",episode_uniq_idx);
        if(rent!=null){
            episodeDetailIntent.putExtra("rent",Integer.valueOf(rent));
        }
        startActivity(episodeDetailIntent);
        finish();


    }

    /**
     * Makes Main the only activity in a fresh task, then closes this one.
     */
    private void openHome() {
        Intent mainIntent=new Intent(DynamicLinkActivity.this,Main.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mainIntent);
        finish();

    }
}
