// Stand-in for the media player library that MediaService calls, which no registry here serves:
// the factory of DASH media sources; the stand-in player opens every kind the same way.
package d.b.a.a.q0.i0;

import android.net.Uri;

import d.b.a.a.t0.n;

public final class f_2 {
    private f_2() {
    }

    public static final class d_2 {
        private final n dataSourceFactory;

        public d_2(n dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public d.b.a.a.q0.l a(Uri uri) {
            return new d.b.a.a.q0.l(uri, dataSourceFactory);
        }
    }
}
