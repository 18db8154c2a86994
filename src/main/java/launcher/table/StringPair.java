/*
 * A mutable pair of strings with public fields and no checks.
 */
package launcher.table;

public class StringPair {
    public String key;
    public String value;
}
