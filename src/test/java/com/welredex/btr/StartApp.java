package com.welredex.btr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welredex.btr.application.App;
import com.welredex.btr.common.C;
import com.welredex.btr.common.Utils;
import com.welredex.btr.model.Btn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Map;
import java.util.Properties;

/**
 * The README's start command (left out of `mvn test`): Robolectric, the app's host here, starts the
 * App application and the manifest's launcher activity, which prints its tabs and the shown pad and
 * saves the screen to target/screen.png. The app's preferences are kept in target/storage.properties
 * between starts, as a phone keeps them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	static final File STORAGE = new File("target/storage.properties");

	@Test
	public void start() throws Exception {
		App app = (App) RuntimeEnvironment.getApplication();
		Properties stored = new Properties();
		if (STORAGE.exists()) {
			try (FileInputStream in = new FileInputStream(STORAGE)) {
				stored.load(in);
			}
		}
		for (String name : stored.stringPropertyNames())
			new Utils().setPrefStr(app, name, stored.getProperty(name));
		app.onCreate(); // starts again on the stored preferences

		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		// -Dpage=N shows page N, as a tap on its tab does.
		App.actionBar.selectTab(App.actionBar.getTabAt(Integer.getInteger("page", 1) - 1));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the pager's scroll

		for (int i = 0; i < App.actionBar.getTabCount(); i++) {
			TextView title = (TextView) App.actionBar.getTabAt(i).getCustomView().findViewById(R.id.title);
			System.out.println("tab " + (i + 1) + ": " + title.getText());
		}
		View pad = App.getCurrentView();
		System.out.println("page: " + ((TextView) pad.findViewById(R.id.title)).getText());
		for (int v = 0; v < C.VERTICAL_CNT; v++) {
			StringBuilder row = new StringBuilder();
			for (int h = 0; h < C.HORIZON_CNT; h++) {
				Button b = (Button) pad.findViewWithTag(Btn.getBtnTag(v, h));
				row.append(String.format("[%-10s]", b.getVisibility() == View.VISIBLE ? b.getText() + (b.isEnabled() ? "" : " (off)") : ""));
			}
			System.out.println(row);
		}

		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: target/screen.png");

		for (Map.Entry<String, ?> e : Utils._sp.getAll().entrySet())
			stored.setProperty(e.getKey(), String.valueOf(e.getValue()));
		try (FileOutputStream out = new FileOutputStream(STORAGE)) {
			stored.store(out, "the app's preferences");
		}
	}
}
