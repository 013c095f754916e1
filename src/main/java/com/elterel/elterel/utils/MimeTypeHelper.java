/*
 * Maps a MIME type string to a file-name extension that includes its leading dot, using a fixed
 * table built once when the singleton is constructed. typeToExt does an exact, case-sensitive
 * lookup and returns null for any type not in the table, so callers must handle null. A value
 * carrying parameters, such as a trailing charset, does not match its bare key.
 */
package com.elterel.elterel.utils;

import java.util.HashMap;
import java.util.Map;

public enum MimeTypeHelper {
    Inst;

    /**
     * Keys are MIME types and values are extensions starting with "." that are ready to append to
     * a file name. Several keys can share one extension.
     */
    private Map<String, String> mimeTypeToExtMap;

    MimeTypeHelper(){
        mimeTypeToExtMap = new HashMap<>();
        mimeTypeToExtMap.put("video/3gpp" , ".3gp");
        mimeTypeToExtMap.put("application/vnd.android.package-archive" , ".apk");
        mimeTypeToExtMap.put("video/x-ms-asf" , ".asf");
        mimeTypeToExtMap.put("video/x-msvideo" , ".avi");
        mimeTypeToExtMap.put("image/bmp" , ".bmp");
        mimeTypeToExtMap.put("application/msword" , ".doc");
        mimeTypeToExtMap.put("application/vnd.openxmlformats-officedocument.wordprocessingml.document" , ".docx");
        mimeTypeToExtMap.put("application/vnd.ms-excel" , ".xls");
        mimeTypeToExtMap.put("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" , ".xlsx");
        // Both this generic binary type and the Android package type map to ".apk", so any content
        // reported as octet-stream is given that extension.
        mimeTypeToExtMap.put("application/octet-stream" , ".apk");
        mimeTypeToExtMap.put("image/gif" , ".gif");
        mimeTypeToExtMap.put("application/x-gtar" , ".gtar");
        mimeTypeToExtMap.put("application/x-gzip" , ".gz");
        mimeTypeToExtMap.put("text/html" , ".html");
        mimeTypeToExtMap.put("application/java-archive" , ".jar");
        mimeTypeToExtMap.put("image/jpeg" , ".jpg");
        mimeTypeToExtMap.put("application/x-javascript" , ".js");
        mimeTypeToExtMap.put("audio/x-mpegurl" , ".m3u");
        mimeTypeToExtMap.put("audio/mp4a-latm" , ".m4a");
        mimeTypeToExtMap.put("video/vnd.mpegurl" , ".m4u");
        mimeTypeToExtMap.put("video/x-m4v" , ".m4v");
        mimeTypeToExtMap.put("video/quicktime" , ".mov");
        mimeTypeToExtMap.put("audio/x-mpeg" , ".mp3");
        mimeTypeToExtMap.put("video/mp4" , ".mp4");
        mimeTypeToExtMap.put("application/vnd.mpohun.certificate" , ".mpc");
        mimeTypeToExtMap.put("video/mpeg" , ".mpeg");
        mimeTypeToExtMap.put("audio/mpeg" , ".mpga");
        mimeTypeToExtMap.put("application/vnd.ms-outlook" , ".msg");
        mimeTypeToExtMap.put("audio/ogg" , ".ogg");
        mimeTypeToExtMap.put("application/pdf" , ".pdf");
        mimeTypeToExtMap.put("image/png" , ".png");
        mimeTypeToExtMap.put("application/vnd.ms-powerpoint" , ".ppt");
        mimeTypeToExtMap.put("application/vnd.openxmlformats-officedocument.presentationml.presentation" , ".pptx");
        mimeTypeToExtMap.put("audio/x-pn-realaudio" , ".rmvb");
        mimeTypeToExtMap.put("application/rtf" , ".rtf");
        mimeTypeToExtMap.put("application/x-tar" , ".tar");
        mimeTypeToExtMap.put("application/x-compressed" , ".tgz");
        mimeTypeToExtMap.put("text/plain" , ".txt");
        mimeTypeToExtMap.put("audio/x-wav" , ".wav");
        mimeTypeToExtMap.put("audio/x-ms-wma" , ".wma");
        mimeTypeToExtMap.put("audio/x-ms-wmv" , ".wmv");
        mimeTypeToExtMap.put("application/vnd.ms-works" , ".wps");
        mimeTypeToExtMap.put("application/x-compress" , ".z");
        mimeTypeToExtMap.put("application/x-zip-compressed" , ".zip");
    }
    /**
     * Backed by HashMap.get, so an unknown or null type returns null rather than throwing.
     */
    public String typeToExt(String type){
        return mimeTypeToExtMap.get(type);
    }
}
