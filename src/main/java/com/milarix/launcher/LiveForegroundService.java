package com.milarix.launcher;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 通过startForeground（或旧版本的setForeground）把自身设为前台Service
 */
public class LiveForegroundService extends Service {

	protected NotificationManager notificationManager;
	protected boolean foregroundActive = false;

	@SuppressWarnings("unchecked")
	protected static final Class<?> startForegroundParamTypes[] = new Class[] { int.class, Notification.class };
	@SuppressWarnings("unchecked")
	protected static final Class<?> stopForegroundParamTypes[] = new Class[] { boolean.class };
	@SuppressWarnings("unchecked")
	protected static final Class<?>[] booleanParamTypes = new Class[] { boolean.class };

	protected Method startForegroundMethod;
	protected Method stopForegroundMethod;
	protected Method setForegroundMethod;

	protected Object[] setForegroundArgs = new Object[1];
	protected Object[] startForegroundArgs = new Object[2];
	protected Object[] stopForegroundArgs = new Object[1];

	protected byte operateType = 0;

	@Override
	public void onCreate() {
		super.onCreate();

		notificationManager = (NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE);

		try {
			startForegroundMethod = LiveForegroundService.class.getMethod("startForeground", startForegroundParamTypes);
			stopForegroundMethod = LiveForegroundService.class.getMethod("stopForeground", stopForegroundParamTypes);
			return;
		} catch (NoSuchMethodException e) {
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
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		handleOperate(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		handleOperate(intent);
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		/**
		 * 没有收到停止命令就被销毁时，重新启动LiveForegroundEmptyService
		 */
		if (operateType == 0) {
			startService(new Intent(this, LiveForegroundEmptyService.class));
		}
	}

	void handleOperate(Intent intent) {
		if (intent != null) {
			operateType = intent.getByteExtra("service_operate", (byte) 0);
			if (operateType == 1) {
				/**
				 * 收到停止命令：停止两个Service
				 */
				stopService(new Intent(this, LiveForegroundEmptyService.class));
				stopSelf();
				return;
			}
		}

		int notifyId = 2243;
		applyForeground(notifyId, new Notification());

	}

	/**
	 * 把自身设为前台Service，然后停止LiveForegroundEmptyService
	 */
	void applyForeground(int id, Notification notification) {
		if (startForegroundMethod != null) {
			startForegroundArgs[0] = id;
			startForegroundArgs[1] = notification;
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
				startForegroundArgs[1] = new Notification();
			}
			/** 启动前台Task--真正的变成前台进程 */
			invokeMethod(startForegroundMethod, startForegroundArgs);
			stopService(new Intent(this, LiveForegroundEmptyService.class));
		} else {
			setForegroundArgs[0] = Boolean.TRUE;
			invokeMethod(setForegroundMethod, setForegroundArgs);
			notificationManager.notify(id, notification);
			stopService(new Intent(this, LiveForegroundEmptyService.class));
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
