// Stand-in for AndroidX fragment's transition animation info (compile-only).
package unnamed;

public final class TransitionHolder {
    public Owner owner;

    public static final class Owner {
        public Object host;
    }
}
