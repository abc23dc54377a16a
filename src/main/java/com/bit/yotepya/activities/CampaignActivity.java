/*
 * Loads the current campaign and its rewards from the server, and lets the user claim a reward by
 * tapping it in a three-column grid. A "dialog" intent extra picks one of two modes: normal mode
 * applies the app theme and builds the views before fetching, while dialog mode builds its views
 * only once the server reports an active campaign (result 1) and closes on no campaign or any
 * error. The campaign and rewards fields are shared state, written by both the fetch and the claim
 * responses and read by setupViews, showCampaign and onItemClick. A claim with result 1 or 2
 * redraws the rewards; result 2 also shows the server message, then returns to Main and records
 * the claim day.
 */
package com.bit.yotepya.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;

import com.bit.yotepya.Main;
import com.bit.yotepya.R;
import com.bit.yotepya.YotePyaApplication;
import com.bit.yotepya.customui.GridRecyclerView;
import com.bit.yotepya.gmodel.Campaign;
import com.bit.yotepya.gmodel.ResponseCampaign;
import com.bit.yotepya.gmodel.Reward;
import com.bit.yotepya.objects.RewardClaimObj;
import com.bit.yotepya.objects.UserInfo;

import app.adapters.CampaignRewardAdapter;

import java.util.ArrayList;
import java.util.Calendar;

import network.ApiClient;

import app.config.AppConstants;
import app.config.NetworkUtils;
import app.config.OnItemClickListener;
import app.config.AppUtils;

