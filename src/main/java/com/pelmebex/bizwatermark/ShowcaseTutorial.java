/*
 * Runs a seven-step tutorial over the main screen. Each tap on the single button hides the current
 * pointing hand, shows the next hand or the animated drag hint, and swaps the instruction text.
 * The static stage value records which step is on screen and picks what the next tap does. Whether
 * the device has a physical menu key decides the layout and the wording of the last step. The last
 * tap marks the tutorial as seen and returns the image paths and count it was launched with,
 * unchanged, as a RESULT_OK result.
 */
package com.pelmebex.bizwatermark;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmebex.bizwatermark.common.BizConstants;
import com.pelmebex.bizwatermark.common.UserSessionManager;

import java.util.ArrayList;

public class ShowcaseTutorial extends Activity implements BizConstants {
	
	/***************************************/
	// UI Variables
	ImageView imgvwAddImgs;
	ImageView imgvwAddIcononWtrmrkText;
	ImageView imgvwApplyWtrmrkText;
	ImageView imgvwShareImgs;
	ImageView imgvwSaveImgs;
	ImageView imgvwSettings;
	RelativeLayout rltvlyotMoveTextHand;
	Animation animtnMoveTextHand;
	TextView tvInstrctnText;
	Button btnNextGotit;
	/***************************************/
	//Utility Variables
	static final int NEXT_ADD_IMGS = 0;
	/**
	 * Stages run from 0 to 6, and each value names the switch case handled on the next tap, not
	 * the hand now visible; for example, at stage 4 the share hand is the one on screen.
	 */
	static final int NEXT_ADD_ICONON_WTRMRK_TEXT = 1;
	static final int NEXT_APPLY_WTRMRK_TEXT = 2;
	static final int NEXT_MOVETEXT_HAND = 3;
	static final int NEXT_SAVE_IMAGES = 4;
	static final int NEXT_SHARE_IMGS = 5;
	static final int NEXT_SETTING = 6;
	/**
	 * Static, so every instance of this activity shares it; onCreate sets it back to NEXT_ADD_IMGS
	 * so each launch starts at step one.
	 */
	static int CURRENT_NEXT_BTN_STAGE = 0;
	/**
	 * True when the device reports a permanent menu key; it chooses the layout here and the text
	 * of the final step.
	 */
	boolean hardwareSettingMenu;
	
	
	/**
	 * The selected paths and count are only passed through: they arrive in the launch intent and
	 * go back unchanged in the result.
	 */
	ArrayList<String> arrylst_alrdy_slctd_img_path;
	int total_slctd_img_cnt=0;
	
	/***************************************/
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//check has hardware settings menu
		hardwareSettingMenu = (ViewConfiguration.get(this).hasPermanentMenuKey());

		
		if(hardwareSettingMenu) {
			setContentView(R.layout.lo_showcase_tutorial_hardware_menu);
		}else {
			setContentView(R.layout.lo_showcase_tutorial);
		}
		
		imgvwAddImgs = (ImageView) findViewById(R.id.imgvw_showcasetut_addimages_hand);
		imgvwAddIcononWtrmrkText = (ImageView) findViewById(R.id.imgvw_showcasetut_addicononwtrmrktext_hand);
		imgvwApplyWtrmrkText = (ImageView) findViewById(R.id.imgvw_showcasetut_applywtrmrktext_hand);
		imgvwShareImgs = (ImageView) findViewById(R.id.imgvw_showcasetut_shareimgs_hand);
		imgvwSaveImgs = (ImageView) findViewById(R.id.imgvw_showcasetut_saveimgs_hand);
		imgvwSettings = (ImageView) findViewById(R.id.imgvw_showcasetut_settings_hand);
		rltvlyotMoveTextHand = (RelativeLayout) findViewById(R.id.rltvlyot_showcasetut_movetext_hand);
		tvInstrctnText = (TextView) findViewById(R.id.tv_showcasetut_instrctn);
		btnNextGotit = (Button) findViewById(R.id.btn_showcasetut_nextgotit);
		
		
		arrylst_alrdy_slctd_img_path = new ArrayList<String>();
		// The caller must supply this extra, because addAll needs a non-null list.
		arrylst_alrdy_slctd_img_path.addAll(getIntent().getStringArrayListExtra(ARRAYLST_ALREADY_SELECTED_IMGS_PATHS));
		// Falls back to 0 when the launch intent carries no count.
		total_slctd_img_cnt = getIntent().getIntExtra(TOTAL_SELECTED_IMG_COUNT, 0);
		
