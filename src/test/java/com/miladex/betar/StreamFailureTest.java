/*
 * Opens the Chittagong tab and clicks its first channel, whose stream fails on both of its
 * addresses. It checks that the failure is retried exactly once with the second address and then
 * shows exactly one offline dialog and no loading dialog. The tab is paused and resumed before the
 * click, and that second state request must not add another retry or dialog.
 */
package com.miladex.betar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StreamFailureTest {
    private final AppHarness harness = new AppHarness();

    @After
    public void close() {
        harness.close();
    }

    @Test
    public void aStreamThatFailsTwiceLeavesTheOfflineDialogAlone() {
        harness.launch();
        Fragment chittagong = harness.tab(1);
        // Two rows means the channel list is bound; the click below needs row 0 to exist.
        harness.waitUntil(() -> AppHarness.grid(chittagong).getChildCount() == 2);
        // Resumed again, the tab asks for the state again, and still retries once and tells the failure once.
        int asked = harness.delivered.size();
        harness.activity.pause().resume();
        // Waiting for a newly delivered intent makes sure the resumed tab's request has gone out
        // before the row is clicked.
        harness.waitUntil(() -> harness.delivered.size() > asked);

        AppHarness.row(chittagong, 0).performClick();
        harness.waitUntil(() -> offlineDialog() != null);

        assertEquals("This channel is currently offline, try again later", shadowOf(offlineDialog()).getMessage().toString());
        List<String> played = new ArrayList<>();
        for (Intent intent : harness.delivered) {
            if ("play_now".equals(intent.getAction())) {
                played.add(intent.getStringExtra("url"));
            }
        }
        // Exactly two play intents are expected: the channel's first address, then the retry's. A
        // third would mean the resume triggered another retry.
        assertEquals(List.of("http://as15.stream.example:9236/;stream.mp3", "http://as115.stream.example:8920/;stream.mp3"), played);
        // No loading dialog, nor a second offline dialog, is left showing.
        long showing = ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count();
        assertEquals(1, showing);
    }

    /**
     * Returns the first shown dialog that is still showing and is a plain AlertDialog, or null
     * while none is. ProgressDialog is excluded because it extends AlertDialog and would otherwise
     * pass for the offline dialog.
     */
    private static AlertDialog offlineDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog) && dialog.isShowing()) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }
}
