package com.evvemex;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowResources;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** What the tests share: the device's GLES report and real picture files. */
public final class TestSupport {

	private TestSupport() {
	}

	/** The device's part: GPUImage refuses to start without OpenGL ES 2 reported. */
	public static void giveGles() {
		ConfigurationInfo gles = new ConfigurationInfo();
		gles.reqGlEsVersion = 0x30000;
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles);
	}

	/** A w x h picture, skin-toned with a darker oval where a portrait's face sits. */
	public static Bitmap picture(int w, int h) {
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.rgb(90, 140, 200));
		Paint paint = new Paint();
		paint.setColor(Color.rgb(200, 150, 120));
		canvas.drawOval(w * 0.2f, h * 0.15f, w * 0.8f, h * 0.8f, paint);
		return bitmap;
	}

	/** Writes picture(w, h) to dir/name as PNG or JPEG by the name's ending. */
	public static File pictureFile(File dir, String name, int w, int h) throws IOException {
		dir.mkdirs();
		File file = new File(dir, name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture(w, h).compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
		}
		return file;
	}

	/** The centre pixel of a drawable: the colour of a placeholder's one shape. */
	public static int centre(Resources res, int drawable) {
		Bitmap b = BitmapFactory.decodeResource(res, drawable);
		return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
	}

	/** A raw resource (the face model) whose reading breaks after 10 bytes, as a failing copy does. */
	@Implements(Resources.class)
	public static class BrokenRawResource extends ShadowResources {
		@Implementation
		protected InputStream openRawResource(int id) {
			return new InputStream() {
				private int left = 10;

				@Override
				public int read() throws IOException {
					if (left-- > 0) {
						return 'x';
					}
					throw new IOException("read error");
				}
			};
		}
	}
}
