import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class QuitTest
{
    /**
     * 退出游戏 asks first: no returns to the menu, yes ends the loop and the MIDlet.
     */
    @Test
    public void quitAsksThenEndsTheMidlet()
    {
        Phone.toMainMenu();
        Phone.press(Phone.UP, Phone.FIRE);
        Phone.waitFor(() -> GameScreen.gameState == 13);
        Phone.press(Phone.SOFT_RIGHT);
        Phone.waitFor(() -> GameScreen.gameState == 4);
        Phone.press(Phone.UP, Phone.FIRE);
        Phone.waitFor(() -> GameScreen.gameState == 13);
        Phone.press(Phone.SOFT_LEFT);
        assertFalse(GameCanvas.running);
        Phone.waitFor(() -> MIDletBridge.getCurrentMIDlet() != CMidlet.app);
    }
}
