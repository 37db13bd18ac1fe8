/*
 * Shows the logo with a zoom animation and, after a 4 second delay, opens Startup while the
 * session's first-time flag is set, or AddWaterMarkImage once it is cleared. Tapping the company
 * logo cancels that delay and offers a visit-site dialog. Every way out of the dialog (the
 * negative button, cancelling, or returning from the browser) leads to Startup, whatever the flag
 * says. The handler and runnable are fields so the tap and onDestroy can remove the pending
 * navigation.
 */
package com.pelmebex.bizwatermark;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmebex.bizwatermark.common.BizConstants;
import com.pelmebex.bizwatermark.common.UserSessionManager;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

@SuppressWarnings("unused")
public class SplashScreen extends Activity implements BizConstants {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//*******************************************
		//Crashlytics Activation
		Fabric.with(this, new Crashlytics());
		
		//*******************************************
		//View,Session Creation
		setContentView(R.layout.lo_splashscreen);
		imgvw_bizwtrmrk = (ImageView) findViewById(R.id.imgvw_splashscrn_bizwtrmrk);
		imgvw_pelmebex = (ImageView) findViewById(R.id.imgvw_splashscrn_pelmebex);
		
		//******************************************
		//going to Next Intent
		session = new UserSessionManager(this);
		Animation anim= AnimationUtils.loadAnimation(SplashScreen.this,R.anim.zoom_in);
		imgvw_bizwtrmrk.setAnimation(anim);
		
		mhndlr = new Handler();
		// Reads the flag only when the delay fires, so it reflects the session state at that
		// moment rather than at creation.
		mrunble = new Runnable() {			
			@Override
			public void run() {				
				Log.v("AppStudio_BizWtrmrk", "first time open::"+session.getIsFirsttimeOpen());
				//if first time open startup 
				if(session.getIsFirsttimeOpen())  
					startActivity(new Intent(SplashScreen.this, Startup.class));
				else
					startActivity(new Intent(SplashScreen.this, AddWaterMarkImage.class));
				// Finishing removes the splash from the back stack, so Back from the next screen
				// does not return here.
				finish();
			}
		};
		// The next screen opens automatically after 4 seconds unless the logo tap or leaving cancels it.
		mhndlr.postDelayed(mrunble, 4000);
		
		imgvw_pelmebex.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Removes the timed navigation so the splash waits for the user's choice in the
				// dialog.
				mhndlr.removeCallbacks(mrunble);
				showAlertdlgVisitsite();
			}
		});
	}
	
	
	/***************************************************/
	//Alert Dialog Visit Site
	protected void showAlertdlgVisitsite() {
		Dialog dialgVisitsite;
		dialgVisitsite = new Dialog(SplashScreen.this, R.style.BSPTheme_AlertDialog_Lollipopdesign);
		dialgVisitsite.setContentView(R.layout.lo_alertdlg_2btn_lollipopdsgn);
		TextView tv_title = (TextView) dialgVisitsite.findViewById(R.id.tv_alrtdlg_lollipopdsgn_title);
		TextView tv_msg = (TextView) dialgVisitsite.findViewById(R.id.tv_alrtdlg_lollipopdsgn_msg);
		Button btn_negative = (Button) dialgVisitsite.findViewById(R.id.btn_alrtdlg_lollipopdsgn_negative);
		Button btn_positive = (Button) dialgVisitsite.findViewById(R.id.btn_alrtdlg_lollipopdsgn_positive);
		
		tv_title.setText(getResources().getString(R.string.visit_site_qstnmrk));
		tv_msg.setText(getResources().getString(R.string.visit_site_msg));
		btn_negative.setText(getResources().getString(R.string.no_caps));
		btn_positive.setText(getResources().getString(R.string.visit_caps));
		
		
		btn_negative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialgVisitsite.dismiss();
				startActivity(new Intent(SplashScreen.this, Startup.class));
				finish();
			}
		});
		
		btn_positive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialgVisitsite.dismiss();
				Intent intnt_visitsite = new Intent(Intent.ACTION_VIEW);
				intnt_visitsite.setData(Uri.parse("http://appstudio.example/"));
				// Starting the browser for a result makes the return from it arrive in
				// onActivityResult, which moves on to Startup.
				startActivityForResult(intnt_visitsite, RQSTCODE_VISITSITE);
			}
		});
		
		// Back or a tap outside the dialog cancels it, and that path also goes on to Startup,
		// since the timer is already removed.
		dialgVisitsite.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(
					DialogInterface dialog) {
				dialgVisitsite.dismiss();
				startActivity(new Intent(SplashScreen.this, Startup.class));
				finish();
			}
		});
		dialgVisitsite.show();
	}
	
	
	@Override
	protected void onDestroy() {
		// Leaving the splash before the delay ends stops the pending navigation.
		mhndlr.removeCallbacks(mrunble);
		super.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result code, including a cancel, leads to Startup.
		if(requestCode == RQSTCODE_VISITSITE) {
			startActivity(new Intent(SplashScreen.this, Startup.class));
			finish();
		}
	}
	
	/**
	 * Request code that ties the browser launch to its result in onActivityResult.
	 */
	private static final int RQSTCODE_VISITSITE = 1;
	/**
	 * Kept as fields so the logo tap and onDestroy remove the same pending runnable.
	 */
	Handler mhndlr;
	Runnable mrunble;
	UserSessionManager session;
	ImageView imgvw_bizwtrmrk;
	ImageView imgvw_pelmebex;
}