import logging.AppLog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CampaignActivity extends AppCompatActivity
        implements OnItemClickListener {

    /**
     * Opened on the same "yotepya" preferences file as the rest of the app, for font mode, server
     * links, Facebook id and the claim day.
     */
    private SharedPreferences prefs;

    private Context appContext;
    private Toolbar toolbar;
    private TextView campTitle, campDesc;
    private GridRecyclerView rewardView;
    private Button retryBtn, closeBtn;
    private ProgressBar progressBar;
    private RelativeLayout errorView;
    private TextView errorTxt;

    private ArrayList<Reward> rewards;
    private Campaign campaign;
    private CampaignRewardAdapter rewardAdapter;
    private GridLayoutManager layoutManager;

    /**
     * Read from the intent in onCreate before any view exists; every view access elsewhere checks
     * it, since in dialog mode the views are null until setupViews runs.
     */
    private boolean dialogMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        appContext = getApplicationContext();
        prefs = getSharedPreferences("yotepya", MODE_PRIVATE);

        // Read before super.onCreate because the mode decides whether the theme has to be set
        // first.
        dialogMode = getIntent().getBooleanExtra("dialog", false);
        AppLog.log("dialogMode", dialogMode + "");

        if (!dialogMode) {
            AppLog.log("not", "DialogMode");
            // setTheme runs before super.onCreate so the theme applies to the activity; in dialog
            // mode no theme is set here and the activity keeps the one it was launched with.
            super.setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            setupViews();
        } else {
            super.onCreate(savedInstanceState);
        }

        /* Fetch Campaign */
        fetchCampaign();
    }


    /* Fetch Campaign*/
    private void fetchCampaign() {
        // In dialog mode no views exist yet, so every view access in this method is guarded by
        // !dialogMode, and a failed fetch closes the dialog.
        if(NetworkUtils.isNetworkAvailable(appContext)){
            if (!dialogMode) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setIndeterminate(true);
            }

            /* Post Request */
            //build posting data
            UserInfo userInfo = AppUtils.getUserInfo(appContext);
            // The user info from AppUtils is posted with its comic page id overwritten.
            userInfo.setComic_page_id(11);  //campaign code

            // The server address comes from prefs when one is saved there, otherwise the built-in
            // default is used.
            String campaignLink = prefs.getString(AppConstants.campaignLinkKey, "https://comics.example/api/v1/checkcampaign");

            //post server request
            Call<ResponseCampaign> call = ApiClient.getService(appContext).getCampaignInfo(campaignLink, userInfo);
            call.enqueue(new Callback<ResponseCampaign>() {
                @Override
                public void onResponse(Call<ResponseCampaign> call, Response<ResponseCampaign> response) {
                    if (response.isSuccessful()) {

                        if (!dialogMode)
                            progressBar.setVisibility(View.GONE);

                        // When the body has no data, campaign and rewards keep their previous
                        // values, which may still be null.
                        if (response.body().getData() != null) {
                            campaign = response.body().getData().getCampaign();
                            rewards = response.body().getData().getRewards();
                        }


                        // Only results 0 and 1 are handled; any other value just leaves the hidden
                        // progress bar and the current screen.
                        if (response.body().getResult() == 0) { //no campaign
                            if (dialogMode) {
                                finish(); //campaign activity on dialog;
                            } else {
                                AlertDialog dialog = new AlertDialog.Builder(CampaignActivity.this)
                                        .setMessage(response.body().getMessage())
                                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                dialogInterface.dismiss();
                                            }
                                        })
                                        .create();
                                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialogInterface) {
                                        finish();
                                    }
                                });
                                // Skips showing the alert if the activity is already closing,
                                // since its window may be gone; the dismiss listener closes the
                                // activity after the user taps Ok.
                                if (!isFinishing()) {
                                    dialog.show();
                                    TextView message = dialog.findViewById(android.R.id.message);
                                    // The message view may not be found, so the typeface is set
                                    // only when it exists.
                                    if (prefs.getBoolean("isUnicode", true) && message != null)
                                        message.setTypeface(AppUtils.getTypeface(appContext));
                                }
                            }
                        } else if (response.body().getResult() == 1) {
                            if (dialogMode) {
                                // setupViews shows the campaign itself when campaign is set, so
                                // dialog mode needs no separate showCampaign call.
                                setupViews();
                            } else
                                showCampaign(campaign, rewards);

                        }

                    } else {
                        // An unsuccessful HTTP status shows "connect fail" in normal mode; the
                        // transport failure below shows the no-server-access string instead.
                        if (!dialogMode) {
                            progressBar.setVisibility(View.GONE);
                            errorView.setVisibility(View.VISIBLE);
                            errorTxt.setText("connect fail");
                        } else
                            finish();
                    }
                }

                @Override
                public void onFailure(Call<ResponseCampaign> call, Throwable t) {
                    if (!dialogMode) {
                        progressBar.setVisibility(View.GONE);
                        errorView.setVisibility(View.VISIBLE);
                        errorTxt.setText(getResources().getString(R.string.no_server_access));
                    } else
                        finish();
                }
            });
        }else{
            if(!dialogMode){
                progressBar.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
                errorTxt.setText("No Internet Connection");
            }else
                finish();

        }

    }

    private void setupViews() {
        //set layout
        setContentView(R.layout.activity_campaign);

        toolbar = findViewById(R.id.toolbar);

        TextView titleTxt = toolbar.findViewById(R.id.txt_title);

        campTitle = findViewById(R.id.txt_campaign_title);
        campDesc = findViewById(R.id.txt_campaign_description);
        rewardView = findViewById(R.id.reward_list);
        progressBar = findViewById(R.id.loading);
        errorView = findViewById(R.id.error_layout);
        errorTxt = findViewById(R.id.txt_error);
        retryBtn = findViewById(R.id.btn_retry);
        closeBtn = findViewById(R.id.btn_close);

        // Same test as dialogMode: the dialog layout gets a close button and no toolbar, while
        // normal mode uses the toolbar as action bar with an up arrow.
        if (getIntent().getBooleanExtra("dialog", false)) {
            closeBtn.setVisibility(View.VISIBLE);
            toolbar.setVisibility(View.GONE);
        } else {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The same grid manager is given to both the adapter and the list.
        layoutManager = new GridLayoutManager(appContext, 3);
        rewardAdapter = new CampaignRewardAdapter(appContext, layoutManager, this);

        rewardView.setLayoutManager(layoutManager);
        rewardView.setAdapter(rewardAdapter);
        rewardView.setNestedScrollingEnabled(false);

        if (prefs.getBoolean("isUnicode", true)) {
            campTitle.setTypeface(AppUtils.getTypeface(appContext));
            titleTxt.setTypeface(AppUtils.getTypeface(appContext));
        }

        setTitle("");
        titleTxt.setText(getResources().getString(R.string.campaign_mm));

        retryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retrying repeats the whole campaign fetch, including the progress and error
                // handling, so the error view is hidden first.
                errorView.setVisibility(View.GONE);
                fetchCampaign();
            }
        });

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // In dialog mode this method runs from a successful fetch, so the campaign parsed there is
        // shown at once.
        if (dialogMode) {
            if (campaign != null)
                showCampaign(campaign, rewards);
        }
    }

    private void showCampaign(Campaign campaign, ArrayList<Reward> rewards) {
        // Expects a non-null title; an empty one hides the title view, and nothing in this method
        // shows it again later.
        if (!campaign.getTitle().equals("")) {
            Animation animation = AnimationUtils.loadAnimation(appContext, R.anim.fade_in_2);
            campTitle.startAnimation(animation);
            campTitle.setText(campaign.getTitle());
        } else {
            campTitle.setVisibility(View.GONE);
        }

        // The description view is always hidden; campaign text appears only through the title.
        campDesc.setVisibility(View.GONE);


        // Called again after each successful claim, so the adapter redraws with the rewards the
        // server returned.
        rewardAdapter.setRewards(rewards);

    }

    @Override
    public void onItemClick(View view, int position) {
        // Without a loaded campaign a tap does nothing; offline it only shows a toast.
        if (NetworkUtils.isNetworkAvailable(appContext)) {
            if (campaign != null) {
                // Both views come from the tapped item, so the button and spinner swap affects
                // only that reward.
                final Button button = view.findViewById(R.id.btn_claim_reward);
                final ProgressBar progressBar = view.findViewById(R.id.claim_loading);

                button.setVisibility(View.GONE);
                // change progressBar color
                progressBar.getIndeterminateDrawable().setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);

                progressBar.setVisibility(View.VISIBLE);
                progressBar.setIndeterminate(true);

         /* Post Request */
                RewardClaimObj obj = new RewardClaimObj(AppUtils.getUdid(appContext), rewards.get(position).getIdx(),
                        campaign.getIdx(), prefs.getString("FACEBOOK_ID", ""), AppUtils.getClientRequestIp(true));

                // The claim body holds the device id, the idx of the tapped reward and of the
                // campaign, the saved Facebook id ("" when none) and the client IP; the URL comes
                // from prefs with a built-in fallback.
                String claimReward = prefs.getString(AppConstants.claimRewardLinkKey, "https://comics.example/api/v2/claimreward");
                Call<ResponseCampaign> call = ApiClient.getService(appContext).claimReward(claimReward, obj);
                call.enqueue(new Callback<ResponseCampaign>() {
                    @Override
                    public void onResponse(Call<ResponseCampaign> call, Response<ResponseCampaign> response) {

                        // The spinner is hidden on any HTTP response, and the claim button comes
                        // back on both success and error status.
                        progressBar.setVisibility(View.GONE);
                        if (response.isSuccessful()) {

                            button.setVisibility(View.VISIBLE);

                            // Result 0 toasts the server message, 4 a generic text, and 1 or 2
                            // replace campaign and rewards from the response and redraw them. A
                            // result of 2 goes through both this refresh and the block below.
                            if (response.body().getResult() == 0) {
                                //something error
                                Toast.makeText(appContext, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            } else if (response.body().getResult() == 4) {
                                Toast.makeText(appContext, "Something wrong", Toast.LENGTH_SHORT).show();
                            } else if (response.body().getResult() == 1 || response.body().getResult() == 2) { //rewarded or already rewarded
                                campaign = response.body().getData().getCampaign();
                                rewards = response.body().getData().getRewards();
                                showCampaign(campaign, rewards);
                            }

                            // Result 2 marks the last reward: the server message is read as HTML,
                            // in legacy mode on Android N and later.
                            if (response.body().getResult() == 2) {
                                //last reward
                                Spanned message;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    message = Html.fromHtml(response.body().getMessage(), Html.FROM_HTML_MODE_LEGACY);
                                } else {
                                    message = Html.fromHtml(response.body().getMessage());
                                }
                                AlertDialog dialog = new AlertDialog.Builder(CampaignActivity.this)
                                        .setMessage(message)
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                dialogInterface.dismiss();
                                            }
                                        }).show();

                                // The message view may be missing, so a null pointer from setting
                                // its typeface is caught and only printed.
                                TextView msg = dialog.findViewById(android.R.id.message);
                                if (prefs.getBoolean("isUnicode", true)) {
                                    try {
                                        msg.setTypeface(AppUtils.getTypeface(appContext));
                                    } catch (NullPointerException ex) {
                                        ex.printStackTrace();
                                    }
                                }

                                // Dismissing opens Main with the show-series action; CLEAR_TOP
                                // removes activities above an existing Main, and this activity
                                // then finishes.
                                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialogInterface) {
                                        //go to main activity
                                        Intent intent = new Intent(CampaignActivity.this, Main.class);
                                        intent.setAction("ACTION_SHOW_SERIES");
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                        finish();
                                    }
                                });

                                Calendar calendar = Calendar.getInstance();
                                // Only the day of the year is stored, without the year, for
                                // example 32 for 1 February.
                                prefs.edit().putInt("claimedDate", calendar.get(Calendar.DAY_OF_YEAR)).apply();

                            }

                        } else {
                            button.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseCampaign> call, Throwable t) {
                        // On a network failure the button returns and the spinner hides, with no
                        // message to the user.
                        AppLog.log("Err", t.toString());
                        button.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                    }
                });
            }
        } else {
            Toast.makeText(appContext, getResources().getString(R.string.msg_no_internet), Toast.LENGTH_SHORT).show();
        }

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

        // Logs a "view_screen" analytics event named "Campaign" on every resume, not only the
        // first.
        Bundle bundle = new Bundle();
        bundle.putString("view_screen", "Campaign");
        YotePyaApplication.analytics.logEvent("view_screen", bundle);
    }

}
