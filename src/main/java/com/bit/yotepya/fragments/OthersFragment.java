/*
 * Builds the account and settings menu. It shows the signed-in user's details, sets the visibility
 * of the unsubscribe and logout rows and a promotion badge, and wires each row to a navigation
 * action, an activity or a dialog on the host. Everything shown comes from the "yotepya"
 * SharedPreferences, read when the activity is created, so values changed while the screen is open
 * appear only after it is rebuilt. onCreateView must run first, because it creates the binding,
 * context and preferences that the other methods rely on. The host must implement
 * PageChangeDelegate, and must be a Main for the about, version, logout and unsubscribe rows.
 */
package com.bit.yotepya.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;

import com.bit.yotepya.FillCodeActivity;
import com.bit.yotepya.Main;
import com.bit.yotepya.R;
import com.bit.yotepya.YotePyaApplication;
import com.bit.yotepya.activities.CampaignActivity;

import app.jalroro.JalroRoController;
import app.config.AppUtils;
import app.config.LoginTypes;
import app.config.ViewModes;
import databinding.FragmentOthersBinding;
import delegates.PageChangeDelegate;
import app.series.SeriesListViewModel;

import java.util.Calendar;

public class OthersFragment extends Fragment {

  private SeriesListViewModel viewModel;

  /**
   * Set in onCreateView; every display decision in this class reads it.
   */
  private SharedPreferences preferences;
  private Context context;
  private PageChangeDelegate delegate;
  private FragmentOthersBinding binding;

  /**
   * isUnicode defaults to true, so the custom typeface is applied unless the flag was stored as
   * false; in that case the labels keep the layout's font.
   */
  private void applyUnicodeTypeface() {
    if (preferences.getBoolean("isUnicode", true)) {
      binding.checkVersionLabel.setTypeface(AppUtils.getTypeface(context));
      binding.fillBalanceLabel.setTypeface(AppUtils.getTypeface(context));
      binding.saleLabel.setTypeface(AppUtils.getTypeface(context));
      binding.rentLabel.setTypeface(AppUtils.getTypeface(context));
      binding.fillCodeLabel.setTypeface(AppUtils.getTypeface(context));
      binding.myAccountLabel.setTypeface(AppUtils.getTypeface(context));
      binding.aboutLabel.setTypeface(AppUtils.getTypeface(context));
      binding.campaignLabel.setTypeface(AppUtils.getTypeface(context));
      binding.logoutLabel.setTypeface(AppUtils.getTypeface(context));
      binding.unsubscribeLabel.setTypeface(AppUtils.getTypeface(context));
    }
  }

