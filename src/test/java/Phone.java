import javax.microedition.lcdui.Display;

import org.microemu.app.Headless;

/**
 * Starts the game in MicroEmulator's headless mode on a 240 × 320 phone, once per JVM, and plays
 * it by keys as a player would. Key codes are the emulator's: -1 up, -2 down, -3 left, -4 right,
 * -5 fire, -6 left soft key, -7 right soft key.
 */
final class Phone
{
    static final int UP = -1;
    static final int DOWN = -2;
    static final int LEFT = -3;
    static final int RIGHT = -4;
    static final int FIRE = -5;
    static final int SOFT_LEFT = -6;
    static final int SOFT_RIGHT = -7;
    static GameCanvas canvas;

    interface Condition
    {
        boolean holds();
    }

    /**
     * Starts the game and waits for the sound question that follows the intro.
     */
    static void start()
    {
        if (canvas == null)
        {
            Headless.main(new String[] {"--appclassloader", "system", "--resizableDevice", "240", "320", "CMidlet"});
            waitFor(() -> CMidlet.app != null && Display.getDisplay(CMidlet.app).getCurrent() instanceof GameCanvas);
            canvas = (GameCanvas) Display.getDisplay(CMidlet.app).getCurrent();
        }
    }

    /**
     * Starts the game if needed, answers the sound question with fire (sound off) and waits for the
     * main menu.
     */
    static void toMainMenu()
    {
        start();
        waitFor(() -> GameScreen.gameState == 15 || GameScreen.gameState == 4);
        if (GameScreen.gameState == 15)
        {
            press(FIRE);
        }
        waitFor(() -> GameScreen.gameState == 4);
    }

    /**
     * From the main menu: steps down to entry n and presses fire on it.
     */
    static void chooseMenuEntry(int n)
    {
        while (!screenField("subMenuIndex").equals(n))
        {
            press(DOWN);
        }
        press(FIRE);
    }

    /**
     * A private static field of GameScreen, read for the checks only.
     */
    static Object screenField(String name)
    {
        return field(GameScreen.class, name);
    }

    static Object field(Class<?> owner, String name)
    {
        try
        {
            java.lang.reflect.Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(null);
        }
        catch (ReflectiveOperationException e)
        {
            throw new AssertionError(e);
        }
    }

    /**
     * From the main menu: 新游戏, then waits until the leader stands in level 22.
     */
    static void newGame()
    {
        toMainMenu();
        chooseMenuEntry(0);
        waitFor(() -> GameScreen.gameState == 7 && GameScreen.levelIndex == 22 && World.inputEnabled);
    }

    /**
     * Puts the leader at (x, y) between two frames.
     */
    static void standAt(int x, int y)
    {
        synchronized (GameCanvas.class)
        {
            Person.leader.setPosition(x, y);
        }
        frames(1);
        endOfFrame();
    }

    /**
     * Presses keyCode, waits until a frame has taken the press and been drawn, then releases it
     * and lets one more frame pass.
     */
    static void press(int keyCode)
    {
        canvas.keyPressed(keyCode);
        waitFor(() -> (Integer) field(GameCanvas.class, "queuedCount") == 0);
        endOfFrame();
        canvas.keyReleased(keyCode);
        frames(1);
        endOfFrame();
    }

    /**
     * Returns once the frame being drawn, if any, is done: the game loop draws inside a lock on
     * GameCanvas.class.
     */
    static void endOfFrame()
    {
        synchronized (GameCanvas.class)
        {
        }
    }

    static void press(int... keyCodes)
    {
        for (int keyCode : keyCodes)
        {
            press(keyCode);
        }
    }

    /**
     * Holds keyCode down for n frames.
     */
    static void hold(int keyCode, int n)
    {
        canvas.keyPressed(keyCode);
        frames(n);
        canvas.keyReleased(keyCode);
        frames(2);
    }

    /**
     * Waits until n more frames have been drawn, or the loop has ended: GameScreen.paint counts
     * each frame in frameCounter, so a frame has begun once it differs from its value between two
     * frames.
     */
    static void frames(int n)
    {
        for (int i = 0; i < n; i++)
        {
            int before;
            synchronized (GameCanvas.class)
            {
                before = (Integer) screenField("frameCounter");
            }
            waitFor(() -> !GameCanvas.running || !screenField("frameCounter").equals(before));
            endOfFrame();
        }
    }

    static void waitFor(Condition condition)
    {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.holds())
        {
            if (System.currentTimeMillis() > end)
            {
                throw new AssertionError("the game did not get there in 15 s (state " + GameScreen.gameState + ")");
            }
            try
            {
                Thread.sleep(10);
            }
            catch (InterruptedException e)
            {
                throw new RuntimeException(e);
            }
        }
    }
}
