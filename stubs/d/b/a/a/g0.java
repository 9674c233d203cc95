// Stand-in for the media player library that MediaService calls, which no registry here serves:
// the player. It decodes nothing and plays no sound; it opens the source's address over HTTP and
// tells its listeners whether a stream is there.
package d.b.a.a;

import android.os.Handler;
import android.os.Looper;

import d.b.a.a.q0.l;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class g0 {
    // Player states: 1 idle, 2 buffering, 3 ready.
    private static final int IDLE = 1;
    private static final int BUFFERING = 2;
    private static final int READY = 3;
    private static final int TIMEOUT_MILLIS = 15000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<y.a> listeners = new CopyOnWriteArrayList<>();
    private boolean playWhenReady;
    private int state = IDLE;
    private float volume = 1f;
    private d.b.a.a.j0.h audioAttributes;
    // Counts prepares and releases, so the answer for an older source is dropped.
    private int generation;

    public void a(d.b.a.a.j0.h audioAttributes) {
        this.audioAttributes = audioAttributes;
    }

    public void a(y.a listener) {
        listeners.add(listener);
    }

    // A change on a prepared player is told to the listeners with the current state.
    public void a(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        this.playWhenReady = playWhenReady;
        if (state != IDLE) {
            tellState();
        }
    }

    public boolean i() {
        return playWhenReady;
    }

    public void a(float volume) {
        this.volume = volume;
    }

    // Prepares the source: buffering at once, then ready or an error once its server has answered.
    public void a(final l source) {
        final int prepared = ++generation;
        state = BUFFERING;
        tellState();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final IOException failure = open(source);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (prepared != generation) {
                            return;
                        }
                        if (failure == null) {
                            state = READY;
                            tellState();
                            return;
                        }
                        state = IDLE;
                        for (y.a listener : listeners) {
                            listener.a(new h(failure));
                        }
                    }
                });
            }
        }, "player-source").start();
    }

    // Releases the player: whatever a source still answers is dropped.
    public void k() {
        generation++;
        state = IDLE;
        listeners.clear();
    }

    private void tellState() {
        for (y.a listener : listeners) {
            listener.a(playWhenReady, state);
        }
    }

    private static IOException open(l source) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(source.uri.toString()).openConnection();
            connection.setRequestProperty("User-Agent", source.dataSourceFactory.userAgent);
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            try {
                int code = connection.getResponseCode();
                return code / 100 == 2 ? null : new IOException("Response code " + code + " from " + source.uri);
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            return e;
        }
    }
}
