/*
 * Base screen that gives subclasses short toasts, a way to open a URL in WebviewActivity, and SMS
 * and call launchers. The launchers first request the runtime permission through RxPermissions and
 * start the system intent only when it is granted; a denial does nothing.
 */
package com.valbevan.insurancecn.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tbruyelle.rxpermissions3.RxPermissions;

public class BaseActivity extends AppCompatActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void showToast(String show) {
        Toast.makeText(getApplicationContext(), show, Toast.LENGTH_SHORT).show();
    }

    public void startIns(String url) {

            Intent intent = new Intent(getApplicationContext(), WebviewActivity.class);
        // Passes the address under the "url" extra key; LoginActivity.loginSuccess opens web pages
        // this way.
        intent.putExtra("url", url);
        startActivity(intent);

    }

    /**
     * 申请短信权限后打开系统短信界面
     */

    public void sendSMS(String phone) {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(Manifest.permission.SEND_SMS)
                .subscribe(granted -> {
                    if (granted) {
                        // The smsto: scheme with ACTION_SENDTO opens an SMS composer addressed to
                        // phone; it sends nothing by itself.
                        Uri uri = Uri.parse("smsto:" + phone);
                        startActivity(new Intent(Intent.ACTION_SENDTO, uri));
                    }
                });
    }

    public void dialDialog(Activity activity) {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(Manifest.permission.CALL_PHONE)
                .subscribe(granted -> {
                    if (granted) {
                        // ACTION_CALL dials directly, which is why CALL_PHONE must be granted
                        // first; the number here is fixed.
                        startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000")));
                    }
                });
    }

    public void dialDialogCall(final String tel, Activity activity) {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(Manifest.permission.CALL_PHONE)
                .subscribe(granted -> {
                    if (granted) {
                        // Unlike dialDialog, tel is parsed as a whole URI, so the caller must
                        // include the tel: prefix.
                        startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(tel)));
                    }
                });
    }

}
