// Stand-in for RxPermissions (com.tbruyelle.rxpermissions3): asks for runtime permissions through a headless Fragment.
package com.tbruyelle.rxpermissions3;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;

public class RxPermissions {
    private final FragmentActivity activity;
    private final FragmentManager fragmentManager;

    public RxPermissions(FragmentActivity activity) {
        this(activity, activity.getSupportFragmentManager());
    }

    public RxPermissions(Fragment fragment) {
        this(fragment.requireActivity(), fragment.getChildFragmentManager());
    }

    private RxPermissions(FragmentActivity activity, FragmentManager fragmentManager) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
    }

    /** Emits true once all permissions are granted, false if any is denied. */
    public Observable<Boolean> request(String... permissions) {
        return Observable.create(emitter -> {
            List<String> missing = new ArrayList<>();
            for (String p : permissions) {
                // RxPermissions reports a permission revoked by policy as denied without asking;
                // this stub asks for every one not yet granted.
                if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
            }
            if (missing.isEmpty()) {
                emitter.onNext(true);
                emitter.onComplete();
                return;
            }
            RequestFragment fragment = new RequestFragment();
            fragment.permissions = missing.toArray(new String[0]);
            fragment.emitter = emitter;
            fragmentManager.beginTransaction().add(fragment, "RxPermissions").commitNow();
        });
    }

    public static class RequestFragment extends Fragment {
        String[] permissions;
        ObservableEmitter<Boolean> emitter;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestPermissions(permissions, 42);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] results) {
            // RxPermissions ignores results for other request codes; this stub takes any result as
            // its own.
            boolean granted = results.length == permissions.length;
            for (int r : results) granted &= r == PackageManager.PERMISSION_GRANTED;
            emitter.onNext(granted);
            emitter.onComplete();
            getParentFragmentManager().beginTransaction().remove(this).commit();
        }
    }
}
