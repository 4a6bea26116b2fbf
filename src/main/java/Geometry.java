/**
 * Point tests on boxes given by their edges; right and bottom are outside the box.
 */
public final class Geometry
{

    static boolean pointInBounds(int left, int top, int right, int bottom, int px, int py)
    {
        return px >= left && px < right && py >= top && py < bottom;
    }

    /**
     * rect holds left, top, right and bottom, as TextBox's scrollRect does.
     */
    static boolean pointInRect(int rect[], int px, int py)
    {
        return pointInBounds(rect[0], rect[1], rect[2], rect[3], px, py);
    }
}
