// Stand-in for the Map type Kotlin's buildMap returns: a map of names to values, kept in the order
// they were put.
package unnamed;

import java.util.LinkedHashMap;

public class PermissionStatus extends LinkedHashMap<String, Object> {
}
