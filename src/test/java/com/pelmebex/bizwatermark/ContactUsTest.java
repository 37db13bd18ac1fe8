/*
 * Clicks ContactUs's phone and email fields and reads its map fragment. The phone must start a
 * direct call to the phone string, and the email must go through a chooser wrapping a mailto
 * intent whose subject carries the OS release, brand, model and app version. The map fragment's
 * text must include the office label.
 */
package com.pelmebex.bizwatermark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactUsTest {

	@Test
	public void callsEmailsAndMarksTheOfficeOnTheMap() {
		ContactUs contact = Robolectric.buildActivity(ContactUs.class).setup().get();
		contact.findViewById(R.id.tv_bizwtrmrk_cntctus_phone).performClick();
		Intent call = shadowOf(contact).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + contact.getString(R.string.pelmebex_phone), call.getData().toString());

		contact.findViewById(R.id.tv_bizwtrmrk_cntctus_email).performClick();
		Intent chooser = shadowOf(contact).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The mailto intent sits inside the chooser as its EXTRA_INTENT, so the address and
		// subject are read from it, not from the chooser itself.
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("mailto:" + contact.getString(R.string.pelmebex_support_email), email.getData().toString());
		assertEquals("Biz Watermark - Android - Contact Us - [Android - " + Build.VERSION.RELEASE + "," + Build.BRAND + " - "
				+ Build.MODEL + ", Version: 1.0]", email.getStringExtra(Intent.EXTRA_SUBJECT));

		// The map fragment's view is cast to a TextView here, so its label can be checked as plain
		// text.
		TextView map = (TextView) contact.getFragmentManager().findFragmentById(R.id.map).getView();
		assertTrue(map.getText().toString().contains(contact.getString(R.string.bsptechnolgs)));
	}
}
