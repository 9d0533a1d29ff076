// Stand-in for the download library's PRDownloader entry point (no registry serves it), written
// from the app's calls: PRDownloader.download(url, dirPath, fileName).build().start(listener).
// It really downloads: a GET on a background thread into dirPath/fileName (through a temporary
// file, so a broken download leaves no partial file under that name), reported on the main thread.
package com.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

public final class PRDownloader {

    private static final AtomicInteger IDS = new AtomicInteger();

    private PRDownloader() {
    }

    public static Request download(String url, String dirPath, String fileName) {
        return new Request(url, dirPath, fileName);
    }

    public static final class Request {
        private final String url;
        private final String dirPath;
        private final String fileName;

        Request(String url, String dirPath, String fileName) {
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        /** The request needs no further setting: it is ready as it is. */
        public Request build() {
            return this;
        }

        /** Starts the download and returns its id; the listener hears of the end on the main thread. */
        public int start(final OnDownloadListener listener) {
            final int id = IDS.incrementAndGet();
            Thread worker = new Thread(() -> {
                Error error = fetch();
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (listener == null) return;
                    if (error == null) listener.onDownloadComplete();
                    else listener.onError(error);
                });
            }, "download-" + id);
            worker.setDaemon(true);
            worker.start();
            return id;
        }

        /** Returns null when the file is in place. */
        private Error fetch() {
            File dir = new File(dirPath);
            File target = new File(dir, fileName);
            File partial = new File(dir, fileName + ".part");
            HttpURLConnection connection = null;
            try {
                dir.mkdirs();
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(30000);
                int status = connection.getResponseCode();
                if (status < 200 || status >= 300) {
                    return new Error(false, true);
                }
                try (InputStream in = connection.getInputStream();
                     OutputStream out = new FileOutputStream(partial)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
                if ((target.exists() && !target.delete()) || !partial.renameTo(target)) {
                    throw new IOException("cannot move the download to " + target);
                }
                return null;
            } catch (Exception e) {
                partial.delete();
                return new Error(true, false);
            } finally {
                if (connection != null) connection.disconnect();
            }
        }
    }
}
