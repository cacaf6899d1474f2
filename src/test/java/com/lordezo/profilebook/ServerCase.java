package com.lordezo.profilebook;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import com.lordezo.profilebook.helper.NewHelper;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ProfileServer;

/**
 * Starts the server replacement on the sample data and points the app at it, as a device of the
 * approved member ravi patil.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerCase {
	static final String DEVICE = "356938035643809";
	ProfileServer server;

	@Before
	public void startServer() throws Exception {
		server = new ProfileServer(new File("stubs/data/sample.json"), 0);
		NewHelper.BASE_URL = server.url();
		ProfilebookApplication.IMEI_CODE = DEVICE;
		// static paging and badge state outlives a test in the same sandbox
		HomeActivity.pageNo = 1;
		HomeActivity.totalPages = 1;
		DrawerBaseActivity.notificationCount = 0;
	}

	@After
	public void stopServer() throws Exception {
		// task chains a test started end here, not in the next test's app
		waitForTasks();
		server.stop();
	}

	/** Runs the main looper until no AsyncTask is running or queued and the looper is idle. */
	static void waitForTasks() throws Exception {
		ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		waitFor(() -> tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle());
	}

	/** Runs the main looper until the condition holds, while background threads work. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.call()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
	}

	/** Waits for the next activity that from starts. */
	static Intent nextStarted(Activity from) throws Exception {
		final Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		return started[0];
	}

	/** Waits for the activity that from starts next and brings it up. */
	static Activity next(Activity from) throws Exception {
		return start(nextStarted(from));
	}

	@SuppressWarnings("unchecked")
	static Activity start(Intent intent) throws Exception {
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static void login() {
		ProfilebookApplication.appEditor.putBoolean("IsLoggedIn", true).commit();
	}
}
