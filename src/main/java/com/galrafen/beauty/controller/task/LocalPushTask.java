/*
 * Polls the server for scheduled local pushes and shows each one once, at its push time. run
 * fetches the list synchronously. For each future push not yet queued or shown, it records the id
 * in the in-memory enqueueIds and schedules showPush on a shared two-thread executor after the
 * remaining delay. When that fires, showPush opens a popup activity if the app is in the
 * foreground, otherwise it posts a system notification. It then stores the id in shared
 * preferences, so later polls and later runs skip it.
 */
package com.galrafen.beauty.controller.task;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obdero.util.Util_app;
import com.obdero.util.Util_device;
import com.galrafen.beauty.R;
import com.galrafen.beauty.constant.url.Url_push;
import com.galrafen.beauty.controller.receiver.LocalPushReceiver;
import com.galrafen.beauty.loader.resp.Resp;
import com.galrafen.beauty.model.bean.LocalPush;
import com.galrafen.beauty.ui.activity.LocalPushDlgActivity;
import com.galrafen.beauty.util.Util_date;
import com.galrafen.beauty.util.Util_netRequest;
import com.galrafen.beauty.util.Util_sp;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;
import java.util.Vector;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;

public class LocalPushTask extends TimerTask {
	public static final String TAG = "LocalPush";
	/**
	 * Static, so every task instance shares these two threads, and pushes scheduled by earlier
	 * polls stay pending while later polls run.
	 */
	private static ScheduledExecutorService scheduledExecutorService = Executors.newScheduledThreadPool(2);
	// app进行过程中缓存入队列消息的id 避免轮询到 一样的消息(小概率)
	private static List<Long> enqueueIds = new Vector<>();
	/**
	 * Guards only the read-append-write of the preferences id list in saveHasPushed.
	 */
	private static final Object pushedIdsLock = new Object();

