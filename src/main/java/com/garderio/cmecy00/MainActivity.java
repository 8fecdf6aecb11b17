/*
 * Runs an intro sequence that ends by showing an interstitial and moving on to MengActivity.
 * onCreate sets ad consent, prepares storage folders, loads the asset layout table into CmecyTools
 * and asks for storage and camera permission, and a grant posts the first UPDATE_UI step. From
 * there mHandler and onAnimationEnd drive a chain of timed messages: three sliding animations, a
 * run of background swaps, a scroll thread that feeds scroll steps, and three image reveals. A
 * touch or the final -3 step calls startBtn, which acts once and cancels the rest of the chain,
 * while background music follows onResume and onStop.
 */
package com.garderio.cmecy00;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.MobileAds;
import com.garderio.cmecy00.base.BaseActivity;
import com.garderio.cmecy00.interfaces.MyAdListener;
import com.garderio.cmecy00.utils.GoogleAdMobleAdsUtils;
import com.garderio.cmecy00.utils.MPermissionUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

@SuppressLint({ "NewApi", "ClickableViewAccessibility" })
public class MainActivity extends BaseActivity implements Animation.AnimationListener, MPermissionUtils.TipsDialogOnClickListener {
	private ScrollView scrollLayout;
	private RelativeLayout rootLayout;
	private ImageView backgroundView, animView, irrView1, irrView2, irrView3;
	
	private MediaPlayer bgMp3;
	// Cleared by startBtn on its first run, after which every later startBtn call and every
	// handler message is ignored.
	private Boolean canStart = true;
	// Scroll offset recorded by the previous -1 step; starting at -1 lets the first step count as
	// movement.
	private int lastScrollY = -1;
	// Read by the scroll thread and written on the main thread; it turns false when a step stops
	// moving or when startBtn runs, which ends that thread's loop.
	private Boolean scrolling = true;
	private final int UPDATE_UI = 1;
	private String rootPath;
	
