// Stand-in for the media player library that MediaService calls, which no registry here serves:
// its utilities.
package d.b.a.a.u0;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import java.util.Locale;

public final class f0 {
    private f0() {
    }

    // The content type read from the URI's path: 0 DASH, 1 SmoothStreaming, 2 HLS, 3 other.
    public static int a(Uri uri) {
        String path = uri.getPath() == null ? "" : uri.getPath().toLowerCase(Locale.ROOT);
        if (path.endsWith(".mpd")) {
            return 0;
        }
        if (path.endsWith(".ism")) {
            return 1;
        }
        return path.endsWith(".m3u8") ? 2 : 3;
    }

    // A user agent made of the given name and the app's package.
    public static String a(Context context, String name) {
        return name + " (" + context.getPackageName() + "; Android " + Build.VERSION.RELEASE + ")";
    }
}
