package launcher.table;

/**
 * Plain holder of a message with a code and task type; no range checks are made.
 */
public class TableSettings {
    public String message;
    public int code;
    public int taskType;
}
