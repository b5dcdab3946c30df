/*
 * Common parent of the app's screens; it adds no behaviour to Activity.
 */
package com.galvovex.lishui.activity;

import android.app.Activity;

public class BaseActivity extends Activity {
}
