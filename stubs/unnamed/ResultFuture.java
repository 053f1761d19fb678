// Stand-in for Guava's ListenableFuture as CameraX returns it (compile-only).
package unnamed;

import java.util.concurrent.CompletableFuture;

public class ResultFuture extends CompletableFuture {
}
