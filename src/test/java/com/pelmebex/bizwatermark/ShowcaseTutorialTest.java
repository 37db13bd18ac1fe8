/*
 * Drives the first-run tutorial. AddWaterMarkImage starts ShowcaseTutorial only while the
 * session's first-time flag is set. The tutorial steps through seven stages, each showing one hand
 * pointer and its instruction. After the seventh click it clears the flag and returns the selected
 * paths and count it was given.
 */
package com.pelmebex.bizwatermark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pelmebex.bizwatermark.common.UserSessionManager;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowViewConfiguration;

@RunWith(RobolectricTestRunner.class)
public class ShowcaseTutorialTest {

	@Test
	public void walksSevenStagesThenMarksItSeenAndHandsTheSelectionBack() {
		UserSessionManager session = new UserSessionManager(RuntimeEnvironment.getApplication());
		// With the flag cleared, the main screen starts nothing.
		session.setIsFirsttimeOpen(false);
		AddWaterMarkImage main = Robolectric.buildActivity(AddWaterMarkImage.class).setup().get();
		assertEquals("no tutorial once seen", null, shadowOf(main).getNextStartedActivity());

		session.setIsFirsttimeOpen(true);
		main = Robolectric.buildActivity(AddWaterMarkImage.class).setup().get();
		Intent start = shadowOf(main).getNextStartedActivity();
		assertEquals(ShowcaseTutorial.class.getName(), start.getComponent().getClassName());
		ArrayList<String> chosen = new ArrayList<String>();
		chosen.add("/sdcard/DCIM/a.jpg");
		// These extras carry a selection into the tutorial, so the test can check that the result
		// hands back the same list and count.
		start.putExtra("arrylst_alrdy_slctd_img_path", chosen).putExtra("total_slctd_img_cnt", 1);
		// Set before the tutorial is built, so it lays out as on a device without a permanent menu
		// key.
		ShadowViewConfiguration.setHasPermanentMenuKey(false);
		ShowcaseTutorial tutorial = Robolectric.buildActivity(ShowcaseTutorial.class, start).setup().get();

		int[] hands = { R.id.imgvw_showcasetut_addimages_hand, R.id.imgvw_showcasetut_addicononwtrmrktext_hand,
				R.id.imgvw_showcasetut_applywtrmrktext_hand, R.id.rltvlyot_showcasetut_movetext_hand,
				R.id.imgvw_showcasetut_shareimgs_hand, R.id.imgvw_showcasetut_saveimgs_hand, R.id.imgvw_showcasetut_settings_hand };
		int[] texts = { R.string.showcasetut_addimages, R.string.showcasetut_addicon_ontext, R.string.showcasetut_apply_text,
				R.string.showcasetut_drag_text, R.string.showcasetut_share_images, R.string.showcasetut_save_images,
				R.string.showcasetut_settings };
		// At stage n only hands[n] is visible, every other hand is gone, the text is texts[n], and
		// the flag stays set until the last click.
		for (int stage = 0; stage < 7; stage++) {
			for (int h = 0; h < hands.length; h++) {
				assertEquals("stage " + stage + " hand " + h, h == stage ? View.VISIBLE : View.GONE,
						tutorial.findViewById(hands[h]).getVisibility());
			}
			assertEquals(tutorial.getString(texts[stage]), ((TextView) tutorial.findViewById(R.id.tv_showcasetut_instrctn)).getText().toString());
			assertTrue(session.getIsFirsttimeOpen());
			tutorial.findViewById(R.id.btn_showcasetut_nextgotit).performClick();
		}
		// The seventh click clears the flag and finishes with RESULT_OK.
		assertFalse(session.getIsFirsttimeOpen());
		assertTrue(tutorial.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(tutorial).getResultCode());
		Intent result = shadowOf(tutorial).getResultIntent();
		assertEquals(chosen, result.getStringArrayListExtra("arrylst_alrdy_slctd_img_path"));
		assertEquals(1, result.getIntExtra("total_slctd_img_cnt", 0));
	}
}
