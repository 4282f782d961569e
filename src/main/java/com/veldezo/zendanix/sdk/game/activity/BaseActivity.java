package com.veldezo.zendanix.sdk.game.activity;

import android.app.Activity;

/**
 * SDK 自己页面的 Activity 基类。
 */
public class BaseActivity extends Activity {
}
