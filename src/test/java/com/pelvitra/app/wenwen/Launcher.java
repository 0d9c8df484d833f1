package com.pelvitra.app.wenwen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of starting the app, as a phone does it: launches the manifest's launcher
 * activity, lets its handlers and the activities it starts run, then prints the texts of the
 * screen that is showing and writes it to target/screen.png. The system property launch.steps
 * holds what a person does on the way, separated by spaces: "id" taps the view with that id
 * (in a dialog or pop-up that shows, if any; "android:button1" is a dialog's positive button),
 * "@text" taps the view that shows the text (its spaces left out), "id#n" taps item n of that
 * list, "id^n" scrolls it to item n, "id=text" types text into it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher {
	Activity current;
	/** The real time up to which the main looper's clock has been moved. */
	long clock = System.currentTimeMillis();

	@Test
	public void launch() throws Exception {
		allowLocalActivities();
		// The native graphics runtime looks up its JNI classes once, on the first call that needs
		// them (here a file's decode), with the caller's JNIEnv kept in one global meanwhile; when
		// the main thread and ImageFunc's loader thread make that call at once, the second one's
		// JNIEnv replaces the first's, a lookup fails and the VM aborts. The main thread makes it
		// first, before any other thread runs.
		BitmapFactory.decodeFile("pom.xml");
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo ri = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
		start(main.setClassName(ri.activityInfo.packageName, ri.activityInfo.name));
		String steps = System.getProperty("launch.steps", "").trim();
		for (String step : steps.isEmpty() ? new String[0] : steps.split("\\s+")) {
			String[] kv = step.split("=", 2);
			String[] item = kv[0].split("[#^]", 2);
			View v = find(item[0]);
			if (kv[0].contains("^")) {
				((AdapterView<?>) v).setSelection(Integer.parseInt(item[1]));
			} else if (item.length == 2) {
				tapItem(v, Integer.parseInt(item[1]));
			} else if (kv.length == 2) {
				((EditText) v).setText(kv[1]);
			} else {
				tap(v);
			}
			settle();
		}
		print(current.getWindow().getDecorView(), "");
		Dialog d = ShadowDialog.getLatestDialog();
		if (d != null && d.isShowing()) {
			System.out.println("[dialog]");
			print(d.getWindow().getDecorView(), "");
		}
		if (ShadowToast.getLatestToast() != null) {
			System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
		}
		View v = current.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		v.draw(c);
		if (d != null && d.isShowing()) {
			View dv = d.getWindow().getDecorView();
			c.drawColor(0x99000000);
			c.translate((v.getWidth() - dv.getWidth()) / 2f, (v.getHeight() - dv.getHeight()) / 2f);
			c.clipRect(0, 0, dv.getWidth(), dv.getHeight());
			c.drawColor(0xffffffff);
			dv.draw(c);
		}
		try (FileOutputStream o = new FileOutputStream("target/screen.png")) {
			b.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		System.out.println("screen: " + current.getClass().getName() + " -> target/screen.png");
	}

	View find(String idName) {
		String pkg = idName.startsWith("android:") ? "android" : current.getPackageName();
		int id = current.getResources().getIdentifier(idName.replace("android:", ""), "id", pkg);
		Dialog d = ShadowDialog.getLatestDialog();
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		for (boolean shown : new boolean[] {true, false}) {
			for (View root : new View[] {d != null && d.isShowing() ? d.getWindow().getDecorView() : null,
					p != null && p.isShowing() ? p.getContentView() : null, current.getWindow().getDecorView()}) {
				View v = root == null ? null : within(root, idName.startsWith("@") ? idName.substring(1) : null, id, shown);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}

	/**
	 * The view under v with the id (or the text), inner windows such as a screen's tab pages
	 * included; with shown, only among the views that show on the screen (a tab's page that its
	 * FragmentTabHost keeps 0 high, beside the pager that shows it, doesn't).
	 */
	static View within(View v, String text, int id, boolean shown) {
		if (shown && (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(new Rect()))) {
			return null;
		}
		if (text == null ? v.getId() == id : v instanceof TextView && text.equals(((TextView) v).getText().toString().replace(" ", ""))) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = within(((ViewGroup) v).getChildAt(i), text, id, shown);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Lets a screen host other screens' windows (LocalActivityManager) under Robolectric: its
	 * ActivityThread has no system context for the SDK sandbox check, so that check is turned off.
	 */
	static void allowLocalActivities() throws Exception {
		Class<?> flags = Class.forName("com.android.sdksandbox.flags.Flags");
		Object fake = Class.forName("com.android.sdksandbox.flags.FakeFeatureFlagsImpl").getConstructor().newInstance();
		fake.getClass().getMethod("setFlag", String.class, boolean.class).invoke(fake, flags.getField("FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT").get(null), false);
		java.lang.reflect.Field f = flags.getDeclaredField("FEATURE_FLAGS");
		f.setAccessible(true);
		f.set(null, fake);
	}

	/** Taps v, or the entry or list item that holds it when v takes no taps of its own ("@text"). */
	static void tap(View v) {
		while (!v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)) {
			v = (View) v.getParent();
		}
		if (v.getParent() instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) v.getParent();
			list.performItemClick(v, list.getPositionForView(v), 0);
		} else {
			v.performClick();
		}
	}

	/** Taps item n of a list or grid ("id#n"; a list's header rows count). */
	void tapItem(View list, int n) {
		if (list instanceof AdapterView) {
			AdapterView<?> l = (AdapterView<?>) list;
			l.performItemClick(l.getChildAt(n - l.getFirstVisiblePosition()), n, l.getItemIdAtPosition(n));
		} else if (list instanceof TabHost) { // "android:tabhost#n": tab n
			((TabHost) list).setCurrentTab(n);
		} else {
			((RecyclerView) list).findViewHolderForAdapterPosition(n).itemView.performClick();
		}
	}

	void start(Intent intent) throws Exception {
		current = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
				.setup().get();
		settle();
	}

	/**
	 * Runs the main looper until no reply and no started activity has come for a while; the
	 * looper's clock moves with real time, so a delayed post runs once that much time has passed;
	 * each round moves on what scrolls as a frame is drawn (a pager turning to a tab's page).
	 */
	void settle() throws Exception {
		long quietSince = System.currentTimeMillis();
		while (System.currentTimeMillis() - quietSince < 3000) {
			long now = System.currentTimeMillis();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - clock));
			clock = now;
			scroll(current.getWindow().getDecorView());
			Intent next = shadowOf(current).getNextStartedActivity();
			if (next == null) {
				next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			}
			if (next != null && next.getComponent() != null) {
				start(next);
				return;
			}
			Thread.sleep(100);
		}
	}

	static void scroll(View v) {
		v.computeScroll();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			scroll(((ViewGroup) v).getChildAt(i));
		}
	}

	void print(View v, String indent) {
		if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(new Rect())) {
			return;
		}
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			String text = t.getText().length() > 0 ? t.getText().toString() : t.getHint() == null ? "" : "(" + t.getHint() + ")";
			if (text.length() > 0) {
				System.out.println(indent + text);
			}
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i), indent + " ");
			}
		}
	}
}
