/*
 * Lets the user pick a font style and type a font size, both prefilled from UserSessionManager,
 * and saves them back there. Set validates the size, hides the keyboard, stores the spinner
 * position and the size, and finishes with RESULT_OK and an empty intent, so the caller learns
 * only that the settings changed and must reread them from the session. Cancel hides the keyboard
 * and finishes without setting a result. The spinner's adapter draws each style name in its own
 * typeface.
 */
package com.pelmebex.bizwatermark;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelmebex.bizwatermark.common.General_Fnctns;
import com.pelmebex.bizwatermark.common.UserSessionManager;

public class FontSettings extends Activity {

	EditText et_fontsize;
	Button btn_cncl, btn_set;
	Spinner spnr_fontstyle;
	UserSessionManager session;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.lo_alertdlg_fontsettings);
		session = new UserSessionManager(getApplicationContext());
		
		spnr_fontstyle = (Spinner) findViewById(R.id.spnr_alrtdlg_fontsetng_fontstyle);
		et_fontsize = (EditText) findViewById(R.id.et_alrtdlg_fontsetng_fontsize);
		
		btn_cncl = (Button) findViewById(R.id.btn_alrtdlg_fontsetng_cncl);
		btn_set = (Button) findViewById(R.id.btn_alrtdlg_fontsetng_set);

		spnr_fontstyle.setAdapter(new MyCustomAdapter(FontSettings.this,R.layout.lo_spinner_item_fontsetng,getResources().getStringArray(R.array.fontstyle_name)));
	
		et_fontsize.setText(String.valueOf(session.getFontSize()));
		// The saved value is an index into the fontstyle_name array, so it relies on that array
		// keeping its order.
		spnr_fontstyle.setSelection(session.getFontStyleArrayPosition());	
		
		btn_cncl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
				finish();	
			}
		});
		
		btn_set.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Blank input, and a size that is no int, is rejected here before anything is saved.
				if (et_fontsize.getText().toString().trim().length() == 0) {				
					General_Fnctns.showtoast_lngthlong(FontSettings.this, getResources() .getString(R.string.entr_fontsize));
				} 
				else
				{
					int fontsize;
					try {
						// parseInt accepts an optional sign, so "+12" is saved as 12.
						fontsize=Integer.parseInt(et_fontsize.getText().toString().trim());
					} catch (NumberFormatException e) {
						General_Fnctns.showtoast_lngthlong(FontSettings.this, getResources() .getString(R.string.entr_fontsize));
						return;
					}
					InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
					
					int slctd_spnr_pos=spnr_fontstyle.getSelectedItemPosition();	
					// Only the position is stored; the matching font file is found through the
					// parallel ttf path array at the same index.
					session.setFontStyleArrayPosition(slctd_spnr_pos);
					
					session.setFontSize(fontsize);
					
					Intent intnt_goback = new Intent();
					setResult(Activity.RESULT_OK, intnt_goback);
					finish();
				}					
			}
		});
	}
	
	/**
	 * Names and font asset paths come from two resource arrays that must match in length and
	 * order, since one position indexes both.
	 */
	public class MyCustomAdapter extends ArrayAdapter<String> {

		String[] strarry_fontstyle_name,strarry_fontstyle_ttf_path;

		public MyCustomAdapter(Context context, int textViewResourceId,String[] objects) {
			super(context, textViewResourceId, objects);
			strarry_fontstyle_name=objects;
			strarry_fontstyle_ttf_path=context.getResources().getStringArray(R.array.fontstyle_ttf_path);
		}

		@Override
		public View getDropDownView(int position, View convertView,ViewGroup parent) 
		{
			return getCustomView(position, convertView, parent);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return getCustomView(position, convertView, parent);
		}

		public View getCustomView(int position, View convertView, ViewGroup parent) 
		{
			// A new row is inflated and its typeface loaded from assets on every call, for both
			// the closed spinner and its drop-down list.
			LayoutInflater inflater = getLayoutInflater();
			View row = inflater.inflate(R.layout.lo_spinner_item_fontsetng, parent, false);
			TextView tv_spnr = (TextView) row.findViewById(R.id.tv_spinner_item_fontsetng);
			tv_spnr.setText(strarry_fontstyle_name[position]);

			// Show each font name in its own typeface
			Typeface tf = Typeface.createFromAsset(getApplicationContext().getAssets(),strarry_fontstyle_ttf_path[position]);
			tv_spnr.setTypeface(tf);		
			
			return row;
		}
	}	
}
