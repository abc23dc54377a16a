/*
 * Shows, in a three-column grid, the stored episodes whose creation date falls on the weekday
 * named by the "day" argument. onCreateView inflates the layout and keeps the context, application
 * and list view. onStart runs after it, reads every episode through the DAO, keeps the matching
 * ones and hands them to a new EpisodeAdapter. dayEpisodes is a field filled only while empty, so
 * later onStart calls on the same instance reuse the first result instead of filtering again.
 */
package app.series;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bit.yotepya.R;
import com.bit.yotepya.YotePyaApplication;
import com.bit.yotepya.gmodel.Episode;

import app.adapters.EpisodeAdapter;

import app.database.WeeklyComicDao;

import logging.AppLog;
import util.DayOfWeek;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class DailyEpisodesFragment extends Fragment {

    private Context context;

    /**
     * Survives across onStart calls on this instance, so once filled it is not rebuilt even if the
     * stored episodes change.
     */
    private ArrayList<Episode> dayEpisodes = new ArrayList<>();
    private DayOfWeek day;
    private EpisodeAdapter episodeAdapter;
    private RecyclerView episodeRecyclerView;
    private YotePyaApplication app;
    private WeeklyComicDao episodeDao;
    private ArrayList<Episode> allEpisodes;

    public DailyEpisodesFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View layout = inflater.inflate(R.layout.fragment_daily_episodes, container, false);
        context = getActivity();
        episodeRecyclerView = layout.findViewById(R.id.episode_list);

        app = (YotePyaApplication) getActivity().getApplicationContext();
        // Three columns per row, using the activity captured above as the context.
        episodeRecyclerView.setLayoutManager(new GridLayoutManager(context, 3));

        return layout;
    }


    @Override
    public void onStart() {
        super.onStart();

        // keep only the stored episodes created on the requested weekday
        episodeDao = new WeeklyComicDao(app.getDataManager());
        allEpisodes = episodeDao.getAllEpisodes();
        AppLog.log("allEpisodes",allEpisodes.toString());
        // The "day" argument must be the exact name of a DayOfWeek constant, or valueOf throws
        // IllegalArgumentException. getArguments() must also be non-null here.
        day = DayOfWeek.valueOf(getArguments().getString("day"));
        if (dayEpisodes.isEmpty()) {
            for (Episode e : allEpisodes) {
                SimpleDateFormat createdFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                try {
                    // parse(String) reads from the start of created_at and ignores trailing text,
                    // so a value with a time after the yyyy-MM-dd part still yields that calendar
                    // day.
                    Date date = createdFormat.parse(e.getCreated_at());
                    AppLog.log("date",date.toString());
                    // With Locale.US, "EEEE" gives the full English weekday name in capitalised
                    // form. valueOf below only succeeds if DayOfWeek's constants are spelled
                    // exactly that way. Its IllegalArgumentException is not caught by the
                    // ParseException handler.
                    SimpleDateFormat dayOfWeek = new SimpleDateFormat("EEEE", Locale.US);
                    AppLog.log("finalDay",dayOfWeek.format(date));
                    DayOfWeek finalDay = DayOfWeek.valueOf(dayOfWeek.format(date));
                    if (finalDay.equals(day)) dayEpisodes.add(e);
                } catch (ParseException ex) {
                    ex.printStackTrace();
                }
            }
        }
        //use the episodes found to setup recyclerView w/ new episode adapter
        episodeAdapter = new EpisodeAdapter(getActivity(), 11);
        episodeAdapter.setEpisodes(dayEpisodes);
        episodeRecyclerView.setAdapter(episodeAdapter);
    }
}
