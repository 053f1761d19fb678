package unnamed;

/** Where the outcome of one biometric prompt goes: the bytes it produced or an error code. */
public interface BiometricReply {
    void success(byte[] value);

    void fail(String code);
}
