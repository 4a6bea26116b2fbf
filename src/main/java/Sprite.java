import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Frames cut from one image of GameScreen.images. The image is looked up at each draw and not
 * kept, so dropping GameScreen.images[imageIndex] frees it.
 */
public class Sprite
{
    int imageIndex;
    /**
     * Six shorts per frame: source x, y, width and height in the image, then the x and y offset of
     * the frame's top left from the point it is drawn at.
     */
    private short frames[];

    /**
     * Reads one record of /res/a: the image index as a byte, a frame count as a byte, then six
     * shorts per frame in the order of frames.
     */
    void load(DataInputStream in) throws IOException
    {
        imageIndex = in.readByte();
        frames = new short[in.readByte() * 6];
        for (int i = 0; i < frames.length; i++)
        {
            frames[i] = in.readShort();
        }

    }

    /**
     * Draws frame so that its offset point lands on (x, y). Mirrored frames keep that point and
     * flip around it. Nothing is drawn while the image is not loaded.
     */
    void drawFrame(Graphics g, int frame, int x, int y, boolean mirror)
    {
        Image image = GameScreen.images[imageIndex];
        if (image == null)
        {
            return;
        }
        int f = frame * 6;
        int left = mirror ? x - frames[f + 4] - frames[f + 2] : x + frames[f + 4];
        g.drawRegion(image, frames[f], frames[f + 1], frames[f + 2], frames[f + 3], mirror ? javax.microedition.lcdui.game.Sprite.TRANS_MIRROR : javax.microedition.lcdui.game.Sprite.TRANS_NONE, left, y + frames[f + 5], Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Fills rect with the frame's offset x and y, width and height, the code's x, y, width,
     * height order.
     */
    void getFrameRect(int rect[], int frame)
    {
        int f = frame * 6;
        rect[0] = frames[f + 4];
        rect[1] = frames[f + 5];
        rect[2] = frames[f + 2];
        rect[3] = frames[f + 3];
    }
}
