package com.galvovex.lishui.firstissue;

import com.galvovex.lishui.activity.BaseActivity;

/**
 * The vote screen; its content is not part of this app yet.
 */
public class BallotActivity extends BaseActivity {
}
