package com.elterel.hy.wsl.txedu.utils.rxjava;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.elterel.hy.wsl.txedu.application.ApiService;
import com.elterel.hy.wsl.txedu.application.AppConstants;
import com.elterel.hy.wsl.txedu.utils.RequestEncoder;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The screens' request shortcuts: a request with no handler of its own goes to the default handler.
 */
public class ObservableUtils {

    /** GET of a whole request to the default handler. */
    public static Observable<String> get(ApiService apiService, String request) {
        return apiService.get(ApiService.DEFAULT_HANDLER, RequestEncoder.encode(request)).subscribeOn(Schedulers.io());
    }

    /** GET of a request to the given handler. */
    public static Observable<String> get(ApiService apiService, String handler, String request) {
        return apiService.get(handler, RequestEncoder.encode(request)).subscribeOn(Schedulers.io());
    }

    /** POST of a request to the given handler. */
    public static Observable<String> postRequest(ApiService apiService, String handler, String request) {
        return apiService.post(handler, RequestEncoder.encode(request)).subscribeOn(Schedulers.io());
    }

    /** The pictures for "一般发送": scaled to at most 1280 pixels a side, see encodePictures. */
    public static Observable<String> sendNormal(List<String> paths) {
        return pictures(paths, 1280, 70, "");
    }

    /** The pictures for "高清发送": full quality (at most 4096 pixels a side). */
    public static Observable<String> sendClear(List<String> paths) {
        return pictures(paths, 4096, 100, "");
    }

    /** The picked pictures of a course table, as sendNormal gives them. */
    public static Observable<String> fromList(List<String> paths) {
        return sendNormal(paths);
    }

    /** The feedback's pictures; "OutOfMemoryError" when they are too big to send. */
    public static Observable<String> uploadImages(ArrayList<String> paths) {
        return pictures(paths, 1280, 70, "OutOfMemoryError");
    }

    private static Observable<String> pictures(List<String> paths, int maxSide, int quality, String outOfMemory) {
        List<String> files = paths == null ? new ArrayList<>() : new ArrayList<>(paths);
        return Observable.fromCallable(() -> {
            try {
                return encodePictures(files, maxSide, quality);
            } catch (OutOfMemoryError e) {
                return outOfMemory;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The pictures (the add-picture cell left out) as JPEG in Base64, joined by "|"; "" when none
     * could be read.
     */
    static String encodePictures(List<String> paths, int maxSide, int quality) {
        StringBuilder pictures = new StringBuilder();
        for (String path : paths) {
            if (path == null || AppConstants.DEFAULT_PIC.equals(path)) {
                continue;
            }
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, bounds);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > maxSide) {
                options.inSampleSize *= 2;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                continue;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            bitmap.recycle();
            if (pictures.length() > 0) {
                pictures.append('|');
            }
            pictures.append(Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
        }
        return pictures.toString();
    }
}
