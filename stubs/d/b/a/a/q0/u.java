// Stand-in for the media player library that MediaService calls, which no registry here serves:
// a progressive media source, such as an MP3 stream, and its factory.
package d.b.a.a.q0;

import android.net.Uri;
import android.os.Handler;

import d.b.a.a.m0.e_2;
import d.b.a.a.t0.n;

public class u extends l {
    public u(Uri uri, n dataSourceFactory, e_2 extractorsFactory, Handler eventHandler, Object eventListener) {
        super(uri, dataSourceFactory);
    }

    public static final class d_2 extends l.Factory {
        public d_2(n dataSourceFactory) {
            super(dataSourceFactory);
        }

        @Override
        public l a(Uri uri) {
            return new u(uri, dataSourceFactory, new e_2(), null, null);
        }
    }
}
