// Stand-in for the media player library that MediaService calls, which no registry here serves:
// the audio attributes of a player and their builder.
package d.b.a.a.j0;

public final class h {
    private final int contentType;
    private final int usage;

    private h(int contentType, int usage) {
        this.contentType = contentType;
        this.usage = usage;
    }

    public static final class b_2 {
        private int contentType;
        private int usage;

        public b_2 a(int contentType) {
            this.contentType = contentType;
            return this;
        }

        public b_2 b(int usage) {
            this.usage = usage;
            return this;
        }

        public h a() {
            return new h(contentType, usage);
        }
    }
}
