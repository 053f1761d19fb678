package unnamed;

/** A piece of work run off the main thread whose value is handed back to the caller. */
public interface ConditionCheck {
    Object compute() throws Exception;
}
