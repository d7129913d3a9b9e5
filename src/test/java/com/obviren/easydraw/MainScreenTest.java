/*
 * Robolectric tests for the frame around the pages of DrawMainActivity: the navigation drawer,
 * switching pages from it, the menu and back keys, the about and feedback pages, and the version
 * label driven by the update check. before runs the app's config load before each activity is
 * built, and after tears the app down. Key presses go to onKeyDown and are followed by settle,
 * because the drawer only moves when computeScroll is called frame by frame. The update tests set
 * the published version before start, because the check runs while the activity is created.
 */
package com.obviren.easydraw;

import static com.obviren.easydraw.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obviren.easydraw.R;
import com.obviren.easydraw.ui.DrawMainActivity;
import com.obviren.easydraw.ui.SplashActivity;
import com.umeng.fb.fragment.FeedbackFragment;
import com.umeng.update.UmengUpdateServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 7–10: the drawer, its pages, the keys and the update check of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	private DrawMainActivity main;
	/**
	 * Looked up by start; settle and the drawer assertions use it.
	 */
	private DrawerLayout drawer;

	@Before
	public void before() {
		// Loads the app config and lets its callbacks run before any activity is created.
		app().initConfig();
		idle();
	}

	@After
	public void after() {
		tearDown();
	}

	private void start() {
		main = Robolectric.buildActivity(DrawMainActivity.class).setup().get();
		drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
		idle();
	}

	/**
	 * Clicks each row whose item equals the title. An unknown title clicks nothing, but the looper
	 * is still drained.
	 */
	private void drawerItem(String title) {
		ListView list = (ListView) main.findViewById(R.id.navdrawer);
		for (int i = 0; i < list.getCount(); i++)
			if (title.equals(list.getItemAtPosition(i)))
				list.performItemClick(null, i, i);
		idle();
	}

	/**
	 * Returns whether the activity consumed the key, and lets any drawer animation the key started
	 * run to its end.
	 */
	private boolean key(int code) {
		boolean handled = main.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
		settle();
		return handled;
	}

	/** Lets the drawer slide to its end, one frame at a time, as drawing the screen would. */
	private void settle() {
		// 40 frames of 16 ms, or 640 ms of looper time, with computeScroll after each frame to
		// step the drawer's slide.
		for (int i = 0; i < 40; i++) {
			idleFor(16);
			drawer.computeScroll();
		}
	}

	private Fragment shown() {
		// Returns the first visible fragment. The fragment list can hold null entries once
		// fragments are removed, so those are skipped.
		for (Fragment f : main.getSupportFragmentManager().getFragments())
			if (f != null && f.isVisible())
				return f;
		return null;
	}

	private String title() {
		return ((TextView) main.findViewById(R.id.id_main_title)).getText().toString();
	}

	@Test
	public void mainScreenShowsTitleDrawerEntriesAndHome() {
		start();
		assertEquals(main.getString(R.string.app_name), title());
		ListView list = (ListView) main.findViewById(R.id.navdrawer);
		// Six drawer rows, checked at the first and the last position.
		assertEquals(6, list.getCount());
		assertEquals("绘画分类", list.getItemAtPosition(0));
		assertEquals("关于我们", list.getItemAtPosition(5));
		assertEquals("FragmentHome", shown().getClass().getSimpleName());
	}

	@Test
	public void arrowButtonAndMenuKeyOpenAndCloseTheDrawer() {
		start();
		main.findViewById(R.id.id_main_arrow).performClick();
		settle();
		assertTrue(drawer.isDrawerVisible(Gravity.START));
		main.findViewById(R.id.id_main_arrow).performClick();
		settle();
		assertFalse(drawer.isDrawerVisible(Gravity.START));
		// The menu key is expected to be consumed and to open the drawer, and a second press to
		// close it.
		assertTrue(key(KeyEvent.KEYCODE_MENU));
		assertTrue(drawer.isDrawerVisible(Gravity.START));
		key(KeyEvent.KEYCODE_MENU);
		assertFalse(drawer.isDrawerVisible(Gravity.START));
	}

	@Test
	public void favouritesAndLoginOnlyToast() {
		start();
		drawerItem("我的收藏");
		assertTrue(texts(main).contains("暂无收藏.."));
		main.findViewById(R.id.login_tv).performClick();
		assertTrue(texts(main).contains("暂不支持登录哦"));
		// 3100 ms of looper time is expected to remove the first message from the screen.
		idleFor(3100);
		assertFalse(texts(main).contains("暂无收藏.."));
	}

	@Test
	public void backClosesDrawerThenReturnsHomeThenExitsOnSecondPress() {
		start();
		drawerItem("最近更新");
		assertEquals("最新更新", title());
		// The menu key opens the drawer, so the first back press only closes it and the
		// recent-updates page stays shown.
		key(KeyEvent.KEYCODE_MENU);
		assertTrue(key(KeyEvent.KEYCODE_BACK));
		assertFalse(drawer.isDrawerVisible(Gravity.START));
		assertEquals("FragmentInfo", shown().getClass().getSimpleName());

		// Back from a page other than home returns to home and restores the app name as title.
		key(KeyEvent.KEYCODE_BACK);
		assertEquals("FragmentHome", shown().getClass().getSimpleName());
		assertEquals(main.getString(R.string.app_name), title());

		// On home, the first back press only shows the prompt, and a second press in time finishes
		// the activity.
		key(KeyEvent.KEYCODE_BACK);
		assertTrue(texts(main).contains("再次点击退出程序"));
		assertFalse(main.isFinishing());
		key(KeyEvent.KEYCODE_BACK);
		assertTrue(main.isFinishing());
	}

	@Test
	public void backOnHomeAfterTwoSecondsOnlyAsksAgain() throws Exception {
		start();
		key(KeyEvent.KEYCODE_BACK);
		// The gap is made with a real sleep, not idleFor. The expected result holds only if the
		// exit window is timed by a clock that advances in real time; 2100 ms is past two seconds,
		// so the second press counts as a first one again.
		Thread.sleep(2100);
		key(KeyEvent.KEYCODE_BACK);
		assertFalse(main.isFinishing());
	}

	@Test
	public void aboutShowsTheVersionName() {
		start();
		drawerItem("关于我们");
		assertEquals("关于我们", title());
		// The about page shows the app's version name with a V prefix.
		assertTrue(texts(shown().getView()).contains("V 1.0"));
	}

	@Test
	public void feedbackFragmentKeepsItsRepliesAndIsReused() {
		start();
		drawerItem("意见反馈");
		Fragment feedback = shown();
		assertTrue(feedback instanceof FeedbackFragment);
		EditText input = findFirst(feedback.getView(), EditText.class);
		input.setText("画得很好");
		findFirst(feedback.getView(), Button.class).performClick();
		idle();
		// The sent text is expected to appear as an entry of the conversation.
		assertTrue(texts(feedback.getView()).contains("画得很好"));

		drawerItem("关于我们");
		drawerItem("意见反馈");
		// Coming back to feedback must show the same fragment instance, so the conversation typed
		// earlier is still there.
		assertSame(feedback, shown());
		assertTrue(texts(feedback.getView()).contains("画得很好"));
	}

	@Test
	public void noNewerVersionLeavesTheVersionLabel() {
		start();
		// With no published version, the check is expected to show no dialog and leave the plain
		// label.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("V 1.0", ((TextView) main.findViewById(R.id.ver_num_text)).getText().toString());
	}

	@Test
	public void newerVersionShowsTheDialogAndTheLabelStartsTheUpdateAgain() {
		// Publishing 1.2 before start makes the check run at creation see a newer version.
		UmengUpdateServer.publish("1.2");
		start();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		TextView label = (TextView) main.findViewById(R.id.ver_num_text);
		// The label shows the newer version with a trailing mark.
		assertEquals("V 1.2 !", label.getText().toString());
		dialog.dismiss();
		label.performClick();
		idle();
		// Clicking the label after the dialog is dismissed is expected to run the check again and
		// show a new dialog, not reopen the old one.
		assertNotSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	/**
	 * Depth-first and in pre-order, so the view itself is checked before its children, and the
	 * first match down the tree wins; returns null if nothing matches.
	 */
	static <T> T findFirst(android.view.View v, Class<T> type) {
		if (type.isInstance(v))
			return type.cast(v);
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				T t = findFirst(((android.view.ViewGroup) v).getChildAt(i), type);
				if (t != null)
					return t;
			}
		return null;
	}
}
