package com.galvovex.lishui.activity;

import android.os.Bundle;

import com.galvovex.lishui.common.ReadStatusHelper;

/**
 * The article screen; it records its article as read.
 */
public class NewsContentViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ReadStatusHelper.markRead(this, getIntent().getIntExtra("theNewsID", 0));
    }
}
