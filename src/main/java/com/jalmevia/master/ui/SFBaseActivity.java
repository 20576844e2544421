/*
 * Base for the app's screens. onCreate stores the activity itself in mContext and mActivity, so
 * subclasses may use them only after calling super.onCreate. changeStatusBarColor resolves two
 * color resources and applies them to the status bar and the navigation bar.
 */
package com.jalmevia.master.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class SFBaseActivity extends AppCompatActivity {

    protected Context mContext;
    protected Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
    }

    protected void changeStatusBarColor(int statusBarColorRes, int navigationBarColorRes) {
        getWindow().setStatusBarColor(getResources().getColor(statusBarColorRes));
        getWindow().setNavigationBarColor(getResources().getColor(navigationBarColorRes));
    }
}
