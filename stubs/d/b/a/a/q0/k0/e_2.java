// Stand-in for the media player library that MediaService calls, which no registry here serves:
// the SmoothStreaming media source, of which MediaService makes only the factory.
package d.b.a.a.q0.k0;

import d.b.a.a.t0.n;

public final class e_2 {
    private e_2() {
    }

    public static final class b_2 extends d.b.a.a.q0.l.Factory {
        public b_2(n dataSourceFactory) {
            super(dataSourceFactory);
        }
    }
}
