/*
 * Shows one comic episode fetched from the server by the unique idx in the launching intent, and
 * lets the user buy, rent, download and then read it. onCreate sets up views and click handlers
 * and builds five broadcast receivers. getEpisodeDetail registers those receivers only after a
 * successful response has set episodeObj, which every handler reads. Buying or downloading starts
 * FileDownloadServiceComicPDF with the episode, and local broadcasts then update the button, the
 * progress bar and the top-up dialogs, or end in goComicReader. The "rent" extra switches both
 * server requests to rent endpoints, and rented downloads are capped by the rent_limit preference
 * against a count from the local database.
 */
package com.bit.yotepya.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bit.yotepya.Main;
import com.bit.yotepya.PDFReaderAct;
import com.bit.yotepya.R;
import com.bit.yotepya.YotePyaApplication;
import com.bit.yotepya.gmodel.Episode;
import com.bit.yotepya.gmodel.ResponseCheckSubscription;
import com.bit.yotepya.gmodel.ResponseEpisodeDetail;
import com.bit.yotepya.gmodel.ResponseSeriesLatest;
import com.bit.yotepya.objects.EpisodeDetailObj;
import com.bit.yotepya.objects.UserInfo;
import com.bit.yotepya.services.FileDownloadServiceComicPDF;
import com.bumptech.glide.Glide;

import app.adapters.SeriesAdapter;

import app.database.ComicDatabase;
import app.database.EpisodeDao;

import app.jalroro.JalroRoController;

import app.config.AppConstants;
import app.config.AppUtils;
import app.config.NetworkUtils;

import logging.AppLog;
import network.ApiClient;

import java.io.File;
import java.sql.SQLException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hosts one episode per instance, keyed by the episode_uniq_idx extra. Dialogs are built with the
 * activity because they need its window, while preferences, Glide, the API client and
 * LocalBroadcastManager use the application context.
 */
public class EpisodeDetailActivity extends AppCompatActivity {

    Toolbar toolbar;
    private Context context;
    TextView txt_series_title, txt_episode_title, txt_file_size, txt_price;
    ImageView img_episode;
    RelativeLayout buy_layout;
    RecyclerView related_series_list;
    TextView txt_related_label;
    /**
     * Taken from the launching intent; sent in the detail request and appended to the
     * related-series URL.
     */
    private String episode_uniq_idx;
    /**
     * The "yotepya" preferences supply the isUnicode typeface switch, rent_limit, the screen size
     * key, endpoint links, FACEBOOK_ID and CARRIER_TYPE.
     */
    private SharedPreferences settingPrefs;
    RelativeLayout episode_layout;
    ProgressBar progress_bar, download_progress;
    /**
     * Rebuilt on each Buy click for an episode not yet bought; its inner listeners read this
     * field, so they always act on the latest dialog.
     */
    private AlertDialog buyDialog;
    /**
     * Text for txt_price, either "<price> Kyats" or "Free".
     */
    private String episodePrice;
    /**
     * Null until the detail response succeeds. episode_layout stays hidden until then, and the
     * receivers that dereference it are registered only after it is assigned.
     */
    private Episode episodeObj;

    /**
     * All five are created in onCreate, registered together in getEpisodeDetail and unregistered
     * in onDestroy; the rent flow also unregisters and re-registers some of them mid-flow.
     */
    private BroadcastReceiver btnDownloadReceiver, directBookReceiver, bookPurchaseResupdateReceiver, directBalanceChargeReceiver, bookPurchaseReceiver;
    /**
     * Shared "Loading" dialog, shown when a download starts or a subscription check runs and
     * dismissed by several receivers and dialog callbacks.
     */
    private ProgressDialog pDialog;

    /**
     * A new instance is made each time a top-up or balance check starts; the field only keeps the
     * latest one.
     */
    private JalroRoController mJalroRoController;

    /**
     * Holds the most recent insufficient-balance dialog so the listeners built with it, and
     * directBalanceChargeReceiver, can dismiss it.
     */
    private AlertDialog directChargeDialog;


    Button btnRead, btnBuy;
    TextView txt_error, txt_loading_label;

