/*
 * Exercises the gallery's two screens against real files on the emulated external storage. The
 * folder screen scans for folders holding images and caches their paths and image counts in the
 * session. The image screen lets the user pick up to ten images and returns their paths. setUp
 * empties PATH_EXTRNL_STRG before each test, so a scan sees only that test's files; image creates
 * empty files, so only names and extensions matter. open builds the folder screen with an empty
 * prior selection and waits for its background scan to post.
 */
package com.pelmebex.bizwatermark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.pelmebex.bizwatermark.common.BizConstants;
import com.pelmebex.bizwatermark.common.UserSessionManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CustomGalleryTest implements BizConstants {
	/**
	 * Reads back what the gallery cached in the app's session.
	 */
	UserSessionManager session;

	/**
	 * Recursive delete; listFiles returns null for a plain file or a missing path, which ends the
	 * recursion there.
	 */
	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) for (File child : children) delete(child);
		file.delete();
	}

	@Before
	public void setUp() throws Exception {
		session = new UserSessionManager(AppHost.install());
		// Clearing first keeps files from an earlier test out of this test's scan.
		delete(PATH_EXTRNL_STRG);
		PATH_EXTRNL_STRG.mkdirs();
	}

	private static String image(String path) throws Exception {
		File file = new File(PATH_EXTRNL_STRG, path);
		file.getParentFile().mkdirs();
		file.createNewFile();
		return file.getAbsolutePath();
	}

	private static CustomGallery_ImgDirctry open() throws Exception {
		// An empty already-selected list and a count of zero stand for a fresh pick; the 500 ms
		// idle lets the scan finish and post its result.
		Intent intent = new Intent().putExtra(ARRAYLST_ALREADY_SELECTED_IMGS_PATHS, new ArrayList<String>()).putExtra(TOTAL_SELECTED_IMG_COUNT, 0);
		CustomGallery_ImgDirctry gallery = Robolectric.buildActivity(CustomGallery_ImgDirctry.class, intent).setup().get();
		AppHost.idle(500);
		return gallery;
	}

	private static ListAdapter grid(Activity activity, int id) {
		return ((GridView) activity.findViewById(id)).getAdapter();
	}

	@Test
	public void listsTheFoldersWithImagesSkippingAndroidAndDotFoldersAndCachesThem() throws Exception {
		image("DCIM/Camera/a.jpg");
		image("DCIM/Camera/b.PNG");
		image("DCIM/Camera/notes.txt");
		image("Pictures/Trip/c.jpeg");
		image("Android/data/x.jpg");
		image(".thumbnails/t.jpg");
		open();
		// The cache is a comma-joined string of folder paths. Only two folders are expected:
		// notes.txt is not an image, the Android and dot folders are skipped, and b.PNG still
		// counts, so the extension match ignores case.
		List<String> dirs = Arrays.asList(session.getDirctrypathsCntnsimgs().split(","));
		assertEquals(2, dirs.size());
		assertTrue(dirs.contains(PATH_EXTRNL_STRG + "/DCIM/Camera"));
		assertTrue(dirs.contains(PATH_EXTRNL_STRG + "/Pictures/Trip"));
		String counts = session.getLastfilepathImgcntnsDirctryImgcnt();
		// The counts string follows the same order as the paths: Camera holds a.jpg and b.PNG,
		// giving 2, and Trip holds c.jpeg, giving 1. The scan order is not fixed, so the expected
		// string depends on Camera's index.
		assertEquals(dirs.indexOf(PATH_EXTRNL_STRG + "/DCIM/Camera") == 0 ? "2,1" : "1,2", counts);

		image("Pictures/New/d.jpg");
		Intent intent = new Intent().putExtra(ARRAYLST_ALREADY_SELECTED_IMGS_PATHS, new ArrayList<String>());
		// Only create runs here, so the grid built from the cache can be checked before the
		// rescan, which will find the new Pictures/New folder, has posted.
		CustomGallery_ImgDirctry cached = Robolectric.buildActivity(CustomGallery_ImgDirctry.class, intent).create().get();
		GridView shown = (GridView) cached.findViewById(R.id.grdvw_cstmgllry_imgdir);
		assertEquals("the cached grid shows at once, while the rescan runs", 2, shown.getAdapter().getCount());
		// Clicking a folder's thumbnail opens the image screen with that folder's path; position 1
		// maps to the second cached path.
		shown.getAdapter().getView(1, null, shown).findViewById(R.id.imgvw_cstm_gllry_imgdirtctry_item_imgthumb).performClick();
		assertEquals(dirs.get(1), shadowOf(cached).getNextStartedActivity().getStringExtra(SELECTED_IMAGE_DIRECTORY_PATH));
		AppHost.idle(500);
		// After idling, the rescan has replaced the grid and rewritten the cache, now with three
		// folders.
		assertEquals("then the rescan", 3, grid(cached, R.id.grdvw_cstmgllry_imgdir).getCount());
		assertEquals(3, session.getDirctrypathsCntnsimgs().split(",").length);
	}

	@Test
	public void findsImageFoldersInsideAFolderWithImages() throws Exception {
		// Camera holds five images of its own as well as the Burst subfolder, so the scan must
		// keep going below a folder that already counts.
		image("DCIM/Camera/Burst/e.jpg");
		for (int i = 0; i < 5; i++) image("DCIM/Camera/img" + i + ".jpg");
		open();
		List<String> dirs = Arrays.asList(session.getDirctrypathsCntnsimgs().split(","));
		assertEquals(2, dirs.size());
		assertTrue(dirs.contains(PATH_EXTRNL_STRG + "/DCIM/Camera/Burst"));
	}

	@Test
	public void picksAtMostTenImagesAndReturnsTheirPaths() throws Exception {
		// Eleven images, one more than the selection allows.
		for (int i = 0; i < 11; i++) image("DCIM/Many/img" + (10 + i) + ".jpg");
		CustomGallery_ImgDirctry gallery = open();
		GridView folders = (GridView) gallery.findViewById(R.id.grdvw_cstmgllry_imgdir);
		View folder = folders.getAdapter().getView(0, null, folders);
		assertEquals("Many", ((TextView) folder.findViewById(R.id.tv_cstm_gllry_imgdirtctry_item_dirctrynm)).getText().toString());
		folder.findViewById(R.id.imgvw_cstm_gllry_imgdirtctry_item_imgthumb).performClick();
		Intent pick = shadowOf(gallery).getNextStartedActivity();
		assertEquals(PATH_EXTRNL_STRG + "/DCIM/Many", pick.getStringExtra(SELECTED_IMAGE_DIRECTORY_PATH));

		CustomGallery_ImgDirctry_SlctImgs images = Robolectric.buildActivity(CustomGallery_ImgDirctry_SlctImgs.class, pick).setup().get();
		GridView grid = (GridView) images.findViewById(R.id.grdvw_cstmgllry_imgdir_scltimg);
		// Each cell's checkable view has its position as its id, so findViewById(i) reaches the
		// i-th image; the eleventh click is refused with a toast.
		for (int i = 0; i < 11; i++) grid.getAdapter().getView(i, null, grid).findViewById(i).performClick();
		assertEquals("Cannot share more than 10 images.", ShadowToast.getTextOfLatestToast());
		// Unchecking position 0 frees a slot, so position 10, refused before, can now be checked.
		// The asserts below show that position 0 holds img20 and position 10 holds img10, so the
		// final ten drop img20.
		grid.getAdapter().getView(0, null, grid).findViewById(0).performClick();
		grid.getAdapter().getView(10, null, grid).findViewById(10).performClick();
		// The action bar's select button sets the chosen paths and their count as the result.
		images.getSupportActionBar().getCustomView().findViewById(R.id.imgvw_actionbar_cstmgllry_sclt).performClick();
		Intent result = shadowOf(images).getResultIntent();
		ArrayList<String> chosen = result.getStringArrayListExtra(ARRAYLST_ALREADY_SELECTED_IMGS_PATHS);
		assertEquals(10, result.getIntExtra(TOTAL_SELECTED_IMG_COUNT, 0));
		assertEquals(10, chosen.size());
		assertFalse("unchecked", chosen.contains(PATH_EXTRNL_STRG + "/DCIM/Many/img20.jpg"));
		assertTrue(chosen.contains(PATH_EXTRNL_STRG + "/DCIM/Many/img10.jpg"));

		// Ten chosen hands the selection straight back to the main screen.
		shadowOf(gallery).receiveResult(pick, Activity.RESULT_OK, result);
		assertTrue(gallery.isFinishing());
		assertEquals(chosen, shadowOf(gallery).getResultIntent().getStringArrayListExtra(ARRAYLST_ALREADY_SELECTED_IMGS_PATHS));
	}

	@Test
	public void nextNeedsImagesOnTheDeviceAndOneChosenAndBackCancels() throws Exception {
		// With no image files on storage, next shows the could-not-detect toast instead of moving
		// on.
		CustomGallery_ImgDirctry empty = open();
		empty.findViewById(R.id.imgbtn_cstmgllry_next).performClick();
		assertEquals(empty.getString(R.string.error_on_detectimgs_fromdevice), ShadowToast.getTextOfLatestToast());

		image("DCIM/Camera/a.jpg");
		CustomGallery_ImgDirctry gallery = open();
		// With images present but none chosen, the select button only warns and keeps the screen
		// open.
		gallery.getSupportActionBar().getCustomView().findViewById(R.id.imgvw_actionbar_cstmgllry_sclt).performClick();
		assertEquals(gallery.getString(R.string.slct_atleastone_image), ShadowToast.getTextOfLatestToast());
		assertFalse(gallery.isFinishing());

		// Back finishes with RESULT_CANCELED and starts no other screen.
		gallery.onBackPressed();
		assertTrue("back returns to the main screen", gallery.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(gallery).getResultCode());
		assertNull(shadowOf(gallery).getNextStartedActivity());
	}
}
