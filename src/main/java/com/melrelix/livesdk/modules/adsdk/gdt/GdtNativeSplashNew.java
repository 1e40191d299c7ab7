/*
 * Loads one native ad through the com.qq.e NativeAD client and shows its image as a full-screen
 * floating overlay with a skip button, attached through FloatViewManager. showGdtSplash stores the
 * context, then initGDTNativeAd picks the app id, builds the NativeAD with a listener and requests
 * a single ad; onADLoaded builds the views from the first ad returned. The shared field
 * contentView is non-null only while the overlay is attached, and remove() clears it and
 * unregisters this object from EventCenter. The overlay closes on skip, on an image click, on a
 * launcher-resume event or 3000 ms after it appears, whichever comes first; later calls find
 * contentView null and do nothing.
 */
package com.melrelix.livesdk.modules.adsdk.gdt;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.melrelix.live.R;
import com.melrelix.livesdk.commons.ApplicationContext;
import com.melrelix.livesdk.commons.info.ClientInfo;
import com.melrelix.livesdk.commons.log.LoggerFactory;
import com.melrelix.livesdk.commons.log.Logger;
import com.melrelix.live.store.ui.AsyncImageView;
import com.melrelix.livesdk.modules.adsdk.splash.SplashManager;
import com.melrelix.livesdk.modules.banner.chaping.FloatViewManager;
import com.melrelix.livesdk.modules.defaultlauncher.DisplayUtils;
import com.melrelix.livesdk.utils.StringUtils;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;

import java.util.List;

/* 广点通 鸡血广告 */
public class GdtNativeSplashNew {
	private static final Logger NqLog = LoggerFactory.getLogger("Adsdk_demo");
	/**
	 * Static and not final: once a matching channel reassigns it, the new value stays for every
	 * later instance in the process.
	 */
	private static String GDT_APPID = "1104874554";
	private static final String GDT_NATIVEID = "5070803828678722";
	private Context mContext;
	private String mPackageName;
	private NativeAD gdtnativead;
	private RelativeLayout contentView;

	public void showGdtSplash(final Context ctx, String packageName) {
		mContext = ctx;
		mPackageName = packageName;
		initGDTNativeAd(ctx);
	}

