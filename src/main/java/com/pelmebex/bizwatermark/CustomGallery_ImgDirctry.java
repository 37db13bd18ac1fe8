/*
 * Lists every folder on external storage, and on an SD card when one is found, that holds files
 * accepted by isSupportedFile. They are shown as a two-column grid of thumbnails, each with the
 * folder name and a file count, and the user opens a folder to pick images there. Three
 * index-aligned lists (folder paths, one sample file per folder, file counts) are shared by the
 * scan tasks, the adapter and the click handlers, and are cached in the user session. On first use
 * a background scan fills and stores them before the grid is built; when a cache exists it is
 * shown at once, and a background rescan then swaps in fresh lists and refreshes the grid. Picking
 * happens in a per-folder screen started for result, with the running selection list and count
 * passed both ways through intents; this screen returns them to its own caller from either select
 * control, or as soon as the count reaches 10.
 */
package com.pelmebex.bizwatermark;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmebex.bizwatermark.common.BizConstants;
import com.pelmebex.bizwatermark.common.General_Fnctns;
import com.pelmebex.bizwatermark.common.UserSessionManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class CustomGallery_ImgDirctry extends ActionBarActivity implements BizConstants {
	private GridView grdvw_imgdir;
	/**
	 * clmn_width is set by initializeGridLayout and used by getView to size every thumbnail
	 * square. total_slctd_img_cnt is the count shown in the action bar and always travels together
	 * with the selection list.
	 */
	private int clmn_width, total_slctd_img_cnt = 0;
	/**
	 * Request code for the per-folder selection screen, matched again in onActivityResult.
	 */
	private final int PICK_IMAGE_MULTIPLE = 1;
	/**
	 * The first three lists are index-aligned, so entry i of each describes the same folder. The
	 * fourth is the running selection, which is handed to the folder screen and replaced by what
	 * it returns.
	 */
	ArrayList<String> arrylst_dirctrypath_cntnsimg, arrylst_lastfiledirctry, arrylst_lastfiledirctry_imgcnt, arrylst_alrdy_slctd_img_path;
	TextView tv_actionbar_title, tv_actionbar_slctdimgcnt;
	ImageView imgvw_slct;
	ImageButton imgbtn_next;
	ProgressBar prgrsbr;
	String userEntrgWtrmrkText;

	private ImageLoader imageLoader;
	GridViewImageAdapter_ImgDirctry grdvwimg_adapter;
	DisplayImageOptions imageLoaderOptions;

	UserSessionManager session;
	AdView advwCstmgllry;
	Tracker trckrGAnlytcs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.lo_cstm_gllry_imgdirctry);
		ActionBar actionbar = getSupportActionBar();
		actionbar.setCustomView(R.layout.lo_actionbar_cstmgllry);
		actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_CUSTOM);
		actionbar.setDisplayShowHomeEnabled(false);
		actionbar.setDisplayShowTitleEnabled(false);

		userEntrgWtrmrkText = getIntent().getStringExtra(USER_ENTERED_WATERMARK_TEXT);
		// A fresh, non-null list is built even when the extra is absent or null, so the size
		// checks in the click handlers always have a list to test.
		arrylst_alrdy_slctd_img_path = new ArrayList<String>();
		if (getIntent().hasExtra(ARRAYLST_ALREADY_SELECTED_IMGS_PATHS)) {
			if (getIntent().getStringArrayListExtra(ARRAYLST_ALREADY_SELECTED_IMGS_PATHS) != null) {
				arrylst_alrdy_slctd_img_path.addAll(getIntent().getStringArrayListExtra(ARRAYLST_ALREADY_SELECTED_IMGS_PATHS));
			}
		}
		// Falls back to 0 when the caller passes no count.
		total_slctd_img_cnt = getIntent().getIntExtra(TOTAL_SELECTED_IMG_COUNT, 0);

		session = new UserSessionManager(CustomGallery_ImgDirctry.this);

		advwCstmgllry = (AdView) findViewById(R.id.advw_cstmgllry);
		tv_actionbar_title = (TextView) actionbar.getCustomView().findViewById(R.id.tv_actionbar_cstmgllry_title);
		tv_actionbar_slctdimgcnt = (TextView) actionbar.getCustomView().findViewById(R.id.tv_actionbar_cstmgllry_slctdimgcnt);
		imgvw_slct = (ImageView) actionbar.getCustomView().findViewById(R.id.imgvw_actionbar_cstmgllry_sclt);
		prgrsbr = (ProgressBar) findViewById(R.id.prgrsbr_cstmgllry_imgdir);
		grdvw_imgdir = (GridView) findViewById(R.id.grdvw_cstmgllry_imgdir);
		imgbtn_next = (ImageButton) findViewById(R.id.imgbtn_cstmgllry_next);

		tv_actionbar_title.setText(getResources().getString(R.string.biz_gallry));
		tv_actionbar_slctdimgcnt.setText(String.valueOf(total_slctd_img_cnt));

		/*---------- Google Analytics ----------*/
		trckrGAnlytcs = ((GoogleAnalyticsApp) getApplication()).getTracker(GoogleAnalyticsApp.TrackerName.APP_TRACKER);
		trckrGAnlytcs.setScreenName(SCREEN_GALLERY_MAIN);
		trckrGAnlytcs.send(new HitBuilders.AppViewBuilder().build());

		/*---------- Admob ----------*/
		AdRequest adRequest = new AdRequest.Builder().build();
		advwCstmgllry.loadAd(adRequest);
		// The ad view is made visible only from onAdLoaded, so if no ad loads it stays as the
		// layout declared it.
		advwCstmgllry.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				advwCstmgllry.setVisibility(View.VISIBLE);
			}
		});

		// Initialize UIL for Cache Images
		imageLoader = ImageLoader.getInstance();// Singleton Pattern.
		// ImageLoader is a process-wide singleton, so it is configured only the first time any
		// screen reaches this point.
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		}
		// The same placeholder drawable covers empty, failed and in-progress loads.
		// resetViewBeforeLoading clears a recycled cell's old thumbnail before the new one
		// arrives.
		imageLoaderOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true)
				.showImageForEmptyUri(ContextCompat.getDrawable(this, R.drawable.ic_photo_white))
				.showImageOnFail(ContextCompat.getDrawable(this, R.drawable.ic_photo_white))
				.showImageOnLoading(ContextCompat.getDrawable(this, R.drawable.ic_photo_white)).build();

		// Sets clmn_width before any adapter exists, because getView reads it for every cell.
		initializeGridLayout();
		// Empty lists are set up before any scan fills them, so a click on either select control
		// calls size() on a real list and shows the no-images toast.
		arrylst_dirctrypath_cntnsimg = new ArrayList<String>();
		arrylst_lastfiledirctry = new ArrayList<String>();
		arrylst_lastfiledirctry_imgcnt = new ArrayList<String>();
		// A null or empty cached folder string means no cache yet. In that case a full scan runs
		// and the grid is built only when it ends. Otherwise the cached lists are shown straight
		// away and a rescan follows.
		if (session.getDirctrypathsCntnsimgs() == null || session.getDirctrypathsCntnsimgs().length() == 0) {
			new GetDirctryPathCntnsImgAsync().execute();
		} else {
			prgrsbr.setVisibility(View.VISIBLE);
			getDirctrPathsLastImgPathFromShrdprfrnc();
			// The adapter has to exist before the refresh task starts, because that task's
			// onPostExecute calls notifyDataSetChanged on it.
			grdvwimg_adapter = new GridViewImageAdapter_ImgDirctry(clmn_width);
			grdvw_imgdir.setAdapter(grdvwimg_adapter);
			prgrsbr.setVisibility(View.GONE);
			new GetDirctryPathCntnsImgAsyncRefreshGridview().execute();
		}
		// If no folders were found, an error toast is shown. If nothing is selected, the user is
		// asked to pick at least one image. Otherwise the selection and count go back to the
		// caller as RESULT_OK and the screen closes.
		imgvw_slct.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				trckrGAnlytcs.send(new HitBuilders.EventBuilder(EVENT_ACTIONBAR_ITEM_CLICK, ACTION_GALLERY_MAIN_ACTIONBARITEM_SELECT).build());

				if (arrylst_dirctrypath_cntnsimg.size() < 1) {
					General_Fnctns.showtoast_lngthlong(CustomGallery_ImgDirctry.this, getResources().getString(R.string.error_on_detectimgs_fromdevice));
				} else {
					if (arrylst_alrdy_slctd_img_path.size() < 1) {
						General_Fnctns.showtoast_lngthlong(CustomGallery_ImgDirctry.this, getResources().getString(R.string.slct_atleastone_image));
					} else {
						// Go to Next Page
						Intent i = new Intent();
						i.putExtra(ARRAYLST_ALREADY_SELECTED_IMGS_PATHS, arrylst_alrdy_slctd_img_path);
						i.putExtra(TOTAL_SELECTED_IMG_COUNT, total_slctd_img_cnt);
						setResult(Activity.RESULT_OK, i);
						finish();
					}
				}
			}
		});

		// Runs the same checks and returns the same result as the action bar select view, reached
		// here from the floating next button.
		imgbtn_next.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				trckrGAnlytcs.send(new HitBuilders.EventBuilder(EVENT_FLOATING_ACTION_BUTTON_CLICK, ACTION_GALLERY_MAIN_FABNEXT).build());

				if (arrylst_dirctrypath_cntnsimg.size() < 1) {
					General_Fnctns.showtoast_lngthlong(CustomGallery_ImgDirctry.this, getResources().getString(R.string.error_on_detectimgs_fromdevice));
				} else {
					if (arrylst_alrdy_slctd_img_path.size() < 1) {
						General_Fnctns.showtoast_lngthlong(CustomGallery_ImgDirctry.this, getResources().getString(R.string.slct_atleastone_image));
					} else {
						// Go to Next Page
						Intent i = new Intent();
						i.putExtra(ARRAYLST_ALREADY_SELECTED_IMGS_PATHS, arrylst_alrdy_slctd_img_path);
						i.putExtra(TOTAL_SELECTED_IMG_COUNT, total_slctd_img_cnt);
						setResult(Activity.RESULT_OK, i);
						finish();
					}
				}
			}
		});
	}

	private void initializeGridLayout() {
		Resources r = getResources();
		// Padding is converted from dp to pixels for the screen density. Example: with padding at
		// 16 px on a 1080 px wide screen, each column is (1080 - 3*16) / 2 = 516 px.
		float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, GRID_PADDING_8, r.getDisplayMetrics());

		// Two columns with padding on both sides and between them
		clmn_width = (int) ((General_Fnctns.getScreenWidth(this) - 3 * padding)
				/ NUM_OF_COLUMNS_2);

		grdvw_imgdir.setNumColumns(NUM_OF_COLUMNS_2);
		grdvw_imgdir.setColumnWidth(clmn_width);
		// NO_STRETCH keeps each column exactly clmn_width wide, so cells match the square
		// thumbnails that getView sizes to the same width.
		grdvw_imgdir.setStretchMode(GridView.NO_STRETCH);
		// Edge padding and both spacings use the one value, which matches the three paddings
		// subtracted in the width calculation.
		grdvw_imgdir.setPadding((int) padding, (int) padding, (int) padding, (int) padding);
		grdvw_imgdir.setHorizontalSpacing((int) padding);
		grdvw_imgdir.setVerticalSpacing((int) padding);
	}

	/**
	 * Recursively collects each directory that holds at least one supported file, appending to the
	 * given list and returning that same list. Callers must reset the list first, because results
	 * from repeated calls accumulate. Directories named "Android" and those starting with "." are
	 * not descended into.
	 */
	public ArrayList<String> getDirectoryPathContainsImg(File file, ArrayList<String> dirctrypaths) {
		// The storage state is read again on every recursive call, not only at the root.
		String state = Environment.getExternalStorageState();

		// If storage is neither mounted nor mounted read-only, nothing is added and the list comes
		// back unchanged.
		if (state.contentEquals(Environment.MEDIA_MOUNTED) || state.contentEquals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
			File[] files = file.listFiles();
			// listFiles returns null for an unreadable path, and such a folder is then passed over
			// silently.
			if (files != null) {
				for (int i = 0; i < files.length; i++) {

					if (files[i].isDirectory()) {
						// The name is the text after the last "/". For example,
						// "/storage/emulated/0/.thumbnails" gives ".thumbnails", which the check
						// below does not descend into.
						String dirctry_name = files[i].toString().substring(files[i].toString().lastIndexOf("/") + 1).trim();
						if (!(dirctry_name.equals("Android") || dirctry_name.startsWith("."))) {
							getDirectoryPathContainsImg(files[i], dirctrypaths);
						}
					} else {
						// A directory is added once, on its first supported file, and the scan goes on
						// to its subdirectories.
						if (General_Fnctns.isSupportedFile(files[i].getAbsolutePath()) && !dirctrypaths.contains(files[i].getParent())) {
							dirctrypaths.add(files[i].getParent());
						}
					}
				}
			}
		} else {
			Log.e(TAG, "External Storage Unaccessible: " + state);
		}
		return dirctrypaths;
	}

	/**
	 * Always appends exactly one entry to each of the two lists, even for a directory with no
	 * supported files ("" and "0"). This keeps them index-aligned with the directory list, which
	 * getView relies on.
	 */
	public void getLastFileDirctryWithImgsCnt(File file, ArrayList<String> lastfiles, ArrayList<String> imgcnts) {
		// Only direct children are examined, so files in subfolders do not count toward this
		// folder.
		ArrayList<String> files_paths = new ArrayList<String>();
		File[] listFiles = null;
		if (file.isDirectory()) {
			listFiles = file.listFiles();
			if (listFiles != null && listFiles.length > 0) {
				for (int i = 0; i < listFiles.length; i++) {
					String file_path = listFiles[i].getAbsolutePath();
					if (General_Fnctns.isSupportedFile(file_path)) {
						files_paths.add(file_path);
					}
				}
			}
		}
		if (files_paths.size() > 0) {
			// "Last" means the last supported entry in listFiles order, and File does not promise
			// that order is sorted. Example: if a folder lists a.jpg, notes.txt and c.png, and
			// isSupportedFile accepts the two images, this adds c.png's path and the count "2".
			lastfiles.add(files_paths.get(files_paths.size() - 1));
			imgcnts.add(String.valueOf(files_paths.size()));
		} else {
			lastfiles.add("");
			imgcnts.add("0");
		}
	}

	public class GetDirctryPathCntnsImgAsync extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			prgrsbr.setVisibility(View.VISIBLE);
			// The lists are replaced on the main thread before the background work starts filling
			// them.
			arrylst_dirctrypath_cntnsimg = new ArrayList<String>();
			arrylst_lastfiledirctry = new ArrayList<String>();
			arrylst_lastfiledirctry_imgcnt = new ArrayList<String>();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				// Both roots feed the same list, so the contains check keeps a folder reached from
				// both roots to a single entry.
				getDirectoryPathContainsImg(PATH_EXTRNL_STRG, arrylst_dirctrypath_cntnsimg);
				if (General_Fnctns.getSDCardPath() != null) {
					getDirectoryPathContainsImg(General_Fnctns.getSDCardPath(), arrylst_dirctrypath_cntnsimg);
				}
				// Builds one sample path and one count per folder, in folder-list order.
				for (int i = 0; i < arrylst_dirctrypath_cntnsimg.size(); i++) {
					File file = new File(arrylst_dirctrypath_cntnsimg.get(i));
					getLastFileDirctryWithImgsCnt(file, arrylst_lastfiledirctry, arrylst_lastfiledirctry_imgcnt);
				}
				// The cache is written only after the whole scan finishes. An exception skips the
				// write, and onPostExecute still binds whatever the lists hold.
				storeDirctrPathsLastImgPathToShrdprfrnc();
			} catch (Exception exp) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Creates the adapter only once the background scan has filled the lists.
			grdvwimg_adapter = new GridViewImageAdapter_ImgDirctry(clmn_width);
			grdvw_imgdir.setAdapter(grdvwimg_adapter);
			prgrsbr.setVisibility(View.GONE);
		}
	}

	public void storeDirctrPathsLastImgPathToShrdprfrnc() {
		// The three lists go into separate session entries and are written together, so a later
		// restore gets them aligned.
		session.setDirctrypathsCntnsimgs(General_Fnctns.convertArraylistToString(arrylst_dirctrypath_cntnsimg));
		session.setLastfilepathImgcntnsDirctry(General_Fnctns.convertArraylistToString(arrylst_lastfiledirctry));
		session.setLastfilepathImgcntnsDirctryImgcnt(General_Fnctns.convertArraylistToString(arrylst_lastfiledirctry_imgcnt));
	}

	public void getDirctrPathsLastImgPathFromShrdprfrnc() {
		// Restores the three lists in the same order they were stored, replacing the empty lists
		// set up in onCreate.
		arrylst_dirctrypath_cntnsimg = General_Fnctns.convertStringToArraylist(session.getDirctrypathsCntnsimgs());
		arrylst_lastfiledirctry = General_Fnctns.convertStringToArraylist(session.getLastfilepathImgcntnsDirctry());
		arrylst_lastfiledirctry_imgcnt = General_Fnctns.convertStringToArraylist(session.getLastfilepathImgcntnsDirctryImgcnt());
	}

	public class GetDirctryPathCntnsImgAsyncRefreshGridview extends AsyncTask<Void, Void, Void> {
		// The rescan fills new lists while the grid still shows the cached ones; onPostExecute
		// hands them to the grid on the main thread.
		ArrayList<String> dirctrypaths = new ArrayList<String>(), lastfiles = new ArrayList<String>(), imgcnts = new ArrayList<String>();
		/**
		 * Becomes true only when the background scan runs to its end, and it gates the cache write
		 * in onPostExecute.
		 */
		boolean scanned = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			prgrsbr.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				// Scans into this task's own lists, leaving the lists the grid is showing
				// untouched.
				getDirectoryPathContainsImg(PATH_EXTRNL_STRG, dirctrypaths);
				if (General_Fnctns.getSDCardPath() != null) {
					getDirectoryPathContainsImg(General_Fnctns.getSDCardPath(), dirctrypaths);
				}
				for (int i = 0; i < dirctrypaths.size(); i++) {
					File file = new File(dirctrypaths.get(i));
					getLastFileDirctryWithImgsCnt(file, lastfiles, imgcnts);
				}
				scanned = true;
			} catch (Exception exp) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The adapter reads these outer fields on every call, so after this swap
			// notifyDataSetChanged shows the new lists. The swap happens whether or not scanned is
			// set; only the cache write depends on it.
			arrylst_dirctrypath_cntnsimg = dirctrypaths;
			arrylst_lastfiledirctry = lastfiles;
			arrylst_lastfiledirctry_imgcnt = imgcnts;
			if (scanned) {
				storeDirctrPathsLastImgPathToShrdprfrnc();
			}
			prgrsbr.setVisibility(View.GONE);
			// grdvwimg_adapter was assigned in onCreate's cached branch before this task was
			// started.
			grdvwimg_adapter.notifyDataSetChanged();
		}
	}

	public class GridViewImageAdapter_ImgDirctry extends BaseAdapter {
		private LayoutInflater mInflater;

		public GridViewImageAdapter_ImgDirctry(int clmn_width) {
			// The inflater is fetched once and reused for every new cell.
			mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			// The count comes from the sample-file list, and getView indexes the folder and count
			// lists with the same position.
			return arrylst_lastfiledirctry.size();
		}

		public Object getItem(int position) {
			return arrylst_lastfiledirctry.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder viewholder;
			// A new cell is inflated only when there is no recycled view. Its child views are
			// looked up once and kept in the tag.
			if (convertView == null) {
				viewholder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.lo_cstm_gllry_imgdirctry_item, null);
				viewholder.imgThumb = (ImageView) convertView.findViewById(R.id.imgvw_cstm_gllry_imgdirtctry_item_imgthumb);
				viewholder.tv_dirctry_name = (TextView) convertView.findViewById(R.id.tv_cstm_gllry_imgdirtctry_item_dirctrynm);
				viewholder.tv_imgs_cnt = (TextView) convertView.findViewById(R.id.tv_cstm_gllry_imgdirtctry_item_imgcnt);

				convertView.setTag(viewholder);
			} else {
				viewholder = (ViewHolder) convertView.getTag();
			}

			viewholder.imgThumb.setScaleType(ScaleType.CENTER_CROP);

			// Square clmn_width layout params are reapplied on every bind, so recycled cells keep
			// the grid's column size.
			LayoutParams layoutParams = new RelativeLayout.LayoutParams(clmn_width, clmn_width);
			viewholder.imgThumb.setLayoutParams(layoutParams);

			// The thumbnail is the folder's sample file loaded as a file URI, cached in memory and
			// on disk as set in imageLoaderOptions.
			imageLoader.displayImage("file:///" + arrylst_lastfiledirctry.get(position), viewholder.imgThumb, imageLoaderOptions);

			// A new listener is attached on every bind, because a recycled cell may now show a
			// different position.
			viewholder.imgThumb.setOnClickListener(new OnImageClickListener(position));

			String dirctry_name = arrylst_dirctrypath_cntnsimg.get(position).substring(
					arrylst_dirctrypath_cntnsimg.get(position).lastIndexOf("/") + 1).trim();
			// Names longer than 16 characters become their first 13 plus "...", which is 16 in
			// total. For example, "WhatsApp Images Sent" (20 characters) shows as "WhatsApp
			// Imag...".
			if (dirctry_name.length() > 16) {
				dirctry_name = dirctry_name.substring(0, 13) + "...";
				viewholder.tv_dirctry_name.setText(dirctry_name);
			} else {
				viewholder.tv_dirctry_name.setText(dirctry_name);
			}

			viewholder.tv_imgs_cnt.setText(arrylst_lastfiledirctry_imgcnt.get(position));

			return convertView;
		}

		/**
		 * Holds a cell's child views, stored as the cell's tag by getView.
		 */
		public class ViewHolder {
			ImageView imgThumb;
			TextView tv_dirctry_name, tv_imgs_cnt;
			int id;
		}

		/**
		 * The first pass reads only the image bounds. The second decodes with a power-of-two
		 * sample size.
		 */
		public Bitmap decodeFile(String filePath, int required_width, int required_height) {
			Bitmap bitmap = null;
			try {
				File f = new File(filePath);
				BitmapFactory.Options o = new BitmapFactory.Options();
				o.inJustDecodeBounds = true;

				FileInputStream fis = new FileInputStream(f);
				BitmapFactory.decodeStream(fis, null, o);
				fis.close();

				int scale = 1;
				// Scale doubles while halving still leaves both sides at or above the target.
				// Example: for 4000x3000 with a 500x500 target, scale goes 1 to 2 to 4, then stops
				// because 3000/4/2 = 375 < 500, giving a 1000x750 bitmap.
				while (o.outWidth / scale / 2 >= required_width && o.outHeight / scale / 2 >= required_height)
					scale *= 2;

				BitmapFactory.Options o2 = new BitmapFactory.Options();
				o2.inSampleSize = scale;
				fis = new FileInputStream(f);
				bitmap = BitmapFactory.decodeStream(fis, null, o2);
				fis.close();
			} catch (IOException e) {
				// On an IOException the stack trace is printed, and null is returned unless the
				// second decode had already completed.
				e.printStackTrace();
			}
			return bitmap;
		}

		class OnImageClickListener implements OnClickListener {

			/**
			 * The grid position captured at bind time, used to look up the folder path on click.
			 */
			int _position;

			// constructor
			public OnImageClickListener(int position) {
				_position = position;
			}

			@Override
			public void onClick(View v) {
				Intent intnt_slctimgs = new Intent(CustomGallery_ImgDirctry.this, CustomGallery_ImgDirctry_SlctImgs.class);
				// Sends the folder path plus the current selection and count. The folder screen is
				// read back in onActivityResult under the same keys.
				intnt_slctimgs.putExtra(SELECTED_IMAGE_DIRECTORY_PATH, arrylst_dirctrypath_cntnsimg.get(_position));
				intnt_slctimgs.putExtra(ARRAYLST_ALREADY_SELECTED_IMGS_PATHS, arrylst_alrdy_slctd_img_path);
				intnt_slctimgs.putExtra(TOTAL_SELECTED_IMG_COUNT, total_slctd_img_cnt);
				startActivityForResult(intnt_slctimgs, PICK_IMAGE_MULTIPLE);
			}
		}
	}

	// When you finish image selection from multiple image selection screen.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result code or request code leaves the selection and count as they were.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == PICK_IMAGE_MULTIPLE) {
				total_slctd_img_cnt = data.getIntExtra(TOTAL_SELECTED_IMG_COUNT, 0);
				// The returned list replaces the current selection outright rather than being
				// merged into it.
				arrylst_alrdy_slctd_img_path = data.getStringArrayListExtra(ARRAYLST_ALREADY_SELECTED_IMGS_PATHS);
				tv_actionbar_slctdimgcnt.setText(String.valueOf(total_slctd_img_cnt));
				// When the returned count equals 10, the selection goes straight back to this
				// screen's caller with the same extras the select controls use.
				if (total_slctd_img_cnt == 10) {
					Intent i = new Intent();
					i.putExtra(ARRAYLST_ALREADY_SELECTED_IMGS_PATHS, arrylst_alrdy_slctd_img_path);
					i.putExtra(TOTAL_SELECTED_IMG_COUNT, total_slctd_img_cnt);
					setResult(Activity.RESULT_OK, i);
					finish();
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// No setResult is called here, so the caller receives RESULT_CANCELED and gets none of the
		// selection made on this screen.
		finish();
	}
}
