// Stand-in for the media player library that MediaService calls, which no registry here serves:
// the factory of HTTP data sources, which carries the user agent a player opens a source with.
package d.b.a.a.t0;

public class n {
    public final String userAgent;

    public n(String userAgent) {
        this.userAgent = userAgent;
    }
}
