import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IntroTest
{
    /**
     * The logo plays its first animation, then its second, then the sound question comes, and
     * the left soft key turns sound on on the way to the main menu.
     */
    @Test
    public void introThenSoundOnLeadsToTheMainMenu()
    {
        Phone.start();
        assertEquals(240, GameCanvas.width);
        assertEquals(320, GameCanvas.height);
        Phone.waitFor(() -> GameScreen.gameState == 2);
        Phone.waitFor(() -> GameScreen.gameState == 15);
        Phone.press(Phone.SOFT_LEFT);
        Phone.waitFor(() -> GameScreen.gameState == 4);
        assertTrue((Boolean) Phone.screenField("soundEnabled"));
    }
}
