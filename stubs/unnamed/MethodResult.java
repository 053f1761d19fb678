// Stand-in for the Flutter embedding's MethodChannel.Result: the one answer to a method call.
package unnamed;

public interface MethodResult {
    void success(Object result);

    void error(String code, String message, Object details);

    void notImplemented();
}
