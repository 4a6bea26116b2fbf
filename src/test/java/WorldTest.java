import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WorldTest
{
    /**
     * 新游戏 sets up the party from the character rows and loads level 22 with its people.
     */
    @Test
    public void a_newGameLoadsLevel22WithTheParty()
    {
        Phone.newGame();
        assertEquals(3, Person.partySizes[0]);
        Person second = Person.get(0, 1);
        assertEquals(1, second.kind);
        assertEquals(16, second.getStat(2));
        assertEquals(28, second.getStat(3));
        assertEquals(ItemData.LEVEL_TABLE[1][10], second.getStat(9));
        assertEquals(second.getStat(9), second.getStat(8));
        assertEquals(4 + 5, second.getStat(18));
        assertTrue(Person.leader.active);
        assertFalse(second.active);
        assertNotNull(Actor.findById(10));
    }

    /**
     * The leader walks with the held keys and faces where it walks; the west wall stops it and the
     * camera stays inside the map.
     */
    @Test
    public void b_leaderWalksFacesAndStopsAtTheWall()
    {
        Person leader = Person.leader;
        int x = leader.x;
        Phone.hold(Phone.RIGHT, 5);
        assertTrue(leader.x > x);
        assertFalse(leader.facingLeft);
        Phone.hold(Phone.LEFT, 30);
        assertTrue(leader.facingLeft);
        assertTrue(leader.x >= World.TILE + 7 && leader.x < World.TILE + 7 + 4);
        assertEquals(0, World.cameraX);
        Phone.hold(Phone.DOWN, 4);
        assertEquals(Math.max(0, Math.min(leader.y - 160, 24 * World.TILE - 320)), World.cameraY);
    }

    /**
     * The east opening leads to level 23, and its west opening back to level 22, beside the exit.
     */
    @Test
    public void c_exitsLeadToTheSecondLevelAndBack()
    {
        Phone.standAt(440, 192);
        Phone.canvas.keyPressed(Phone.RIGHT);
        Phone.waitFor(() -> GameScreen.levelIndex == 23 && GameScreen.gameState == 7);
        Phone.canvas.keyReleased(Phone.RIGHT);
        assertEquals(40, Person.leader.x);
        assertEquals(160, Person.leader.y);
        Phone.canvas.keyPressed(Phone.LEFT);
        Phone.waitFor(() -> GameScreen.levelIndex == 22 && GameScreen.gameState == 7);
        Phone.canvas.keyReleased(Phone.LEFT);
        assertEquals(192, Person.leader.y);
    }

    /**
     * The left soft key opens the five-entry menu over the world, the direction keys step through
     * it, and the right soft key closes it so that the leader walks again.
     */
    @Test
    public void d_inGameMenuOpensStepsAndCloses()
    {
        Phone.press(Phone.SOFT_LEFT);
        assertTrue((Boolean) Phone.screenField("menuOpen"));
        assertFalse(World.inputEnabled);
        Phone.press(Phone.DOWN, Phone.DOWN);
        assertEquals(2, GameScreen.menuIndex);
        Phone.press(Phone.UP, Phone.UP, Phone.UP);
        assertEquals(4, GameScreen.menuIndex);
        Phone.press(Phone.SOFT_RIGHT);
        assertFalse((Boolean) Phone.screenField("menuOpen"));
        int x = Person.leader.x;
        Phone.hold(Phone.LEFT, 5);
        assertTrue(Person.leader.x < x);
    }

    /**
     * Pausing the MIDlet during play shows the pause screen; any key returns to play.
     */
    @Test
    public void e_pauseDuringPlayAndResume()
    {
        for (int i = 0; i < 2; i++)
        {
            CMidlet.app.pauseApp();
            Phone.waitFor(() -> GameScreen.gameState == 100);
            Phone.press(Phone.FIRE);
            Phone.waitFor(() -> GameScreen.gameState == 7);
        }
    }
}
