/*
 * Downloads an APK on a worker thread and reports through a single notification. onStartCommand
 * reads the "apkUrl" and optional "titleId" extras, creates the channel on API 26 and later, posts
 * a 0% notice and starts the worker. The worker calls download, posts either a tap-to-install
 * notice or a failure notice, and then stops the service. Every notice uses NOTIFY_ID, so each one
 * replaces the one before.
 */
package com.iflytek.hrm.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.content.FileProvider;

import com.iflytek.huatai.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 类名：UpdateService
 *
 * 描述：后台下载新版本 APK（extra "apkUrl"），通知栏显示进度，下载完成后点击通知安装
 */
public class UpdateService extends Service {
	private static final int NOTIFY_ID = 2015;
	private static final String CHANNEL = "update";
	private NotificationManager mNotificationManager;
	private String mTitle;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent == null) {
			return START_NOT_STICKY;
		}
		// mTitle is set before the first notice and is read by every notice the worker posts.
		// Without a titleId extra it is the app name.
		mTitle = getString(intent.getIntExtra("titleId", R.string.app_name));
		final String apkUrl = intent.getStringExtra("apkUrl");
		mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= 26) {
			mNotificationManager.createNotificationChannel(new NotificationChannel(CHANNEL, mTitle,
					NotificationManager.IMPORTANCE_LOW));
		}
		showNotification("正在下载 0%", null);
		new Thread(new Runnable() {
			@Override
			public void run() {
				File apk = new File(new File(getFilesDir(), "update"), "update.apk");
				try {
					download(apkUrl, apk);
					Intent install = new Intent(Intent.ACTION_VIEW);
					// getUriForFile throws IllegalArgumentException unless this authority names a
					// FileProvider configured for the file's directory; that exception leads to
					// the failure notice.
					install.setDataAndType(FileProvider.getUriForFile(UpdateService.this, getPackageName() + ".fileprovider", apk),
							"application/vnd.android.package-archive");
					install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
					showNotification("下载完成，点击安装", PendingIntent.getActivity(UpdateService.this, 0, install,
							PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
				} catch (Exception e) {
					e.printStackTrace();
					showNotification("下载失败", null);
				}
				stopSelf();
			}
		}).start();
		return START_NOT_STICKY;
	}

	private void download(String apkUrl, File apk) throws Exception {
		apk.getParentFile().mkdirs();
		HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
		conn.setConnectTimeout(10000);
		// getContentLength is -1 when the size is unknown, and the total > 0 guard below then
		// suppresses all progress updates.
		int total = conn.getContentLength();
		InputStream is = conn.getInputStream();
		OutputStream os = new FileOutputStream(apk);
		byte[] buffer = new byte[4096];
		int count, done = 0, shown = 0;
		while ((count = is.read(buffer)) != -1) {
			os.write(buffer, 0, count);
			done += count;
			// 每多 5% 刷新一次进度
			if (total > 0 && done * 100L / total >= shown + 5) {
				// shown takes the real percentage, not shown + 5. With total 1000, a chunk that
				// brings done to 230 gives 23%, and the next update then waits for 28%. The 100L
				// keeps done * 100 in long arithmetic, so files above about 21 MB do not overflow.
				shown = (int) (done * 100L / total);
				showNotification("正在下载 " + shown + "%", null);
			}
		}
		os.close();
		is.close();
		conn.disconnect();
	}

	@SuppressWarnings("deprecation")
	private void showNotification(String text, PendingIntent contentIntent) {
		Notification.Builder builder = Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(this, CHANNEL)
				: new Notification.Builder(this);
		builder.setSmallIcon(R.drawable.ic_launcher).setContentTitle(mTitle).setContentText(text)
				.setAutoCancel(contentIntent != null).setContentIntent(contentIntent);
		mNotificationManager.notify(NOTIFY_ID, builder.build());
	}
}
