/*
 * Stand-in for the ShareSDK sign-in platform, which can't be had here. It holds no authorised
 * user and signs nobody in: showUser reports an error, as the service can't be reached.
 */
package cn.sharesdk.framework;

import android.content.Context;

public abstract class Platform {

	public static final int ACTION_USER_INFOR = 8;

	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	protected Platform(Context context) {
	}

	public abstract String getName();

	public boolean isValid() {
		return false;
	}

	public PlatformDb getDb() {
		return db;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void SSOSetting(boolean disableSSO) {
	}

	public void showUser(String account) {
		if (listener != null) {
			listener.onError(this, ACTION_USER_INFOR, new IllegalStateException(getName() + " sign-in can't be reached"));
		}
	}
}
