/*
 * Robolectric tests for the latest-drawings list, the steps screen and the local copy of drawings.
 * Helpers open the main screen on the latest list through the navigation drawer, reach the
 * fragment's pull-to-refresh list, read titles between the header and footer rows, and wait for
 * bitmaps of a known width. Each test seeds remote rows through TestSupport, drives the UI or
 * BmobUtils, runs the queued work and checks what is shown or cached.
 */
package com.obviren.easydraw;

import static com.obviren.easydraw.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.datatype.BmobRelation;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.obviren.easydraw.bmob.BmobUtils;
import com.obviren.easydraw.bmob.DrawInfo;
import com.obviren.easydraw.bmob.DrawStepInfo;
import com.obviren.easydraw.model.DDrawInfo;
import com.obviren.easydraw.ui.DrawMainActivity;
import com.obviren.easydraw.ui.DrawStepActivity;
import com.obviren.easydraw.ui.fragment.FragmentInfo;
import com.obviren.easydraw.view.SimpleTagImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Jobs 4, 5 and 12: the latest drawings, a drawing's steps, the local copy of drawings; and their pictures. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes pictures as Android does: a missing file gives no bitmap
public class DrawingsTest {

	@After
	public void after() {
		tearDown();
	}

	private DrawMainActivity latest() {
		// The app is configured directly here instead of through SplashActivity.
		app().initConfig();
		DrawMainActivity main = Robolectric.buildActivity(DrawMainActivity.class).setup().get();
		ListView drawer = (ListView) main.findViewById(R.id.navdrawer);
		// Position 1 in the drawer is the latest list, as the title check in the first test
		// confirms.
		drawer.performItemClick(null, 1, 1);
		idle();
		return main;
	}

	private ListView rows(DrawMainActivity main) {
		// The fragment is found by the tag it was added with.
		FragmentInfo info = (FragmentInfo) main.getSupportFragmentManager().findFragmentByTag("FragmentInfo");
		return ((PullToRefreshListView) info.getView().findViewById(R.id.id_listview_pull_to_refresh)).getRefreshableView();
	}

	private List<String> titles(ListView list) {
		List<String> out = new ArrayList<String>();
		// Skips the header and footer rows, so only data rows, each a DrawInfo, give titles.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++)
			out.add(((DrawInfo) list.getAdapter().getItem(i)).getTitle());
		return out;
	}

	private static Bitmap bitmap(ImageView view) {
		Drawable d = view.getDrawable();
		// Returns null while no bitmap is set, for example while a non-bitmap drawable shows.
		return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
	}

	private static int centre(ImageView view) {
		Bitmap b = bitmap(view);
		// Returns 0 when there is no bitmap, which is the same value as a fully transparent pixel.
		return b == null ? 0 : b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
	}

	/** Waits for the picture loader to put a picture of the given size into the view. */
	private static void awaitPicture(final ImageView view, final int width) throws InterruptedException {
		// The width identifies which picture arrived, because each test picture has its own width.
		idleUntil(() -> bitmap(view) != null && bitmap(view).getWidth() == width);
		assertEquals(width, bitmap(view).getWidth());
	}

	@Test
	public void latestListsCheckedDrawingsBelowType900NewestFirst() throws Exception {
		// Seeds an older checked drawing, an unchecked one and a checked one of type 950; the list
		// must leave out the last two.
		save(info("旧", 5, 0, 1, null), info("未审核", 5, 0, 0, null), info("投稿", 950, 0, 1, null));
		Thread.sleep(1100); // the server's times have whole seconds
		save(info("新", 3, 0, 1, null));
		DrawMainActivity main = latest();
		idle();
		assertEquals("最新更新", ((TextView) main.findViewById(R.id.id_main_title)).getText().toString());
		// Only checked drawings below type 900 are listed, newest update first, so the later-saved
		// one leads.
		assertEquals(Arrays.asList("新", "旧"), titles(rows(main)));
		assertTrue(texts(main).contains("更新完毕..."));

		FragmentInfo info = (FragmentInfo) main.getSupportFragmentManager().findFragmentByTag("FragmentInfo");
		// onRefresh is called directly with the fragment's own list.
		info.onRefresh((PullToRefreshListView) info.getView().findViewById(R.id.id_listview_pull_to_refresh));
		idle();
		// A second fetch finds nothing new: the list keeps two rows and the no-more-data message
		// appears.
		assertEquals(2, titles(rows(main)).size());
		assertTrue(texts(main).contains("没有更多数据了..."));
	}

