/*
 * Shows up to four GDT native ads in a centered overlay window added through WindowManager. The
 * window advances automatically every 4 seconds and responds to taps and swipes. getInstance
 * returns one shared object. showNativeLoopWindow replaces its handler, re-inflates the view
 * (removing any previous window) and requests ads. onADLoaded normalizes the list to four, fills
 * the current slot, schedules the first advance and calls show, which adds the window on the main
 * looper. A tap reports a click and closes the window, and swipes move backward or forward.
 * removeView detaches the window, resets the index and display count, and cancels the timer. It is
 * reached from the close button, a tap, an addView failure, a fill with missing data, or a
 * LauncherResumeEvent.
 */
package com.melrelix.livesdk.modules.adsdk.gdt;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.melrelix.live.R;
import com.melrelix.livesdk.commons.ApplicationContext;
import com.melrelix.livesdk.commons.image.ImageManager;
import com.melrelix.livesdk.commons.log.Logger;
import com.melrelix.livesdk.commons.log.LoggerFactory;
import com.melrelix.live.store.ui.AsyncImageView;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;

import java.util.ArrayList;
import java.util.List;

public class GdtNativeLoopWindowNew {
	private static final Logger NqLog = LoggerFactory.getLogger("Adsdk_demo");
	private Context mContext;
	private int mShowTime;
	private View mView;
	private WindowManager mManager;
	private String mPackageName;
	private AsyncImageView mPostImge;
	private TextView mTitile;
	private AsyncImageView mIcon;
	private TextView mDesc;
	private Animation enter_right_to_left;
	private Animation exit_right_to_left;
	private Animation exit_left_to_right;
	private Animation enter_left_to_right;
	private static GdtNativeLoopWindowNew mInstance;
	private View mClose;
	private Handler mHandler;
	/**
	 * X positions of the touch down and touch up on the flipper. They are compared on touch up to
	 * tell a tap from a swipe.
	 */
	private float startX;
	private float endX;
	/**
	 * Milliseconds between automatic advances: 4 seconds per ad.
	 */
	private static final long INTERVAL = 4000;
	private static final int MAX_SIZE = 4;
	private NativeAD gdtnativead;
	private ViewFlipper viewFlipper;
	private List<NativeADDataRef> ad = new ArrayList<NativeADDataRef>();
	private View[] mViews = new View[MAX_SIZE];
	private int mCurrentIndex;
	/**
	 * The WindowManager comes from the application context and is used for both adding and
	 * removing the overlay.
	 */
	private GdtNativeLoopWindowNew() {
		mManager = (WindowManager) ApplicationContext.getContext().getSystemService(android.content.Context.WINDOW_SERVICE);
	};
	/**
	 * Lazily creates the one instance under the class lock, so repeated shows reuse the same
	 * object and its view and handler state.
	 */
	public static synchronized GdtNativeLoopWindowNew getInstance() {
		if(mInstance == null) {
			mInstance = new GdtNativeLoopWindowNew();
		}
		return mInstance;
	}
	public void showNativeLoopWindow(Context context,String targetPkg) {
		try {
			NqLog.info("showNativeLoopWindow targetPkg=" + targetPkg);
			mPackageName = targetPkg;
			mContext = context;
			// Cancels the old handler's pending advance before replacing it, so the previous timer
			// cannot keep calling showNextView.
			if (mHandler != null) {
				mHandler.removeMessages(0);
			}
			mHandler = new MyHandler(Looper.getMainLooper());
			setView();	
			initGDTNativeAd(context);
		} catch (Exception e) {
			NqLog.error(e);
		}
	}

