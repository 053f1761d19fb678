package unnamed;

/** How a notify poll thread ended: with backoff set the service retries after a minute. */
public final class PollOutcome {
    public boolean backoff;
}
