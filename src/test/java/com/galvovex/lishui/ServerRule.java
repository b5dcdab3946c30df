package com.galvovex.lishui;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import stubserver.ReplacementServer;

/**
 * Starts the replacement server of stubs/ on a free port and points the app's settings at it.
 */
public class ServerRule extends ExternalResource {

	public ReplacementServer server;
	public String url;

	@Override
	protected void before() throws Throwable {
		server = new ReplacementServer(0, Paths.get("stubs/server/data"));
		url = "http://localhost:" + server.start() + "/";
		ReaderApplication app = (ReaderApplication) RuntimeEnvironment.getApplication();
		app.registServer = url;
		app.pubServer = url;
		ReaderApplication.isLogin = false;
		ReaderApplication.OfflineDownProgress = -1;
	}

	@Override
	protected void after() {
		server.stop();
	}

	/** Runs the main looper until the condition holds, for work that a worker thread posts. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
