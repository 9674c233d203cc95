// Stand-in for the media player library that MediaService calls, which no registry here serves:
// the error a player reports for a source it could not play.
package d.b.a.a;

public class h extends Exception {
    public h(Throwable cause) {
        super(cause);
    }
}
