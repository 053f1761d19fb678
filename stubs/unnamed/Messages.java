// Stand-in for the camera plugin's Pigeon API error text helper (compile-only).
package unnamed;

public final class Messages {
    public static String concat(String a, Object b, String c, String d) {
        return a + b + c + d;
    }
}
