/*
 * Checks the FontSettings screen. The size field starts at 20, and the style spinner shows each
 * style name in its own typeface. Set saves a whole-number size and the spinner position to the
 * session, then finishes with RESULT_OK. A blank or non-numeric size shows a toast and saves
 * nothing, and Cancel finishes with RESULT_CANCELED.
 */
package com.pelmebex.bizwatermark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Typeface;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelmebex.bizwatermark.common.UserSessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FontSettingsTest {

	@Test
	public void setSavesTheSizeAndStyleAndReturnsOk() {
		FontSettings settings = Robolectric.buildActivity(FontSettings.class).setup().get();
		EditText size = (EditText) settings.findViewById(R.id.et_alrtdlg_fontsetng_fontsize);
		assertEquals("20", size.getText().toString());
		Spinner style = (Spinner) settings.findViewById(R.id.spnr_alrtdlg_fontsetng_fontstyle);
		String[] names = settings.getResources().getStringArray(R.array.fontstyle_name);
		// Names and ttf paths are parallel arrays indexed by the same position, so their lengths
		// must match.
		assertEquals(names.length, settings.getResources().getStringArray(R.array.fontstyle_ttf_path).length);
		for (int i = 0; i < names.length; i++) {
			TextView row = (TextView) style.getAdapter().getView(i, null, style);
			assertEquals(names[i], row.getText().toString());
			// A typeface other than DEFAULT shows that the row's font was loaded for that style.
			assertTrue("each style in its own font", row.getTypeface() != null && row.getTypeface() != Typeface.DEFAULT);
		}
		size.setText("36");
		style.setSelection(2);
		// The size field is made the focused view, as it would be after typing, before Set is
		// clicked.
		shadowOf(settings).setCurrentFocus(size);
		settings.findViewById(R.id.btn_alrtdlg_fontsetng_set).performClick();
		UserSessionManager session = new UserSessionManager(settings);
		assertEquals(36, session.getFontSize());
		// The session keeps the spinner position, 2, not the style's name or path.
		assertEquals(2, session.getFontStyleArrayPosition());
		assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
		assertTrue(settings.isFinishing());
	}

	@Test
	public void blankOrNonNumericSizeShowsAToastAndCancelClosesWithoutSaving() {
		FontSettings settings = Robolectric.buildActivity(FontSettings.class).setup().get();
		EditText size = (EditText) settings.findViewById(R.id.et_alrtdlg_fontsetng_fontsize);
		// A single space counts as blank and is refused.
		size.setText(" ");
		shadowOf(settings).setCurrentFocus(size);
		settings.findViewById(R.id.btn_alrtdlg_fontsetng_set).performClick();
		assertEquals(settings.getString(R.string.entr_fontsize), ShadowToast.getTextOfLatestToast());
		assertFalse(settings.isFinishing());
		// 1.5 is not a whole number, so it is refused the same way, and the style change to 2 must
		// not be saved either, leaving position 0.
		size.setText("1.5");
		((Spinner) settings.findViewById(R.id.spnr_alrtdlg_fontsetng_fontstyle)).setSelection(2);
		settings.findViewById(R.id.btn_alrtdlg_fontsetng_set).performClick();
		assertEquals(settings.getString(R.string.entr_fontsize), ShadowToast.getTextOfLatestToast());
		assertEquals("nothing saved", 0, new UserSessionManager(settings).getFontStyleArrayPosition());
		settings.findViewById(R.id.btn_alrtdlg_fontsetng_cncl).performClick();
		assertTrue(settings.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(settings).getResultCode());
		// After Cancel the size is still the default 20.
		assertEquals(20, new UserSessionManager(settings).getFontSize());
	}
}
