package com.obviren.easydraw;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.listener.SaveListener;

import com.obviren.easydraw.bmob.DrawHot;
import com.obviren.easydraw.bmob.DrawInfo;
import com.obviren.easydraw.bmob.DrawType;
import com.umeng.update.UmengUpdateServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Seeds the stand-in cloud and reads what the screens show. */
public class TestSupport {

	public static MyApplication app() {
		return MyApplication.getInstance();
	}

	/** Ends the app and empties the process-wide stand-ins, as a new process would be. */
	public static void tearDown() {
		app().exit();
		// Also clears the initialized flag, which is why save initializes again.
		Bmob.reset();
		UmengUpdateServer.publish(null);
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Runs the main looper until the condition holds (for work done on background threads). */
	public static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
		// Up to 200 polls of 20 ms, about 4 seconds. After that it returns quietly, so the caller
		// must assert the condition itself.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			idle();
		}
	}

	/** Saves the rows in the cloud as a server-side writer would. */
	public static void save(BmobObject... rows) {
		// Called on every save, because tearDown's reset clears the initialized flag.
		Bmob.initialize(app(), "test");
		List<BmobObject> list = new ArrayList<BmobObject>();
		for (BmobObject row : rows)
			list.add(row);
		new BmobObject().insertBatch(app(), list, new SaveListener() {
			public void onSuccess() {
			}

			public void onFailure(int code, String msg) {
				// Thrown from the callback so that a failed insert fails the test that seeds.
				throw new AssertionError(msg);
			}
		});
		idle();
	}

	/**
	 * flag is the row's own number. In the home tests a sub-type's type matches its category's
	 * flag.
	 */
	public static DrawType type(boolean isType, int flag, int type, String name) {
		DrawType t = new DrawType();
		t.setType(isType);
		t.setFlag(flag);
		t.setType(type);
		t.setName(name);
		return t;
	}

	public static DrawInfo info(String title, int type, int typeW, int checkState, BmobFile icon) {
		DrawInfo d = new DrawInfo();
		d.setTitle(title);
		d.setType(type);
		d.setType_w(typeW);
		d.setCheck_state(checkState);
		d.setIcon(icon);
		return d;
	}

	public static DrawHot hot(DrawInfo info, int state, String explain, String title) {
		DrawHot h = new DrawHot();
		h.setInfo(info);
		h.setState(state);
		h.setExplain(explain);
		h.setTitle(title);
		return h;
	}

	/** A small picture file of one colour, and a BmobFile pointing at it. */
	public static File picture(String name, int width, int height, int color) throws IOException {
		File f = new File(app().getFilesDir(), name);
		Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(color);
		FileOutputStream out = new FileOutputStream(f);
		// PNG is lossless; the quality argument does not change the pixels.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return f;
	}

	public static BmobFile file(File f) {
		// The URL is a file URL of the local file, so loading it reads the written picture.
		return new BmobFile(f.getName(), "", "file://" + f.getAbsolutePath());
	}

	/** The text views that are shown under the view, in order. */
	public static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		collect(v, out);
		return out;
	}

	public static List<String> texts(Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	private static void collect(View v, List<String> out) {
		// A view that is not VISIBLE is skipped together with all its children.
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView)
			out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), out);
	}
}
