package com.milarix.launcher;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 轻量级的Service，负责启动或停止 {@link LiveForegroundService}
 */
public class LiveForegroundEmptyService extends Service {

	private NotificationManager notificationManager;
	private boolean foregroundActive = false;

	@SuppressWarnings("unchecked")
	private static final Class<?> startForegroundParamTypes[] = new Class[] { int.class, Notification.class };
	@SuppressWarnings("unchecked")
	private static final Class<?> stopForegroundParamTypes[] = new Class[] { boolean.class };
	@SuppressWarnings("unchecked")
	private static final Class<?>[] booleanParamTypes = new Class[] { boolean.class };

	private Method startForegroundMethod;
	private Method stopForegroundMethod;
	private Method setForegroundMethod;

	private Object[] setForegroundArgs = new Object[1];
	private Object[] startForegroundArgs = new Object[2];
	private Object[] stopForegroundArgs = new Object[1];

	@Override
	public void onCreate() {
		super.onCreate();
		notificationManager = (NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE);

		try {
			startForegroundMethod = LiveForegroundService.class.getMethod("startForeground", startForegroundParamTypes);
			stopForegroundMethod = LiveForegroundService.class.getMethod("stopForeground", stopForegroundParamTypes);
			return;
		} catch (NoSuchMethodException e) {
			// 找不到startForeground/stopForeground时，改用setForeground的方式
			stopForegroundMethod = startForegroundMethod = null;
		}

		/*
		 * Fall back on the old API
		 */
		try {
			setForegroundMethod = getClass().getMethod("setForeground", booleanParamTypes);
		} catch (NoSuchMethodException e) {
			throw new IllegalStateException("OS doesn't have Service.startForeground OR Service.setForeground!");
		}

	}

	@Override
	public void onStart(Intent intent, int startId) {
		startForegroundNotification(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		startForegroundNotification(intent);
		return START_STICKY;
	}

	protected void startForegroundNotification(Intent intent) {
		CharSequence tickerText = getText(R.string.lf_foreground_notification_title);
		Intent notificationIntent = new Intent(this, LiveLauncher.class);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
		Notification notification = new Notification.Builder(this).setSmallIcon(R.drawable.logo).setTicker(tickerText)
				.setContentTitle(getText(R.string.lf_foreground_notification_message))
				.setContentText(getText(R.string.lf_foreground_notification_title)).setContentIntent(pendingIntent).build();

		int notifyId = 2243;
		applyForeground(notifyId, notification, intent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		int notifyId = 2243;
		stopForegroundNotification(notifyId);
	}

	/**
	 * Wrapper around the new foreground service methods with compatibility for
	 * older versions.
	 */
	void applyForeground(int id, Notification notification, Intent intent) {
		byte operateType = 0;
		if (intent != null) {
			operateType = intent.getByteExtra("service_operate", (byte) 0);
		}
		if (startForegroundMethod != null) {
			startForegroundArgs[0] = id;
			startForegroundArgs[1] = notification;
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
				startForegroundArgs[1] = new Notification();
			}

			// 仅当操作类型为0时才真正调用startForeground
			if (operateType == 0) {
				invokeMethod(startForegroundMethod, startForegroundArgs);
			}
			// 把操作类型转交给LiveForegroundService
			Intent proxyIntent = new Intent(this, LiveForegroundService.class);
			proxyIntent.putExtra("service_operate", operateType);
			startService(proxyIntent);
		} else {
			setForegroundArgs[0] = Boolean.TRUE;
			if (operateType == 0) {
				invokeMethod(setForegroundMethod, setForegroundArgs);
				notificationManager.notify(id, notification);
			}
			// 把操作类型转交给LiveForegroundService
			Intent proxyIntent = new Intent(this, LiveForegroundService.class);
			proxyIntent.putExtra("service_operate", operateType);
			startService(proxyIntent);
		}

	}

	void stopForegroundNotification(int id) {
		if (foregroundActive) {
			if (stopForegroundMethod != null) {
				stopForegroundArgs[0] = Boolean.TRUE;
				invokeMethod(stopForegroundMethod, stopForegroundArgs);
			} else {
				notificationManager.cancel(id);
				setForegroundArgs[0] = Boolean.FALSE;
				invokeMethod(setForegroundMethod, setForegroundArgs);
			}
		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
				stopForeground(true);
			} else {
				// no system API to stop foreground - just stop similar to not declaring the service foreground
				notificationManager.cancel(id);
				setForegroundArgs[0] = Boolean.FALSE;
				invokeMethod(setForegroundMethod, setForegroundArgs);
			}
		}
	}

	void invokeMethod(Method method, Object[] args) {
		try {
			method.invoke(this, args);
		} catch (InvocationTargetException e) {
			/* Should not happen */
		} catch (IllegalAccessException e) {
			/* Should not happen */
		}
	}

}
