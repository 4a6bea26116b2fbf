import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MainMenuTest
{
    /**
     * Fire on the sound question turns sound off; the direction keys step through the six
     * entries, wrapping, and fire on 声音 turns sound on and off.
     */
    @Test
    public void directionKeysStepThroughTheEntriesAndSoundToggles()
    {
        Phone.toMainMenu();
        assertFalse((Boolean) Phone.screenField("soundEnabled"));
        while (!Phone.screenField("subMenuIndex").equals(0))
        {
            Phone.press(Phone.DOWN);
        }
        Phone.press(Phone.UP);
        assertEquals(5, Phone.screenField("subMenuIndex"));
        Phone.press(Phone.DOWN, Phone.RIGHT, Phone.RIGHT);
        assertEquals(2, Phone.screenField("subMenuIndex"));
        Phone.press(Phone.FIRE);
        assertTrue((Boolean) Phone.screenField("soundEnabled"));
        Phone.press(Phone.FIRE);
        assertFalse((Boolean) Phone.screenField("soundEnabled"));
    }

    /**
     * 帮助 shows text 28 and scrolls while down is held; fire returns to the menu. 关于 returns on
     * the right soft key.
     */
    @Test
    public void helpAndAboutPagesScrollAndReturn()
    {
        Phone.toMainMenu();
        Phone.chooseMenuEntry(3);
        Phone.waitFor(() -> GameScreen.gameState == 9);
        ListBox page = (ListBox) Phone.screenField("menuList");
        Phone.hold(Phone.DOWN, 10);
        assertTrue(page.scrollOffset > 0);
        Phone.press(Phone.FIRE);
        Phone.waitFor(() -> GameScreen.gameState == 4);
        Phone.chooseMenuEntry(4);
        Phone.waitFor(() -> GameScreen.gameState == 10);
        Phone.press(Phone.SOFT_RIGHT);
        Phone.waitFor(() -> GameScreen.gameState == 4);
    }

    /**
     * 继续游戏 opens the load screen with four empty slots; fire on one does nothing and the right
     * soft key returns.
     */
    @Test
    public void continueOpensTheEmptyLoadScreen()
    {
        Phone.toMainMenu();
        Phone.chooseMenuEntry(1);
        Phone.waitFor(() -> GameScreen.gameState == 21);
        for (String time : GameScreen.saveTimes)
        {
            assertEquals("null", time);
        }
        Phone.press(Phone.FIRE);
        assertEquals(21, GameScreen.gameState);
        Phone.press(Phone.SOFT_RIGHT);
        Phone.waitFor(() -> GameScreen.gameState == 4);
    }
}
