// Stand-in for the camera plugin's Pigeon API API holder and a fragment callback dispatcher holder (compile-only).
package unnamed;

public final class CallbackHolder {
    public Dispatch dispatcher;
    public Manager manager;

    public interface Dispatch {
        void dispatch(Runnable task);
    }

    public static final class Manager {
        public Registry registry;
    }

    public interface Registry {
        void register(long identifier, Object instance);
    }
}
