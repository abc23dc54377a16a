/*
 * Downloads one episode's PDF over HTTP on a background thread and saves it in the app data
 * folder, named from the episode's unique id, the stored screen-size suffix and ".pdf".
 * onPreExecute marks the download as started, doInBackground streams the response body to the file
 * and publishes percentages, and onProgressUpdate passes each rising percentage to the
 * notification and a "download_status" local broadcast. On an exception the worker thread cancels
 * the task and calls onDownloadFailed itself. Otherwise onPostExecute reads the shared failed flag
 * and either saves the episode as downloaded and bought, or runs the same failure path.
 */
package com.bit.yotepya.services;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bit.yotepya.gmodel.Episode;

import app.config.AppConstants;
import app.config.AppUtils;
import app.config.NetworkUtils;
import app.database.ComicDatabase;
import app.database.EpisodeDao;
import logging.AppLog;
import notification.ProgressNotifier;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.sql.Timestamp;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class ComicPdfDownloadTask extends AsyncTask<String, String, String> {

    private final HttpClient client = new DefaultHttpClient();
    /**
     * These are the client's own parameters, so the timeouts set on them in doInBackground apply
     * to every request this client executes.
     */
    final HttpParams params = client.getParams();
    private HttpResponse response;
    private WeakReference<Context> contextRef;
    private Episode episode;
    /**
     * Highest percentage forwarded so far; it starts at 0 and only ever rises.
     */
    private volatile int progress;
    private ProgressNotifier notifier;
    private int position;
    private SharedPreferences prefs;
    private String title;
    private String errorMessage = null;
    /**
     * Set on the worker thread and read by onPostExecute to choose between the success and failure
     * paths.
     */
    private boolean failed = false;
    private String fileSuffix;

    /**
     * The context must be non-null here, because preferences and the notifier are built from it at
     * once.
     */
    ComicPdfDownloadTask(Context ref, Episode episode, int position) {
        this.contextRef = new WeakReference<>(ref);
        this.episode = episode;
        this.position = position;
        this.title = episode.getTitle();
        prefs = ref.getSharedPreferences("yotepya", Context.MODE_PRIVATE);
        notifier = new ProgressNotifier(contextRef.get());
        fileSuffix = prefs.getString(AppConstants.screenSizeKey, "");
        AppLog.debug("filedownload", "comicpdf");
    }

    //handle the error and sending it back to user
    public void onDownloadFailed() {
        // Failure path: show an error notification, broadcast the error with the episode, clear
        // the "downloading" flag, send the finish broadcast, then delete any partly written PDF at
        // the same path the download writes to.
        notifier.showError(title + ", download error!", "Connection error...", "Try again!");

        Intent intent = new Intent("download_status");
        intent.putExtra("error", true);
        intent.putExtra("episode", episode);
        LocalBroadcastManager.getInstance(contextRef.get()).sendBroadcast(intent);

        prefs.edit().putBoolean("downloading", false).apply();
        broadcastFinished();
        try {
            File pdfFile = new File(AppConstants.getAppDataPath(contextRef.get()) + "/" + episode.getEpisode_uniq_idx()+fileSuffix + ".pdf");
            if (pdfFile.exists())
                pdfFile.delete();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Clears the episode's download state and broadcasts a finish message with DOWNLOAD_ERROR
     * true; in this class only onDownloadFailed calls it.
     */
    public void broadcastFinished() {
        AppUtils.setDownloadState(contextRef.get(), episode.getEpisode_uniq_idx(), false);
        Intent intent = new Intent("RECEIVER_FILTER_COMIC_DOWNLOADED");
        intent.putExtra("RECIEVER_MESSAGE", "RECIEVER_MESSAGE_FINISH");
        intent.putExtra("BOUGHT_BOOK_VALUE", false);
        intent.putExtra("DOWNLOAD_ERROR", true);
        LocalBroadcastManager.getInstance(contextRef.get()).sendBroadcast(intent);
    }

    @Override
    protected String doInBackground(String... uri) {
        try {
            String url = uri[0];

            // Allows 3 seconds to connect, 30 seconds between reads of the socket, and 30 seconds
            // to obtain a connection from the connection manager.
            HttpConnectionParams.setConnectionTimeout(params, 3000);
            HttpConnectionParams.setSoTimeout(params, 30000);
            ConnManagerParams.setTimeout(params, 30000);
            HttpGet request = new HttpGet(url);


            response = client.execute(request);
            AppLog.debug("RES", response.toString());
            StatusLine statusLine = response.getStatusLine();
            int statusCode = statusLine.getStatusCode();
            // Only a 200 response is written to disk; any other status reaches the else branch,
            // which throws with the reason phrase as the error message.
            if (statusCode == HttpStatus.SC_OK) {

                File sdr = new File(AppConstants.getAppDataPath(contextRef.get()));
                if (!sdr.exists()) {
                    File f = new File(AppConstants.getAppDataPath(contextRef.get()));
                    f.mkdirs();
                }
                AppLog.debug("sdrFolder", sdr.toString());
                AppLog.debug("uniqId", episode.toString());

                AppLog.debug("filePah", AppConstants.getAppDataPath(contextRef.get()) + "/" + episode.getEpisode_uniq_idx()+fileSuffix + ".pdf");


                if (ContextCompat.checkSelfPermission(contextRef.get(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    // The streams are closed when the copy ends, a read or write error included.
                    try (InputStream in = response.getEntity().getContent();
                         OutputStream out = new FileOutputStream(AppConstants.getAppDataPath(contextRef.get())+ "/" + episode.getEpisode_uniq_idx()+fileSuffix+ ".pdf")) {
                        // getContentLength returns -1 when the server sends no length, and the
                        // value is narrowed to int before it is used as the divisor below.
                        int lengthOfFile = (int) response.getEntity().getContentLength();
                        byte buf[] = new byte[1024];
                        long total = 0;
                        int len;
                        while ((len = in.read(buf)) != -1) {
                            total += len;

                            // Percent is the bytes copied so far times 100 over the full length;
                            // for example, after 51200 of 204800 bytes it is 5120000 / 204800 =
                            // 25.
                            publishProgress("" + (int) ((total * 100) / lengthOfFile));
                            out.write(buf, 0, len);
                        }
                        AppLog.debug("OUT", out.toString());
                        out.flush();
                    }
                }else{
                    // Nothing is written without the permission, so the download has failed.
                    failed = true;
                    // The context must be an Activity to request the permission; if it is not, the
                    // ClassCastException is caught below as a general failure. The request code is
                    // 123.
                    ActivityCompat.requestPermissions((Activity) contextRef.get(),
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            123);
                }
            } else {
                // The download state is cleared before throwing, because the catch block below
                // then runs the failure path.
                AppUtils.setDownloadState(contextRef.get(), episode.getEpisode_uniq_idx(), false);
                response.getEntity().getContent().close();
                throw new IOException(statusLine.getReasonPhrase());
            }
        } catch (ClientProtocolException e) {
            errorMessage = e.getMessage();
            failed = true;
            AppLog.debug("clientError", e.toString());
            // After cancel(true), AsyncTask calls onCancelled instead of onPostExecute, so the
            // failure handling has to run here on the worker thread.
            cancel(true);
            onDownloadFailed();
        } catch (IOException e) {
            errorMessage = e.getMessage();
            AppLog.debug("IOException", e.toString());
            failed = true;
            onDownloadFailed();
            cancel(true);
        } catch (Exception e) {

            errorMessage = e.getMessage();
            failed = true;
            AppLog.debug("Exception", e.toString());
            cancel(true);
            onDownloadFailed();
        }
        // Null on success, otherwise the exception's message; onPostExecute does not read it.
        return errorMessage;
    }

    @Override
    protected void onPostExecute(String unused) {
        // onPostExecute only runs when the task was not cancelled, which means a finished copy or
        // the missing-permission case. A network that has dropped by now still counts as a
        // failure, even if the file was written.
        if (!NetworkUtils.isNetworkAvailable(contextRef.get())) {
            onDownloadFailed();

        } else {
            if (failed) {
                onDownloadFailed();
            } else {
                prefs.edit().putBoolean("downloading", false).apply();
                AppLog.debug("Downloading", prefs.getBoolean("downloading", false) + "");

                try {
                    EpisodeDao episodeDao = new EpisodeDao(ComicDatabase.getInstance(contextRef.get()));
                    episode.setDownloaded(1);
                    java.sql.Timestamp timestamp = new java.sql.Timestamp(System.currentTimeMillis());
                    // The download time is stored as epoch milliseconds in string form.
                    episode.setDownloaded_at(String.valueOf(timestamp.getTime()));
                    episode.setBought(true);
                    AppLog.debug("Episode", episode.toString());
                    episodeDao.save(episode);

                    Intent intent = new Intent("RECEIVER_FILTER_COMIC_DOWNLOADED");
                    intent.putExtra("RECIEVER_MESSAGE", "RECIEVER_MESSAGE_FINISH");
                    intent.putExtra("BOUGHT_BOOK_VALUE", true);
                    intent.putExtra("position", position);
                    intent.putExtra("episode", episode);
                    LocalBroadcastManager.getInstance(contextRef.get()).sendBroadcast(intent);

                    notifier.showCompleted(title);
                    AppUtils.setDownloadState(contextRef.get(), episode.getEpisode_uniq_idx(), false);
                } catch (SQLException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    @Override
    public void onProgressUpdate(String... progress) {
        int currentProgress = Integer.parseInt(progress[0]);
        // Many 1 KB chunks can map to the same percentage, so only a strictly higher value updates
        // the notification and sends a broadcast.
        if (this.progress < currentProgress) {
            this.progress = currentProgress;
            notifier.updateProgress(this.progress);

            Intent intent = new Intent("download_status");
            intent.putExtra("progress_count", this.progress);
            intent.putExtra("episode", episode);
            intent.putExtra("position", position);
            AppLog.debug("FileDownComicPDF position", position + "");
            LocalBroadcastManager.getInstance(contextRef.get()).sendBroadcast(intent);
        }
    }

    @Override
    protected void onCancelled() {
        // Runs after the cancel(true) calls in doInBackground, so the "downloading" flag is
        // cleared on that path as well.
        prefs.edit().putBoolean("downloading", false).apply();
    }

    @Override
    protected void onPreExecute() {
        // The "downloading" flag is set only while a network is available, but the start
        // notification and the per-episode download state are set either way.
        if (NetworkUtils.isNetworkAvailable(contextRef.get())) {
            prefs.edit().putBoolean("downloading", true).apply();
        }

        notifier.showStarted(title + " starts downloading", title, "Downloading...");
        AppUtils.setDownloadState(contextRef.get(), episode.getEpisode_uniq_idx(), true);
    }

}
