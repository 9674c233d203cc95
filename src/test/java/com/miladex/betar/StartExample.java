package com.miladex.betar;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Starts the app as a user does, with Robolectric in Android's place: launches MainActivity,
 * prints each tab's name and the channels it shows, and writes the first tab's screen to
 * target/screen.png. Run it with the command in the README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Test
    public void start() throws IOException {
        AppHarness harness = new AppHarness().launch();
        for (int i = 0; i < harness.bar().getTabCount(); i++) {
            Fragment tab = harness.tab(i);
            RecyclerView grid = AppHarness.grid(tab);
            harness.waitUntil(() -> grid.getChildCount() > 0 && AppHarness.iconColour(grid.getChildAt(grid.getChildCount() - 1)) != 0);
            System.out.println("Tab " + harness.bar().getTabAt(i).getText() + ":");
            for (int row = 0; row < grid.getChildCount(); row++) {
                System.out.println("  " + ((TextView) grid.getChildAt(row).findViewById(R.id.channelName)).getText());
            }
        }
        harness.tab(0);
        for (int i = 0; i < 50; i++) {
            harness.settle();
        }
        View screen = harness.activity.get().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (OutputStream png = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("The screen: target/screen.png");
        harness.close();
    }
}