	private void initGDTNativeAd(final Context context) {
		NqLog.debug("showNativeLoopWindow initGDTNativeAd");
		// The channel id is read from the application context, not from the context passed in.
		String channalId = ClientInfo.getChannelId((ContextWrapper) ApplicationContext.getContext());
		// Only the five listed channel ids switch the app id; any other channel, including a null
		// id, keeps the current value.
		if (StringUtils.equals(channalId, "212322") || StringUtils.equals(channalId, "213538")
				|| StringUtils.equals(channalId, "213057") || StringUtils.equals(channalId, "212900")
				|| StringUtils.equals(channalId, "213827")) {
			GDT_APPID = "1105160155";
		}
		// The ad position id comes from GdtConstants.getNativeSplashId().
		gdtnativead = new NativeAD(context, GDT_APPID,GdtConstants.getNativeSplashId(),
				new NativeAD.NativeAdListener() {

					@Override
					public void onNoAD(int arg0) {
					}

					@Override
					public void onADLoaded(final List<NativeADDataRef> refs) {
						NqLog.debug("当前的线程为:" + Thread.currentThread().getId());
						// A null or empty list shows nothing; when several ads arrive, only the
						// first is used.
						if (refs != null && refs.size() > 0) {
							final NativeADDataRef nativeADDataRef = refs.get(0);
							NqLog.debug("onGDTNativeAdLoaded refs.size=" + refs.size());

							// 显示了
							contentView = new RelativeLayout(context);
							AsyncImageView asyncImageView = new AsyncImageView(context);
							asyncImageView.loadImage(SplashManager.getInstance().getImageLoader(),
									nativeADDataRef.getImgUrl(), null,
									R.drawable.nq_icon_default);
							LayoutParams layoutParams = new LayoutParams(
									LayoutParams.MATCH_PARENT,
									LayoutParams.MATCH_PARENT);
							asyncImageView.setScaleType(ImageView.ScaleType.FIT_XY);
							contentView.addView(asyncImageView, layoutParams);

							// 跳过按钮
							Button button = new Button(context);

							button.setText(mContext
									.getString(R.string.lqads_skip_ad));
							button.setTextColor(Color.WHITE);
							button.setBackgroundDrawable(mContext.getResources()
									.getDrawable(R.drawable.nq_common_circle_bg));
							button.setTextSize(10);
							button.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View arg0) {
									remove();
								}
							});

							RelativeLayout relativeLayout = new RelativeLayout(mContext);
							LayoutParams real_btnParams = new LayoutParams(
									LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
							// Keeps the button 10 dp from the top and right edges of its wrapper.
							int margin = DisplayUtils.dpToPx(mContext, 10);
							real_btnParams.setMargins(0, margin, margin, 0);
							relativeLayout.addView(button, real_btnParams);
							// The wrapper is 30 dp tall and pinned to the right edge of
							// contentView, so the skip button sits in the top-right corner above
							// the full-screen image.
							LayoutParams layoutParams_bt = new LayoutParams(
									LayoutParams.WRAP_CONTENT, DisplayUtils.dpToPx(mContext, 30));
							layoutParams_bt.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
							layoutParams_bt.addRule(RelativeLayout.ALIGN_TOP);
							contentView.addView(relativeLayout, layoutParams_bt);

							asyncImageView.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View arg0) {
									// The click must be reported before remove(), because remove()
									// sets contentView to null and the SDK would then receive
									// null.
									nativeADDataRef.onClicked(contentView);
									remove();
								}
							});
							// If attaching fails, contentView is reset and the method returns
							// before registering on the event bus, reporting exposure or starting
							// the timer, so a later remove() does nothing.
							try {
								FloatViewManager.getInstance(mContext).addView(contentView);
							} catch (Exception e) {
								NqLog.error(e);
								contentView = null;
								return;
							}
							// Registered only after the overlay is attached, so onEvent is
							// delivered only while something can be removed; remove() unregisters
							// again.
							com.melrelix.livesdk.commons.eventbus.EventCenter.getInstance().register(GdtNativeSplashNew.this);
							// Exposure is reported only once the view is actually attached.
							nativeADDataRef.onExposured(contentView);// 开启曝光监测需要调用
							// If the overlay was already closed by skip, click or resume, this
							// timer finds contentView null and does nothing.
							ApplicationContext.postDelayed(new Runnable() {

								@Override
								public void run() {
									remove();
								}
							}, 3000);
						}
					}

					@Override
					public void onADStatusChanged(NativeADDataRef nativeADDataRef) {
					}
				});
		// Requests one ad; the result arrives in onADLoaded, or in onNoAD, which shows nothing.
		gdtnativead.loadAD(1);
	}

	/**
	 * Called through the event bus while an overlay is registered. Removal is deferred through
	 * ApplicationContext.post rather than done inline.
	 */
	public void onEvent(com.melrelix.livesdk.commons.receiver.LauncherResumeEvent event) {
		NqLog.debug("LauncherResumeEvent");
		// remove() checks contentView again because the overlay may already be gone by the time
		// the posted task runs.
		if (contentView != null) {
			ApplicationContext.post(new Runnable() {

				@Override
				public void run() {
					remove();
				}
			});
		}
	}

	private void remove() {
		NqLog.debug("remove");
		// The guard makes remove() safe to call repeatedly from the timer, the buttons and the
		// event handler: only the first call detaches and unregisters.
		if (contentView != null) {
			FloatViewManager.getInstance(mContext).removeView(contentView);
			contentView = null;
			com.melrelix.livesdk.commons.eventbus.EventCenter.getInstance().unregister(GdtNativeSplashNew.this);
		}
	}
}
