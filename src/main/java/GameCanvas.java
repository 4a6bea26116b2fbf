import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The full-screen canvas and the game loop. Each frame is drawn by GameScreen.paint into an
 * offscreen image and then shown. Keys are read as codes: the raw MIDP key code, 16384 + n for the
 * menu keys (n = 0 up, 1 down, 2 left, 3 right, 4 confirm, 5 left soft key, 6 right soft key),
 * 32768 + n for the game actions up, down, left, right and fire (n = 0 to 4), and 63 for a pointer
 * tap. A direction or fire key sets both its menu code and its game action, and so does a posted
 * menu key. A press counts for exactly one frame; a key stays down until it is released.
 */
public class GameCanvas extends Canvas implements Runnable
{
    static int width;
    static int height;
    static int centerX;
    static int centerY;
    static Font font;
    static boolean running = true;
    static int pointerX;
    static int pointerY;
    /**
     * Saved by GameScreen while a script panel is open and restored when it closes.
     */
    static int inputMode;
    static int savedInputMode;
    /**
     * Milliseconds per frame.
     */
    private static final int FRAME_TIME = 70;
    private static final int MAX_KEYS = 16;
    /**
     * Key codes pressed since the last frame, pressed in this frame, and held down.
     */
    private static int queued[] = new int[MAX_KEYS];
    private static int queuedCount;
    private static int pressed[] = new int[MAX_KEYS];
    private static int pressedCount;
    private static int down[] = new int[MAX_KEYS];
    private static int downCount;
    private static int bindings[][] = new int[5][];
    private static Graphics frameGraphics;
    private Image buffer;

    public GameCanvas()
    {
        setFullScreenMode(true);
    }

    /**
     * Sets the screen metrics, builds the game screen and loads its resources, then draws one
     * frame every FRAME_TIME ms until running goes false, and then ends the MIDlet.
     */
    public void run()
    {
        width = getWidth();
        height = getHeight();
        centerX = width / 2;
        centerY = height / 2;
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        buffer = Image.createImage(width, height);
        frameGraphics = buffer.getGraphics();
        GameScreen screen = new GameScreen();
        screen.loadResources();
        while (running)
        {
            long start = System.currentTimeMillis();
            synchronized (GameCanvas.class)
            {
                synchronized (queued)
                {
                    System.arraycopy(queued, 0, pressed, 0, queuedCount);
                    pressedCount = queuedCount;
                    queuedCount = 0;
                }
                resetClip(frameGraphics);
                screen.paint(frameGraphics);
                pressedCount = 0;
            }
            repaint();
            serviceRepaints();
            long rest = FRAME_TIME - (System.currentTimeMillis() - start);
            try
            {
                Thread.sleep(rest > 0 ? rest : 1);
            }
            catch (InterruptedException _ex)
            {
            }
        }
        CMidlet.app.destroyApp(true);
    }

