// Stand-in for the Flutter engine: its message hub and the Dart executor's messenger.
package unnamed;

public final class Engine {
    public final MessageDispatcher dispatcher = new MessageDispatcher();
    /** The messenger is a PluginDispatcher over dispatcher; its send methods ignore kind. */
    public final Executor executor = new Executor(new PluginDispatcher(0, dispatcher));

    /** Stand-in for the Dart executor, which carries the engine's messenger. */
    public static final class Executor {
        public final MessageSender messenger;

        Executor(MessageSender messenger) {
            this.messenger = messenger;
        }
    }
}
