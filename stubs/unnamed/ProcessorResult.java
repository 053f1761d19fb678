// Stand-in for CameraX's resolved encoder config (compile-only).
package unnamed;

public final class ProcessorResult {
    public ProcessorConfig configuration;
    public String name;
}
