/**
 * Holds a fixed table of 30 short rows, built once in the static initializer and exposed through
 * the static table field. Most rows hold only -1. Rows 0, 15, 16 and 29 share one long layout: 15
 * and 16 are identical, and 0 differs from them only in two entries.
 */
public final class ShortTable extends ShortTables {
	public final static short[][] table;
	static {
		short[][] ts = new short[30][];
		ts[0] = new short[] {1013, 10, 0, 0, 11, -1, 1011, 0, 10, 1010, 424, 425, 426, 1016, 20, 1026, 1027, 14, 0, 0, 0, 6, -1, 26, 1014, 0, 0, 6, -1, 14, 0, 26 };
		ts[1] = new short[] {-1};
		ts[2] = new short[] {-1};
		ts[3] = new short[] {-1};
		ts[4] = new short[] {-1};
		ts[5] = new short[] {-1};
		ts[6] = new short[] {-1};
		ts[7] = new short[] {-1};
		ts[8] = new short[] {-1};
		ts[9] = new short[] {-1};
		ts[10] = new short[] {-1};
		ts[11] = new short[] {-1};
		ts[12] = new short[] {-1};
		ts[13] = new short[] {-1};
		// Row 14 repeats one five-value group three times, with its fourth value 0, 1 and 2, then
		// ends in -1.
		ts[14] = new short[] {1002, 205, 61, 0, 1004, 1002, 205, 61, 1, 1004, 1002, 205, 61, 2, 1004, -1 };
		ts[15] = new short[] {1013, 9, 0, 0, 11, -1, 1011, 0, 9, 1010, 424, 425, 426, 1016, 20, 1026, 1027, 14, 0, 0, 0, 6, -1, 26, 1014, 0, 0, 6, -1, 14, 0, 26 };
		ts[16] = new short[] {1013, 9, 0, 0, 11, -1, 1011, 0, 9, 1010, 424, 425, 426, 1016, 20, 1026, 1027, 14, 0, 0, 0, 6, -1, 26, 1014, 0, 0, 6, -1, 14, 0, 26 };
		ts[17] = new short[] {-1};
		ts[18] = new short[] {-1};
		ts[19] = new short[] {-1};
		// Row 20 is eight pairs that each start with 4, followed by -1.
		ts[20] = new short[] {4, 72, 4, 79, 4, 80, 4, 85, 4, 83, 4, 84, 4, 81, 4, 82, -1};
		ts[21] = new short[] {-1};
		ts[22] = new short[] {25, 213, 1, 25, 9, 0, -1};
		ts[23] = new short[] {-1};
		ts[24] = new short[] {-1};
		ts[25] = new short[] {-1};
		ts[26] = new short[] {-1};
		ts[27] = new short[] {-1};
		ts[28] = new short[] {-1};
		ts[29] = new short[] {1013, 10, 0, 0, 11, -1, 1011, 10, 0, 1011, 0, 10, 5, 162, 42, 2, 14, 0, 0, 0, 6, -1, 26, 1014, 0, 0, 6, -1, 14, 0, 26 };
		// The rows are filled in a local array and assigned to the final field only once all 30
		// are set.
		table = ts;
	}
}
