/*
 * Downloads a URL into a local file on whatever thread runs it, reporting progress and the final
 * outcome to a listener on the main thread. The constructor binds a Handler to the main Looper,
 * and every listener call is posted through it, so the listener may touch views. run truncates the
 * target, streams the HTTP body into it in 2048-byte chunks, and in its finally block decides
 * between onComplete and onError, deleting the file on failure. A true cancelled flag stops the
 * copy loop and suppresses the outcome callbacks.
 */
package com.caldalor.sales.util;

import android.os.Handler;
import android.os.Looper;

import com.caldalor.yyfqandroid.file.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader implements Runnable {

    private String url;
    private DownloadListener listener;

    private String filePath;

    private boolean cancelled;

    private Handler mainHandler;

    /**
     * Set only after the whole body was copied; the finally block reads it to choose which
     * callback to post.
     */
    boolean downloadSuccess = false;

    public FileDownloader(String url, String filePath, DownloadListener listener) {
        this.url = url;
        this.filePath = filePath;
        this.listener = listener;

        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    private void publishProgress(final int progress) {
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onProgress(progress);
                }
            });
        }
    }

    @Override
    public void run() {

        HttpURLConnection urlConnection = null;
        RandomAccessFile accessFile = null;
        InputStream inputStream = null;

        try {
            File destFile = new File(filePath);

            accessFile = new RandomAccessFile(destFile, "rw");
            // Truncating to zero length discards any earlier content, so each run writes the file
            // from scratch.
            accessFile.setLength(0);
            accessFile.seek(0);

            URL url = new URL(this.url);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(false);
            urlConnection.setConnectTimeout(20000);
            urlConnection.setReadTimeout(10000);
            long startPosition = 0l;

            // With the start offset fixed at 0 the Range header asks for the whole body; both 206
            // partial content and a plain 200 are accepted below.
            urlConnection.addRequestProperty("range", "bytes=" + startPosition + "-");
            //连接
            urlConnection.connect();

            //206=部分下载
            int responseCode = urlConnection.getResponseCode();
            if (responseCode == 206 || responseCode == HttpURLConnection.HTTP_OK) {
                inputStream = urlConnection.getInputStream();
                int length = urlConnection.getContentLength();
                // An unknown content length (-1) skips the copy, leaving downloadSuccess false so
                // an error is reported.
                if (length >= 0 && inputStream != null) {
                    long total = startPosition + length;
                    int progress = (int) (startPosition * 100 / total);
                    publishProgress(progress);
                    byte[] buff = new byte[2048];
                    int read = 0;
                    long counter = startPosition;
                    while (!cancelled && (read = inputStream.read(buff)) != -1) {
                        accessFile.write(buff, 0, read);
                        counter = counter + read;
                        // Percent of the body written so far, e.g. 6144 of 10240 bytes gives 60; a
                        // progress post is sent for every chunk read.
                        progress = (int) (counter * 100 / total);
                        publishProgress(progress);
                    }
                    downloadSuccess = true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The partial file is removed so a failed transfer does not leave a truncated file at
            // filePath.
            FileUtils.deleteFile(filePath);
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            if (accessFile != null) {
                try {
                    accessFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    FileUtils.deleteFile(filePath);
                    // A failed close also counts as a failed download, even after every byte was
                    // read.
                    downloadSuccess = false;
                } finally {
                    if (!cancelled && listener != null) {
                        if (downloadSuccess) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onComplete();
                                }
                            });
                        } else {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onError();
                                }
                            });
                            FileUtils.deleteFile(filePath);
                        }
                    }
                }
            } else {
                // accessFile stays null when opening the target failed; that is reported as an
                // error too.
                if (!cancelled && listener != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError();
                        }
                    });
                    FileUtils.deleteFile(filePath);
                }
            }
        }

    }

    /**
     * Callbacks arrive on the main thread; onProgress carries a percentage of the reported content
     * length, and one of onComplete or onError is posted at the end unless cancelled or the
     * listener is null.
     */
    public interface DownloadListener {

        public void onComplete();

        public void onProgress(int progress);

        public void onError();
    }
}