	private ConsentInformation consentInformation;
	private ConsentForm form;
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Steps that come after the next screen was started (the scroll thread's) are dropped.
			if(!canStart){
				return;
			}
			switch (msg.what) {
				case -1:
					// Moves 4 px per step; once the view reaches its bottom the offset stops
					// changing, so a match with lastScrollY ends the scroll thread's loop.
					// Example: offsets 396 and then 396 again set scrolling to false.
					scrollLayout.scrollBy(0, 4);
					if(lastScrollY == scrollLayout.getScrollY() ){
						scrolling = false;
					}else{
						lastScrollY = scrollLayout.getScrollY();
					}
					break;
				case -2:
					// Only the first -2 message finds the scroll view visible: it freezes the
					// view's current image as the root background, hides the view and frees its
					// bitmaps, so the screen looks unchanged.
					if(scrollLayout.getVisibility() == View.VISIBLE){
						scrollLayout.setDrawingCacheEnabled(true);
						Bitmap drawingCache = scrollLayout.getDrawingCache(true);
						setBackgroundDrawable(rootLayout, new BitmapDrawable(getResources(), drawingCache));
						scrollLayout.setVisibility(View.INVISIBLE);
						recycleView(backgroundView);
						recycleView(scrollLayout);
					}
					// msg.obj carries the drawable id, and each of the three -2 messages fills the
					// matching image view.
					if((Integer)msg.obj == R.drawable.irr1){
						irrView1.setBackgroundResource((Integer)msg.obj);
					}else if((Integer)msg.obj == R.drawable.irr2){
						irrView2.setBackgroundResource((Integer)msg.obj);
					}else if((Integer)msg.obj == R.drawable.irr3){
						irrView3.setBackgroundResource((Integer)msg.obj);
					}
				break;
				case -3:
					// Snapshots the root with the three revealed images drawn in, so their bitmaps
					// can be freed before startBtn leaves the screen.
					rootLayout.setDrawingCacheEnabled(true);
					Bitmap bitmap = rootLayout.getDrawingCache(true);
					setBackgroundDrawable(rootLayout, new BitmapDrawable(getResources(), bitmap));
					recycleView(irrView1);
					recycleView(irrView2);
					recycleView(irrView3);
					startBtn();
				break;
				case 0:
					startBtn();
					break;
				case UPDATE_UI:
					// arg1 is the root background, arg2 the moving image and obj the animation
					// resource; the listener's onAnimationEnd posts the next step.
					rootLayout.setBackgroundResource(msg.arg1);
					animView.setBackgroundResource(msg.arg2);
					Animation animation = AnimationUtils.loadAnimation(MainActivity.this, (Integer)msg.obj);
					animation.setAnimationListener(MainActivity.this);
					animView.setAnimation(animation);
					break;
				case 2:
					// Freezes the current screen as the background before hiding and freeing the
					// animated image, so the image does not vanish from view.
					rootLayout.setDrawingCacheEnabled(true);
					Bitmap drawingCache = rootLayout.getDrawingCache(true);
					setBackgroundDrawable(rootLayout, new BitmapDrawable(getResources(), drawingCache));
					animView.setVisibility(View.INVISIBLE);
					recycleView(animView);
					break;
				case 3:
					// Swaps in one of the ibg4 to ibg8 backgrounds that onAnimationEnd posts 500
					// ms apart.
					rootLayout.setBackgroundResource((Integer)msg.obj);
					break;
				case 4:
					scrollLayout.setVisibility(View.VISIBLE);
					// The ibg9 background is scaled to 480 px wide before the scroll thread starts
					// moving it.
					setBackgroundDrawable(backgroundView, zoomImg(MainActivity.this, R.drawable.ibg9, 480));
					
					new Thread(new Runnable(){
						@Override
						public void run() {
							// Posts a -1 scroll step about every 6 ms until scrolling turns false;
							// the loop itself touches no views.
							while (scrolling) {
								try {
								  Thread.sleep(6);
								} catch (InterruptedException e) {
								  e.printStackTrace();
								}
								Message msg = mHandler.obtainMessage(-1);
								mHandler.sendMessage(msg);
							}
							// Once scrolling ends, the three images appear 500 ms apart and the -3
							// snapshot follows 20 ms after the last one.
							Message msg = mHandler.obtainMessage(-2, R.drawable.irr1);
							mHandler.sendMessageDelayed(msg, 500);
							msg = mHandler.obtainMessage(-2, R.drawable.irr2);
							mHandler.sendMessageDelayed(msg, 1000);
							msg = mHandler.obtainMessage(-2, R.drawable.irr3);
							mHandler.sendMessageDelayed(msg, 1500);
							msg = mHandler.obtainMessage(-3);
							mHandler.sendMessageDelayed(msg, 1520);
						}
					}).start();
					break;
				default:
					break;
			}
				
		}
	};
	
	// Read by setBackgroundDrawable to pick the background call for the running API level.
	private int currentapiVersion = Build.VERSION.SDK_INT;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
		// The consent result sets GoogleAdMobleAdsUtils.mNPA; when the request is neither in the
		// EEA nor unknown, a successful update leaves mNPA as it was.
		consentInformation = ConsentInformation.getInstance(this);
		String[] publisherIds = {"YOUR_PUBLISHER_ID"};
		consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
			@Override
			public void onConsentInfoUpdated(ConsentStatus consentStatus) {
				if(consentInformation.isRequestLocationInEeaOrUnknown()){
					if(consentStatus == ConsentStatus.PERSONALIZED){
						GoogleAdMobleAdsUtils.mNPA = false;
					}else if(consentStatus == ConsentStatus.NON_PERSONALIZED){
						GoogleAdMobleAdsUtils.mNPA = true;
					}else if(consentStatus == ConsentStatus.UNKNOWN){
						GoogleAdMobleAdsUtils.mNPA = true;
						execGooglerenderedConsentForm();
					}
				}
			}
			@Override
			public void onFailedToUpdateConsentInfo(String s) {

				// With no fresh status, mNPA is true when the request is EEA or unknown and false
				// otherwise; an exception from that check is swallowed and leaves mNPA unchanged.
				try {
					if(consentInformation.isRequestLocationInEeaOrUnknown()){
						GoogleAdMobleAdsUtils.mNPA = true;
					}else{
						GoogleAdMobleAdsUtils.mNPA = false;
					}
				}catch (Exception ignore){
				}
			}
		});


		// Falls back to internal storage when no external files directory is available.
		if(getExternalFilesDir(null) == null){
			rootPath = getFilesDir().getPath() + "/myFace";
		}else{
			rootPath = getExternalFilesDir(null).getPath() + "/myFace";
		}
		File file = new File(rootPath);
		if(!file.exists()){
			file.mkdir();
		}
		// rootPath has no trailing slash, so this makes a sibling folder: for .../files/myFace it
		// creates .../files/myFaceBg. mkdir creates only this last level.
		file = new File(rootPath+"Bg");
		if(!file.exists()){
			file.mkdir();
		}
		
		rootLayout = (RelativeLayout) findViewById(R.id.relativeLayout1);
		rootLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch leaves the intro; returning false leaves the event unconsumed.
				startBtn();
				return false;
			}
		});
		animView = (ImageView) findViewById(R.id.imageView1);
		scrollLayout = (ScrollView) findViewById(R.id.scrollView1);
		scrollLayout.setVerticalScrollBarEnabled(false);
		backgroundView = (ImageView) findViewById(R.id.imageView2);
		irrView1 = (ImageView) findViewById(R.id.imageView11);
		irrView2 = (ImageView) findViewById(R.id.imageView12);
		irrView3 = (ImageView) findViewById(R.id.imageView13);
		
		try {
			long l1 = System.currentTimeMillis();
			// A malformed config line throws out of getArrayMap, so the catch skips setImgInfoMap
			// and the table is not set; the printed value is the load time in ms.
			CmecyTools.setImgInfoMap(getArrayMap());
			long l2 = System.currentTimeMillis();
			System.out.println(l2-l1);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Loading starts here so that startBtn can show the interstitial later.
		GoogleAdMobleAdsUtils.loadInterstitial(this);
		// The intro chain starts only from the granted callback; a denial shows the tips dialog
		// instead.
		checkPermission();
	}

	// Loads the consent form and shows it as soon as it has loaded; the status it closes with
	// overwrites mNPA.
	private void execGooglerenderedConsentForm(){
		URL privacyUrl = null;
		try {
			privacyUrl = new URL("https://policies.google.com/privacy");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		form = new ConsentForm.Builder(this, privacyUrl).withListener(new ConsentFormListener() {
			@Override
			public void onConsentFormLoaded() {
                form.show();
			}

			@Override
			public void onConsentFormOpened() {

			}

			@Override
			public void onConsentFormClosed(ConsentStatus consentStatus, Boolean aBoolean) {
				// Any status other than PERSONALIZED, including one not listed here, ends with
				// mNPA set to true.
				if(consentStatus == ConsentStatus.PERSONALIZED){
					GoogleAdMobleAdsUtils.mNPA = false;
				}else if(consentStatus == ConsentStatus.NON_PERSONALIZED){
					GoogleAdMobleAdsUtils.mNPA = true;
				}else if(consentStatus == ConsentStatus.UNKNOWN){
					GoogleAdMobleAdsUtils.mNPA = true;
				}else{
					GoogleAdMobleAdsUtils.mNPA = true;
				}
			}

			@Override
			public void onConsentFormError(String s) {
				// A form error sets mNPA to true, the same as an unknown choice.
				GoogleAdMobleAdsUtils.mNPA = true;
			}
		}).withPersonalizedAdsOption().withNonPersonalizedAdsOption().build();
		form.load();
	}
	
	private void checkPermission(){
		MPermissionUtils.requestPermissionsResult(this, 1, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE","android.permission.CAMERA"},
				new MPermissionUtils.OnPermissionListener(){
					@Override
					public void onPermissionGranted() {
						// First intro step, 200 ms after the grant; aniPos is 0 here, so the end
						// of its animation leads to the ibg2 step.
						Message msg = mHandler.obtainMessage(UPDATE_UI, R.drawable.ibg1, R.drawable.ire1, R.anim.translate2_l2r);
						mHandler.sendMessageDelayed(msg, 200);
					}
					@Override
					public void onPermissionDenied() {
						// Passes this activity as the dialog's TipsDialogOnClickListener, whose
						// OnClickCancel finishes the activity.
						MPermissionUtils.showTipsDialog(MainActivity.this.getBaseContext(),MainActivity.this);
					}
				});
	}
	
	@Override
	public void OnClickCancel() {
		finish();
	}

	@Override
	public void OnClickOk() {
		
	}
	
	// Parses assets/config1.txt into name-to-imgInfo entries, one per line in the form
	// name,x,y,w,h. Example: a,10,20,30,40 maps a to imgInfo(10, 20, 30, 40). split drops trailing
	// empty strings, so a final newline is fine, but a blank or short line inside the file throws.
	private ArrayMap<String,imgInfo> getArrayMap() throws Exception {
		ArrayMap<String, imgInfo> list = new ArrayMap<String, imgInfo>();
		
		InputStream in = getAssets().open("config1.txt");
		String str = InputStreamTOString(in);
		in.close();
		String arrStr[] = str.split("\n");
		for(int i=0;i<arrStr.length;i++){
			String result[] = arrStr[i].split(",");
			int x = Integer.parseInt(result[1]);
			int y = Integer.parseInt(result[2]);
			int w = Integer.parseInt(result[3]);
			// Only the last field is trimmed, which strips the carriage return of a CRLF line
			// ending; spaces around the other fields make parseInt throw.
			int h = Integer.parseInt(result[4].trim());
			imgInfo info = new imgInfo(x, y, w, h);
			list.put(result[0], info);
		}
		return list;
	}
	
	// Reads the stream to its end in 4096-byte chunks and decodes all the bytes at once as UTF-8,
	// so a multibyte character split across chunks stays whole; the caller closes the stream.
	public static String InputStreamTOString(InputStream in) throws Exception{
	    ByteArrayOutputStream outStream = new ByteArrayOutputStream();
	    byte[] data = new byte[4096];
	    int count = -1;
	while((count = in.read(data,0,4096)) != -1){
	    outStream.write(data, 0, count);}
	        return new String(outStream.toByteArray(),"utf-8");
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onResume() {
		// A player is created on the first resume after onStop released it; a resume after a
		// pause alone keeps the one that plays.
		if (bgMp3 == null)
			bgMp3 = MediaPlayer.create(this, R.raw.ks);
		bgMp3.start();
		super.onResume();
	}

	@Override
	protected void onPause() {
		
		super.onPause();
	}

	@Override
	protected void onStop() {
		// Stops and frees the music player each time the activity leaves view.
		bgMp3.stop();
		bgMp3.release();
		bgMp3 = null;
		super.onStop();
	}
	
	// synchronized plus canStart make the exit run once, even when a touch and the -3 step both
	// call this method.
	public synchronized void startBtn() {
		if (canStart) {
			canStart = false;
			// Ends the scroll thread's loop and clears every pending intro message (what -3
			// through 4) so no queued step touches views after leaving.
			scrolling = false;
			for(int i = -3; i<5; i++){
				mHandler.removeMessages(i);
			}
			Intent intent = new Intent(MainActivity.this, MengActivity.class);
			// The MengActivity intent goes to GoogleAdMobleAdsUtils.showInterstitial with -8888;
			// this activity finishes, with a fade, only when onAdClosed is called.
			GoogleAdMobleAdsUtils.showInterstitial(this,intent,-8888,new MyAdListener() {
				@Override
				public void onAdClosed() {
					MainActivity.this.overridePendingTransition(R.anim.fade, R.anim.hold);
					MainActivity.this.finish();
				}
			});
		}
	}
	@SuppressWarnings("deprecation")
	public void setBackgroundDrawable(View v, Drawable d) {

		// setBackground exists from API 16 (JELLY_BEAN) on, so older devices use the deprecated
		// call.
		if(currentapiVersion<Build.VERSION_CODES.JELLY_BEAN){
			v.setBackgroundDrawable(d);
		}else{
			v.setBackground(d);
		}
		
	}
	// Detaches the background before recycling its bitmap so the view never draws a recycled
	// bitmap. The cast needs a BitmapDrawable background or none; with none, the recycling is
	// skipped.
	public void recycleView(View view){
		BitmapDrawable  bd = (BitmapDrawable) view.getBackground();
		view.setBackgroundResource(0);
		if(bd != null){
			bd.setCallback(null);
			Bitmap bm = bd.getBitmap();
			if (bm!=null&&!bm.isRecycled()) {
				bm.recycle();
			}
		}
		System.gc();
	}
	// Decodes resId and scales it to width pixels wide, stretching it vertically by 1.5 times that
	// factor. Example: a 320 by 800 image at width 480 gives scaleX 1.5 and a vertical factor of
	// 2.25, so 480 by 1800. Returns null if decoding fails.
	private Drawable zoomImg(Context mContext, int resId,int width) {
		Drawable drawable = null;
		// 解析资源
		Bitmap bm = BitmapFactory.decodeResource(mContext.getResources(), resId);
		if (bm != null) {
			// 得到图片的宽，高
			int srcWidth = bm.getWidth();
			int srcHeight = bm.getHeight();

			// 缩放比
			float scaleX = (float) width / srcWidth;

			// 缩放图片动作
			Matrix matrix = new Matrix();
			matrix.postScale(scaleX, 1.5F * scaleX);
			Bitmap bitmap = Bitmap.createBitmap(bm, 0, 0, srcWidth, srcHeight,matrix, true);
			
			bm.recycle();
			// 把解析出来的res资源赋值给Drawable
			drawable = new BitmapDrawable(mContext.getResources(), bitmap);
		}
		return drawable;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// aniPos walks 0, 1, 2: the first two animation ends chain the ibg2 and ibg3 slides, and
		// the third starts the timed run of backgrounds that ends with message 4 at 3000 ms.
		if(aniPos == 0){
			aniPos = 1;
			Message msg = mHandler.obtainMessage(UPDATE_UI, R.drawable.ibg2, R.drawable.ire2, R.anim.translate2_r2l);
			mHandler.sendMessage(msg);
		}else if(aniPos == 1){
			aniPos = 2;
			Message msg = mHandler.obtainMessage(UPDATE_UI, R.drawable.ibg3, R.drawable.ire3, R.anim.translate2_r2l);
			mHandler.sendMessage(msg);
		}else if(aniPos == 2){
			Message msg = mHandler.obtainMessage(2);
			mHandler.sendMessage(msg);
			// Backgrounds ibg4 to ibg8 arrive 500 ms apart after the step-2 snapshot, and step 4
			// starts the scroll 500 ms after the last of them.
			msg = mHandler.obtainMessage(3, R.drawable.ibg4);
			mHandler.sendMessageDelayed(msg, 500);
			msg = mHandler.obtainMessage(3, R.drawable.ibg5);
			mHandler.sendMessageDelayed(msg, 1000);
			msg = mHandler.obtainMessage(3, R.drawable.ibg6);
			mHandler.sendMessageDelayed(msg, 1500);
			msg = mHandler.obtainMessage(3, R.drawable.ibg7);
			mHandler.sendMessageDelayed(msg, 2000);
			msg = mHandler.obtainMessage(3, R.drawable.ibg8);
			mHandler.sendMessageDelayed(msg, 2500);
			msg = mHandler.obtainMessage(4);
			mHandler.sendMessageDelayed(msg, 3000);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}
	
	private int aniPos = 0;
}
