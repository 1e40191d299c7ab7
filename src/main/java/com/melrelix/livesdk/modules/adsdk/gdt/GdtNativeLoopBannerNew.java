/*
 * Loads up to four GDT native ads and rotates them inside a banner that is inflated from a layout
 * and added to the RelativeLayout given to the constructor. showBannerNative creates a main-looper
 * handler, inflates the banner with its four slot views, and then requests ads. onADLoaded pads or
 * trims the list to four entries and calls show. show fetches the current ad's icon and, when the
 * icon arrives, fills the current slot, attaches the banner, sets BannerState.showing and
 * schedules the first rotation. MyHandler advances the index, fills that slot, flips the
 * ViewFlipper and reschedules itself, until destory removes the pending message.
 */
package com.melrelix.livesdk.modules.adsdk.gdt;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.melrelix.live.R;
import com.melrelix.livesdk.commons.ApplicationContext;
import com.melrelix.livesdk.commons.image.ImageListener;
import com.melrelix.livesdk.commons.image.ImageManager;
import com.melrelix.livesdk.commons.log.Logger;
import com.melrelix.livesdk.commons.log.LoggerFactory;
import com.melrelix.live.store.ui.AsyncImageView;
import com.melrelix.livesdk.modules.adsdk.banner.BannerState;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;

import java.util.ArrayList;
import java.util.List;

public class GdtNativeLoopBannerNew {
	/**
	 * All output from this class goes to the shared "Banner" log tag.
	 */
	private static final Logger NqLog = LoggerFactory.getLogger("Banner");
	private int mShowTime;
	private View mView;
	private Context mContext;
	private RelativeLayout mBannerView;
	private String mPackageName;
	private TextView mTitile;
	private AsyncImageView mIcon;
	private TextView mDesc;
	private Animation enter_bootom_to_top;
	private Animation exit_top_to_bottom;
	private static GdtNativeLoopBannerNew mInstance;
	private View mClose;
	private Handler mHandler;
	/**
	 * Milliseconds between automatic rotations, so a new ad slot is shown every 30 seconds.
	 */
	private static final long INTERVAL = 30000;
	/**
	 * Both the number of ads requested and the number of slot views. processData forces the ad
	 * list to this length, which is why the index wraps at 4.
	 */
	private static final int MAX_SIZE = 4;
	private NativeAD gdtnativead;
	private ViewFlipper viewFlipper;
	/**
	 * Replaced by the normalized list in onADLoaded and read by mCurrentIndex. It is empty until
	 * then, so neither show nor the handler may run before a successful load.
	 */
	private List<NativeADDataRef> ad = new ArrayList<NativeADDataRef>();
	private View[] mViews = new View[MAX_SIZE];
	private int mCurrentIndex;
	/**
	 * Icon prefetched by show. intView uses it once and then clears it, so later slots load their
	 * icons by URL.
	 */
	private Drawable mIconDrawable;
	public GdtNativeLoopBannerNew(Context context,RelativeLayout bannerView) {
		mContext = context;
		mBannerView = bannerView;
	}

	/**
	 * Resets BannerState.showing so that it only becomes true once the banner is actually attached
	 * in show. Any exception leaves it false.
	 */
	public void showBannerNative(String targetPkg) {
		try {	
			BannerState.showing = false;	
			mPackageName = targetPkg;
			// The main looper makes the rotation messages run on the UI thread, where the
			// ViewFlipper may be changed.
			mHandler = new MyHandler(Looper.getMainLooper());
			setView();	
			initGDTNativeAd(mContext);
		} catch (Exception e) {
			NqLog.error(e);
			BannerState.showing = false;
		}
	}

