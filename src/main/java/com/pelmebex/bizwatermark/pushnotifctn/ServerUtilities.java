package com.pelmebex.bizwatermark.pushnotifctn;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.pelmebex.bizwatermark.common.BizConstants;
import com.pelmebex.bizwatermark.common.ServiceHandler;
import com.pelmebex.bizwatermark.common.UserSessionManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Registers this device and its GCM registration id with the app's web service. Both methods
 * block on the network, so callers run them off the main thread.
 */
public final class ServerUtilities implements BizConstants {

	public static void register(Context context, String regId) {
		UserSessionManager session = new UserSessionManager(context);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(ACTION_SML, INSERT_SML);
		params.put(DEVICE_UNIQUE_ID_SML, session.getMobileDeviceUniqueId());
		params.put(PUSH_NOTIFCTN_REG_ID_SML, regId);
		params.put(DEVICE_TYPE_SML, session.getDeviceType());
		params.put(COUNTRY_SML, session.getMobileCountry());
		params.put(DEVICE_NAME_SML, session.getDeviceName());
		params.put(APP_VERSION_SML, session.getAPPVersion());
		params.put(ANDROID_VERSION_SML, session.getAndroidOsVersion());
		params.put(CARRIER_NAME_SML, session.getCarrierName());
		params.put(EMAIL_SML, session.getEmail());
		JSONObject reply = post(params);
		if (reply != null) {
			session.setAPIDeviceId(reply.optJSONObject(DATA_SML).optString(DEVICE_ID_SML));
			session.setIsPushNotifyRegister(true);
		}
	}

	public static void updateRegisterId(Context context, String regId) {
		UserSessionManager session = new UserSessionManager(context);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(ACTION_SML, UPDATE_SML);
		params.put(DEVICE_ID_SML, session.getAPIDeviceId());
		params.put(DEVICE_UNIQUE_ID_SML, session.getMobileDeviceUniqueId());
		params.put(PUSH_NOTIFCTN_REG_ID_SML, regId);
		post(params);
	}

	/**
	 * The reply when the web service answers success "true", else null.
	 */
	private static JSONObject post(HashMap<String, String> params) {
		ServiceHandler srvc_hndlr = new ServiceHandler();
		String apiResponse = srvc_hndlr.post_makeServiceCall(srvc_hndlr.get_websrvc_url(DEVICE_ACTION), params);
		if (TextUtils.isEmpty(apiResponse)) {
			return null;
		}
		try {
			JSONObject reply = new JSONObject(apiResponse);
			Log.i(TAG, params.get(ACTION_SML) + ": " + reply.optString(MESSAGE));
			return TRUE_SML.equals(reply.getString(SUCCESS)) ? reply : null;
		} catch (JSONException e) {
			Log.e(TAG, "Bad web service reply: " + apiResponse);
			return null;
		}
	}
}
