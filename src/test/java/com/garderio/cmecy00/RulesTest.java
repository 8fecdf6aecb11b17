/*
 * Each test builds its input in code, as an XML string, solid 730x1600 bitmaps or PNG files in the
 * app's files directory. It then calls XMLParser, FaceChangView, Meng1Adapter or PhotoAdapter
 * directly, with no screen started.
 */
package com.garderio.cmecy00;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.util.ArrayMap;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.garderio.cmecy00.View.FaceChangView;
import com.garderio.cmecy00.xml.DataNode;
import com.garderio.cmecy00.xml.XMLParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules the jobs rest on: dress-up data, layers, item selection, photo selection. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	@Test
	public void headerTagsSeedEveryItemAndLaterOnesAreIgnored() throws Exception {
		// type, tips and edit come before any item, so both items take 9, 1 and true; the later
		// type 3 changes neither, and &amp; is unescaped to &.
		List<DataNode> items = XMLParser.parse(new ByteArrayInputStream(("<r><type>9</type><tips>1</tips>"
				+ "<edit>TRUE</edit><item><log>a</log><icon>b&amp;c</icon></item><type>3</type><item><log>c</log></item></r>")
				.getBytes("UTF-8")));
		assertEquals(2, items.size());
		for (DataNode item : items) {
			assertEquals(9, item.getType());
			assertEquals(1, item.getTips());
			assertTrue(item.getEdit());
		}
		assertEquals("b&c", items.get(0).getIcon());
		assertEquals("c", items.get(1).getLog());
		// An item without an icon tag leaves its icon null.
		assertNull(items.get(1).getIcon());
	}

	private static Bitmap solid(int color) {
		Bitmap bitmap = Bitmap.createBitmap(730, 1600, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return bitmap;
	}

	@Test
	public void layersDrawByPositionAreReplacedTintedDeletedAndCropped() {
		ArrayMap<String, imgInfo> places = new ArrayMap<String, imgInfo>();
		for (String name : new String[] { "a", "b", "c" })
			places.put(name, new imgInfo(0, 0, 730, 1600));
		// Every layer name maps to a place covering the whole 730x1600 bitmap, so the layers
		// overlap fully.
		CmecyTools.setImgInfoMap(places);
		final Bitmap[] shown = new Bitmap[1];
		FaceChangView view = new FaceChangView(73, 160, 100);
		// The listener gets each newly composed bitmap, and the test keeps only the latest one.
		view.setDrawListener(new FaceChangView.DrawListener() {
			@Override
			public void onDraw(Bitmap bitmap) {
				shown[0] = bitmap;
			}
		});
		view.addSence(solid(Color.RED), "a", 5);
		view.addSence(solid(Color.BLUE), "b", 3);
		// Layer 5, red, is drawn over layer 3, blue, and the shown bitmap is 100 high although the
		// layers are 1600 high.
		assertEquals(Color.RED, shown[0].getPixel(10, 10));
		assertEquals(100, shown[0].getHeight());
		// A second layer at position 5 replaces the first, so green now shows.
		view.addSence(solid(Color.GREEN), "c", 5);
		assertEquals(Color.GREEN, shown[0].getPixel(10, 10));
		// The matrix keeps red, blue and alpha and zeroes green, so pure green turns black.
		view.setColors(new float[] { 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0 }, 5);
		assertEquals(Color.BLACK, shown[0].getPixel(10, 10));
		view.deleteSence(5);
		// Removing position 5 uncovers the blue layer at 3.
		assertEquals(Color.BLUE, shown[0].getPixel(10, 10));
	}

	private static DataNode item(int tips) {
		DataNode node = new DataNode();
		node.setLog("pic/t_hair1.png");
		node.setTips(tips);
		return node;
	}

	@Test
	public void secondTapTakesOffOnlyWhatHasTips() {
		final List<Integer> told = new ArrayList<Integer>();
		Meng1Adapter adapter = new Meng1Adapter(Host.app(), new onMyItemClick() {
			@Override
			public void onClick(float[] c, int type) {
			}

			@Override
			public void onClick(DataNode node, int type) {
				told.add(type);
			}
		});
		adapter.setImages(new ArrayList<DataNode>(Arrays.asList(item(0), item(2))), -1);
		FrameLayout parent = new FrameLayout(Host.app());
		// The view with id 100011 in each cell is tapped twice for item 0 and three times for item
		// 1.
		for (int position : new int[] { 0, 0, 1, 1, 1 })
			adapter.getView(position, null, parent).findViewById(100011).performClick();
		// Item 0 has tips 0 and reports -1 every time. Item 1 has tips 2 and reports -1, then 2,
		// then -1, so only the second tap on an item with tips reports its tips value.
		assertEquals(Arrays.asList(-1, -1, -1, 2, -1), told);
	}

	@Test
	public void photoSelectionMovesToTheLastWhenTheListShrinks() throws Exception {
		String[] paths = new String[3];
		for (int i = 0; i < 3; i++) {
			File file = new File(Host.app().getFilesDir(), i + ".png");
			try (FileOutputStream out = new FileOutputStream(file)) {
				solid(Color.GRAY).compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			paths[i] = file.getPath();
		}
		PhotoAdapter adapter = new PhotoAdapter(Host.app(), paths);
		FrameLayout parent = new FrameLayout(Host.app());
		// Index 2, the last of three, is selected before the list shrinks to two.
		adapter.setSelect(2, adapter.getView(2, null, parent));
		adapter.setPaths(Arrays.copyOf(paths, 2));
		// All three files are the same grey image, yet only index 1, the new last cell, has a
		// drawable, so the selection moved from the removed index to the last one.
		assertNull(((ImageView) adapter.getView(0, null, parent)).getDrawable());
		assertNotNull(((ImageView) adapter.getView(1, null, parent)).getDrawable());
	}
}
