/*
 * Runs the app's periodic network work from an alarm. The period-check action makes onStartCommand
 * run checkPeriodicTasks, re-arm a one-shot alarm thirty minutes out and stop the service, so the
 * cycle repeats only while each run reaches that re-arm step. checkPeriodicTasks compares last-run
 * timestamps from PrefsHelper with the current time and, once an interval has passed, sends
 * weather, update, log, push, regular-update and new-count requests through StatReporter.
 * scheduleAlarm and cancelAlarm build the same service intent, so a cancel matches a scheduled
 * alarm.
 */
package com.melrelix.live.common;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.text.format.Time;

import com.melrelix.live.LiveSdk;
import com.melrelix.live.common.net.CheckUpdateListener;
import com.melrelix.live.common.net.StatReporter;
import com.melrelix.live.common.net.UploadLogListener;
import com.melrelix.live.common.util.NetworkUtil;
import com.melrelix.live.common.util.PrefsHelper;
import com.melrelix.live.store.logic.ActionReporter;
import com.melrelix.livesdk.modules.weather.WeatherListener;
import com.melrelix.livesdk.modules.weather.WeatherUpdateListener;
import com.melrelix.livesdk.modules.weather.model.Weather;

import java.util.HashSet;
import java.util.List;

public class BackgroundService extends Service {
    /**
     * Assigned on each start command that has a non-null action; checkPeriodicTasks reads it, so
     * it relies on onStartCommand having set it first.
     */
    private PrefsHelper prefs;
    private PendingIntent pendingIntent;

    /**
     * 接收Alarm触发的任务，根据action的不同，做相应的处理。周期检查任务
     * 每半个小时触发一次，检查网络请求所需要执行的任务
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY lets the system restart the service with a null intent, which this check
        // turns into a no-op.
        if (intent != null) {
            String action = intent.getAction();
            if (action != null) {
                prefs = PrefsHelper.getInstance(this);
                if (action.equals("com.melrelix.live.BackgroundService.piriodCheck")) {
                    // 执行周期任务
                    checkPeriodicTasks();
                    // 取消定时任务，重新设置
                    cancelAlarm("com.melrelix.live.BackgroundService.piriodCheck");
                    // 30分钟后发送alarm，在checkPeriodicTasks之后设置
                    scheduleAlarm("com.melrelix.live.BackgroundService.piriodCheck", 1000L * 60 * 30);
                    // 释放服务资源
                    stopSelf();
                } else if (action.equals("com.melrelix.live.BackgroundService.gameFetch")) {
                    // Unlike the periodic branch, this branch neither stops the service nor
                    // schedules another alarm.
                    StatReporter.getInstance(this).fetchGames();
                }
            }

        }

        return Service.START_STICKY;
    }

    /**
     * 周期性检查任务，在此任务中检查是否符合触发条件，符合条件的，调用相应的方法（通过网络请求获取数据）
     */
    private void checkPeriodicTasks() {

        Time time = new Time();
        time.setToNow();
        long now = time.toMillis(true);

        long lastGetWeatherTime = prefs.getLongValue("last_get_weather_time");
        long lastCheckupdateTime = prefs.getLongValue("last_check_update");
        long lastUPloadLogTime = prefs.getLongValue("last_upload_log");
        long lastGetPushTime = prefs.getLongValue("last_get_push_time");
        long push_freq_wifi = prefs.getLongValue("push_freq_wifi");
        long push_freq_3g = prefs.getLongValue("push_freq_3g");
        long lastRegularUpdateTime = prefs.getLongValue("last_regular_update_time");
        long lastGetNewCountTime = prefs.getLongValue("last_get_new_count_time");

        // 更新天气.
        long diff = Math.abs(now - lastGetWeatherTime);
        // Math.abs makes a clock set backwards count as elapsed time too. The one-hour limit is
        // 3,600,000 ms, and a stored time of 0 gives a diff equal to now, so the request fires.
        if (diff >= (1000 * 60 * 60)) {
            refreshWeather();
        }

        // 检测更新.
        diff = Math.abs(now - lastCheckupdateTime);
        // Seven days is 604,800,000 ms, which is still inside int range, so this int product does
        // not overflow.
        if (diff >= (1000 * 60 * 60 * 24 * 7)) {
            StatReporter.getInstance(this).checkUpdate(new CheckUpdateListener() {

                @Override
                public void onErr() {
                }

                @Override
                public void onCheckUpdateSucc(Bundle b) {
                    // An update is only started on Wi-Fi, so on mobile data a needed update is not
                    // started in this run.
                    boolean needUpdate = b.getBoolean("needUpdate");
                    if (needUpdate) {
                        if (NetworkUtil.isWifi(BackgroundService.this)) {
                            StatReporter.getInstance(BackgroundService.this).startUpdate(true);
                        }
                    }
                }
            });
        }

        // 上传安装包名.
        boolean isUploadPkgNameFinish = prefs.getBooleanValue("upload_package_finish");
        // 如果上传包名未完成，那么每次周期检查都上传
        if (!isUploadPkgNameFinish) {
            StatReporter.getInstance(this).uploadPackages();
        }

        // 上传统计数据
        diff = Math.abs(now - lastUPloadLogTime);
        if (diff >= 1000 * 60 * 60 * 24) {
            // Channels 0 to 3 give four uploads per daily run, each with a null listener, so their
            // results are not observed here.
            for (int channel = 0; channel < 4; channel++) {
                StatReporter.getInstance(this).uploadLog(channel, (UploadLogListener) null);
            }
        }
        // This call, the store refresh and ActionReporter.report run on every check regardless of
        // the stored times.
        StatReporter.getInstance(this).processPeriodicRequests();

        com.melrelix.live.store.logic.StoreManager.getInstance(this).refresh(0);

        // 获取PUSH
        if (PrefsHelper.getInstance(this).getBooleanValue("push_enable") && NetworkUtil.isNetworkConnected(this)) {
            if (NetworkUtil.isWifi(this)) {
                diff = Math.abs(now - lastGetPushTime);
                // A stored frequency of 0 falls back to two days (172,800,000 ms) on Wi-Fi, while
                // the mobile branch below falls back to seven days.
                if (push_freq_wifi == 0)
                    push_freq_wifi = 1000L * 60 * 60 * 24 * 2;
                if (diff >= push_freq_wifi) {
                    StatReporter.getInstance(this).getPush();
                }
            } else {
                diff = Math.abs(now - lastGetPushTime);
                if (push_freq_3g == 0)
                    push_freq_3g = 1000L * 60 * 60 * 24 * 7;
                if (diff >= push_freq_3g) {
                    StatReporter.getInstance(this).getPush();
                }
            }
        }

        // 更新请求.
        if (NetworkUtil.isNetworkConnected(this)) {
            // Uses the same Wi-Fi versus mobile split as push, but with fixed two-day and
            // seven-day intervals and no stored frequency.
            if (NetworkUtil.isWifi(this)) {
                diff = Math.abs(now - lastRegularUpdateTime);
                if (diff >= 1000L * 60 * 60 * 24 * 2) {
                    StatReporter.getInstance(this).regularUpdate();
                }
            } else {
                diff = Math.abs(now - lastRegularUpdateTime);
                if (diff >= 1000L * 60 * 60 * 24 * 7) {
                    StatReporter.getInstance(this).regularUpdate();
                }
            }
        }
        ActionReporter.getInstance(this).report();

        // 获取新增数量
        diff = Math.abs(now - lastGetNewCountTime);
        if (diff >= (1000L * 60 * 60 * 24 * 3)) {
            StatReporter.getInstance(this).getNewCount();
        }

    }

