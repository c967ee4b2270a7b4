package com.privetix.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;
import android.os.Looper;

import com.privetix.android.activity.MainActivity_RadioTab;
import com.privetix.android.activity.PrivetixSplashActivity;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import java.util.function.BooleanSupplier;
import java.util.function.UnaryOperator;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import stubserver.StubServer;

/** Starts the server stand-in before the application is created, and waits for replies on the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	/** From now on the server stand-in answers from a copy of its data set (as this test changed it so far) with one file edited. */
	public static void changeData(String name, UnaryOperator<String> edit) throws Exception {
		Path from = Path.of(System.getProperty("stubserver.data", StubServer.DATA.toString()));
		Path dir = Files.createTempDirectory("stubdata");
		try (java.util.stream.Stream<Path> files = Files.list(from)) {
			for (Path f : (Iterable<Path>) files::iterator)
				Files.copy(f, dir.resolve(f.getFileName()));
		}
		Files.writeString(dir.resolve(name), edit.apply(Files.readString(from.resolve(name))));
		System.setProperty("stubserver.data", dir.toString());
	}

	@After
	public void originalData() {
		System.clearProperty("stubserver.data");
	}

	/** How many requests naming this part the server stand-in served since its log had this size (read under
	 * the log's lock, as the server adds to it meanwhile). */
	public static long served(int since, String part) {
		synchronized (StubServer.LOG) {
			return StubServer.LOG.subList(since, StubServer.LOG.size()).stream().filter(l -> l.contains(part)).count();
		}
	}

	/** Runs the main looper until the condition holds (replies of the server stand-in arrive there). */
	public static void await(String what, BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(what, condition.getAsBoolean());
	}

	/** The app from its launcher: the splash, which goes on to the main screen once the menu is in. */
	public static MainActivity_RadioTab startApp() throws Exception {
		Activity splash = Robolectric.buildActivity(PrivetixSplashActivity.class).setup().get();
		Intent[] main = new Intent[1];
		await("main screen started", () -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return main[0] != null || (main[0] = shadowOf(splash).getNextStartedActivity()) != null;
		});
		return (MainActivity_RadioTab) next(main[0]);
	}

	/** Starts, as Android would, the activity that the given one started last. */
	public static Activity next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("an activity was started", intent);
		return next(intent);
	}

	public static Activity next(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Runs the service as Android does: started, the intent handled on its worker, stopped by itself, destroyed. */
	public static <T extends IntentService> void runThrough(Class<T> type, Intent intent) throws Exception {
		// buildService keeps the service's own worker thread (buildIntentService handles the intent on the main thread)
		ServiceController<T> service = Robolectric.buildService(type, intent).create().startCommand(0, 1);
		for (long end = System.currentTimeMillis() + 10000; !shadowOf(service.get()).isStoppedBySelf();)
			assertTrue("handled and stopped", System.currentTimeMillis() < end);
		service.destroy(); // at once, as Android does once the last start is handled
	}

	/** Lets replies already on their way arrive. */
	public static void settle() throws InterruptedException {
		for (int i = 0; i < 15; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
