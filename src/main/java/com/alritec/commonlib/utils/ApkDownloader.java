/*
 * Downloads an APK from a URL into the external storage root, shows progress in a notification and
 * a popup window, then opens the system package installer. judgeNetType checks storage permission
 * and connectivity and posts startDownload to the UI thread. startDownload prepares the local file
 * and runs an AsyncTask that streams the bytes and publishes throttled progress. onPostExecute
 * updates both views, calls startSetup on success and resets shared state through finishStatus. A
 * single lazily created instance holds the state, and finishFlag blocks a second download while
 * one is running.
 */
package com.alritec.commonlib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.alritec.commonlib.R;
import com.alritec.commonlib.view.ApkPopwindow;
import com.alritec.commonlib.view.DownloadNotifacation;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class ApkDownloader {

    /**
     * True when idle; startDownload sets it false, and finishStatus sets it back.
     */
    private boolean finishFlag = true; //是否下载完成
    private DownloadNotifacation downloadNotifacation; //通知栏进度条
    private ApkPopwindow apkPopwindow; //弹窗进度条
    /**
     * The last percentage published, used to throttle progress updates.
     */
    private int lastPer = 0; //进度保留
    private boolean isRelease = false; //任务是否被释放
    /**
     * Set by startDownload and read by startSetup, so startSetup needs a download to have been
     * started first.
     */
    private String localPath; //本地文件路径
    /**
     * Kept so release can cancel the running task.
     */
    private AsyncTask asyncTask = null; //后台线程

    private ApkDownloader() {
    }

    /**
     * Holder idiom: the instance is created when getInstance first touches Holder, and the JVM's
     * class initialisation guards that creation.
     */
    private static class Holder {
        private static ApkDownloader apkDownloader = new ApkDownloader();
    }

    public static ApkDownloader getInstance() {
        return Holder.apkDownloader;
    }

    /**
     *
     * @param activity 必须是activity
     * @param serverPath
     * @param bm 通知栏显示logo
     * @return -1 禁止使用本地文件读写权限，0，无法使用网络，1：移动网络下开始下载，2:其他网络下开始下载
     */
    public int judgeNetType(final Activity activity, final String serverPath, final Bitmap bm) {
        if (!PhoneUtils.checkSDPermission(activity)) return -1;
            ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A null active network means no connection, so no download starts.
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo == null) {
                String tip =  activity.getResources().getString(R.string.apk_download_no_net);
                ToastUtils.showInMainThread(tip, activity);
                return 0;
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                // Posted to the UI thread because startDownload creates and executes the AsyncTask
                // and builds the popup there.
                activity.runOnUiThread(() -> startDownload(activity, serverPath, bm));
                return 1;
            } else {
                activity.runOnUiThread(() -> startDownload(activity, serverPath, bm));
                return 2;
            }
    }

    /**
     * 开始下载任务
     *
     * @param context
     * @param serverPath
     */
    private void startDownload(Activity context, String serverPath, Bitmap bm) {
        // A call made while a download runs only shows the "downloading" toast.
        if (!finishFlag) {
            String tip =  context.getResources().getString(R.string.apk_downloading);
            ToastUtils.showInMainThread(tip, context);
            return;
        }
        String downloadPath = serverPath;
        if (downloadPath.contains("?")) {
            downloadPath = downloadPath.substring(0, downloadPath.indexOf("?"));
        }
        String fileName = downloadPath.substring(downloadPath.lastIndexOf("/"));
        localPath = Environment.getExternalStorageDirectory() + File.separator + fileName;
        File localFile = new File(localPath);
        // Removes any earlier file so the new bytes are written into an empty file.
        if (localFile.exists()) {
            localFile.delete();
        }
        lastPer = 0;
        finishFlag = false;
        context.runOnUiThread(() -> ToastUtils.showInMainThread(context.getResources().getString(R.string.apk_downloading), context));
        downloadNotifacation = new DownloadNotifacation(context, 808);
        // The popup's retry callback reruns startDownload with the same arguments; it proceeds
        // only once finishFlag is true again.
        apkPopwindow = new ApkPopwindow(context, () -> startDownload(context, serverPath, bm));
        asyncTask = new AsyncTask<String, Integer, Integer>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                downloadNotifacation.startProgress();
                downloadNotifacation.updateLogo(bm);
            }

            @Override
            protected Integer doInBackground(String... params) {
                // 1 means success and 0 means an IOException; onPostExecute branches on exactly
                // these values.
                int result = 1;
                HttpURLConnection httpURLConnection = null;
                RandomAccessFile rdf = null;
                long sum = 0;
                try {
                    httpURLConnection = (HttpURLConnection) new URL(params[0]).openConnection();
                    httpURLConnection.setRequestMethod("GET");
                    httpURLConnection.setDoInput(true);
                    // sum starts at 0, so the range begins at the first byte and the file is
                    // written from offset 0.
                    httpURLConnection.setRequestProperty("Range", "bytes=" + sum + "-");
                    rdf = new RandomAccessFile(localFile, "rw");
                    rdf.seek(sum);
                    InputStream is = httpURLConnection.getInputStream();
                    byte[] b = new byte[1024];
                    long total = httpURLConnection.getContentLength();
                    int len = 0;
                    while ((len = is.read(b)) != -1) {
                        rdf.write(b, 0, len);
                        sum += len;
                        // Example: with total 1,000,000 and sum 63,000, p is 6. That is more than
                        // 5 above lastPer 0, so 6 is published and the next update needs p of at
                        // least 12.
                        int p = (int) (((float) sum / total) * 100);
                        if (p - lastPer > 5) {
                            publishProgress(p);
                            lastPer = p;
                        }
                    }
                } catch (IOException e) {
                    result = 0;
                    e.printStackTrace();
                } finally {
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                    if (rdf != null) {
                        try {
                            rdf.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return result;
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);
                // onProgressUpdate runs on the UI thread, where the popup and notification can be
                // updated.
                apkPopwindow.updateProgress(values[0]);
                downloadNotifacation.updateProgress(values[0]);
            }

            @Override
            protected void onPostExecute(Integer value) {
                super.onPostExecute(value);
                if (value == 1) {
                    apkPopwindow.finish();
                    downloadNotifacation.finished();
                    // Without install permission the file stays at localPath, and startSetup can
                    // be called again later.
                    if (PhoneUtils.checkInstallApkPermission(context)) {
                        startSetup(context);
                    }
                }
                if (value == 0) {
                    downloadNotifacation.error();
                    apkPopwindow.error();
                    String tip = context.getString(R.string.apk_download_toast_failed);
                    ToastUtils.showInMainThread(tip, context);
                }
                // Called for both outcomes so a new download is allowed afterwards.
                finishStatus();
            }

        }.execute(serverPath);
    }

    /**
     * Clears the task and both progress views and marks the downloader idle.
     */
    public void finishStatus() {
        asyncTask = null;
        finishFlag = true;
        downloadNotifacation = null;
        apkPopwindow = null;
    }

    /**
     * Calls finishStatus directly because a cancelled AsyncTask reports through onCancelled rather
     * than onPostExecute.
     */
    public void release() {
        if (asyncTask != null) {
            asyncTask.cancel(true);
        }
        finishStatus();
    }

    /**
     * 安装软件
     */
    public void startSetup(final Activity activity) {
        File file = new File(localPath);
        if (!file.exists()) return;
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // Grants the installer read access to the content Uri; NEW_TASK is added alongside.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From Android N, a FileProvider content Uri is used, with an authority built from the
        // process name. That authority must match a provider declared for the app, otherwise
        // getUriForFile throws. Older versions use a plain file Uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String authority = PhoneUtils.getAppProcessName(activity) + ".opener.provider";
            Uri apkUri = FileProvider.getUriForFile(activity, authority, file);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.parse("file://" + file.toString()), "application/vnd.android.package-archive");
        }
        // Starts the installer only when some activity can handle the intent, so no
        // ActivityNotFoundException is thrown.
        List<ResolveInfo> resInfoList = activity.getPackageManager().queryIntentActivities(intent, 0);
        if (resInfoList.size() > 0) {
            activity.startActivity(intent);
        }
    }

}
