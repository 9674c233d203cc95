// Stand-in for the media player library that MediaService calls, which no registry here serves:
// the track selector a player is made with; the stand-in player has one track.
package d.b.a.a.s0;

public class c_2 {
    public c_2(a.a_2 trackSelectionFactory) {
    }
}
