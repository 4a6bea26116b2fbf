import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/**
 * The level being played: its tile map, its actors, the leader's walking and the camera. paint
 * runs the world for one frame and draws it.
 */
public final class World
{
    static final int TILE = 16;
    /**
     * Pixels the leader walks per frame.
     */
    private static final int SPEED = 4;
    /**
     * Actors of layers 0 to 2 stand in the world; layer 3 holds the interface's, such as the menu
     * sprite's actor, which the world does not draw.
     */
    private static final int WORLD_LAYERS = 3;
    static boolean exitPending;
    static int exitTarget;
    static boolean inputEnabled;
    static int cameraX;
    static int cameraY;
    private static int viewWidth;
    private static int viewHeight;
    private static int cols;
    private static int rows;
    private static int groundColor;
    private static Sprite tiles;
    private static byte map[];
    private static int startX;
    private static int startY;
    /**
     * Seven values per exit: x, y, width, height, target level, then the x and y where the leader
     * enters the target level.
     */
    private static int exits[];
    /**
     * Where the leader enters the next level; -1 uses the level's start.
     */
    private static int entryX = -1;
    private static int entryY;
    private static int faceX;
    private static int faceY = 1;
    /**
     * The actor the leader walked against in the last frame.
     */
    private static Actor blocker;

    static void init(int w, int h)
    {
        viewWidth = w;
        viewHeight = h;
    }

    /**
     * Reads a level file and places its actors, after freeing those of the previous level. The
     * layout: columns and rows as shorts, the ground colour as an int, the tile sprite's index as a
     * byte, one byte per tile row by row (0 is open ground, n draws frame n - 1 of the tile sprite
     * and blocks the way), the start x and y as shorts; an exit count as a byte and per exit x, y,
     * width and height as shorts, the target level as a byte and the entry x and y as shorts; an
     * actor count as a byte and per actor its type and id as unsigned bytes, then x, y, script,
     * param1 and param2 as shorts. Positions are in pixels, 16 to a tile; an actor stands with its
     * feet on (x, y). Actors whose id Person.isGone leave out.
     */
    static void loadLevel(DataInputStream in) throws IOException
    {
        releaseLevelActors();
        cols = in.readShort();
        rows = in.readShort();
        groundColor = in.readInt();
        tiles = GameScreen.sprites[in.readByte()];
        map = new byte[cols * rows];
        in.readFully(map);
        startX = in.readShort();
        startY = in.readShort();
        exits = new int[in.readByte() * 7];
        for (int i = 0; i < exits.length; i++)
        {
            exits[i] = i % 7 == 4 ? in.readByte() : in.readShort();
        }

        for (int n = in.readUnsignedByte(); n > 0; n--)
        {
            int type = in.readUnsignedByte();
            int id = in.readUnsignedByte();
            int x = in.readShort();
            int y = in.readShort();
            int script = in.readShort();
            int param1 = in.readShort();
            int param2 = in.readShort();
            Person person;
            if (!Person.isGone(id) && (person = (Person) Actor.create(type, id, x, y)) != null)
            {
                person.levelActor = true;
                person.script = script;
                person.param1 = param1;
                person.param2 = param2;
            }
        }

    }

    /**
     * Puts the leader at the level's start, or where the last exit leads, and starts play and the
     * level's music.
     */
    static void start()
    {
        Person leader = Person.leader;
        leader.active = true;
        if (entryX >= 0)
        {
            leader.setPosition(entryX, entryY);
            entryX = -1;
        }
        else
        {
            leader.setPosition(startX, startY);
        }
        leader.setAnimation(0, 0);
        exitPending = false;
        inputEnabled = true;
        blocker = null;
        follow(leader);
        GameScreen.playSceneMusic();
    }

    /**
     * Leaves the level: its actors are freed and no exit is pending. exitTarget is kept.
     */
    static void reset()
    {
        releaseLevelActors();
        exitPending = false;
    }

    static void exitTo(int target)
    {
        exitTarget = target;
        exitPending = true;
    }

    private static void releaseLevelActors()
    {
        for (int i = 0; i < Actor.pool.length; i++)
        {
            if (Actor.pool[i].active && Actor.pool[i].levelActor)
            {
                Actor.pool[i].release(false);
            }
        }

    }