    /**
     * Stays "" when the intent has no "from" extra; it is passed on in EpisodeDetailObj.
     */
    private String from = "";
    /**
     * 1 marks a rental; it picks the rent endpoints for the detail and related-series requests.
     */
    private int isRentEpisode=0;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 121 && resultCode == RESULT_OK) {
            final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(EpisodeDetailActivity.this)
                    .setMessage(data.getStringExtra("message"))
                    .setPositiveButton("OK", null)
                    .create();

            if(!isFinishing())
            {
                dialog.show();
            }

            // The message TextView and the dialog buttons exist only after show(), so the typeface
            // and the click listener are applied after the dialog is shown.
            if (settingPrefs.getBoolean("isUnicode", true)) {
                TextView txt_msg = dialog.findViewById(android.R.id.message);
                txt_msg.setTypeface(AppUtils.getTypeface(context));
            }
            // The button is built with a null listener and given an explicit one that dismisses
            // the dialog.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }

    }

    @Override
    public void onBackPressed() {
        if (Boolean.valueOf(getIntent().getStringExtra("goHome"))) {
            AppLog.log("goHome", "true");
            Intent intent = new Intent(this, Main.class);
            startActivity(intent);
            finish();
        } else {
            finish();
        }


        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_episode_detail);


        // The application context is used from here on for preferences, typefaces, network calls
        // and local broadcasts, so none of these hold the activity.
        context = getApplicationContext();
        settingPrefs = getSharedPreferences("yotepya", MODE_PRIVATE);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        txt_file_size = findViewById(R.id.txt_file_size);
        txt_price = findViewById(R.id.txt_price);

        txt_episode_title = findViewById(R.id.txt_episode_title);
        txt_series_title = findViewById(R.id.txt_series_title);
        related_series_list = findViewById(R.id.related_series_list);
        txt_related_label = findViewById(R.id.txt_related_label);
        txt_loading_label = findViewById(R.id.txt_loading);
        download_progress = findViewById(R.id.download_progress);
        buy_layout = findViewById(R.id.buy_layout);

        btnRead = findViewById(R.id.btnRead);
        btnBuy = findViewById(R.id.btnBuy);
        txt_error = findViewById(R.id.txt_error);

        episode_layout = findViewById(R.id.episode_layout);
        progress_bar = findViewById(R.id.progress_bar);

        img_episode = findViewById(R.id.img_episode);

        Intent intent = getIntent();
        episode_uniq_idx = intent.getStringExtra("episode_uniq_idx");
        // A missing "from" extra becomes "" so the request object never carries null here.
        from=intent.getStringExtra("from")!=null? intent.getStringExtra("from"):"";
        isRentEpisode = getIntent().getIntExtra("rent",0);

        AppLog.log("EpisodeDetail Rent",""+isRentEpisode);

        // The loading state holds until one of getEpisodeDetail's callbacks hides progress_bar.
        progress_bar.setVisibility(View.VISIBLE);
        episode_layout.setVisibility(View.GONE);

        // The request is asynchronous and Retrofit delivers callbacks on the main thread, so the
        // typeface, layout manager and dialog setup below finish before any response is handled.
        getEpisodeDetail(episode_uniq_idx);

        // isUnicode defaults to true, so the AppUtils typeface is used unless the preference is
        // explicitly false; the same check repeats for every dialog in this class.
        if (settingPrefs.getBoolean("isUnicode", true)) {
            txt_series_title.setTypeface(AppUtils.getTypeface(context));
            txt_episode_title.setTypeface(AppUtils.getTypeface(context));
        }

        LinearLayoutManager layoutManager
                = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        related_series_list.setLayoutManager(layoutManager);



        // Before Lollipop the indeterminate drawable is tinted white through a DrawableCompat
        // wrapper; on later versions a SRC_IN colour filter gives the same white tint.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Drawable wrapDrawable = DrawableCompat.wrap(download_progress.getIndeterminateDrawable());
            DrawableCompat.setTint(wrapDrawable, ContextCompat.getColor(context, android.R.color.white));
            download_progress.setIndeterminateDrawable(DrawableCompat.unwrap(wrapDrawable));
        } else {
            download_progress.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(context, android.R.color.white), PorterDuff.Mode.SRC_IN);
        }


        // Created once and reused for every wait in this screen, so showing it twice just keeps
        // the same dialog up.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading. Please wait...");


        // Handles both first-time buying or renting and re-downloading an owned episode; the
        // storage check runs first, then the rent count, then the bought flag picks the path.
        btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Requesting permission is asynchronous and uses code 123 in both branches; the
                // handler carries on below whatever the user answers.
                if (ContextCompat.checkSelfPermission(EpisodeDetailActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                    if (ActivityCompat.shouldShowRequestPermissionRationale(EpisodeDetailActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        // Explain why storage access is needed before asking again

                        AppLog.log("explain", "about permission");
                        // Shown only when the system says a rationale is due; its OK button makes
                        // the same request as the plain branch.
                        new AlertDialog.Builder(EpisodeDetailActivity.this)
                                .setTitle("Permission Required")
                                .setMessage("Storage Permission is required to download and save Episodes. ")
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        ActivityCompat.requestPermissions(EpisodeDetailActivity.this,
                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                123);
                                    }
                                })
                                .create()
                                .show();


                    } else {
                        // No explanation needed, we can request the permission.
                        AppLog.log("show", "permission request");
                        try {
                            ActivityCompat.requestPermissions(EpisodeDetailActivity.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    123);

                        } catch (Exception e) {
                            AppLog.log("permissionERror", "occured");

                        }

                    }
                }


                // If the database cannot be opened, episodeDao stays null and countRented throws.
                // In that case the click does nothing further.
                EpisodeDao episodeDao = null;
                try {
                    episodeDao = new EpisodeDao(ComicDatabase.getInstance(context));
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                // Counts rented episodes stored on the device; it is compared with rent_limit
                // (default 2) in both branches below.
                int rentCount = episodeDao.countRented();
                AppLog.log("rentEpisodesCount","" + rentCount);
                AppLog.log("RentEpisodesCountLimit","" + settingPrefs.getInt("rent_limit", 2));


                // An episode already bought skips the confirmation dialog and goes straight to the
                // download service once the rent gate allows it.
                if (episodeObj.isBought()) {

                    pDialog.show();

                    Intent downloadServiceIntent = new Intent(EpisodeDetailActivity.this, FileDownloadServiceComicPDF.class);
                    downloadServiceIntent.putExtra("DOWNLOAD_COMIC_INFO", episodeObj);

                    // Owned episodes (rent 0) always download; a rental needs rentCount below the
                    // limit, so with the default limit of 2 and two rentals stored, 2 < 2 fails
                    // and the limit dialog appears. Any rent value other than 0 or 1 also ends in
                    // that dialog.
                    if (episodeObj.getRent()==0) {
                        startService(downloadServiceIntent);
                    }
                    // rented episodes are limited by the rent_limit setting
                    else if (episodeObj.getRent()==1 && rentCount < settingPrefs.getInt("rent_limit", 2)) {
                        startService(downloadServiceIntent);
                    }
                    else {

                        // The positive button, labelled Delete, opens RentEpisodesActivity; Cancel
                        // only closes the dialog. Both listeners are attached after show() because
                        // getButton returns a button only once the dialog is shown.
                        final AlertDialog builder = new AlertDialog.Builder(EpisodeDetailActivity.this)
                                .setMessage("\u1021\u1004\u103d\u102c\u1038\u1005\u102c\u1021\u102f\u1015\u1039\u103b\u1015\u100a\u1037\u1039\u101e\u103c\u102c\u1038\u1015\u102b\u107f\u1015\u102e")
                                .setPositiveButton("Delete", null)
                                .setNegativeButton("Cancel", null)
                                .create();
                        if (!isFinishing())
                            builder.show();

                        if (settingPrefs.getBoolean("isUnicode", true)) {
                            TextView txt_msg = builder.findViewById(android.R.id.message);
                            txt_msg.setTypeface(AppUtils.getTypeface(context));
                        }

                        builder.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(EpisodeDetailActivity.this, RentEpisodesActivity.class);
                                startActivity(intent);
                                builder.dismiss();
                            }
                        });

                        builder.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                builder.dismiss();
                            }
                        });

                    }



                } else {


                    // The locals btnBuy, buy_layout, txt_price and txt_file_size shadow the
                    // activity fields, so everything from here to the dialog's creation changes
                    // only the dialog's own views.
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(EpisodeDetailActivity.this);

                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View dialogView = inflater.inflate(R.layout.bought_item_dialog, null);
                    Button btnBuy = dialogView.findViewById(R.id.btnBuy);
                    TextView txt_confirm_txt = dialogView.findViewById(R.id.txt_confirm_txt);
                    RelativeLayout buy_layout = dialogView.findViewById(R.id.buy_layout);
                    TextView txt_price = dialogView.findViewById(R.id.txt_price);
                    final TextView txt_cancel = dialogView.findViewById(R.id.txt_cancel);
                    final TextView txt_file_size = dialogView.findViewById(R.id.txt_file_size);

                    // The confirmation text is the rent wording for rentals and the buy wording
                    // otherwise.
                    if (episodeObj.getRent()==1)
                        txt_confirm_txt.setText(getResources().getString(R.string.rent_confirm_txt_mm));
                    else
                        txt_confirm_txt.setText(getResources().getString(R.string.buy_confirm_txt_mm));


                    if (settingPrefs.getBoolean("isUnicode", true)) {
                        btnBuy.setTypeface(AppUtils.getTypeface(context));
                        txt_price.setTypeface(AppUtils.getTypeface(context));
                        txt_confirm_txt.setTypeface(AppUtils.getTypeface(context));
                        btnBuy.setTypeface(AppUtils.getTypeface(context));
                    }

                    // The screen size key defaults to "m"; a stored value other than "s", "l" or
                    // "m" leaves the file size text as the layout defines it.
                    switch (settingPrefs.getString(AppConstants.screenSizeKey, "m")) {
                        case "s":
                            txt_file_size.setText(episodeObj.getFile_size_s());
                            break;
                        case "l":
                            txt_file_size.setText(episodeObj.getFile_size_l());
                            break;
                        case "m":
                            txt_file_size.setText(episodeObj.getFile_size_m());
                            break;
                    }

                    // Rentals show no price; for purchases the price is appended to the label text
                    // the layout already holds.
                    if (episodeObj.getRent()==1) {
                        txt_price.setVisibility(View.GONE);
                    }

                    else {


                        // Price "0" appends " Free"; price "500", for example, appends " 500
                        // Kyats".
                        if (episodeObj.getPrice().equals("0")) {
                            txt_price.setVisibility(View.VISIBLE);
                            txt_price.append(" Free");
                        } else {
                            txt_price.setVisibility(View.VISIBLE);
                            txt_price.append(" " + episodeObj.getPrice() + " Kyats");
                        }
                    }

                    // buyDialog is assigned further down, before the dialog can be shown, so the
                    // field is set by the time either button is tapped.
                    txt_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            buyDialog.cancel();
                        }
                    });


                    // Confirming closes the dialog, shows pDialog and starts the download service
                    // with the episode; the purchase result comes back as a broadcast.
                    btnBuy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            buyDialog.cancel();

                            pDialog.show();

                            Intent intent = new Intent(EpisodeDetailActivity.this, FileDownloadServiceComicPDF.class);
                            intent.putExtra("DOWNLOAD_COMIC_INFO", episodeObj);
                            startService(intent);
                        }
                    });


                    dialogBuilder.setView(dialogView);
                    buyDialog = dialogBuilder.create();

                    // The same rent gate as for bought episodes decides whether the confirmation
                    // dialog or the limit dialog appears.
                    if (episodeObj.getRent()==0) {
                        buyDialog.show();
                    }
                    else if (episodeObj.getRent()==1 && rentCount < settingPrefs.getInt("rent_limit", 2)) {
                        buyDialog.show();
                    }
                    else {

                        // Same limit dialog as in the bought branch, leading to
                        // RentEpisodesActivity.
                        final AlertDialog builder = new AlertDialog.Builder(EpisodeDetailActivity.this)
                                .setMessage("\u1021\u1004\u103d\u102c\u1038\u1005\u102c\u1021\u102f\u1015\u1039\u103b\u1015\u100a\u1037\u1039\u101e\u103c\u102c\u1038\u1015\u102b\u107f\u1015\u102e")
                                .setPositiveButton("Delete", null)
                                .setNegativeButton("Cancel", null)
                                .create();
                        if (!isFinishing())
                            builder.show();

                        if (settingPrefs.getBoolean("isUnicode", true)) {
                            TextView txt_msg = builder.findViewById(android.R.id.message);
                            txt_msg.setTypeface(AppUtils.getTypeface(context));
                        }

                        builder.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(EpisodeDetailActivity.this, RentEpisodesActivity.class);
                                startActivity(intent);
                                builder.dismiss();
                            }
                        });

                        builder.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                builder.dismiss();
                            }
                        });

                    }
                }
            }

        });




        // Read opens the stored copy through goComicReader; episodeObj is set by then because the
        // button is made visible only after a successful detail response.
        btnRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                goComicReader(episodeObj);
            }
        });

        // Listens on RECEIVER_FILTER_COMIC_DOWNLOADED. It acts only when the "episode" extra has
        // this episode's idx: it opens the reader on success, shows a top-up dialog for status 2
        // and a message dialog for status 5. A separate block afterwards handles DOWNLOAD_ERROR.
        bookPurchaseResupdateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                AppLog.log("intent", intent.toString());
                // The outer catch means a failure here, such as a missing "episode" extra, still
                // lets the DOWNLOAD_ERROR block below run.
                try {

                    if(episodeObj!=null) {
                        Episode tempObj = (Episode) intent.getSerializableExtra("episode");

                        if (episodeObj.getIdx()== tempObj.getIdx()) {
                            boolean isSubscribed = intent.getBooleanExtra("BOUGHT_BOOK_VALUE", false);

                            // A successful purchase marks the episode bought and downloaded, swaps
                            // Buy for Read and opens the reader at once.
                            if (isSubscribed) {
                                episodeObj.setBought(true);
                                episodeObj.setDownloaded(1);
                                buy_layout.setVisibility(View.GONE);
                                btnRead.setVisibility(View.VISIBLE);
                                goComicReader(episodeObj);
                            }
                            else if (intent.getIntExtra("TRANSACTION_STATUS", 0) == 2) {
                                episodeObj.setBought(false);
                                final String message = intent.getStringExtra("DOWNLOAD_MESSAGE");
                                final int chargeAmount = intent.getIntExtra("to_charge_amount", 0);

                                final AlertDialog.Builder insuffBuilder = new AlertDialog.Builder(EpisodeDetailActivity.this);
                                LayoutInflater inflater = (LayoutInflater) EpisodeDetailActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                View dialog_view = inflater.inflate(R.layout.multi_fill_balance_layout_direct_charging, null);
                                TextView txtchargeMsg = dialog_view.findViewById(R.id.txtchargeMsg);
                                txtchargeMsg.setText(message);

                                if (settingPrefs.getBoolean("isUnicode", true)) {
                                    txtchargeMsg.setTypeface(AppUtils.getTypeface(context));
                                }

                                RelativeLayout btn_submit_layout = dialog_view.findViewById(R.id.btn_submit_layout);
                                RelativeLayout btn_cancel_layout = dialog_view.findViewById(R.id.btn_cancel_layout);

                                btn_cancel_layout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        directChargeDialog.dismiss();
                                    }
                                });

                                btn_submit_layout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {


                                        // The top-up is tagged "direct_book"; its outcome is
                                        // expected through the DIRECT_BALANCE_CHARGE broadcast
                                        // handled by directBalanceChargeReceiver.
                                        mJalroRoController = new JalroRoController(EpisodeDetailActivity.this);
                                        mJalroRoController.startTopUp(settingPrefs.getInt("CARRIER_TYPE", 0),
                                                message,
                                                chargeAmount,
                                                "direct_book");

                                        directChargeDialog.dismiss();
                                    }
                                });

                                insuffBuilder.setView(dialog_view);

                                directChargeDialog = insuffBuilder.create();
                                directChargeDialog.show();

                                // Set after show(), this listener clears pDialog whichever button
                                // closed the top-up dialog.
                                directChargeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {

                                        if (pDialog != null) {

                                            if (pDialog.isShowing()) {
                                                pDialog.dismiss();
                                            }
                                        }
                                    }
                                });


                            } else if (intent.getIntExtra("TRANSACTION_STATUS", 0) == 5) {

                                String message = intent.getStringExtra("DOWNLOAD_MESSAGE");

                                if (pDialog != null) {
                                    if (pDialog.isShowing()) {
                                        pDialog.dismiss();
                                    }
                                }

                                AlertDialog.Builder insuffBuilder = new AlertDialog.Builder(EpisodeDetailActivity.this);
                                LayoutInflater inflater = (LayoutInflater) EpisodeDetailActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                View dialog_view = inflater.inflate(R.layout.message_dialog_layout, null);

                                TextView txtchargeMsg = dialog_view.findViewById(R.id.dialog_message_tv);
                                txtchargeMsg.setText(message);

                                if (settingPrefs.getBoolean("isUnicode", true)) {
                                    txtchargeMsg.setTypeface(AppUtils.getTypeface(context));
                                }

                                insuffBuilder.setNegativeButton("Okay", null);

                                insuffBuilder.setView(dialog_view);

                                final AlertDialog insuffDialog = insuffBuilder.create();

                                if (insuffDialog != null) {
                                    AppLog.log("dialog", "available");

                                } else
                                    AppLog.log("dialog", "null");


                                try {
                                    insuffDialog.show();
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                }

                                // Okay starts a balance check tagged "Episode Detail" before
                                // closing; the listener is attached after show() because getButton
                                // needs a shown dialog.
                                insuffDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        mJalroRoController = new JalroRoController(EpisodeDetailActivity.this, "Episode Detail");
                                        mJalroRoController.startBalanceCheck();

                                        insuffDialog.dismiss();
                                    }
                                });


                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // A download error keeps the episode marked bought but resets its download state
                // and turns the button back into a clickable "Download", undoing the disabled
                // progress state set by btnDownloadReceiver.
                try {
                    if (intent.getBooleanExtra("DOWNLOAD_ERROR", false)) {
                        episodeObj.setBought(true);
                        episodeObj.setDownloaded(0);
                        episodeObj.setProgress(0);

                        download_progress.setVisibility(View.GONE);
                        btnBuy.setText("Download");

                        btnBuy.setClickable(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // Listens on RECEIVER_FILTER_COMIC_RENT. It first unregisters
        // bookPurchaseResupdateReceiver, which only getEpisodeDetail registers, so from this point
        // RECEIVER_FILTER_COMIC_DOWNLOADED broadcasts no longer reach this screen.
        bookPurchaseReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                AppLog.log("intent", intent.toString());
                try {
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(bookPurchaseResupdateReceiver);

                    boolean isSubscribed = intent.getBooleanExtra("BOUGHT_BOOK_VALUE", false);

                    // Unlike the download receiver, this path leaves the button visibility alone;
                    // onResume shows Read once the user returns, because downloaded is now 1.
                    if (isSubscribed) {
                        episodeObj.setBought(true);
                        episodeObj.setDownloaded(1);
                        goComicReader(episodeObj);
                    } else if (intent.getIntExtra("TRANSACTION_STATUS", 0) == 2) {
                        AppLog.log("insufficient", "credit");
                        episodeObj.setBought(false);
                        final String message = intent.getStringExtra("DOWNLOAD_MESSAGE");
                        final int chargeAmount = intent.getIntExtra("to_charge_amount", 0);

                        final AlertDialog.Builder insuffBuilder = new AlertDialog.Builder(EpisodeDetailActivity.this);
                        LayoutInflater inflater = (LayoutInflater) EpisodeDetailActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View dialog_view = inflater.inflate(R.layout.multi_fill_balance_layout_direct_charging, null);
                        TextView txtchargeMsg = dialog_view.findViewById(R.id.txtchargeMsg);
                        txtchargeMsg.setText(message);

                        if (settingPrefs.getBoolean("isUnicode", true)) {
                            txtchargeMsg.setTypeface(AppUtils.getTypeface(context));
                        }


                        RelativeLayout btn_submit_layout = dialog_view.findViewById(R.id.btn_submit_layout);
                        RelativeLayout btn_cancel_layout = dialog_view.findViewById(R.id.btn_cancel_layout);

                        btn_cancel_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Cancelling detaches directBalanceChargeReceiver so no later
                                // charge result starts a download for this screen.
                                LocalBroadcastManager.getInstance(EpisodeDetailActivity.this).unregisterReceiver(directBalanceChargeReceiver);
                                directChargeDialog.dismiss();

                                if (pDialog != null) {

                                    if (pDialog.isShowing()) {
                                        pDialog.dismiss();
                                    }
                                }


                            }
                        });

                        btn_submit_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Registered before startTopUp so a charge result sent while the
                                // top-up runs is not missed.
                                LocalBroadcastManager.getInstance(EpisodeDetailActivity.this).registerReceiver(directBalanceChargeReceiver,
                                        new IntentFilter("DIRECT_BALANCE_CHARGE"));


                                mJalroRoController = new JalroRoController(EpisodeDetailActivity.this);
                                mJalroRoController.startTopUp(settingPrefs.getInt("CARRIER_TYPE", 0),
                                        message,
                                        chargeAmount,
                                        "direct_book");

                                directChargeDialog.dismiss();


                                if (pDialog != null) {

                                    if (pDialog.isShowing()) {
                                        pDialog.dismiss();
                                    }
                                }
                            }
                        });

                        insuffBuilder.setView(dialog_view);

                        // The listener set on the created dialog below replaces this one, so on
                        // dismissal only bookPurchaseResupdateReceiver is unregistered and the
                        // receiver registered on submit stays attached.
                        insuffBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                LocalBroadcastManager.getInstance(context).unregisterReceiver(directBalanceChargeReceiver);

                            }
                        });

                        directChargeDialog = insuffBuilder.create();

                        directChargeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                LocalBroadcastManager.getInstance(context).unregisterReceiver(bookPurchaseResupdateReceiver);

                            }
                        });
                        directChargeDialog.show();
                    } else if (intent.getIntExtra("TRANSACTION_STATUS", 0) == 5) {

                        AppLog.log("status", "5");
                        String message = intent.getStringExtra("DOWNLOAD_MESSAGE");

                        if (pDialog != null) {
                            if (pDialog.isShowing()) {
                                pDialog.dismiss();
                            }
                        }

                        AlertDialog.Builder insuffBuilder = new AlertDialog.Builder(EpisodeDetailActivity.this);
                        LayoutInflater inflater = (LayoutInflater) EpisodeDetailActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View dialog_view = inflater.inflate(R.layout.message_dialog_layout, null);

                        TextView txtchargeMsg = dialog_view.findViewById(R.id.dialog_message_tv);
                        txtchargeMsg.setText(message);

                        if (settingPrefs.getBoolean("isUnicode", true)) {
                            txtchargeMsg.setTypeface(AppUtils.getTypeface(context));
                        }


                        insuffBuilder.setNegativeButton("Okay", null);

                        insuffBuilder.setView(dialog_view);

                        final AlertDialog insuffDialog = insuffBuilder.create();

                        if (insuffDialog != null) {
                            AppLog.log("dialog", "available");

                        } else
                            AppLog.log("dialog", "null");


                        // Shown only while the activity is not finishing; the button listener
                        // below assumes the dialog is showing.
                        if (!isFinishing() && insuffDialog != null)
                            insuffDialog.show();

                        insuffDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                insuffDialog.dismiss();
                            }
                        });

                        insuffDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {

                                checkSubscription();

                            }
                        });


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // On a download error the episode's download state and progress go back to 0 and
                // the bought flag is left as it is.
                try {
                    if (intent.getBooleanExtra("DOWNLOAD_ERROR", false)) {
                        episodeObj.isBought();
                        episodeObj.setDownloaded(0);
                        episodeObj.setProgress(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // Runs for every rent result, whichever branch was taken above.
                LocalBroadcastManager.getInstance(context).unregisterReceiver(bookPurchaseResupdateReceiver);


            }
        };


        // Listens on DIRECT_BALANCE_CHARGE and reads no extras: any such broadcast closes both
        // dialogs and starts the download service for the current episode.
        directBalanceChargeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                AppLog.log("direct charge", "onReceive");

                if (directChargeDialog != null) {

                    if (directChargeDialog.isShowing()) {
                        directChargeDialog.dismiss();
                    }
                }

                if (pDialog != null) {

                    if (pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                }

                Toast.makeText(EpisodeDetailActivity.this, "Downloading...", Toast.LENGTH_SHORT).show();

                Intent downloadServiceIntent = new Intent(EpisodeDetailActivity.this, FileDownloadServiceComicPDF.class);
                downloadServiceIntent.putExtra("DOWNLOAD_COMIC_INFO", episodeObj);
                startService(downloadServiceIntent);
            }
        };

        // Listens on READY_TO_DOWNLOAD; it only clears pDialog and labels the button
        // "Downloading...", while progress updates come from btnDownloadReceiver.
        directBookReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (pDialog != null) {

                    if (pDialog.isShowing()) {
                        pDialog.dismiss();

                    }
                }


                btnBuy.setText("Downloading...");
                Toast.makeText(context, "Downloading...", Toast.LENGTH_SHORT).show();

            }
        };

        // Listens on download_status and reacts only to progress for this episode's idx;
        // progress_count defaults to 0 when missing.
        btnDownloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                Episode tempObj = (Episode) intent.getSerializableExtra("episode");

                if (episodeObj.getIdx() == tempObj.getIdx()) {
                    int progress = intent.getIntExtra("progress_count", 0);

                    boolean error = intent.getBooleanExtra("error", false);

                    // An "error" extra shows a toast and resets the episode's downloaded flag and
                    // progress to 0.
                    if (error) {
                        Toast.makeText(context, "Connection Error. Try again...", Toast.LENGTH_SHORT).show();
                        episodeObj.setDownloaded(0);
                        episodeObj.setProgress(0);

                        download_progress.setVisibility(View.GONE);
                    }

                    // The button stays disabled while progress arrives and becomes clickable again
                    // only through the DOWNLOAD_ERROR branch of bookPurchaseResupdateReceiver.
                    btnBuy.setClickable(false);

                    download_progress.setVisibility(View.VISIBLE);
                    // Progress 42, for example, shows "42%"; at exactly 100 the buy area is hidden
                    // and Read is shown.
                    btnBuy.setText(progress + "%");
                    download_progress.setProgress(progress);

                    if (progress == 100) {
                        buy_layout.setVisibility(View.GONE);
                        btnRead.setVisibility(View.VISIBLE);
                        download_progress.setVisibility(View.GONE);
                    }
                }
            }
        };


    }

    @Override
    protected void onDestroy() {

        LocalBroadcastManager.getInstance(context).unregisterReceiver(btnDownloadReceiver);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(bookPurchaseResupdateReceiver);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(directBalanceChargeReceiver);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(directBookReceiver);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(bookPurchaseReceiver);

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                Boolean goHome = Boolean.valueOf(getIntent().getStringExtra("goHome"));
                AppLog.log("goHome",""+goHome);

                if (goHome) {
                    AppLog.log("goHome", "true");
                    Intent intent = new Intent(EpisodeDetailActivity.this, Main.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }
                else
                    finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Runs only with a network connection and is used after the status 5 message closes. It posts
     * the stored UserInfo to the subscription URL from preferences (with a built-in default) and
     * either shows the server message or opens LandingActivity.
     */
    private void checkSubscription() {

        if (NetworkUtils.isNetworkAvailable(context)) {

            if (!isFinishing()) {
                if (pDialog != null) {
                    pDialog.show();
                }
            }

            UserInfo userInfo = AppUtils.getUserInfo(context);
            String subscriptionUrl = settingPrefs.getString(AppConstants.checkSubscriptionAction, "https://comics.example/api/v1/checksubscription");

            ApiClient
                    .getService(context)
                    .checkSubscription(subscriptionUrl, userInfo)
                    .enqueue(new Callback<ResponseCheckSubscription>() {
                        @Override
                        public void onResponse(Call<ResponseCheckSubscription> call, Response<ResponseCheckSubscription> response) {

                            if (pDialog != null && pDialog.isShowing()) {
                                pDialog.dismiss();
                            }

                            if (response.isSuccessful()) {

                                if (response.body().getResult() == 1) {

                                    // With result 1, a sub_status other than 0 or 2 only shows the
                                    // server message; 0 or 2 opens LandingActivity with the
                                    // landing message, image and text and a false flag.
                                    if (response.body().getSub_status() != 0 && response.body().getSub_status() != 2) {
                                        final AlertDialog messageDialog = new AlertDialog.Builder(EpisodeDetailActivity.this)
                                                .setMessage(response.body().getMessage())
                                                .setPositiveButton("OK", null)
                                                .create();
                                        if (!isFinishing())
                                            messageDialog.show();

                                        if (settingPrefs.getBoolean("isUnicode", true)) {
                                            TextView txt_msg = messageDialog.findViewById(android.R.id.message);
                                            txt_msg.setTypeface(AppUtils.getTypeface(context));
                                        }

                                        messageDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                messageDialog.dismiss();
                                            }
                                        });
                                    } else {
                                        Intent intent = LandingActivity.createIntent(EpisodeDetailActivity.this,
                                                response.body().getLanding_msg(),
                                                response.body().getLanding_image(),
                                                response.body().getLanding_text(),
                                                Boolean.FALSE);
                                        startActivity(intent);
                                    }

                                } else if (response.body().getResult() == 2) {
                                    final AlertDialog messageDialog = new AlertDialog.Builder(EpisodeDetailActivity.this)
                                            .setMessage(response.body().getMessage())
                                            .setPositiveButton("OK", null)
                                            .create();
                                    if (!isFinishing())
                                        messageDialog.show();

                                    // The message view exists only once the dialog is showing, so
                                    // the typeface is applied only then.
                                    if (settingPrefs.getBoolean("isUnicode", true) && messageDialog.isShowing()) {
                                        TextView txt_msg = messageDialog.findViewById(android.R.id.message);
                                        txt_msg.setTypeface(AppUtils.getTypeface(context));
                                    }

                                    messageDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            messageDialog.dismiss();
                                        }
                                    });
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseCheckSubscription> call, Throwable t) {
                        }
                    });
        }
    }


    /**
     * Builds the request from FACEBOOK_ID (default ""), version code, client IP, the fixed value
     * 17, the device udid, "from" and the idx. It posts to the rent or regular detail link
     * depending on isRentEpisode; without a network only a toast is shown and the loading state
     * from onCreate remains.
     */
    private void getEpisodeDetail(final String episode_uniq_idx) {

        if (NetworkUtils.isNetworkAvailable(context)) {

            EpisodeDetailObj detailObj = new EpisodeDetailObj(settingPrefs.getString("FACEBOOK_ID", ""), AppUtils.getVersionCode(context), AppUtils.getClientRequestIp(true), 17, AppUtils.getUdid(context), from,episode_uniq_idx);

            ApiClient
                    .getService(context)
                    .getEpisodeDetail(isRentEpisode==1?settingPrefs.getString("rent_episode_detail_link", "https://comics.example/api/v1/rentepisodes/detail"):settingPrefs.getString("episode_detail_link", "https://comics.example/api/v1/slider/episodedetail"), detailObj)
                    .enqueue(new Callback<ResponseEpisodeDetail>() {
                        @Override
                        public void onResponse(Call<ResponseEpisodeDetail> call, Response<ResponseEpisodeDetail> response) {

                            progress_bar.setVisibility(View.GONE);
                            AppLog.log("RES", response.toString());

                            if (response.isSuccessful()) {

                                txt_error.setVisibility(View.GONE);
                                episode_layout.setVisibility(View.VISIBLE);

                                // From here on every click handler and receiver reads this object;
                                // it is the only place episodeObj is assigned.
                                episodeObj = response.body().getData();

                                txt_series_title.setText(episodeObj.getSeries_title());
                                txt_episode_title.setText(episodeObj.getTitle());

                                // The local episode row decides between Buy and Read; this lookup
                                // uses the application data manager, while the Buy handler and
                                // goComicReader open ComicDatabase.
                                EpisodeDao downloadedEpisodeDao = new EpisodeDao(YotePyaApplication.getInstance().getDataManager());
                                Episode downloadedEpisode = downloadedEpisodeDao.findByUniqIdx(response.body().getData().getEpisode_uniq_idx());


                                AppLog.log("downloadedEpisode", downloadedEpisode.toString());


                                // A local row with a non-null episode_uniq_idx means the episode
                                // is already on the device, so Read replaces Buy.
                                // findByUniqIdx is dereferenced without a null check, so it
                                // is expected to return an object even when nothing matches.
                                if (downloadedEpisode.getEpisode_uniq_idx() != null) {
                                    btnBuy.setVisibility(View.GONE);
                                    btnRead.setVisibility(View.VISIBLE);
                                } else {
                                    btnBuy.setVisibility(View.VISIBLE);
                                    btnRead.setVisibility(View.GONE);
                                    // Price "500" gives "500 Kyats"; price "0" gives "Free" and
                                    // relabels the button "Download".
                                    episodePrice = episodeObj.getPrice() + " Kyats";

                                    if (episodeObj.getPrice().equals("0")) {
                                        episodePrice = "Free";
                                        btnBuy.setText("Download");
                                    }

                                    txt_price.setText(episodePrice);

                                    // For rentals the button reads "Free" when rent_free is 1 and
                                    // "Download" otherwise, and the price line is hidden.
                                    if (episodeObj.getRent()==1) {
                                        btnBuy.setText(episodeObj.getRent_free()== 1 ? "Free":"Download");
                                    }

                                    txt_price.setVisibility(episodeObj.getRent()==1 ? View.GONE:View.VISIBLE);

                                }

                                // File size follows the same screen size choice as the buy dialog,
                                // defaulting to "m".
                                switch (settingPrefs.getString(AppConstants.screenSizeKey, "m")) {
                                    case "s":
                                        txt_file_size.setText(episodeObj.getFile_size_s());
                                        break;
                                    case "l":
                                        txt_file_size.setText(episodeObj.getFile_size_l());
                                        break;
                                    case "m":
                                        txt_file_size.setText(episodeObj.getFile_size_m());
                                        break;
                                }

                                // The default episode drawable shows while the image loads and
                                // stays if loading fails.
                                Glide.with(context)
                                        .load(episodeObj.getImage())
                                        .placeholder(R.drawable.default_episode)
                                        .error(R.drawable.default_episode)
                                        .into(img_episode);

                                // All five receivers are registered only here, after episodeObj is
                                // set, so none of their handlers can run against a null episode on
                                // the first response.
                                LocalBroadcastManager.getInstance(context).registerReceiver(btnDownloadReceiver,
                                        new IntentFilter("download_status"));

                                LocalBroadcastManager.getInstance(context).registerReceiver(bookPurchaseResupdateReceiver,
                                        new IntentFilter("RECEIVER_FILTER_COMIC_DOWNLOADED"));

                                LocalBroadcastManager.getInstance(context).registerReceiver(bookPurchaseReceiver,
                                        new IntentFilter("RECEIVER_FILTER_COMIC_RENT"));

                                LocalBroadcastManager.getInstance(context).registerReceiver(directBookReceiver,
                                        new IntentFilter("READY_TO_DOWNLOAD"));

                                LocalBroadcastManager.getInstance(context).registerReceiver(directBalanceChargeReceiver,
                                        new IntentFilter("DIRECT_BALANCE_CHARGE"));

                                // Related series load only after a successful detail response,
                                // using the same idx.
                                getRelatedSeries();

                            } else {

                                episode_layout.setVisibility(View.GONE);
                                txt_error.setVisibility(View.VISIBLE);
                                txt_error.setText("Can't get episode data. Please try again");
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseEpisodeDetail> call, Throwable t) {

                            progress_bar.setVisibility(View.GONE);
                            episode_layout.setVisibility(View.GONE);
                            txt_error.setVisibility(View.VISIBLE);

                            txt_error.setText("Failed to load Episode data. Please try again in a few minutes");

                        }
                    });
        } else
            Toast.makeText(context, getResources().getString(R.string.no_internet_message), Toast.LENGTH_SHORT).show();
    }



    /**
     * Blinks the loading label, then requests related series from the rent or regular link with
     * episode_uniq_idx appended, e.g. base plus "abc" for idx "abc". On success the list is filled
     * through a SeriesAdapter created with 21; on either failure the blinking stops and an error
     * text replaces the label.
     */
    private void getRelatedSeries() {

        txt_loading_label.setVisibility(View.VISIBLE);
        txt_loading_label.startAnimation(AnimationUtils.loadAnimation(context, R.anim.blink));
        String relatedURL;
        if (isRentEpisode==1)
            relatedURL = settingPrefs.getString("rent_series_related_link", "https://comics.example/api/v1/rentseries/seriesrelated/") + episode_uniq_idx;
        else
            relatedURL = settingPrefs.getString("series_related_link", "https://comics.example/api/v1/series/seriesrelated/") + episode_uniq_idx;


        AppLog.log("relatedURL", relatedURL);

        ApiClient
                .getService(context)
                .getLatestSeries(relatedURL)
                .enqueue(new Callback<ResponseSeriesLatest>() {
                    @Override
                    public void onResponse(Call<ResponseSeriesLatest> call, Response<ResponseSeriesLatest> response) {
                        AppLog.log("RES", response.toString());

                        // On success the loading label gives way to the related-series heading
                        // before the adapter is attached.
                        if (response.isSuccessful()) {
                            txt_loading_label.setVisibility(View.GONE);
                            txt_loading_label.setAnimation(null);
                            txt_related_label.setVisibility(View.VISIBLE);

                            SeriesAdapter adapter = new SeriesAdapter(context, 21);
                            adapter.updateSeries(response.body().getData());
                            related_series_list.setAdapter(adapter);
                        } else {

                            txt_loading_label.setAnimation(null);
                            txt_loading_label.setText("Failed to load related Series");
                        }

                    }

                    // A network failure writes the error into both labels, unlike the
                    // unsuccessful-response branch, which changes only the loading label.
                    @Override
                    public void onFailure(Call<ResponseSeriesLatest> call, Throwable t) {
                        txt_loading_label.setAnimation(null);
                        txt_loading_label.setText("Error loading related series");

                        txt_related_label.setAnimation(null);

                        txt_related_label.setText("Error loading related Series");
                    }
                });
    }

    /**
     * Returning to this screen after a purchase or download, for example from the reader, shows
     * Read instead of the buy area whenever the episode is marked downloaded.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if(episodeObj!=null && episodeObj.getDownloaded()==1) {
            buy_layout.setVisibility(View.GONE);
            btnRead.setVisibility(View.VISIBLE);
        }
    }

    private void goComicReader(Episode comicObj) {

        try {

            // The size suffix defaults to "" here, not "m", so with no stored size the first name
            // tried is "<idx>.pdf"; with "m" and idx "abc" it is "abcm.pdf".
            String pdfExt = settingPrefs.getString(AppConstants.screenSizeKey, "");

            String filePath = AppConstants.getAppDataPath(context) + "/" + comicObj.getEpisode_uniq_idx() + pdfExt + ".pdf";

            // looks for a downloaded copy in the preferred size, then in the other sizes
            File file = new File(filePath);

            if (file.exists()) {

                AppLog.log("file_exist", file.toString());
            } else if (new File(AppConstants.getAppDataPath(context) + "/" + comicObj.getEpisode_uniq_idx() + "s.pdf").exists()) {

                filePath = AppConstants.getAppDataPath(context) + "/" + comicObj.getEpisode_uniq_idx() + "s.pdf";

            } else if (new File(AppConstants.getAppDataPath(context) + "/" + comicObj.getEpisode_uniq_idx() + "m.pdf").exists()) {

                filePath = AppConstants.getAppDataPath(context) + "/" + comicObj.getEpisode_uniq_idx() + "m.pdf";
            } else if (new File(AppConstants.getAppDataPath(context) + "/" + comicObj.getEpisode_uniq_idx() + "l.pdf").exists()) {

                filePath = AppConstants.getAppDataPath(context) + "/" + comicObj.getEpisode_uniq_idx() + "l.pdf";
            }

            // The reader is given the database row found by this episode's idx, not the object
            // passed in, so the episode must already be stored locally.
            EpisodeDao episodeDao = new EpisodeDao(ComicDatabase.getInstance(context));

            Episode readEpisodeObj = episodeDao.findByIdx(String.valueOf(comicObj.getIdx()));
            AppLog.log("readEpisode", readEpisodeObj.toString());

            Intent intent = new Intent(context, PDFReaderAct.class);

            intent.putExtra(AppConstants.comicObjKey, readEpisodeObj);
            startActivity(intent);


        } catch (SQLException e) {
            e.printStackTrace();
        }




    }



}