  @SuppressLint("SetTextI18n")
  private void updateLoginInfo() {
    // The login type picks which stored name and id are shown. A type that matches none of the
    // four branches leaves those views as the layout set them, but the member ID, phone and logout
    // rows below are still updated.
    if (preferences.getBoolean("LOGIN_COMPLETED", false)) {
      if (preferences.getInt("LOGIN_IN_TYPE", 0) == LoginTypes.FACEBOOK) {
        // A Facebook ID starting with 0000 gets no profile picture; the name row is hidden and the
        // guest phone number is shown in its place.
        if (!preferences.getString("FACEBOOK_ID", "").startsWith("0000")) {
          binding.profilePictureLayout.setVisibility(View.VISIBLE);
          binding.profilePicture.setProfileId(preferences.getString("FACEBOOK_ID", ""));
          binding.defaultProfileImage.setVisibility(View.GONE);
          binding.userNameText.setTextSize(12);
          binding.userNameText.setText(preferences.getString("DISPLAY_NAME", ""));
        } else {
          binding.userNameText.setVisibility(View.GONE);
          binding.phoneNumberText.setText(preferences.getString("GUEST_PHONE_NUMBER", ""));
        }
      } else if (preferences.getInt("LOGIN_IN_TYPE", 0) == LoginTypes.WUNZINN) {
        binding.defaultProfileImage.setVisibility(View.VISIBLE);
        binding.profilePictureLayout.setVisibility(View.GONE);
        binding.userNameText.setTextSize(12);
        binding.userNameText.setText(preferences.getString("WUNZINN_ACC_EMAIL", ""));
      } else if (preferences.getInt("LOGIN_IN_TYPE", 0) == LoginTypes.MCONNECT) {
        binding.defaultProfileImage.setVisibility(View.VISIBLE);
        binding.profilePictureLayout.setVisibility(View.GONE);
        binding.userNameText.setTextSize(12);
        binding.userNameText.setText(preferences.getString("MCONNECT_USERNAME", ""));
        binding.userIdText.setTextSize(12);
        binding.userIdText.setVisibility(View.VISIBLE);
        binding.userIdText.setText(preferences.getString("MCONNECT_ID", ""));
      } else if (preferences.getInt("LOGIN_IN_TYPE", 0) == LoginTypes.TCONNECT) {
        binding.defaultProfileImage.setVisibility(View.VISIBLE);
        binding.profilePictureLayout.setVisibility(View.GONE);
        binding.userNameText.setTextSize(12);
        binding.userNameText.setText(preferences.getString("TCONNECT_USERNAME", ""));
        binding.userIdText.setTextSize(12);
        binding.userIdText.setVisibility(View.VISIBLE);
        binding.userIdText.setText(preferences.getString("TCONNECT_ID", ""));
      }

      // Only a non-empty REFER_CODE shows the member ID row, as "Member ID : " followed by the
      // code.
      if (!preferences.getString("REFER_CODE", "").equalsIgnoreCase("")) {
        binding.memberIdText.setText("Member ID :" + " " + preferences.getString("REFER_CODE", ""));
        binding.memberIdText.setVisibility(View.VISIBLE);
      } else {
        binding.memberIdText.setVisibility(View.GONE);
      }
      // A verified number takes priority and overwrites any guest number set above.
      if (!preferences.getString("VERIFIED_NUMBER", "").equalsIgnoreCase("")) {
        binding.phoneNumberText.setText("Verified Number :" + " " + preferences.getString("VERIFIED_NUMBER", ""));
        binding.phoneNumberText.setVisibility(View.VISIBLE);

        binding.phoneNumberText.setTextSize(12);
      } else if (preferences.getString("GUEST_PHONE_NUMBER", "").isEmpty()) {
        // Hidden only without a guest phone number, which a guest's row shows instead.
        binding.phoneNumberText.setVisibility(View.GONE);
      }
      binding.logoutItem.setVisibility(View.VISIBLE);


    } else {
      // When signed out, the profile falls back to the default image, the name is cleared and the
      // id, member and logout rows are hidden. A stored guest number is still shown.
      binding.defaultProfileImage.setVisibility(View.VISIBLE);
      binding.profilePictureLayout.setVisibility(View.GONE);
      binding.userNameText.setText("");
      binding.userIdText.setVisibility(View.GONE);
      binding.memberIdText.setVisibility(View.GONE);
      binding.logoutItem.setVisibility(View.GONE);
      if (!preferences.getString("GUEST_PHONE_NUMBER", "").isEmpty()) {
        binding.phoneNumberText.setText(preferences.getString("GUEST_PHONE_NUMBER", ""));
      }
    }
  }

  /**
   * Static because it needs only the clicked view to find the NavController.
   */
  private static void navigateToMyAccount(View v) {
    Navigation.findNavController(v).navigate(OtherFragmentDirections.toMyAccount());
  }

  private void onFillBalanceClick(View v) {
    Bundle params = new Bundle();
    params.putString("view_screen", "Fill Balance Click");
    YotePyaApplication.analytics.logEvent("view_screen", params);

    // The balance check is handed to JalroRoController, given the host activity and the fixed
    // source string "Bottom Bar Navigation".
    JalroRoController controller = new JalroRoController(getActivity(), "Bottom Bar Navigation");
    controller.startBalanceCheck();
  }

  private void openFillCode(View v) {
    Intent intent = new Intent(getActivity(), FillCodeActivity.class)
      .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    startActivity(intent);
  }

  /**
   * The page argument carries "otherToSale" into the sale list's arguments, the same way
   * navigateToRent passes "otherToRent".
   */
  private static void navigateToSale(View v) {
    OtherFragmentDirections.OtherToAllSaleSeries2Action action
      = OtherFragmentDirections.toAllSaleSeries2();
    action.setPage("otherToSale");
    Navigation.findNavController(v).navigate(action);
  }

  private static void navigateToRent(View v) {
    OtherFragmentDirections.OtherToAllRentSeries2Action action
      = OtherFragmentDirections.toAllRentSeries2();
    action.setPage("otherToRent");
    Navigation.findNavController(v).navigate(action);
  }

  private void openCampaign(View v) {
    Intent intent = new Intent(context, CampaignActivity.class);
    startActivity(intent);
  }

  /**
   * Casts the host to Main, so this handler and the version, logout and unsubscribe handlers throw
   * ClassCastException under any other host activity.
   */
  private void onAboutClick(View v) {
    ((Main) getActivity()).showAboutDialog();
  }

