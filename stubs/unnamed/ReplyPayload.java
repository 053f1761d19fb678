// Stand-in for a camera plugin Pigeon reply value.
package unnamed;

public interface ReplyPayload {
}
