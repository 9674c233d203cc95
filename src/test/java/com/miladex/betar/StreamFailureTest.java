package com.miladex.betar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;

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
    public void aStreamThatFailsTwiceShowsTheOfflineDialogOnce() {
        Fragment dhaka = harness.launch().tab(0);
        harness.waitUntil(() -> AppHarness.grid(dhaka).getChildCount() == 4);

        AppHarness.row(dhaka, 0).performClick();
        harness.waitUntil(() -> offlineDialog() != null);

        AlertDialog offline = offlineDialog();
        assertEquals("This channel is currently offline, try again later", shadowOf(offline).getMessage().toString());
        List<String> played = new ArrayList<>();
        for (Intent intent : harness.delivered) {
            if ("play_now".equals(intent.getAction())) {
                played.add(intent.getStringExtra("url"));
            }
        }
        assertEquals(List.of("http://as11.stream.example:8582/;stream.mp3", "http://as111.stream.example:8582/;stream.mp3"), played);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog) {
                assertFalse(dialog.isShowing());
            }
        }

        // The error is told once: a view made again for the tab does not show it again.
        offline.dismiss();
        View shown = dhaka.getView();
        harness.tab(3);
        harness.tab(0);
        assertNotSame(shown, dhaka.getView());
        assertNull(offlineDialog());
    }

    private static AlertDialog offlineDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog) && dialog.isShowing()) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }
}
