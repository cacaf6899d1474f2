package com.lordezo.profilebook;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host, Robolectric, against the server replacement: opens the manifest's
 * LAUNCHER activity, follows each activity it opens, prints every screen's class and title and
 * draws the last one to target/last-screen.png. Left out of the test run; the README starts it.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends ServerCase {

	@Test
	public void start() throws Exception {
		System.out.println("Server replacement at " + server.url());
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity screen = start(launch);
		while (true) {
			System.out.println("Screen: " + screen.getClass().getName() + " \"" + screen.getTitle() + "\"");
			Intent opened = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity();
			if (opened == null || opened.getComponent() == null) {
				break;
			}
			screen = start(opened);
		}
		View view = screen.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/last-screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Last screen drawn to target/last-screen.png");
	}
}
