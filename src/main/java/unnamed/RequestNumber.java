/*
 * An immutable wrapper for one long; equality, hash code and text all come from that value alone.
 */
package unnamed;

public final class RequestNumber
{
    public final long value;

    @Override
    public final boolean equals(final Object o) {
        if (o instanceof RequestNumber) {
            final long value = ((RequestNumber) o).value;
            if (this.value == value) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.value);
    }

    @Override
    public final String toString() {
        return "RequestNumber(value=" + this.value + ")";
    }

    public RequestNumber(final long value) {
        this.value = value;
    }
}
