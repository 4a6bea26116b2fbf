import java.io.DataInputStream;
import java.io.IOException;

/**
 * Small helpers for the data files and the menus.
 */
public final class Util
{

    /**
     * Reads a bit set of n bits, packed 32 to a big-endian int, so 432 bits take 14 ints.
     */
    static int[] readInts(DataInputStream in, int n) throws IOException
    {
        int bits[] = new int[(n + 31) >> 5];
        for (int i = 0; i < bits.length; i++)
        {
            bits[i] = in.readInt();
        }

        return bits;
    }

    /**
     * Bit index & 31 of int index >> 5, the order readInts keeps; bit 33 is bit 1 of the second
     * int.
     */
    static boolean testBit(int bits[], int index)
    {
        return (bits[index >> 5] & 1 << (index & 31)) != 0;
    }

    /**
     * The last block of /res/cfg: a byte count, then that many colours as ints, which become
     * Colors.palette.
     */
    static void loadData(DataInputStream in) throws IOException
    {
        Colors.palette = new int[in.readByte()];
        for (int i = 0; i < Colors.palette.length; i++)
        {
            Colors.palette[i] = in.readInt();
        }

    }

    /**
     * Wraps v into min to max - 1: one below min gives max - 1 and max gives min, so wrap(6, 4, 6)
     * is 4.
     */
    static int wrap(int v, int min, int max)
    {
        if (v < min)
        {
            return max - 1;
        }
        if (v >= max)
        {
            return min;
        }
        return v;
    }
}
