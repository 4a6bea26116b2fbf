/*
 * Keeps a scrollable list of text items and draws them with wrapping, selection and hit testing.
 * Each item is a char array holding a six-char header (height, width, text length, start and end
 * of its line pairs, type) followed by the text. wrapItem splits the text into (start, length)
 * pairs appended to the shared charBuffer, then sets the item height. layout sums the heights into
 * contentHeight and clamps the scroll range, and paint and indexAt run it first when items
 * changed. Each item can also carry cols ints of extra data in cell.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class TextBox
{
	// Any other item type is used as the line separator character.
	public final static int		TYPE_LINE_BREAKS	= 0x00;
	public final static int		TYPE_SINGLE_LINE	= 0x01;
	
	/**
	 * Header size in chars.
	 */
	private final static int	HEADER_LENGTH	= 6;
	
	private final static int	HEADER_HEIGHT	= 0;
	private final static int	HEADER_WIDTH	= 1;
	private final static int	HEADER_TEXT_LENGTH	= 2;
	private final static int	HEADER_LINES	= 3;
	private final static int	HEADER_END		= 4;
	private final static int	HEADER_TYPE		= 5;
	
	private final static int	SCROLL_THICK	= 15;
	
	int				left;
	int				top;
	int				width;

	/**
	 * selectedIndex is -1 when nothing is selected; lineHeight is the pixel step between wrapped
	 * lines.
	 */
	int 			height, scrollbarWidth, contentHeight, scrollOffset,
						maxScrollOffset, selectedIndex, lineHeight;
	Font			font;
	
	boolean 		layoutDirty, centered, scrollable;
	
	/**
	 * Copied into the header of each newly allocated item: 0 wraps at CR/LF, 1 keeps a single
	 * line, any other char splits at that char.
	 */
	char 			itemType	;
								
	/**
	 * visibleHeight, when above 0, is the page size for nextPage and makes layout round the scroll
	 * range to whole pages; anchor is the Graphics anchor used for text.
	 */
	int				visibleHeight, anchor;
	/**
	 * Sideways text scroll of the selected row, in pixels; moving the selection resets it.
	 */
	int				scrollPos;
	
	/**
	 * Scrollbar hit box as x1, y1, x2, y2 in its first four slots, filled by indexAt.
	 */
	int[] 			scrollRect;
	int 			touchMode, capacity , itemCount;
	/**
	 * items holds the header-plus-text arrays; charBuffer holds the line pairs of all items back
	 * to back.
	 */
	char 			items[][], charBuffer[];
	/**
	 * Next free slot in charBuffer; reset rewinds it to 0 and each wrap moves it past the new
	 * item's pairs.
	 */
	int				startPtr;
	
	
	public TextBox() {
	}

	/**
	 * Per-item ints stored row by row, cols per item: column c of item i sits at c + cols * i.
	 */
	int cell[], cols;

	public TextBox(int itemCount, int cols, Font font) {
		scrollRect = new int[6];
		charBuffer = new char[256];
		this.capacity = itemCount;
		items = new char[capacity << 1][];
		this.cols = cols;
		cell = new int[this.cols * capacity];
		this.font = font;
		// Font height plus a tenth plus one, e.g. a 16-pixel font gives 18.
		lineHeight = font.getHeight() * 11 / 10 + 1;
		reset();
	}

	public void reset() {
		itemCount = 0;
		startPtr = 0;
		contentHeight = 0;
		scrollOffset = 0;
		maxScrollOffset = 0;
		visibleHeight = 0;
		anchor = Graphics.TOP | Graphics.LEFT;
		centered = true;
		layoutDirty = true;
		// Items added after a reset use TYPE_LINE_BREAKS.
		setBullet('\0');
	}

	public void setBounds(int x, int y, int width, int height, int scrollbarWidth) {
		this.scrollbarWidth = scrollbarWidth;
		left = x;
		top = y;
		this.width = width;
		this.height = height;
	}

	public void setBoundsFrom(int[] rect, int spacing) {
		// spacing is not read; the scrollbar width is fixed at 27.
		scrollbarWidth = 27 ;
		left = rect[0];
		top = rect[1];
		width =  rect[2];
		height = rect[3];
	}

	public void scroll(int delta) {
		setOffset(scrollOffset + delta);
	}

	public void nextPage(int count) {
		// Moves by whole pages of visibleHeight; while visibleHeight is 0 the offset does not
		// change.
		setOffset(scrollOffset + visibleHeight * count);
	}

	public void setOffset(int offset) {
		// Clamps into 0..maxScrollOffset, so the result depends on the last layout.
		if (offset < 0) {
			scrollOffset = 0;
		}else if (offset > maxScrollOffset) {
			scrollOffset = maxScrollOffset;
		}else {
			scrollOffset = offset;
		}
	}
	
	public void moveSelection(int delta) {
		setSelectedIndex(delta + selectedIndex, true);
	}

	public void keepSelectionVisible() {
		if (itemCount == 0) {
			return;
		}
		if (selectedIndex == -1) {
			setOffset(0);
			return;
		}
		// y becomes the selected item's top relative to the viewport: minus the offset, plus the
		// heights of all items before it.
		int y = -scrollOffset;
		for (int i = 0; i < selectedIndex; i++) {
			y += items[i][HEADER_HEIGHT];
		}
		if (y < 0) {
			scroll(y);
		}else {
			// Example: 18-pixel items, height 60, offset 0, index 5: y is 90, minus 42 gives 48,
			// so the view scrolls 48 and the item's bottom meets the box bottom.
			y -= (height - items[selectedIndex][HEADER_HEIGHT]);
			if (y > 0) {
				scroll(y);
			}
		}
	}

	public boolean hasOffset(int offset) {
		return (offset >= 0) && (offset <= maxScrollOffset);
	}

	public boolean isAtEnd() {
		return (scrollOffset == maxScrollOffset);
	}

	public int select(int index) {
		return setSelectedIndex(index, false);
	}

	public int setSelectedIndex(int index, boolean cycle) {
		int oldIndex = selectedIndex;
		if (itemCount == 0) {
			selectedIndex = -1;
		}else if (index == -2) {
			selectedIndex = itemCount - 1;
		}else if (index < 0) {
			// With cycle, -1 wraps to the last item and itemCount wraps to 0, by one wrap only;
			// without cycle, out-of-range values clamp to the ends.
			selectedIndex = (cycle ? (itemCount + index) : 0);
		}else if (index >= itemCount) {
			selectedIndex = (cycle ? (index - itemCount) : (itemCount - 1));
		}else {
			selectedIndex = index;
		}
		// Returns the previous index, not the new one.
		keepSelectionVisible();
		return oldIndex;
	}

	public int getSelected() {
		return selectedIndex;
	}

	public int getCell(int index, int column) {
		return this.cell[column + (cols * index)];
	}

	public int getSelectedCell(int column) {
		if (selectedIndex == -1) {
			return -1;
		}
		return getCell(selectedIndex, column);
	}

	public void setCell(int index, int column, int value) {
		cell[column + (cols * index)] = value;
	}

	public void setAlignment(int anchor) {
		this.anchor = anchor;
	}

	public int setText(final String text) {
		// allocateItem caps the text at 250 chars, so longer text is cut; null counts as empty
		// text.
		int length = allocateItem(text == null ? 0 : text.length());

		// The new item is always the last one; when the list is full this is the overwritten last
		// slot.
		int index = itemCount - 1;
		if (length > 0) {
			text.getChars(0, length, items[index], HEADER_LENGTH);
		}
		// Wraps to the width left after the scrollbar.
		wrapItem(index, font, width - scrollbarWidth);
		return index;
	}

	protected int allocateItem(int length) {
		length += HEADER_LENGTH;
		// The whole array, header included, is capped at 256 chars.
		if (length > 256) {
			length = 256;
		}
		
		int index = 0;
		// When full, the last item is replaced instead of one being added, so itemCount never
		// exceeds capacity.
		if (itemCount == capacity) {
			index = itemCount - 1;
		}else {
			index = itemCount++;
		}
		// An existing array is reused when long enough; chars past the text stay unused.
		if ((items[index] == null) || (items[index].length < length)) {
			items[index] = new char[length];
		}
		length -= HEADER_LENGTH;
		items[index][HEADER_WIDTH] = 0;
		items[index][HEADER_HEIGHT] = 0;
		items[index][HEADER_LINES] = 0;
		items[index][HEADER_END] = 0;
		items[index][HEADER_TYPE] = itemType;
		items[index][HEADER_TEXT_LENGTH] = (char) length;
		// Marks layout stale so paint and indexAt recompute contentHeight and the scroll range.
		layoutDirty = true;
		return length;
	}

	public void setBullet(char sep) {
		itemType = sep;
	}

	protected void layout() {
		contentHeight = 0;
		for (int i = 0; i < itemCount; i++) {
			contentHeight += items[i][HEADER_HEIGHT];
		}
		maxScrollOffset = contentHeight - height;

		if (visibleHeight > 0) {
			// Rounds up to whole pages: content 100 and page 40 give 3 pages, so the last page
			// starts at 80.
			maxScrollOffset = (((contentHeight + visibleHeight - 1) / visibleHeight) - 1) * visibleHeight;
		}
		if (maxScrollOffset < 0) {
			maxScrollOffset = 0;
		}
		// Reclamps the current offset to the new range.
		setOffset(scrollOffset);
		scrollable = (contentHeight > 0) && (maxScrollOffset > 0);
		layoutDirty = false;
	}

	// Splits an item into lines; each line is stored in charBuffer as a (start, length) pair.
	protected void wrapItem(int index, final Font f, final int width) {
		final char[] item = items[index];
		item[HEADER_WIDTH] = (char) width;
		final char textLength = item[HEADER_TEXT_LENGTH];
		int numLines;
		// Each char can start a line, so an item needs at most textLength + 1 pairs; the buffer
		// grows to hold them.
		if (startPtr + ((textLength + 1) << 1) > charBuffer.length) {
			final char[] grown = new char[charBuffer.length + ((textLength + 1) << 1)];
			System.arraycopy(charBuffer, 0, grown, 0, startPtr);
			charBuffer = grown;
		}
		if (item[HEADER_TYPE] == TYPE_LINE_BREAKS) {
			final char[] buffer = charBuffer;
			final int start = startPtr;
			final int n = HEADER_LENGTH + textLength;
			int i = HEADER_LENGTH;
			int lineWidth = 0;
			int ptr = start;
			// Opens the first line at the first text char, just after the header.
			buffer[ptr++] = HEADER_LENGTH;
			while (i < n) {
				final char c = item[i];
				if ((c != '\r') && (c != '\n')) {
					final int charWidth = f.charWidth(c);
					// A char that would overflow the width starts the next line, and its width
					// seeds that line's width.
					if ((lineWidth += charWidth) > width) {
						buffer[ptr] = (char) (i - buffer[ptr - 1]);
						ptr++;
						buffer[ptr++] = (char) i;
						lineWidth = charWidth;
					}
					i++;
					continue;
				}
				// Closes the line just before the break char, which belongs to neither line.
				buffer[ptr] = (char) (i++ - buffer[ptr - 1]);
				ptr++;
				// A break at the very end of the text opens no empty trailing line.
				if (i < n) {
					// a "\r\n" pair counts as a single line break
					final char next = item[i];
					if ((next == '\n') && (next != item[i - 1])) {
						i++;
					}
					buffer[ptr++] = (char) i;
					lineWidth = 0;
				}
			}
			// An odd count means the last line was opened but not closed, so it runs to the end of
			// the text; for "ab\r\ncd" the pairs are (6,2) and (10,2).
			if (((ptr - start) & 0x01) != 0) {
				buffer[ptr] = (char) (n - buffer[ptr - 1]);
				ptr++;
			}
			numLines = (ptr - start) >> 1;
		}else if (item[HEADER_TYPE] != TYPE_SINGLE_LINE) {
			final char separator = item[HEADER_TYPE];
			final char[] buffer = charBuffer;
			final int start = startPtr;
			final int n = HEADER_LENGTH + textLength;
			int i = HEADER_LENGTH;
			int lineWidth = 0;
			int ptr = start;
			buffer[ptr++] = HEADER_LENGTH;
			while (i < n) {
				final char c = item[i];
				// The separator ends a line and is part of neither line; CR and LF get no special
				// handling here.
				if (c == separator) {
					buffer[ptr] = (char) (i++ - buffer[ptr - 1]);
					ptr++;
					if (i < n) {
						buffer[ptr++] = (char) i;
						lineWidth = 0;
					}
					continue;
				}
				final int charWidth = f.charWidth(c);
				if ((lineWidth += charWidth) > width) {
					buffer[ptr] = (char) (i - buffer[ptr - 1]);
					ptr++;
					buffer[ptr++] = (char) i;
					lineWidth = charWidth;
				}
				i++;
			}
			if (((ptr - start) & 0x01) != 0) {
				buffer[ptr] = (char) (n - buffer[ptr - 1]);
				ptr++;
			}
			numLines = (ptr - start) >> 1;
		}else {
			// A single-line item gets one pair covering the whole text, with no wrapping by width.
			charBuffer[startPtr] = HEADER_LENGTH;
			charBuffer[startPtr + 1] = textLength;
			numLines = 1;
		}
		// The item records where its pairs start and end in charBuffer.
		item[HEADER_LINES] = (char) startPtr;
		startPtr += numLines << 1;
		item[HEADER_END] = (char) startPtr;

		setItemHeight(index);
	}

	public void paint(Graphics g, boolean colorCodes) {
		if (layoutDirty) {
			layout();
		}
		
		g.setClip(left, top, width, height + 8);
		// Without a scrollbar, half its width is added so the text shifts right.
		final int x = scrollable ? (left) : (left + (scrollbarWidth >> 1));
		final int textWidth = width - scrollbarWidth;
		
		int textX = x;
		if ((anchor & Graphics.HCENTER) != 0) {
			textX += (textWidth >> 1);
		}else if ((anchor & Graphics.RIGHT) != 0) {
			textX += textWidth;
		}

		final int bottom = top + height;
		int y = top - scrollOffset;
		// Content shorter than the box is centred vertically; indexAt repeats this so taps match
		// the drawing.
		if (centered && (height > contentHeight)) {
			y += ((height - contentHeight) >> 1);
		}

		for (int i = 0; (i < itemCount) && (y < bottom); i++) {
			final int h = items[i][HEADER_HEIGHT];
			// Items wholly above the box are skipped but still advance y; the loop stops at the
			// first item starting at or below the bottom.
			if (((y + h) > top)) {
				paintItem(i, g, textX, y, anchor, selectedIndex == i, colorCodes);
				// The colour is set after the selected item is drawn, so it only affects drawing
				// that follows.
				if ((GameScreen.menuIndex == 6) && (selectedIndex == i)) 
					g.setColor(0xD7DFF3);
			}
			y += h;
		}
		if (scrollable && (scrollbarWidth > 0)) {
			paintScrollbar(g);
		}
	}
	
	protected void paintScrollbar(Graphics g) {
		if (contentHeight == 0) {
			return;
		}
		int shade = 255;
		int x = left + width - 4;

		// Thumb size and position are proportional: height 100, content 400 and offset 150 give a
		// 25-pixel thumb 37 pixels down.
		int thumbHeight = height * height / contentHeight;
		int thumbTop = scrollOffset * height / contentHeight;

		g.setColor(0xEEEEEE);
		g.drawLine(x, top, x, top + height);
		g.setColor((shade << 16) | (shade << 8) | shade);
		g.fillRect(x - 2, top + thumbTop, 4, thumbHeight);

	}

	protected void paintItem(final int index, Graphics g, int x, int y, int alignment, boolean current, boolean colorCodes) {
		final char[] item = items[index];
		int i = item[HEADER_LINES];
		int lineEnd = item[HEADER_END];
		int end = top + height;
		char lineStart;
		
		// Each pair is one line; lines above the box are not drawn but still move y by one
		// lineHeight.
		for (int j = i; (j < lineEnd) && (y < end); j += 2, y += lineHeight) {
			if (y < top) {
				continue;
			}
			
			if (colorCodes) {
				// 'r' followed by a digit selects a palette colour, 'g' selects the highlight colour
				int fontShift = 0;
				// Code letters are never drawn, so with colorCodes a plain 'r' or 'g' never shows;
				// chars are placed one by one, advancing by GameCanvas.font widths.
				for (int k = lineStart = charBuffer[j]; k < lineStart + charBuffer[j + 1]; k++) {
					if (item[k] == 'r') {
						// The single char after 'r' is read as a palette index and then skipped.
						g.setColor(Colors.palette[Integer.parseInt(String.valueOf(item[k + 1]))]);
						k++;
						continue;
					}
					if (item[k] == 'g') {
						g.setColor(0xFFE98F);
						continue;
					}
					g.drawChar(item[k], x + fontShift,  y, alignment);
					fontShift += GameCanvas.font.charWidth(item[k]);
				}
				continue;
			}
			
			// Without codes the whole line is drawn in one call, 10 pixels lower than the coded
			// path.
			g.drawChars(item, charBuffer[j], charBuffer[j + 1],
					x, 10 + y, alignment);
		}
	}

	protected void setItemHeight(final int index) {
		final char[] item = items[index];
		// Line count times lineHeight, e.g. 3 lines at 18 gives 54, stored as a char.
		item[HEADER_HEIGHT] = (char) (((item[HEADER_END] - item[HEADER_LINES]) >> 1) * lineHeight);
	}

	protected int indexAt(int px, int py) {
		if (layoutDirty) {
			layout();
		}
		// Mirrors paint's vertical layout; an item's hit box spans the text width and is cut off
		// at the box bottom.
		final int textWidth = width - scrollbarWidth;
		
		final int bottom = top + height;
		int y = top - scrollOffset, h;
		if (centered && (height > contentHeight)) {
			y += ((height - contentHeight) >> 1);
		}

		for (int i = 0; (i < itemCount) && (y < bottom); i++) {
			h = items[i][HEADER_HEIGHT];
			if (((y + h) > top) && Geometry.pointInBounds(left, y, left + textWidth, Math.min(y + h, top + height), px, py)) {
				return i;
			}
			y += h;
		}
		// Taps that miss every item fall through to the scrollbar strip along the right edge.
		if (scrollable && (scrollbarWidth > 0) && (contentHeight > 0)) {
			scrollRect[0] = left + width - scrollbarWidth;
			scrollRect[1] = top;
			scrollRect[2] = scrollRect[0] + scrollbarWidth;
			
			scrollRect[3] = top + height;
			if (Geometry.pointInRect(scrollRect, px, py)) {
				// Estimated thumb position, kept 15 pixels in from each end; maxScrollOffset is
				// above 0 here because scrollable is set.
				final int thumbY = top + SCROLL_THICK + scrollOffset * (height - SCROLL_THICK *2) / maxScrollOffset;
				final boolean down = py > thumbY;
				// In game states 6 and 8 a scrollbar tap moves the selection by one without
				// wrapping; in other states it scrolls 4 pixels toward the tap.
				if ((GameScreen.gameState != 6)
						&& (GameScreen.gameState != 8)
						) {
					scroll(down ? (4) : (-4));
				}else {
					setSelectedIndex(selectedIndex + (down  ? (1) : (-1)), false);
				}
			}
		}
		// Scrollbar taps and misses both return -1.
		return -1;
	}
}
