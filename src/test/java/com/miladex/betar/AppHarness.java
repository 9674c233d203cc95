package com.miladex.betar;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.miladex.betar.features.MainActivity;
import com.miladex.betar.media.MediaService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import com.sun.net.httpserver.HttpServer;

import d.b.a.a.g0;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Plays the host's part: launches MainActivity and hands the service intents that the app starts
 * and stops to MediaService, which Robolectric only records.
 */
public final class AppHarness {
    public final Application app = RuntimeEnvironment.getApplication();
    public ActivityController<MainActivity> activity;
    public ServiceController<MediaService> service;
    /** Every intent handed to MediaService, in order. */
    public final List<Intent> delivered = new ArrayList<>();

    public AppHarness launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        return this;
    }

    /** The notification's view, as the status bar shows it. */
    public View notificationView() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(0).contentView.apply(app, new FrameLayout(app));
    }

    public ActionBar bar() {
        return activity.get().getSupportActionBar();
    }

    /** Taps tab {@code index} in the app bar and returns the fragment it shows. */
    public Fragment tab(int index) {
        String name = bar().getTabAt(index).getText().toString();
        ArrayList<View> texts = new ArrayList<>();
        activity.get().getWindow().getDecorView().findViewsWithText(texts, name, View.FIND_VIEWS_WITH_TEXT);
        for (View text : texts) {
            if (((TextView) text).getText().toString().equals(name)) {
                ((View) text.getParent()).performClick();
            }
        }
        settle();
        return activity.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    public static RecyclerView grid(Fragment tab) {
        return tab.getView().findViewById(R.id.recyclerView);
    }

    public static View row(Fragment tab, int position) {
        return grid(tab).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The colour in the middle of a row's play or pause icon, 0 while it has none. */
    public static int iconColour(View row) {
        Drawable drawable = ((ImageView) row.findViewById(R.id.playPauseButton)).getDrawable();
        if (drawable == null) {
            return 0;
        }
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 16, 16);
        drawable.draw(new Canvas(bitmap));
        return bitmap.getPixel(8, 8);
    }

    public static boolean showsPlay(View row) {
        int colour = iconColour(row);
        return Color.alpha(colour) > 0 && Color.green(colour) > Color.red(colour);
    }

    public static boolean showsPause(View row) {
        int colour = iconColour(row);
        return Color.alpha(colour) > 0 && Color.red(colour) > Color.green(colour);
    }

    /** The stand-in player that the service plays through. */
    public static g0 player(MediaService service) throws ReflectiveOperationException {
        return (g0) field(MediaService.class, "player").get(service);
    }

    public static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** Hands each recorded stop and start of MediaService to it, in that order. */
    public void deliverServiceIntents() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStoppedService()) != null) {
            stopService();
        }
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            // Android copies an intent when it is sent; the app changes and sends one object again.
            intent = new Intent(intent);
            if ("update_state".equals(intent.getAction())) {
                // The tab subscribes to the bus right after it asks; the service answers later.
                sleep(50);
            }
            if (service == null) {
                service = Robolectric.buildService(MediaService.class).create();
            }
            delivered.add(intent);
            service.withIntent(intent).startCommand(0, delivered.size());
            if (shadowOf(service.get()).isStoppedBySelf()) {
                stopService();
            }
        }
    }

    public void stopService() {
        if (service != null) {
            service.destroy();
            service = null;
        }
    }

    /** Runs the main looper and the service until {@code condition} holds, for ten seconds at most. */
    public void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            settle();
            if (condition.getAsBoolean()) {
                return;
            }
            sleep(20);
        }
        fail("condition not reached");
    }

    public void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        deliverServiceIntents();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void close() {
        stopService();
        if (activity != null) {
            activity.pause().stop().destroy();
        }
        settle();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** A radio stream on this machine: it answers once {@link #answer} is called. */
    public static final class StreamServer implements AutoCloseable {
        private final HttpServer server;
        private final CountDownLatch answered = new CountDownLatch(1);

        public StreamServer(int port) throws IOException {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.createContext("/", exchange -> {
                try {
                    answered.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                exchange.sendResponseHeaders(200, 0);
                try (OutputStream body = exchange.getResponseBody()) {
                    body.write(new byte[1024]);
                }
            });
            server.start();
        }

        public StreamServer answer() {
            answered.countDown();
            return this;
        }

        @Override
        public void close() {
            answer();
            server.stop(0);
        }
    }
}
