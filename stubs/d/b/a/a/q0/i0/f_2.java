// Stand-in for the media player library that MediaService calls, which no registry here serves:
// the DASH media source, of which MediaService makes only the factory.
package d.b.a.a.q0.i0;

import d.b.a.a.t0.n;

public final class f_2 {
    private f_2() {
    }

    public static final class d_2 extends d.b.a.a.q0.l.Factory {
        public d_2(n dataSourceFactory) {
            super(dataSourceFactory);
        }
    }
}