	private void setView() {
		if(mView != null) {
			try {
				NqLog.info("need removeView before creating a new one!");
				// Any earlier window is detached before re-inflating. A failure, such as the view
				// not being attached, is logged and ignored.
				mManager.removeView(mView);
			} catch (Exception e) {
				NqLog.error(e);
			}
		}
		mView = LayoutInflater.from(mContext).inflate(R.layout.nq_gdt_native_loop_view, null);
		viewFlipper = ((ViewFlipper)mView.findViewById(R.id.viewflipper));
		// A fresh load always starts from slot 0.
		mCurrentIndex = 0;
		mViews[0] = mView.findViewById(R.id.layout_one);
		mViews[1] = mView.findViewById(R.id.layout_two);
		mViews[2] = mView.findViewById(R.id.layout_three);
		mViews[3] = mView.findViewById(R.id.layout_four);
		enter_right_to_left = AnimationUtils.loadAnimation(mContext,R.anim.enter_right_to_left);
		exit_right_to_left = AnimationUtils.loadAnimation(mContext,R.anim.exit_right_to_left);
		enter_left_to_right = AnimationUtils.loadAnimation(mContext,R.anim.enter_left_to_right);
		exit_left_to_right = AnimationUtils.loadAnimation(mContext,R.anim.exit_left_to_right);
	}
	private void intView(final NativeADDataRef ref,View view) {
		// If the ad, the slot or the window view is missing, the window is closed instead of being
		// filled.
		if(ref != null && view != null && mView != null) {
		mIcon = (AsyncImageView) view.findViewById(R.id.img_logo);
		mIcon.loadImage(ImageManager.getInstance(mContext), ref.getIconUrl(), null, R.drawable.nq_icon_default);
		mTitile = (TextView) view.findViewById(R.id.text_name);
		mTitile.setText(ref.getTitle());
		mDesc = (TextView) view.findViewById(R.id.text_desc);
		mDesc.setText(ref.getDesc());
		mPostImge = (AsyncImageView) view.findViewById(R.id.img_poster);
		mPostImge.loadImage(ImageManager.getInstance(mContext), ref.getImgUrl(), null, R.drawable.nq_icon_default);
		
		mClose = view.findViewById(R.id.layout_close);
		mClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				removeView();
			}
		});
		// The listener is set again on every fill. Any touch cancels the pending advance, and
		// events are consumed by returning true.
		viewFlipper.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mHandler.removeMessages(0);
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					startX = event.getX();
					break;

				case MotionEvent.ACTION_UP:
					endX = event.getX();
					// A short movement counts as a tap, longer ones as swipes
					if(Math.abs(endX - startX) <= 10) {
						ad.get(mCurrentIndex).onClicked(v);
						removeView();
					}else if(endX > startX) {
						showPreviousView();
					}else if(endX < startX) {
						showNextView();
					}
					break;
				default:
					break;
				}
				return true;
			}
		});
		// An exposure is reported on every fill, including revisits by swipe or timer.
		ref.onExposured(view);
		mShowTime++;
		}else {
			removeView();
		}
	}
	private void show() {
		com.melrelix.livesdk.commons.eventbus.EventCenter.getInstance().register(this);
		
		// Posting makes addView run on the main looper, after onADLoaded has filled the first slot
		// and scheduled the timer.
		mHandler.post(new Runnable() {
			public void run() {				
				if(mView != null) {	
					final WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
					if (Build.VERSION.SDK_INT < 19) {
						wmlp.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
					} else {
						wmlp.type = WindowManager.LayoutParams.TYPE_TOAST;
					}
					wmlp.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
					//透明
					wmlp.format = PixelFormat.TRANSLUCENT;
					//窗口的大小
					wmlp.width = WindowManager.LayoutParams.WRAP_CONTENT;  //宽度　
					wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;   //高度
					wmlp.gravity = Gravity.CENTER;
					
					try {
						// If the window cannot be added, the error is logged and removeView resets
						// the state and cancels the already scheduled advance.
						mManager.addView(mView, wmlp);
					} catch (Exception e) {
						NqLog.error(e);
						removeView();
					}
				}
			}
		});
		
	}

	private void initGDTNativeAd(Context ctx) {
		NqLog.info("showNativeLoopWindow initGDTNativeAd");
		gdtnativead = new NativeAD(ctx, GdtConstants.getAppId(), GdtConstants.getNativeId(), new NativeAD.NativeAdListener() {
			
			@Override
			public void onNoAD(int errorCode) {
				NqLog.info("onGDTNativeAdFail errorCode=" + errorCode);
				
			}
			
			@Override
			public void onADLoaded(List<NativeADDataRef> refs) {
				if(refs != null && refs.size() > 0) {
					NqLog.info("onGDTNativeAdLoaded refs.size=" + refs.size());
					// Same normalization as the banner, so mCurrentIndex from 0 to 3 always has an
					// ad.
					ad = processData(refs);
					// The first slot is filled before the window is added, so the window never
					// appears empty.
					intView(ad.get(mCurrentIndex),mViews[mCurrentIndex]);
					mHandler.sendEmptyMessageDelayed(0,INTERVAL);
					show();
				}
			}

			@Override
			public void onADStatusChanged(NativeADDataRef ref) {
				
			}
			
			
		});
		gdtnativead.loadAD(MAX_SIZE);
	}
	
	
	
	 // Cycles or cuts the loaded ads to exactly MAX_SIZE entries.
	 private List<NativeADDataRef>  processData(List<NativeADDataRef> refs) {
    	 // For example, [A,B] becomes [A,B,A,B], and a list of exactly four is returned unchanged.
    	 // refs must not be empty.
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
	 private void removeView() {
		 // Detaching, resetting and cancelling happen on the main looper. Unregistering from the
		 // event bus happens immediately, at the call.
		 mHandler.post(new Runnable() {
				public void run() {
					if(mView != null) {
						try {
							mManager.removeView(mView);
						} catch (Exception e) {
							NqLog.error(e);
						}finally {
							// Cleared even when removal fails, so setView will not try to remove
							// it again and intView will not refill it.
							mView = null;
						}
					}
					mShowTime = 0;
					mCurrentIndex = 0;
					mHandler.removeMessages(0);
				}
			});
			com.melrelix.livesdk.commons.eventbus.EventCenter.getInstance().unregister(GdtNativeLoopWindowNew.this);
	 }
	private void showPreviousView() {
		
		// Wraps backward from the first slot to the last; for example, 0 becomes 3.
		mCurrentIndex--;
		if(mCurrentIndex < 0) {
			mCurrentIndex = 3;
		}
		NqLog.info("show previous index=" + mCurrentIndex);
		intView(ad.get(mCurrentIndex),mViews[mCurrentIndex]);
		
		viewFlipper.setInAnimation(enter_left_to_right);
		viewFlipper.setOutAnimation(exit_left_to_right);
		viewFlipper.showPrevious();
		// Removing before sending leaves exactly one pending advance, so a swipe restarts the full
		// 4-second wait.
		mHandler.removeMessages(0);
		mHandler.sendEmptyMessageDelayed(0,INTERVAL);
	}
	
	
	private void showNextView() {
		mCurrentIndex++;
		// Wraps forward from the last slot; for example, 3 becomes 0.
		if(mCurrentIndex == 4) {
			mCurrentIndex = 0;
		}
		NqLog.info("show next index=" + mCurrentIndex);
		intView(ad.get(mCurrentIndex),mViews[mCurrentIndex]);
		
		viewFlipper.setInAnimation(enter_right_to_left);
		viewFlipper.setOutAnimation(exit_right_to_left);
		viewFlipper.showNext();
		mHandler.removeMessages(0);
		mHandler.sendEmptyMessageDelayed(0,INTERVAL);
	}
	
	
	/**
	 * A launcher resume closes the overlay and stops the rotation.
	 */
	public void onEvent(com.melrelix.livesdk.commons.receiver.LauncherResumeEvent event) {
		NqLog.info("LauncherResumeEvent");
		removeView();
	}
	
	
	private class MyHandler extends Handler {
		public MyHandler(Looper looper) {
			super(looper);
		}
		@Override
		public void handleMessage(Message msg) {
			// Each timer tick behaves like a forward swipe, and showNextView schedules the
			// following tick, which keeps the loop running.
			showNextView();
		}
	}
	
	
	
	
}
