/*
 * main starts the backend replacement in this process, then runs the one JUnit test under
 * Robolectric and exits with its outcome. run() loops over the screens. Each pass saves the
 * current screen, moves the main looper's clock three seconds and takes the next intent started,
 * first from the application and then from the shown activity. It then builds that activity, and
 * the loop stops when nothing was started or after ten screens.
 */
package com.torlero.start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.torlero.activity.WelcomePage;
import com.torlero.server.Backend;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start on these machines: the app's host is Robolectric. It starts the backend replacement, launches the
 * manifest's launcher activity as a device would, runs the main looper's clock, starts each activity the app asks for,
 * writes a PNG of each screen shown under target/screens/ and prints which activity shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Host {

	/**
	 * The backend must be up before the test runs, since the app talks to it as soon as the first
	 * screen starts; failures print their stack traces and make the exit code 1.
	 */
	public static void main(String[] args) throws Exception {
		Backend.start();
		Result result = JUnitCore.runClasses(Host.class);
		result.getFailures().forEach(f -> System.err.println(f.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Activity shown = Robolectric.buildActivity(WelcomePage.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		int screen = 0;
		// The cap of 10 screens ends the run even if the app keeps starting activities.
		while (shown != null && screen < 10) {
			System.out.println("showing: " + shown.getClass().getName());
			save(shown, ++screen);
			// Runs every message due within the next three seconds, so work the screen delays by
			// up to that long has happened before the next start is looked for.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			// A start made through the application context is recorded on the application, not on
			// the activity, so both places are checked.
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next == null) {
				next = shadowOf(shown).getNextStartedActivity();
			}
			shown = next == null ? null : start(next);
		}
	}

	@SuppressWarnings("unchecked")
	private static Activity start(Intent intent) throws ClassNotFoundException {
		// Only explicit intents can be started here, since the class to build is loaded by the
		// component's class name.
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static void save(Activity activity, int screen) throws Exception {
		View root = activity.getWindow().getDecorView();
		// A view not yet laid out has a width or height of 0, which createBitmap rejects, so each
		// side is at least 1 pixel.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		// The first screen of WelcomePage becomes 1-WelcomePage.png, so the files sort in the
		// order shown.
		File file = new File(dir, screen + "-" + activity.getClass().getSimpleName() + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + file);
	}
}
