// Stand-in for the media player library that MediaService calls, which no registry here serves:
// a media source: an address and the factory its data is fetched with.
package d.b.a.a.q0;

import android.net.Uri;

import d.b.a.a.t0.n;

public class l {
    public final Uri uri;
    public final n dataSourceFactory;

    public l(Uri uri, n dataSourceFactory) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }

    // Makes the sources of one kind; the stand-in player opens every kind the same way.
    public static class Factory {
        protected final n dataSourceFactory;

        public Factory(n dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public l a(Uri uri) {
            return new l(uri, dataSourceFactory);
        }
    }
}
