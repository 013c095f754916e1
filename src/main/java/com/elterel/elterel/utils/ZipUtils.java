/*
 * Extracts a zip archive into a directory, either by streaming with ZipInputStream or through
 * ZipFile's entry list. Both methods append "/" to destPath and create it if missing. For each
 * entry they skip any path whose canonical form falls outside the destination, create directories
 * for names ending in "/" and copy the bytes of file entries. Streams are closed in finally
 * blocks, and an IOException from one entry stops the extraction and reaches the caller.
 */
package com.elterel.elterel.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class ZipUtils {
    //防止压缩包中的条目写到目标目录之外
    private static boolean isInsideDir(File file, String destPath) throws IOException{
        // The trailing separator keeps a sibling such as "/data/outside/x" from passing as inside
        // "/data/out".
        String destCanonical = new File(destPath).getCanonicalPath() + File.separator;
        // Canonical paths resolve ".." and symbolic links, so an entry named "../x" resolves
        // outside destPath and fails this test.
        return file.getCanonicalPath().startsWith(destCanonical);
    }

    public static void unzipWithStream(String zipFileName, String destPath) throws IOException{
        if(!destPath.endsWith("/")){
            destPath += "/";
        }
        File f = new File(destPath);
        if(!f.exists()){
            f.mkdirs();
        }
        BufferedOutputStream bufferedOutputStream = null;
        FileInputStream fis = new FileInputStream(zipFileName);
        ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(fis));
        try {
        ZipEntry zipEntry;
        // Entries arrive in stream order. read returns -1 at the end of the current entry, so the
        // inner loop copies exactly one entry each time.
        while ((zipEntry = zipInputStream.getNextEntry())!=null) {
            String name = destPath + zipEntry.getName();
            File fl  = new File(name);
            if(!isInsideDir(fl, destPath)){
                continue;
            }
            // An existing file at the target is deleted before it is rewritten; the result of
            // delete is ignored.
            if(fl.exists()){
                fl.delete();
            }
            if(name.endsWith("/")){
                fl.mkdirs();
            }
            else{
                // Parent directories are created here because a file entry may appear without a
                // directory entry before it.
                fl.getParentFile().mkdirs();
                FileOutputStream fileOutputStream = new FileOutputStream(fl);
                bufferedOutputStream = new BufferedOutputStream(fileOutputStream, 4096);
                try {
                byte buffer[] = new byte[4096];
                int readcount =0;
                while ((readcount = zipInputStream.read(buffer, 0, buffer.length)) != -1) {
                    bufferedOutputStream.write(buffer, 0, readcount);
                }
                bufferedOutputStream.flush();
                } finally {
                // Each entry's output is closed before the next entry is read, while the zip
                // stream itself stays open.
                bufferedOutputStream.close();
                }
            }
        }
        } finally {
        zipInputStream.close();
        }
    }

    /**
     * Unlike unzipWithStream, existing files are not deleted first; FileOutputStream overwrites
     * them.
     */
    public static void unzip(String zipFileName, String destPath) throws IOException{

        if(!destPath.endsWith("/")){
            destPath += "/";
        }
        File f = new File(destPath);
        if(!f.exists()){
            f.mkdirs();
        }
        ZipFile zipFile = new ZipFile(zipFileName);
        try {
        Enumeration<? extends ZipEntry> enumeration = zipFile.entries();
        while (enumeration.hasMoreElements()){
            ZipEntry zipEntry = enumeration.nextElement();
            String name = destPath + zipEntry.getName();
            File fl = new File(name);
            if(!isInsideDir(fl, destPath)){
                continue;
            }
            if(name.endsWith("/")){
                fl.mkdirs();
                continue;
            }
            fl.getParentFile().mkdirs();
            InputStream is = zipFile.getInputStream(zipEntry);
            try {
            OutputStream os = new FileOutputStream(fl);
            try {
            // A 1 MiB buffer is allocated for each file entry.
            byte[] buffer = new byte[1024*1024];
            int len = is.read(buffer);
            while (len != -1){
                os.write(buffer,0,len);
                len = is.read(buffer);
            }
            } finally {
            os.close();
            }
            } finally {
            is.close();
            }
        }
        } finally {
        zipFile.close();
        }
    }
}
