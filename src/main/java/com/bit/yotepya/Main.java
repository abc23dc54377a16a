package com.bit.yotepya;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.NavigationUI;

import com.bit.yotepya.activities.PhoneLoginActivity;
import com.bit.yotepya.activities.VerificationActivity;
import com.bit.yotepya.fragments.RentFragment;
import com.bit.yotepya.gmodel.ResponseNewVersionCheck;
import com.bit.yotepya.objects.ScreenLogObj;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.config.AppUtils;
import app.config.LoginTypes;
import app.jalroro.JalroRoController;
import delegates.PageChangeDelegate;
import network.ApiClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The app's main screen: a toolbar, the navigation host with the tabs, and the bottom navigation.
 */
public class Main extends AppCompatActivity implements PageChangeDelegate {

    /**
     * Set on start; the Sale and Rent tabs clear them after their first load.
     */
    public static boolean appStarted = false;
    public static boolean appReady = false;

    private NavController navController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // These are static flags, so every onCreate sets them again, including a recreation after
        // rotation.
        appStarted = true;
        appReady = true;

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        NavHostFragment navHost = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // activity_main must hold nav_host_fragment as a NavHostFragment, or this cast and call
        // fail.
        navController = navHost.getNavController();
        NavigationUI.setupWithNavController((BottomNavigationView) findViewById(R.id.bottom_navigation), navController);

        // Sent by the notification service to open the balance top-up.
        if ("ACTION_FILL_BALANCE".equals(getIntent().getAction()) || "ACTION_MPT_TOPUP".equals(getIntent().getAction())) {
            new JalroRoController(this).startBalanceCheck();
        }
        // Sent after a first login, a campaign claim or a push (with language_id): the series list.
        if ("ACTION_SHOW_SERIES".equals(getIntent().getAction()) || "ACTION_SERIES_LANGUAGE".equals(getIntent().getAction())) {
            // The intent extras become the destination's arguments.
            navController.navigate(R.id.nav_all_sale_series, getIntent().getExtras());
        }
    }

    public void showAboutDialog() {
        // Shows the integer version code, not a version name.
        new AlertDialog.Builder(this).setTitle(R.string.app_name)
                .setMessage("Version " + AppUtils.getVersionCode(this)).setPositiveButton("OK", null).show();
    }

    /**
     * Asks the server for the newest version and offers its download when it is newer. The
     * installed version and the answer are kept in the prefs Splash clears after an update.
     */
    public void checkNewVersion() {
        SharedPreferences prefs = getSharedPreferences("yotepya", MODE_PRIVATE);
        int installed = AppUtils.getVersionCode(this);
        ScreenLogObj log = new ScreenLogObj(2, installed, AppUtils.getUdid(this), AppUtils.getClientRequestIp(true),
                prefs.getString("FACEBOOK_ID", ""), "");
        String url = prefs.getString("check_version_link", "https://api.comicapp.example/api/v1/checkversion");
        ApiClient.getService(this).checkNewVersion(url, log).enqueue(new Callback<ResponseNewVersionCheck>() {
            @Override
            public void onResponse(Call<ResponseNewVersionCheck> call, Response<ResponseNewVersionCheck> response) {
                if (!response.isSuccessful()) {
                    // Non-2xx answers reuse the failure toast. onFailure ignores the throwable, so
                    // passing null works here.
                    onFailure(call, null);
                    return;
                }
                ResponseNewVersionCheck latest = response.body();
                // Compares integer version codes. A server version 42 against installed 41 offers
                // the update, while 41 or lower does not.
                boolean newer = latest.getVersion() > installed;
                String message = newer ? "Version " + latest.getVersion_name() + " is available." : "You have the latest version.";
                // force_update_status is 1 when newer and 0 otherwise, and is stored with the
                // message shown.
                prefs.edit().putInt("version", installed).putInt("force_update_status", newer ? 1 : 0)
                        .putString("force_update_message", message).apply();
                AlertDialog.Builder dialog = new AlertDialog.Builder(Main.this).setMessage(message).setNegativeButton("OK", null);
                if (newer) {
                    // The button opens the server's download link in whatever app handles it.
                    dialog.setPositiveButton("Update", (d, which) ->
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(latest.getDownload_link()))));
                }
                dialog.show();
            }

            @Override
            public void onFailure(Call<ResponseNewVersionCheck> call, Throwable t) {
                Toast.makeText(Main.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** Logs out as the Rent tab does and returns to the phone login. */
    public void confirmLogout() {
        new AlertDialog.Builder(this).setMessage("Are you sure to logout?").setNegativeButton("Cancel", null)
                .setPositiveButton("Ok", (dialog, id) -> {
                    SharedPreferences prefs = getSharedPreferences("yotepya", MODE_PRIVATE);
                    // PHONE shares the value 1, so phone logins also run the Facebook logout.
                    if (prefs.getInt("LOGIN_IN_TYPE", 0) == LoginTypes.FACEBOOK) {
                        VerificationActivity.logoutFacebook(this);
                    }
                    RentFragment.clearLoginPrefs(prefs);
                    // finish() drops this screen, so back from the login does not return here.
                    startActivity(new Intent(this, PhoneLoginActivity.class));
                    finish();
                }).show();
    }

    /** My account asks whether to stop the subscription and calls the server. */
    public void showUnsubscribeConfirm() {
        Bundle args = new Bundle();
        args.putBoolean("unsubscribe", true);
        // The unsubscribe flag travels as a navigation argument.
        navController.navigate(R.id.nav_my_account, args);
    }

    // 121: the top-up OTP screen the balance controller opened answers with the server's message.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 121 && resultCode == RESULT_OK) {
            // RESULT_OK is expected to carry data with a message extra.
            Toast.makeText(this, data.getStringExtra("message"), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPageChanged(int page, String from, String title) {
        // An empty title falls back to the current destination's label. The title itself must be
        // non-null.
        getSupportActionBar().setTitle(title.isEmpty() ? navController.getCurrentDestination().getLabel() : title);
    }
}
