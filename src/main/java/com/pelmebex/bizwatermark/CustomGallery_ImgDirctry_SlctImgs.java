/*
 * Shows the images of one directory in a three-column grid and lets the user tick images to add to
 * or remove from a selection passed in by the caller, then hands that selection back. onCreate
 * reads the directory path, the earlier selected paths and their count from the intent, builds the
 * layout, lists and sorts the directory's images, and marks the ones already chosen before the
 * adapter is attached. The inner adapter draws each thumbnail and toggles selection on a tap of
 * either the check box or the image, keeping a boolean array, the path list and the count in step.
 * Tapping the action bar's select icon returns the list and count.
 */
package com.pelmebex.bizwatermark;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmebex.bizwatermark.common.BizConstants;
import com.pelmebex.bizwatermark.common.General_Fnctns;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class CustomGallery_ImgDirctry_SlctImgs extends ActionBarActivity implements BizConstants{
	
	/**
	 * Image paths of the directory, sorted in descending string order; a grid position indexes
	 * this list.
	 */
	ArrayList<String> arrylst_allimgfilepaths;
	private GridView grdvw_slctimgs;
	private GridViewImageAdapter_SlctImgs grdvwimg_adapter;
	private ImageLoader imageLoader;
	DisplayImageOptions imageLoaderOptions;
	/**
	 * One flag per entry of the path list at the same index; it is sized after the sort so both
	 * stay aligned.
	 */
	private boolean[] thumbnailsselection;
	/**
	 * Selected paths, starting with those passed in; entries that are not in this directory are
	 * left untouched and returned with the rest.
	 */
	ArrayList<String> arrylst_alrdy_slctd_img_path;
	/**
	 * Count shown in the action bar and checked against the limit; it starts from the intent's
	 * value, not from how many paths matched in this directory.
	 */
	int total_slctd_img_cnt = 0;
	ImageView imgvw_slct;
	TextView tv_actionbar_title,tv_actionbar_slctdimgcnt;
	AdView advwCstmgllryScltimgs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.lo_cstm_gllry_imgdirctry_slctimgs);
		ActionBar actionbar = getSupportActionBar();
		actionbar.setCustomView(R.layout.lo_actionbar_cstmgllry);
		actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionbar.setDisplayShowHomeEnabled(false);
		actionbar.setDisplayShowTitleEnabled(false);
		
		arrylst_alrdy_slctd_img_path = new ArrayList<String>();
		String selected_image_directory_path = getIntent()
				.getStringExtra(SELECTED_IMAGE_DIRECTORY_PATH);
		// The caller must supply this list; its elements are copied into a new list, which is then
		// edited to build the result.
		arrylst_alrdy_slctd_img_path.addAll(getIntent().getStringArrayListExtra(
				ARRAYLST_ALREADY_SELECTED_IMGS_PATHS));
		total_slctd_img_cnt = getIntent().getIntExtra(TOTAL_SELECTED_IMG_COUNT, 0);
		
		advwCstmgllryScltimgs=(AdView)findViewById(R.id.advw_cstmgllry_imgdir_scltimg);
		
		tv_actionbar_title = (TextView)actionbar.getCustomView().findViewById(R.id.tv_actionbar_cstmgllry_title);
		tv_actionbar_slctdimgcnt = (TextView)actionbar.getCustomView().findViewById(R.id.tv_actionbar_cstmgllry_slctdimgcnt);
		imgvw_slct=(ImageView)actionbar.getCustomView().findViewById(R.id.imgvw_actionbar_cstmgllry_sclt);
		
		grdvw_slctimgs = (GridView) findViewById(R.id.grdvw_cstmgllry_imgdir_scltimg);
		
		/************************************** Google Ads ***********************************/
		
		// Request ads
		AdRequest adRequest=new AdRequest.Builder().build();
		// Display ads on the layout
		advwCstmgllryScltimgs.loadAd(adRequest);
		// The ad view is set visible only once an ad has loaded; until then it keeps the
		// visibility the layout gives it.
		advwCstmgllryScltimgs.setAdListener(new AdListener()
		{
			@Override
			public void onAdLoaded() 
			{
				super.onAdLoaded();
				advwCstmgllryScltimgs.setVisibility(View.VISIBLE);
			}
			
		});
		
		/************************************** Google Ads ***********************************/
		
		
		String slctd_img_dirname = selected_image_directory_path
				.substring(selected_image_directory_path.lastIndexOf("/") + 1)
				.trim();
		
		// The title is the last path segment, trimmed; names over 25 characters are cut to 25 and
		// given "...", so a 30-character name shows as 28 characters.
		if (slctd_img_dirname.length() > 25) {
			slctd_img_dirname = slctd_img_dirname.substring(0, 25) + "...";
			tv_actionbar_title.setText(slctd_img_dirname);	
		} else {
			tv_actionbar_title.setText(slctd_img_dirname);
		}
		
		tv_actionbar_slctdimgcnt.setText(String.valueOf(total_slctd_img_cnt));
		
		// The loader is a shared singleton; it gets a default configuration only if it has not
		// been initialized already.
		imageLoader = ImageLoader.getInstance();
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		}

		// Memory and disc caching speed up scrolling back over thumbnails, and resetting the view
		// before loading keeps a recycled cell from showing its previous image; one placeholder
		// drawable serves for loading, an empty URI and failure.
		imageLoaderOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true)
				.showImageForEmptyUri(ContextCompat.getDrawable(this, R.drawable.ic_photo_white))
				.showImageOnFail(ContextCompat.getDrawable(this, R.drawable.ic_photo_white))
				.showImageOnLoading(ContextCompat.getDrawable(this, R.drawable.ic_photo_white)).build();

		// Must run before the adapter draws any cell, because getView sizes each thumbnail from
		// clmn_width.
		initializeGridLayout();
		
		arrylst_allimgfilepaths = General_Fnctns.getAllImgFilePaths(new File(selected_image_directory_path));
		// The order comes from comparing full path strings in descending order, not from file
		// dates.
		Collections.sort(arrylst_allimgfilepaths, Collections.reverseOrder());	 
		thumbnailsselection = new boolean[arrylst_allimgfilepaths.size()];

		// Marks each directory image that appears in the passed-in selection; with n images and m
		// selected paths this takes n times m comparisons.
		for (int i = 0; i < arrylst_allimgfilepaths.size(); i++) {
			for (int j = 0; j < arrylst_alrdy_slctd_img_path.size(); j++) {
				if (arrylst_alrdy_slctd_img_path.get(j).equals(arrylst_allimgfilepaths.get(i))) {
					thumbnailsselection[i] = true;
				}
			}
		}
		grdvwimg_adapter = new GridViewImageAdapter_SlctImgs();
		grdvw_slctimgs.setAdapter(grdvwimg_adapter);
		
		// Returns the possibly changed selection and count with RESULT_OK; leaving the screen any
		// other way sets no result here.
		imgvw_slct.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.putExtra(ARRAYLST_ALREADY_SELECTED_IMGS_PATHS,arrylst_alrdy_slctd_img_path);
				i.putExtra(TOTAL_SELECTED_IMG_COUNT, total_slctd_img_cnt);
				setResult(Activity.RESULT_OK, i);
				finish();
			}
		});
	}
	
	private int clmn_width;
	/**
	 * Three fixed-width columns with equal gaps: four paddings (two outer edges plus the two gaps
	 * between columns) are subtracted from the screen width. For a 1080 px screen and a 15 px
	 * padding, (1080 - 60) / 3 gives 340 px per column.
	 */
	private void initializeGridLayout() {
		final float padding = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, GRID_PADDING_5, getResources()
						.getDisplayMetrics());

		clmn_width = (int) ((General_Fnctns.getScreenWidth(this) - 4 * padding) / NUM_OF_COLUMNS_3);
		
		grdvw_slctimgs.setNumColumns(NUM_OF_COLUMNS_3);
		grdvw_slctimgs.setColumnWidth(clmn_width);
		// NO_STRETCH keeps columns at exactly clmn_width, so the square thumbnails set in getView
		// fill the cell.
		grdvw_slctimgs.setStretchMode(GridView.NO_STRETCH);
		grdvw_slctimgs.setPadding((int) padding, (int) padding, (int) padding,
				(int) padding);
		grdvw_slctimgs.setHorizontalSpacing((int) padding);
		grdvw_slctimgs.setVerticalSpacing((int) padding);
	}
	
	/**
	 * Child views of one grid cell, stored as the cell's tag so a recycled cell skips the view
	 * lookups.
	 */
	public class ViewHolder {
		CheckBox chkImage;
		ImageView imgThumb;
		int vw_position;
	}

	/**
	 * Items are positions into the path list; getItem and getItemId both return the position
	 * itself.
	 */
	public class GridViewImageAdapter_SlctImgs extends BaseAdapter {
		private LayoutInflater mInflater;

		public GridViewImageAdapter_SlctImgs() {

			mInflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return arrylst_allimgfilepaths.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;

			// A new cell is inflated only when there is no recycled one to reuse.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(
						R.layout.lo_cstm_gllry_imgdirctry_slctimgs_item, null);
				holder.imgThumb=(ImageView)convertView.findViewById(R.id.imgvw_cstm_gllry_imgdirtctry_scltimg_item_imgthumb);
				holder.chkImage = (CheckBox)convertView.findViewById(R.id.chkbx_cstm_gllry_imgdirtctry_scltimg_item_chkimage);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.vw_position=position;
			holder.imgThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Square thumbnail, one column wide.
			holder.imgThumb.setLayoutParams(new RelativeLayout.LayoutParams(
					clmn_width, clmn_width));
			
			imageLoader.displayImage("file:///"+ arrylst_allimgfilepaths.get(holder.vw_position),holder.imgThumb, imageLoaderOptions);
			
			// The check state is set from the flag array on every call, since a recycled cell may
			// still show the state of another position.
			holder.chkImage.setChecked(thumbnailsselection[position]);
			// The position is stored as the view id so the click listeners can tell which image
			// was tapped.
			holder.chkImage.setId(position);
			holder.imgThumb.setId(position);
			holder.chkImage.setOnClickListener(new View.OnClickListener()
			{				
				@Override
				public void onClick(View v) 
				{
					CheckBox cb = (CheckBox) v;
					int id = cb.getId();
					// The click has already toggled the box; it is set again explicitly from the
					// flag so that box and array agree.
					if (thumbnailsselection[id]) 
					{
						
						cb.setChecked(false);
						thumbnailsselection[id] = false;
						total_slctd_img_cnt--;
						tv_actionbar_slctdimgcnt.setText(String.valueOf(total_slctd_img_cnt));
						// Removes only the first matching path; the break ends the loop once the
						// list has shifted.
						for (int i = 0; i < arrylst_alrdy_slctd_img_path.size(); i++) 
						{
							if (arrylst_alrdy_slctd_img_path.get(i).equals(arrylst_allimgfilepaths.get(id))) 
							{								
								arrylst_alrdy_slctd_img_path.remove(i);
								break;
							}
						}
					} 
					else 
					{
						// With 10 already selected the count is above 9 and the tap is refused, so
						// at most 10 images can be selected in total.
						if (total_slctd_img_cnt > 9) 
						{
							cb.setChecked(false);
							General_Fnctns.showtoast_lngthlong(CustomGallery_ImgDirctry_SlctImgs.this,"Cannot share more than 10 images.");
						} 
						else 
						{
							cb.setChecked(true);
							thumbnailsselection[id] = true;
							total_slctd_img_cnt++;
							tv_actionbar_slctdimgcnt.setText(String.valueOf(total_slctd_img_cnt));
							arrylst_alrdy_slctd_img_path.add(arrylst_allimgfilepaths.get(id));
						}
					}
				}
			});			
			
			// Does the same toggle as the check box, reading the position from the box's id; a
			// refusal needs no revert here because tapping the image does not change the box.
			holder.imgThumb.setOnClickListener(new View.OnClickListener()
			{				
				@Override
				public void onClick(View v) 
				{
					int id = holder.chkImage.getId();
					if (thumbnailsselection[id]) 
					{
						holder.chkImage.setChecked(false);
						thumbnailsselection[id] = false;
						total_slctd_img_cnt--;
						tv_actionbar_slctdimgcnt.setText(String.valueOf(total_slctd_img_cnt));
						for (int i = 0; i < arrylst_alrdy_slctd_img_path.size(); i++) 
						{
							if (arrylst_alrdy_slctd_img_path.get(i).equals(arrylst_allimgfilepaths.get(id))) 
							{
								arrylst_alrdy_slctd_img_path.remove(i);
								break;
							}
						}
					}
					else 
					{
						if (total_slctd_img_cnt > 9) 
						{
							General_Fnctns.showtoast_lngthlong(CustomGallery_ImgDirctry_SlctImgs.this,"Cannot share more than 10 images.");
						} 
						else 
						{
							holder.chkImage.setChecked(true);
							holder.imgThumb.setBackgroundColor(getResources().getColor(R.color.white));
							thumbnailsselection[id] = true;
							total_slctd_img_cnt++;
							tv_actionbar_slctdimgcnt.setText(String.valueOf(total_slctd_img_cnt));
							arrylst_alrdy_slctd_img_path.add(arrylst_allimgfilepaths.get(id));
						}
					}					
				}
			});			
			return convertView;
		}

	}
}
