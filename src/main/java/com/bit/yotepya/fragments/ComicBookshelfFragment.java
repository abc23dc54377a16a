/*
 * Lists the downloaded series from the local comic database in a vertical RecyclerView, and
 * reloads them from the database each time the fragment resumes. The host must implement
 * PageChangeDelegate, which onAttach checks. Once the activity is created, the navigation argument
 * "page" is reported to the host as the source. onCreateView sets up the list and its layout
 * manager, and onResume builds the adapter later.
 */
package com.bit.yotepya.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bit.yotepya.R;
import com.bit.yotepya.YotePyaApplication;
import com.bit.yotepya.gmodel.Episode;

import app.adapters.EpisodeAdapter;
import app.database.ComicDatabase;
import app.database.EpisodeDao;
import delegates.PageChangeDelegate;
import logging.AppLog;
import app.series.ComicBookshelfFragmentArgs;

import java.sql.SQLException;
import java.util.ArrayList;

public class ComicBookshelfFragment extends Fragment {

  private ArrayList<Episode> episodes;
  private EpisodeAdapter episodeAdapter;
  private RecyclerView seriesList;
  private Context activity;
  private EpisodeDao episodeDatabase;
  private PageChangeDelegate delegate;
  private String source = "";

  /**
   * This runs only when arguments exist. The page value is kept in source and passed to the host
   * with 3 as the first argument.
   */
  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    Bundle bundle = this.getArguments();
    if (bundle != null) {
      source = ComicBookshelfFragmentArgs.fromBundle(bundle).getPage();
      delegate.onPageChanged(3, source, "");
    }
  }

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    if (context instanceof PageChangeDelegate) {
      delegate = (PageChangeDelegate) context;
    } else {
      throw new RuntimeException(context.toString() +
        " must implement PageChangeDelegate");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.fragment_comic_bookshelf, container, false);
    // activity is kept for onResume, which the lifecycle runs after onCreateView and which opens
    // the database with it.
    activity = getActivity();
    seriesList = view.findViewById(R.id.series_list);
    seriesList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
    return view;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onResume() {
    super.onResume();
    Bundle params = new Bundle();
    params.putString("view_screen", "My Collection");
    YotePyaApplication.analytics.logEvent("view_screen", params);

    try {
      // A new DAO and adapter are made on every resume, so downloads that finished while the
      // fragment was hidden show up on return. If the query throws SQLException, the stack trace
      // is printed and the list keeps whatever adapter it had before.
      episodeDatabase = new EpisodeDao(ComicDatabase.getInstance(activity));
      episodes = episodeDatabase.getDownloadedSeries();
      AppLog.log("myEpisodes", episodes.toString());
      episodeAdapter = new EpisodeAdapter(getActivity(), 33);
      seriesList.setAdapter(episodeAdapter);
      episodeAdapter.setEpisodes(episodes);
    } catch (SQLException e) {
      e.printStackTrace();
    }

  }
}
