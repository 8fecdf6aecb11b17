/*
 * The dress-up screen keeps the worn look as a map from layer to ImageInfo and keeps it in step
 * with what FaceChangView draws. The background layer, 0, is not given to FaceChangView; it
 * becomes the bitmap behind the figure frame. Tapping a category opens its items, and tapping an
 * item or a colour updates both the map and the drawing. Saving renders background and figure into
 * a PNG and stores the map in PropertiesConfig under that PNG's path. restore and PhotoActivity's
 * result read it back to rebuild the look.
 */
package com.garderio.cmecy00;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garderio.cmecy00.View.ArcMenu;
import com.garderio.cmecy00.View.Dia_save;
import com.garderio.cmecy00.View.Dia_saveEdit;
import com.garderio.cmecy00.View.Dia_select;
import com.garderio.cmecy00.View.FaceChangView;
import com.garderio.cmecy00.xml.DataNode;
import com.garderio.cmecy00.xml.XMLParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The dress-up screen: the figure on the left, the categories or the open category's items on the
 * right, and the colour swatches under the figure while an editable category is open. The arc menu
 * offers save, photos and an own background.
 */
@SuppressLint({ "NewApi", "UseSparseArrays" })
public class MengActivity extends Activity implements onMyItemClick, AdapterView.OnItemClickListener {
	// Request codes for onActivityResult: PhotoCODE is the saved-photo screen, and the other two
	// come from the background dialog.
	private static final int PhotoCODE = 1;
	private static final int CameraCODE = 4;
	private static final int AlbumCODE = 6;
	private FrameLayout fLayout;
	private ImageView figureView;
	private GridView gridView, colorGrid;
	private Meng0Adapter adapter0;
	private Meng1Adapter adapter1;
	private FaceChangView faceView;
	private Bitmap bgBitmap;
	// Layer of the open category.
	private int openType;
	// The look: one ImageInfo per layer, the background as sencePos 0.
	private HashMap<Integer, ImageInfo> look = new HashMap<Integer, ImageInfo>();
	private String rootPath, ConfigPath;
	// The saved photo the look came from, null for a new look.
	private String editPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses app storage on external media when it is available and internal files otherwise.
		File dir = getExternalFilesDir(null) == null ? getFilesDir() : getExternalFilesDir(null);
		// Saved looks go in rootPath and the user's own backgrounds in rootPath + "Bg".
		rootPath = dir.getPath() + "/myFace";
		ConfigPath = dir.getPath() + "client_config.xml";
		setContentView(R.layout.activity_meng);
		findView();
		faceView = new FaceChangView(365, 800, 800);
		// Each redraw of the layers is shown in figureView.
		faceView.setDrawListener(new FaceChangView.DrawListener() {
			@Override
			public void onDraw(Bitmap bitmap) {
				figureView.setImageBitmap(bitmap);
			}
		});
		faceView.setWai(decodeAsset("pic/wai.png"), "pic/wai.png");
		String key = getIntent().getStringExtra("Key");
		if (key != null) {
			restore(key);
		} else {
			// Each category that cannot be taken off starts with its first item.
			ArrayList<ImageInfo> first = new ArrayList<ImageInfo>();
			for (DataNode category : adapter0.getImages()) {
				// The first item of a category's list carries the header values type and tips for
				// the whole category.
				DataNode node = parse(category.getNextUrl()).get(0);
				if (node.getTips() == 0)
					first.add(info(node));
			}
			show(first);
		}
	}

	private void findView() {
		LinearLayout layout = (LinearLayout) findViewById(R.id.LinearLayout01);
		RelativeLayout relativeLayout = new RelativeLayout(this);
		relativeLayout.setBackgroundResource(R.drawable.bg);
		AdaptScreen ads = new AdaptScreen(this);

		fLayout = new FrameLayout(this);
		// Rects are {w, h, x, y} on the 480x800 design, so the figure frame takes the left 365
		// design pixels over the full height.
		ads.addView(fLayout, new int[] { 365, 800, 0, 0 }, relativeLayout);
		figureView = new ImageView(this);
		figureView.setScaleType(ImageView.ScaleType.FIT_XY);
		fLayout.addView(figureView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		ImageView right_bg = new ImageView(this);
		ads.addView(right_bg, new int[] { 120, 800, 360, 0 }, relativeLayout);
		right_bg.setBackgroundResource(R.drawable.right_bg2);

		// Items keep the 89:195 cell of PhotoActivity, the 73x160 of their thumbnails.
		int cellW = ads.screenTransformW(89);
		adapter0 = new Meng0Adapter(this);
		adapter0.setChildSize(cellW, cellW);
		adapter0.setImages(parse("xml/main.xml"));
		adapter1 = new Meng1Adapter(this, this);
		// The height is worked out from the unrounded width, e.g. at 1.5x it is 133.5 * 195 / 89 =
		// 292.5, giving 292, where the rounded 133 would give 291.
		adapter1.setChildSize(cellW, (int) (1.f * ads.screenTransformWDB(89) * 195 / 89));
		gridView = new GridView(this);
		gridView.setAdapter(adapter0);
		gridView.setNumColumns(1);
		gridView.setVerticalSpacing(6);
		gridView.setOnItemClickListener(this);
		ads.addView(gridView, new int[] { 100, 800, 380, 0 }, relativeLayout);

		Meng2Adapter adapter2 = new Meng2Adapter(this, this, ColorList.colorRes);
		// Both swatch sides scale by the screen width, so swatches keep their shape.
		adapter2.setChildSize(ads.screenTransformW(60), ads.screenTransformW(55));
		colorGrid = new GridView(this);
		colorGrid.setAdapter(adapter2);
		colorGrid.setNumColumns(ColorList.colorRes.length);
		colorGrid.setVisibility(View.GONE);
		ads.addView(colorGrid, new int[] { 365, 60, 0, 740 }, relativeLayout);

		ArcMenu arcMenu = new ArcMenu(this);
		// With three items, they sit at 0, 45 and 90 degrees, right of the button, diagonal and
		// below.
		arcMenu.setDegrees(0, 90, 45);
		int[] itemDrawables = { R.drawable.mbtn_save, R.drawable.mbtn_photo, R.drawable.mbtn_bg };
		for (int i = 0; i < itemDrawables.length; i++) {
			ImageView item = new ImageView(this);
			item.setImageResource(itemDrawables[i]);
			final int position = i;
			arcMenu.addItem(item, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position follows the order of itemDrawables: save, photos, background.
					if (position == 0)
						saveBtn();
					else if (position == 1)
						startActivityForResult(new Intent(MengActivity.this, PhotoActivity.class), PhotoCODE);
					else
						selectBg();
				}
			});
		}
		ads.addView(arcMenu, new int[] { 270, 270, 20, 20 }, relativeLayout);
		layout.addView(relativeLayout);
	}

	private ArrayList<DataNode> parse(String name) {
		try {
			return XMLParser.parse(CmecyTools.getAssetInputStream(this, name));
		} catch (Exception e) {
			// A list or asset that cannot be read ends the screen with an unchecked exception
			// instead of showing an empty list.
			throw new IllegalStateException(e);
		}
	}

	private Bitmap decodeAsset(String name) {
		try {
			// Asset layers are sampled down only when they are at least twice as wide as 730.
			return CmecyTools.decodeStream(CmecyTools.getAssetInputStream(this, name), 730);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** What wearing node keeps: its layer and picture, the background's picture being its log. */
	private static ImageInfo info(DataNode node) {
		return new ImageInfo(node.getType(), node.getType() == 0 ? node.getLog() : node.getIcon());
	}

	private static DataNode bgNode(String path) {
		DataNode node = new DataNode();
		node.setLog(path);
		return node;
	}

	private void setBg(String log) {
		// Paths holding "/myFace", which include files under myFaceBg, are files on storage; any
		// other path is an asset.
		bgBitmap = log.contains("/myFace") ? CmecyTools.decodeFile(log, 365) : decodeAsset(log);
		CmecyTools.setBackgroundDrawable(this, fLayout, new BitmapDrawable(getResources(), bgBitmap));
	}

	/** Puts on a whole look at once. */
	private void show(List<ImageInfo> infos) {
		// Both the drawing and the map are emptied first so nothing of the previous look is left.
		// Layers are then added without drawing, and there is a single Draw at the end.
		faceView.clear();
		look.clear();
		for (ImageInfo info : infos) {
			look.put(info.sencePos, info);
			if (info.sencePos == 0)
				setBg(info.Filename);
			else
				faceView.addSenceNODraw(decodeAsset(info.Filename), info.Filename, info.color, info.sencePos);
		}
		faceView.Draw();
	}

	@SuppressWarnings("unchecked")
	private void restore(String path) {
		// Null both when no look is kept under path and when it cannot be read back.
		List<ImageInfo> infos = (List<ImageInfo>) PropertiesConfig.getInstance(ConfigPath).get(path);
		if (infos == null) // no look kept under path: the one on screen stays
			return;
		// editPath is set only once a look has been found, so that saving offers to overwrite that
		// photo.
		editPath = path;
		show(infos);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Each category node points through nextUrl to the XML of its items.
		ArrayList<DataNode> items = parse(adapter0.getImages().get(position).getNextUrl());
		DataNode head = items.get(0);
		openType = head.getType();
		if (openType == 0) {
			// The background category lists the user's saved backgrounds after its own items.
			for (File file : new File(rootPath + "Bg").listFiles())
				items.add(bgNode(file.getPath()));
		}
		ImageInfo worn = look.get(openType);
		int selected = -1;
		// Marks the item matching the worn picture of this layer (the last match), or -1 when
		// nothing is worn on it.
		for (int i = 0; i < items.size(); i++) {
			if (worn != null && worn.Filename.equals(info(items.get(i)).Filename))
				selected = i;
		}
		adapter1.setImages(items, selected);
		gridView.setAdapter(adapter1);
		// Boolean.TRUE.equals keeps a missing edit value, which is null, from throwing; it counts
		// as not editable.
		colorGrid.setVisibility(Boolean.TRUE.equals(head.getEdit()) ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(DataNode node, int type) {
		// Any type other than -1 takes the node's layer off instead of putting it on.
		if (type != -1) {
			faceView.deleteSence(node.getType());
			look.remove(node.getType());
			return;
		}
		ImageInfo info = info(node);
		// The map is updated before drawing, so a later save keeps this item even if drawing is
		// slow.
		look.put(info.sencePos, info);
		if (info.sencePos == 0)
			setBg(info.Filename);
		else
			faceView.addSence(decodeAsset(info.Filename), info.Filename, info.sencePos);
	}

	@Override
	public void onClick(float[] c, int type) {
		// The colour goes to the open category's layer, and the map keeps the same matrix so a
		// saved look is restored tinted.
		faceView.setColors(c, openType);
		if (look.containsKey(openType))
			look.get(openType).color = c;
	}

	@Override
	public void onBackPressed() {
		// Back from an item list returns to the categories first; only from the categories does it
		// leave the screen.
		if (gridView.getAdapter() == adapter1) {
			gridView.setAdapter(adapter0);
			colorGrid.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}
	}

	private void saveBtn() {
		// A look that did not come from a saved photo always gets a new file.
		if (editPath == null) {
			save(newPath());
			return;
		}
		final Dia_saveEdit dia = new Dia_saveEdit(this);
		dia.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Any other choice, such as closing the dialog, saves nothing.
				switch (dia.getSelectId()) {
				case 4: // 覆盖保存
					save(editPath);
					break;
				case 5: // 另存为
					save(newPath());
					break;
				}
			}
		});
		dia.show();
	}

	private String newPath() {
		// Names the file after the current time in milliseconds, so each save-as makes a new file.
		return rootPath + "/" + System.currentTimeMillis() + ".png";
	}

	/** Background and figure as one PNG at path, its look kept under path. */
	private void save(String path) {
		Bitmap photo = Bitmap.createBitmap(365, 800, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(photo);
		// The background is stretched to the whole 365x800 frame, whatever its own size, and the
		// figure is drawn over it.
		canvas.drawBitmap(bgBitmap, null, new Rect(0, 0, 365, 800), null);
		canvas.drawBitmap(faceView.getBitmap(), 0, 0, null);
		// If writing fails, the method returns before the look is stored, so the config never
		// points to a missing picture.
		try (FileOutputStream out = new FileOutputStream(path)) {
			photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		// The map's values are copied into an ArrayList because put takes a Serializable, which a
		// HashMap's values view is not declared to be.
		PropertiesConfig.getInstance(ConfigPath).put(path, new ArrayList<ImageInfo>(look.values()));
		new Dia_save(this).show();
	}

	private void selectBg() {
		final Dia_select dia = new Dia_select(this);
		dia.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				switch (dia.getSelectId()) {
				case 4: // 拍照
					startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CameraCODE);
					break;
				case 6: // 相册
					Intent intent = new Intent(Intent.ACTION_PICK);
					intent.setType("image/*");
					startActivityForResult(intent, AlbumCODE);
					break;
				}
			}
		});
		dia.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// This is handled before the RESULT_OK check because PhotoActivity answers with 1, which
		// is not RESULT_OK.
		if (requestCode == PhotoCODE) {
			// PhotoActivity's edit answers 1 with the photo's path under "Key".
			if (resultCode == 1)
				restore(data.getStringExtra("Key"));
			return;
		}
		if (resultCode != RESULT_OK)
			return;
		// The picture is kept in myFaceBg and worn as the background.
		String path = rootPath + "Bg/" + System.currentTimeMillis() + ".jpg";
		try (FileOutputStream out = new FileOutputStream(path)) {
			// The camera returns its picture as a Bitmap in the "data" extra, and the album
			// returns a content Uri that is opened through the resolver.
			Bitmap picture = requestCode == CameraCODE ? (Bitmap) data.getExtras().get("data")
					: BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
			picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		// The new background is put on through the same path as tapping an item, with -1 meaning
		// put on.
		onClick(bgNode(path), -1);
	}
}
