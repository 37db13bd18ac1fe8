/*
 * Collects the app's shared constants in one interface, so any class can read them as implicitly
 * public static final fields. The storage fields are computed once, when the interface is first
 * initialized: the external storage root is read at that moment, and the app's image folders and
 * the screenshots folder are built by appending fixed subpaths to it. The rest are plain values:
 * screen and action names with event categories, preference and request field names, watermark and
 * scaling tags, bundle keys, button ids, grid sizes and alignment codes.
 */
package com.pelmebex.bizwatermark.common;

import android.os.Environment;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public interface BizConstants {


    //################## default Tag for Log cat  #################################

    String TAG = "PelmeBex_BizWtrmrk";
    /**
     * Holds null when the SECONDARY_STORAGE environment variable is not set, so a reader must
     * check it before building a path from it.
     */
    String SDCARD_STRG_PATH_STRING = System.getenv("SECONDARY_STORAGE");
    /**
     * Read once at interface initialization, so a later change of the storage root is not
     * reflected here or in any path derived from it.
     */
    String EXTRNL_STRG_PATH_STRING = Environment.getExternalStorageDirectory()
            .getAbsolutePath();
    File PATH_EXTRNL_STRG = new File(EXTRNL_STRG_PATH_STRING);
    /**
     * Each folder exists only as a File object here; nothing in this interface creates it on disk.
     * For a root of /storage/emulated/0 this resolves to /storage/emulated/0/Biz
     * Watermark/Images/.temp.
     */
    File PATH_BIZWTRMRK_IMG_TEMP = new File(EXTRNL_STRG_PATH_STRING + "/Biz Watermark/Images/.temp");
    File PATH_BIZWTRMRK_IMG_SAVED = new File(EXTRNL_STRG_PATH_STRING + "/Biz Watermark/Images/Saved Images");
    File PATH_BIZWTRMRK_IMG_SHARED = new File(EXTRNL_STRG_PATH_STRING + "/Biz Watermark/Images/Shared Images");
    File PATH_TEMP = new File(EXTRNL_STRG_PATH_STRING + "/Pictures/Screenshots"); //Hard Coded
    /**
     * Arrays.asList gives a fixed-size list, so adding or removing entries throws at runtime. The
     * entries are lower case, so a plain contains check does not match an upper-case extension
     * such as JPG.
     */
    List<String> FILE_EXTN = Arrays.asList("jpg", "jpeg", "png");
    String SCREEN_STARTUP = "Startup";
    String SCREEN_GALLERY_MAIN = "Gallery Main";
    String SCREEN_BIZWATERMARK_MAIN = "BizWatermark Main";
    String ACTION_STARTUP_FABNEXT = "Startup - FAB_Next";
    String ACTION_GALLERY_MAIN_ACTIONBARITEM_SELECT = "Gallery Main - ActionbarItem_Select";
    String ACTION_GALLERY_MAIN_FABNEXT = "Gallery Main - FAB_Next";
    String ACTION_BIZMAIN_ACTIONBARITEM_RATEREVW = "BizWatermark Main - ActionbarItem_RateReview";
    String ACTION_BIZMAIN_ACTIONBARITEM_SHARE = "BizWatermark Main - ActionbarItem_Share";
    String ACTION_BIZMAIN_ACTIONBARITEM_CNTCTUS = "BizWatermark Main - ActionbarItem_Contactus";
    String ACTION_BIZMAIN_ACTIONBARITEM_SETTINGS = "BizWatermark Main - ActionbarItem_Settings";
    String ACTION_BIZMAIN_ACTIONBARITEM_COPYRIGHT = "BizWatermark Main - ActionbarItem_Copyright";
    String ACTION_BIZMAIN_BTNSHAREIMGS = "BizWatermark Main - Button_Shareimages";
    String ACTION_BIZMAIN_BTNAPPLY = "BizWatermark Main - Button_Apply";
    String ACTION_BIZMAIN_IMGVW_ADDICON_ONTEXTVW = "BizWatermark Main - ImageView_AddIcon_onTextView";

    //########################### Event ############################

    String EVENT_FLOATING_ACTION_BUTTON_CLICK = "Floating Action Button Click";
    String EVENT_ACTIONBAR_ITEM_CLICK = "Actionbar Item Click";
    String EVENT_BUTTON_CLICK = "Button Click";
    String EVENT_IMAGEVIEW_CLICK = "ImageView Click";

    //########################## PreferenceData ########################

    String PUSH_NOTIFCTN_REG_ID_SML = "push_notification_reg_id";
    String DEVICE_UNIQUE_ID_SML = "device_unique_id";
    String DEVICE_TYPE_SML = "device_type";
    String COUNTRY_SML = "country";
    String DEVICE_NAME_SML = "device_name";
    String APP_VERSION_SML = "app_version";
    String ANDROID_VERSION_SML = "android_version";
    String CARRIER_NAME_SML = "carrier_name";

    //########################### TAGs ################################

    String WATERMARK_IMAGE = "watermark_img";
    String WATERMARK_TEXT = "watermark_txt";
    /**
     * Scaling levels are text tags rather than numbers, and only these two levels are defined
     * here.
     */
    String BITMAP_AUTOSCALE_LEVEL_MEDIUM = "medium";
    String BITMAP_AUTOSCALE_LEVEL_LOW = "low";

    //########################## Selected image keys ####################################################

    String SET_SLCTD_IMG_VIEWPGRADPTR = "set_selected_img_viewpageradapter";
    String SET_DEFAULT_IMG_VIEWPGRADPTR = "set_default_img_viewpageradapter";
    String SELECTED_IMAGE_DIRECTORY_PATH = "selected_image_directory_path";
    String ARRAYLST_ALREADY_SELECTED_IMGS_PATHS = "arrylst_alrdy_slctd_img_path";
    String TOTAL_SELECTED_IMG_COUNT = "total_slctd_img_cnt";
    String USER_ENTERED_WATERMARK_TEXT = "user_entered_watermark_text";


    /**
     * Named flags for a two-way choice, so a call site reads as with or without sharing instead of
     * a bare true or false.
     */
    boolean APPLY_WATERMARK_WITH_SHARE = true;
    boolean APPLY_WATERMARK_WITHOUT_SHARE = false;

    //############## FloatingActionButton #############################
    int FAB_ID_MORE = 1;
    /**
     * Together with FAB_ID_MORE, the ids 1 to 4 are distinct integers, so the buttons can be told
     * apart by value.
     */
    int FAB_ID_CANCEL = 2;
    int FAB_ID_MINI_ALLCLEAR = 3;
    int FAB_ID_MINI_ADDIMAGES = 4;


    //  ################################ Messages ##################################
    String SUCCESS = "success",

    MESSAGE = "message",

    DATA_SML = "data",

    //    ################################ SharedPrfncKeys ##################################

    EMAIL_SML = "email",

    DEVICE_ID_SML = "device_id";


    //################################ Device Type ########################

    int DEVICE_ACTION = 0;

    //########################## webservice action id ###################

    String ACTION_SML = "action",

    SELECT_BY_DEVICE_UNIQUE_ID_SML = "select_by_device_unique_id",

    INSERT_SML = "insert",

    UPDATE_SML = "update";

    //#######################  Boolean ############################

    String TRUE_SML = "true",
    FALSE_SML = "false";

    //############ RecyclerView ###########################

    int GRID_PADDING_8 = 8;
    /**
     * Padding and column counts are plain integers; no unit is attached to them here.
     */
    int GRID_PADDING_5 = 5;

    //########################## Grid Layout ######################
    int NUM_OF_COLUMNS_3 = 3;
    int NUM_OF_COLUMNS_4 = 4;
    int NUM_OF_COLUMNS_2 = 2;

    //########################## Alignment ######################
    String ALIGNMNT_TOP_LEFT = "topLeft";
    /**
     * Alignments are keyed by short text codes, which match only exactly and case-sensitively. The
     * mixed-case name of the bottom-right constant does not affect its value, bottomRight.
     */
    String ALIGNMNT_TOP_RIGHT = "topRight";
    String ALIGNMNT_BOTTOM_Right = "bottomRight";
    String ALIGNMNT_BOTTOM_LEFT = "bottomLeft";
    String ALIGNMNT_BOTTOM_CNTR = "bottomCntr";
    String ALIGNMNT_TOP_CNTR = "topCntr";
    String ALIGNMNT_LEFT_CNTR = "leftCntr";
    String ALIGNMNT_RIGHT_CNTR = "rightCntr";
    String ALIGNMNT_CNTR = "cntr";
}
