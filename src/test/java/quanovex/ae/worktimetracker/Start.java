/*
 * Drives one activity through Robolectric's full setup, gives background loaders about a second to
 * deliver, and then lays out and draws its decor view at a fixed 1080 by 1920 pixels into a
 * bitmap. The text dump walks the same view tree depth first and skips hidden subtrees.
 */
package quanovex.ae.worktimetracker;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start under Robolectric, its host here: opens one activity (MainActivity, or the one named by
 * -Dscreen=...), writes a PNG of its window to target/screens/NAME.png and prints the texts shown on it.
 * Run by name (mvn test -Dtest=Start), not part of the suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Exception {
		String name = System.getProperty("screen", "MainActivity");
		// The name is taken relative to the activity package, and a class that is not an Activity
		// fails asSubclass with a ClassCastException.
		Class<? extends Activity> type = Class.forName("quanovex.ae.worktimetracker.activity." + name).asSubclass(Activity.class);
		// Frames are not run on their own: today's cell blinks for ever, and each frame would move the clock on.
		ShadowChoreographer.setPaused(true);
		Activity activity = Robolectric.buildActivity(type).setup().get();
		// Loaders deliver from background threads.
		for (int i = 0; i < 10; i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
		View root = activity.getWindow().getDecorView();
		// EXACTLY specs force the window to 1080 by 1920 whatever the emulated display is.
		root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 1080, 1920);
		Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + name + ".png");
		// Creates target/screens on the first run and does nothing when it already exists.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen " + name + " written to " + file);
		printTexts(root);
	}

	private static void printTexts(View view) {
		// isShown is false when the view or any ancestor is not visible, so the whole subtree is
		// skipped.
		if (!view.isShown()) {
			return;
		}
		// Empty texts are left out of the listing.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