	@Test
	public void listRowOpensTheStepsInIndeOrderWithTheirPictures() throws Exception {
		// A 48×27 cover picture; its width later identifies it in the views.
		BmobFile cover = file(picture("cover.png", 48, 27, 0xff336699));
		List<BmobObject> steps = new ArrayList<BmobObject>();
		// Steps are saved out of order (inde 2, 0, 1) with widths of 30+inde, so the screen has to
		// sort them by inde.
		for (int inde : new int[] { 2, 0, 1 }) {
			DrawStepInfo step = new DrawStepInfo();
			step.setInde(inde);
			step.setTitle("第" + inde + "步");
			step.setIcon(file(picture("step" + inde + ".png", 30 + inde, 20, 0xff000000 + inde)));
			steps.add(step);
		}
		// A fourth step that is not linked to the drawing and must not appear.
		DrawStepInfo other = new DrawStepInfo();
		other.setInde(0);
		other.setTitle("别的画");
		steps.add(other);
		save(steps.toArray(new BmobObject[0]));
		DrawInfo drawing = info("小猫", 1, 0, 1, cover);
		BmobRelation items = new BmobRelation();
		// Only the first three steps join the drawing's items relation.
		for (BmobObject step : steps.subList(0, 3))
			items.add(step);
		drawing.setItems(items);
		save(drawing);

		DrawMainActivity main = latest();
		idle();
		ListView list = rows(main);
		// Builds the first data row straight from the adapter, after any header views.
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		awaitPicture((ImageView) row.findViewById(R.id.id_item_draw_info_image), 48);
		// Clicking the row starts DrawStepActivity, which is captured from the application
		// context.
		row.performClick();
		Intent intent = shadowOf(app()).getNextStartedActivity();
		assertEquals(DrawStepActivity.class.getName(), intent.getComponent().getClassName());

		// The captured intent carries what the steps screen needs to load this drawing.
		DrawStepActivity steps2 = Robolectric.buildActivity(DrawStepActivity.class, intent).setup().get();
		idle();
		assertEquals("小猫", ((TextView) steps2.findViewById(R.id.id_item_hot_title)).getText().toString());
		awaitPicture((ImageView) steps2.findViewById(R.id.id_item_hot_icon), 48);
		ListView stepList = (ListView) steps2.findViewById(R.id.id_view_step_info_list);
		// Three rows are shown, because the unlinked step is left out.
		assertEquals(3, stepList.getAdapter().getCount());
		for (int i = 0; i < 3; i++) {
			View v = stepList.getAdapter().getView(i, null, stepList);
			assertEquals("第" + i + "步", ((TextView) v.findViewById(R.id.item_id_step_info_text_title)).getText().toString());
			// Step numbers and tags count from 1, while inde counts from 0.
			assertEquals("" + (i + 1), ((TextView) v.findViewById(R.id.item_id_step_info_text_num)).getText().toString());
			SimpleTagImageView image = (SimpleTagImageView) v.findViewById(R.id.item_id_step_info_icon);
			assertEquals("Step:" + (i + 1), image.getTagText());
			// Widths 30, 31 and 32 show that each row got its own picture, in inde order.
			awaitPicture(image, 30 + i);
		}

		// The arrow in the title bar closes the screen.
		steps2.findViewById(R.id.id_main_arrow).performClick();
		assertTrue(steps2.isFinishing());
	}

	@Test
	public void stepsWithoutAnIconToastAndClose() {
		// An empty cover string makes the screen show a failure toast and finish during setup.
		DrawStepActivity.start(app(), "abc", "", "小猫");
		Intent intent = shadowOf(app()).getNextStartedActivity();
		DrawStepActivity steps = Robolectric.buildActivity(DrawStepActivity.class, intent).setup().get();
		assertEquals("数据加载失败...", ShadowToast.getTextOfLatestToast());
		assertTrue(steps.isFinishing());
	}

