/*
 * Robolectric tests for the settings page and the upload screen. Native graphics mode makes
 * bitmaps really decode, scale and compress, so picture sizes can be checked. The settings test
 * builds a second activity to check that the switch states are kept. It also checks the cache
 * size, the cache and log clearing, and the missing-market case. The upload test answers each
 * gallery request with a generated picture and each description dialog with text. It then queries
 * the cloud to check that the cover became one drawing, with its steps linked in order.
 */
package com.obviren.easydraw;

import static com.obviren.easydraw.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.datatype.BmobPointer;
import cn.bmob.v3.listener.FindListener;

import com.kyleduo.switchbutton.SwitchButton;
import com.obviren.easydraw.bmob.DrawInfo;
import com.obviren.easydraw.bmob.DrawStepInfo;
import com.obviren.easydraw.ui.DrawMainActivity;
import com.obviren.easydraw.ui.DrawUploadActivity;
import com.obviren.easydraw.ui.PhotoActivity;
import com.obviren.easydraw.ui.fragment.FragmentSetting;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 6 and 11: the settings page and the upload screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsAndUploadTest {

	@Before
	public void before() {
		// Loads the app config before any activity exists, as the app would at start.
		app().initConfig();
		idle();
	}

	@After
	public void after() {
		// Ends the app and clears the cloud and the published update.
		tearDown();
	}

	private ListView settings(DrawMainActivity main) {
		((ListView) main.findViewById(R.id.navdrawer)).performItemClick(null, 4, 4);
		idle();
		return (ListView) main.getSupportFragmentManager().findFragmentByTag("FragmentSetting").getView()
				.findViewById(R.id.id_setting_list_view);
	}

	private static View row(ListView list, int position) {
		// Builds a new row view with a null convertView each time, so it shows the adapter's
		// current data, not a stale view.
		return list.getAdapter().getView(position, null, list);
	}

	private static String info(ListView list, int position) {
		return ((TextView) row(list, position).findViewById(R.id.id_set_view_text_info)).getText().toString();
	}

	@Test
	public void settingsRowsSwitchesCacheLogAndMarket() throws Exception {
		DrawMainActivity main = Robolectric.buildActivity(DrawMainActivity.class).setup().get();
		ListView list = settings(main);
		assertEquals("系统设置", ((TextView) main.findViewById(R.id.id_main_title)).getText().toString());
		// Six setting rows; the title of the last one is checked against its string resource.
		assertEquals(6, list.getAdapter().getCount());
		assertEquals(main.getString(R.string.set_good),
				((TextView) row(list, 5).findViewById(R.id.id_set_view_text_title)).getText().toString());

		View autoClear = row(list, 0);
		assertTrue(((SwitchButton) autoClear.findViewById(R.id.id_set_view_switch_btn)).isChecked());
		// Row 0 starts switched on. Clicking the row toggles it, and row 1's switch is expected to
		// stay hidden.
		autoClear.performClick();
		assertEquals(View.GONE, row(list, 1).findViewById(R.id.id_set_view_switch_btn).getVisibility());

		// A second activity must read the saved choices: row 0 is now off, while row 2 keeps its
		// on state.
		DrawMainActivity again = Robolectric.buildActivity(DrawMainActivity.class).setup().get();
		ListView list2 = settings(again);
		assertFalse(((SwitchButton) row(list2, 0).findViewById(R.id.id_set_view_switch_btn)).isChecked());
		assertTrue(((SwitchButton) row(list2, 2).findViewById(R.id.id_set_view_switch_btn)).isChecked());

		// 3072 bytes is exactly 3 KB, so the cache size label is expected to end in 3KB after the
		// refresh.
		FileOutputStream out = new FileOutputStream(new File(app().getCachePath(), "picture.jpg"));
		out.write(new byte[3072]);
		out.close();
		FragmentSetting setting = (FragmentSetting) again.getSupportFragmentManager().findFragmentByTag("FragmentSetting");
		// The refresh recomputes the sizes, and 1500 ms lets it and its delayed callbacks finish.
		setting.onRefresh();
		idleFor(1500);
		assertEquals(again.getString(R.string.set_clear_memory_info) + "3KB", info(list2, 1));
		row(list2, 1).performClick();
		// Clearing must leave the cache directory empty, so the next refresh reports 0KB.
		assertEquals(0, new File(app().getCachePath()).list().length);
		assertTrue(texts(again).contains("缓存清除完成，请下拉刷新"));
		setting.onRefresh();
		idleFor(1500);
		assertEquals(again.getString(R.string.set_clear_memory_info) + "0KB", info(list2, 1));

		row(list2, 3).performClick();
		assertTrue(texts(again).contains("日志清除完成"));
		// With this check on, Robolectric fails startActivity when no activity resolves the
		// intent, so the market row must show its not-found message.
		shadowOf(app()).checkActivities(true); // no market app is installed
		row(list2, 5).performClick();
		assertTrue(texts(again).contains("未发现应用市场！"));
	}

	/** Answers the gallery request that the activity made with a picture of the given size. */
	private void pick(DrawUploadActivity upload, String name, int width, int height) throws Exception {
		// Takes the request the last click started, checks that it asks for content, and answers
		// with a file URI for a new picture.
		Intent request = shadowOf(upload).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
		File picture = picture(name, width, height, 0xff8844aa);
		shadowOf(upload).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		idle();
	}

	private void describe(String text) {
		// The description dialog is the latest one shown; its text is set and its OK button
		// pressed.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		((EditText) dialog.findViewById(R.id.id_dlg_icon_info)).setText(text);
		dialog.findViewById(R.id.id_dlg_icon_info_ok).performClick();
	}

	@Test
	public void uploadSendsTheCoverAndStepsAsOneDrawing() throws Exception {
		DrawUploadActivity upload = Robolectric.buildActivity(DrawUploadActivity.class).setup().get();
		GridView grid = (GridView) upload.findViewById(R.id.id_draw_upload_setp_sel_view);
		// Only the add cell at first; its position is always the last, so the count is the step
		// count plus one.
		assertEquals(1, grid.getAdapter().getCount());

		upload.findViewById(R.id.id_draw_upload_cover_sel_view).performClick();
		pick(upload, "cover.png", 800, 600);
		ImageView cover = (ImageView) upload.findViewById(R.id.id_draw_upload_cover_sel_view);
		assertEquals(600, ((BitmapDrawable) cover.getDrawable()).getBitmap().getWidth());
		// An 800 by 600 source is expected as 600 by 338. That matches a width of 600 and 600 × 9
		// / 16 = 337.5 rounded up, not the source's 4:3 shape.
		assertEquals(338, ((BitmapDrawable) cover.getDrawable()).getBitmap().getHeight());
		// An empty description is refused with a message, and the dialog stays open; a real one
		// closes it.
		describe("");
		assertEquals("请输入图片信息", ShadowToast.getTextOfLatestToast());
		describe("小猫");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		for (String step : new String[] { "画头", "画身子" }) {
			// The last cell is the add cell, so each loop adds one 320 by 180 step with its own
			// description.
			int add = grid.getAdapter().getCount() - 1;
			grid.performItemClick(null, add, add);
			pick(upload, step + ".png", 320, 180);
			describe(step);
		}
		// Two steps plus the add cell.
		assertEquals(3, grid.getAdapter().getCount());

		grid.performItemClick(null, 1, 1);
		Intent photo = shadowOf(upload).getNextStartedActivity();
		// Clicking cell 1 starts the photo screen with ID 1, and the photo screen is then built
		// from that same intent.
		assertEquals(1, photo.getIntExtra("ID", -1));
		PhotoActivity photoActivity = Robolectric.buildActivity(PhotoActivity.class, photo).setup().get();
		ImageView shown = (ImageView) photoActivity.findViewById(R.id.photo_image);
		// The step picture was 320 wide but is expected to show 600 wide.
		assertEquals(600, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());

		upload.findViewById(R.id.id_main_btn_right).performClick();
		idle();
		idle();
		idle();
		// The toast confirms that the batch save of the drawing and its steps completed.
		assertEquals("批量添加成功", ShadowToast.getTextOfLatestToast());

		final List<DrawInfo> drawings = new ArrayList<DrawInfo>();
		new BmobQuery<DrawInfo>().findObjects(app(), new FindListener<DrawInfo>() {
			public void onSuccess(List<DrawInfo> list) {
				drawings.addAll(list);
			}

			public void onError(int code, String msg) {
				fail(msg);
			}
		});
		idle();
		// Exactly one drawing was saved, titled with the cover's description.
		assertEquals(1, drawings.size());
		assertEquals("小猫", drawings.get(0).getTitle());
		final List<String> steps = new ArrayList<String>();
		BmobQuery<DrawStepInfo> query = new BmobQuery<DrawStepInfo>();
		// Steps are linked to the drawing through its items relation and sorted by inde, so the
		// titles must come back in the order they were added.
		query.addWhereRelatedTo("items", new BmobPointer(drawings.get(0)));
		query.order("inde");
		query.findObjects(app(), new FindListener<DrawStepInfo>() {
			public void onSuccess(List<DrawStepInfo> list) {
				for (DrawStepInfo s : list)
					steps.add(s.getTitle());
			}

			public void onError(int code, String msg) {
				fail(msg);
			}
		});
		idle();
		assertEquals("[画头, 画身子]", steps.toString());
	}
}
