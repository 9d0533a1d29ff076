// Stand-in for the cloud upload library's AmazonS3 client (no registry serves it), written from the
// app's calls in AudioVisualizerModel and HomeActivity. It really uploads: the file's bytes go by
// HTTP PUT to the storage of the app's server (STORAGE_URL, which the stub server serves), and the
// bean's server URL is set to where the same bytes are served back.
package com.dnitinverma.amazons3library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dnitinverma.amazons3library.interfaces.AmazonCallback;
import com.dnitinverma.amazons3library.model.ImageBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicLong;

public class AmazonS3 {

    /** Where uploads go and are served from: name appended. */
    public static final String STORAGE_URL = "http://app.example/storage/";

    private static final AtomicLong SEQUENCE = new AtomicLong();
    private static AmazonS3 instance;

    private volatile AmazonCallback callback;

    private AmazonS3() {
    }

    /** One client for the process; the context is not needed by this stand-in. */
    public static synchronized AmazonS3 getInstance(Context context) {
        if (instance == null) {
            instance = new AmazonS3();
        }
        return instance;
    }

    /** The callback that hears of every later upload (the last one set wins). */
    public void setCallback(AmazonCallback callback) {
        this.callback = callback;
    }

    public void uploadAudio(ImageBean imageBean) {
        upload(imageBean);
    }

    public void uploadImage(ImageBean imageBean) {
        upload(imageBean);
    }

    private void upload(final ImageBean bean) {
        Thread worker = new Thread(() -> {
            try {
                File file = new File(bean.getImagePath());
                String url = STORAGE_URL + uniqueName(bean.getName(), file.getName());
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try {
                    connection.setRequestMethod("PUT");
                    connection.setDoOutput(true);
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(30000);
                    connection.setRequestProperty("Content-Type", contentType(file.getName()));
                    connection.setFixedLengthStreamingMode(file.length());
                    try (InputStream in = new FileInputStream(file);
                         OutputStream out = connection.getOutputStream()) {
                        copy(in, out);
                    }
                    post(c -> c.uploadProgress(bean));
                    int status = connection.getResponseCode();
                    if (status >= 200 && status < 300) {
                        bean.setServerUrl(url);
                        post(c -> c.uploadSuccess(bean));
                    } else {
                        post(c -> c.uploadFailed(bean));
                    }
                } finally {
                    connection.disconnect();
                }
            } catch (Exception e) {
                post(c -> c.uploadError(e, bean));
            }
        }, "upload-" + bean.getName());
        worker.setDaemon(true);
        worker.start();
    }

    private interface Report {
        void to(AmazonCallback callback);
    }

    /** Runs the report on the main thread, against the callback set at that time. */
    private void post(Report report) {
        new Handler(Looper.getMainLooper()).post(() -> {
            AmazonCallback current = callback;
            if (current != null) {
                report.to(current);
            }
        });
    }

    /** e.g. f_audio_1700000000000_3.wav: the bean's name, a time and a counter, the file's type. */
    private static String uniqueName(String name, String fileName) {
        String base = name == null || name.isEmpty() ? "file" : name.replaceAll("[^A-Za-z0-9_-]", "_");
        int dot = fileName.lastIndexOf('.');
        String extension = dot >= 0 ? fileName.substring(dot).replaceAll("[^A-Za-z0-9.]", "") : "";
        return base + "_" + System.currentTimeMillis() + "_" + SEQUENCE.incrementAndGet() + extension;
    }

    private static String contentType(String fileName) {
        String lower = fileName.toLowerCase();
        if (lower.endsWith(".wav")) return "audio/wav";
        if (lower.endsWith(".png")) return "image/png";
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) return "image/jpeg";
        return "application/octet-stream";
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
