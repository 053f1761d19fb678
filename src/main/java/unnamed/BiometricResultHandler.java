package unnamed;

/** Answers a {@code chopik/biometric} call: bytes as success, a code such as bio_error as error. */
public final class BiometricResultHandler implements BiometricReply {
    private final MethodResult result;

    public BiometricResultHandler(MethodResult result) {
        this.result = result;
    }

    @Override
    public void success(byte[] value) {
        result.success(value);
    }

    @Override
    public void fail(String code) {
        result.error(code, null, null);
    }
}
