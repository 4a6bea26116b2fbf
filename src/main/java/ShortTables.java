/**
 * Base class of the static short tables (ParseTables, ShortTable); it holds no members.
 */
public class ShortTables {
}
