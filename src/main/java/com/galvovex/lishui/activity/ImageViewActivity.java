package com.galvovex.lishui.activity;

import android.os.Bundle;

import com.galvovex.lishui.common.ReadStatusHelper;

/**
 * The image set screen; it records its article as read.
 */
public class ImageViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ReadStatusHelper.markRead(this, Integer.parseInt(getIntent().getStringExtra("fileId")));
    }
}
