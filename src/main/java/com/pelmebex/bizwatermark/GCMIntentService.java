/*
 * Handles push messaging callbacks: on registration it sends the device's registration id to the
 * server, and on each incoming message it posts a system notification that opens the splash
 * screen. A registration flag stored in UserSessionManager decides whether the id is registered
 * anew or sent as an update. onMessage passes the title, the message and the context to
 * displayNotificationSingle through static fields, so they must be set before that call. It also
 * gives each notification a new id from a counter kept in the session.
 */
package com.pelmebex.bizwatermark;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.pelmebex.bizwatermark.common.BizConstants;
import com.pelmebex.bizwatermark.common.UserSessionManager;
import com.pelmebex.bizwatermark.pushnotifctn.ServerUtilities;
import com.google.android.gcm.GCMBaseIntentService;

public class GCMIntentService extends GCMBaseIntentService implements BizConstants
{
	private static final String TAG = "GCMIntentService";
	private static Context _contextPushMessage;
	/**
	 * Cached copy of the session flag, refreshed on every registration callback.
	 */
	private static boolean isPushNotifyRegister = false;
	private static String pushntfyTitle = "";
	private static String pushntfyMessage = "";
	
	public GCMIntentService() {
		super("YOUR_GCM_SENDER_ID");
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		Log.i(TAG, "Device registered");
		
		UserSessionManager session = new UserSessionManager(context);
		isPushNotifyRegister=session.getIsPushNotifyRegister();
		Log.i(TAG, "is Push Notification id Reigster: " + isPushNotifyRegister);
		
		// When the flag is not set the id goes to register; otherwise it is sent as an update.
		// Together the two branches cover both flag values.
		if(!isPushNotifyRegister)
		{
			ServerUtilities.register(context, registrationId);
		}
		else if(isPushNotifyRegister)
		{
			ServerUtilities.updateRegisterId(context, registrationId);
		}
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Log.i(TAG, "Device unregistered");
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		
		_contextPushMessage = context;
		Log.i(TAG, "Received message");

		// A missing extra yields null, which displayNotificationSingle treats as empty.
		pushntfyTitle = intent.getExtras().getString("title");
		pushntfyMessage = intent.getExtras().getString("message");		
		
		UserSessionManager session = new UserSessionManager(_contextPushMessage);
		
		// The counter persists across messages: a stored 4 becomes 5, which is saved and used as
		// this notification's id. Each message therefore shows as a separate notification instead
		// of replacing the last one.
		int notictnBuldrId=session.getNotificationBuildeIdSingle();
		notictnBuldrId++;
		session.setNotificationBuildeIdSingle(notictnBuldrId);
		
		displayNotificationSingle(notictnBuldrId);
	}

	@Override
	protected void onDeletedMessages(Context context, int total) {
		Log.i(TAG, "Received deleted messages notification");
	}

	@Override
	public void onError(Context context, String errorId) {
		Log.i(TAG, "Received error: " + errorId);
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		
		Log.i(TAG, "Received recoverable error: " + errorId);
		
		// The base class decides whether the error is retried.
		return super.onRecoverableError(context, errorId);
	}

	@SuppressLint("NewApi")
	private static void displayNotificationSingle(int notifctnBuildrId) {
		Log.i(TAG, "Single notification");
		
		int icon = R.drawable.ic_notification;
				
		long when = System.currentTimeMillis();
		
		// If either text is empty, both are replaced with the app name and a default message, so a
		// message that has a title but no body loses its title too.
		if (TextUtils.isEmpty(pushntfyTitle) || TextUtils.isEmpty(pushntfyMessage)) {
			pushntfyTitle = _contextPushMessage.getResources().getString(R.string.app_name);
			pushntfyMessage = _contextPushMessage.getResources().getString(R.string.pushntfy_deflt_message);
		}
		
		Intent notificationIntent = new Intent(_contextPushMessage, SplashScreen.class);
		// Every notification opens the splash screen. CLEAR_TOP with SINGLE_TOP reuses an instance
		// already at the top instead of stacking a new one. The notification's id is the request
		// code, so a new one leaves the intents of earlier ones in force.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// FLAG_CANCEL_CURRENT replaces any pending intent already held under the same request
		// code.
		PendingIntent resultPendingIntent = PendingIntent.getActivity(
				_contextPushMessage, notifctnBuildrId, notificationIntent,
				PendingIntent.FLAG_CANCEL_CURRENT);

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				_contextPushMessage);
		
	    // Auto-cancel removes the notification when it is tapped; the big text style lets a long
	    // message expand beyond one line.
	    Notification notification=mBuilder.setSmallIcon(icon)
	            .setTicker(pushntfyTitle)
	            .setAutoCancel(true)
	            .setContentTitle(pushntfyTitle)
	            .setContentText(pushntfyMessage)
	    		.setStyle(new NotificationCompat.BigTextStyle().bigText(pushntfyMessage))
	    		.setContentIntent(resultPendingIntent)
	    		.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
	    		.setSmallIcon(icon)
	    		 .setColor(_contextPushMessage.getResources().getColor(R.color.clr_prmry_trqs))
	    		 .setPriority(Notification.PRIORITY_HIGH)
	    		 .setVibrate(new long[0])
	    		.setWhen(when)
	    		.build();
	    
		NotificationManager notificationManager = (NotificationManager) _contextPushMessage.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notifctnBuildrId, notification);
	}

}
