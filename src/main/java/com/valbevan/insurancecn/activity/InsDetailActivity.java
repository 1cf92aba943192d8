/*
 * Screen that only runs BaseActivity's creation step and sets no layout.
 */
package com.valbevan.insurancecn.activity;

import android.os.Bundle;

public class InsDetailActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
