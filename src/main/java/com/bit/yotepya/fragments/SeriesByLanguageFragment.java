/*
 * Builds the language tabs from a list cached as languages.json in the app's files directory. If
 * the cache is missing, the list is fetched in the background and written to that file, but the
 * current view gets no tabs; they appear the next time the view is created. The first tab is
 * chosen from the language_id argument. Each later tab change replaces the series fragment with
 * one for the newly selected language. The host must implement PageChangeDelegate.
 */
package com.bit.yotepya.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bit.yotepya.R;
import com.bit.yotepya.gmodel.Language;
import com.bit.yotepya.gmodel.ResponseLanguage;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import app.config.AppConstants;
import app.config.AppUtils;
import app.config.NetworkUtils;
import delegates.PageChangeDelegate;
import logging.AppLog;
import network.ApiClient;
import app.series.SeriesByLanguageFragmentArgs;
import app.series.SaleSeriesFragment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows one tab per language and swaps a SaleSeriesFragment for the selected language into
 * series_frame.
 */
public class SeriesByLanguageFragment extends Fragment {
  private FragmentManager fragmentManager;
  private ArrayList<Language> languages;
  private TabLayout tabLayout;
  private Context context;
  private String source;
  private SharedPreferences preferences;
  private String languageFrom;
  /**
   * The TypeToken keeps the element type, so Gson builds Language objects rather than generic
   * maps.
   */
  private static final Type LANGUAGE_LIST_TYPE = new TypeToken<ArrayList<Language>>() {
  }.getType();
  private PageChangeDelegate delegate;

  // Applies the custom typeface to the text view inside every tab
  private void applyTabTypeface() {
    // Walks the tab strip, taken to be the TabLayout's first child, and sets the typeface on each
    // TextView found inside each tab view.
    ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
    int tabsCount = vg.getChildCount();
    for (int j = 0; j < tabsCount; j++) {
      ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
      int tabChildsCount = vgTab.getChildCount();
      for (int i = 0; i < tabChildsCount; i++) {
        View tabViewChild = vgTab.getChildAt(i);
        if (tabViewChild instanceof TextView) {
          AppLog.log("instanceof", "textview");
          ((TextView) tabViewChild).setTypeface(AppUtils.getTypeface(context));
        } else {
          AppLog.log("Not instanceof", "textview");
        }
      }
    }
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    Bundle bundle = this.getArguments();
    if (bundle != null) {
      // The page argument is kept in languageFrom and reported to the host with 6 as the first
      // argument.
      languageFrom = SeriesByLanguageFragmentArgs.fromBundle(bundle).getPage();
      delegate.onPageChanged(6, languageFrom, "");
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
    View view = inflater.inflate(R.layout.fragment_series_by_language, container, false);
    context = getActivity();
    preferences = context.getSharedPreferences("yotepya", Context.MODE_PRIVATE);
    // This is the manager that holds this fragment, not its child manager; the first placement and
    // every tab change both go through it.
    fragmentManager = getFragmentManager();

    tabLayout = view.findViewById(R.id.tabs);
    Gson gson = new Gson();
    File file = null;
    try {
      file = new File(context.getFilesDir(), "languages.json");
      // A FileNotFoundException here means there is no cached list yet; languages then stays null
      // and the tab setup below is skipped.
      JsonReader jsonReader = new JsonReader(new FileReader(file));
      languages = gson.fromJson(jsonReader, LANGUAGE_LIST_TYPE);
      jsonReader.close();
      AppLog.log("SeriesByLanguageFragment", "onCreateView: " + new Gson().toJson(languages));
    } catch (FileNotFoundException e) {
      if (!NetworkUtils.isNetworkAvailable(context)) {
        Toast.makeText(context, getResources().getString(R.string.no_internet_message), Toast.LENGTH_SHORT).show();
      } else {
        // The endpoint is read from preferences under getLanguagesLinkKey, with a built-in
        // default.
        String getLanguagesLink = preferences.getString(AppConstants.getLanguagesLinkKey,
          "https://comics.example/api/v1/getlanguages");
        ApiClient.getService(context).getLanguages(getLanguagesLink).enqueue(new Callback<ResponseLanguage>() {
          @Override
          public void onResponse(Call<ResponseLanguage> call, Response<ResponseLanguage> response) {
            // Besides HTTP success, the body's result must be 1 before its data is cached.
            if (response.isSuccessful() && response.body().getResult() == 1) {
              try {
                File file = new File(context.getFilesDir(), "languages.json");
                BufferedWriter bw = new BufferedWriter(new FileWriter(file));
                bw.write(new Gson().toJson(response.body().getData()));
                bw.close();
                AppLog.log("SeriesByLanguageFragment", "onResponse: languages.json saved");
              } catch (Exception e) {
                AppLog.log("SeriesByLanguageFragment", "onResponse: " + e.toString());
              }
            }
          }

          // A failed request writes nothing, so the next view creation tries the file and then the
          // network again.
          @Override
          public void onFailure(Call<ResponseLanguage> call, Throwable t) {

          }
        });
      }
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }

    if (languages != null && !languages.isEmpty()) {
      // Five or more languages make the tabs scrollable; four or fewer keep the layout's tab mode.
      if (languages.size() > 4) {
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
      }
      int selectedLanguage = 0;
      // Missing arguments or a language_id of 0 fall back to the first language's idx. For
      // example, with no argument and languages with idx 7 then 9, language 7 is selected.
      if (getArguments() != null && getArguments().getInt("language_id") != 0){
        selectedLanguage = getArguments().getInt("language_id");
      } else {
        selectedLanguage = languages.get(0).getIdx();
      }
      int selectedTabIndex = 0;
      // If no language has the selected idx, selectedTabIndex stays 0 and the first tab is
      // selected, while the series fragment still receives the requested id.
      for (Language language : languages) {
        tabLayout.addTab(tabLayout.newTab().setText(language.getTitle()));
        if (language.getIdx() == selectedLanguage) {
          selectedTabIndex = languages.indexOf(language);
        }
      }
      // Bundle.getString returns null when "from" is absent, so source can be null even when
      // arguments exist.
      source = getArguments() != null ? getArguments().getString("from") : "";
      // The tab is selected before the listener is added, so this selection triggers no
      // replacement; the first series fragment is placed explicitly below.
      tabLayout.getTabAt(selectedTabIndex).select();
      SaleSeriesFragment fragment = new SaleSeriesFragment();
      Bundle args = new Bundle();
      args.putInt("language_id", selectedLanguage);
      args.putString("from", source);
      fragment.setArguments(args);
      fragmentManager.beginTransaction().replace(R.id.series_frame, fragment).commit();

      tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
          AppLog.log("SeriesByLanguageFragment", "onTabSelected:" + tab.getPosition());
          SaleSeriesFragment fragment = new SaleSeriesFragment();
          Bundle args = new Bundle();
          // Tabs were added in list order, so a tab's position indexes languages directly.
          args.putInt("language_id", languages.get(tab.getPosition()).getIdx());
          args.putString("from", source);
          fragment.setArguments(args);
          fragmentManager.beginTransaction().replace(R.id.series_frame, fragment).commit();
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
      });
    }

    // Runs after the tabs are added, so their text views exist; with no languages there are no
    // tabs to style.
    applyTabTypeface();


    return view;
  }
}
