import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A list of item rows: each row shows the item's name and, when above 0, its count. Cell 0 of a
 * row holds the item offset (index × 12) and cell 1 the count, where -1 marks a shop entry and -2
 * a member's own entry. The selected row is highlighted and its name, when too wide, scrolls
 * sideways by scrollPos. In textMode the list shows its text as plain wrapped lines instead.
 */
public class ListBox extends TextBox
{
    boolean textMode;
    private Sprite drawer;
    private Font countFont;

    public ListBox(int capacity, Sprite drawer, Font nameFont, Font countFont)
    {
        super(capacity, 2, nameFont);
        this.drawer = drawer;
        this.countFont = countFont;
    }

    void addItem(int offset, int count)
    {
        setBullet((char) TYPE_SINGLE_LINE);
        int row = setText(GameScreen.getItemName(offset));
        setCell(row, 0, offset);
        setCell(row, 1, count);
    }

    protected void paintItem(final int index, Graphics g, int x, int y, int alignment, boolean current, boolean colorCodes)
    {
        if (textMode)
        {
            super.paintItem(index, g, x, y, alignment, current, colorCodes);
            return;
        }
        int color = g.getColor();
        int right = left + width - scrollbarWidth;
        String count = getCell(index, 1) > 0 ? "*" + getCell(index, 1) : "";
        // The name starts after the row's bullet.
        x += 10;
        int nameWidth = right - 4 - countFont.stringWidth(count) - x;
        String name = GameScreen.getItemName(getCell(index, 0));
        int shift = 0;
        if (current)
        {
            g.setColor(15120444);
            g.fillRect(left, y, right - left, lineHeight);
            drawer.drawFrame(g, 0, left, y + lineHeight, false);
            // A name wider than its room scrolls 2 px a paint and starts again after a gap.
            if (font.stringWidth(name) > nameWidth)
            {
                scrollPos = (scrollPos + 2) % (font.stringWidth(name) + 20);
                shift = scrollPos;
            }
        }
        g.setColor(color);
        g.clipRect(x, y, nameWidth, lineHeight);
        g.setFont(font);
        g.drawString(name, x - shift, y, Graphics.TOP | Graphics.LEFT);
        g.setClip(left, top, width, height + 8);
        g.setFont(countFont);
        g.drawString(count, right - 2, y, Graphics.TOP | Graphics.RIGHT);
        g.setFont(font);
    }
}
