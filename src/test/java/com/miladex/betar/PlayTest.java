/*
 * Drives playback from a channel row through the service and back. The stream is a local server on
 * port 8582 that holds back its response until answer() is called, so the buffering phase lasts as
 * long as the test needs. The first test follows one play and one stop. The second leaves the tab
 * while the stream is still loading.
 */
package com.miladex.betar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.miladex.betar.features.a.a.RadioData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayTest {
    private final AppHarness harness = new AppHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void tapPlaysTheChannelAndASecondTapStopsIt() throws Exception {
        // The port matches the one in the URL of Dhaka's first channel, so the player connects to
        // this server.
        try (AppHarness.StreamServer stream = new AppHarness.StreamServer(8582)) {
            Fragment dhaka = harness.launch().tab(0);
            harness.waitUntil(() -> AppHarness.showsPlay(AppHarness.row(dhaka, 0)));
            String name = ((TextView) AppHarness.row(dhaka, 0).findViewById(R.id.channelName)).getText().toString();

            AppHarness.row(dhaka, 0).performClick();
            // Peeking leaves the intent queued, so the next settle still hands it to MediaService.
            Intent play = shadowOf(harness.app).peekNextStartedService();
            assertEquals("play_now", play.getAction());
            assertEquals("http://as11.stream.example:8582/;stream.mp3", play.getStringExtra("url"));
            assertEquals(name, play.getStringExtra("channel_name"));
            assertEquals(0, play.getIntExtra("channel_position", -1));
            // Dhaka is tab 0, and centre ids start at 1.
            assertEquals(1, play.getIntExtra("district_center", -1));
            harness.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            Dialog loading = ShadowDialog.getLatestDialog();

            // Releasing the held response lets the player finish buffering. The next wait and
            // asserts check this by row 0's pause icon and the hidden dialog.
            stream.answer();
            harness.waitUntil(() -> AppHarness.showsPause(AppHarness.row(dhaka, 0)));
            assertTrue(!loading.isShowing());
            // Only the playing row changes its icon; its neighbour still offers play.
            assertTrue(AppHarness.showsPlay(AppHarness.row(dhaka, 1)));
            View notification = harness.notificationView();
            assertEquals(name, ((TextView) notification.findViewById(R.id.radioChannelNameTextView)).getText().toString());
            assertEquals(View.VISIBLE, notification.findViewById(R.id.pauseButton).getVisibility());
            assertEquals(View.INVISIBLE, notification.findViewById(R.id.playButton).getVisibility());

            AppHarness.row(dhaka, 0).performClick();
            // The harness drops its service once the service is stopped or stops itself, so a null
            // service means playback has ended.
            harness.waitUntil(() -> harness.service == null && AppHarness.showsPlay(AppHarness.row(dhaka, 0)));
            for (int i = 0; i < 4; i++) {
                assertTrue(AppHarness.showsPlay(AppHarness.row(dhaka, i)));
            }
        }
    }

    @Test
    public void aTabThatIsLeftWhileItLoadsTakesItsLoadingDialogAlong() throws Exception {
        try (AppHarness.StreamServer stream = new AppHarness.StreamServer(8582)) {
            Fragment dhaka = harness.launch().tab(0);
            harness.waitUntil(() -> AppHarness.showsPlay(AppHarness.row(dhaka, 0)));
            AppHarness.row(dhaka, 0).performClick();
            harness.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

            // Selecting another tab replaces the Dhaka fragment. Its loading dialog must close
            // with it even though the stream has not answered.
            harness.tab(1);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }
}
