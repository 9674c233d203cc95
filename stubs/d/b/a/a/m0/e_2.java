// Stand-in for the media player library that MediaService calls, which no registry here serves:
// the extractors a progressive source is read with; the stand-in player reads no media.
package d.b.a.a.m0;

public class e_2 {
}