    private void refreshWeather() {
        LiveSdk sdk = LiveSdk.getInstance(this);
        List<String> cities = sdk.getCities();
        String language = NetworkUtil.getClientLanguage(this);
        // Weather is requested only when a city list exists and the client language is non-empty.
        // Each city gets its own request, and on success the result is passed to every listener
        // that LiveSdk holds.
        if (cities != null && !TextUtils.isEmpty(language)) {
            for (String cityId : sdk.getCities()) {
                StatReporter.getInstance(this).getWeather(cityId, language, 5, 0, new WeatherListener() {
                    @Override
                    public void onErr() {
                    }

                    @Override
                    public void getWeatherSucc(Weather weather) {
                        HashSet<WeatherUpdateListener> listens = LiveSdk.getInstance(BackgroundService.this).getWeatherListeners();
                        for (WeatherUpdateListener listener : listens) {
                            listener.onWeatherUpdate(weather);
                        }
                    }
                });
            }
        }
    }

    /**
     * 设置指定时间后，启动Alarm
     * 
     * @param action
     *            给Alarm添加的任务标识
     * @param when
     *            when毫秒后启动
     */
    private void scheduleAlarm(String action, long when) {
        Intent intentService = new Intent(this, BackgroundService.class);
        intentService.setAction(action);
        // The request code 0 together with the action and component identifies the PendingIntent,
        // so an action maps to one alarm and FLAG_UPDATE_CURRENT reuses it.
        pendingIntent = PendingIntent.getService(this, 0, intentService,
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager mAlarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

        // RTC uses wall-clock time and does not wake a sleeping device, so a check can run late.
        // set is one-shot, which is why each run re-arms the alarm.
        mAlarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + when, pendingIntent);
    }

    /**
     * 取消指定action的Alarm任务
     * 
     * @param action
     */
    private void cancelAlarm(String action) {
        Intent intentService = new Intent(this, BackgroundService.class);
        intentService.setAction(action);
        // Building the same intent as scheduleAlarm yields a matching PendingIntent, which is what
        // lets cancel remove the pending alarm.
        pendingIntent = PendingIntent.getService(this, 0, intentService,
                PendingIntent.FLAG_UPDATE_CURRENT);

        if (pendingIntent != null) {
            AlarmManager mAlarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            mAlarmManager.cancel(pendingIntent);
        }
    }

    @Override
    public IBinder onBind(Intent arg0) {
        // Returning null means clients cannot bind, so the service is driven only through start
        // intents.
        return null;
    }

}
