// Stand-in for the Flutter embedding's MethodCallHandler. A handler that throws answers an error.
package unnamed;

public interface MethodCallHandler {
    void onMethodCall(MethodCall call, MethodResult result) throws Exception;
}
