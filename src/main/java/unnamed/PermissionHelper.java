package unnamed;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Static helpers merged into one class: plugin registration for a new engine, the list builder the
 * call-permission request uses, and small pieces of outside libraries (futures, work ids, Pigeon
 * replies) that no app job reaches.
 */
public final class PermissionHelper {
    private PermissionHelper() {
    }

    /**
     * Registers the outside plugins with a new engine. The plugins (camera, WebRTC) are not part of
     * this build, so the engine gets none.
     */
    public static void registerPlugins(Engine engine) {
    }

    public static PermissionList createList() {
        return new PermissionList();
    }

    /** Finishes the list: it can be read but no longer added to. */
    public static PermissionList build(PermissionList list) {
        list.built = true;
        return list;
    }

    /** A Pigeon success reply: the value alone in a list. */
    public static List wrap(Object value) {
        return Collections.singletonList(value);
    }

    public static void addCallback(Object future, Object callback, Executor executor) {
    }

    public static ResultFuture toListenable(CompleterFuture future) {
        return new ResultFuture();
    }

    public static TaskKey toKey(Object spec) {
        return new TaskKey();
    }
}