	private void setView() {
		if(mView != null) {
			try {
				NqLog.info("need removeView before creating a new one!");
			} catch (Exception e) {
				NqLog.error(e);
			}
		}
		// Inflated without a parent; it is attached only in show's posted runnable.
		mView = LayoutInflater.from(mContext).inflate(R.layout.nq_gdt_native_loop_banner, null);
		viewFlipper = ((ViewFlipper)mView.findViewById(R.id.viewflipper));
		mViews[0] = mView.findViewById(R.id.layout_one);
		mViews[1] = mView.findViewById(R.id.layout_two);
		mViews[2] = mView.findViewById(R.id.layout_three);
		mViews[3] = mView.findViewById(R.id.layout_four);
		enter_bootom_to_top = AnimationUtils.loadAnimation(mContext,R.anim.enter_bottom_to_top);
		exit_top_to_bottom = AnimationUtils.loadAnimation(mContext,R.anim.exit_top_to_bottom);
	}
	
	/**
	 * Fills one slot view from one ad, wires its clicks to the SDK and reports an exposure. If the
	 * ad, the slot or the inflated banner is null, the method does nothing.
	 */
	private void intView(final NativeADDataRef ref,View view) {
		if(ref != null && view != null && mView != null) {
		mIcon = (AsyncImageView) view.findViewById(R.id.img_logo);
		// When show has prefetched the icon, that drawable is reused instead of downloading it
		// again. It is cleared right away, so only the first fill benefits.
		if(mIconDrawable != null) {
			mIcon.setImageDrawable(mIconDrawable);
			mIconDrawable = null;
		}else {
			mIcon.loadImage(ImageManager.getInstance(mContext), ref.getIconUrl(), null, R.drawable.nq_icon_default);
		}
		mTitile = (TextView) view.findViewById(R.id.text_name);
		mTitile.setText(ref.getTitle());
		mDesc = (TextView) view.findViewById(R.id.text_desc);
		mDesc.setText(ref.getDesc());
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NqLog.info("GdtBannerUtil nativebanner onclick");
				ref.onClicked(v);
				
			}
		});
		// An exposure is reported every time a slot is filled, including repeat visits. For
		// example, with four ads at 30 s each, each ad is reported again every two minutes.
		ref.onExposured(view);
		mShowTime++;
		}
		
		
	}
	private void show() {
		
		// Registers for event-bus delivery so that onEvent can tear down the rotation when a
		// LauncherResumeEvent arrives.
		com.melrelix.livesdk.commons.eventbus.EventCenter.getInstance().register(this);
		ImageManager.getInstance(mContext).loadImage(ad.get(mCurrentIndex).getIconUrl(), new ImageListener() {
			
			@Override
			public void onErr() {
				
			}
			
			@Override
			public void getImageSucc(String url, BitmapDrawable drawable) {
				
				
			}
		});
		ImageManager.getInstance(mContext).loadImage(ad.get(mCurrentIndex).getIconUrl(), new ImageListener() {
			
			@Override
			public void onErr() {
				
				
			}
			
			@Override
			public void getImageSucc(String url, BitmapDrawable drawable) {
				NqLog.info("getImageSucc!");
				// Stored so that intView can show this drawable instead of fetching the icon
				// again.
				mIconDrawable = drawable;
				ApplicationContext.post(new Runnable() {

					@Override
					public void run() {
						if(mView != null)
						{
							final WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
							if (Build.VERSION.SDK_INT < 19) {
								wmlp.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
							} else {
								wmlp.type = WindowManager.LayoutParams.TYPE_TOAST;
							}
							wmlp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
							//透明
							wmlp.format = PixelFormat.TRANSLUCENT;

							ApplicationContext.getContext();
							wmlp.x = 0;  //宽度显示在最左
							wmlp.y = 0;  //高度显示在最底
							//窗口的大小
							wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;  //宽度　
							wmlp.height = (int) (55 * mContext.getResources().getDisplayMetrics().density);   //高度
							wmlp.gravity = Gravity.BOTTOM;
							wmlp.format = PixelFormat.RGBA_8888;

							// The slot is filled before the banner is attached, so the banner
							// never appears empty. On the first show the index is 0 unless an
							// earlier run left it elsewhere.
							intView(ad.get(mCurrentIndex),mViews[mCurrentIndex]);
							mBannerView.addView(mView);	
							// BannerState.showing is set to true only here, after the banner is added.
							// showBannerNative sets it to false on entry and on any exception.
							BannerState.showing = true;
							// mHandler is null after destory, so no rotation is scheduled if
							// teardown already happened.
							if(mHandler != null) {
								mHandler.sendEmptyMessageDelayed(0, INTERVAL);
							}
						}
					}
				});
			}
		});
		
		
	}

	private void initGDTNativeAd(Context ctx) {
		gdtnativead = new NativeAD(ctx, GdtConstants.getAppId(), GdtConstants.getNativeId(), new NativeAD.NativeAdListener() {
			
			@Override
			public void onNoAD(int errorCode) {
				// When no ad is returned, the failure is only logged: nothing is shown and
				// BannerState.showing stays false.
				NqLog.info("onGDTNativeAdFail errorCode=" + errorCode);
				
			}
			
			@Override
			public void onADLoaded(List<NativeADDataRef> refs) {
				// A null or empty result is ignored, which also keeps processData from indexing
				// into an empty list.
				if(refs != null && refs.size() > 0) {
					NqLog.info("onGDTNativeAdLoaded refs.size=" + refs.size());
					ad = processData(refs);
			        show();
				}
			}

			@Override
			public void onADStatusChanged(NativeADDataRef ref) {
				
			}
			
			
		});
		// Asks the SDK for as many ads as there are slots.
		gdtnativead.loadAD(MAX_SIZE);
	}
	
	
	 // Cycles or cuts the loaded ads to exactly MAX_SIZE entries.
	 private List<NativeADDataRef>  processData(List<NativeADDataRef> refs) {
    	 // The result is built by cycling through refs. For example, [A,B,C] becomes [A,B,C,A],
    	 // [A] becomes [A,A,A,A], and six ads keep the first four. refs must not be empty.
    	 List<NativeADDataRef> currentAd = new ArrayList<NativeADDataRef>();
    	 if(refs.size() != MAX_SIZE) {
    		 int index = 0;
    		 for(int i = 0 ; i < MAX_SIZE ; i ++) {
    			 if(index > refs.size() - 1) {
    				 index = 0;
    			 }
    			 currentAd.add(refs.get(index));
    			 index ++;
    			 if(index == refs.size()) {
    				  index = 0;
    			 }
    		 }
    		 return currentAd;
    	 }
    	return refs;
     }
	 
	/**
	 * Reached through the event bus once show has registered this object. It stops the rotation
	 * but leaves the banner view attached.
	 */
	public void onEvent(com.melrelix.livesdk.commons.receiver.LauncherResumeEvent event) {
		NqLog.info("banner LauncherResumeEvent");
		destory();
	}
	 
	/**
	 * Cancels the pending rotation and drops the handler, then unregisters from the event bus. A
	 * later showBannerNative creates a fresh handler.
	 */
	public void destory() {
		com.melrelix.livesdk.commons.eventbus.EventCenter.getInstance().unregister(this);
		if(mHandler != null) {
			mHandler.removeMessages(0);
			mHandler = null;
		}
	}
	
	private class MyHandler extends Handler {
		public MyHandler(Looper looper) {
			super(looper);
		}
		@Override
		public void handleMessage(Message msg) {
			mCurrentIndex++;
			// Wraps after the last slot; for example, index 3 becomes 0.
			if(mCurrentIndex == 4) {
				mCurrentIndex = 0;
			}
			NqLog.info("show next index=" + mCurrentIndex);
			
			intView(ad.get(mCurrentIndex),mViews[mCurrentIndex]);
			
			viewFlipper.setInAnimation(enter_bootom_to_top);
			viewFlipper.setOutAnimation(exit_top_to_bottom);
			viewFlipper.showNext();
			// Rescheduling from inside the handler keeps the 30-second cycle going until destory
			// removes message 0.
			mHandler.sendEmptyMessageDelayed(0,INTERVAL);
		}
	}
}
