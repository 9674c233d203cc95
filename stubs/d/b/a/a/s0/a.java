// Stand-in for the media player library that MediaService calls, which no registry here serves:
// the track selection a track selector is made with; the stand-in player has one track.
package d.b.a.a.s0;

public final class a {
    private a() {
    }

    public static final class a_2 {
    }
}