    /**
     * One frame of the world: while input is on and no fight runs, a waiting interaction goes on,
     * the leader walks and the camera follows it; then the map and every active actor are drawn,
     * lower layers first.
     */
    static void paint(Graphics g)
    {
        Person leader = Person.leader;
        Person.nearbyPerson = null;
        if (inputEnabled && !GameScreen.inBattle)
        {
            Person.interaction.update();
            walk(leader);
            follow(leader);
        }
        g.setColor(groundColor);
        g.fillRect(0, 0, viewWidth, viewHeight);
        for (int r = Math.max(cameraY / TILE, 0); r < rows && r * TILE < cameraY + viewHeight; r++)
        {
            for (int c = Math.max(cameraX / TILE, 0); c < cols && c * TILE < cameraX + viewWidth; c++)
            {
                if (map[r * cols + c] != 0)
                {
                    tiles.drawFrame(g, map[r * cols + c] - 1, c * TILE - cameraX, r * TILE - cameraY, false);
                }
            }

        }

        for (int layer = 0; layer < WORLD_LAYERS; layer++)
        {
            for (int i = 0; i < Actor.pool.length; i++)
            {
                Actor actor = Actor.pool[i];
                if (actor.active && actor.layer == layer)
                {
                    actor.paint(g, cameraX, cameraY);
                }
            }

        }

    }

    /**
     * Moves the leader by the held direction keys, one axis at a time, so it slides along walls.
     * Walking against an actor touches it once; Person.nearbyPerson becomes that actor, or else
     * the one just in front of the leader. Standing in an exit's box takes that exit.
     */
    private static void walk(Person leader)
    {
        int dx = GameCanvas.isKeyDown(32770) ? -SPEED : GameCanvas.isKeyDown(32771) ? SPEED : 0;
        int dy = GameCanvas.isKeyDown(32768) ? -SPEED : GameCanvas.isKeyDown(32769) ? SPEED : 0;
        Actor hit = null;
        if (dx != 0 || dy != 0)
        {
            faceX = dx / SPEED;
            faceY = dy / SPEED;
            if (dx != 0)
            {
                leader.facingLeft = dx < 0;
            }
            Actor hitX = step(leader, dx, 0);
            Actor hitY = step(leader, 0, dy);
            hit = hitX != null ? hitX : hitY;
            if (leader.animation != 1)
            {
                leader.setAnimation(1, 0);
            }
        }
        else if (leader.animation != 0)
        {
            leader.setAnimation(0, 0);
        }
        leader.bump = hit != blocker ? hit : null;
        blocker = hit;
        Person.nearbyPerson = (Person) (hit != null ? hit : actorAt(leader.x + faceX * 10, leader.y + faceY * 10, leader));
        for (int i = 0; i < exits.length; i += 7)
        {
            if (Geometry.pointInBounds(exits[i], exits[i + 1], exits[i] + exits[i + 2], exits[i + 1] + exits[i + 3], leader.x, leader.y))
            {
                entryX = exits[i + 5];
                entryY = exits[i + 6];
                exitTo(exits[i + 4]);
            }
        }

    }

    /**
     * Moves person by (dx, dy) unless its feet would then stand on a blocking tile, outside the map
     * or on another actor; returns that actor, or null.
     */
    private static Actor step(Person person, int dx, int dy)
    {
        int x = person.x + dx;
        int y = person.y + dy;
        Actor other = actorAt(x, y, person);
        if (other == null && !blocked(x - 7, y - 7) && !blocked(x + 7, y - 7) && !blocked(x - 7, y) && !blocked(x + 7, y))
        {
            person.setPosition(x, y);
        }
        return other;
    }

    private static boolean blocked(int x, int y)
    {
        return x < 0 || y < 0 || x >= cols * TILE || y >= rows * TILE || map[y / TILE * cols + x / TILE] != 0;
    }

    /**
     * The active actor other than self whose 16 × 8 footprint overlaps that of someone standing on
     * (x, y), or null.
     */
    private static Actor actorAt(int x, int y, Actor self)
    {
        for (int i = 0; i < Actor.pool.length; i++)
        {
            Actor actor = Actor.pool[i];
            if (actor.active && actor != self && actor.levelActor && Math.abs(actor.x - x) < 16 && Math.abs(actor.y - y) < 8)
            {
                return actor;
            }
        }

        return null;
    }

    /**
     * Centres the camera on person, held inside the map; a map smaller than the screen is centred.
     */
    private static void follow(Person person)
    {
        cameraX = clamp(person.x - viewWidth / 2, cols * TILE - viewWidth);
        cameraY = clamp(person.y - viewHeight / 2, rows * TILE - viewHeight);
    }

    private static int clamp(int v, int max)
    {
        if (max < 0)
        {
            return max / 2;
        }
        return v < 0 ? 0 : v > max ? max : v;
    }
}
