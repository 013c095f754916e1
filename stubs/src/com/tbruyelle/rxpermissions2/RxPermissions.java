// Stand-in for RxPermissions 2 (com.tbruyelle.rxpermissions2), which no registry serves.
// request(...) answers from the host's real grant state (ContextCompat.checkSelfPermission) and
// asks the host for what is not granted yet, through a headless fragment. The fragment is committed
// without waiting, so a caller inside a fragment transaction (e.g. onViewCreated) can ask; it asks
// once it is attached.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.AsyncSubject;

public class RxPermissions {

    static final String TAG = "RxPermissionsStandIn";
    private static final int REQUEST_CODE = 42;

    private final Activity mActivity;

    public RxPermissions(Activity activity) {
        mActivity = activity;
    }

    /**
     * Emits once: true when every permission is granted, false otherwise. Permissions the host
     * already holds are not asked for again; if all are held the answer comes at once.
     */
    public Observable<Boolean> request(final String... permissions) {
        final List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return Observable.just(true);
        }
        return Observable.defer(() -> ask(missing.toArray(new String[0])));
    }

    private boolean isGranted(String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(mActivity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private Observable<Boolean> ask(String[] permissions) {
        AsyncSubject<Boolean> answer = AsyncSubject.create();
        if (mActivity instanceof FragmentActivity) {
            FragmentManager fm = ((FragmentActivity) mActivity).getSupportFragmentManager();
            RequestFragment fragment = (RequestFragment) fm.findFragmentByTag(TAG);
            if (fragment == null) {
                fragment = new RequestFragment();
                fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            }
            fragment.ask(permissions, answer);
        } else {
            PlainRequestFragment fragment = (PlainRequestFragment) mActivity.getFragmentManager().findFragmentByTag(TAG);
            if (fragment == null) {
                fragment = new PlainRequestFragment();
                mActivity.getFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            }
            fragment.ask(permissions, answer);
        }
        return answer;
    }

    static boolean allGranted(int[] grantResults) {
        if (grantResults.length == 0) {
            // An interrupted request (e.g. the host was recreated) grants nothing.
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Headless support fragment that asks the host and hands the answer on. */
    public static class RequestFragment extends Fragment {
        private final List<AsyncSubject<Boolean>> mWaiting = new ArrayList<>();

        private final List<String[]> mUnasked = new ArrayList<>();

        void ask(String[] permissions, AsyncSubject<Boolean> answer) {
            mWaiting.add(answer);
            if (isAdded()) {
                requestPermissions(permissions, REQUEST_CODE);
            } else {
                mUnasked.add(permissions);
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            for (String[] permissions : mUnasked) {
                requestPermissions(permissions, REQUEST_CODE);
            }
            mUnasked.clear();
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (requestCode != REQUEST_CODE || mWaiting.isEmpty()) {
                return;
            }
            AsyncSubject<Boolean> answer = mWaiting.remove(0);
            answer.onNext(allGranted(grantResults));
            answer.onComplete();
        }
    }

    /** The same for a host that is a plain Activity. */
    public static class PlainRequestFragment extends android.app.Fragment {
        private final List<AsyncSubject<Boolean>> mWaiting = new ArrayList<>();

        private final List<String[]> mUnasked = new ArrayList<>();

        void ask(String[] permissions, AsyncSubject<Boolean> answer) {
            mWaiting.add(answer);
            if (isAdded()) {
                requestPermissions(permissions, REQUEST_CODE);
            } else {
                mUnasked.add(permissions);
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            for (String[] permissions : mUnasked) {
                requestPermissions(permissions, REQUEST_CODE);
            }
            mUnasked.clear();
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (requestCode != REQUEST_CODE || mWaiting.isEmpty()) {
                return;
            }
            AsyncSubject<Boolean> answer = mWaiting.remove(0);
            answer.onNext(allGranted(grantResults));
            answer.onComplete();
        }
    }
}
