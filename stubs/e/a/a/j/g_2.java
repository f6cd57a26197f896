// Stand-in for the minified colour helper e.a.a.j.g_2 (not served): b(colour) writes an ARGB colour
// as its "#RRGGBB" string.
package e.a.a.j;

public class g_2 {

    public static String b(int color) {
        return String.format("#%06X", color & 0xFFFFFF);
    }
}
