package com.elterel.modules.util;

import android.graphics.Bitmap;

import com.elterel.modules.component.ApplicationEnum;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * File helpers: kind of an attachment by its name, bitmap to file, copy and move.
 */
public class FileUtils {

    /**
     * Kind of a file by the extension of its name: "pdf_file", "xls_file", "doc_file",
     * "ppt_file", "txt_file", "audio_file", "video_file", "zip_file", "img_file", or "other_file"
     * for anything else (also a name without extension or null).
     */
    public static String parseFile(String fileName) {
        String ext = "";
        if (fileName != null) {
            int dot = fileName.lastIndexOf('.');
            if (dot >= 0) {
                ext = fileName.substring(dot + 1).toLowerCase(Locale.ROOT);
            }
        }
        switch (ext) {
            case "pdf":
                return "pdf_file";
            case "xls":
            case "xlsx":
                return "xls_file";
            case "doc":
            case "docx":
                return "doc_file";
            case "ppt":
            case "pptx":
                return "ppt_file";
            case "txt":
                return "txt_file";
            case "mp3":
            case "wav":
            case "amr":
            case "aac":
            case "m4a":
                return "audio_file";
            case "mp4":
            case "avi":
            case "mov":
            case "3gp":
            case "wmv":
            case "flv":
                return "video_file";
            case "zip":
            case "rar":
            case "7z":
                return "zip_file";
            case "jpg":
            case "jpeg":
            case "png":
            case "gif":
            case "bmp":
                return "img_file";
            default:
                return "other_file";
        }
    }

    /**
     * Writes the bitmap as a PNG into the application's cache directory and returns that file,
     * or null when it could not be written.
     */
    public static File getFile(Bitmap bitmap) {
        File file = new File(ApplicationEnum.instance.getApplication().getCacheDir(),
                "IMG_" + System.currentTimeMillis() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Copies the file at srcPath to dstPath, replacing it; true when the copy is complete.
     */
    public static boolean copyFile(String srcPath, String dstPath) {
        File src = new File(srcPath);
        if (!src.isFile()) {
            return false;
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dstPath)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Moves the file at srcPath to dstPath, replacing it; a rename when possible, else a copy
     * followed by deleting the source.
     */
    public static boolean moveFile(String srcPath, String dstPath) {
        File src = new File(srcPath);
        File dst = new File(dstPath);
        if (dst.exists()) {
            dst.delete();
        }
        if (src.renameTo(dst)) {
            return true;
        }
        if (copyFile(srcPath, dstPath)) {
            src.delete();
            return true;
        }
        return false;
    }
}
