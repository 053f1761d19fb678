// Stand-in for a CameraX internal provider: a value provider set once as a delegate.
package unnamed;

public interface InternalProvider extends ValueProvider {
}
