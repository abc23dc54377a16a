/*
 * Lets a user sign in with Facebook, then with the app's own server, and sends them on to the next
 * screen. The Facebook login result comes back through onActivityResult to the callback that
 * onResume registers. That callback fetches the Graph profile, and saveFacebookProfile writes it
 * to the shared preferences file. Writing FACEBOOK_DATA_SAVED fires prefsChangeListener, which
 * starts loginWithFacebookServer only when fbDataReady and hasAccessToken are both true. A
 * successful server reply stores the account and calls openNextScreen, while a rejected one logs
 * out of Facebook and clears the stored data.
 */
package com.bit.yotepya.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bit.yotepya.Main;
import com.bit.yotepya.R;
import com.bit.yotepya.YotePyaApplication;
import com.bit.yotepya.gmodel.ResponseFbLogin;
import com.bit.yotepya.objects.FacebookLoginInfoObj;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.widget.LoginButton;

import logging.AppLog;

import java.util.Arrays;

import network.ApiClient;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import org.json.JSONObject;

import app.config.AppConstants;
import app.config.AppUtils;
import app.config.LoginTypes;
import app.config.NetworkUtils;
import app.config.ScreenSizeSetting;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChooseLoginActivity extends Activity
		implements View.OnClickListener {
	private CallbackManager callbackManager;
	private AccessTokenTracker accessTokenTracker;
	/**
	 * Turns true only in saveFacebookProfile and is never reset here. Until a Graph profile has
	 * been handled on this instance, the preference listener starts no server login, whatever
	 * other code writes to FACEBOOK_DATA_SAVED.
	 */
	private boolean fbDataReady = false;
	/**
	 * Set only by the access token tracker, which tracks from its creation in onCreate, so it turns
	 * true when a Facebook login sets its token.
	 */
	private boolean hasAccessToken = false;
	private int fromScreen = 0;
	/**
	 * Created on the first server login and reused by later ones; onDestroy dismisses it if it is
	 * still showing.
	 */
	private ProgressDialog progressDialog;
	/**
	 * The "yotepya" file holds the Facebook profile, account and login state that the methods here
	 * hand to one another.
	 */
	private SharedPreferences prefs;
	private int pendingCount = 0;
	private boolean pendingFlag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		callbackManager = CallbackManager.Factory.create();
		setContentView(R.layout.choose_login_activity_layout);
		// from_screen picks where a successful login leads. 1 and 2 go to Main, 3 finishes back to
		// the caller, 5 returns a result, and any other value, including the
		// default 0, goes to Main.
		fromScreen = getIntent().getIntExtra("from_screen", 0);
		prefs = getSharedPreferences("yotepya", Context.MODE_PRIVATE);
		setupViews();
		prefs.registerOnSharedPreferenceChangeListener(prefsChangeListener);
		// A null current token, as after LoginManager.logOut in logoutIfSessionActive, clears
		// hasAccessToken and wipes the stored login data through clearFacebookData.
		accessTokenTracker = new AccessTokenTracker() {
			@Override
			protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken,
																				AccessToken currentAccessToken) {
				if (currentAccessToken == null) {
					hasAccessToken = false;
					clearFacebookData();
				} else {
					hasAccessToken = true;
				}
			}
		};
	}

	/**
	 * Held in a field because SharedPreferences keeps its listeners only weakly, so a listener
	 * referenced nowhere else could be collected and stop firing. Registering the same instance
	 * again in onResume adds no second entry.
	 */
	public SharedPreferences.OnSharedPreferenceChangeListener prefsChangeListener =
			new SharedPreferences.OnSharedPreferenceChangeListener() {

				@Override
				public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
					// Fires on every change of this key, including the false written on clear or an
					// empty profile. The id and name checks below keep those writes from starting
					// a login.
					if ("FACEBOOK_DATA_SAVED".equalsIgnoreCase(key)) {

						String fbId = getPrefs(ChooseLoginActivity.this).getString("FACEBOOK_ID", "");
						String fbName = getPrefs(ChooseLoginActivity.this).getString("DISPLAY_NAME", "");
						getPrefs(ChooseLoginActivity.this).getString("FACEBOOK_EMAIL", "");

						if (!fbId.equalsIgnoreCase("") && !fbName.equalsIgnoreCase("")) {
							// Both flags have to be true. If the tracker has not reported a token
							// yet, this save triggers nothing, and the login waits for the next
							// change of FACEBOOK_DATA_SAVED.
							if (hasAccessTokenOf(ChooseLoginActivity.this) && isFbDataReady(ChooseLoginActivity.this)) {
								try {

									AppLog.log("FacebookLogin", fbId + "");
									loginWithFacebookServer();

								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
				}
			};

	public void gotoPhoneLogin(View v) {
		startActivity(new Intent(ChooseLoginActivity.this, PhoneLoginActivity.class));
	}

	/**
	 * Each key goes through its own apply, so listeners hear each change in turn. FACEBOOK_ID and
	 * DISPLAY_NAME are emptied before FACEBOOK_DATA_SAVED turns false, and that order keeps the
	 * false from starting a login. Resetting LOGIN_COMPLETED stops openMainIfLoggedIn from
	 * skipping this screen.
	 */
	public void clearFacebookData() {
		prefs.edit().putString("FACEBOOK_ID", "").apply();
		prefs.edit().putString("DISPLAY_NAME", "").apply();
		prefs.edit().putString("FACEBOOK_EMAIL", "").apply();
		prefs.edit().putBoolean("FACEBOOK_DATA_SAVED", false).apply();
		prefs.edit().putBoolean("LOGIN_COMPLETED", false).apply();
		prefs.edit().putInt("LOGIN_IN_TYPE", 0).apply();
		prefs.edit().putString("WUNZINN_ACC_EMAIL", "").apply();
		prefs.edit().putString("WUNZINN_ACC_PHONE", "").apply();
		prefs.edit().putString("WUNZINN_ACC_CITY", "").apply();
		prefs.edit().putString("WUNZINN_ACC_TOWNSHIP", "").apply();
		prefs.edit().putInt("PHONE_NO_VERIFIED", 0).apply();
		prefs.edit().putInt("CARRIER_TYPE", 0).apply();
		prefs.edit().putString("VERIFIED_NUMBER", "").apply();
		prefs.edit().putString("FACEBOOK_BIRTHDAY", "").apply();
		prefs.edit().putString("MCONNECT_ID", "").apply();
		prefs.edit().putString("REFER_CODE", "").apply();
	}

	/**
	 * Each Graph field is read in its own try, so a missing one, such as email when the user
	 * withheld it, stays "" without losing the rest. Location and age take the nested name and min
	 * values.
	 */
	public void saveFacebookProfile(JSONObject object) {
		if (object != null) {
			AppLog.log("fbObject", object.toString());
			String facebook_id = "";
			String facebook_name = "";
			String facebook_email = "";
			String facebook_gender = "";
			String facebook_birthday = "";
			String facebook_location = "";
			String facebook_age = "";
			try {
				facebook_id = object.getString("id");
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				facebook_name = object.getString("name");
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				facebook_email = object.getString("email");
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				facebook_gender = object.getString("gender");
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				facebook_birthday = object.getString("birthday");
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				JSONObject loc_obj = object.getJSONObject("location");
				facebook_location = loc_obj.getString("name");
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				JSONObject age_obj = object.getJSONObject("age_range");
				facebook_age = age_obj.getString("min");
			} catch (Exception e) {
				e.printStackTrace();
			}


			// A flag left true by an earlier failed attempt would not change below, and an unchanged
			// value notifies no listener, so it is cleared first, while fbDataReady still holds
			// the listener back on a fresh screen.
			prefs.edit().putBoolean("FACEBOOK_DATA_SAVED", false).apply();
			fbDataReady = true;
			SharedPreferences.Editor e = prefs.edit();
			e.putString("FACEBOOK_ID", facebook_id + "");
			e.putString("DISPLAY_NAME", facebook_name + "");

			try {
				e.putString("FACEBOOK_EMAIL", facebook_email + "");

			} catch (Exception ex) {
				ex.printStackTrace();
			}

			try {
				e.putString("FACEBOOK_BIRTHDAY", facebook_birthday + "");

			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				e.putString("FACEBOOK_GENDER", facebook_gender + "");
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			try {
				e.putString("FACEBOOK_LOCATION", facebook_location + "");
			} catch (Exception ex) {
				ex.printStackTrace();
			}


			try {
				e.putString("FACEBOOK_AGE", facebook_age + "");
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			// Written in the same editor as the id and name, so when the listener sees this key
			// change, both are already readable.
			e.putBoolean("FACEBOOK_DATA_SAVED", true);
			e.apply();
		} else {
			// A null profile, such as a Graph request that returned no object, stores empty
			// values. The listener then sees an empty id and name and starts no login, so the user
			// stays on this screen.
			fbDataReady = true;
			SharedPreferences.Editor e = prefs.edit();
			e.putString("FACEBOOK_ID", "");
			e.putString("DISPLAY_NAME", "");
			e.putString("FACEBOOK_EMAIL", "");
			e.putString("FACEBOOK_GENDER", "");
			e.putString("FACEBOOK_LOCATION", "");
			e.putString("FACEBOOK_AGE", "");
			e.putBoolean("FACEBOOK_DATA_SAVED", false);
			e.apply();
		}

		// The stored values are read back only for logging.
		String fb_id = prefs.getString("FACEBOOK_ID", "");
		String fb_email = prefs.getString("FACEBOOK_EMAIL", "");
		String fb_gender = prefs.getString("FACEBOOK_GENDER", "");
		String fb_birthday = prefs.getString("FACEBOOK_BIRTHDAY", "");
		String fb_name = prefs.getString("DISPLAY_NAME", "");

		AppLog.log("fb_id", fb_id);
		AppLog.log("fb_email", fb_email);
		AppLog.log("fb_gender", fb_gender);
		AppLog.log("fb_birthday", fb_birthday);
		AppLog.log("fb_display_name", fb_name);

	}

	/**
	 * Runs at the end of every onResume, so returning here after LOGIN_COMPLETED was set elsewhere
	 * leaves at once. It chooses the destination like openNextScreen, except that any fromScreen
	 * other than 3, including 5, opens Main and no result is returned.
	 */
	public void openMainIfLoggedIn() {

		if (prefs.getBoolean("LOGIN_COMPLETED", false)) {
			if (fromScreen == 3) {
				ChooseLoginActivity.this.finish();
				if (prefs.getInt("PHONE_NO_VERIFIED", 0) == 0) {
					Intent intent = new Intent(getApplicationContext(),
							VerificationActivity.class);
					intent.putExtra("from", "Login");
					intent.putExtra("OPEN_VERIFY_DIALOG_FROM_SPLASH", prefs.getInt("PHONE_NO_VERIFIED", 0));
					startActivity(intent);
					finish();
				}
			} else {
				Intent intent = new Intent(getApplicationContext(), Main.class);
				intent.putExtra("OPEN_VERIFY_DIALOG_FROM_SPLASH", prefs.getInt("PHONE_NO_VERIFIED", 0));
				startActivity(intent);
				finish();

			}
		}

	}


	/**
	 * Builds the request body from the profile saved by saveFacebookProfile plus device, carrier
	 * and FCM details. It posts the body to the URL stored under fb_login_link, or to the built-in
	 * address when none is stored. The call runs asynchronously, and Retrofit delivers both
	 * callbacks on the main thread, where the dialog shown here is dismissed.
	 */
	public void loginWithFacebookServer() {

		String fbLoginUrl =
				prefs.getString("fb_login_link", "https://api.example/wz_comics/api_v3_yp/fb_login");

		AppLog.log("fbLogin Url", "" + fbLoginUrl);
		AppLog.log("fbId", prefs.getString("FACEBOOK_ID", ""));
		AppLog.log("name", prefs.getString("DISPLAY_NAME", ""));
		AppLog.log("fb_mail", prefs.getString("FACEBOOK_EMAIL", ""));
		FacebookLoginInfoObj fbObj = new FacebookLoginInfoObj();

		fbObj.setFacebook_id(prefs.getString("FACEBOOK_ID", ""));
		fbObj.setDisplay_name(prefs.getString("DISPLAY_NAME", ""));
		fbObj.setFacebook_email(prefs.getString("FACEBOOK_EMAIL", ""));
		fbObj.setFacebook_gender(prefs.getString("FACEBOOK_GENDER", ""));
		fbObj.setUdid(AppUtils.getUdid(getApplicationContext()));
		fbObj.setDevice_brand(ScreenSizeSetting.getDeviceInfo(ScreenSizeSetting.INFO_MANUFACTURER));
		fbObj.setDevice_model(ScreenSizeSetting.getDeviceInfo(ScreenSizeSetting.INFO_MODEL));
		fbObj.setDevice_sdk(ScreenSizeSetting.getDeviceInfo(ScreenSizeSetting.INFO_SDK_VERSION));
		fbObj.setPlatform(2);
		fbObj.setDevice_name("");
		fbObj.setVersion(AppUtils.getVersionCode(getApplicationContext()));
		fbObj.setBirthday(prefs.getString("FACEBOOK_BIRTHDAY", ""));
		fbObj.setCampaign_id("playstore");
		fbObj.setOperator_name(AppUtils.getOperatorName(getApplicationContext()));
		fbObj.setMcc(AppUtils.getMcc(getApplicationContext()));
		fbObj.setMnc(AppUtils.getMnc(getApplicationContext()));
		fbObj.setLocation(prefs.getString("FACEBOOK_LOCATION", ""));
		fbObj.setAge_range(prefs.getString("FACEBOOK_AGE", ""));
		fbObj.setClient_request_ip(AppUtils.getClientRequestIp(true));
		fbObj.setComic_page_id(9);
		fbObj.setFcm_token(prefs.getString("FCM_TOKEN", ""));

		// The dialog is built once and shown again on later attempts with the same message.
		if (progressDialog != null) {
			progressDialog.show();
		} else {
			progressDialog = new ProgressDialog(ChooseLoginActivity.this);
			progressDialog.setMessage("Authorizing to server!");
			progressDialog.show();
		}


		ApiClient.getService(this).fbLogin(fbLoginUrl, fbObj)
				.enqueue(new Callback<ResponseFbLogin>() {
					@Override
					public void onResponse(Call<ResponseFbLogin> call, Response<ResponseFbLogin> response) {

						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}

						// Only an HTTP success reaches the result check. Any other status shows a
						// toast and keeps the Facebook session and stored profile.
						if (response.isSuccessful()) {

							try {
								int responseCode = response.body().getResult();

								// Only a result of 1 is handled as an accepted login; every other
								// value takes the rejection branch.
								if (responseCode == 1) {
									SharedPreferences.Editor e = getPrefs(ChooseLoginActivity.this).edit();
									e.putString("WUNZINN_ACC_EMAIL", response.body().getEmail());
									e.putString("WUNZINN_ACC_PHONE", response.body().getPhone_no());
									e.putString("WUNZINN_ACC_CITY", response.body().getCity());
									e.putString("WUNZINN_ACC_TOWNSHIP", response.body().getTownship());
									e.putInt("PHONE_NO_VERIFIED", response.body().getVerify_status());
									try {
										// CARRIER_TYPE is written only for a numeric operator, so
										// "3" stores 3, while "" or a non-numeric value leaves the
										// earlier stored value.
										if (!response.body().getOperator().equals("")) {
											e.putInt("CARRIER_TYPE", Integer.parseInt(response.body().getOperator()));
										}
									} catch (NumberFormatException e1) {
										e1.printStackTrace();
									}
									e.putString("VERIFIED_NUMBER", response.body().getPhone_number());
									e.putBoolean("LOGIN_COMPLETED", true);
									e.putInt("LOGIN_IN_TYPE", LoginTypes.FACEBOOK);
									if (response.body().getLinked() == 1) {
										e.putBoolean("LINKED", true);
									} else {
										e.putBoolean("LINKED", false);
									}
									e.putString("REFER_CODE", response.body().getRefer_code());

									e.putString("PROFILE_DOB", response.body().getUpd_dob());
									e.putString("PROFILE_GENDER", response.body().getUpd_gender());
									e.putString("PROFILE_JOB", response.body().getUpd_job());

									// The profile counts as complete (flag 1) only when date of
									// birth, gender and job are all non-empty, so one empty field
									// gives 0. If one of them is null, the exception comes before
									// e.apply, none of these account values are saved, and the
									// outer catch logs out instead.
									if (!response.body().getUpd_dob().equalsIgnoreCase("") &&
											!response.body().getUpd_gender().equalsIgnoreCase("") &&
											!response.body().getUpd_job().equalsIgnoreCase("")) {
										e.putInt(AppConstants.isProfileUpdateKey, 1);
									} else {
										e.putInt(AppConstants.isProfileUpdateKey, 0);
									}
									e.apply();

									boolean isNewUser = false;
									try {
										// If reading new_user throws NullPointerException, the
										// user is handled as existing and Main opens without
										// ACTION_SHOW_SERIES.
										isNewUser = response.body().getNew_user() == 1;
									} catch (NullPointerException exception) {
										exception.printStackTrace();
									}

									openNextScreen(isNewUser);
								} else {
									// On rejection the server's message is shown and the Facebook
									// session ends, which also clears the stored profile and login
									// state.
									Toast.makeText(getApplicationContext(), response.body().getMessage(), Toast.LENGTH_LONG).show();
									logoutIfSessionActive(getApplicationContext());
									getPrefs(ChooseLoginActivity.this).edit().putBoolean("LINKED", false).apply();
									getPrefs(ChooseLoginActivity.this).edit().putInt(AppConstants.isProfileUpdateKey, 0).apply();
								}
							} catch (NullPointerException n) {
								logoutIfSessionActive(getApplicationContext());
								getPrefs(ChooseLoginActivity.this).edit().putBoolean("LINKED", false).apply();
							} catch (NumberFormatException exception) {
								exception.printStackTrace();
							}

						} else {
							Toast.makeText(ChooseLoginActivity.this, "Can't Login, please try again", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(Call<ResponseFbLogin> call, Throwable t) {
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						Log.e("error", t.toString() + "");
						Toast.makeText(ChooseLoginActivity.this, "Can't connect to server, please try again in a few minutes", Toast.LENGTH_SHORT).show();
					}
				});
		AppLog.log("Campaign Feature URL WZFL: ", "" + fbLoginUrl);

	}

	/**
	 * Acts only while a Facebook token exists. logOut clears the token, which the tracker from
	 * onCreate also reports, so clearFacebookData may run twice; the second run writes the same
	 * empty values.
	 */
	public void logoutIfSessionActive(Context context) {
		if (AccessToken.getCurrentAccessToken() != null) {
			LoginManager.getInstance().logOut();
			clearFacebookData();
		}
	}

	/**
	 * Called only after the server accepts a login. On every path that opens Main, a new user also
	 * gets the ACTION_SHOW_SERIES action. Screen 5 hands the caller's own position and episode
	 * extras back with RESULT_OK.
	 */
	public void openNextScreen(Boolean isNewUser) {
		AppLog.log("from_screen", "" + fromScreen);
		if (fromScreen == 1 || fromScreen == 2) {
			Intent intent = new Intent(getApplicationContext(), Main.class);
			intent.putExtra("OPEN_VERIFY_DIALOG_FROM_SPLASH", prefs.getInt("PHONE_NO_VERIFIED", 0));
			if (isNewUser) {
				intent.setAction("ACTION_SHOW_SERIES");
			}
			startActivity(intent);
			finish();
			AppLog.log("Facebook", "go splash screen");
		} else if (fromScreen == 3) {
			ChooseLoginActivity.this.finish();
			if (prefs.getInt("PHONE_NO_VERIFIED", 0) == 0) {
				Intent intent = new Intent(getApplicationContext(),
						VerificationActivity.class);
				intent.putExtra("from", "Login");
				intent.putExtra("OPEN_VERIFY_DIALOG_FROM_SPLASH", prefs.getInt("PHONE_NO_VERIFIED", 0));
				startActivity(intent);
			}
			AppLog.log("Facebook", "go account screen");
		} else if (fromScreen == 5) {
			// getCallingActivity is null when screen 5 was opened with startActivity rather than
			// for a result. In that case nothing happens and this screen stays open.
			if (getCallingActivity() != null) {
				Intent returnIntent = new Intent();
				returnIntent.putExtra("position", getIntent().getIntExtra("position", 0));
				returnIntent.putExtra("episode", getIntent().getSerializableExtra("episode"));
				setResult(Activity.RESULT_OK, returnIntent);
				finish();
			}
		} else {
			Intent intent = new Intent(getApplicationContext(), Main.class);
			intent.putExtra("OPEN_VERIFY_DIALOG_FROM_SPLASH", prefs.getInt("PHONE_NO_VERIFIED", 0));
			if (isNewUser) {
				intent.setAction("ACTION_SHOW_SERIES");
			}
			startActivity(intent);
			finish();

		}
	}

	/**
	 * The permission list includes email, which the Graph request in onResume needs to get that
	 * field. The skip button is hidden but still gets this listener. A message extra, when
	 * present, replaces the layout's text.
	 */
	public void setupViews() {
		TextView textView = findViewById(R.id.txt_message);
		LoginButton loginButton = findViewById(R.id.fb_login_button);
		loginButton.setPermissions(Arrays.asList("public_profile", "email"));
		if (prefs.getBoolean("isUnicode", true)) {
			textView.setTypeface(AppUtils.getTypeface(getApplicationContext()));
		}

		TextView skipButton = findViewById(R.id.skip_btn_tv);
		skipButton.setVisibility(View.GONE);
		skipButton.setOnClickListener(this);
		String messageString = getIntent().getStringExtra("message");
		if (messageString != null) {
			textView.setText(messageString);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View view) {
		// Offline, skipping always opens Main. Online, it does so only when skipDialogOnOffKey is
		// not 1; a value of 1 leaves the click without effect.
		if (view.getId() == R.id.skip_btn_tv) {
			if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
				if (prefs.getInt(AppConstants.skipDialogOnOffKey, 0) == 1) {

				} else {
					startActivity(new Intent(getApplicationContext(), Main.class));
					finish();
				}
			} else {
				startActivity(new Intent(getApplicationContext(), Main.class));
				finish();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		prefs.unregisterOnSharedPreferenceChangeListener(prefsChangeListener);
		// Dismissed so the dialog's window does not outlive the activity.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (accessTokenTracker.isTracking()) {
			accessTokenTracker.stopTracking();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Unregistered while paused, so profile saves that land in the background start no server
		// login until onResume registers the listener again.
		prefs.unregisterOnSharedPreferenceChangeListener(prefsChangeListener);
	}

	@Override
	public void onResume() {
		super.onResume();

		//Send analytics event
		Bundle bundle = new Bundle();
		bundle.putString("view_screen", "Login");
		YotePyaApplication.analytics.logEvent("view_screen", bundle);

		// Registered on every resume against the callbackManager made in onCreate. On success it
		// asks the Graph API for the listed fields, and the reply goes to saveFacebookProfile,
		// which sets off the server login through the preference listener. Cancel and error are
		// only logged.
		LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
			@Override
			public void onSuccess(LoginResult loginResult) {
				AppLog.log("On", "Success");
				GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(),
						new GraphRequest.GraphJSONObjectCallback() {

							@Override
							public void onCompleted(JSONObject object, GraphResponse response) {
								try {
									// Both log lines share one try, so a null object or response
									// skips the logging, and saveFacebookProfile still runs, with
									// null in the first case.
									AppLog.log("FB return", object.toString() + "");
									AppLog.log("FB response", response.getJSONObject().toString() + "");
								} catch (Exception e) {
									e.printStackTrace();
								}

								saveFacebookProfile(object);
							}
						});
				Bundle parameters = new Bundle();
				parameters.putString("fields", "id,name,email,gender,birthday,location,age_range");
				request.setParameters(parameters);
				request.executeAsync();

				// The tracker has tracked since its creation in onCreate, so it reports the token this
				// login set; this call only restarts a stopped tracker.
				getAccessTokenTracker(ChooseLoginActivity.this).startTracking();
			}

			@Override
			public void onCancel() {
				AppLog.log("on", "Canceled");
			}

			@Override
			public void onError(FacebookException exception) {
				AppLog.log("Exception", "" + exception.toString());
			}
		});

		prefs.registerOnSharedPreferenceChangeListener(prefsChangeListener);
		// Runs after the listener is registered again, so an already completed login leaves this
		// screen on resume.
		openMainIfLoggedIn();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * These static accessors read and write this instance's private state; the preference listener
	 * and login callback above call several of them.
	 */
	static AccessTokenTracker getAccessTokenTracker(ChooseLoginActivity login) {
		return login.accessTokenTracker;
	}

	static boolean isFbDataReady(ChooseLoginActivity login) {
		return login.fbDataReady;
	}

	static ProgressDialog getProgressDialog(ChooseLoginActivity current) {
		return current.progressDialog;
	}

	static SharedPreferences getPrefs(ChooseLoginActivity current) {
		return current.prefs;
	}

	static boolean hasAccessTokenOf(ChooseLoginActivity login) {
		return login.hasAccessToken;
	}

	static void setHasAccessToken(ChooseLoginActivity login, boolean hasToken) {
		login.hasAccessToken = hasToken;
	}
}
