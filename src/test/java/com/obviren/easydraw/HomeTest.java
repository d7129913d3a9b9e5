/*
 * Robolectric tests for the home page of DrawMainActivity and for the list of drawings behind one
 * sub-type. Each test writes rows to the cloud with seedServer or save, builds the activity with
 * start, and drains the main looper before it reads views through the home fragment's header pager
 * and category list. One test fills the local database first and then resets the cloud, so the
 * cached rows are the only data left. after calls tearDown after every test, which clears the
 * cloud and the published update, so no test sees rows another test saved.
 */
package com.obviren.easydraw;

import static com.obviren.easydraw.TestSupport.*;
import static org.junit.Assert.*;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobFile;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.DbUtils;
import com.obviren.easydraw.bmob.DrawInfo;
import com.obviren.easydraw.model.DDrawHot;
import com.obviren.easydraw.model.DDrawType;
import com.obviren.easydraw.ui.DrawMainActivity;
import com.obviren.easydraw.ui.fragment.FragmentHome;
import com.obviren.easydraw.ui.fragment.FragmentTypeInfo;
import com.obviren.easydraw.view.SimpleTagImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs 2 and 3: the home page (header pager, categories) and a sub-type's list of drawings. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	/**
	 * Set by start; every helper below reads views through it, so start must run before any of
	 * them.
	 */
	private DrawMainActivity main;

	@After
	public void after() {
		// Ends the app, clears the cloud tables and stored files, and withdraws any published
		// update version.
		tearDown();
	}

	/**
	 * Set by seedServer and reused by subTypeListsItsCheckedDrawingsTwentyAPage for its extra
	 * rows, so seedServer must run before that test reads it.
	 */
	private BmobFile icon;

	/** Two categories with sub-types, and one hot row of each state. */
	private void seedServer() throws Exception {
		// A 40 by 30 picture; the width of 40 is what the first test waits for once the pager
		// image has loaded.
		icon = file(picture("cat.png", 40, 30, 0xff3366cc));
		// Title, type 1, type_w 10 and check_state 1; type_w 10 matches the flag of the sub-type
		// named 猫 below, so this drawing appears in that sub-type's list.
		DrawInfo cat = info("猫", 1, 10, 1, icon);
		save(cat);
		// Arguments run isType, flag, parent type, name. The first two are categories with flags 1
		// and 2. The sub-types name their category by parent type, and the one with parent 9 has
		// no category, so no grid is expected to show it. The four hot rows have states 1 to 4,
		// and only the last has an explain text.
		save(type(true, 1, 0, "动物"), type(true, 2, 0, "植物"), type(false, 10, 1, "猫"),
				type(false, 11, 1, "狗"), type(false, 20, 2, "花"), type(false, 30, 9, "无主"),
				hot(cat, 1, null, "一"), hot(cat, 2, null, "二"), hot(cat, 3, null, "三"),
				hot(cat, 4, "新作", "四"));
	}

	private void start() {
		// setup runs create, start and resume, so the fragments exist before any idle.
		main = Robolectric.buildActivity(DrawMainActivity.class).setup().get();
	}

	private Fragment home() {
		return main.getSupportFragmentManager().findFragmentByTag("FragmentHome");
	}

	private ListAdapter categories() {
		// A fresh lookup on each call, so it returns the adapter that is current after a refresh.
		return ((ListView) home().getView().findViewById(R.id.id_draw_hot_type)).getAdapter();
	}

	/**
	 * Returns the category title followed by the first text of each sub-type cell. Views are built
	 * with a null convertView, so they show the adapter's current data; grid(0) gives [动物,   猫,
	 * 狗], keeping the leading spaces the cells render.
	 */
	private List<String> grid(int category) {
		View row = categories().getView(category, null, null);
		GridView grid = (GridView) row.findViewById(R.id.item_id_draw_class_type);
		List<String> names = new ArrayList<String>();
		names.add(((TextView) row.findViewById(R.id.item_id_draw_class_title)).getText().toString());
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			names.add(texts(grid.getAdapter().getView(i, null, grid)).get(0));
		return names;
	}

	private boolean loading() {
		// True while the loading overlay of the main screen is visible.
		return main.findViewById(R.id.fragment_loding).getVisibility() == View.VISIBLE;
	}

	@Test
	public void emptyCacheLoadsHotPagesAndCategoriesFromTheServer() throws Exception {
		// The rows are seeded before start, so the first load finds them; idle then runs the
		// posted callbacks until the overlay should be hidden.
		seedServer();
		start();
		idle();
		assertFalse(loading());

		ViewPager pager = (ViewPager) home().getView().findViewById(R.id.head_view_pager);
		// One page for each of the four hot rows.
		assertEquals(4, pager.getAdapter().getCount());
		Map<String, String> tags = new TreeMap<String, String>();
		// The pager keeps only some pages as children. The titles are collected from the children
		// after it settles on pages 1 and 2, keyed by title so that a page seen twice is counted
		// once.
		for (int page = 1; page <= 2; page++) {
			pager.setCurrentItem(page, false);
			idleFor(50);
			for (int i = 0; i < pager.getChildCount(); i++)
				tags.put(((TextView) pager.getChildAt(i).findViewById(R.id.id_item_hot_title)).getText().toString(),
						((SimpleTagImageView) pager.getChildAt(i).findViewById(R.id.id_item_hot_icon)).getTagText());
		}
		// Expected tags: state 1 gives none, 2 gives 热门, 3 gives 推荐, and the row with an explain
		// text shows that text. The TreeMap sorts the titles, which keep their leading spaces.
		assertEquals("{  一=,   三=推荐,   二=热门,   四=新作}", tags.toString());
		final ImageView picture = (ImageView) pager.getChildAt(0).findViewById(R.id.id_item_hot_icon);
		// The image loads off the main thread, so this polls every 20 ms for up to 200 rounds
		// until the drawable has the seeded width of 40.
		idleUntil(() -> picture.getDrawable().getIntrinsicWidth() == 40);
		assertEquals(40, picture.getDrawable().getIntrinsicWidth());

		assertEquals(2, categories().getCount());
		// Sub-types appear under the category whose flag equals their parent type, in the order
		// they were saved.
		assertEquals(Arrays.asList("动物", "  猫", "  狗"), grid(0));
		assertEquals(Arrays.asList("植物", "  花"), grid(1));
	}

	@Test
	public void serverErrorHidesTheSpinnerAndToasts() {
		// Nothing is seeded, so both loads are expected to end in errors. The spinner must still
		// be hidden, and each error shows its own message.
		start();
		idle();
		assertFalse(loading());
		assertTrue(texts(main).contains("类型数据加载失败！"));
		assertTrue(texts(main).contains("热门推荐加载失败！"));
	}

	@Test
	public void cachedRowsAreShownWithoutTheServerAndRefreshReloadsThem() throws Exception {
		seedServer();
		// Runs the app's config load while the seeded cloud still answers. The test then expects
		// the rows it fetched to come from the local store after the cloud is reset.
		app().initConfig();
		idle();
		Bmob.reset(); // a server call would now answer an error
		start();
		idle();
		assertFalse(loading());
		assertFalse(texts(main).contains("类型数据加载失败！"));
		assertEquals(2, categories().getCount());
		ViewPager pager = (ViewPager) home().getView().findViewById(R.id.head_view_pager);
		assertEquals(4, pager.getAdapter().getCount());

		// A third category written straight to the local database. The cloud is now empty, so the
		// count of 3 expected after the refresh can only come from this row.
		DDrawType views = new DDrawType();
		views.setType(true);
		views.setFlag(3);
		views.setName("风景");
		DbUtils db = DbUtils.create(app(), "EasyDraw.dat");
		db.saveAll(Arrays.asList(views));
		DDrawHot only = new DDrawHot();
		only.setTitle("新");
		// The hot rows are replaced by one row titled 新, so the pager shrinks from four pages to
		// one.
		db.deleteAll(DDrawHot.class);
		db.saveAll(Arrays.asList(only));
		// The pager is moved to page 2 first, so the refresh has to drop a current page that no
		// longer exists.
		pager.setCurrentItem(2, false);
		idleFor(50);
		((FragmentHome) home()).onRefresh();
		// 1500 ms lets the delayed parts of the refresh finish, including its completion message.
		idleFor(1500);
		assertEquals(3, categories().getCount());
		assertTrue(texts(main).contains("刷新完成"));
		// the old pages leave the pager; only the one new page is attached
		assertEquals(1, pager.getChildCount());
		assertEquals("新", ((TextView) pager.getChildAt(0).findViewById(R.id.id_item_hot_title)).getText().toString());
	}

	@Test
	public void subTypeListsItsCheckedDrawingsTwentyAPage() throws Exception {
		seedServer();
		List<BmobObject> rows = new ArrayList<BmobObject>();
		for (int i = 0; i < 23; i++)
			rows.add(info("猫" + i, 1, 10, 1, icon));
		rows.add(info("未审核", 1, 10, 0, icon));
		rows.add(info("狗", 1, 11, 1, icon));
		save(rows.toArray(new BmobObject[0]));
		start();
		idle();

		View row = categories().getView(0, null, null);
		((GridView) row.findViewById(R.id.item_id_draw_class_type)).performItemClick(null, 0, 0);
		idleFor(600);
		assertEquals("猫", ((TextView) main.findViewById(R.id.id_main_title)).getText().toString());
		FragmentTypeInfo list = (FragmentTypeInfo) main.getSupportFragmentManager().findFragmentByTag("FragmentTypeInfo");
		PullToRefreshListView ptr = (PullToRefreshListView) list.getView().findViewById(R.id.id_listview_pull_to_refresh);
		// 24 rows match sub-type 10 with check_state 1: the 23 added here plus 猫 from seedServer.
		// 未审核 is unchecked and 狗 has type_w 11, so neither counts. Pages hold 20, so 20 rows come
		// first.
		assertEquals(20, rows(ptr.getRefreshableView()));

		list.onRefresh(ptr);
		idle();
		// The pull-up loads the remaining 4 rows: 20 + 4 = 24.
		assertEquals(24, rows(ptr.getRefreshableView()));
		assertTrue(texts(main).contains("更新完毕..."));
		list.onRefresh(ptr);
		idle();
		// A third pull finds nothing new. The count stays at 24, and the no-more-data message is
		// shown.
		assertEquals(24, rows(ptr.getRefreshableView()));
		assertTrue(texts(main).contains("没有更多数据了..."));

		// With the cloud reset, the next query is expected to fail and show its error message.
		Bmob.reset();
		list.onRefresh(ptr);
		idle();
		assertTrue(texts(main).contains("数据加载失败..."));

		// The right-hand title button is expected to go back from the list to the home fragment.
		main.findViewById(R.id.id_main_btn_right).performClick();
		idle();
		assertTrue(home().isVisible());
		assertFalse(list.isVisible());
	}

	@Test
	public void allTypesPairPagesOnPullUpWithoutRepeatingRows() throws Exception {
		// 21 checked drawings with mixed type and type_w. The category and sub-type both use -1,
		// and the test expects every checked drawing in that list whatever its type: 20 on the
		// first page, then exactly one more with none repeated.
		List<BmobObject> rows = new ArrayList<BmobObject>();
		for (int i = 0; i < 21; i++)
			rows.add(info("画" + i, i % 3, i % 2, 1, null));
		rows.add(type(true, -1, 0, "全部"));
		rows.add(type(false, -1, -1, "全部画"));
		save(rows.toArray(new BmobObject[0]));
		start();
		idle();
		((GridView) categories().getView(0, null, null).findViewById(R.id.item_id_draw_class_type)).performItemClick(null, 0, 0);
		idleFor(600);
		FragmentTypeInfo list = (FragmentTypeInfo) main.getSupportFragmentManager().findFragmentByTag("FragmentTypeInfo");
		PullToRefreshListView ptr = (PullToRefreshListView) list.getView().findViewById(R.id.id_listview_pull_to_refresh);
		assertEquals(20, rows(ptr.getRefreshableView()));
		list.onRefresh(ptr);
		idle();
		assertEquals(21, rows(ptr.getRefreshableView()));
	}

	/** Drawing rows in a pull-to-refresh list, without its loading header and footer. */
	static int rows(ListView list) {
		// The adapter of a list with headers or footers counts those rows too, so they are
		// subtracted. For example, 22 adapter rows with one header and one footer leave 20
		// drawings.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}
}
