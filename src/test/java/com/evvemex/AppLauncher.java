/*
 * Launches one activity as the home-screen launcher would, by the class name in the activity
 * system property or Main_Activity by default, lets posted main-thread work finish, draws its
 * whole window into a bitmap and saves it as a PNG named after the activity. It checks nothing and
 * serves only to look at a screen.
 */
package com.evvemex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.evvemex.beauty.makeup.Main_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric, the way the launcher does, and writes its first screen to
 * target/screens/NAME.png. Run with mvn -q test -Dtest=AppLauncher [-Dactivity=CLASS].
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

	@Test
	public void launch() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The device's part: GPUImage refuses to start without OpenGL ES 2 reported.
		ConfigurationInfo gles = new ConfigurationInfo();
		gles.reqGlEsVersion = 0x30000;
		// Set on the shadowed ActivityManager before the activity is built, so its start already
		// sees the report.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles);

		String name = System.getProperty("activity", Main_Activity.class.getName());
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(app, name);
		// asSubclass throws ClassCastException when the named class is not an Activity, before
		// anything is built.
		Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), launch)
				.setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		View root = activity.getWindow().getDecorView();
		// The size follows the qualifiers: 360 x 640 dp at xhdpi's 2 px per dp, so at most 720 x
		// 1280 pixels.
		Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(screen));
		File out = new File("target/screens", activity.getClass().getSimpleName() + ".png");
		// target/screens is relative to the working directory, here the one the test run starts
		// in.
		out.getParentFile().mkdirs();
		try (FileOutputStream stream = new FileOutputStream(out)) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
		System.out.println("Screen written to " + out.getAbsolutePath());
	}
}
