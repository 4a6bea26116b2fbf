import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/**
 * A pooled, animated figure on the screen. Every slot of the pool is made once and reused: create
 * hands out a free slot, and release returns it. The first reserved slots are never handed out,
 * since they hold the five playable characters (slot k holds kind k).
 */
public class Actor
{
    static Actor pool[];
    static int reserved;
    /**
     * Per actor type (0 to 127): the index of its sprite in GameScreen.sprites, its drawing
     * layer (lower layers are drawn first) and its animations. Each animation is {loop, delay,
     * frames...}: loop 1 repeats, 0 plays once; each frame shows for delay paints.
     */
    private static byte typeSprite[] = new byte[128];
    private static byte typeLayer[] = new byte[128];
    private static byte animations[][][] = new byte[128][][];
    /**
     * The actor type; for a playable character it is also its kind, 0 to 4.
     */
    int kind;
    int id;
    int x;
    int y;
    int layer;
    boolean facingLeft;
    boolean active;
    /**
     * Set by World for the actors a level file places, so that leaving the level frees them.
     */
    boolean levelActor;
    Sprite sprite;
    boolean animationDone;
    int animation;
    private int frame;
    private int tick;
    private int hold;

    static void initPool(int size, int reservedSlots)
    {
        pool = new Actor[size];
        reserved = reservedSlots;
    }

    static void setPoolEntry(int index, Actor actor)
    {
        pool[index] = actor;
    }

    /**
     * Reads the actor-type block of /res/cfg: a type count, then per type its number, sprite,
     * layer and animation count as bytes, and per animation loop, delay and a frame count as bytes
     * followed by that many frame numbers.
     */
    static void loadData(DataInputStream in) throws IOException
    {
        for (int n = in.readByte(); n > 0; n--)
        {
            int type = in.readByte();
            typeSprite[type] = in.readByte();
            typeLayer[type] = in.readByte();
            animations[type] = new byte[in.readByte()][];
            for (int i = 0; i < animations[type].length; i++)
            {
                byte loop = in.readByte();
                byte delay = in.readByte();
                byte anim[] = animations[type][i] = new byte[2 + in.readByte()];
                anim[0] = loop;
                anim[1] = delay;
                in.readFully(anim, 2, anim.length - 2);
            }

        }

    }

    /**
     * Takes the first free slot after the reserved ones, makes it an actor of type at (x, y)
     * playing animation 0, and loads its image. Returns null when the pool is full.
     */
    static Actor create(int type, int id, int x, int y)
    {
        for (int i = reserved; i < pool.length; i++)
        {
            if (!pool[i].active)
            {
                pool[i].init(type, id, x, y);
                return pool[i];
            }
        }

        return null;
    }

    static Actor findById(int id)
    {
        for (int i = 0; i < pool.length; i++)
        {
            if (pool[i].active && pool[i].id == id)
            {
                return pool[i];
            }
        }

        return null;
    }

    static int spriteIndexOf(int type)
    {
        return typeSprite[type];
    }

    void init(int type, int id, int x, int y)
    {
        kind = type;
        this.id = id;
        setPosition(x, y);
        layer = typeLayer[type];
        sprite = GameScreen.sprites[typeSprite[type]];
        GameScreen.loadImage(sprite.imageIndex);
        facingLeft = false;
        levelActor = false;
        active = true;
        setAnimation(0, 0);
    }

    void setPosition(int x, int y)
    {
        this.x = x;
        this.y = y;
    }

    /**
     * Starts animation anim from its first frame. A once-only animation holds its last frame for
     * hold more paints before animationDone is set.
     */
    void setAnimation(int anim, int hold)
    {
        animation = anim;
        this.hold = hold;
        frame = 0;
        tick = 0;
        animationDone = false;
    }

    /**
     * Draws the current frame at (x - camX, y - camY), then advances the animation by one paint.
     */
    void paint(Graphics g, int camX, int camY)
    {
        byte anim[] = animations[kind][animation];
        sprite.drawFrame(g, anim[2 + frame], x - camX, y - camY, facingLeft);
        if (++tick < anim[1] + (frame == anim.length - 3 && anim[0] == 0 ? hold : 0))
        {
            return;
        }
        tick = 0;
        if (frame < anim.length - 3)
        {
            frame++;
        }
        else if (anim[0] != 0)
        {
            frame = 0;
        }
        else
        {
            animationDone = true;
        }
    }

    void drawFrame(Graphics g, int frame, int x, int y)
    {
        sprite.drawFrame(g, frame, x, y, false);
    }

    /**
     * Frees the slot; with dropImage the sprite's image is dropped too.
     */
    void release(boolean dropImage)
    {
        active = false;
        if (dropImage)
        {
            GameScreen.unloadImage(sprite.imageIndex);
        }
    }
}
