/*
 * Shows a single download notification that uses a custom RemoteViews layout and updates it as the
 * download progresses. The constructor looks up NotificationManager and, on Android O and later,
 * registers a low-importance channel. startProgress must be called first, because it creates the
 * notification and remoteViews that every other method changes. Each later call edits that same
 * RemoteViews and posts it again under notiId, which replaces the notification already shown
 * instead of adding a new one.
 */
package com.alritec.commonlib.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.alritec.commonlib.R;

public class DownloadNotifacation {

    private final NotificationManager notificationManager;
    private final Activity context;
    private RemoteViews remoteViews;
    private Notification notification;
    private int notiId;
    /**
     * The same id is used both to register the channel and to build the notification, so the two
     * must match.
     */
    private String channelId = "download_apk_noti";

    public DownloadNotifacation(Activity context, int id) {
        this.context = context;
        this.notiId = id;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26; on earlier versions the builder ignores
        // the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(context, notificationManager);
        }
    }

    public void startProgress() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context.getApplicationContext(), channelId);
        builder.setContentTitle("");
        builder.setSmallIcon(R.mipmap.donwload_icon);
        notification = builder.build();
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.download_noti_layout);
        // Assigning contentView replaces the builder's default layout, so the empty title set
        // above is never displayed.
        notification.contentView = remoteViews;
        notificationManager.notify(notiId, notification);
    }

    /**
     * Progress is treated as a percentage because the bar maximum is 100; for example, 42 shows
     * "42%" and fills the bar to 42 of 100. Making the bar visible again undoes the hiding done by
     * error().
     */
    public void updateProgress(int progress) {
        remoteViews.setViewVisibility(R.id.download_progress_view, View.VISIBLE);
        remoteViews.setTextViewText(R.id.download_tv, progress + "%");
        remoteViews.setProgressBar(R.id.download_progress_view, 100, progress, false);
        notification.contentView = remoteViews;
        notificationManager.notify(notiId, notification);
    }

    /**
     * This sets the bar to full but does not change its visibility, so a bar hidden by error()
     * stays hidden.
     */
    public void finished() {
        remoteViews.setTextViewText(R.id.download_tv, context.getResources().getString(R.string.apk_download_suc));
        remoteViews.setProgressBar(R.id.download_progress_view, 100, 100, false);
        notification.contentView = remoteViews;
        notificationManager.notify(notiId, notification);
    }

    public void error() {
        remoteViews.setTextViewText(R.id.download_tv, context.getResources().getString(R.string.apk_download_failed));
        // INVISIBLE hides the bar but keeps its space in the layout.
        remoteViews.setViewVisibility(R.id.download_progress_view, View.INVISIBLE);
        notification.contentView = remoteViews;
        notificationManager.notify(notiId, notification);
    }

    public void updateLogo(Bitmap bitmap) {
        // A null bitmap returns without posting the notification again, so the current logo stays.
        if (bitmap == null) {
            return;
        }
        remoteViews.setImageViewBitmap(R.id.download_logo, bitmap);
        notification.contentView = remoteViews;
        notificationManager.notify(notiId, notification);
    }

    /**
     * The annotation only quiets the API-level lint check; the constructor's version check is what
     * keeps older devices from calling this.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel(Context context, NotificationManager notificationManager) {
        NotificationChannel notificationChannel = new NotificationChannel(channelId, context.getString(R.string.apk_download_channel), NotificationManager.IMPORTANCE_LOW);
        notificationManager.createNotificationChannel(notificationChannel);
    }
}
