/**
 * Builds, when the class is initialized, an array of 140 short arrays and publishes it through the
 * public static field tables0; the class has no methods of its own. Entry k is the array stored by
 * the k-th brace block of the static initializer, so an entry is found only by its position in the
 * outer array. Each inner array is sized exactly, and any slot its block does not assign keeps
 * Java's default value of zero. Ninety-eight entries are one-element arrays holding -1. The rest
 * repeat a few layouts, often slot for slot, with only a handful of values changed.
 */
public final class ParseTables extends ShortTables {
    // Encoded short tables, indexed by entry number.
    public static final short[][] tables0;
    static {
        // The outer length of 140 sets the valid entry numbers at 0 through 139. The blocks below
        // fill every slot from 0 to 139 in ascending order, so no entry is left null once
        // initialization ends. Storing at index 140 or above would throw
        // ArrayIndexOutOfBoundsException inside the static initializer, which reaches callers as
        // ExceptionInInitializerError. Adding an entry therefore means growing this length as well
        // as appending a block.
        short[][] tables = new short[140][];
        // The final field is assigned exactly once, here, before any entry is built; the blocks
        // then fill the same outer array through the local alias, so tables0 and tables name one
        // object. Class initialization finishes before other code can read the field, so readers
        // see every entry in place. final covers only the reference, so a write into tables0[k][i]
        // changes the one shared array that every reader sees.
        tables0 = tables;
        {
            // Entry 0 uses a 31-slot layout that entries 5, 38, 51, 61, 118 and 123 repeat: 1013
            // at slot 0, 11 and -1 at slots 4 and 5, 1011 at slots 6 and 9, 5 at slot 12, the pair
            // 42, 2 at slots 14 and 15, and 1014 at slot 23. Only slots 1, 7 and 11, which share
            // one value (11 here), and slot 13 change between the copies. Slots 2, 3, 8, 10, 17 to
            // 19, 24, 25 and 29 stay zero by default.
            short[] table = new short[31];
            
            table[0] = 1013;
            table[1] = 11;
            table[4] = 11;
            // The -1 at slot 5 recurs at slots 21 and 27, each time right after an 11 or a 6, and
            // all six sibling entries of this layout carry -1 at the same three slots.
            table[5] = -1;
            table[6] = 1011;
            table[7] = 11;
            table[9] = 1011;
            table[11] = 11;
            table[12] = 5;
            // Slot 13 is 162 here and in entries 38, 51, 61, 118 and 123, but 390 in entry 5, so
            // it is the one slot besides the repeated value at slots 1, 7 and 11 that tells these
            // copies apart.
            table[13] = 162;
            // The pair 42, 2 at slots 14 and 15 is what the 29-slot entries lack. Removing it and
            // shifting every later slot down by two gives exactly their layout. For example, 1014
            // sits at slot 23 here and at slot 21 in entry 4.
            table[14] = 42;
            table[15] = 2;
            table[16] = 14;
            table[20] = 6;
            table[21] = -1;
            table[22] = 26;
            table[23] = 1014;
            table[26] = 6;
            table[27] = -1;
            table[28] = 14;
            // Slots 26 to 30 hold 6, -1, 14, 0, 26. Every entry that starts with 1013 ends with
            // this five-slot tail, and each array length is chosen so that 26 is its final
            // element.
            table[30] = 26;
            
            // The local name table is scoped to its braces, so each block builds a fresh array
            // under the same name. The array becomes reachable only through this store into the
            // outer array.
            tables[0] = table;
        }
        
        {
            // A one-element array holding -1 is the form used for 98 of the 140 entries, including
            // entries 1, 2 and 3. Each such entry is a separate array object rather than a shared
            // instance, so comparing two of them with == yields false even though their contents
            // match.
            short[] table = new short[1];
            table[0] = -1;
            tables[1] = table;
        }
        
        {
            // Entry 2 has the same one-element -1 form as entries 1 and 3, which sit between the
            // 31-slot entry 0 and the 29-slot entry 4.
            short[] table = new short[1];
            table[0] = -1;
            tables[2] = table;
        }
        
        {
            short[] table = new short[1];
            table[0] = -1;
            tables[3] = table;
        }
        
        {
            // Entry 4 is the 29-slot form of entry 0's layout. Slots 0 to 13 match entry 0 except
            // that slots 1, 7 and 11 hold 6 and slot 13 holds 166. From slot 14 on, each value
            // equals entry 0's value two slots further along, because the 42, 2 pair is absent.
            // Entries 23, 33, 41 and 60 share this 29-slot layout.
            short[] table = new short[29];
            
            table[0] = 1013;
            table[1] = 6;
            table[4] = 11;
            table[5] = -1;
            table[6] = 1011;
            table[7] = 6;
            table[9] = 1011;
            table[11] = 6;
            table[12] = 5;
            // Slot 13 carries 166 here. The other 29-slot entries use 183 (entry 23), 191 (entry
            // 33), 200 (entry 41) and 163 (entry 60), so this slot, with the value repeated at
            // slots 1, 7 and 11, is what separates them.
            table[13] = 166;
            table[14] = 14;
            table[18] = 6;
            table[19] = -1;
            table[20] = 26;
            table[21] = 1014;
            table[24] = 6;
            table[25] = -1;
            table[26] = 14;
            table[28] = 26;
            
            tables[4] = table;
        }
        
        {
            // Entry 5 matches entries 38 and 118 slot for slot, with 9 at slots 1, 7 and 11,
            // except at slot 13, where it holds 390 instead of 162.
            short[] table = new short[31];
            
            table[0] = 1013;
            table[1] = 9;
            table[4] = 11;
            table[5] = -1;
            table[6] = 1011;
            table[7] = 9;
            table[9] = 1011;
            table[11] = 9;
            table[12] = 5;
            table[13] = 390;
            table[14] = 42;
            table[15] = 2;
            table[16] = 14;
            table[20] = 6;
            table[21] = -1;
            table[22] = 26;
            table[23] = 1014;
            table[26] = 6;
            table[27] = -1;
            table[28] = 14;
            table[30] = 26;
            
            tables[5] = table;
        }
        
        {
            // Entries 6 through 15 are ten consecutive one-element -1 entries, the first long run
            // of that form.
            short[] table = new short[1];
            table[0] = -1;
            tables[6] = table;
        }
        
        {
            short[] table = new short[1];
            table[0] = -1;
            tables[7] = table;
        }
        
        {
            short[] table = new short[1];
            table[0] = -1;
            tables[8] = table;
        }
        
        {
            short[] table = new short[1];
            table[0] = -1;
            tables[9] = table;
        }
        
        {
            short[] table = new short[1];
            table[0] = -1;
            tables[10] = table;
        }
        
        {
            short[] table = new short[1];
            table[0] = -1;
            tables[11] = table;
        }
        
        {
            short[] table = new short[1];
            table[0] = -1;
            tables[12] = table;
        }
        
        {
            short[] table = new short[1];
            table[0] = -1;
            tables[13] = table;
        }
        
        {
            short[] table = new short[1];
            table[0] = -1;
            tables[14] = table;
        }
        
        {
            short[] table = new short[1];
            table[0] = -1;
            tables[15] = table;
        }
        
        {
            // Entry 16 is two 28-slot halves laid end to end, slots 0 to 27 and slots 28 to 55,
            // each opening with 1002, 67, 61 and closing with 1004. The halves differ at only
            // three offsets. Offset 3 holds 0 then 1, offset 19 holds 177 then 359, and offset 25
            // holds 0 then 2. For example, slot 47 (28 + 19) carries 359 where slot 19 carries
            // 177.
            short[] table = new short[56];
            
            table[0] = 1002;
            table[1] = 67;
            table[2] = 61;
            table[6] = 11;
            table[10] = 10;
            table[12] = 1;
            table[13] = 5;
            table[16] = 11;
            table[18] = 5;
            // 177 at slot 19 also appears at slot 15 of entry 17. Slots 4 to 26 here line up with
            // slots 0 to 22 of entry 17, which differs only by holding 1 where this half holds
            // zero, at slots 7, 11, 17 and 25 here.
            table[19] = 177;
            table[20] = 14;
            table[24] = 6;
            table[26] = 26;
            table[27] = 1004;
            table[28] = 1002;
            table[29] = 67;
            table[30] = 61;
            table[31] = 1;
            table[34] = 11;
            table[38] = 10;
            table[40] = 1;
            table[41] = 5;
            table[44] = 11;
            table[46] = 5;
            table[47] = 359;
            table[48] = 14;
            table[52] = 6;
            table[53] = 2;
            table[54] = 26;
            table[55] = 1004;
            
            tables[16] = table;
        }
        
        {
            // Entry 17 starts a 23-slot layout that entries 19, 82, 108, 136 and 137 share. It has
            // 11 at slots 2 and 12, 10 at slot 6, the pair 1, 5 at slots 8 and 9, 5 at slot 14, 14
            // at slot 16, 6 at slot 20 and 26 as the last element. Slots 3, 7 and 13 carry one
            // repeated value (1 here), slot 15 holds the distinguishing number (177 here), and
            // slot 21 repeats the value in every copy except entry 108.
            short[] table = new short[23];
            
            table[2] = 11;
            table[3] = 1;
            table[6] = 10;
            table[7] = 1;
            table[8] = 1;
            table[9] = 5;
            table[12] = 11;
            table[13] = 1;
            table[14] = 5;
            // 177 is the distinguishing number here. Entries 19 and 82 use 179 and 283, and
            // entries 108, 136 and 137 all use 277.
            table[15] = 177;
            table[16] = 14;
            table[20] = 6;
            table[21] = 1;
            table[22] = 26;
            
            tables[17] = table;
        }
        
        {
            short[] table = new short[1];
            table[0] = -1;
            tables[18] = table;
        }
        
        {
            // Entry 19 repeats entry 17 with 3 in place of each 1 at slots 3, 7, 13 and 21, and
            // with 179 instead of 177 at slot 15. Slot 8 still holds 1 because it belongs to the
            // fixed 1, 5 pair rather than to the repeated value.
            short[] table = new short[23];
            
            table[2] = 11;
            table[3] = 3;
            table[6] = 10;
            table[7] = 3;
            table[8] = 1;
            table[9] = 5;
            table[12] = 11;
            table[13] = 3;
            table[14] = 5;
            table[15] = 179;
            table[16] = 14;
            table[20] = 6;
            table[21] = 3;
            table[22] = 26;
            
            tables[19] = table;
        }
        
        {
            short[] table = new short[1];
            table[0] = -1;
            tables[20] = table;
        }
        
        {
            short[] table = new short[1];
            table[0] = -1;
            tables[21] = table;
        }
        
        {
            short[] table = new short[1];
            table[0] = -1;
            tables[22] = table;
        }
        
        {
            // Entry 23 is the 29-slot layout with 7 at slots 1, 7 and 11 and 183 at slot 13.
            short[] table = new short[29];
            
            table[0] = 1013;
            table[1] = 7;
            table[4] = 11;
            table[5] = -1;
            table[6] = 1011;
            table[7] = 7;
            table[9] = 1011;
            table[11] = 7;
            table[12] = 5;
            table[13] = 183;
            table[14] = 14;
            table[18] = 6;
            table[19] = -1;
            table[20] = 26;
            table[21] = 1014;
            table[24] = 6;
            table[25] = -1;
            table[26] = 14;
            table[28] = 26;
            
            tables[23] = table;
        }
        
        {
            short[] table = new short[1];
            table[0] = -1;
            tables[24] = table;
        }
        
        {
            // Entry 25 is a 39-slot layout that entries 40, 43 and 59 share. It has two 16-slot
            // runs, slots 0 to 15 and slots 16 to 31, each going 1013, n, 0, 0, 11, -1, 5, v, 14,
            // 0, 0, 0, 6, -1, 26, 1014. Slots 32 and 33 stay zero and the common tail follows at
            // slots 34 to 38. Both runs share v (185 here) but each has its own n (6 in the first,
            // 10 in the second), and neither has the 1011 pair of the 29- and 31-slot layouts.
            short[] table = new short[39];
            
            table[0] = 1013;
            table[1] = 6;
            table[4] = 11;
            table[5] = -1;
            table[6] = 5;
            table[7] = 185;
            table[8] = 14;
            table[12] = 6;
            table[13] = -1;
            table[14] = 26;
            table[15] = 1014;
            table[16] = 1013;
            table[17] = 10;
            table[20] = 11;
            table[21] = -1;
            table[22] = 5;
            table[23] = 185;
            table[24] = 14;
            table[28] = 6;
            table[29] = -1;
            table[30] = 26;
            table[31] = 1014;
            table[34] = 6;
            table[35] = -1;
            table[36] = 14;
            table[38] = 26;
            
            tables[25] = table;
        }
        
        {
            short[] table = new short[1];
            table[0] = -1;
            tables[26] = table;
        }
        
        {
            // Entry 27, at 60 slots the longest entry starting with 1013, is matched by entry 58,
            // which differs only by holding 5 instead of 6 at slots 1, 7 and 11. After the usual
            // opening with 187 at slot 13, a run sits between 1010 at slot 14 and 1035 at slot 35.
            // Then come 14, 0, 0, 0, 6, -1, 26 at slots 36 to 42, the pair 1026, 1027, a second
            // copy of that seven-slot run, 1014 at slot 52 and the common tail.
            short[] table = new short[60];
            
            table[0] = 1013;
            table[1] = 6;
            table[4] = 11;
            table[5] = -1;
            table[6] = 1011;
            table[7] = 6;
            table[9] = 1011;
            table[11] = 6;
            table[12] = 5;
            table[13] = 187;
            // The three consecutive numbers 412, 413, 414 sit between 1010 and 1016. Entries 30,
            // 50, 58, 81, 89 and 109 contain the same bracket with their own run of three
            // consecutive numbers: 412 to 414 again in entries 30 and 58, and 406 to 408, 397 to
            // 399, 430 to 432 and 415 to 417 in the others.
            table[14] = 1010;
            table[15] = 412;
            table[16] = 413;
            table[17] = 414;
            table[18] = 1016;
            table[19] = 1033;
            table[20] = 62;
            table[21] = 9;
            table[22] = 24;
            // -10 at slot 24, after a zero at slot 23, is the only value below -1 in entries 27,
            // 30 and 58; their other negative slots all hold -1.
            table[24] = -10;
            table[25] = 1022;
            table[26] = 1005;
            table[27] = 16;
            table[28] = 394;
            table[29] = 16;
            table[30] = 307;
            table[31] = 1006;
            table[32] = 1034;
            table[33] = 16;
            table[34] = 333;
            table[35] = 1035;
            table[36] = 14;
            table[40] = 6;
            table[41] = -1;
            table[42] = 26;
            table[43] = 1026;
            table[44] = 1027;
            table[45] = 14;
            table[49] = 6;
            table[50] = -1;
            table[51] = 26;
            table[52] = 1014;
            table[55] = 6;
            table[56] = -1;
            table[57] = 14;
            table[59] = 26;
            
            tables[27] = table;
        }
        
        {
            short[] table = new short[1];
            table[0] = -1;
            tables[28] = table;
        }
        
        {
            short[] table = new short[1];
            table[0] = -1;
            tables[29] = table;
        }
        
        {
            // Entry 30 (53 slots, with 5 at slots 1, 7 and 11) matches entry 58 through slot 44,
            // which holds 1027. It then ends directly with 1014 at slot 45 and the common tail. It
            // lacks the second 14, 0, 0, 0, 6, -1, 26 run that entries 27 and 58 place at slots 45
            // to 51, and those seven slots are exactly the difference between 60 and 53.
            short[] table = new short[53];
            
            table[0] = 1013;
            table[1] = 5;
            table[4] = 11;
            table[5] = -1;
            table[6] = 1011;
            table[7] = 5;
            table[9] = 1011;
            table[11] = 5;
            table[12] = 5;
            table[13] = 187;
            table[14] = 1010;
            table[15] = 412;
            table[16] = 413;
            table[17] = 414;
            table[18] = 1016;
            table[19] = 1033;
            table[20] = 62;
            table[21] = 9;
            table[22] = 24;
            table[24] = -10;
            table[25] = 1022;
            table[26] = 1005;
            table[27] = 16;
            table[28] = 394;
            table[29] = 16;
            table[30] = 307;
            table[31] = 1006;
            table[32] = 1034;
            table[33] = 16;
            table[34] = 333;
            table[35] = 1035;
            table[36] = 14;
            table[40] = 6;
            table[41] = -1;
            table[42] = 26;
            table[43] = 1026;
            table[44] = 1027;
            table[45] = 1014;
            table[48] = 6;
            table[49] = -1;
            table[50] = 14;
            table[52] = 26;
            
            tables[30] = table;
        }
        
        {
            short[] table = new short[1];
            table[0] = -1;
            tables[31] = table;
        }
        
        {
            short[] table = new short[1];
            table[0] = -1;
            tables[32] = table;
        }
        
        {
            // Entry 33 is the 29-slot layout with 6 at slots 1, 7 and 11 and 191 at slot 13. It
            // differs from entry 4 (166) and from entry 60 (163) only at slot 13.
            short[] table = new short[29];
            
            table[0] = 1013;
            table[1] = 6;
            table[4] = 11;
            table[5] = -1;
            table[6] = 1011;
            table[7] = 6;
            table[9] = 1011;
            table[11] = 6;
            table[12] = 5;
            table[13] = 191;
            table[14] = 14;
            table[18] = 6;
            table[19] = -1;
            table[20] = 26;
            table[21] = 1014;
            table[24] = 6;
            table[25] = -1;
            table[26] = 14;
            table[28] = 26;
            
            tables[33] = table;
        }
        
        {
            short[] table = new short[1];
            table[0] = -1;
            tables[34] = table;
        }
        
        {
            short[] table = new short[1];
            table[0] = -1;
            tables[35] = table;
        }
        
        {
            short[] table = new short[1];
            table[0] = -1;
            tables[36] = table;
        }
        
        {
            short[] table = new short[1];
            table[0] = -1;
            tables[37] = table;
        }
        
        {
            // Entry 38 is identical to entry 118 in every slot, with 9 at slots 1, 7 and 11 and
            // 162 at slot 13. The two are still separate arrays, so editing one leaves the other
            // unchanged.
            short[] table = new short[31];
            
            table[0] = 1013;
            table[1] = 9;
            table[4] = 11;
            table[5] = -1;
            table[6] = 1011;
            table[7] = 9;
            table[9] = 1011;
            table[11] = 9;
            table[12] = 5;
            table[13] = 162;
            table[14] = 42;
            table[15] = 2;
            table[16] = 14;
            table[20] = 6;
            table[21] = -1;
            table[22] = 26;
            table[23] = 1014;
            table[26] = 6;
            table[27] = -1;
            table[28] = 14;
            table[30] = 26;
            
            tables[38] = table;
        }
        
        {
            short[] table = new short[1];
            table[0] = -1;
            tables[39] = table;
        }
        
        {
            // Entry 40 uses the 39-slot two-run layout with n = 10 in the first run, n = 9 in the
            // second, and 199 as the shared value at slots 7 and 23.
            short[] table = new short[39];
            
            table[0] = 1013;
            table[1] = 10;
            table[4] = 11;
            table[5] = -1;
            table[6] = 5;
            table[7] = 199;
            table[8] = 14;
            table[12] = 6;
            table[13] = -1;
            table[14] = 26;
            table[15] = 1014;
            table[16] = 1013;
            table[17] = 9;
            table[20] = 11;
            table[21] = -1;
            table[22] = 5;
            table[23] = 199;
            table[24] = 14;
            table[28] = 6;
            table[29] = -1;
            table[30] = 26;
            table[31] = 1014;
            table[34] = 6;
            table[35] = -1;
            table[36] = 14;
            table[38] = 26;
            
            tables[40] = table;
        }
        
        {
            // Entry 41 is the 29-slot layout with 11 at slots 1, 7 and 11 and 200 at slot 13, the
            // largest slot-13 value among the 29-slot entries.
            short[] table = new short[29];
            
            table[0] = 1013;
            table[1] = 11;
            table[4] = 11;
            table[5] = -1;
            table[6] = 1011;
            table[7] = 11;
            table[9] = 1011;
            table[11] = 11;
            table[12] = 5;
            table[13] = 200;
            table[14] = 14;
            table[18] = 6;
            table[19] = -1;
            table[20] = 26;
            table[21] = 1014;
            table[24] = 6;
            table[25] = -1;
            table[26] = 14;
            table[28] = 26;
            
            tables[41] = table;
        }
        
        {
            short[] table = new short[1];
            table[0] = -1;
            tables[42] = table;
        }
        
        {
            // Entry 43 uses the 39-slot two-run layout with n = 27 and then 28, the largest n
            // values this layout holds, and 201 as the shared value at slots 7 and 23.
            short[] table = new short[39];
            
            table[0] = 1013;
            table[1] = 27;
            table[4] = 11;
            table[5] = -1;
            table[6] = 5;
            table[7] = 201;
            table[8] = 14;
            table[12] = 6;
            table[13] = -1;
            table[14] = 26;
            table[15] = 1014;
            table[16] = 1013;
            table[17] = 28;
            table[20] = 11;
            table[21] = -1;
            table[22] = 5;
            table[23] = 201;
            table[24] = 14;
            table[28] = 6;
            table[29] = -1;
            table[30] = 26;
            table[31] = 1014;
            table[34] = 6;
            table[35] = -1;
            table[36] = 14;
            table[38] = 26;
            
            tables[43] = table;
        }
        
        {
            short[] table = new short[1];
            table[0] = -1;
            tables[44] = table;
        }
        
        {
            short[] table = new short[1];
            table[0] = -1;
            tables[45] = table;
        }
        
        {
            short[] table = new short[1];
            table[0] = -1;
            tables[46] = table;
        }
        
        {
            short[] table = new short[1];
            table[0] = -1;
            tables[47] = table;
        }
        
        {
            short[] table = new short[1];
            table[0] = -1;
            tables[48] = table;
        }
        
        {
            short[] table = new short[1];
            table[0] = -1;
            tables[49] = table;
        }
        
        {
            // Entry 50 (50 slots, with 8 at slots 1, 7 and 11 and 207 at slot 13) keeps the
            // opening of the 60-slot entries but places 406, 407, 408 between 1010 and 1016. A
            // different run follows from slot 19 to slot 32, then 1026, 1027, a single 14, 0, 0,
            // 0, 6, -1, 26 run, 1014 at slot 42 and the common tail.
            short[] table = new short[50];
            
            table[0] = 1013;
            table[1] = 8;
            table[4] = 11;
            table[5] = -1;
            table[6] = 1011;
            table[7] = 8;
            table[9] = 1011;
            table[11] = 8;
            table[12] = 5;
            table[13] = 207;
            table[14] = 1010;
            table[15] = 406;
            table[16] = 407;
            table[17] = 408;
            table[18] = 1016;
            table[19] = 2;
            table[20] = -3;
            table[21] = 13;
            table[22] = 3;
            table[23] = 280;
            table[24] = 316;
            table[25] = 7;
            table[26] = -3;
            table[27] = -1;
            table[28] = 54;
            table[29] = 8;
            table[30] = 24;
            // 2500 is the largest value in any entry. A constant int assigned to a short element
            // compiles without a cast only while it lies within -32768 to 32767. A larger value
            // would fail to compile, and forcing it with a cast would wrap it modulo 65536.
            table[32] = 2500;
            table[33] = 1026;
            table[34] = 1027;
            table[35] = 14;
            table[39] = 6;
            table[40] = -1;
            table[41] = 26;
            table[42] = 1014;
            table[45] = 6;
            table[46] = -1;
            table[47] = 14;
            table[49] = 26;
            
            tables[50] = table;
        }
        
        {
            // Entry 51 is the 31-slot layout with 6 at slots 1, 7 and 11 and 162 at slot 13.
            short[] table = new short[31];
            
            table[0] = 1013;
            table[1] = 6;
            table[4] = 11;
            table[5] = -1;
            table[6] = 1011;
            table[7] = 6;
            table[9] = 1011;
            table[11] = 6;
            table[12] = 5;
            table[13] = 162;
            table[14] = 42;
            table[15] = 2;
            table[16] = 14;
            table[20] = 6;
            table[21] = -1;
            table[22] = 26;
            table[23] = 1014;
            table[26] = 6;
            table[27] = -1;
            table[28] = 14;
            table[30] = 26;
            
            tables[51] = table;
        }
        
        {
            short[] table = new short[1];
            table[0] = -1;
            tables[52] = table;
        }
        
        {
            short[] table = new short[1];
            table[0] = -1;
            tables[53] = table;
        }
        
        {
            short[] table = new short[1];
            table[0] = -1;
            tables[54] = table;
        }
        
        {
            short[] table = new short[1];
            table[0] = -1;
            tables[55] = table;
        }
        
        {
            short[] table = new short[1];
            table[0] = -1;
            tables[56] = table;
        }
        
        {
            short[] table = new short[1];
            table[0] = -1;
            tables[57] = table;
        }
        
        {
            // Entry 58 repeats entry 27 slot for slot except for 5 instead of 6 at slots 1, 7 and
            // 11, and it equals entry 30 through slot 44.
            short[] table = new short[60];
            
            table[0] = 1013;
            table[1] = 5;
            table[4] = 11;
            table[5] = -1;
            table[6] = 1011;
            table[7] = 5;
            table[9] = 1011;
            table[11] = 5;
            table[12] = 5;
            table[13] = 187;
            table[14] = 1010;
            table[15] = 412;
            table[16] = 413;
            table[17] = 414;
            table[18] = 1016;
            table[19] = 1033;
            table[20] = 62;
            table[21] = 9;
            table[22] = 24;
            table[24] = -10;
            table[25] = 1022;
            table[26] = 1005;
            table[27] = 16;
            table[28] = 394;
            table[29] = 16;
            table[30] = 307;
            table[31] = 1006;
            table[32] = 1034;
            table[33] = 16;
            table[34] = 333;
            table[35] = 1035;
            table[36] = 14;
            table[40] = 6;
            table[41] = -1;
            table[42] = 26;
            table[43] = 1026;
            table[44] = 1027;
            table[45] = 14;
            table[49] = 6;
            table[50] = -1;
            table[51] = 26;
            table[52] = 1014;
            table[55] = 6;
            table[56] = -1;
            table[57] = 14;
            table[59] = 26;
            
            tables[58] = table;
        }
        
        {
            // Entry 59 uses the 39-slot two-run layout with n = 20 in the first run, n = 6 in the
            // second, and 214 as the shared value at slots 7 and 23.
            short[] table = new short[39];
            
            table[0] = 1013;
            table[1] = 20;
            table[4] = 11;
            table[5] = -1;
            table[6] = 5;
            table[7] = 214;
            table[8] = 14;
            table[12] = 6;
            table[13] = -1;
            table[14] = 26;
            table[15] = 1014;
            table[16] = 1013;
            table[17] = 6;
            table[20] = 11;
            table[21] = -1;
            table[22] = 5;
            table[23] = 214;
            table[24] = 14;
            table[28] = 6;
            table[29] = -1;
            table[30] = 26;
            table[31] = 1014;
            table[34] = 6;
            table[35] = -1;
            table[36] = 14;
            table[38] = 26;
            
            tables[59] = table;
        }
        
        {
            // Entry 60 is the 29-slot layout with 6 at slots 1, 7 and 11 and 163 at slot 13, the
            // smallest slot-13 value among the 29-slot entries.
            short[] table = new short[29];
            
            table[0] = 1013;
            table[1] = 6;
            table[4] = 11;
            table[5] = -1;
            table[6] = 1011;
            table[7] = 6;
            table[9] = 1011;
            table[11] = 6;
            table[12] = 5;
            table[13] = 163;
            table[14] = 14;
            table[18] = 6;
            table[19] = -1;
            table[20] = 26;
            table[21] = 1014;
            table[24] = 6;
            table[25] = -1;
            table[26] = 14;
            table[28] = 26;
            
            tables[60] = table;
        }
        
        {
            // Entry 61 is the 31-slot layout with 10 at slots 1, 7 and 11 and 162 at slot 13.
            short[] table = new short[31];
            
            table[0] = 1013;
            table[1] = 10;
            table[4] = 11;
            table[5] = -1;
            table[6] = 1011;
            table[7] = 10;
            table[9] = 1011;
            table[11] = 10;
            table[12] = 5;
            table[13] = 162;
            table[14] = 42;
            table[15] = 2;
            table[16] = 14;
            table[20] = 6;
            table[21] = -1;
            table[22] = 26;
            table[23] = 1014;
            table[26] = 6;
            table[27] = -1;
            table[28] = 14;
            table[30] = 26;
            
            tables[61] = table;
        }
        
        {
            short[] table = new short[1];
            table[0] = -1;
            tables[62] = table;
        }
        
        {
            short[] table = new short[1];
            table[0] = -1;
            tables[63] = table;
        }
        
        {
            short[] table = new short[1];
            table[0] = -1;
            tables[64] = table;
        }
        
        {
            short[] table = new short[1];
            table[0] = -1;
            tables[65] = table;
        }
        
        {
            short[] table = new short[1];
            table[0] = -1;
            tables[66] = table;
        }
        
        {
            // Entry 67 is the only one-element entry whose value is not -1. It holds 1004, the
            // value that also closes each half of entry 16.
            short[] table = new short[1];
            table[0] = 1004;
            tables[67] = table;
        }
        
        {
            short[] table = new short[1];
            table[0] = -1;
            tables[68] = table;
        }
        
        {
            short[] table = new short[1];
            table[0] = -1;
            tables[69] = table;
        }
        
        {
            short[] table = new short[1];
            table[0] = -1;
            tables[70] = table;
        }
        
        {
            short[] table = new short[1];
            table[0] = -1;
            tables[71] = table;
        }
        
        {
            // Entry 72 opens a family of entries that begin 0, 0, 11, 3, with slots 0 and 1 left
            // zero, and end with -1. Entries 80, 81, 84, 86, 89, 91, 105, 107, 109, 111 and 114
            // share that opening, while the entries starting with 1013 end with 26 instead.
            short[] table = new short[28];
            
            table[2] = 11;
            table[3] = 3;
            table[4] = 3;
            table[6] = 173;
            table[7] = 170;
            table[8] = 16;
            table[9] = 393;
            table[10] = 1006;
            table[11] = 9;
            table[12] = 8;
            table[13] = 1015;
            table[14] = 7;
            table[17] = 6;
            table[18] = 2;
            table[19] = 14;
            // From slot 21 the entry closes with three-slot groups led by 25, first (25, 123, 1)
            // and then (25, 20, 0), and finally -1. Such 25-led groups, each with 0 or 1 in its
            // third slot, also end entries 80, 81, 84, 86, 89, 91, 105, 109, 111, 113 and 114.
            table[21] = 25;
            table[22] = 123;
            table[23] = 1;
            table[24] = 25;
            table[25] = 20;
            table[27] = -1;
            
            tables[72] = table;
        }
        
        {
            short[] table = new short[1];
            table[0] = -1;
            tables[73] = table;
        }
        
        {
            short[] table = new short[1];
            table[0] = -1;
            tables[74] = table;
        }
        
        {
            short[] table = new short[1];
            table[0] = -1;
            tables[75] = table;
        }
        
        {
            short[] table = new short[1];
            table[0] = -1;
            tables[76] = table;
        }
        
        {
            short[] table = new short[1];
            table[0] = -1;
            tables[77] = table;
        }
        
        {
            short[] table = new short[1];
            table[0] = -1;
            tables[78] = table;
        }
        
        {
            short[] table = new short[1];
            table[0] = -1;
            tables[79] = table;
        }
        
        {
            // Entry 80 (190 slots) follows the 0, 0, 11, 3 opening with a long body. At slots 170
            // to 173 comes the sequence 6, 2, 14, 0, which also comes right before the 25-led
            // groups in entries 72 and 81.
            short[] table = new short[190];
            
            table[2] = 11;
            table[3] = 3;
            table[4] = 2;
            table[5] = -4;
            table[6] = 101;
            table[7] = 1;
            table[8] = 102;
            table[9] = 116;
            table[10] = 10;
            table[12] = 168;
            table[13] = 11;
            table[15] = 80;
            table[16] = 10;
            table[18] = 165;
            table[21] = 11;
            table[23] = 2;
            table[24] = -5;
            table[25] = 85;
            table[27] = 165;
            table[28] = 100;
            table[29] = 2;
            table[30] = -3;
            table[31] = 84;
            table[32] = 2;
            table[33] = 115;
            table[34] = 80;
            table[35] = 5;
            table[36] = 279;
            table[37] = 2;
            table[38] = -10;
            table[39] = 106;
            table[41] = 165;
            table[42] = 100;
            table[43] = 1;
            table[44] = 6;
            table[45] = 4;
            table[46] = -10;
            table[47] = 4;
            table[48] = -5;
            // 1038 appears twice here, at slots 49 and 54, followed by 2, 18, 2 and then by 1, 18,
            // 1. Entry 81 uses it once, at slot 207, followed by 3, 18, 3.
            table[49] = 1038;
            table[50] = 2;
            table[51] = 18;
            table[52] = 2;
            table[54] = 1038;
            table[55] = 1;
            table[56] = 18;
            table[57] = 1;
            // 1039 is followed by a, a, 15, a with a = 3 here. Entry 81 has the same shape at slot
            // 223 with a = 2, and entry 105 has it at slot 105 with a = 3.
            table[59] = 1039;
            table[60] = 3;
            table[61] = 3;
            table[62] = 15;
            table[63] = 3;
            table[65] = 16;
            table[66] = 227;
            table[67] = 29;
            table[68] = 3;
            table[69] = 86;
            table[70] = 29;
            table[71] = 3;
            table[72] = 95;
            table[73] = 1005;
            table[74] = 16;
            table[75] = 392;
            table[76] = 2;
            table[77] = -2;
            table[78] = 86;
            table[79] = 1;
            table[80] = 118;
            table[81] = 71;
            table[82] = 3;
            table[84] = 135;
            table[85] = 211;
            table[86] = 3;
            table[87] = -3;
            table[88] = 162;
            table[89] = 117;
            table[90] = 1006;
            table[91] = 10;
            table[93] = 180;
            table[96] = 11;
            table[97] = 1;
            table[98] = 10;
            table[100] = 135;
            table[103] = 11;
            table[104] = 1;
            table[105] = 5;
            table[106] = 280;
            table[107] = 1005;
            table[108] = 3;
            table[110] = 168;
            table[111] = 71;
            table[114] = 11;
            table[116] = 3;
            table[117] = -3;
            table[118] = 168;
            table[119] = 100;
            table[121] = -3;
            table[122] = 11;
            table[124] = 1;
            table[125] = 10;
            table[126] = 1006;
            table[127] = 5;
            table[128] = 281;
            table[129] = 16;
            table[130] = 367;
            table[131] = 5;
            table[132] = 282;
            table[133] = 2;
            table[134] = -10;
            table[135] = 106;
            table[137] = 168;
            table[138] = 100;
            table[139] = 1;
            table[140] = 6;
            table[141] = 4;
            table[142] = -10;
            table[143] = 4;
            table[144] = -3;
            table[145] = 1005;
            table[146] = 4;
            table[147] = -4;
            table[148] = 1;
            table[149] = 15;
            table[150] = 1006;
            table[151] = 10;
            table[152] = -2;
            table[153] = 168;
            table[155] = -2;
            table[156] = 11;
            table[157] = 1;
            table[158] = 4;
            table[159] = -2;
            table[160] = 16;
            table[161] = 225;
            table[162] = 16;
            table[163] = 230;
            table[164] = 9;
            table[165] = 16;
            table[166] = 1015;
            table[167] = 15;
            table[170] = 6;
            table[171] = 2;
            table[172] = 14;
            // The closing groups are (25, 129, 0), (25, 131, 1), (25, 134, 1), (25, 142, 1) and
            // (25, 132, 0), after which slot 189 holds the final -1.
            table[174] = 25;
            table[175] = 129;
            table[177] = 25;
            table[178] = 131;
            table[179] = 1;
            table[180] = 25;
            table[181] = 134;
            table[182] = 1;
            table[183] = 25;
            table[184] = 142;
            table[185] = 1;
            table[186] = 25;
            table[187] = 132;
            table[189] = -1;
            
            tables[80] = table;
        }
        
        {
            // Entry 81 is the longest entry, at 282 slots. Unlike the other 25-led tails, its ten
            // groups are followed by 1007, 205, 1 at slots 278 to 280 before the closing -1 at
            // slot 281, so here -1 does not come straight after a group.
            short[] table = new short[282];
            
            table[2] = 11;
            table[3] = 3;
            table[4] = 1005;
            table[5] = 2;
            table[6] = -5;
            table[7] = 85;
            table[9] = 76;
            table[10] = 83;
            table[11] = 2;
            table[12] = -3;
            table[13] = 84;
            table[14] = 1;
            table[15] = 58;
            table[16] = 83;
            table[17] = 2;
            table[18] = -6;
            table[19] = 90;
            table[21] = 128;
            table[22] = 79;
            table[23] = 2;
            table[24] = -9;
            table[25] = 9;
            table[27] = 210;
            table[28] = 338;
            table[29] = 1006;
            table[30] = 3;
            table[32] = 69;
            table[33] = 355;
            table[34] = 2;
            table[35] = -2;
            table[36] = 86;
            table[37] = 3;
            table[38] = 87;
            table[39] = 335;
            table[40] = 1;
            table[41] = 10;
            table[42] = 12;
            table[43] = 10;
            table[44] = 13;
            table[45] = 103;
            table[46] = 95;
            table[47] = 5;
            table[48] = 285;
            table[49] = 2;
            table[50] = -10;
            table[51] = 106;
            table[53] = 100;
            table[54] = 125;
            table[55] = 1;
            table[56] = 6;
            table[57] = 4;
            table[58] = -10;
            table[59] = 3;
            table[61] = 100;
            table[62] = 125;
            table[63] = 2;
            table[64] = -10;
            table[65] = 106;
            table[67] = 76;
            table[68] = 120;
            table[69] = 1;
            table[70] = 6;
            table[71] = 4;
            table[72] = -10;
            table[73] = 3;
            table[74] = -2;
            table[75] = 76;
            table[76] = 120;
            table[77] = 5;
            table[78] = 292;
            table[79] = 11;
            table[81] = 110;
            table[84] = 11;
            table[85] = 3;
            table[86] = 16;
            table[87] = 368;
            table[88] = 5;
            table[89] = 286;
            table[90] = 7;
            table[91] = -9;
            table[92] = -1;
            table[93] = 56;
            table[94] = 8;
            table[95] = 16;
            table[96] = 369;
            table[97] = 5;
            table[98] = 287;
            table[99] = 16;
            table[100] = 370;
            table[103] = 11;
            table[105] = 5;
            table[106] = 288;
            table[107] = 16;
            table[108] = 395;
            table[111] = 11;
            table[112] = 3;
            table[113] = 5;
            table[114] = 289;
            table[117] = 11;
            table[118] = 3;
            table[119] = 5;
            table[120] = 293;
            // 38, 255, 0, 0, 1 at slots 121 to 125 opens a span that closes with 39 at slot 127.
            // Entry 89 has one span that opens and closes the same way, and entry 107 has two.
            table[121] = 38;
            table[122] = 255;
            table[125] = 1;
            table[126] = 15;
            table[127] = 39;
            table[128] = 5;
            table[129] = 290;
            table[130] = 2;
            table[131] = -10;
            table[132] = 106;
            table[134] = 98;
            table[135] = 83;
            table[136] = 1;
            table[137] = 6;
            table[138] = 4;
            table[139] = -3;
            table[140] = 4;
            table[141] = -10;
            table[142] = 2;
            table[143] = -10;
            table[144] = 106;
            table[146] = 148;
            table[147] = 79;
            table[148] = 1;
            table[149] = 6;
            table[150] = 4;
            table[151] = -6;
            table[152] = 4;
            table[153] = -10;
            table[154] = 2;
            table[155] = -10;
            table[156] = 106;
            table[158] = 76;
            table[159] = 120;
            table[160] = 1;
            table[161] = 6;
            table[162] = 4;
            table[163] = -2;
            table[164] = 4;
            table[165] = -10;
            table[168] = 11;
            table[170] = 1;
            table[171] = 10;
            table[174] = 11;
            table[175] = 3;
            table[176] = 1;
            table[177] = 10;
            table[180] = 11;
            table[181] = 2;
            table[182] = 1;
            table[183] = 10;
            table[186] = 11;
            table[187] = 1;
            table[188] = 11;
            table[190] = 83;
            table[193] = 11;
            table[196] = -5;
            table[197] = 11;
            table[198] = 1;
            table[199] = 5;
            table[200] = 291;
            table[201] = 4;
            table[202] = -5;
            table[205] = 11;
            table[206] = 2;
            table[207] = 1038;
            table[208] = 3;
            table[209] = 18;
            table[210] = 3;
            table[212] = 16;
            table[213] = 231;
            table[214] = 9;
            table[215] = 18;
            table[216] = 1015;
            table[217] = 16;
            // 397, 398, 399 between 1010 and 1016 has the same shape as the runs in entries 27,
            // 30, 50, 58, 89 and 109. Here the bracket is followed by 1039, 2, 2, 15, 2.
            table[218] = 1010;
            table[219] = 397;
            table[220] = 398;
            table[221] = 399;
            table[222] = 1016;
            table[223] = 1039;
            table[224] = 2;
            table[225] = 2;
            table[226] = 15;
            table[227] = 2;
            table[229] = 16;
            table[230] = 226;
            // 1036 sits at slots 231 and 234, and 1026 and 1027 at slots 233 and 238 with other
            // values between them. In entries 27, 30, 50, 58, 89 and 109, by contrast, 1027 comes
            // directly after 1026.
            table[231] = 1036;
            table[232] = 1;
            table[233] = 1026;
            table[234] = 1036;
            table[236] = 5;
            table[237] = 342;
            table[238] = 1027;
            table[241] = 6;
            table[242] = 2;
            table[243] = 14;
            table[245] = 25;
            table[246] = 132;
            table[247] = 1;
            table[248] = 25;
            table[249] = 143;
            table[250] = 1;
            table[251] = 25;
            table[252] = 36;
            table[253] = 1;
            table[254] = 25;
            table[255] = 176;
            table[256] = 1;
            table[257] = 25;
            table[258] = 122;
            table[259] = 1;
            table[260] = 25;
            table[261] = 145;
            table[262] = 1;
            table[263] = 25;
            table[264] = 166;
            table[265] = 1;
            table[266] = 25;
            table[267] = 134;
            table[269] = 25;
            table[270] = 133;
            table[272] = 25;
            table[273] = 129;
            table[275] = 25;
            table[276] = 135;
            table[278] = 1007;
            table[279] = 205;
            table[280] = 1;
            table[281] = -1;
            
            tables[81] = table;
        }
        
        {
            // Entry 82 is the 23-slot layout of entry 17 with 2 at slots 3, 7, 13 and 21 and 283
            // at slot 15.
            short[] table = new short[23];
            
            table[2] = 11;
            table[3] = 2;
            table[6] = 10;
            table[7] = 2;
            table[8] = 1;
            table[9] = 5;
            table[12] = 11;
            table[13] = 2;
            table[14] = 5;
            table[15] = 283;
            table[16] = 14;
            table[20] = 6;
            table[21] = 2;
            table[22] = 26;
            
            tables[82] = table;
        }
        
        {
            short[] table = new short[1];
            table[0] = -1;
            tables[83] = table;
        }
        
        {
            // Entry 84 (47 slots) follows the 0, 0, 11, 3 opening and then places 6, 2 at slots 29
            // and 30. Five 25-led groups come straight after, ending with (25, 136, 0), and -1
            // sits at slot 46. There is no 14, 0 between the 6, 2 and the first 25 here, unlike
            // entries 72, 80 and 81.
            short[] table = new short[47];
            
            table[2] = 11;
            table[3] = 3;
            table[4] = 11;
            table[6] = 384;
            table[7] = 10;
            table[9] = 374;
            table[12] = 11;
            table[13] = 1;
            table[14] = 2;
            table[15] = -5;
            table[16] = 85;
            table[17] = 3;
            table[18] = 406;
            table[19] = 374;
            table[20] = 5;
            table[21] = 296;
            table[22] = 4;
            table[23] = -5;
            table[24] = 1005;
            table[25] = 17;
            table[26] = 12;
            table[29] = 6;
            table[30] = 2;
            table[31] = 25;
            table[32] = 135;
            table[33] = 1;
            table[34] = 25;
            table[35] = 31;
            table[36] = 1;
            table[37] = 25;
            table[38] = 182;
            table[39] = 1;
            table[40] = 25;
            table[41] = 130;
            table[42] = 1;
            table[43] = 25;
            table[44] = 136;
            table[46] = -1;
            
            tables[84] = table;
        }
        
        {
            short[] table = new short[1];
            table[0] = -1;
            tables[85] = table;
        }
        
        {
            // Entry 86 (46 slots) ends with six 25-led groups from slot 27. The first three have 1
            // and the last three have 0 in their third slot, and -1 sits at slot 45.
            short[] table = new short[46];
            
            table[2] = 11;
            table[3] = 3;
            table[4] = 3;
            table[6] = 436;
            table[7] = 88;
            table[8] = 2;
            table[9] = -5;
            table[10] = 85;
            table[12] = 469;
            table[13] = 88;
            table[16] = 11;
            table[17] = 1;
            table[18] = 1006;
            table[19] = 5;
            table[20] = 306;
            table[21] = 4;
            table[22] = -5;
            table[25] = 6;
            table[26] = 3;
            table[27] = 25;
            table[28] = 137;
            table[29] = 1;
            table[30] = 25;
            table[31] = 134;
            table[32] = 1;
            table[33] = 25;
            table[34] = 158;
            table[35] = 1;
            table[36] = 25;
            table[37] = 143;
            table[39] = 25;
            table[40] = 155;
            table[42] = 25;
            table[43] = 156;
            table[45] = -1;
            
            tables[86] = table;
        }
        
        {
            short[] table = new short[1];
            table[0] = -1;
            tables[87] = table;
        }
        
        {
            short[] table = new short[1];
            table[0] = -1;
            tables[88] = table;
        }
        
        {
            // Entry 89 (86 slots) places 430, 431, 432 between 1010 and 1016 at slots 50 to 54,
            // and 1026, 1027 at slots 61 and 62. Its tail runs 6, 2, 1005, 17, 4, then two 25-led
            // groups, (25, 140, 1) and (25, 137, 0), before -1 at slot 85.
            short[] table = new short[86];
            
            table[2] = 11;
            table[3] = 3;
            table[4] = 2;
            table[5] = -5;
            table[6] = 85;
            table[7] = 2;
            table[8] = 60;
            table[9] = 92;
            table[10] = 3;
            table[12] = 60;
            table[13] = 122;
            table[14] = 1006;
            table[15] = 12;
            table[17] = 13;
            table[18] = 90;
            table[19] = 96;
            table[20] = 5;
            table[21] = 298;
            table[22] = 16;
            table[23] = 396;
            table[24] = 5;
            table[25] = 300;
            table[26] = 5;
            table[27] = 305;
            table[28] = 24;
            table[29] = 137;
            table[30] = 1;
            table[31] = 2;
            table[32] = -9;
            table[33] = 106;
            table[35] = 60;
            table[36] = 92;
            table[37] = 5;
            table[38] = 393;
            // This span opens with 38, 255, 0, 0, 1 at slots 39 to 43 and closes with 39 at slot
            // 47, the same bracketing used in entries 81 and 107.
            table[39] = 38;
            table[40] = 255;
            table[43] = 1;
            table[44] = 5;
            table[45] = 4;
            table[46] = -9;
            table[47] = 39;
            table[48] = 5;
            table[49] = 394;
            table[50] = 1010;
            table[51] = 430;
            table[52] = 431;
            table[53] = 432;
            table[54] = 1016;
            table[55] = 24;
            table[56] = 137;
            table[57] = -2;
            table[58] = 24;
            table[59] = 138;
            table[60] = 1;
            table[61] = 1026;
            table[62] = 1027;
            table[63] = 5;
            table[64] = 395;
            table[65] = 24;
            table[66] = 139;
            table[67] = 1;
            table[68] = 4;
            table[69] = -5;
            table[70] = 14;
            table[74] = 6;
            table[75] = 2;
            table[76] = 1005;
            table[77] = 17;
            table[78] = 4;
            table[79] = 25;
            table[80] = 140;
            table[81] = 1;
            table[82] = 25;
            table[83] = 137;
            table[85] = -1;
            
            tables[89] = table;
        }
        
        {
            short[] table = new short[1];
            table[0] = -1;
            tables[90] = table;
        }
        
        {
            // Entry 91 (59 slots) holds 632 at slot 8, 577 at slot 12 and 591 at slot 25. It
            // finishes with six 25-led groups from slot 40, whose third slots read 1, 1, 0, 1, 1,
            // 0, and then -1 at slot 58.
            short[] table = new short[59];
            
            table[2] = 11;
            table[3] = 3;
            table[4] = 2;
            table[5] = -5;
            table[6] = 85;
            table[8] = 632;
            table[9] = 70;
            table[10] = 3;
            table[12] = 577;
            table[13] = 70;
            table[16] = 11;
            table[17] = 1;
            table[18] = 1006;
            table[19] = 1;
            table[20] = 10;
            table[21] = 5;
            table[22] = 306;
            table[23] = 10;
            table[24] = -5;
            table[25] = 591;
            table[27] = -5;
            table[28] = 11;
            table[29] = 3;
            table[30] = 4;
            table[31] = -5;
            table[32] = 9;
            table[33] = 21;
            table[34] = 1015;
            table[35] = 18;
            table[38] = 6;
            table[39] = 3;
            table[40] = 25;
            table[41] = 142;
            table[42] = 1;
            table[43] = 25;
            table[44] = 134;
            table[45] = 1;
            table[46] = 25;
            table[47] = 143;
            table[49] = 25;
            table[50] = 158;
            table[51] = 1;
            table[52] = 25;
            table[53] = 160;
            table[54] = 1;
            table[55] = 25;
            table[56] = 156;
            table[58] = -1;
            
            tables[91] = table;
        }
        
        {
            short[] table = new short[1];
            table[0] = -1;
            tables[92] = table;
        }
        
        {
            // Entries 92 through 104 form the longest run of consecutive one-element -1 entries,
            // thirteen in a row.
            short[] table = new short[1];
            table[0] = -1;
            tables[93] = table;
        }
        
        {
            short[] table = new short[1];
            table[0] = -1;
            tables[94] = table;
        }
        
        {
            short[] table = new short[1];
            table[0] = -1;
            tables[95] = table;
        }
        
        {
            short[] table = new short[1];
            table[0] = -1;
            tables[96] = table;
        }
        
        {
            short[] table = new short[1];
            table[0] = -1;
            tables[97] = table;
        }
        
        {
            short[] table = new short[1];
            table[0] = -1;
            tables[98] = table;
        }
        
        {
            short[] table = new short[1];
            table[0] = -1;
            tables[99] = table;
        }
        
        {
            short[] table = new short[1];
            table[0] = -1;
            tables[100] = table;
        }
        
        {
            short[] table = new short[1];
            table[0] = -1;
            tables[101] = table;
        }
        
        {
            short[] table = new short[1];
            table[0] = -1;
            tables[102] = table;
        }
        
        {
            short[] table = new short[1];
            table[0] = -1;
            tables[103] = table;
        }
        
        {
            short[] table = new short[1];
            table[0] = -1;
            tables[104] = table;
        }
        
        {
            // Entry 105 (138 slots) includes the 1039, 3, 3, 15, 3 group at slots 105 to 109. It
            // ends with four 25-led groups from slot 125, whose third slots read 0, 1, 0, 0, and
            // then -1 at slot 137.
            short[] table = new short[138];
            
            table[2] = 11;
            table[3] = 3;
            table[4] = 2;
            table[5] = -2;
            table[6] = 86;
            table[8] = 292;
            table[9] = 134;
            table[10] = 1;
            table[11] = 6;
            table[12] = 11;
            table[14] = 326;
            table[15] = 10;
            table[17] = 57;
            table[20] = 11;
            table[21] = 1;
            table[22] = 2;
            table[23] = -5;
            table[24] = 85;
            table[25] = 1;
            table[26] = 68;
            table[27] = 317;
            table[28] = 12;
            table[29] = 10;
            table[30] = 13;
            table[31] = 211;
            table[32] = 114;
            table[33] = 4;
            table[34] = -5;
            table[35] = 2;
            table[36] = -10;
            table[37] = 106;
            table[39] = 191;
            table[40] = 103;
            table[41] = 1;
            table[42] = 6;
            table[43] = 4;
            table[44] = -10;
            table[45] = 3;
            table[47] = 191;
            table[48] = 103;
            table[51] = 11;
            table[52] = 1;
            table[53] = 2;
            table[54] = -10;
            table[55] = 106;
            table[57] = 191;
            table[58] = 143;
            table[59] = 1;
            table[60] = 6;
            table[61] = 4;
            table[62] = -10;
            table[63] = 2;
            table[64] = -5;
            table[65] = 85;
            table[66] = 1;
            table[67] = 191;
            table[68] = 143;
            table[69] = 5;
            table[70] = 319;
            table[71] = 7;
            table[72] = 8;
            table[73] = -1;
            table[74] = 64;
            table[75] = 8;
            table[76] = 2;
            table[77] = -3;
            table[78] = 84;
            table[80] = 252;
            table[81] = 133;
            table[82] = 5;
            table[83] = 320;
            // The pair 32, -1 at slots 84 and 85 also occurs twice in entry 107, at slots 175 and
            // 266.
            table[84] = 32;
            table[85] = -1;
            table[86] = 9;
            table[87] = 4;
            table[88] = -3;
            table[89] = 2;
            table[90] = -3;
            table[91] = 84;
            table[92] = 13;
            table[93] = 252;
            table[94] = 133;
            table[95] = 3;
            table[96] = -2;
            table[97] = 217;
            table[98] = 125;
            table[99] = 5;
            table[100] = 321;
            table[101] = 4;
            table[102] = -2;
            table[103] = 4;
            table[104] = -5;
            table[105] = 1039;
            table[106] = 3;
            table[107] = 3;
            table[108] = 15;
            table[109] = 3;
            table[111] = 16;
            table[112] = 230;
            table[113] = 9;
            table[114] = 27;
            table[115] = 1015;
            table[116] = 21;
            table[117] = 3;
            table[119] = 201;
            table[120] = 351;
            table[123] = 6;
            table[124] = 3;
            table[125] = 25;
            table[126] = 159;
            table[128] = 25;
            table[129] = 156;
            table[130] = 1;
            table[131] = 25;
            table[132] = 160;
            table[134] = 25;
            table[135] = 158;
            table[137] = -1;
            
            tables[105] = table;
        }
        
        {
            short[] table = new short[1];
            table[0] = -1;
            tables[106] = table;
        }
        
        {
            // Entry 107 (275 slots) is the only entry of the 0, 0, 11, 3 family without a 25-led
            // tail. It ends with 1005, 32, -1, 7, 1, 5, 1006, 1040, -1, -1 and is the only entry
            // whose last two slots both hold -1.
            short[] table = new short[275];
            
            table[2] = 11;
            table[3] = 3;
            table[4] = 1005;
            table[5] = 3;
            table[7] = 217;
            table[8] = 203;
            table[11] = 11;
            table[13] = 2;
            table[14] = -2;
            table[15] = 86;
            table[17] = 179;
            table[18] = 229;
            table[19] = 2;
            table[20] = -5;
            table[21] = 85;
            table[23] = 197;
            table[24] = 248;
            table[25] = 1006;
            table[26] = 10;
            table[27] = -2;
            table[28] = 141;
            table[30] = -2;
            table[31] = 11;
            table[33] = 2;
            table[34] = -10;
            table[35] = 106;
            table[37] = 249;
            table[38] = 187;
            table[39] = 1;
            table[40] = 6;
            table[41] = 4;
            table[42] = -10;
            table[43] = 2;
            table[44] = -6;
            table[45] = 7;
            table[47] = 249;
            table[48] = 187;
            table[50] = -2;
            table[51] = 11;
            table[52] = 1;
            table[55] = 11;
            table[56] = 3;
            table[58] = -5;
            table[59] = 11;
            table[60] = 3;
            table[61] = 5;
            table[62] = 323;
            table[63] = 7;
            table[64] = -6;
            table[65] = -1;
            table[66] = 60;
            table[67] = 8;
            table[68] = 12;
            table[69] = 10;
            table[70] = 13;
            table[71] = 172;
            table[72] = 173;
            table[73] = 2;
            table[74] = -6;
            table[75] = 7;
            table[76] = 2;
            table[77] = 249;
            table[78] = 187;
            table[79] = 5;
            table[80] = 324;
            table[81] = 4;
            table[82] = -6;
            table[83] = 2;
            table[84] = -10;
            table[85] = 106;
            table[87] = 123;
            table[88] = 231;
            table[89] = 1;
            table[90] = 6;
            table[91] = 4;
            table[92] = -10;
            table[93] = 2;
            table[94] = -6;
            table[95] = 7;
            table[96] = 1;
            table[97] = 123;
            table[98] = 231;
            table[100] = -2;
            table[101] = 11;
            table[104] = -5;
            table[105] = 11;
            table[109] = 11;
            table[111] = 5;
            table[112] = 325;
            table[113] = 4;
            table[114] = -6;
            table[115] = 4;
            table[116] = -2;
            table[117] = 2;
            table[118] = -10;
            table[119] = 106;
            table[121] = 91;
            table[122] = 181;
            table[123] = 1;
            table[124] = 6;
            table[125] = 4;
            table[126] = -10;
            table[127] = 2;
            table[128] = -6;
            table[129] = 7;
            table[130] = 1;
            table[131] = 91;
            table[132] = 181;
            table[133] = 2;
            table[134] = -2;
            table[135] = 86;
            table[136] = 1;
            table[137] = 101;
            table[138] = 181;
            table[139] = 5;
            table[140] = 326;
            table[141] = 38;
            table[142] = 255;
            table[145] = 1;
            table[146] = 2;
            table[147] = 39;
            table[148] = 16;
            table[149] = 344;
            table[150] = 5;
            table[151] = 327;
            table[152] = 16;
            table[153] = 373;
            table[154] = 5;
            table[155] = 328;
            table[156] = 16;
            table[157] = 374;
            table[158] = 38;
            table[159] = 255;
            table[162] = 1;
            table[163] = 10;
            table[164] = 4;
            table[165] = -2;
            table[166] = 2;
            table[167] = -2;
            table[168] = 86;
            table[169] = 13;
            table[170] = 101;
            table[171] = 181;
            table[172] = 39;
            table[173] = 5;
            table[174] = 329;
            table[175] = 32;
            table[176] = -1;
            table[177] = 6;
            table[178] = 5;
            table[179] = 330;
            table[180] = 16;
            table[181] = 375;
            table[182] = 5;
            table[183] = 331;
            table[184] = 2;
            table[185] = -9;
            table[186] = 86;
            table[188] = 315;
            table[189] = 195;
            table[190] = 10;
            table[191] = -9;
            table[192] = 247;
            table[194] = -9;
            table[195] = 11;
            table[197] = 16;
            table[198] = 376;
            table[199] = 2;
            table[200] = -10;
            table[201] = 106;
            table[203] = 120;
            table[204] = 201;
            table[205] = 1;
            table[206] = 15;
            table[207] = 2;
            // -11 at slots 208 and 231 is the lowest value in any entry; elsewhere the negative
            // values go no lower than -10.
            table[208] = -11;
            table[209] = 101;
            table[211] = 120;
            table[212] = 201;
            table[213] = 4;
            table[214] = -10;
            table[215] = 1;
            table[216] = 10;
            table[217] = 1005;
            table[218] = 5;
            table[219] = 332;
            table[220] = 4;
            table[221] = -6;
            table[222] = 1006;
            table[223] = 10;
            table[224] = -9;
            table[225] = 240;
            table[227] = -9;
            table[228] = 11;
            table[231] = -11;
            table[232] = 11;
            table[233] = 1;
            table[234] = 16;
            table[235] = 377;
            table[236] = 5;
            table[237] = 333;
            table[238] = 16;
            table[239] = 378;
            table[240] = 5;
            table[241] = 334;
            table[242] = 16;
            table[243] = 379;
            table[244] = 16;
            table[245] = 380;
            table[246] = 5;
            table[247] = 335;
            table[250] = 11;
            table[251] = 1;
            table[252] = 5;
            table[253] = 336;
            table[254] = 10;
            table[256] = 219;
            table[259] = 11;
            table[260] = 1;
            table[261] = 16;
            table[262] = 381;
            table[263] = 5;
            table[264] = 337;
            table[265] = 1005;
            table[266] = 32;
            table[267] = -1;
            table[268] = 7;
            table[269] = 1;
            table[270] = 5;
            table[271] = 1006;
            table[272] = 1040;
            table[273] = -1;
            table[274] = -1;
            
            tables[107] = table;
        }
        
        {
            // Entry 108 uses the 23-slot layout with 2 at slots 3, 7 and 13 and 277 at slot 15. It
            // leaves slot 21 at zero, where entries 17, 19, 82 and 136 repeat their value.
            short[] table = new short[23];
            
            table[2] = 11;
            table[3] = 2;
            table[6] = 10;
            table[7] = 2;
            table[8] = 1;
            table[9] = 5;
            table[12] = 11;
            table[13] = 2;
            table[14] = 5;
            table[15] = 277;
            table[16] = 14;
            table[20] = 6;
            table[22] = 26;
            
            tables[108] = table;
        }
        
        {
            // Entry 109 (27 slots) has 5, 322 at slots 4 and 5, then 415, 416, 417 between 1010
            // and 1016. After that come 1032, the pair 1026, 1027, the sequence 6, 3, 14, 0, and
            // two 25-led groups, (25, 160, 1) and (25, 158, 0), before -1 at slot 26.
            short[] table = new short[27];
            
            table[2] = 11;
            table[3] = 3;
            table[4] = 5;
            table[5] = 322;
            table[6] = 1010;
            table[7] = 415;
            table[8] = 416;
            table[9] = 417;
            table[10] = 1016;
            table[11] = 1032;
            table[12] = 1026;
            table[13] = 1027;
            table[16] = 6;
            table[17] = 3;
            table[18] = 14;
            table[20] = 25;
            table[21] = 160;
            table[22] = 1;
            table[23] = 25;
            table[24] = 158;
            table[26] = -1;
            
            tables[109] = table;
        }
        
        {
            short[] table = new short[1];
            table[0] = -1;
            tables[110] = table;
        }
        
        {
            // Entry 111 (71 slots) ends with a single 25-led group, (25, 162, 1), and -1 at slot
            // 70. The group is preceded by 1005, 1018, 17, 5 at slots 63 to 66.
            short[] table = new short[71];
            
            table[2] = 11;
            table[3] = 3;
            table[4] = 1005;
            table[5] = 16;
            table[6] = 295;
            table[7] = 1006;
            table[8] = 3;
            table[12] = 2;
            table[13] = -2;
            table[14] = 86;
            table[16] = 87;
            table[17] = 156;
            table[18] = 14;
            table[19] = -2;
            table[20] = 10;
            table[21] = -2;
            table[22] = 137;
            table[24] = -2;
            table[25] = 11;
            table[27] = 5;
            table[28] = 345;
            table[29] = 3;
            table[31] = 16;
            table[32] = 175;
            table[33] = 10;
            table[35] = 70;
            table[38] = 11;
            table[39] = 1;
            table[40] = 5;
            table[41] = 346;
            table[42] = 5;
            table[43] = 349;
            table[44] = 1;
            table[45] = 5;
            table[46] = 1017;
            table[47] = 5;
            table[48] = 353;
            table[50] = -2;
            table[51] = 11;
            table[53] = 1;
            table[54] = 10;
            table[56] = -2;
            table[57] = 11;
            table[58] = 1;
            table[59] = 1;
            table[60] = 10;
            table[61] = 5;
            table[62] = 354;
            table[63] = 1005;
            table[64] = 1018;
            table[65] = 17;
            table[66] = 5;
            table[67] = 25;
            table[68] = 162;
            table[69] = 1;
            table[70] = -1;
            
            tables[111] = table;
        }
        
        {
            short[] table = new short[1];
            table[0] = -1;
            tables[112] = table;
        }
        
        {
            // Entry 113 does not use the 0, 0, 11, 3 opening. It starts with 14 and three zeros,
            // then 6, 2 at slots 4 and 5, then six 25-led groups, and ends with -1 at slot 24.
            short[] table = new short[25];
            
            table[0] = 14;
            table[4] = 6;
            table[5] = 2;
            table[6] = 25;
            table[7] = 164;
            table[8] = 1;
            table[9] = 25;
            table[10] = 138;
            table[11] = 1;
            table[12] = 25;
            table[13] = 139;
            table[15] = 25;
            table[16] = 189;
            table[18] = 25;
            table[19] = 165;
            table[20] = 1;
            table[21] = 25;
            table[22] = 166;
            table[24] = -1;
            
            tables[113] = table;
        }
        
        {
            // Entry 114 (19 slots) puts 17, 11 at slots 4 and 5, between the 0, 0, 11, 3 opening
            // and four 25-led groups. The last group is (25, 161, 0), followed by -1 at slot 18.
            short[] table = new short[19];
            
            table[2] = 11;
            table[3] = 3;
            table[4] = 17;
            table[5] = 11;
            table[6] = 25;
            table[7] = 165;
            table[8] = 1;
            table[9] = 25;
            table[10] = 136;
            table[11] = 1;
            table[12] = 25;
            table[13] = 166;
            table[14] = 1;
            table[15] = 25;
            table[16] = 161;
            table[18] = -1;
            
            tables[114] = table;
        }
        
        {
            short[] table = new short[1];
            table[0] = -1;
            tables[115] = table;
        }
        
        {
            short[] table = new short[1];
            table[0] = -1;
            tables[116] = table;
        }
        
        {
            short[] table = new short[1];
            table[0] = -1;
            tables[117] = table;
        }
        
        {
            // Entry 118 is a slot-for-slot copy of entry 38, built as its own array.
            short[] table = new short[31];
            
            table[0] = 1013;
            table[1] = 9;
            table[4] = 11;
            table[5] = -1;
            table[6] = 1011;
            table[7] = 9;
            table[9] = 1011;
            table[11] = 9;
            table[12] = 5;
            table[13] = 162;
            table[14] = 42;
            table[15] = 2;
            table[16] = 14;
            table[20] = 6;
            table[21] = -1;
            table[22] = 26;
            table[23] = 1014;
            table[26] = 6;
            table[27] = -1;
            table[28] = 14;
            table[30] = 26;
            
            tables[118] = table;
        }
        
        {
            short[] table = new short[1];
            table[0] = -1;
            tables[119] = table;
        }
        
        {
            short[] table = new short[1];
            table[0] = -1;
            tables[120] = table;
        }
        
        {
            short[] table = new short[1];
            table[0] = -1;
            tables[121] = table;
        }
        
        {
            short[] table = new short[1];
            table[0] = -1;
            tables[122] = table;
        }
        
        {
            // Entry 123 is the 31-slot layout with 7 at slots 1, 7 and 11 and 162 at slot 13.
            short[] table = new short[31];
            
            table[0] = 1013;
            table[1] = 7;
            table[4] = 11;
            table[5] = -1;
            table[6] = 1011;
            table[7] = 7;
            table[9] = 1011;
            table[11] = 7;
            table[12] = 5;
            table[13] = 162;
            table[14] = 42;
            table[15] = 2;
            table[16] = 14;
            table[20] = 6;
            table[21] = -1;
            table[22] = 26;
            table[23] = 1014;
            table[26] = 6;
            table[27] = -1;
            table[28] = 14;
            table[30] = 26;
            
            tables[123] = table;
        }
        
        {
            short[] table = new short[1];
            table[0] = -1;
            tables[124] = table;
        }
        
        {
            short[] table = new short[1];
            table[0] = -1;
            tables[125] = table;
        }
        
        {
            short[] table = new short[1];
            table[0] = -1;
            tables[126] = table;
        }
        
        {
            // Entries 124 through 135 are twelve consecutive one-element -1 entries, lying between
            // the 31-slot entry 123 and the 23-slot entry 136.
            short[] table = new short[1];
            table[0] = -1;
            tables[127] = table;
        }
        
        {
            short[] table = new short[1];
            table[0] = -1;
            tables[128] = table;
        }
        
        {
            short[] table = new short[1];
            table[0] = -1;
            tables[129] = table;
        }
        
        {
            short[] table = new short[1];
            table[0] = -1;
            tables[130] = table;
        }
        
        {
            short[] table = new short[1];
            table[0] = -1;
            tables[131] = table;
        }
        
        {
            short[] table = new short[1];
            table[0] = -1;
            tables[132] = table;
        }
        
        {
            short[] table = new short[1];
            table[0] = -1;
            tables[133] = table;
        }
        
        {
            short[] table = new short[1];
            table[0] = -1;
            tables[134] = table;
        }
        
        {
            short[] table = new short[1];
            table[0] = -1;
            tables[135] = table;
        }
        
        {
            // Entry 136 is the 23-slot layout with 1 at slots 3, 7, 13 and 21 and 277 at slot 15,
            // so it matches entry 17 except at slot 15 (277 against 177).
            short[] table = new short[23];
            
            table[2] = 11;
            table[3] = 1;
            table[6] = 10;
            table[7] = 1;
            table[8] = 1;
            table[9] = 5;
            table[12] = 11;
            table[13] = 1;
            table[14] = 5;
            table[15] = 277;
            table[16] = 14;
            table[20] = 6;
            table[21] = 1;
            table[22] = 26;
            
            tables[136] = table;
        }
        
        {
            // Entry 137 leaves slots 3, 7, 13 and 21 all at zero, which makes it the 23-slot
            // layout with 0 as the repeated value. Its slot 15 holds 277, as in entries 108 and
            // 136.
            short[] table = new short[23];
            
            table[2] = 11;
            table[6] = 10;
            table[8] = 1;
            table[9] = 5;
            table[12] = 11;
            table[14] = 5;
            table[15] = 277;
            table[16] = 14;
            table[20] = 6;
            table[22] = 26;
            
            tables[137] = table;
        }
        
        {
            // Entry 138 reverses the usual order. Its three 25-led groups, (25, 189, 1), (25, 139,
            // 1) and (25, 165, 0), come first. Then come zeros at slots 9 and 10, the sequence 6,
            // 2, 14, 0 at slots 11 to 14, and the final -1 at slot 15. Entry 113 holds the same
            // second values, 189, 139 and 165, among its groups.
            short[] table = new short[16];
            
            table[0] = 25;
            table[1] = 189;
            table[2] = 1;
            table[3] = 25;
            table[4] = 139;
            table[5] = 1;
            table[6] = 25;
            table[7] = 165;
            table[11] = 6;
            table[12] = 2;
            table[13] = 14;
            table[15] = -1;
            
            tables[138] = table;
        }
        
        {
            // Entry 139 fills the last valid index with a one-element -1 array, so tables0.length
            // is 140 and tables0[139][0] is -1.
            short[] table = new short[1];
            table[0] = -1;
            tables[139] = table;
        }
        
    }
}
