package com.david.zeen.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * Implements a basic Activity with the support action bar
 */
public class BaseActivity extends AppCompatActivity {
}
