/*
 * Robolectric tests for the start-up sync. Each test saves remote rows through TestSupport,
 * launches SplashActivity, runs the queued work and reads the app's "EasyDraw.dat" database
 * through DbUtils. They check that the first sync copies types and hot rows, that a later sync
 * fetches only rows updated since the last one and rewrites them in place, that a backlog longer
 * than one page is caught up over successive syncs, and that the unique name index keeps one row
 * per name.
 */
package com.obviren.easydraw;

import static com.obviren.easydraw.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.listener.FindListener;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.obviren.easydraw.bmob.BmobUtils;
import com.obviren.easydraw.bmob.DrawInfo;
import com.obviren.easydraw.bmob.DrawType;
import com.obviren.easydraw.model.DDrawHot;
import com.obviren.easydraw.model.DDrawType;
import com.obviren.easydraw.ui.DrawMainActivity;
import com.obviren.easydraw.ui.SplashActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 1: the splash screen configures the app, syncs the server's types and hot rows, then opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@After
	public void after() {
		tearDown();
	}

	/**
	 * Opens the same database file the app uses and reads every cached type row.
	 */
	private List<DDrawType> localTypes() throws Exception {
		return DbUtils.create(app(), "EasyDraw.dat").findAll(Selector.from(DDrawType.class));
	}

	@Test
	public void splashSyncsServerRowsAndOpensMainWhenTheFadeEnds() throws Exception {
		DrawInfo cat = info("猫", 1, 0, 1, null);
		save(cat);
		// Saves one category, one sub-type whose type is that category's flag, and one hot row
		// pointing at cat.
		save(type(true, 1, 0, "动物"), type(false, 0, 1, "猫"), hot(cat, 2, null, "热门猫"));

		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Runs the posted sync callbacks before the local rows are checked.
		idle();
		assertNotNull(app().getCachePath());
		assertEquals(2, localTypes().size());
		List<DDrawHot> hots = DbUtils.create(app(), "EasyDraw.dat").findAll(Selector.from(DDrawHot.class));
		assertEquals(1, hots.size());
		assertEquals(cat.getObjectId(), hots.get(0).getDraw_info_id());
		// The cached hot title carries two leading spaces ahead of the server title.
		assertEquals("  热门猫", hots.get(0).getTitle());

		// Advancing the clock 1100 ms ends the splash fade, after which the splash starts
		// DrawMainActivity and finishes itself.
		idleFor(1100);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(DrawMainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void nextSyncFetchesOnlyRowsUpdatedSinceAndRewritesTheirName() throws Exception {
		DrawType animals = type(true, 1, 0, "动物");
		save(animals, type(false, 0, 1, "猫"));
		Robolectric.buildActivity(SplashActivity.class).setup();
		idle();
		Thread.sleep(1100); // the server's times have whole seconds
		animals.setName("小动物");
		// Saving again updates the same remote row, which moves its update time past the last
		// sync.
		save(animals);

		final List<DrawType> fetched = new ArrayList<DrawType>();
		BmobUtils.getInstance(app()).updateDrawTypeDataToLocal(new FindListener<DrawType>() {
			public void onSuccess(List<DrawType> datas) {
				fetched.addAll(datas);
			}

			public void onError(int code, String msg) {
				fail(msg);
			}
		});
		idle();
		// Only the renamed category comes back, because the unchanged sub-type is older than the
		// last sync.
		assertEquals(1, fetched.size());
		List<DDrawType> local = localTypes();
		assertEquals(2, local.size());
		// The row is updated in place: there are still two rows, and the first now has the new
		// name.
		assertEquals("小动物", local.get(0).getName());
		assertEquals("猫", local.get(1).getName());
	}

	@Test
	public void syncCatchesUpPageByPageAndKeepsAChildWithAGroupsFlag() throws Exception {
		List<BmobObject> groups = new ArrayList<BmobObject>();
		for (int flag = 1; flag <= 100; flag++)
			groups.add(type(true, flag, 0, "类" + flag));
		save(groups.toArray(new BmobObject[0]));
		// The sub-type gets a later update time than all 100 categories.
		Thread.sleep(1100);
		save(type(false, 1, 1, "猫"));
		Robolectric.buildActivity(SplashActivity.class).setup(); // the server answers 100 rows a query
		idle();
		// The first sync stops after one full page, so the sub-type is still missing.
		assertEquals(100, localTypes().size());
		// A second sync, with a null listener, fetches the remaining row.
		BmobUtils.getInstance(app()).updateDrawTypeDataToLocal(null);
		idle();
		List<DDrawType> local = localTypes();
		assertEquals(101, local.size());
		// Rows keep their insertion order: the 100 categories come first, then the sub-type at
		// index 100, even though its flag 1 repeats a category's flag.
		assertEquals("猫", local.get(100).getName());
		assertEquals("类100", local.get(99).getName());
	}

	@Test
	public void uniqueNameIndexRefusesASecondRowOfTheSameName() throws Exception {
		save(type(true, 1, 0, "动物"));
		Robolectric.buildActivity(SplashActivity.class).setup();
		idle();
		Thread.sleep(1100);
		// A second category with the same name as the first, but with flag 2.
		save(type(true, 2, 0, "动物"));
		BmobUtils.getInstance(app()).updateDrawTypeDataToLocal(null);
		idle();
		List<DDrawType> local = localTypes();
		// The cached row stays the original one, with flag 1.
		assertEquals(1, local.size());
		assertEquals(1, local.get(0).getFlag());
	}
}
