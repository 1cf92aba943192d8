/*
 * Base fragment with shared helpers: show a short toast, open WebviewActivity on a URL, place or
 * dial phone calls once RxPermissions has granted CALL_PHONE, and read the status bar height.
 */
package com.valbevan.insurancecn.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tbruyelle.rxpermissions3.RxPermissions;
import com.valbevan.insurancecn.activity.WebviewActivity;

public class Basefragment extends Fragment {
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void showToast(final String str) {
        Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
    }

    public void startIns(String url) {
        Intent intent = new Intent(getActivity(), WebviewActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * The permission request is built from the passed activity, which must be a FragmentActivity
     * or the cast fails. If the permission is denied, nothing happens.
     */
    public void phoneCallDialog(Activity ctx) {
        final RxPermissions rxPermission = new RxPermissions((FragmentActivity) ctx);
        rxPermission.request(Manifest.permission.CALL_PHONE).subscribe((granted) -> {
            if (granted) {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "4001234567"));
                startActivity(intent);
            }
        });
    }

    public void dialDialog(Activity ctx) {
        // Requests the permission through this fragment rather than ctx. ACTION_CALL places the
        // call to the fixed number at once instead of opening the dialer.
        final RxPermissions rxPermission = new RxPermissions(this);
        rxPermission.request(Manifest.permission.CALL_PHONE).subscribe((granted) -> {
            if (granted) {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "4001234567"));
                startActivity(intent);
            }
        });
    }

    public void dialDialogCall(String num, Activity ctx) {
        final RxPermissions rxPermission = new RxPermissions(this);
        rxPermission.request(Manifest.permission.CALL_PHONE).subscribe((granted) -> {
            if (granted) {
                // num is parsed as a complete URI, so it must include its scheme, as in "tel:123".
                // ACTION_DIAL only opens the dialer with that number filled in.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(num));
                startActivity(intent);
            }
        });
    }



    public int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the platform dimension status_bar_height by name and returns 0 when no such
        // resource is found.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

}
