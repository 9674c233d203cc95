// Stand-in for the media player library that MediaService calls, which no registry here serves:
// the HLS media source, of which MediaService makes only the factory.
package d.b.a.a.q0.j0;

import d.b.a.a.t0.n;

public final class l {
    private l() {
    }

    public static final class b_2 extends d.b.a.a.q0.l.Factory {
        public b_2(n dataSourceFactory) {
            super(dataSourceFactory);
        }
    }
}
