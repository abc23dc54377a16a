/*
 * Runs the account screen: it shows the stored phone number and subscription state, and it offers
 * balance checking, restoring bought episodes, subscribing, stopping a subscription and editing
 * the phone number. onCreateView binds views and click handlers. onResume applies typefaces and
 * visibility from the "yotepya" SharedPreferences, then starts refreshSubscriptionStatus. Each
 * server action goes through ApiClient with a Retrofit enqueue, and its callback dismisses the
 * progress dialog and updates views, preferences or dialogs. The progressDialog field is shared by
 * every request: refreshSubscriptionStatus creates it when absent, checkBalance and
 * restoreBoughtBooks replace it with their own, and checkSubscription and unsubscribe call show()
 * on whatever instance is current, so one of the first three must have run before them.
 */
package com.bit.yotepya.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.bit.yotepya.R;
import com.bit.yotepya.YotePyaApplication;
import com.bit.yotepya.activities.LandingActivity;
import com.bit.yotepya.activities.PhoneLoginActivity;
import com.bit.yotepya.gmodel.Episode;
import com.bit.yotepya.gmodel.ResponseBalance;
import com.bit.yotepya.gmodel.ResponseBoughtBooks;
import com.bit.yotepya.gmodel.ResponseCheckSubscription;
import com.bit.yotepya.gmodel.ResponseUnsubscribe;
import com.bit.yotepya.objects.MptOtpRequestObj;
import com.bit.yotepya.objects.UserInfo;
import com.google.gson.Gson;

import app.config.AppConstants;
import app.config.AppUtils;
import app.config.NetworkUtils;
import app.config.ViewModes;
import app.database.EpisodeDao;

import logging.AppLog;

import java.util.ArrayList;

import delegates.PageChangeDelegate;

