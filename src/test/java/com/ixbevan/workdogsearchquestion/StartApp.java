/*
 * Launches the app from its launcher activity under Robolectric and follows one redirect to the
 * activity it starts when it finishes itself. It waits, draws the shown window into a PNG, then
 * prints the visible texts depth-first. Storage, the question server and the optional guide flag
 * are set up first, because the launcher reads them while it is being created.
 */
package com.ixbevan.workdogsearchquestion;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): the app from its launcher, with the question stand-in running. It
 * saves the screen the app shows as target/screen.png and prints that screen's texts. With
 * -Dguide.seen=true it starts as a later run does, after the guide was seen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		AppTestSupport.addStorage();
		AppTestSupport.startQaServer();
		// Boolean.getBoolean is true only when the system property equals "true", ignoring case.
		if (Boolean.getBoolean("guide.seen")) {
			AppTestSupport.markGuideSeen();
		}
		Activity shown = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent next = shadowOf(shown).getNextStartedActivity();
		// Only one hop is followed: a first run's launcher finishes and starts the guide, which is
		// built from that same intent.
		if (shown.isFinishing() && next != null) {
			shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
					.setup().get();
		}
		AppTestSupport.idleFor(1000);
		View screen = shown.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, and createBitmap throws if either side
		// is zero.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		File png = new File("target/screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality argument of 100 has no effect.
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("SCREEN " + shown.getClass().getSimpleName() + " saved as " + png.getAbsolutePath());
		printTexts(screen);
	}

	private static void printTexts(View view) {
		// Hidden views and views with no on-screen part are skipped along with their whole
		// subtree.
		if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
			return;
		}
		// Empty texts are left out, so only labels that are actually shown get printed.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("TEXT " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
