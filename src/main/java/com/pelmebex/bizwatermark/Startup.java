/*
 * Collects watermark text on the first screen and forwards it to AddWaterMarkImage, while also
 * checking the device against a web service and setting up push registration. onCreate wires the
 * views, then starts CheckDeviceExistAPIAsync only when the network is up. Its result stores
 * device details in the session and calls requestToGCM, which either starts GCM registration or
 * runs a background server register or update. Static fields such as _CONTEXT and
 * MOBILE_DEVICE_UNIQUE_ID are set in onCreate before the async check starts, because the check and
 * the later steps read them.
 */
package com.pelmebex.bizwatermark;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmebex.bizwatermark.common.BizConstants;
import com.pelmebex.bizwatermark.common.General_Fnctns;
import com.pelmebex.bizwatermark.common.ServiceHandler;
import com.pelmebex.bizwatermark.common.SoftKeyboard;
import com.pelmebex.bizwatermark.common.UserSessionManager;
import com.pelmebex.bizwatermark.pushnotifctn.ServerUtilities;
import com.pelmebex.bizwatermark.pushnotifctn.WakeLocker;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class Startup extends Activity implements BizConstants {
	Button imgbtnNext, btnSkip;
	RelativeLayout rltvlyotRoot;
	EditText etWtrmrkText;
	TextView tvWtrmrkText;
	String userEntrgWtrmrkText;
	/**
	 * Static copy of the current activity; the async tasks and getDeviceCarrierDetails use it as
	 * their Context.
	 */
	static Context _CONTEXT;
	SoftKeyboard softKeyboard;
	/**
	 * Holds the server register or update task only while it runs; onPostExecute resets it to
	 * null, so onDestroy cancels only a task still in progress.
	 */
	AsyncTask<Void, Void, Void> mRegisterTask;
	static String MOBILE_DEVICE_UNIQUE_ID;
	/**
	 * EMAIL is static and is only appended to, so it keeps earlier addresses for the life of the
	 * process; the duplicate check in getDeviceCarrierDetails stops the same account being added
	 * twice.
	 */
	public static String EMAIL = "",
			DEVICE_TYPE = "", DEVICE_NAME = "", CARRIER_NAME = "",
			ANDROID_OS_VERSION = "", APP_VERSION = "",
			DEVICE_COUNTRY = "";
	UserSessionManager Session;
	Tracker trckrGAnlytcs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lo_startup);
		_CONTEXT = this;
		AdView advw = (AdView) findViewById(R.id.advw_startup);
		rltvlyotRoot = (RelativeLayout) findViewById(R.id.rltvlyot_startup_root);
		etWtrmrkText = (EditText) findViewById(R.id.et_startup_wtrmrk_text);
		tvWtrmrkText = (TextView) findViewById(R.id.tv_startup_wtrmrk_text_vldtn);
		imgbtnNext = (Button) findViewById(R.id.imgbtn_startup_next);
		btnSkip = (Button) findViewById(R.id.btn_startup_skip);
		Session = new UserSessionManager(this);
		// The text may come back from another screen through the intent; if the extra is absent,
		// setText receives null and the field starts empty.
		userEntrgWtrmrkText = getIntent().getStringExtra(
				USER_ENTERED_WATERMARK_TEXT);
		etWtrmrkText.setText(userEntrgWtrmrkText);
		// This ID must be set before the device check starts, because the background request posts
		// it.
		MOBILE_DEVICE_UNIQUE_ID = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID);
		// With no connection there is no device check, so getDeviceCarrierDetails and requestToGCM
		// are never reached in this session.
		if (General_Fnctns.isNetConnected(_CONTEXT)) {
			new CheckDeviceExistAPIAsync().execute();
		}
		GoogleAnalyticsApp application = (GoogleAnalyticsApp) getApplication();
		trckrGAnlytcs = application
				.getTracker(GoogleAnalyticsApp.TrackerName.APP_TRACKER);
		trckrGAnlytcs.setScreenName(SCREEN_STARTUP);
		trckrGAnlytcs.send(new HitBuilders.AppViewBuilder().build());
		// GOOGLE ADVERTISE INIT
		AdRequest adRequest = new AdRequest.Builder().build();
		advw.loadAd(adRequest);
		btnSkip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Skip sends the skip label string as the watermark text and does not call finish,
				// so this screen stays on the back stack.
				Intent intntSkip = new Intent(Startup.this,
						AddWaterMarkImage.class);
				intntSkip.putExtra(WATERMARK_TEXT, getResources().getString(
						R.string.skip_sml));
				startActivity(intntSkip);
			}
		});
		// VALIDATING THE EDITTEXT
		etWtrmrkText.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						// The trim check makes whitespace-only text count as empty, which shows
						// the validation message; any other text hides it.
						if (etWtrmrkText.getText().toString().trim().equals("")
								|| etWtrmrkText.getText().toString().length() == 0) {
							tvWtrmrkText.setVisibility(View.VISIBLE);
						} else {
							tvWtrmrkText.setVisibility(View.INVISIBLE);
						}
					}
				});

		// SET EDITOR ACTION LISTENER FOR KEYBOARD DONE-----
		etWtrmrkText
				.setOnEditorActionListener(new EditText.OnEditorActionListener() {

							@Override
							public boolean onEditorAction(TextView v,
									int actionid, KeyEvent event) {

								// Only the Done action is handled; an empty field shows the
								// validation message and keeps the user here. Returning false lets
								// the keyboard's default Done handling still run.
								if (actionid == EditorInfo.IME_ACTION_DONE) {
									if (etWtrmrkText.getText().toString().trim()
											.equals("")
											|| etWtrmrkText.getText().toString()
													.length() == 0) {
										tvWtrmrkText
												.setVisibility(View.VISIBLE);
									} else {
										// Unlike the Next button, this path sends only the trimmed
										// text and does not save it in the session.
										Intent intnt_bizwtrmrk = new Intent(
												_CONTEXT, AddWaterMarkImage.class);
										intnt_bizwtrmrk.putExtra(
												USER_ENTERED_WATERMARK_TEXT,
												etWtrmrkText.getText()
														.toString().trim());
										startActivity(intnt_bizwtrmrk);
										finish();
									}
								}
								return false;
							}
						});

		// SET ONCLICKLISEER FOR NEXT ICON/BUTTON-----
		imgbtnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				trckrGAnlytcs
						.send(new HitBuilders.EventBuilder(
								EVENT_FLOATING_ACTION_BUTTON_CLICK,
								ACTION_STARTUP_FABNEXT)
								.build());

				// The Next button applies the same empty check as the keyboard Done action. On
				// success it sends the trimmed text under USER_ENTERED_WATERMARK_TEXT and saves
				// the untrimmed text in the session and under WATERMARK_TEXT. For example, " Acme
				// " is sent as "Acme" and stored as " Acme ".
				if (etWtrmrkText.getText().toString().trim().equals("")
						|| etWtrmrkText.getText().toString().length() == 0) {
					tvWtrmrkText.setVisibility(View.VISIBLE);
				} else {
					Intent intnt_bizwtrmrk = new Intent(_CONTEXT,
							AddWaterMarkImage.class);
					intnt_bizwtrmrk.putExtra(USER_ENTERED_WATERMARK_TEXT,
							etWtrmrkText.getText().toString().trim());
					Session.setWaterMarkText(etWtrmrkText.getText().toString());
					intnt_bizwtrmrk.putExtra(WATERMARK_TEXT, etWtrmrkText
							.getText().toString());
					startActivity(intnt_bizwtrmrk);
					finish();
				}
			}
		});

		InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		softKeyboard = new SoftKeyboard(rltvlyotRoot, im);
		// Both keyboard callbacks are empty; the listener is kept registered only until onDestroy
		// unregisters it.
		softKeyboard.setSoftKeyboardCallback(new SoftKeyboard.SoftKeyboardChanged() {

			@Override
			public void onSoftKeyboardHide() {
			}

			@Override
			public void onSoftKeyboardShow() {
			}
		});
	}

	/**
	 * Fills the static device fields and copies each one into the session. The package lookup
	 * error is caught, so APP_VERSION stays empty if it fails.
	 */
	private void getDeviceCarrierDetails() {
		// GET ANDROID OS VERSION
		ANDROID_OS_VERSION = Build.VERSION.RELEASE;
		// GET DEVICE NAME
		DEVICE_NAME = Build.BRAND + Build.MODEL;
		// DEVICE TYPE [A means ANDROID]
		DEVICE_TYPE = "A";
		// GET APP VERSION
		APP_VERSION = "";
		try {
			PackageInfo pckg_info = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			APP_VERSION = pckg_info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// GET NETWORK COUNTRY AND CARRIER NAME
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		DEVICE_COUNTRY = tm.getNetworkCountryIso();
		CARRIER_NAME = tm.getNetworkOperatorName();
		// GET DEVICE ACCOUNT EMAILS
		Pattern emailPattern = Patterns.EMAIL_ADDRESS;
		Account[] accounts = AccountManager.get(_CONTEXT).getAccounts();
		// Only account names that match the email pattern are kept, stored as a comma-terminated
		// list. For example, with EMAIL "a," the search text ",a," contains ",a,", so account "a"
		// is skipped; account "b" gives EMAIL "a,b,".
		for (Account account : accounts) {
			if (emailPattern.matcher(account.name).matches()) {
				if (!("," + EMAIL).contains("," + account.name + ","))
					EMAIL += account.name + ",";
			}
		}
		if (_CONTEXT != null) {
			UserSessionManager Session = new UserSessionManager(_CONTEXT);
			Session.setMobileDeviceUniqueId(MOBILE_DEVICE_UNIQUE_ID);
			Session.setEmail(EMAIL);
			Session.setDeviceName(DEVICE_NAME);
			Session.setDeviceType(DEVICE_TYPE);
			Session.setCarrierName(CARRIER_NAME);
			Session.setAndroidOsVersion(ANDROID_OS_VERSION);
			Session.setAPPVersion(APP_VERSION);
			Session.setMobileCountry(DEVICE_COUNTRY);
		}
	}

	// ************************************************************
	// REQUEST TO GCM
	// ************************************************************
	private void requestToGCM() {
		Log.i(TAG, "request to GCM");
		GCMRegistrar.checkDevice(this);
		GCMRegistrar.checkManifest(this);
		registerReceiver(mHandleMessageReceiver, new IntentFilter(
				"com.androidhive.pushnotifications.DISPLAY_MESSAGE"));
		final String regId = GCMRegistrar.getRegistrationId(this);
		if (regId.equals("")) {
			GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
		} else {
			mRegisterTask = new AsyncTask<Void, Void, Void>() {

				@Override
				protected Void doInBackground(Void... params) {
					UserSessionManager user_session = new UserSessionManager(
							_CONTEXT);
					boolean isPushNotifyRegister = user_session
							.getIsPushNotifyRegister();
					// The flag read here is written by CheckDeviceExistAPIAsync just before this
					// method is called. False means a new server registration; true means updating
					// the stored ID.
					if (!isPushNotifyRegister) {
						ServerUtilities.register(_CONTEXT, regId);
						// NEW MOBILE SERVER REGISTER
					} else if (isPushNotifyRegister) {
						ServerUtilities.updateRegisterId(_CONTEXT, regId);
						// UPDATE REGISTER ID
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					mRegisterTask = null;
				}

			};
			// execute AsyncTask
			mRegisterTask.execute(null, null, null);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// GOOGLE ANALYTICS
		GoogleAnalytics.getInstance(_CONTEXT).reportActivityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(_CONTEXT).reportActivityStop(this);
	}

	/**
	 * Posts the device ID with the select-by-device action to the device endpoint. The result
	 * string is parsed on the UI thread.
	 */
	private class CheckDeviceExistAPIAsync extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			ServiceHandler srvc_hndlr = new ServiceHandler();
			String websrvc_url = srvc_hndlr.get_websrvc_url(DEVICE_ACTION);
			HashMap<String, String> postDataParams = new HashMap<String, String>();
			postDataParams.put(DEVICE_UNIQUE_ID_SML, MOBILE_DEVICE_UNIQUE_ID);
			postDataParams.put(ACTION_SML, SELECT_BY_DEVICE_UNIQUE_ID_SML);
			return srvc_hndlr.post_makeServiceCall(websrvc_url,
					postDataParams);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// An empty response does nothing. A SUCCESS value other than the two handled ones also
			// does nothing, and so does a missing key, whose JSONException is caught.
			if (!TextUtils.isEmpty(result)) {
				try {
					JSONObject jsonobj = new JSONObject(result);
					// Both branches gather device details, then set the push flag, then call
					// requestToGCM. The flag must be stored before requestToGCM, because its
					// background task reads it. False is taken as a device the server does not
					// know; true as one it already knows.
					if (jsonobj.getString(SUCCESS).equals(FALSE_SML)) {
						getDeviceCarrierDetails();
						UserSessionManager user_session = new UserSessionManager(
								Startup.this);
						user_session.setIsPushNotifyRegister(false);
						requestToGCM();

					} else if (jsonobj.getString(SUCCESS).equals(TRUE_SML)) {
						getDeviceCarrierDetails();
						UserSessionManager user_session = new UserSessionManager(
								Startup.this);
						user_session.setIsPushNotifyRegister(true);
						requestToGCM();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Takes a wake lock and releases it at once; the broadcast's intent content is not used.
	 */
	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Acquiring wakelock
			WakeLocker.acquire(getApplicationContext());

			// Releasing wakelock
			WakeLocker.release();
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// UNREGISTER SOFTKEYBOARD CALL BACK
		softKeyboard.unRegisterSoftKeyboardCallback();
		// UNREGISTER GCM
		if (mRegisterTask != null) {
			mRegisterTask.cancel(true);
		}
		// unregisterReceiver throws IllegalArgumentException when the receiver was never
		// registered, as happens when requestToGCM never ran. The catch logs that case instead of
		// crashing, though GCMRegistrar.onDestroy is then skipped.
		try {
			unregisterReceiver(mHandleMessageReceiver);
			GCMRegistrar.onDestroy(this);
		} catch (Exception e) {
			Log.e("UnRegister Error", "> " + e.getMessage());
		}
	}
}