  private void onCheckVersionClick(View v) {
    ((Main) getActivity()).checkNewVersion();
  }

  private void onLogoutClick(View v) {
    ((Main) getActivity()).confirmLogout();
  }

  private void onUnsubscribeClick(View v) {
    ((Main) getActivity()).showUnsubscribeConfirm();
  }

  /**
   * Called from onViewCreated, after onCreateView has set binding; each row's handler is a private
   * method of this class.
   */
  private void setClickListeners() {
    binding.myAccountItem.setOnClickListener(v -> navigateToMyAccount(v));
    binding.fillBalanceItem.setOnClickListener(v -> onFillBalanceClick(v));
    binding.fillCodeItem.setOnClickListener(v -> openFillCode(v));
    binding.saleItem.setOnClickListener(v -> navigateToSale(v));
    binding.rentItem.setOnClickListener(v -> navigateToRent(v));
    binding.campaignItem.setOnClickListener(v -> openCampaign(v));
    binding.aboutItem.setOnClickListener(v -> onAboutClick(v));
    binding.checkVersionItem.setOnClickListener(v -> onCheckVersionClick(v));
    binding.logoutItem.setOnClickListener(v -> onLogoutClick(v));
    binding.unsubscribeItem.setOnClickListener(v -> onUnsubscribeClick(v));
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    viewModel = new ViewModelProvider(this).get(SeriesListViewModel.class);

    // Both read the preferences and binding set in onCreateView, which the lifecycle runs before
    // this method.
    applyUnicodeTypeface();
    updateLoginInfo();

    // Carrier types STATE_FIVE, STATE_TWO and STATE_SIX always hide unsubscribe. Otherwise, under
    // STATE_ONE or when a guest phone number exists, the row shows only when SUB_STATUS is 1. In
    // any other case its visibility stays as the layout defines it.
    if (preferences.getInt("CARRIER_TYPE", 0) == ViewModes.STATE_FIVE
      || preferences.getInt("CARRIER_TYPE", 0) == ViewModes.STATE_TWO
      || preferences.getInt("CARRIER_TYPE", 0) == ViewModes.STATE_SIX) {
      binding.unsubscribeItem.setVisibility(View.GONE);
    } else if (preferences.getInt("CARRIER_TYPE", 0) == ViewModes.STATE_ONE ||
      !preferences.getString("GUEST_PHONE_NUMBER", "").isEmpty()) {
      if (preferences.getInt("SUB_STATUS", 0) == 1) {
        binding.unsubscribeItem.setVisibility(View.VISIBLE);
      } else {
        binding.unsubscribeItem.setVisibility(View.GONE);
      }
    }

    // With checkPromotion off, the badge always shows the zero image. When it is on, an unclaimed
    // day shakes the badge and shows the one image. claimedDate defaults to 0, which no
    // DAY_OF_YEAR equals because the count starts at 1, so a user with no stored claim sees the
    // unclaimed badge.
    if (preferences.getBoolean("checkPromotion", false)) {
      Calendar calendar = Calendar.getInstance();
      // DAY_OF_YEAR resets each January, so any day other than the claimed one is unclaimed, also
      // after a claim made late in the year before.
      int today = calendar.get(Calendar.DAY_OF_YEAR);
      int lastClaimedDate = preferences.getInt("claimedDate", 0);
      if (today != lastClaimedDate) {
        Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake);
        binding.promotionImage.startAnimation(shake);
        binding.promotionImage.setImageResource(R.drawable.one);
      } else {
        binding.promotionImage.setImageResource(R.drawable.zero);
      }
    } else {
      binding.promotionImage.setImageResource(R.drawable.zero);
    }

  }

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    // Fails at attach time, since onStart calls the delegate without a null check.
    if (context instanceof PageChangeDelegate) {
      delegate = (PageChangeDelegate) context;
    } else {
      throw new RuntimeException(context.toString() +
        " must implement PageChangeDelegate");
    }
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater,
                           @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    binding = FragmentOthersBinding.inflate(inflater, container, false);
    context = getActivity();
    // Opened here, before onActivityCreated needs it; getActivity() returns the host because
    // onCreateView runs after attach.
    preferences = context.getSharedPreferences("yotepya", Context.MODE_PRIVATE);
    return binding.getRoot();
  }

  @Override
  public void onStart() {
    super.onStart();
    // Reports page 2 on every start, so coming back to this screen announces it to the host again.
    delegate.onPageChanged(2, "", "");
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Listeners are set here, once onCreateView has returned the binding's root view.
    setClickListeners();
  }
}
