package com.bit.yotepya;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.jalroro.JalroRoController;
import delegates.PageChangeDelegate;

/**
 * The app's main screen: a toolbar, the navigation host with the tabs, and the bottom navigation.
 */
public class Main extends AppCompatActivity implements PageChangeDelegate {

    /**
     * Set on start; the Sale and Rent tabs clear them after their first load.
     */
    public static boolean appStarted = false;
    public static boolean appReady = false;

    private Toolbar toolbar;
    private NavController navController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        appStarted = true;
        appReady = true;

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        NavHostFragment navHost = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        navController = navHost.getNavController();
        NavigationUI.setupWithNavController((BottomNavigationView) findViewById(R.id.bottom_navigation), navController);

        // Sent by the notification service to open the balance top-up.
        if ("ACTION_FILL_BALANCE".equals(getIntent().getAction()) || "ACTION_MPT_TOPUP".equals(getIntent().getAction())) {
            new JalroRoController(this).startBalanceCheck();
        }
    }

    // 121: the top-up OTP screen the balance controller opened answers with the server's message.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 121 && resultCode == RESULT_OK) {
            Toast.makeText(this, data.getStringExtra("message"), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPageChanged(int page, String from, String title) {
        toolbar.setTitle(title.isEmpty() ? navController.getCurrentDestination().getLabel() : title);
    }
}
