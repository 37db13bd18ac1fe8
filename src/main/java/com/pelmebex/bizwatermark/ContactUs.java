/*
 * Contact screen: it shows phone and email text views and a map fragment. Tapping the phone view
 * starts a call and tapping the email view opens a pre-filled email. The map loads asynchronously
 * and calls back into onMapReady on this activity, which centres and marks a fixed location.
 * Failing to start either the call or the email app shows a toast instead of crashing.
 */
package com.pelmebex.bizwatermark;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class ContactUs extends ActionBarActivity implements OnMapReadyCallback
{
	private TextView	tv_phone;
	private TextView	tv_email;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lo_biz_watermark_contactus);

		// These lookups only work after setContentView has inflated the layout.
		tv_phone = (TextView) findViewById(R.id.tv_bizwtrmrk_cntctus_phone);
		tv_email = (TextView) findViewById(R.id.tv_bizwtrmrk_cntctus_email);

		// The fragment is declared in the inflated layout, so it can be found by id here.
		MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
		mapFragment.getMapAsync(this); // getMapAsync must be called on the main
										// thread.

		tv_phone.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Any failure to start the call is caught and told in a toast.
				try
				{
					// ACTION_CALL dials at once with no confirmation step, and it needs the
					// CALL_PHONE permission; a missing permission ends up in the catch below.
					Intent sIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + getResources().getString(R.string.pelmebex_phone)));
					sIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(sIntent);
				}
				catch (Exception e)
				{
					Toast.makeText(getApplicationContext(), "Unable to start the call.", Toast.LENGTH_LONG).show();
				}

			}
		});

		tv_email.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				String deviceVersion = Build.VERSION.RELEASE;
				String brand = Build.BRAND;
				String model = Build.MODEL;
				// The empty default keeps the subject buildable if the package lookup fails.
				String current_version_name = "";

				try
				{
					PackageInfo pckg_info = getPackageManager().getPackageInfo(getPackageName(), 0);
					current_version_name = pckg_info.versionName;
				}
				catch (PackageManager.NameNotFoundException e)
				{
					e.printStackTrace();
				}

				// For example, release 5.1, brand google, model Nexus 5 and version 1.0 give a
				// subject ending "[Android - 5.1,google - Nexus 5, Version: 1.0]".
				String subject = "Biz Watermark - Android - Contact Us - [Android - " + deviceVersion + "," + brand + " - " + model + ", Version: " + current_version_name + "]";

				// ACTION_SENDTO with a mailto: URI limits matching apps to email clients.
				final Intent email = new Intent(Intent.ACTION_SENDTO);
				email.setData(Uri.parse("mailto:" + getResources().getString(R.string.pelmebex_support_email)));
				email.putExtra(Intent.EXTRA_SUBJECT, subject);

				try
				{
					// The chooser makes the user pick an app on every tap.
					startActivity(Intent.createChooser(email, "Choose an Email Client"));
				}
				catch (ActivityNotFoundException e)
				{
					Toast.makeText(getApplicationContext(), "No email client installed.", Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	@Override
	public void onMapReady(GoogleMap map)
	{
		// Get the location we want to mark

		LatLng pelmebex = new LatLng(23.044891, 72.514345);

		// Show the user's own location on the map
		map.setMyLocationEnabled(true);

		// Move the camera instantly to the location with a zoom of 15

		map.moveCamera(CameraUpdateFactory.newLatLngZoom(pelmebex, 15));

		map.addMarker(new MarkerOptions().title(getResources().getString(R.string.bsptechnolgs)).position(pelmebex));

	}
}