	@Test
	public void slideFromTheLeftEdgeClosesTheSteps() {
		DrawStepActivity.start(app(), "abc", "file:///none.png", "小猫");
		DrawStepActivity steps = Robolectric.buildActivity(DrawStepActivity.class, shadowOf(app()).getNextStartedActivity())
				.setup().get();
		// The decor view's first child is the panel that handles edge swipes.
		ViewGroup panel = (ViewGroup) ((ViewGroup) steps.getWindow().getDecorView()).getChildAt(0);
		long t = SystemClock.uptimeMillis();
		// The touch starts 2 px from the left edge, at y=300.
		panel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, 300, 0));
		// Ten moves, 40 px apart, reach x=400 within 100 ms, giving a fast rightward drag.
		for (int x = 40; x <= 400; x += 40)
			panel.dispatchTouchEvent(MotionEvent.obtain(t, t + x / 4, MotionEvent.ACTION_MOVE, x, 300, 0));
		panel.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 400, 300, 0));
		// Steps the settle animation in 16 ms frames, up to 60 frames (about one second), calling
		// computeScroll by hand on each frame.
		for (int i = 0; i < 60 && !steps.isFinishing(); i++) {
			idleFor(16);
			panel.computeScroll();
		}
		assertTrue(steps.isFinishing());
	}

	@Test
	public void unreadablePictureShowsTheFailedDrawable() throws Exception {
		// A file URL that does not exist, so decoding yields no bitmap.
		DrawStepActivity.start(app(), "abc", "file:///no/such/picture.png", "小猫");
		DrawStepActivity steps = Robolectric.buildActivity(DrawStepActivity.class, shadowOf(app()).getNextStartedActivity())
				.setup().get();
		final ImageView header = (ImageView) steps.findViewById(R.id.id_item_hot_icon);
		// the failed drawable is a red bar across its middle; the loading one is a ring, clear there
		idleUntil(() -> centre(header) == 0xffe53935);
		assertEquals(0xffe53935, centre(header));
	}

	@Test
	public void localSyncCopiesOnlyNewDrawings() throws Exception {
		DrawInfo first = info("旧", 1, 0, 1, null);
		first.setAnonymity(false);
		save(first);
		// The first sync, with a null listener, copies the first drawing.
		BmobUtils.getInstance(app()).updateDrawInfoDataToLocal(null);
		idle();
		// Makes the second drawing's update time at least one whole second later.
		Thread.sleep(1100);
		DrawInfo second = info("新", 1, 0, 1, null);
		second.setAnonymity(false);
		save(second);
		// The second sync fetches only the newer drawing and appends it, so the first is not
		// copied twice.
		BmobUtils.getInstance(app()).updateDrawInfoDataToLocal(null);
		idle();
		List<DDrawInfo> local = DbUtils.create(app(), "EasyDraw.dat").findAll(Selector.from(DDrawInfo.class));
		assertEquals(2, local.size());
		assertEquals("旧", local.get(0).getTitle());
		// The cached row keeps the remote objectId in its __id field.
		assertEquals(second.getObjectId(), local.get(1).get__id());
	}

	@Test
	public void localSyncCatchesUpBeyondOnePage() throws Exception {
		List<BmobObject> rows = new ArrayList<BmobObject>();
		for (int i = 0; i <= 100; i++) {
			DrawInfo d = info("画" + i, 1, 0, 1, null);
			d.setAnonymity(false);
			rows.add(d);
		}
		// 100 rows fill exactly one page; the 101st is saved a second later.
		save(rows.subList(0, 100).toArray(new BmobObject[0]));
		Thread.sleep(1100);
		save(rows.get(100));
		BmobUtils.getInstance(app()).updateDrawInfoDataToLocal(null); // the server answers 100 rows a query
		idle();
		// A second sync fetches the row left over after the full first page.
		BmobUtils.getInstance(app()).updateDrawInfoDataToLocal(null);
		idle();
		// All 101 drawings are cached, none of them twice.
		assertEquals(101, DbUtils.create(app(), "EasyDraw.dat").findAll(Selector.from(DDrawInfo.class)).size());
	}
}