		CURRENT_NEXT_BTN_STAGE = NEXT_ADD_IMGS;
		btnNextGotit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeShowcaseButtonNextStage();				//To change instructions and Location of hands
			}
		});
		
		
		// The end listener below replays this animation, after a pause, for as long as the drag
		// step is shown.
		animtnMoveTextHand = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move);
		
		animtnMoveTextHand.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Replay the drag hint while that stage is still shown
				if(CURRENT_NEXT_BTN_STAGE == NEXT_MOVETEXT_HAND) {
					Handler mHndlr = new Handler();
					mHndlr.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							// Runs 1500 ms after the animation ends, on the main looper where this
							// Handler was created.
							rltvlyotMoveTextHand.startAnimation(animtnMoveTextHand);
						}
					}, 1500);
				}
			}
		});
	}
	
	/**
	 * Each case hides the current hint, shows the next one, sets the text and stores the following
	 * stage. For example, a tap at NEXT_APPLY_WTRMRK_TEXT (2) shows and starts the drag hint and
	 * stores 3.
	 */
	protected void changeShowcaseButtonNextStage() {
		switch(CURRENT_NEXT_BTN_STAGE) {
		
		case NEXT_ADD_IMGS :
			imgvwAddImgs.setVisibility(View.GONE);
			imgvwAddIcononWtrmrkText.setVisibility(View.VISIBLE);
			tvInstrctnText.setText(getResources().getString(R.string.showcasetut_addicon_ontext));
			CURRENT_NEXT_BTN_STAGE = NEXT_ADD_ICONON_WTRMRK_TEXT;
			break;
			
		case NEXT_ADD_ICONON_WTRMRK_TEXT :
			imgvwAddIcononWtrmrkText.setVisibility(View.GONE);
			imgvwApplyWtrmrkText.setVisibility(View.VISIBLE);
			tvInstrctnText.setText(getResources().getString(R.string.showcasetut_apply_text));
			CURRENT_NEXT_BTN_STAGE = NEXT_APPLY_WTRMRK_TEXT;
			break;
		case NEXT_APPLY_WTRMRK_TEXT :
			imgvwApplyWtrmrkText.setVisibility(View.GONE);
			rltvlyotMoveTextHand.setVisibility(View.VISIBLE);
			// Starting the animation at this step begins the replay loop that the end listener
			// keeps going.
			rltvlyotMoveTextHand.startAnimation(animtnMoveTextHand);
			tvInstrctnText.setText(getResources().getString(R.string.showcasetut_drag_text));
			CURRENT_NEXT_BTN_STAGE = NEXT_MOVETEXT_HAND;
			break;
		case NEXT_MOVETEXT_HAND :
			rltvlyotMoveTextHand.setVisibility(View.GONE);
			rltvlyotMoveTextHand.clearAnimation();
			imgvwShareImgs.setVisibility(View.VISIBLE);
			tvInstrctnText.setText(getResources().getString(R.string.showcasetut_share_images));
			CURRENT_NEXT_BTN_STAGE = NEXT_SAVE_IMAGES;
			break;
		case NEXT_SAVE_IMAGES :
			imgvwShareImgs.setVisibility(View.GONE);
			imgvwSaveImgs.setVisibility(View.VISIBLE);
			tvInstrctnText.setText(getResources().getString(R.string.showcasetut_save_images));
			CURRENT_NEXT_BTN_STAGE = NEXT_SHARE_IMGS;
			break;
		case NEXT_SHARE_IMGS :
			imgvwSaveImgs.setVisibility(View.GONE);
			// With a menu key there is no on-screen settings hand, and the menu-key instruction is
			// shown instead.
			if(hardwareSettingMenu) {
				imgvwSettings.setVisibility(View.GONE);
				tvInstrctnText.setText(getResources().getString(R.string.showcasetut_settings_hardware_menu));
			}else {
				imgvwSettings.setVisibility(View.VISIBLE);
				tvInstrctnText.setText(getResources().getString(R.string.showcasetut_settings));
			}
			// Relabels the button for the final tap, which closes the tutorial.
			btnNextGotit.setText(getResources().getString(R.string.gotit_sml));
			CURRENT_NEXT_BTN_STAGE = NEXT_SETTING;
			break;
		case NEXT_SETTING :
				/*****************************************/
				//Mark the tutorial as already seen
				UserSessionManager session = new UserSessionManager(ShowcaseTutorial.this);
				// Clearing the first-time flag makes SplashScreen open AddWaterMarkImage instead
				// of Startup on later launches.
				session.setIsFirsttimeOpen(false);
				/***************************************/
				Intent i = new Intent();
                i.putExtra(ARRAYLST_ALREADY_SELECTED_IMGS_PATHS, arrylst_alrdy_slctd_img_path);
                i.putExtra(TOTAL_SELECTED_IMG_COUNT, total_slctd_img_cnt);
				// Hands the selection back, untouched, to the activity that started this one for a
				// result.
				setResult(RESULT_OK, i);
				finish();
			break;
		}
	}
	
	
	// Disable Back Button in this activity
	@Override
	public void onBackPressed()
	{
		
	}
}
