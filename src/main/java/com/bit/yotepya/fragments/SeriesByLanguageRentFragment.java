/*
 * Shows rent series grouped by language, as one tab per language with a series list below for the
 * chosen tab. onCreateView reads the language list from a JSON file in app storage. If that file
 * is missing, it downloads the list and writes the file, but builds no tabs until the view is
 * created again. When languages exist, it adds the tabs, selects the one matching the
 * "language_id" argument and places a SeriesFragment in the frame. Each later tab selection swaps
 * in a new SeriesFragment with that tab's language id and the same "from" value. onAttach requires
 * a PageChangeDelegate host, which onActivityCreated notifies when arguments exist.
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
import androidx.fragment.app.FragmentTransaction;

import com.bit.yotepya.R;
import com.bit.yotepya.gmodel.Language;
import com.bit.yotepya.gmodel.ResponseLanguage;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import app.series.SeriesByLanguageRentFragmentArgs;
import app.series.SeriesFragment;

import logging.AppLog;
import network.ApiClient;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import delegates.PageChangeDelegate;

import app.config.NetworkUtils;
import app.config.AppUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SeriesByLanguageRentFragment extends Fragment {

    /**
     * Filled once from the cached file; tab positions index straight into this list.
     */
    private ArrayList<Language> languages;
    private FragmentManager fragmentManager;
    private SharedPreferences preferences;
    private TabLayout tabLayout;
    private PageChangeDelegate delegate;
    /**
     * argumentFrom is the page value reported to the host; from is forwarded to every
     * SeriesFragment placed in the frame.
     */
    private String argumentFrom, from;
    private Context context;
    /**
     * Gson needs this captured generic type to rebuild a list of Language objects instead of raw
     * maps.
     */
    private static final Type languageListType = new TypeToken<ArrayList<Language>>() {
    }.getType();

    /**
     * Walks the tab strip, which is the TabLayout's first child, and sets the app typeface on
     * every TextView inside each tab view.
     */
    private void applyTypeface() {
        ViewGroup viewGroup = (ViewGroup) tabLayout.getChildAt(0);
        final int tabsCount = viewGroup.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTabs = (ViewGroup) viewGroup.getChildAt(j);
            int tabChildsCount = vgTabs.getChildCount();
            // A tab view can hold several children, such as an icon and a label, so each one is
            // checked and only TextViews get the typeface.
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTabs.getChildAt(i);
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
        Bundle args = getArguments();
        if (args != null) {
            // Passes 7, the page value from the arguments and an empty string to the host.
            argumentFrom = SeriesByLanguageRentFragmentArgs.fromBundle(getArguments()).getPage();
            delegate.onPageChanged(7, argumentFrom, "");
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host that does not implement PageChangeDelegate fails here with a RuntimeException, so
        // later delegate calls never meet a null delegate.
        if (context instanceof PageChangeDelegate) {
            delegate = (PageChangeDelegate) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement PageChangeDelegate");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_series_by_language_rent, container,
                false);
        // The activity serves as the context for preferences, files, toasts and the typeface.
        context = getActivity();
        preferences = context.getSharedPreferences("yotepya",
                Context.MODE_PRIVATE);
        fragmentManager = getFragmentManager();
        tabLayout = root.findViewById(R.id.tabs);
        Gson gson = new Gson();
        try {
            // The file sits in app-private storage, and the download branch below writes to the
            // same name.
            File languagefile = new File(context.getFilesDir(),
                    "rentlanguages.json");
            JsonReader jsonReader = new JsonReader(new FileReader(languagefile));
            // languages stays null if the file is missing, and may also be null if the file is
            // empty, so every later use is guarded by the check below, which also skips an empty
            // list.
            languages = gson.fromJson(jsonReader, languageListType);
            jsonReader.close();
            AppLog.log("SeriesByLanguageRentFragment", "onCreateView: " + new Gson().toJson(languages));

        } catch (FileNotFoundException e) {
            // No cached list yet: download it and store it for the next visit
            if (NetworkUtils.isNetworkAvailable(context)) {
                // The endpoint comes from preferences and falls back to the built-in URL when the
                // key is absent.
                String rent_languages_link = preferences.getString("rent_languages_link",
                        "https://books.example/api/v1/getrentlanguages");
                // The call is asynchronous and answers after onCreateView has returned, so this
                // visit still shows no tabs; the saved file is read the next time the view is
                // created.
                ApiClient.getService(context).getLanguages(rent_languages_link).enqueue(new Callback<ResponseLanguage>() {
                    @Override
                    public void onResponse(Call<ResponseLanguage> call,
                                           Response<ResponseLanguage> response) {
                        if (response.isSuccessful()) {
                            // Only a result of 1 is written; any other result leaves no file, so
                            // the next visit downloads again.
                            if (response.body().getResult() == 1) {
                                try {
                                    File languagefile = new File(context.getFilesDir(),
                                            "rentlanguages.json");
                                    // FileWriter replaces the whole file with the JSON of the
                                    // returned data.
                                    BufferedWriter bw = new BufferedWriter(new FileWriter(languagefile));
                                    bw.write(new Gson().toJson(response.body().getData()));
                                    bw.close();
                                    AppLog.log("SeriesByLanguageRentFragment", "onResponse: languages.json saved");
                                } catch (Exception e) {
                                    AppLog.log("SeriesByLanguageRentFragment", "onResponse: " + e.toString());
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseLanguage> call, Throwable t) {

                    }
                });
            } else {
                // With no cached file and no network, the user sees only this toast and the view
                // stays without tabs.
                Toast.makeText(context,
                        getResources().getString(R.string.no_internet_message),
                        Toast.LENGTH_SHORT).show();
            }
            e.printStackTrace();
        } catch (IOException e) {
            // Only close can throw here, and by then languages has already been assigned, so the
            // tabs are still built.
            e.printStackTrace();
        }
        if (languages != null && !languages.isEmpty()) {
            // More than four languages switch the tabs to scrolling: five tabs scroll, while four
            // keep the layout's mode.
            if (languages.size() > 4) {
                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            }
            // Stays 0 when no language has lang_id; the frame then still receives lang_id itself,
            // while the first tab is the one selected.
            int selectedIndex = 0;
            int lang_id;
            // A missing or zero language_id means no choice was made, so the first language is
            // used.
            if (getArguments() == null || getArguments().getInt("language_id") == 0) {
                lang_id = languages.get(0).getIdx();
            } else {
                lang_id = getArguments().getInt("language_id");
            }
            for (Language language : languages) {
                tabLayout.addTab(tabLayout.newTab().setText(language.getTitle()));
                // Worked: with languages whose ids are 3, 5 and 9 and an argument of 5,
                // selectedIndex becomes 1, the second tab.
                if (language.getIdx() == lang_id) {
                    selectedIndex = languages.indexOf(language);
                }
            }
            if (getArguments() != null) {
                // getString gives null when "from" is absent, and that null is forwarded to
                // SeriesFragment as it is.
                from = getArguments().getString("from");
            } else {
                from = "";
            }
            // The listener is added only after this select, so this call does not trigger
            // onTabSelected and the first list is placed explicitly below.
            tabLayout.getTabAt(selectedIndex).select();
            Fragment fragment = new SeriesFragment();
            Bundle args = new Bundle();
            args.putInt("language_id", lang_id);
            args.putString("from", from);
            fragment.setArguments(args);
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // replace removes whatever fragment is already in series_frame, so only one series
            // list shows at a time.
            fragmentTransaction.replace(R.id.series_frame,
                    fragment).commit();
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    AppLog.log("SeriesByLanguageRentFragment", "onTabSelected:" + tab.getPosition());
                    Fragment fragment = new SeriesFragment();
                    Bundle args = new Bundle();
                    // Tab positions match list indexes because the tabs were added in list order.
                    args.putInt("language_id", languages.get(tab.getPosition()).getIdx());
                    args.putString("from", from);
                    fragment.setArguments(args);
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.series_frame, fragment)
                            .commit();
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        }
        // This also runs when no tabs were built; the tab loop then has nothing to visit.
        applyTypeface();
        return root;
    }
}
