package com.pelmebex.bizwatermark.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

/**
 * This wraps one SharedPreferences file. Every setter calls commit(), so the value is on disk once
 * the setter returns.
 */
public class UserSessionManager {

    /**
     * The field is static but is reassigned in every constructor. It gets the same value for any
     * Context of the same package.
     */
    private static String PREFER_NAME;

    //################### Keys in SharedPreference XML file ###############
    public static final String
    //App Configure related Shared Preference Constants
    KEY_WATER_MARK_TEXT = "watermark_text",
    KEY_WATER_MARK_IMAGE = "watermark_img",
    KEY_FONT_SIZE = "font_size",
    KEY_FONT_COLOR = "font_color",
    KEY_FONT_STYLE_ARRAY_POSITION = "font_style_array_position",
    KEY_IS_PUSHNOTIFYREGISTR = "is_pushnotify_register",
    KEY_NOTIFICATION_BUILDER_ID_SINGLE = "notification_builder_id_single",
    KEY_LASTFILEPATH_IMGCNTNS_DIRCTRY = "lastfilepath_imgcntns_dirctry",
    KEY_LASTFILEPATH_IMGCNTNS_DIRCTRY_IMGCNT = "lastfilepath_imgcntns_dirctry_imgcnt",
    KEY_IS_FIRSTTIME_OPEN = "is_firsttime_open",
    KEY_DIRCTRYPATHS_CNTNSIMGS = "dirctrypaths_cntnsimgs",
    //User related Shared Preference Constants
    KEY_MOBILE_COUNTRY = "mobile_country",
    KEY_APP_VERSION = "app_version",
    KEY_ANDROID_OS_VERSION = "android_os_version",
    KEY_CARRIER_NAME = "carrier_name";


    /**
     * These keys share one file with the keys above, so every key must be distinct. Reading a key
     * with a type other than the one it was written with throws ClassCastException.
     */
    public static final String
    //API Related Shared Preference Constants.
    KEY_EMAIL = "email",
    KEY_MOBILE_DEVICE_UNIQUE_ID = "mobile_device_unique_id",
    KEY_API_DEVICE_ID = "api_device_id",
    KEY_DEVICE_NAME = "device_name",
    KEY_DEVICE_TYPE = "device_type";

    // Shared pref mode
    int PRIVATE_MODE = 0;
    /**
     * One editor is shared by all setters, so changes staged but not yet committed by one call
     * would be written by the next commit.
     */
    SharedPreferences.Editor editor;
    Context _context;

    SharedPreferences pref;

    public UserSessionManager(Context context) {
        this._context = context;

        // The file name is derived from the package, so "com.example.app" gives
        // "com.example.app_shrdprfrnc".
        PREFER_NAME = _context.getPackageName() + "_shrdprfrnc";

        // A mode of 0 equals Context.MODE_PRIVATE, which means only this app's uid can read the
        // file.
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        editor = pref.edit();
        editor.apply();
    }


    //################################### onSet() #######################################################
    //################################### For Shared Preferences ########################################
    // API related Shared Preference Setter Methods

    public void setMobileDeviceUniqueId(String mobile_device_unique_id) {
        editor.putString(KEY_MOBILE_DEVICE_UNIQUE_ID, mobile_device_unique_id);
        editor.commit();
    }

    public void setAPIDeviceId(String api_device_id) {
        editor.putString(KEY_API_DEVICE_ID, api_device_id);
        editor.commit();
    }

    // Shared Preference File Getter/Setter Methods

    public void setIsPushNotifyRegister(boolean isPushNotifyRegstr) {
        editor.putBoolean(KEY_IS_PUSHNOTIFYREGISTR, isPushNotifyRegstr);
        editor.commit();
    }

    public void setEmail(String email) {
        editor.putString(KEY_EMAIL, email);
        editor.commit();
    }

    public void setDeviceName(String device_name) {
        editor.putString(KEY_DEVICE_NAME, device_name);
        editor.commit();
    }

    public void setDeviceType(String device_type) {
        editor.putString(KEY_DEVICE_TYPE, device_type);
        editor.commit();
    }

    public void setCarrierName(String carrier_name) {
        editor.putString(KEY_CARRIER_NAME, carrier_name);
        editor.commit();
    }

    public void setAndroidOsVersion(String android_os_version) {
        editor.putString(KEY_ANDROID_OS_VERSION, android_os_version);
        editor.commit();
    }

    public void setAPPVersion(String app_version) {
        editor.putString(KEY_APP_VERSION, app_version);
        editor.commit();
    }

    public void setMobileCountry(String mobile_country) {
        editor.putString(KEY_MOBILE_COUNTRY, mobile_country);
        editor.commit();
    }

    public void setIsFirsttimeOpen(boolean is_firsttime_open) {
        editor.putBoolean(KEY_IS_FIRSTTIME_OPEN, is_firsttime_open);
        editor.commit();
    }

    /**
     * The string is stored as given and is not split or checked here; callers own its format.
     */
    public void setDirctrypathsCntnsimgs(String dirctrypaths_cntnsimgs_withcommasprt) {
        editor.putString(KEY_DIRCTRYPATHS_CNTNSIMGS, dirctrypaths_cntnsimgs_withcommasprt);
        editor.commit();
    }

    public void setLastfilepathImgcntnsDirctry(String lastfilepath_imgcntns_dirctry_withcommasprt) {
        editor.putString(KEY_LASTFILEPATH_IMGCNTNS_DIRCTRY, lastfilepath_imgcntns_dirctry_withcommasprt);
        editor.commit();
    }

