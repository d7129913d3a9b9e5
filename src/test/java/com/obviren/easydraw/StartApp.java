/*
 * Runs the app the way a user starts it, printing what each screen shows. The splash screen is
 * built, and 1500 ms of looper time let it start the next screen. The intent it started is then
 * used to build the main activity. Every non-empty text view is printed with indentation by depth,
 * marked when not shown, and then the visible fragment is named.
 */
package com.obviren.easydraw;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obviren.easydraw.ui.DrawMainActivity;
import com.obviren.easydraw.ui.SplashActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The README's start command: runs the app from SplashActivity and prints what is on screen. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		print(splash);
		// Looper time, not real time, so the splash's delayed start runs at once.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		// The splash's started intent is reused, so the main activity gets whatever extras the
		// splash passed.
		Intent next = shadowOf(splash).getNextStartedActivity();
		System.out.println("-> " + next.getComponent().getClassName());
		DrawMainActivity main = Robolectric.buildActivity(DrawMainActivity.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		print(main);
		for (Fragment f : main.getSupportFragmentManager().getFragments())
			if (f != null && f.isVisible())
				System.out.println("shown page: " + f.getClass().getSimpleName());
	}

	private static void print(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName());
		// Walks the whole window from the decor view down.
		print(activity.getWindow().getDecorView(), "");
	}

	private static void print(View v, String indent) {
		// Only text views with text are printed; children are indented two spaces deeper than
		// their parent.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			System.out.println(indent + v.getClass().getSimpleName() + ": " + ((TextView) v).getText()
					+ (v.isShown() ? "" : "  (hidden: in the closed drawer)"));
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				print(((ViewGroup) v).getChildAt(i), indent + "  ");
	}
}
