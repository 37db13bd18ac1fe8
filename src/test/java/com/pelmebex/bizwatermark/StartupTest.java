/*
 * Checks the Startup screen's ways out to AddWaterMarkImage. Next sends the trimmed text as
 * user_entered_watermark_text and the raw text as watermark_txt, and saves the raw text to the
 * session. The keyboard's done action sends only the trimmed text, and Skip sends the skip string.
 * Blank text shows a validation line and opens nothing.
 */
package com.pelmebex.bizwatermark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.pelmebex.bizwatermark.common.UserSessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

	/**
	 * Each call builds a new Startup, so intents started by one test step do not carry over to the
	 * next.
	 */
	private static Startup withText(String text) {
		Startup startup = Robolectric.buildActivity(Startup.class).setup().get();
		((EditText) startup.findViewById(R.id.et_startup_wtrmrk_text)).setText(text);
		return startup;
	}

	@Test
	public void nextOpensTheMainScreenWithTheTextAndSavesIt() {
		// Spaces on both sides show which extra is trimmed: user_entered_watermark_text gets Acme,
		// while watermark_txt and the session keep the spaces.
		Startup startup = withText("  Acme  ");
		startup.findViewById(R.id.imgbtn_startup_next).performClick();
		Intent next = shadowOf(startup).getNextStartedActivity();
		assertEquals(AddWaterMarkImage.class.getName(), next.getComponent().getClassName());
		assertEquals("Acme", next.getStringExtra("user_entered_watermark_text"));
		assertEquals("  Acme  ", next.getStringExtra("watermark_txt"));
		assertEquals("  Acme  ", new UserSessionManager(startup).getWaterMarkText());
	}

	@Test
	public void blankTextShowsTheValidationLineAndGoesNowhere() {
		Startup startup = withText("   ");
		startup.findViewById(R.id.imgbtn_startup_next).performClick();
		((EditText) startup.findViewById(R.id.et_startup_wtrmrk_text)).onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals(View.VISIBLE, startup.findViewById(R.id.tv_startup_wtrmrk_text_vldtn).getVisibility());
		assertNull(shadowOf(startup).getNextStartedActivity());
	}

	@Test
	public void doneKeySendsTheTrimmedTextAndSkipSendsTheSkipString() {
		Startup startup = withText(" Acme ");
		((EditText) startup.findViewById(R.id.et_startup_wtrmrk_text)).onEditorAction(EditorInfo.IME_ACTION_DONE);
		Intent done = shadowOf(startup).getNextStartedActivity();
		assertEquals("Acme", done.getStringExtra("user_entered_watermark_text"));
		// The done path leaves out watermark_txt entirely.
		assertFalse(done.hasExtra("watermark_txt"));

		Startup skipping = withText("");
		skipping.findViewById(R.id.btn_startup_skip).performClick();
		Intent skip = shadowOf(skipping).getNextStartedActivity();
		assertEquals(AddWaterMarkImage.class.getName(), skip.getComponent().getClassName());
		// Skip works even with empty text and sends the skip_sml string as watermark_txt.
		assertEquals(skipping.getString(R.string.skip_sml), skip.getStringExtra("watermark_txt"));
	}
}
