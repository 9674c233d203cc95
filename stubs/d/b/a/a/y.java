// Stand-in for the media player library that MediaService calls, which no registry here serves:
// the player's listener.
package d.b.a.a;

public interface y {
    interface a {
        void a(boolean playWhenReady, int playbackState);

        void a(h error);
    }
}
