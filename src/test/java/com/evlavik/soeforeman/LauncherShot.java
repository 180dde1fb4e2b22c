package com.evlavik.soeforeman;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.evlavik.soeforeman.foreman.ui.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Not a test: starts the launcher in Robolectric against a running stand-in (settings saved to
 * -Dstandin.host, -Dstandin.port) and saves its first screen to target/launcher.png. See README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherShot {

	@Test
	public void saveFirstScreen() throws Exception {
		StandInTest.saveSettings(System.getProperty("standin.host", "127.0.0.1"), System.getProperty("standin.port", "8080"));
		Activity launcher = Robolectric.buildActivity(LoginActivity.class).setup().visible().get();
		View screen = launcher.getWindow().getDecorView();
		// Sized from the decor view laid out by visible() above. A zero width or height would make
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The target folder must already exist, because FileOutputStream does not create it.
		try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
