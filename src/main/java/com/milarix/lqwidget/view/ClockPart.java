package com.milarix.lqwidget.view;

import com.milarix.launcher.lqwidget.LqWidget;
import com.milarix.launcher.lqwidget.WidgetInfo;
import com.milarix.lqwidget.common.WeatherWidgetConfig;
import com.milarix.lqwidget.timer.ClockTimer;
import com.milarix.lqwidget.timer.ClockTimerListener;
import com.milarix.uiengine.nodes.TouchableNode;
import com.milarix.uiengine.widgets.textlabels.TextLabel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The clock widget: the time (hours and minutes) and the date, checked each second by its timer so
 * that the time changes as the minute does.
 */
public class ClockPart extends LqWidget implements ClockTimerListener {

	/**
	 * A text drawn as a picture.
	 */
	public static class UITextImageView extends TextLabel {
		public UITextImageView(String text, float fontSize) {
			super(text, fontSize);
		}
	}

	private final UITextImageView mTimeText;
	private final ImageView mTimeView;
	private final TextLabel mDateView;
	private final ClockTimer mTimer;

	public ClockPart(WidgetInfo info) {
		enableTouch();
		setSize(info.width, info.height);
		mTimeText = new UITextImageView(time(), WeatherWidgetConfig.sClockNumSize);
		mTimeView = new ImageView(mTimeText, null);
		mTimeView.ignoreAnchorPointForPosition(false);
		mTimeView.setAnchorPoint(0.5f, 0.5f);
		mTimeView.setPosition(info.width / 2f, info.height * 0.6f);
		addChild(mTimeView);
		mDateView = new TextLabel(date(), WeatherWidgetConfig.sFrontFontSize);
		mDateView.setPosition(info.width / 2f, info.height * 0.2f);
		addChild(mDateView);
		mTimer = new ClockTimer(this, 1);
	}

	/**
	 * The timer runs while the clock is on the stage.
	 */
	@Override
	public void onEnter() {
		super.onEnter();
		mTimer.start();
	}

	@Override
	public void onExit() {
		mTimer.stop();
		super.onExit();
	}

	private static String time() {
		return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
	}

	private static String date() {
		return new SimpleDateFormat("EEE, MMM d", Locale.getDefault()).format(new Date());
	}

	@Override
	public void clockTimeChanged() {
		mTimeView.setText(time());
		mDateView.setText(date());
	}

	@Override
	public TouchableNode getView() {
		return this;
	}

	public String getTimeText() {
		return mTimeText.getText();
	}
}
