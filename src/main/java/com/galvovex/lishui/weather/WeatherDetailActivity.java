package com.galvovex.lishui.weather;

import com.galvovex.lishui.activity.BaseActivity;

/**
 * The weather screen; its content is not part of this app yet.
 */
public class WeatherDetailActivity extends BaseActivity {
}