import network.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyAccountFragment extends Fragment implements View.OnClickListener {

    private TextView checkBalanceText;
    private TextView getBoughtBooksText;
    private TextView changeFontText;
    private RelativeLayout checkBalanceLayout;
    private RelativeLayout getBoughtBooksLayout;
    private RelativeLayout statusLayout;
    /**
     * Opened on the "yotepya" file in onCreateView. The flags this screen reads or writes live
     * there: typeface choice, login state, SUB_STATUS, carrier type, phone numbers and service
     * URLs.
     */
    private SharedPreferences preference;
    /**
     * The host activity, captured in onCreateView. The Retrofit callbacks use it for toasts,
     * dialogs and typefaces.
     */
    private Context context;
    private TextView phoneNoText;
    private TextView subStatusText;
    private TextView expireDateText;
    private Button subscribeButton;
    private Button stopSubscriptionButton;
    /**
     * Shared by all requests. Each callback dismisses it only if it is showing, so a callback does
     * not dismiss a dialog that is already closed or was never shown.
     */
    private ProgressDialog progressDialog;
    private ImageView editPhoneIcon;
    /**
     * Application object, cast in onCreateView. saveBoughtEpisodes takes its data manager to build
     * the EpisodeDao.
     */
    private YotePyaApplication app;
    /**
     * Host activity, set in onAttach. onStart reports this page to it.
     */
    private PageChangeDelegate pageChangeDelegate;

    public MyAccountFragment() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // The host must implement PageChangeDelegate. Attaching to any other context fails at once
        // with a RuntimeException naming that context, rather than with a null delegate when
        // onStart runs.
        if (!(context instanceof PageChangeDelegate)) {
            throw (new RuntimeException(context.toString() + " must implement PageChangeDelegate"));
        } else {
            pageChangeDelegate = (PageChangeDelegate) context;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setHasOptionsMenu(false);
        // context is assigned here, not in onAttach, so every method below depends on onCreateView
        // having run first.
        context = getActivity();
        View view = inflater.inflate(R.layout.fragment_my_account, container,
                false);
        preference = context.getSharedPreferences("yotepya", Context.MODE_PRIVATE);
        app = (YotePyaApplication) getActivity().getApplicationContext();

        checkBalanceLayout = view
                .findViewById(R.id.check_balance_layout);
        getBoughtBooksLayout = view
                .findViewById(R.id.get_bought_books_layout);
        RelativeLayout changeFontLayout = view
                .findViewById(R.id.change_font_layout);
        statusLayout = view.findViewById(R.id.status_layout);

        checkBalanceText = view.findViewById(R.id.txt_check_balance);
        getBoughtBooksText = view
                .findViewById(R.id.txt_get_bought_books);
        changeFontText = view.findViewById(R.id.txt_change_font);
        phoneNoText = view.findViewById(R.id.txt_phone_no);
        editPhoneIcon = view.findViewById(R.id.iv_edit_ph_no);
        subStatusText = view.findViewById(R.id.txt_sub_status);
        subscribeButton = view.findViewById(R.id.btn_get_subscription);
        stopSubscriptionButton = view.findViewById(R.id.btn_stop_subscription);
        expireDateText = view.findViewById(R.id.tv_expire_date);

        checkBalanceLayout.setOnClickListener(this);
        getBoughtBooksLayout.setOnClickListener(this);
        changeFontLayout.setOnClickListener(this);

        // from stays empty when there are no arguments. If arguments exist but have no "from" key,
        // Bundle.getString returns null, and that null is passed to trackScreen.
        String from = "";
        if (getArguments() != null) {
            from = getArguments().getString("from");
        }
        AppUtils.trackScreen(context, 22, from);

        // A method reference works because openPhoneEdit takes the View parameter that
        // OnClickListener requires.
        editPhoneIcon.setOnClickListener(this::openPhoneEdit);

        // Subscribing starts with a server status check rather than a direct purchase;
        // checkSubscription decides whether to open the landing screen.
        subscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkSubscription();
            }
        });

        stopSubscriptionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both buttons get null listeners here and real ones after show(), because
                // getButton only returns the buttons once the dialog has been shown. Listeners set
                // that way also stop the dialog from closing by itself, which is why each one
                // calls dismiss().
                final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                        .setMessage(R.string.stop_subscription_mm)
                        .setPositiveButton(R.string.confirm_mm, null)
                        .setNegativeButton(R.string.cancel_mm, null)
                        .create();

                if (!getActivity().isFinishing()) {
                    dialog.show();
                }

                // isUnicode defaults to true, so the custom typeface is applied unless the flag
                // was stored as false. It is set after show() because the message view and buttons
                // only exist from then on.
                if (preference.getBoolean("isUnicode", true)) {
                    ((TextView) dialog.findViewById(android.R.id.message))
                            .setTypeface(AppUtils.getTypeface(context));
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                            .setTypeface(AppUtils.getTypeface(context));
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                            .setTypeface(AppUtils.getTypeface(context));
                }

                // Confirm dismisses first, then starts the unsubscribe request. unsubscribe
                // reuses the shared progressDialog.
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        unsubscribe();
                    }
                });

                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }
        });

        // Main's unsubscribe (from Others) asks the stop question once.
        if (getArguments() != null && getArguments().getBoolean("unsubscribe")) {
            // Removing the flag before the click means a later onCreateView with the same
            // arguments does not repeat the prompt. performClick runs the stop listener
            // synchronously, so the confirm dialog opens during view creation.
            getArguments().remove("unsubscribe");
            stopSubscriptionButton.performClick();
        }

        // Shows the guest number when one is stored, otherwise the verified number; with neither,
        // only the space is appended. append keeps the label text the layout gives the view, and
        // each freshly inflated view starts from that label, so numbers do not pile up.
        phoneNoText.append(" " + (preference.getString("GUEST_PHONE_NUMBER", "").isEmpty() ? preference.getString("VERIFIED_NUMBER", "") : preference.getString("GUEST_PHONE_NUMBER", "")));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // A "view_screen" analytics event is logged on every resume, not only the first.
        Bundle bundle = new Bundle();
        bundle.putString("view_screen", "My Account");
        YotePyaApplication.analytics.logEvent("view_screen", bundle);

        if (preference.getBoolean("isUnicode", true)) {
            phoneNoText.setTypeface(AppUtils.getTypeface(context));
            checkBalanceText.setTypeface(AppUtils.getTypeface(context));
            getBoughtBooksText.setTypeface(AppUtils.getTypeface(context));
            changeFontText.setTypeface(AppUtils.getTypeface(context));
            subscribeButton.setTypeface(AppUtils.getTypeface(context));
            stopSubscriptionButton.setTypeface(AppUtils.getTypeface(context));
            subStatusText.setTypeface(AppUtils.getTypeface(context));
        }

        // The balance and restore rows appear only once LOGIN_COMPLETED is true; its default of
        // false hides them.
        if (preference.getBoolean("LOGIN_COMPLETED", false)) {
            checkBalanceLayout.setVisibility(View.VISIBLE);
            getBoughtBooksLayout.setVisibility(View.VISIBLE);
        } else {
            checkBalanceLayout.setVisibility(View.GONE);
            getBoughtBooksLayout.setVisibility(View.GONE);
        }

        // The request is asynchronous, so the button choice just below uses the SUB_STATUS left by
        // an earlier response. The callback later overwrites both the preference and the buttons.
        refreshSubscriptionStatus();

        // Only a stored value of 1 shows the stop button. A value of 0, 2 or the missing-key
        // default of 0 shows subscribe.
        if (preference.getInt("SUB_STATUS", 0) == 1) {
            stopSubscriptionButton.setVisibility(View.VISIBLE);
            subscribeButton.setVisibility(View.GONE);
        } else {
            stopSubscriptionButton.setVisibility(View.GONE);
            subscribeButton.setVisibility(View.VISIBLE);
        }

        // Carrier types STATE_FIVE, STATE_TWO and STATE_SIX hide the status block. STATE_ONE, or
        // any stored guest number, shows it. Any other case leaves the visibility from the layout
        // or the last resume unchanged.
        if ((preference.getInt("CARRIER_TYPE", 0) == ViewModes.STATE_FIVE)
                || (preference.getInt("CARRIER_TYPE", 0) == ViewModes.STATE_TWO)
                || (preference.getInt("CARRIER_TYPE", 0) == ViewModes.STATE_SIX)) {
            statusLayout.setVisibility(View.GONE);
        } else if (preference.getInt("CARRIER_TYPE", 0) == ViewModes.STATE_ONE
                || !preference.getString("GUEST_PHONE_NUMBER", "").isEmpty()) {
            statusLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // On every start, tells the host that page 1, "account", is showing, with an empty extra.
        pageChangeDelegate.onPageChanged(1, "account", "");
    }

    @Override
    public void onClick(View v) {
        // Only the balance and restore rows are handled here. The subscription buttons and the
        // phone icon have their own listeners.
        switch (v.getId()) {
            case R.id.check_balance_layout:
                checkBalance(AppUtils.getUserInfo(context));
                break;
            case R.id.get_bought_books_layout:

                restoreBoughtBooks();

                break;
        }
    }

    /**
     * Checks the balance for userInfo and shows the server's HTML message; when offline it only
     * shows a toast. ProgressDialog.show creates, shows and returns a new dialog that replaces the
     * shared field, so the callbacks below dismiss this one.
     */
    private void checkBalance(UserInfo userInfo) {

        if (NetworkUtils.isNetworkAvailable(context)) {
            progressDialog = ProgressDialog.show(context, "", "Checking balance...");
            progressDialog.show();
            // The endpoint can be overridden in preferences under checkTotalBalanceKey; the
            // literal is used only when no value is stored.
            String url = preference.getString(AppConstants.checkTotalBalanceKey, "https://api.service.example/api/v2/checktotalbalance2");
            ApiClient.getService(context).balanceCheck(url, userInfo).enqueue(new Callback<ResponseBalance>() {
                @Override
                public void onResponse(Call<ResponseBalance> call, Response<ResponseBalance> response) {

                    AppLog.debug("RES", response.toString());

                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    if (response.isSuccessful()) {

                        // Only result 1 shows anything. Any other result just closes the progress
                        // dialog and shows no message.
                        if (response.body().getResult() == 1) {

                            Spanned html;
                            // API 24 and up use the two-argument fromHtml with legacy mode. Older
                            // versions use the single-argument form.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                html = Html.fromHtml(response.body().getMessage(), Html.FROM_HTML_MODE_LEGACY);
                            } else {
                                html = Html.fromHtml(response.body().getMessage());
                            }

                            // The returned balance string is stored under MYWZCREDIT before the
                            // dialog is built.
                            preference.edit().putString("MYWZCREDIT", response.body().getData().getBalance()).apply();

                            Dialog dialog = new AlertDialog.Builder(context)
                                    .setMessage(html)
                                    .create();

                            dialog.show();

                            // The message view is looked up after show(), when it exists, so its
                            // typeface can be set.
                            TextView textView = dialog.findViewById(android.R.id.message);

                            if (preference.getBoolean("isUnicode", true)) {
                                textView.setTypeface(AppUtils.getTypeface(context));
                            }

                        }

                    } else {
                        Toast.makeText(context, "Can't connect to server. Please try again", Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFailure(Call<ResponseBalance> call, Throwable t) {
                    AppLog.debug("ERr", t.toString());
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(context, "Can't connect to server. Please try again", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(context, "No internet connection!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the stop request built from preferences and shows the server's answer. When offline it
     * returns without any message. It calls show() on the existing progressDialog, so
     * refreshSubscriptionStatus, checkBalance or restoreBoughtBooks must have created one first.
     */
    private void unsubscribe() {
        if (NetworkUtils.isNetworkAvailable(context)) {

            // Showing the dialog is skipped when the activity is gone or finishing; the request is
            // sent either way.
            if (getActivity() != null && !getActivity().isFinishing()) {
                progressDialog.show();
            }

            String url = preference.getString(AppConstants.unsubscribeAction, "https://api.service.example/api/v1/unsubscribe");
            // The request object always carries the verified number, even when a guest number is
            // stored.
            MptOtpRequestObj reqObj = new MptOtpRequestObj(context, preference, preference.getString("VERIFIED_NUMBER", ""));

            // Without a stored FACEBOOK_ID, the id sent is "0000" followed by the guest number. A
            // guest number of 12345 gives 000012345, and no guest number gives just 0000.
            if (preference.getString("FACEBOOK_ID", "").isEmpty()) {
                reqObj.setFacebook_id("0000" + preference.getString("GUEST_PHONE_NUMBER", ""));
            } else {
                reqObj.setFacebook_id(preference.getString("FACEBOOK_ID", ""));
            }

            ApiClient.getService(context).unsubscribe(url, reqObj).enqueue(new Callback<ResponseUnsubscribe>() {
                @Override
                public void onResponse(Call<ResponseUnsubscribe> call, Response<ResponseUnsubscribe> response) {

                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (response.isSuccessful()) {

                        // Status 1 means the server accepted the request. The new sub_status is
                        // stored and the buttons follow it: 0 or 2 bring back subscribe and hide
                        // the expiry date, and 1 keeps stop. Any other value changes only the
                        // stored status and the text.
                        if (response.body().getStatus() == 1) {
                            preference.edit().putInt("SUB_STATUS", response.body().getSub_status()).apply();
                            subStatusText.setText(response.body().getSub_msg());

                            if (response.body().getSub_status() == 0
                                    || response.body().getSub_status() == 2) {
                                subscribeButton.setVisibility(View.VISIBLE);
                                stopSubscriptionButton.setVisibility(View.GONE);
                                expireDateText.setVisibility(View.GONE);
                            } else {
                                if (response.body().getSub_status() == 1) {
                                    subscribeButton.setVisibility(View.GONE);
                                    stopSubscriptionButton.setVisibility(View.VISIBLE);

                                }
                            }

                        }

                        // Shown whatever the status value, so failure messages from the server
                        // also reach the user, unless the screen has been left.
                        if (getActivity() == null) {
                            return;
                        }
                        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                                .setMessage(response.body().getMessage())
                                .setPositiveButton("OK", null)
                                .create();

                        if (!getActivity().isFinishing()) {
                            dialog.show();
                        }

                        if (preference.getBoolean("isUnicode", true)) {
                            ((TextView) dialog.findViewById(android.R.id.message)).setTypeface(AppUtils.getTypeface(context));
                        }

                        // This listener replaces the default click handling, so it dismisses the
                        // dialog itself.
                        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });

                    } else {
                        // HTTP errors show a generic toast and leave the buttons as they were.
                        Toast.makeText(context, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseUnsubscribe> call, Throwable t) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(context, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Asks the server for the current subscription when subscribe is tapped; when offline nothing
     * visible happens. Unlike refreshSubscriptionStatus, it does not store SUB_STATUS, so the next
     * onResume still starts from the older value until its own refresh answers.
     */
    private void checkSubscription() {
        if (NetworkUtils.isNetworkAvailable(context)) {

            if (getActivity() != null && !getActivity().isFinishing()) {
                // The same progress dialog handling as unsubscribe.
                progressDialog.show();
            }

            UserInfo data = AppUtils.getUserInfo(context);

            String url = preference.getString(AppConstants.checkSubscriptionAction, "https://api.service.example/api/v1/checksubscription");

            ApiClient.getService(context).checkSubscription(url, data).enqueue(new Callback<ResponseCheckSubscription>() {
                @Override
                public void onResponse(Call<ResponseCheckSubscription> call, Response<ResponseCheckSubscription> response) {

                    AppLog.debug("ChkSubscriptionREs", new Gson().toJson(response.body()));

                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // The landing screen and the dialogs need the screen that was left.
                    if (getActivity() == null) {
                        return;
                    }

                    if (response.isSuccessful()) {

                        // For result 1, sub_status 0 or 2 opens the landing screen with the
                        // server's message, image and text. sub_status 1 switches to the stop
                        // button and shows the message in both the status line and a dialog. Other
                        // sub_status values change nothing.
                        if (response.body().getResult() == 1) {

                            if (response.body().getSub_status() == 0
                                    || response.body().getSub_status() == 2) {

                                Intent intent = LandingActivity.createIntent(
                                        getActivity(),
                                        response.body().getLanding_msg(),
                                        response.body().getLanding_image(),
                                        response.body().getLanding_text(),
                                        false
                                );
                                startActivity(intent);


                            } else if (response.body().getSub_status() == 1) {

                                stopSubscriptionButton.setVisibility(View.VISIBLE);
                                subscribeButton.setVisibility(View.GONE);

                                subStatusText.setText(response.body().getMessage());

                                final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                                        .setMessage(response.body().getMessage())
                                        .setPositiveButton("OK", null)
                                        .create();

                                if (!getActivity().isFinishing()) {
                                    dialog.show();
                                }

                                if (preference.getBoolean("isUnicode", true)) {
                                    ((TextView) dialog.findViewById(android.R.id.message)).setTypeface(AppUtils.getTypeface(getActivity()));
                                }

                                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                    }
                                });

                            }

                        } else if (response.body().getResult() == 2) {
                            subStatusText.setText(response.body().getSub_message());
                            final androidx.appcompat.app.AlertDialog dialog = new androidx.appcompat.app.AlertDialog.Builder(getActivity())
                                    .setMessage(response.body().getMessage())
                                    .setPositiveButton("OK", null)
                                    .create();

                            if (!getActivity().isFinishing()) {
                                dialog.show();
                            }

                            if (preference.getBoolean("isUnicode", true)) {
                                ((TextView) dialog.findViewById(android.R.id.message)).setTypeface(AppUtils.getTypeface(getActivity()));
                            }

                            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseCheckSubscription> call, Throwable t) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(context, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Fetches the user's bought episodes. After the user confirms the count, it saves them locally
     * and opens My Collection. Its progress dialog is new, can be cancelled with back, and becomes
     * the shared one.
     */
    private void restoreBoughtBooks() {
        if (NetworkUtils.isNetworkAvailable(context)) {

            UserInfo userInfo = AppUtils.getUserInfo(context);
            AppLog.debug("LoginType", userInfo.getLogin_type() + "");

            progressDialog = ProgressDialog.show(context, "", "Checking for restore...");
            progressDialog.setCancelable(true);
            progressDialog.show();

            // The arguments come from preferences: the link (empty when never stored), the login
            // type (default 0), and the Facebook id and account email (default empty). The device
            // UDID is added from AppUtils.
            ApiClient.getService(context).getBoughtBooks(
                    preference.getString("episodes_bought_books_link", ""),
                    AppUtils.getUdid(context),
                    preference.getInt("LOGIN_IN_TYPE", 0),
                    preference.getString("FACEBOOK_ID", ""),
                    preference.getString("WUNZINN_ACC_EMAIL", ""))
                    .enqueue(new Callback<ResponseBoughtBooks>() {
                        @Override
                        public void onResponse(Call<ResponseBoughtBooks> call,
                                               Response<ResponseBoughtBooks> response) {

                            AppLog.debug("RES", response.toString());

                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            // The answer and My Collection need the screen that was left.
                            if (getActivity() == null) {
                                return;
                            }

                            if (response.isSuccessful()) {

                                // A null or empty list shows a toast built from a TextView, so the
                                // custom typeface is applied there even when isUnicode is false.
                                if (response.body().getData() == null || response.body().getData().isEmpty()) {
                                    TextView textView = new TextView(context);
                                    textView.setTypeface(AppUtils.getTypeface(context));
                                    textView.setText(getResources().getString(R.string.no_bought_books));
                                    Toast toast = new Toast(context);
                                    toast.setView(textView);
                                    toast.setDuration(Toast.LENGTH_SHORT);
                                    toast.show();
                                } else {
                                    final ArrayList<Episode> episodes = response.body().getData();
                                    // The dialog only reports the count; for three episodes it
                                    // reads "3 Episodes".
                                    new AlertDialog.Builder(context)

                                            .setTitle("Total Episodes")
                                            .setMessage(episodes.size() + " Episodes")
                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    // The shared dialog is shown again with a new
                                                    // message. saveBoughtEpisodes dismisses it when its
                                                    // loop ends, and that happens before navigation
                                                    // because the save runs inside this click.
                                                    progressDialog.setMessage("Restoring all...");
                                                    progressDialog.show();
                                                    saveBoughtEpisodes(episodes);
                                                    MyAccountFragmentDirections.MyAccountToMyCollectionAction action
                                                            = MyAccountFragmentDirections.toMyCollection();
                                                    action.setPage("account");
                                                    Navigation.findNavController(getView()).navigate(action);
                                                }
                                            }).create().show();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBoughtBooks> call,
                                              Throwable t) {
                            // A network failure only closes the dialog; unlike the other requests
                            // here, no message is shown.
                            AppLog.debug("ERR", t.toString());

                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    });
        } else {
            Toast.makeText(context, "No internet connection!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Starts PhoneLoginActivity with the extra "myaccount" set to "ph_edit"; no result is awaited.
     */
    private void openPhoneEdit(View view) {
        Intent intent = new Intent(getActivity(), PhoneLoginActivity.class);
        intent.putExtra("myaccount", "ph_edit");
        startActivity(intent);
    }

    /**
     * Runs on each resume. It writes SUB_STATUS and sets the buttons, expiry line and status text
     * from the server's answer.
     */
    private void refreshSubscriptionStatus() {

        // Lazily creates the shared progress dialog, online or not. Other methods rely on it already
        // existing when they call show().
        if (null == progressDialog) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getResources().getString(R.string.loading));
        }

        // When offline, the dialog is still created, but nothing is requested or shown.
        if (NetworkUtils.isNetworkAvailable(context)) {

            if (getActivity() != null && !getActivity().isFinishing()) {
                progressDialog.show();
            }

            UserInfo data = AppUtils.getUserInfo(context);

            String url = preference.getString(AppConstants.checkSubscriptionAction, "https://api.service.example/api/v1/checksubscription");

            ApiClient.getService(context).checkSubscription(url, data).enqueue(new Callback<ResponseCheckSubscription>() {
                @Override
                public void onResponse(Call<ResponseCheckSubscription> call, Response<ResponseCheckSubscription> response) {

                    AppLog.debug("ChkSubscriptionREs", new Gson().toJson(response.body()));

                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    if (response.isSuccessful()) {

                        if (response.body().getResult() == 1) {

                            // Result 1 stores sub_status even for values other than 0, 1 and 2.
                            // Those values leave the views untouched.
                            preference.edit().putInt("SUB_STATUS", response.body().getSub_status()).apply();
                            if (response.body().getSub_status() == 0
                                    || response.body().getSub_status() == 2) {
                                subscribeButton.setVisibility(View.VISIBLE);
                                stopSubscriptionButton.setVisibility(View.GONE);
                                expireDateText.setVisibility(View.GONE);
                                subStatusText.setText(response.body().getMessage());
                            } else {
                                if (response.body().getSub_status() == 1) {
                                    stopSubscriptionButton.setVisibility(View.VISIBLE);
                                    subscribeButton.setVisibility(View.GONE);
                                    expireDateText.setVisibility(View.VISIBLE);
                                    // The response's expiry date fills the expire_date format
                                    // string from resources.
                                    expireDateText.setText(context.getResources().getString(R.string.expire_date, response.body().getExpireDate()));

                                    subStatusText.setText(response.body().getMessage());
                                }
                            }
                        } else if (response.body().getResult() == 2) {

                            subscribeButton.setVisibility(View.VISIBLE);
                            stopSubscriptionButton.setVisibility(View.GONE);
                            expireDateText.setVisibility(View.GONE);
                            subStatusText.setText(response.body().getSub_message());

                        }

                    }
                }

                @Override
                public void onFailure(Call<ResponseCheckSubscription> call, Throwable t) {

                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    Toast.makeText(context, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }


    /**
     * Copies each received Episode into a fresh one holding only the listed fields, marks it
     * bought and not downloaded, and saves it. It then closes the progress dialog opened by the
     * restore confirmation.
     */
    private void saveBoughtEpisodes(ArrayList<Episode> episodeList) {
        AppLog.debug("episodes", episodeList.toString());
        EpisodeDao episodeDao = new EpisodeDao(app.getDataManager());

        for (Episode episode : episodeList) {

            Episode savableEpisode = new Episode();
            savableEpisode.setIdx(episode.getIdx());
            savableEpisode.setActive(episode.getActive());
            savableEpisode.setRate_count(episode.getRate_count());
            savableEpisode.setRating(episode.getRating());
            savableEpisode.setCreated_at(episode.getCreated_at());
            savableEpisode.setFile_url(episode.getFile_url());
            savableEpisode.setPublisher_id(episode.getPublisher_id());
            savableEpisode.setImage(episode.getImage());
            savableEpisode.setThumb(episode.getThumb());
            savableEpisode.setPrice(episode.getPrice());
            savableEpisode.setSummary(episode.getSummary());
            savableEpisode.setAuthor(episode.getAuthor());
            savableEpisode.setSeries_thumbnail(episode.getSeries_thumbnail());
            savableEpisode.setSeries_photo(episode.getSeries_photo());
            savableEpisode.setSeries_description(episode.getSeries_description());
            savableEpisode.setSeries_title(episode.getSeries_title());
            savableEpisode.setSeries_id(episode.getSeries_id());
            savableEpisode.setTitle(episode.getTitle());
            savableEpisode.setEpisode_uniq_idx(episode.getEpisode_uniq_idx());
            savableEpisode.setPrefix_code(episode.getPrefix_code());
            savableEpisode.setDownloaded(0);
            savableEpisode.setBought(true);

            // screenSizeKey picks which file size is kept. "l", "m" or "s" select the matching
            // size, a missing key counts as "m", and any other stored value leaves the size empty.
            // For example, with "s" stored, getFile_size_s() is saved.
            String screen_size = preference.getString(AppConstants.screenSizeKey, "m");
            switch (screen_size) {
                case "l":
                    savableEpisode.setFile_size(episode.getFile_size_l());
                    break;
                case "m":
                    savableEpisode.setFile_size(episode.getFile_size_m());
                    break;
                case "s":
                    savableEpisode.setFile_size(episode.getFile_size_s());
                    break;
                default:
                    savableEpisode.setFile_size("");
            }

            // Episodes are saved one at a time through the same DAO, in list order, including any
            // repeats the server sent.
            episodeDao.save(savableEpisode);

        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