    protected void paint(Graphics g)
    {
        if (buffer != null)
        {
            g.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
    }

    protected void showNotify()
    {
        clearKeys();
    }

    /**
     * Runs GameScreen.onPause between two frames, never while one is drawn.
     */
    protected void hideNotify()
    {
        synchronized (GameCanvas.class)
        {
            GameScreen.onPause();
            clearKeys();
        }
    }

    protected void keyPressed(int keyCode)
    {
        press(keyCode, true);
    }

    protected void keyReleased(int keyCode)
    {
        press(keyCode, false);
    }

    protected void pointerPressed(int x, int y)
    {
        pointerX = x;
        pointerY = y;
        press(63, true);
    }

    protected void pointerDragged(int x, int y)
    {
        pointerX = x;
        pointerY = y;
    }

    protected void pointerReleased(int x, int y)
    {
        press(63, false);
    }

    /**
     * Queues or releases keyCode together with the codes it stands for: the bound menu key, the
     * soft keys -6 and -7 as 16389 and 16390, and the game action.
     */
    private void press(int keyCode, boolean isDown)
    {
        int action = -1;
        try
        {
            switch (getGameAction(keyCode))
            {
            case UP:
                action = 0;
                break;

            case DOWN:
                action = 1;
                break;

            case LEFT:
                action = 2;
                break;

            case RIGHT:
                action = 3;
                break;

            case FIRE:
                action = 4;
                break;

            default:
                break;
            }
        }
        catch (IllegalArgumentException _ex)
        {
        }
        for (int i = 0; i < bindings.length; i++)
        {
            if (bindings[i] != null && bindings[i][0] == keyCode)
            {
                action = bindings[i][1] - 16384;
            }
        }

        if (keyCode == -6)
        {
            action = 5;
        }
        else if (keyCode == -7)
        {
            action = 6;
        }
        synchronized (queued)
        {
            setKey(keyCode, isDown);
            if (action >= 0)
            {
                setKey(16384 + action, isDown);
                if (action < 5)
                {
                    setKey(32768 + action, isDown);
                }
            }
        }
    }

    private static void setKey(int code, boolean isDown)
    {
        if (isDown)
        {
            queuedCount = add(queued, queuedCount, code);
            downCount = add(down, downCount, code);
            return;
        }
        for (int i = 0; i < downCount; i++)
        {
            if (down[i] == code)
            {
                down[i--] = down[--downCount];
            }
        }

    }

    private static int add(int codes[], int count, int code)
    {
        if (count < codes.length && !contains(codes, count, code))
        {
            codes[count++] = code;
        }
        return count;
    }

    private static boolean contains(int codes[], int count, int code)
    {
        for (int i = 0; i < count; i++)
        {
            if (codes[i] == code)
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Slot j keeps pair {MIDP key code, menu key}; pressing the key code presses the menu key.
     */
    static void bindKey(int slot, int pair[])
    {
        bindings[slot] = pair;
    }

    static boolean isKeyPressed(int code)
    {
        return contains(pressed, pressedCount, code);
    }

    static boolean isKeyDown(int code)
    {
        return contains(down, downCount, code);
    }

    static boolean anyKeyPressed()
    {
        return pressedCount > 0;
    }

    /**
     * Presses code within the current frame, as if its key had been pressed before it; p is not
     * used. A menu key 16384 to 16388 also presses its game action.
     */
    static void postKey(int p, int code)
    {
        pressedCount = add(pressed, pressedCount, code);
        if (code >= 16384 && code <= 16388)
        {
            pressedCount = add(pressed, pressedCount, code + 16384);
        }
    }

    /**
     * Forgets every press of the current frame and every held key.
     */
    static void clearKeys()
    {
        synchronized (queued)
        {
            pressedCount = 0;
            downCount = 0;
        }
    }

    /**
     * True when the pointer was pressed this frame inside the box with the given edges.
     */
    static boolean isPointerIn(int left, int top, int right, int bottom)
    {
        return isKeyPressed(63) && Geometry.pointInBounds(left, top, right, bottom, pointerX, pointerY);
    }

    /**
     * Like isPointerIn, for rect = {x, y, width, height, ...}.
     */
    static boolean isPointerInRect(int rect[])
    {
        return isPointerIn(rect[0], rect[1], rect[0] + rect[2], rect[1] + rect[3]);
    }

    static void clearScreen(int rgb)
    {
        resetClip(frameGraphics);
        frameGraphics.setColor(rgb);
        frameGraphics.fillRect(0, 0, width, height);
    }

    static void resetClip(Graphics g)
    {
        g.setClip(0, 0, width, height);
    }

    /**
     * Returns null when the image cannot be read.
     */
    static Image loadImage(String path)
    {
        try
        {
            return Image.createImage(path);
        }
        catch (IOException _ex)
        {
            return null;
        }
    }

    /**
     * Stores data[off] to data[off + len - 1] as record recordId of the store, first adding empty
     * records until that id exists. Errors are ignored.
     */
    static void writeRecord(String store, boolean create, int recordId, byte data[], int off, int len)
    {
        try
        {
            RecordStore recordstore = RecordStore.openRecordStore(store, create);
            while (recordstore.getNextRecordID() <= recordId)
            {
                recordstore.addRecord(null, 0, 0);
            }
            recordstore.setRecord(recordId, data, off, len);
            recordstore.closeRecordStore();
        }
        catch (RecordStoreException _ex)
        {
        }
    }
}
