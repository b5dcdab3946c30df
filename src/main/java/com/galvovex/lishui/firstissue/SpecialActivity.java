package com.galvovex.lishui.firstissue;

import com.galvovex.lishui.activity.BaseActivity;

/**
 * The special topic screen; its content is not part of this app yet.
 */
public class SpecialActivity extends BaseActivity {
}
