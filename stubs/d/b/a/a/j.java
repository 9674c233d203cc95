// Stand-in for the media player library that MediaService calls, which no registry here serves:
// makes the player.
package d.b.a.a;

import android.content.Context;

import d.b.a.a.s0.c_2;

public final class j {
    private j() {
    }

    public static g0 a(Context context, g_2 renderersFactory, c_2 trackSelector, e_2 loadControl) {
        return new g0();
    }
}
