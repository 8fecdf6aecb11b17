/*
 * Shows the saved photos of the myFace folder as a one-column strip on the right and the selected
 * one large in fLayout. pos is the selected index, shared by strip clicks, the large view and
 * every ArcMenu action. Edit returns the path to the caller with result code 1, and share opens a
 * dialog that leads to a crop screen or direct sharing. Delete asks for confirmation and then
 * reloads the list, and close finishes. A SoundPool sound plays on each interaction and is
 * released in onDestroy.
 */
package com.garderio.cmecy00;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.garderio.cmecy00.View.ArcMenu;
import com.garderio.cmecy00.View.Dia_dele;
import com.garderio.cmecy00.View.Dia_share;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

@SuppressLint("NewApi")
public class PhotoActivity extends Activity implements AdapterView.OnItemClickListener {
	// / 从相册获取，剪贴
	public static final int ShCrCODE = 3;
	private ArcMenu arcMenu;
	private FrameLayout fLayout;

	private GridView gridView;
	private PhotoAdapter adapter;
	private String ConfigPath;
	/**
	 * -1 means no photo is selected; findView sets it to 0 when there are photos.
	 */
	private int pos = -1;
	private SoundPool soundPool;
	private int soundId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The config file sits in the external files directory when one is available, otherwise in
		// internal storage. delBtn removes deleted photos from it.
		if (getExternalFilesDir(null) == null)
			ConfigPath = getFilesDir().getPath() + "client_config.xml";
		else
			ConfigPath = getExternalFilesDir(null) + "client_config.xml";
		// At most four streams on the music stream. The sound is loaded once and then played on
		// each click.
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 2);// 初始化
		soundId = soundPool.load(this, R.raw.ding, 1);// 获取音效
		setContentView(R.layout.activity_meng);
		findView();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		backBtn();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case ShCrCODE:
			if (resultCode == Activity.RESULT_OK) {
				Log.d("Activity", "Crop Uri in path: data");
				// The crop screen hands back the written file under the "path" extra, and that
				// file is shared.
				String path = data.getExtras().getString("path");
				CmecyTools.SharePhoto(path, PhotoActivity.this);
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Unloaded and released here, so no sound may be played after onDestroy.
		soundPool.unload(soundId);
		soundPool.release();
		soundPool = null;
		super.onDestroy();
	}

	private void findView() {
		setContentView(R.layout.activity_meng);

		LinearLayout layout = (LinearLayout) findViewById(R.id.LinearLayout01);

		RelativeLayout relativeLayout = new RelativeLayout(this);
		relativeLayout.setBackgroundResource(R.drawable.bg);
		AdaptScreen ads = new AdaptScreen(this);

		fLayout = new FrameLayout(this);

		ads.addView(fLayout, new float[] { 365, 800, 0, 0 }, relativeLayout);

		// relativeLayout里增加GridView,ImageView；
		ImageView right_bg = new ImageView(this);
		ads.addView(right_bg, new int[] { 120, 800, 360, 0 }, relativeLayout);
		right_bg.setBackgroundResource(R.drawable.right_bg2);

		int Spacing = 6;
		gridView = new GridView(this);
		adapter = new PhotoAdapter(this, iniSourse());

		// Width is the transformed 89, and height keeps an 89:195 ratio. For example, if
		// screenTransformWDB(89) gave 178, the height is 178*195/89 = 390.
		adapter.setChildSize(ads.screenTransformW(89), (int) (1.f
				* ads.screenTransformWDB(89) * 195 / 89));
		gridView.setAdapter(adapter);
		gridView.setNumColumns(1);
		gridView.setHorizontalSpacing(Spacing);
		gridView.setVerticalSpacing(Spacing);
		gridView.setVerticalScrollBarEnabled(true);
		gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);

		ads.addView(gridView, new int[] { 100, 800, 380, 0 }, relativeLayout);
		gridView.setOnItemClickListener(this); // 添加监听器

		arcMenu = new ArcMenu(this);
		arcMenu.setDegrees(0, 90, 30);
		initArcMenu(arcMenu, new int[] { R.drawable.pbtn_edit,
				R.drawable.pbtn_share, R.drawable.pbtn_del,
				R.drawable.pbtn_close });
		ads.addView(arcMenu, new int[] { 270, 270, 20, 20 }, relativeLayout);
		arcMenu.setOnClick(new ArcMenu.onArcLayoutClick() {
			@Override
			public void onClick() {
				soundPool.play(soundId, 1, 1, 0, 0, 1);
			}
		});
		layout.addView(relativeLayout);
		// Selecting index 0 here matches PhotoAdapter, which marks index 0 whenever it gets any
		// path.
		if (adapter.getCount() > 0) {
			pos = 0;
			setLeftPhoto(pos);
		}
	}

	/**
	 * Each drawable becomes a menu item whose listener keeps its index, so the array order edit,
	 * share, delete, close must match the switch below.
	 */
	private void initArcMenu(ArcMenu menu, int[] itemDrawables) {
		final int itemCount = itemDrawables.length;
		for (int i = 0; i < itemCount; i++) {
			ImageView item = new ImageView(this);
			item.setImageResource(itemDrawables[i]);
			final int position = i;
			menu.addItem(item, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					soundPool.play(soundId, 1, 1, 0, 0, 1);
					switch (position) {
					case 0: // 编辑
						editBtn();
						break;
					case 1: // 分享
						shareBtn();
						break;
					case 2: // 删除
						// PhotoAdapter.getItem returns an error text instead of throwing when pos
						// is out of range, so with no selection this builds a File from that text
						// rather than crashing.
						File file = new File((String) adapter.getItem(pos));
						if (file.exists())
							showDeleteAlert((String) adapter.getItem(pos));
						else
							Toast.makeText(PhotoActivity.this,
									"file not exist or not select",
									Toast.LENGTH_SHORT).show();
						break;
					case 3: // 返回
						backBtn();
						break;
					}
					Log.i("wp==", "View ID: " + position);
				}
			});
		}
	}

	public void editBtn() {
		// Does nothing until a photo is selected; otherwise it hands that photo's path back under
		// "Key" and closes.
		if (pos > -1) {
			Bundle bundle = new Bundle();
			bundle.putString("Key", (String) adapter.getItem(pos));
			Intent intent = new Intent();
			intent.putExtras(bundle);
			setResult(1, intent); // 完成跳转到父Activity Result ID:1
			finish();
		}
	}

	public void shareBtn() {
		final Dia_share sf = new Dia_share(this);
		// The path is read when the dialog closes, using pos as it is at that moment. Only
		// selection ids 4 and 6 act; any other id does nothing.
		sf.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				File file = new File((String) adapter.getItem(pos));
				final String path = file.getPath();
				soundPool.play(soundId, 1, 1, 0, 0, 1);
				int id = sf.getSelectId();
				switch (id) {
				case 4: // 编辑
					// The crop screen gets the photo path under "imagePath", and its result
					// returns to onActivityResult with ShCrCODE.
					Intent intent = new Intent("com.android.camera.action.CROP2");
					intent.setType("image/*");
					intent.putExtra("crop", "true");
					// 返回数据
					intent.putExtra("return-data", true);
					intent.putExtra("imagePath", path);
	                startActivityForResult(intent, ShCrCODE);
					break;
				case 6: // 分享
					CmecyTools.SharePhoto(path, PhotoActivity.this);
					break;
				}
			}
		});
		sf.show();
	}

	/**
	 * Runs after the delete dialog confirms. The list is reloaded and the same index is kept if it
	 * still exists, so the next photo moves into it. For example, deleting index 2 of 3 leaves 2
	 * photos and moves pos to 1, while deleting the only photo clears the large view.
	 */
	public void delBtn() {
		File file = new File((String) adapter.getItem(pos));
		if (file.exists()) {
			file.delete();
			PropertiesConfig.getInstance(ConfigPath).remove(
					(String) adapter.getItem(pos));
			adapter.setPaths(iniSourse());
			if (adapter.getCount() > pos) {
				setLeftPhoto(pos);
			} else if (adapter.getCount() > 0) {
				pos = adapter.getCount() - 1;
				setLeftPhoto(pos);
			} else
				CmecyTools.setBackgroundDrawable(PhotoActivity.this, fLayout, null);
		}
	}

	public void backBtn() {
		finish();
	}

	/**
	 * Returns full paths of the files in myFace, with the highest number first as ordered by the
	 * comparator below.
	 */
	public String[] iniSourse() {
		String rootPath;
		if (getExternalFilesDir(null) == null)
			rootPath = getFilesDir().getPath() + "/myFace";
		else
			rootPath = getExternalFilesDir(null).getPath() + "/myFace";
		File[] fileList = new File(rootPath).listFiles();
		// No folder yet means no photos yet.
		if (fileList == null)
			fileList = new File[0];
		String[] titles = new String[fileList.length];
		String[] paths = new String[fileList.length];
		for (int i = 0; i < fileList.length; i++) {
			paths[i] = fileList[i].getPath();
			titles[i] = "Icon " + i;
		}
		// 按路径中的数字倒序排列
		Arrays.sort(paths, new Comparator<String>() {
			@Override
			public int compare(String p0, String p1) {
				// Every character except digits, '+' and '-' is removed from the file name, so its
				// digits count. Digits "12" against "35" gives 35 - 12 = 23, which puts the 35 path
				// first.
				Double ita = Double.parseDouble(new File(p0).getName().replaceAll("[^-+\\d]", ""));
				Double itb = Double.parseDouble(new File(p1).getName().replaceAll("[^-+\\d]", ""));
				return (int) (itb - ita);
			}
		});
		return paths;
	}

	/**
	 * Decodes the whole file at its stored size and sets it as the background of the large view.
	 */
	private void setLeftPhoto(int position) {
		Drawable drawable = new BitmapDrawable(getResources(),
				BitmapFactory.decodeFile((String) adapter.getItem(position)));
		CmecyTools.setBackgroundDrawable(PhotoActivity.this, fLayout, drawable);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		soundPool.play(soundId, 1, 1, 0, 0, 1);
		pos = position;
		setLeftPhoto(pos);
		// The adapter gets the tapped view so it can move its highlight without rebinding the
		// list.
		adapter.setSelect(position, view);
	}

	private void showDeleteAlert(String path) {
		final Bitmap bitmap = BitmapFactory.decodeFile(path);
		final Dia_dele dia = new Dia_dele(this, bitmap);
		// Touches outside the dialog do not close it, so it closes only through its own handling.
		dia.setCanceledOnTouchOutside(false);
		dia.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				soundPool.play(soundId, 1, 1, 0, 0, 1);// 播放
				// Only id 4 deletes; any other way of closing the dialog keeps the photo.
				int id = dia.getSelectId();
				switch (id) {
				case 4: // "DELE"
					delBtn();
					break;
				}
			}
		});
		dia.show();
	}

}
