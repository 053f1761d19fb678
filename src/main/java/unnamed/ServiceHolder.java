/*
 * Holds one BoundService reference, set once in the constructor.
 */
package unnamed;

public final class ServiceHolder {
    public final BoundService service;

    public ServiceHolder(BoundService service) {
        super();
        this.service = service;
    }
}
