package launcher.table;

/**
 * Plain holder of a name with an offset and limit; no range checks are made.
 */
public class TableSettings {
    public String name;
    public int offset;
    public int limit;
}
