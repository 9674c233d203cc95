// Stand-in for the media player library that MediaService calls, which no registry here serves:
// the load control a player is made with; the stand-in player buffers nothing.
package d.b.a.a;

public class e_2 {
}
