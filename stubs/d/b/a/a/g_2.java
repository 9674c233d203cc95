// Stand-in for the media player library that MediaService calls, which no registry here serves:
// the renderers a player is made with; the stand-in player renders nothing.
package d.b.a.a;

import android.content.Context;

public class g_2 {
    public g_2(Context context) {
    }
}
