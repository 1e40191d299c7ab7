/*
 * Shows a single image ad from the serialized "ad" extra as a centred picture with a close button,
 * and fires its tracking URLs. onCreate finishes at once for an empty ad. Otherwise it sends the
 * impression trackers and starts an asynchronous image load. The load callback scales the bitmap
 * to fit, builds the views and wires the clicks. A click fires the click tracker, then either
 * downloads the app through AppManager or opens the link URL, and always finishes.
 */
package com.melrelix.livesdk.modules.adsdk.chaping;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melrelix.live.R;
import com.melrelix.livesdk.commons.ApplicationContext;
import com.melrelix.livesdk.commons.image.ImageListener;
import com.melrelix.livesdk.commons.image.ImageManager;
import com.melrelix.livesdk.commons.log.LoggerFactory;
import com.melrelix.livesdk.commons.log.Logger;
import com.melrelix.live.BaseActvity;
import com.melrelix.livesdk.modules.adsdk.chaping.model.YoudaoAd;
import com.melrelix.livesdk.modules.app.AppInfo;
import com.melrelix.livesdk.modules.app.AppManager;
import com.melrelix.livesdk.modules.defaultlauncher.DisplayUtils;
import com.melrelix.livesdk.utils.StorageUtils;
import com.melrelix.livesdk.utils.StringUtils;

