/*
 * Launches the app from its splash screen and waits until the main screen's video grid holds
 * items. It then lays the window out at 720×1280 and prints the tab labels, up to four video
 * titles and the drawer entries. Finally it saves the drawn window as a PNG under target.
 */
package com.privetix.android;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.origamilabs.library.views.StaggeredGridView;
import com.privetix.android.activity.MainActivity_RadioTab;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start driver (the host's part only): starts the server stand-in, launches the manifest's launcher
 * activity, lets it go on to the main screen, prints what the screen shows and saves a screenshot.
 * Run: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends AppTestBase {
	@Test
	public void start() throws Exception {
		MainActivity_RadioTab main = startApp();
		StaggeredGridView grid = ((PullToRefreshStaggeredGridView) main.findViewById(R.id.lv_common_video)).getRefreshableView();
		// A count above one is awaited because the title loop below reads grid children from index
		// 1 on.
		await("grid filled", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 1);
		View screen = main.getWindow().getDecorView();
		// 720×1280 px is the configured 360×640 dp at xhdpi (density 2), so the drawn window fills
		// the bitmap exactly.
		screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 720, 1280);
		// Lets replies set off by the new layout arrive before the views are read.
		settle();
		RadioGroup tabs = (RadioGroup) main.findViewById(R.id.radiogroup);
		StringBuilder out = new StringBuilder("Tabs:");
		for (int i = 0; i < tabs.getChildCount(); i++)
			out.append(' ').append(((TextView) tabs.getChildAt(i)).getText());
		out.append("\nFirst videos:");
		// Reads children 1 to 4, or fewer if the grid laid out fewer children.
		for (int i = 1; i < Math.min(5, grid.getChildCount()); i++)
			out.append("\n  ").append(((TextView) grid.getChildAt(i).findViewById(R.id.item_title)).getText());
		ListView drawer = (ListView) main.findViewById(android.R.id.list);
		out.append("\nDrawer:");
		// Each drawer adapter item is cast to ChoutiInfo, so an item of another type fails the run
		// here.
		for (int i = 0; i < drawer.getAdapter().getCount(); i++)
			out.append(' ').append(((com.privetix.android.entity.ChoutiInfo) drawer.getAdapter().getItem(i)).title);
		System.out.println(out);
		Bitmap shot = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		try (FileOutputStream file = new FileOutputStream("target/main-screen.png")) {
			// PNG is lossless, so the quality value 100 has no effect on the output.
			shot.compress(Bitmap.CompressFormat.PNG, 100, file);
		}
		System.out.println("Screenshot: target/main-screen.png");
	}
}
