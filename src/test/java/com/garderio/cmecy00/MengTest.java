/*
 * Checks the dress-up screen. The category grid swaps to an item grid, and items and swatches
 * change the figure's pixels. Background cells change the backdrop, and a camera picture becomes a
 * kept background. Saving writes a photo together with its look. Each test starts a fresh
 * MengActivity and reads figure or background pixels through Host.
 */
package com.garderio.cmecy00;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import com.garderio.cmecy00.View.Dia_save;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MengTest {
	private MengActivity meng;
	private GridView grid;

	@Before
	public void startDressUp() {
		meng = Host.startMeng();
		grid = Host.grid(meng);
	}

	@Test
	public void itemGoesOnAtItsPlaceAndASecondTapTakesItOff() {
		// Pixel (90,125) of the figure stays transparent until the hair item is worn.
		assertEquals(0, Host.figurePixel(meng, 90, 125));
		grid.performItemClick(null, 4, 0); // hair
		Host.tapCell(grid, 1);
		assertEquals(0xFFFFCC80, Host.figurePixel(meng, 90, 125));
		Host.tapCell(grid, 1);
		assertEquals(0, Host.figurePixel(meng, 90, 125));
		// Going back from an item list returns the grid to the category adapter.
		meng.onBackPressed();
		assertTrue(grid.getAdapter() instanceof Meng0Adapter);
	}

	@Test
	public void swatchTintsTheOpenCategorysLayer() {
		// 0xFFF5F5F5 is the untinted body colour at (182,400); the red swatch must push red above
		// 200 and green and blue below 80.
		assertEquals(0xFFF5F5F5, Host.figurePixel(meng, 182, 400));
		grid.performItemClick(null, 1, 0); // body
		GridView colors = (GridView) Host.part(meng, 3);
		assertEquals(View.VISIBLE, colors.getVisibility());
		Host.tapCell(colors, 0); // red
		int tinted = Host.figurePixel(meng, 182, 400);
		assertTrue(Color.red(tinted) > 200 && Color.green(tinted) < 80 && Color.blue(tinted) < 80);
	}

	@Test
	public void backgroundTapChangesWhatIsBehindTheFigure() {
		// The third argument is a tolerance, so the backdrop's red only has to lie within 8 of
		// 0x90.
		assertEquals(0x90, Color.red(Host.backgroundPixel(meng)), 8);
		grid.performItemClick(null, 0, 0);
		Host.tapCell(grid, 1);
		assertEquals(0xFF, Color.red(Host.backgroundPixel(meng)), 8);
	}

	@Test
	public void cameraPictureIsKeptInMyFaceBgAndWornAsBackground() {
		Host.arcItem(meng, 4, 2);
		// Answer 4 to the prompt starts an ACTION_IMAGE_CAPTURE request, whose result carries the
		// picture in the "data" extra.
		Host.answer(4);
		ShadowActivity.IntentForResult capture = shadowOf(meng).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
		Bitmap picture = Bitmap.createBitmap(40, 80, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.GREEN);
		shadowOf(meng).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().putExtra("data", picture));

		assertEquals(1, Host.dir("myFaceBg").listFiles().length);
		assertEquals(0xFF, Color.green(Host.backgroundPixel(meng)), 8);
		grid.performItemClick(null, 0, 0);
		// The kept picture joins the two background cells, so the background category now lists
		// three.
		assertEquals(3, grid.getAdapter().getCount());
	}

	@Test
	public void saveWritesBackgroundAndFigureAndKeepsTheLook() {
		Host.arcItem(meng, 4, 0);
		File[] photos = Host.dir("myFace").listFiles();
		assertEquals(1, photos.length);
		Bitmap photo = BitmapFactory.decodeFile(photos[0].getPath());
		// The saved photo is 365 wide, with background at (5,5) and the untinted body at
		// (182,400), so both layers end up in the file.
		assertEquals(365, photo.getWidth());
		assertEquals(0x90, Color.red(photo.getPixel(5, 5)), 8);
		assertEquals(0xFFF5F5F5, photo.getPixel(182, 400));
		// The look is kept in the properties config under the photo's path, as a list of three
		// entries.
		List<?> look = (List<?>) PropertiesConfig.getInstance(Host.configPath()).get(photos[0].getPath());
		assertEquals(3, look.size());
		assertTrue(ShadowDialog.getLatestDialog() instanceof Dia_save);
	}
}