import java.io.File;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class YoudaoAdActivity extends BaseActvity{

	private static final Logger log = LoggerFactory.getLogger("Adsdk_demo");
	private ImageView mainImageView;
	private ImageView closeImageView;
	private Context context;
	private YoudaoAd adData;
	private int fromSource;
	
	/**
	 * Set as the content view right away while still empty; the image and close button are added
	 * to it later from the image callback.
	 */
	private RelativeLayout rootLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		log.info("oncreate");
		context = ApplicationContext.getContext();
		adData = (YoudaoAd)getIntent().getSerializableExtra("ad");
		fromSource = getIntent().getIntExtra("from", 0);
		
		// Registered before the empty check, so the early finish still reaches onDestroy, which
		// unregisters.
		com.melrelix.livesdk.commons.eventbus.EventCenter.getInstance().register(this);
		if(adData.isEmpty()){
			log.info("youdao ad is null");
			finish();
			return ;
		}
		
		//tracker
		for(String imgtracer : adData.getImgTrackers()){
			log.info("imgtracer:  " + imgtracer);
			// Each impression tracker is requested once per creation with type 1; the click
			// tracker uses type 2.
			sendTrackingRequest(imgtracer , 1);
		}
		
		// An empty app name becomes the literal "null", which handleAdClick treats like an empty
		// one, so such ads open the link instead of downloading.
		if(StringUtils.isEmpty(adData.getAppName())){
			adData.setAppName("null");
		}
		
		if(fromSource == 0){
			
		}
		
		rootLayout = new RelativeLayout(context);
		// onErr closes the activity; on success the view work is wrapped in runOnUiThread so it
		// runs on the UI thread whatever thread delivers the callback.
		ImageManager.getInstance(this).loadImage(adData.getImageUrl(), new ImageListener() {
			
			@Override
			public void onErr() {
				finish();
			}
			
			@Override
			public void getImageSucc(String adsrl, final BitmapDrawable bd) {
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						RelativeLayout contentLayout = new RelativeLayout(context);
						mainImageView = new ImageView(context);
						closeImageView = new ImageView(context);
						
						Bitmap mainBtp = bd.getBitmap();
						
						// With a null bitmap nothing is added, so the screen keeps the empty root
						// layout.
						if(mainBtp == null){
							log.info("mainBtop is null!");
						}
						else{

							double scale = computeScale(mainBtp);
							Bitmap newBitmap = null;
							
							// scale is above 1 here, and dividing both sides by the same factor
							// keeps the aspect ratio; after the scaled copy exists the original is
							// recycled, so only newBitmap may be used from then on.
							if(scale != 1){
								int destWidth = (int)(mainBtp.getWidth()/scale);
								int destHeight = (int)(mainBtp.getHeight()/scale);

								newBitmap = Bitmap.createScaledBitmap(mainBtp, destWidth,
										destHeight, true);
								
								mainBtp.recycle();
								mainBtp = null;
							}
							
							RelativeLayout.LayoutParams mainParams;
							RelativeLayout.LayoutParams contentparams;
							// The image view and its container both take the size of the bitmap
							// actually shown, so the close button aligned to the container's
							// top-right sits on the image's corner.
							if(newBitmap != null){
								mainImageView.setImageBitmap(newBitmap);
								 mainParams = new RelativeLayout.LayoutParams(newBitmap.getWidth(),
										 newBitmap.getHeight());
								 contentparams = new RelativeLayout.LayoutParams(newBitmap.getWidth(),
										newBitmap.getHeight());
							}
							else{
								mainImageView.setImageBitmap(mainBtp);
								 mainParams = new RelativeLayout.LayoutParams(mainBtp.getWidth(),
										mainBtp.getHeight());
								 contentparams = new RelativeLayout.LayoutParams(mainBtp.getWidth(),
									mainBtp.getHeight());

							}

							
							mainParams.addRule(RelativeLayout.CENTER_IN_PARENT);
							
							contentLayout.addView(mainImageView,mainParams);
							
							// The close button is a 20 dp square, converted to pixels for the
							// screen density.
							int closeWidth = DisplayUtils.dpToPx(context, 20);
							
							RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(closeWidth , closeWidth);
							Drawable closeDrawable = getResources().getDrawable(R.drawable.lqads_banner_btn_close);
							closeImageView.setImageDrawable(closeDrawable);
							
							layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
							layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
							
							contentLayout.addView(closeImageView,layoutParams);
							
							contentparams.addRule(RelativeLayout.CENTER_IN_PARENT);
							rootLayout.addView(contentLayout  , contentparams);

							mainImageView.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									handleAdClick();
								}
							});
							
							closeImageView.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									finish();
								}
							});
							
						}
						
						
						
					}
				});
				
			}
		});
		this.setContentView(rootLayout);
	}
	
	
	
	/**
	 * Returns the factor to divide the bitmap by so it fits 80% of the visible window frame, or 1
	 * if it already fits; the larger axis ratio wins so both sides fit. Example: frame 1080x1920
	 * gives limits 864x1536; a 1200x800 bitmap has ratios 1.389 and 0.521, so scale 1.389 yields
	 * 864x576.
	 */
	private double computeScale(Bitmap bitmap){
		Rect rect = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		int displayWidth = rect.width();
		int displayHeight = rect.height();
		
		int maxwidth = (int) (displayWidth*0.8);
		int maxHeight =(int) (displayHeight*0.8);
		
		double scale = 1;
		//need to scale
		if(bitmap.getWidth() > maxwidth || bitmap.getHeight() > maxHeight){
			int bitmapWidth = bitmap.getWidth();
			int bitmapheight = bitmap.getHeight();
			
			double scaleX = (double)bitmapWidth/maxwidth;
			double scaleY = (double)bitmapheight/maxHeight;
			if(scaleX > scaleY){
				scale = scaleX;
			}
			else{
				scale = scaleY;
			}
			
		}
		
		return scale;
		
	}
	
	
	/**
	 * Fires the click tracker, then downloads when a real app name is present, else opens the link
	 * URL with ACTION_VIEW; both branches finish the activity.
	 */
	private void handleAdClick(){
		sendTrackingRequest(adData.getClickTracker()  ,2 );
		
		log.info("appName=" + adData.getAppName());
		if(!StringUtils.isEmpty(adData.getAppName())
				&& !adData.getAppName().equals("null")){
			log.info("调用系统下载");
			
			AppInfo appInfo = buildAppInfo(adData);
			AppManager.getInstance(context).downloadApp(appInfo);
			
			finish();
		}else{
			log.info("跳转浏览器");
			
			Intent intent = new Intent();
			intent.setData(Uri.parse(adData.getLinkUrl()));
			intent.setAction(Intent.ACTION_VIEW);
			startActivity(intent);
			finish();
		}
		
	}
	
	
	 /**
	  * Returning true consumes every key including back, so the activity ends only through the
	  * close button, an ad click or a failed image load.
	  */
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		log.info("on key down" );
		 return true;
	 }
	 
	 
	 /**
	  * The app name serves as id and package name, and its last path segment names the file, e.g.
	  * "com.example.game" gives <storage root>/LiveStore/app/com.example.game.apk.
	  */
	 private AppInfo buildAppInfo(YoudaoAd ad){
	    	AppInfo appInfo = new AppInfo();
	    	
	    	appInfo.setId(ad.getAppName());
	    	
			String strAppPath = StorageUtils.getStorageRoot(context)+"/LiveStore/app/";;
			appInfo.setApkPath(strAppPath+new File(ad.getAppName()).getName()+".apk");
			
	    	appInfo.setPackageName(ad.getAppName());
	    	appInfo.setDownloadUrl(ad.getLinkUrl());
	    	appInfo.setIconUrl(ad.getIconUrl());
	    	appInfo.setDescription(ad.getDescription());
	    	
	    	appInfo.setSourceType(2);
	    	
	    	return appInfo;
	    }
	 
	 // Hits the tracking URL on a background thread; the response body is read and discarded.
	 private void sendTrackingRequest(final String url , final int type){
	    	// One new thread per request; a failure is only logged, and the connection manager is
	    	// shut down in finally on both paths.
	    	new Thread(new Runnable() {
	    		@Override
				public void run() {
	    			HttpClient httpClient = new DefaultHttpClient();
	    			HttpGet request = new HttpGet(url);
	    			InputStream ins = null;
	    			try{
	    				HttpResponse response = httpClient.execute(request);
	    				ins = response.getEntity().getContent();
	    				String xml = new String(StreamUtil.readBytes(ins));
	    			}catch(Exception e){
	    				log.error( e);
	    			}finally{
	    					try{
		    					if(ins != null){
		    						ins.close();
		    					}
	    					}catch(Exception e){
	    						log.error(e);
	    					}
	    					httpClient.getConnectionManager().shutdown();
	    				}
	    		}
	    	}).start();
	    }
	 
	 
	 
	 @Override
	protected void onDestroy() {
		 log.debug("onDestory");
		 com.melrelix.livesdk.commons.eventbus.EventCenter.getInstance().unregister(this);
		 super.onDestroy();
	}
	
}
