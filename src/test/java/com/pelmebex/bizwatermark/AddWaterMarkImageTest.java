package com.pelmebex.bizwatermark;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelmebex.bizwatermark.common.BizConstants;
import com.pelmebex.bizwatermark.common.UserSessionManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AddWaterMarkImageTest implements BizConstants {
	UserSessionManager session;

	@Before
	public void setUp() throws Exception {
		session = new UserSessionManager(AppHost.install());
		session.setIsFirsttimeOpen(false);
	}

	private AddWaterMarkImage openFromStartup(String text) {
		Startup startup = Robolectric.buildActivity(Startup.class).setup().get();
		((EditText) startup.findViewById(R.id.et_startup_wtrmrk_text)).setText(text);
		startup.findViewById(R.id.imgbtn_startup_next).performClick();
		return Robolectric.buildActivity(AddWaterMarkImage.class, shadowOf(startup).getNextStartedActivity()).setup().get();
	}

	private static File blackPhoto(String name) throws Exception {
		File file = new File(PATH_EXTRNL_STRG, "Pictures/Test/" + name);
		file.getParentFile().mkdirs();
		Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.BLACK);
		FileOutputStream os = new FileOutputStream(file);
		photo.compress(Bitmap.CompressFormat.PNG, 100, os);
		os.close();
		return file;
	}

	private static int pixelsNotBlack(File file) {
		Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
		int count = 0;
		for (int x = 0; x < bitmap.getWidth(); x++)
			for (int y = 0; y < bitmap.getHeight(); y++)
				if (bitmap.getPixel(x, y) != Color.BLACK) count++;
		return count;
	}

	private static File[] waitForFiles(File dir, int count) throws Exception {
		for (int i = 0; i < 100 && (dir.listFiles() == null || dir.listFiles().length < count); i++) AppHost.idle(50);
		AppHost.idle(200);
		return dir.listFiles();
	}

	@Test
	public void watermarksTheChosenPhotosThenSavesAndSharesThem() throws Exception {
		AddWaterMarkImage main = openFromStartup("ACME");
		assertEquals("ACME", ((TextView) main.findViewById(R.id.tv_addwtrmrk_wtrmrk_text)).getText().toString());

		File a = blackPhoto("a.png"), b = blackPhoto("b.png");
		byte[] original = Files.readAllBytes(a.toPath());
		main.findViewById(R.id.imgbtn_addwtrmrk_addimgs).performClick();
		Intent gallery = shadowOf(main).getNextStartedActivity();
		assertEquals(CustomGallery_ImgDirctry.class.getName(), gallery.getComponent().getClassName());
		ArrayList<String> chosen = new ArrayList<String>();
		chosen.add(a.getAbsolutePath());
		chosen.add(b.getAbsolutePath());
		shadowOf(main).receiveResult(gallery, Activity.RESULT_OK,
				new Intent().putExtra(ARRAYLST_ALREADY_SELECTED_IMGS_PATHS, chosen).putExtra(TOTAL_SELECTED_IMG_COUNT, 2));

		View watermark = main.findViewById(R.id.lnrlyot_addwtrmrk_wtrmrk);
		float x = watermark.getX();
		watermark.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
		watermark.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 160, 100, 0));
		assertEquals(x + 60, watermark.getX(), 0.5);

		shadowOf(main).clickMenuItem(R.id.action_save);
		File[] saved = waitForFiles(PATH_BIZWTRMRK_IMG_SAVED, 2);
		assertEquals(2, saved.length);
		for (File file : saved) {
			int marked = pixelsNotBlack(file);
			assertTrue("watermark drawn: " + marked, marked > 50 && marked < 300 * 200 / 4);
		}
		assertEquals(0, pixelsNotBlack(a));
		assertArrayEquals(original, Files.readAllBytes(a.toPath()));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("2 photos saved in " + PATH_BIZWTRMRK_IMG_SAVED));

		main.findViewById(R.id.btn_addwtrmrk_shareimgs).performClick();
		assertEquals(2, waitForFiles(PATH_BIZWTRMRK_IMG_SHARED, 2).length);
		Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
		ArrayList<Uri> streams = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		assertEquals(2, streams.size());
		for (Uri uri : streams) {
			assertTrue(new File(uri.getPath()).getParentFile().equals(PATH_BIZWTRMRK_IMG_SHARED) && new File(uri.getPath()).isFile());
		}
	}

	@Test
	public void blankApplyKeepsTheWatermarkAndSkipOrALaterLaunchStartFromTheSavedText() {
		AddWaterMarkImage skipped = Robolectric.buildActivity(AddWaterMarkImage.class,
				new Intent().putExtra(WATERMARK_TEXT, RuntimeEnvironment.getApplication().getString(R.string.skip_sml))).setup().get();
		assertEquals("", ((EditText) skipped.findViewById(R.id.et_addwtrmrk_text)).getText().toString());

		session.setWaterMarkText("Saved");
		AddWaterMarkImage main = Robolectric.buildActivity(AddWaterMarkImage.class).setup().get();
		TextView watermark = (TextView) main.findViewById(R.id.tv_addwtrmrk_wtrmrk_text);
		assertEquals("Saved", watermark.getText().toString());
		((EditText) main.findViewById(R.id.et_addwtrmrk_text)).setText("  ");
		main.findViewById(R.id.btn_addwtrmrk_apply).performClick();
		assertEquals(main.getString(R.string.entr_valid_watermark_text), ShadowToast.getTextOfLatestToast());
		assertEquals("Saved", watermark.getText().toString());

		((EditText) main.findViewById(R.id.et_addwtrmrk_text)).setText("New");
		main.findViewById(R.id.btn_addwtrmrk_apply).performClick();
		assertEquals("New", watermark.getText().toString());
		assertEquals("New", session.getWaterMarkText());
	}

	@Test
	public void saveOrShareWithNoPhotosWritesNothing() throws Exception {
		String before = Arrays.toString(PATH_BIZWTRMRK_IMG_SAVED.list()) + Arrays.toString(PATH_BIZWTRMRK_IMG_SHARED.list());
		AddWaterMarkImage main = Robolectric.buildActivity(AddWaterMarkImage.class).setup().get();
		shadowOf(main).clickMenuItem(R.id.action_save);
		main.findViewById(R.id.btn_addwtrmrk_shareimgs).performClick();
		AppHost.idle(300);
		assertEquals(main.getString(R.string.slct_atleastone_image), ShadowToast.getTextOfLatestToast());
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals(before, Arrays.toString(PATH_BIZWTRMRK_IMG_SAVED.list()) + Arrays.toString(PATH_BIZWTRMRK_IMG_SHARED.list()));
	}

	@Test
	public void fontSettingsResultRestylesTheWatermark() {
		AddWaterMarkImage main = Robolectric.buildActivity(AddWaterMarkImage.class).setup().get();
		TextView watermark = (TextView) main.findViewById(R.id.tv_addwtrmrk_wtrmrk_text);
		Typeface before = watermark.getTypeface();
		shadowOf(main).clickMenuItem(R.id.action_settings);
		Intent settings = shadowOf(main).getNextStartedActivity();
		assertEquals(FontSettings.class.getName(), settings.getComponent().getClassName());
		session.setFontSize(40);
		session.setFontStyleArrayPosition(1);
		shadowOf(main).receiveResult(settings, Activity.RESULT_OK, new Intent());
		assertEquals(40 * main.getResources().getDisplayMetrics().scaledDensity, watermark.getTextSize(), 0.5);
		assertNotSame(before, watermark.getTypeface());
	}
}
