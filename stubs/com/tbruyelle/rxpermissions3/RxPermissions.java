// Stand-in for RxPermissions 0.12 (not served by any registry): asks Android for permissions through a headless fragment.
package com.tbruyelle.rxpermissions3;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import rx.Observable;
import rx.subjects.PublishSubject;

public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private final Fragment fragment;

    public RxPermissions(Fragment fragment) {
        this.fragment = fragment;
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(fragment.requireContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Emits one Permission, granted only when every one of the given permissions is granted. */
    public Observable<Permission> requestEachCombined(final String... permissions) {
        return Observable.defer(() -> {
            boolean all = true;
            for (String p : permissions) all &= isGranted(p);
            if (all) return Observable.just(new Permission(TextUtils.join(", ", permissions), true));
            // Each request adds a new child fragment in this stub, unlike RxPermissions, which
            // finds or adds one headless fragment by tag and reuses it for all requests.
            RequestFragment request = new RequestFragment();
            request.permissions = permissions;
            fragment.getChildFragmentManager().beginTransaction().add(request, TAG).commitNow();
            return request.result;
        });
    }

    public static class RequestFragment extends Fragment {
        String[] permissions;
        final PublishSubject<Permission> result = PublishSubject.create();

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, 42);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] grantResults) {
            boolean all = grantResults.length > 0;
            for (int r : grantResults) all &= r == PackageManager.PERMISSION_GRANTED;
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            result.onNext(new Permission(TextUtils.join(", ", names), all));
            result.onCompleted();
        }
    }
}
