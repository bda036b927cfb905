package com.tortatro.gym;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.View.MeasureSpec;
import watch.PebbleWatch;

/**
 * The start: launches SplashScreen as the launcher would, runs the clock past the splash, then
 * prints the screen showing (its activity and texts) and saves it as target/start.png.
 * Run with: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

	@Test
	public void start() throws Exception {
		PebbleWatch.register(RuntimeEnvironment.getApplication());
		Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		// Nine seconds of main-looper time take the splash past its wait, so next(splash) finds
		// the screen it opened.
		ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
		Activity screen = next(splash);
		View root = screen.getWindow().getDecorView();
		System.out.println("Screen: " + screen.getClass().getName());
		System.out.println("Texts: " + texts(root));
		// Laid out by hand at 480x800, the size of the bitmap below, so the whole decor view is
		// drawn into it.
		root.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/start.png");
		FileOutputStream out = new FileOutputStream(file);
		// PNG is lossless, so the quality value 100 is ignored.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Saved: " + file.getAbsolutePath());
	}
}