    /**
     * This count is stored as a String, so it must be written and read with the String methods and
     * never with getInt.
     */
    public void setLastfilepathImgcntnsDirctryImgcnt(String lastfilepath_imgcntns_dirctry_imgcnt_withcommasprt) {
        editor.putString(KEY_LASTFILEPATH_IMGCNTNS_DIRCTRY_IMGCNT, lastfilepath_imgcntns_dirctry_imgcnt_withcommasprt);
        editor.commit();
    }

    public void setFontSize(int fontsize) {
        editor.putInt(KEY_FONT_SIZE, fontsize);
        editor.commit();
    }

    public void setFontColor(int fontColor) {
        editor.putInt(KEY_FONT_COLOR, fontColor);
        editor.commit();
    }

    public void setFontStyleArrayPosition(int fontstyle_array_position) {
        editor.putInt(KEY_FONT_STYLE_ARRAY_POSITION, fontstyle_array_position);
        editor.commit();
    }

    public void setNotificationBuildeIdSingle(int notification_builder_id_single) {
        editor.putInt(KEY_NOTIFICATION_BUILDER_ID_SINGLE, notification_builder_id_single);
        editor.commit();
    }


    //################################### onGet() ###################################################

    //API related Shared Preference Getter

    public String getMobileDeviceUniqueId() {
        String
        mobile_device_unique_id = pref.getString(KEY_MOBILE_DEVICE_UNIQUE_ID, ""); // get string
        return mobile_device_unique_id;
    }

    public String getAPIDeviceId() {
        String
        api_device_id = pref.getString(KEY_API_DEVICE_ID, ""); // get string
        return api_device_id;
    }

    //############################### For Shared Preferences ################################
    // Shared Preferences File Getter/Setter Methods

    public Boolean getIsPushNotifyRegister() {
        // The value is unboxed from a primitive with a default, so it is never null.
        Boolean isPushNotifyRegister = pref.getBoolean(KEY_IS_PUSHNOTIFYREGISTR, false); // get boolean
        return isPushNotifyRegister;
    }

    public String getEmail() {
        String
        email = pref.getString(KEY_EMAIL, ""); // get string
        return email;
    }

    public String getDeviceName() {
        String
        device_name = pref.getString(KEY_DEVICE_NAME, ""); // get string
        return device_name;
    }

    public String getDeviceType() {
        String
        device_type = pref.getString(KEY_DEVICE_TYPE, ""); // get string
        return device_type;
    }

    public String getCarrierName() {
        String
        carrier_name = pref.getString(KEY_CARRIER_NAME, ""); // get string
        return carrier_name;
    }

    public String getAndroidOsVersion() {
        String
        android_os_version = pref.getString(KEY_ANDROID_OS_VERSION, ""); // get string
        return android_os_version;
    }

    public String getAPPVersion() {
        String
        app_version = pref.getString(KEY_APP_VERSION, ""); // get string
        return app_version;
    }

    public String getMobileCountry() {
        String
        mobile_country = pref.getString(KEY_MOBILE_COUNTRY, ""); // get string
        return mobile_country;
    }

    public boolean getIsFirsttimeOpen() {
        boolean
                is_firsttime_open = pref.getBoolean(KEY_IS_FIRSTTIME_OPEN, true); // get boolean
        return is_firsttime_open;
    }

    public String getDirctrypathsCntnsimgs() {
        String
                dirctrypaths_cntnsimgs = pref.getString(KEY_DIRCTRYPATHS_CNTNSIMGS, ""); // get string
        return dirctrypaths_cntnsimgs;
    }

    public String getLastfilepathImgcntnsDirctry() {
        String
        lastfilepath_imgcntns_dirctry = pref.getString(KEY_LASTFILEPATH_IMGCNTNS_DIRCTRY, ""); // get string
        return lastfilepath_imgcntns_dirctry;
    }

    public String getLastfilepathImgcntnsDirctryImgcnt() {
        String
                lastfilepath_imgcntns_dirctry_imgcnt = pref.getString(KEY_LASTFILEPATH_IMGCNTNS_DIRCTRY_IMGCNT, ""); // get string
        return lastfilepath_imgcntns_dirctry_imgcnt;
    }

    public int getFontSize() {
        // The default is 20 when no size has been saved.
        int fontSize = pref.getInt(KEY_FONT_SIZE, 20);
        return fontSize;
    }

    public int getFontColor() {
        // The default is opaque white, the ARGB value 0xFFFFFFFF.
        int fontColor = pref.getInt(KEY_FONT_COLOR, Color.WHITE);
        return fontColor;
    }

    public int getFontStyleArrayPosition() {
        // The default is 0, the first entry of the style array.
        int fontSize = pref.getInt(KEY_FONT_STYLE_ARRAY_POSITION, 0);
        return fontSize;
    }

    public int getNotificationBuildeIdSingle() {
        int notification_builder_id_single = pref.getInt(KEY_NOTIFICATION_BUILDER_ID_SINGLE, 0);
        return notification_builder_id_single;
    }

    public void clearShardPrfnc() {
        // This removes every key in the file, including device ids and watermark settings, not
        // just session data.
        editor.clear();
        editor.commit();
    }

    public String getWaterMarkText() {
        String
        text = pref.getString(KEY_WATER_MARK_TEXT, "");
        return text;
    }

    public void setWaterMarkText(String text) {
        editor.putString(KEY_WATER_MARK_TEXT, text);
        editor.commit();
    }

    /**
     * Returns "" when no watermark image has been saved.
     */
    public String getWaterMarkImg() {
        String
        text = pref.getString(KEY_WATER_MARK_IMAGE, "");
        return text;
    }

    public void setWaterMarkImg(String img_path) {
        editor.putString(KEY_WATER_MARK_IMAGE, img_path);
        editor.commit();
    }
}//############################################ Class Ends #############################################
