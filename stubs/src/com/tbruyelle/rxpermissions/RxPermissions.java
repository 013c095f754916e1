// Stand-in for RxPermissions 0.x for RxJava 1 (com.tbruyelle.rxpermissions), which no registry
// serves. request(...) answers from the host's real grant state (ContextCompat.checkSelfPermission)
// and asks the user for what is not granted yet: from an activity through a headless fragment as
// the rxpermissions2 stand-in does, from any other context (e.g. the Application) through a
// screen of its own (PermissionRequestActivity) started in a new task.
package com.tbruyelle.rxpermissions;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.subjects.AsyncSubject;

public class RxPermissions {

    static final String TAG = "RxPermissionsStandIn";
    private static final int REQUEST_CODE = 42;
    /** The answers awaited by the requests made through PermissionRequestActivity, by request id. */
    private static final SparseArray<AsyncSubject<Boolean>> WAITING = new SparseArray<>();
    private static int sNextId;

    private final Context mContext;

    private RxPermissions(Context context) {
        mContext = context;
    }

    public static RxPermissions getInstance(Context context) {
        return new RxPermissions(context);
    }

    /** Emits once: true when every permission is granted, false otherwise. */
    public Observable<Boolean> request(final String... permissions) {
        final List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return Observable.just(true);
        }
        if (!(mContext instanceof FragmentActivity)) {
            return Observable.defer(() -> askThroughScreen(missing.toArray(new String[0])));
        }
        return Observable.defer(() -> ask(missing.toArray(new String[0])));
    }

    private Observable<Boolean> ask(String[] permissions) {
        AsyncSubject<Boolean> answer = AsyncSubject.create();
        FragmentManager fm = ((FragmentActivity) mContext).getSupportFragmentManager();
        RequestFragment fragment = (RequestFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            fm.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        }
        fragment.ask(permissions, answer);
        return answer;
    }

    private Observable<Boolean> askThroughScreen(String[] permissions) {
        AsyncSubject<Boolean> answer = AsyncSubject.create();
        int id;
        synchronized (WAITING) {
            id = ++sNextId;
            WAITING.put(id, answer);
        }
        mContext.startActivity(new Intent(mContext, PermissionRequestActivity.class)
                .putExtra(PermissionRequestActivity.EXTRA_PERMISSIONS, permissions)
                .putExtra(PermissionRequestActivity.EXTRA_ID, id)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return answer;
    }

    /** The user's answer to a request made through PermissionRequestActivity. */
    static void answer(int id, int[] grantResults) {
        AsyncSubject<Boolean> answer;
        synchronized (WAITING) {
            answer = WAITING.get(id);
            WAITING.remove(id);
        }
        if (answer != null) {
            answer.onNext(granted(grantResults));
            answer.onCompleted();
        }
    }

    /** An interrupted request (no results, e.g. the host was recreated) grants nothing. */
    private static boolean granted(int[] grantResults) {
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        return granted;
    }

    /** Headless support fragment that asks the host and hands the answer on. */
    public static class RequestFragment extends Fragment {
        private final List<AsyncSubject<Boolean>> mWaiting = new ArrayList<>();

        void ask(String[] permissions, AsyncSubject<Boolean> answer) {
            mWaiting.add(answer);
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (requestCode != REQUEST_CODE || mWaiting.isEmpty()) {
                return;
            }
            AsyncSubject<Boolean> answer = mWaiting.remove(0);
            answer.onNext(granted(grantResults));
            answer.onCompleted();
        }
    }
}
