/*
 * Resolves the app's audio and image folders under a fixed external-storage path, creating them on
 * first use, and builds file names and paths inside them. init must run once with a Context before
 * getInstance, which otherwise throws IllegalStateException. Name-to-path resolution and existence
 * checks go through getAudioDir, so they also create that folder.
 */
package com.talvitor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    private static final String STORAGE_PARENT_DIRECTORY = "/storage/emulated/0/Fartr/";
    private static final String F_IMAGE_EXT = "fimage";
    private static final String F_AUDIO_EXT = "faudio";
    @SuppressWarnings("FieldCanBeLocal")
    private final static String PREFIX = "fart";
    private static FileUtils fileUtils;
    private Context context;

    private FileUtils(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so concurrent first calls create one instance; later calls keep the first
     * Context and ignore the new one.
     */
    public synchronized static void init(Context context) {
        if (fileUtils == null) fileUtils = new FileUtils(context);
    }

    public static FileUtils getInstance() {
        if (fileUtils == null) {
            throw new IllegalStateException("must call init() before calling getInstance()");
        }
        return fileUtils;
    }

    public File getAudioDir() {
        File appDir = new File(STORAGE_PARENT_DIRECTORY);
        File f = new File(appDir, F_AUDIO_EXT);
        // The folder is returned whether or not mkdirs succeeds, so callers can receive a File
        // that does not exist.
        if (!f.exists()) {
            f.mkdirs();
        }
        return f;
    }

    public File getImageDir() {
        File appDir = new File(STORAGE_PARENT_DIRECTORY);
        File f = new File(appDir, F_IMAGE_EXT);
        if (!f.exists()) {
            f.mkdirs();
        }
        return f;
    }

    private File newAudioFile(@SuppressWarnings("SameParameterValue") String prefix) {
        File audioDir = getAudioDir();
        return new File(audioDir, prefix + ".wav");
    }


    /**
     * Builds a name only, with no directory and no file creation; userId 12 and fartId 7 give
     * fart12audio7.wav.
     */
    public String generateNewFileName(int userId, int fartId) {

        StringBuilder builder = new StringBuilder();
        builder.append(PREFIX).append(userId).append("audio").append(fartId).append(".wav");
        return String.valueOf(builder);
    }

    public File getTempImageFile() {
        // The fixed name means each save replaces the previous temporary image.
        return new File(getImageDir(), "temp.jpeg");
    }


    public File saveImageToGallery(@NonNull Bitmap bmp) {
        // @NonNull is not enforced at run time, so this check turns a null bitmap into an
        // IllegalArgumentException before any file is opened.
        if (bmp == null) {
            throw new IllegalArgumentException("bmp should not be null");
        }

        File imageFile = getTempImageFile();
        // Null when the image could not be written whole.
        try (FileOutputStream outStream = new FileOutputStream(imageFile)) {
            // Quality 100 is the highest JPEG setting; try-with-resources closes the stream on
            // every path, including the early return.
            if (!bmp.compress(Bitmap.CompressFormat.JPEG, 100, outStream)) {
                return null;
            }
            outStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return imageFile;
    }


    public String getFilePathByName(String filename) {
        File audioDir = getAudioDir();
        File file = new File(audioDir, filename);
        return file.getPath();
    }

    public boolean fileExists(String filename) {
        File audioDir = getAudioDir();
        File file = new File(audioDir, filename);

        return file.exists();
    }


}