	private Context context;
	/**
	 * The context is kept for the task's lifetime and used for the foreground check, the
	 * notification and starting the popup.
	 */
	public LocalPushTask(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		// 避免操作重复数据出错
		synchronized (LocalPushTask.class) {
			// Blocking network call, so run must not be invoked on the main thread.
			Response response = Util_netRequest.getSync(Url_push.URL_getLocalPushList, null);
			if (response != null){
				try {
					// Any failure from here on, such as a null body, a missing data or list field,
					// or bad JSON, is caught below and ends this poll, skipping the remaining
					// pushes.
					Resp resp = Resp.parse(response.body().string());
					JSONObject jsonObject = JSON.parseObject(resp.data);
					List<LocalPush> localPushList = JSON.parseArray(jsonObject.getString("list"), LocalPush.class);
					if (localPushList != null) {
						long nowMillis = System.currentTimeMillis();
						for (final LocalPush localPush : localPushList) {
							// push_time is in seconds. For example, push_time 1700 with now at
							// 1,699,400 ms gives pushTime 1,700,000 and a delay of 600 ms. A
							// negative delay, meaning the time has already passed, skips the push.
							long pushTime = localPush.push_time * 1000L;
							long delayMillis = pushTime - nowMillis;
							Log.i(TAG, String.format("%s; %s; %s", Util_date.getStringDate(pushTime, "yyyy-MM-dd HH:mm:ss"), localPush.title, localPush.content));
							if (delayMillis >= 0 && !hasPushEnqueue(localPush) && !hasPushed(localPush)) {
								// 取消一直轮询到的消息
								pushEnqueue(localPush);
								// The id is recorded before scheduling, so a later poll that sees
								// the same push finds it queued and schedules nothing.
								scheduledExecutorService.schedule(new Runnable() {
									@Override
									public void run() {
										// 去重 避免app进行过程中二次Run导致的重复推送
										if (!hasPushed(localPush)) {
											showPush(localPush);
										}
									}
								}, delayMillis, TimeUnit.MILLISECONDS);
							}
						}
						Log.i(TAG, "═══════════════════════════════════════════════════════════════════════════════════════════════════════════════════");
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 检查当前任务是否已经加入队列
	 */
	private boolean hasPushEnqueue(LocalPush localPush) {
		boolean enqueue = false;
		// Linear scan comparing getUniqueId values; an empty list gives false.
		for (long id : enqueueIds) {
			if (id == localPush.getUniqueId()) {
				enqueue = true;
				break;
			}
		}
		return enqueue;
	}

	/**
	 * 任务加入队列缓存
	 */
	private void pushEnqueue(LocalPush localPush) {
		// A null push or one already queued is ignored, so each id is added at most once.
		if (localPush != null && !hasPushEnqueue(localPush)) {
			enqueueIds.add(localPush.getUniqueId());
		}
	}

	/**
	 * 是否已经推送过
	 */
	private boolean hasPushed(LocalPush localPush) {
		return hasPushed(localPush.getUniqueId());
	}
	private boolean hasPushed(long id) {
		// Re-reads and parses the preferences list on every call, so ids saved by another thread
		// are seen. A null or empty list means nothing has been pushed yet.
		List<Long> pushedIdsSP = loadHasPushedIds();
		if (pushedIdsSP != null && pushedIdsSP.size() > 0) {
			for (long pushedId : pushedIdsSP){
				if (pushedId == id) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 保存已经推送列表
	 */
	private void saveHasPushed(LocalPush localPush) {
		saveHasPushed(localPush.getUniqueId());
	}
	private void saveHasPushed(long id) {
		// 保存到SP 做去重
		synchronized (pushedIdsLock) {
			// The check and the append run under the same lock, so two threads saving the same id
			// store it once.
			if (!hasPushed(id)) {
				List<Long> pushedIdsSP = loadHasPushedIds();
				if (pushedIdsSP == null) {
					pushedIdsSP = new ArrayList<>();
				}
				pushedIdsSP.add(id);
				// The whole list is rewritten as a JSON array of longs under the key that
				// loadHasPushedIds reads.
				Util_sp.putString("SP_local_push_ids", JSON.toJSONString(pushedIdsSP));
			}
		}
	}

	/**
	 * 读取已经推送列表
	 */
	private static List<Long> loadHasPushedIds() {
		String jsonStr = Util_sp.getString("SP_local_push_ids");
		// A null or empty stored string returns null rather than an empty list; both callers
		// handle null.
		if (!TextUtils.isEmpty(jsonStr)) {
			return JSON.parseArray(jsonStr, Long.class);
		}
		return null;
	}

	private void showPush(LocalPush localPush) {
		// Checked again here because another scheduled task may have shown the same id after this
		// one was queued.
		boolean doPush = localPush != null && !hasPushed(localPush);
		if (doPush) {
			// In the foreground an in-app popup is shown, otherwise a system notification is
			// posted; in both cases the id is saved afterwards.
			if (Util_app.isAppForeground(context)) {
				showPushPopup(localPush);
			} else {
				long when = localPush.push_time * 1000L;
				Intent intent = new Intent(context, LocalPushReceiver.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The url extra reaches LocalPushReceiver as a broadcast when the notification is
				// tapped.
				intent.putExtra("url", localPush.url);
				// The request code matches the notification id, so each notification keeps its
				// own PendingIntent and url.
				PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (int)when, intent, PendingIntent.FLAG_UPDATE_CURRENT);

				// 处理大图标
				int iconPx = Util_device.dp2px(context, 48.0F);
				// Decodes the app icon and center-crops it to a square of 48 dp, in pixels, for
				// the large icon.
				Bitmap iconSource = BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon);
				Bitmap iconBmp = ThumbnailUtils.extractThumbnail(iconSource, iconPx, iconPx);

				// Auto-cancel removes the notification when tapped, and DEFAULT_ALL uses the
				// default sound, vibration and lights.
				Notification notification = new Notification.Builder(context)
						.setSmallIcon(R.drawable.icon_notification)
						.setLargeIcon(iconBmp)
						.setContentTitle(localPush.title)
						.setContentText(localPush.content)
						.setContentIntent(pendingIntent)
						.setAutoCancel(true)
						.setDefaults(Notification.DEFAULT_ALL)
						.build();
				NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
				notificationManager.notify((int)when, notification);
			}
			// Saved in both branches, so a push shown as a popup also counts as pushed.
			saveHasPushed(localPush);
		}
	}

	private void showPushPopup(LocalPush localPush) {
		// NEW_TASK lets the activity start from a non-activity context, and with MULTIPLE_TASK
		// each popup gets its own task. The LocalPush is passed whole as an extra.
		Intent intent = new Intent(context, LocalPushDlgActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("localPush", localPush);
		context.startActivity(intent);
	}
}
