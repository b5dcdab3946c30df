/*
 * Stand-in for ShareSDK's store of a platform's signed-in user: it holds none.
 */
package cn.sharesdk.framework;

public class PlatformDb {

	public String getUserId() {
		return null;
	}

	public String getUserName() {
		return null;
	}
}
