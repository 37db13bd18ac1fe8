/*
 * Wraps one SharedPreferences file named after the app package, with a typed setter and getter for
 * each stored value. The constructor opens the file and keeps one Editor, which every setter
 * reuses: it puts a single key and commits at once, so each value is written on its own call.
 * Getters read straight from the preferences object with a fixed default, so a key never written,
 * or removed by the clear method, reads as the empty string, false, zero, true for the first-open
 * flag, 20 for font size or white for font color.
 */
package com.pelmebex.bizwatermark.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

public class UserSessionManager {

    /**
     * Static, yet reassigned by every constructor call; the value depends only on the package
     * name, so each instance computes the same name.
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
     * Keys inside the XML file; renaming one leaves values saved under the old key where the
     * getters no longer look.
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
     * Created once in the constructor and shared by all setters; the put made by a setter is
     * written by that same setter's commit.
     */
    SharedPreferences.Editor editor;
    Context _context;

    SharedPreferences pref;

    public UserSessionManager(Context context) {
        this._context = context;

        // For a package com.example.app this gives com.example.app_shrdprfrnc.
        PREFER_NAME = _context.getPackageName() + "_shrdprfrnc";

        // Mode 0 is the value of Context.MODE_PRIVATE, so the file is private to this app.
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        // Nothing has been put yet, so this apply writes no values and leaves the editor with no
        // pending changes.
        editor = pref.edit();
        editor.apply();
    }


    //################################### onSet() #######################################################
    //################################### For Shared Preferences ########################################
    // API related Shared Preference Setter Methods

    public void setMobileDeviceUniqueId(String mobile_device_unique_id) {
        // commit writes synchronously and returns whether it succeeded; this setter, like every
        // setter here, discards that result.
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
     * The string is stored exactly as passed; this class does no splitting or joining on it.
     */
    public void setDirctrypathsCntnsimgs(String dirctrypaths_cntnsimgs_withcommasprt) {
        editor.putString(KEY_DIRCTRYPATHS_CNTNSIMGS, dirctrypaths_cntnsimgs_withcommasprt);
        editor.commit();
    }

    public void setLastfilepathImgcntnsDirctry(String lastfilepath_imgcntns_dirctry_withcommasprt) {
        editor.putString(KEY_LASTFILEPATH_IMGCNTNS_DIRCTRY, lastfilepath_imgcntns_dirctry_withcommasprt);
        editor.commit();
    }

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
        // An empty string means no id has been saved, since that is the default when the key is
        // absent.
        return pref.getString(KEY_MOBILE_DEVICE_UNIQUE_ID, "");
    }

    public String getAPIDeviceId() {
        return pref.getString(KEY_API_DEVICE_ID, "");
    }

    //############################### For Shared Preferences ################################
    // Shared Preferences File Getter/Setter Methods

    public Boolean getIsPushNotifyRegister() {
        // The primitive, with its default, is boxed, so the value is never null.
        return pref.getBoolean(KEY_IS_PUSHNOTIFYREGISTR, false);
    }

    public String getEmail() {
        return pref.getString(KEY_EMAIL, "");
    }

    public String getDeviceName() {
        return pref.getString(KEY_DEVICE_NAME, "");
    }

    public String getDeviceType() {
        return pref.getString(KEY_DEVICE_TYPE, "");
    }

    public String getCarrierName() {
        return pref.getString(KEY_CARRIER_NAME, "");
    }

    public String getAndroidOsVersion() {
        return pref.getString(KEY_ANDROID_OS_VERSION, "");
    }

    public String getAPPVersion() {
        return pref.getString(KEY_APP_VERSION, "");
    }

    public String getMobileCountry() {
        return pref.getString(KEY_MOBILE_COUNTRY, "");
    }

    /**
     * Defaults to true, so a fresh install or a cleared file reports a first open until false is
     * stored through setIsFirsttimeOpen.
     */
    public boolean getIsFirsttimeOpen() {
        return pref.getBoolean(KEY_IS_FIRSTTIME_OPEN, true);
    }

    public String getDirctrypathsCntnsimgs() {
        return pref.getString(KEY_DIRCTRYPATHS_CNTNSIMGS, "");
    }

    public String getLastfilepathImgcntnsDirctry() {
        return pref.getString(KEY_LASTFILEPATH_IMGCNTNS_DIRCTRY, "");
    }

    public String getLastfilepathImgcntnsDirctryImgcnt() {
        return pref.getString(KEY_LASTFILEPATH_IMGCNTNS_DIRCTRY_IMGCNT, "");
    }

    public int getFontSize() {
        // Returns 20 until a size has been saved.
        return pref.getInt(KEY_FONT_SIZE, 20);
    }

    public int getFontColor() {
        // Color.WHITE is the packed ARGB int 0xFFFFFFFF, returned until a color is saved.
        return pref.getInt(KEY_FONT_COLOR, Color.WHITE);
    }

    public int getFontStyleArrayPosition() {
        // Zero, the first position, is returned until a style position is saved.
        return pref.getInt(KEY_FONT_STYLE_ARRAY_POSITION, 0);
    }

    public int getNotificationBuildeIdSingle() {
        return pref.getInt(KEY_NOTIFICATION_BUILDER_ID_SINGLE, 0);
    }

    public void clearShardPrfnc() {
        // Removes every key in the file, including font settings and the watermark, after which
        // each getter returns its default and getIsFirsttimeOpen returns true again.
        editor.clear();
        editor.commit();
    }

    public String getWaterMarkText() {
        // The key here, watermark_text, differs from the watermark_txt value of
        // BizConstants.WATERMARK_TEXT, so the two keys are not interchangeable.
        return pref.getString(KEY_WATER_MARK_TEXT, "");
    }

    public void setWaterMarkText(String text) {
        editor.putString(KEY_WATER_MARK_TEXT, text);
        editor.commit();
    }

    public String getWaterMarkImg() {
        // The key has the same value as BizConstants.WATERMARK_IMAGE, watermark_img; an empty
        // result means no image path is saved.
        return pref.getString(KEY_WATER_MARK_IMAGE, "");
    }

    public void setWaterMarkImg(String img_path) {
        // Only the path text is stored; the image file itself is neither checked nor copied here.
        editor.putString(KEY_WATER_MARK_IMAGE, img_path);
        editor.commit();
    }
}//############################################ Class Ends #############################################
