import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The people of the two levels. Each test puts the leader next to someone and walks it into
 * them or presses fire.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TalkTest
{
    static boolean panelOpen()
    {
        return (Boolean) Phone.screenField("scriptOpen");
    }

    /**
     * Walking into the townsperson opens its script: two lines a page (how many pages the first
     * text takes depends on the font), fire pages on, the speaker takes each page's pose, and the
     * last page closes it without it opening again.
     */
    @Test
    public void a_talkPagesThroughTheScriptAndCloses()
    {
        Phone.newGame();
        Person townsperson = (Person) Actor.findById(10);
        Phone.standAt(townsperson.x, townsperson.y + 10);
        Phone.press(Phone.UP);
        assertTrue(panelOpen());
        assertFalse(World.inputEnabled);
        assertEquals(1, townsperson.animation);
        TextBox box = (TextBox) Phone.screenField("messageBox");
        assertFalse(box.isAtEnd());
        for (int pages = 0; pages < 5 && !box.isAtEnd(); pages++)
        {
            Phone.press(Phone.FIRE);
        }
        assertTrue(box.isAtEnd());
        assertEquals(1, townsperson.animation);
        Phone.press(Phone.FIRE);
        assertEquals(0, townsperson.animation);
        Phone.press(Phone.FIRE);
        assertTrue(panelOpen());
        Phone.press(Phone.FIRE);
        assertFalse(panelOpen());
        Phone.frames(5);
        assertFalse(panelOpen());
        assertTrue(World.inputEnabled);
        Phone.press(Phone.FIRE);
        assertTrue(panelOpen());
        Phone.press(Phone.SOFT_RIGHT);
        assertFalse(panelOpen());
    }

    /**
     * Walking into the pick-up adds its two medicines, names them, and it is gone.
     */
    @Test
    public void b_pickUpAddsTheItemAndLeavesTheLevel()
    {
        int count = Person.itemCounts[43];
        Person pickUp = (Person) Actor.findById(14);
        Phone.standAt(pickUp.x, pickUp.y - 10);
        Phone.press(Phone.DOWN);
        assertEquals(count + 2, Person.itemCounts[43]);
        assertTrue(GameScreen.dialogShown);
        assertNull(Actor.findById(14));
        Phone.press(Phone.FIRE);
        assertFalse(GameScreen.dialogShown);
    }

    /**
     * The shopkeeper's script leads into its shop: buying takes the price and adds the item, too
     * little money is refused, selling gives half the price, a sell list of every kind of item
     * fills its 128 rows, and the right soft key returns.
     */
    @Test
    public void c_shopBuysRefusesAndSells()
    {
        Person shopkeeper = (Person) Actor.findById(11);
        Phone.standAt(shopkeeper.x - 16, shopkeeper.y);
        Phone.press(Phone.RIGHT);
        Phone.press(Phone.FIRE);
        Phone.waitFor(() -> GameScreen.gameState == 16);
        assertEquals(1, Person.shopId);
        int count = Person.itemCounts[43];
        Phone.press(Phone.FIRE, Phone.FIRE);
        assertEquals(500 - 80, Person.money);
        assertEquals(count + 1, Person.itemCounts[43]);
        Phone.press(Phone.UP);
        Phone.press(Phone.FIRE);
        assertTrue(GameScreen.dialogShown);
        assertEquals(500 - 80, Person.money);
        Phone.press(Phone.FIRE);
        Phone.press(Phone.RIGHT);
        assertEquals(5, GameScreen.menuIndex);
        ListBox list = (ListBox) Phone.screenField("menuList");
        int item = list.getSelectedCell(0) / 12;
        int items = Person.itemCounts[item];
        Phone.press(Phone.FIRE, Phone.FIRE);
        assertEquals(420 + ItemData.items[item * 12 + 7] / 2, Person.money);
        assertEquals(items - 1, Person.itemCounts[item]);
        int counts[] = Person.itemCounts.clone();
        for (int i = 1; i < counts.length; i++)
        {
            Person.addItem(i, 1);
        }
        Phone.press(Phone.RIGHT, Phone.RIGHT);
        assertEquals(5, GameScreen.menuIndex);
        assertEquals(128, list.itemCount);
        System.arraycopy(counts, 0, Person.itemCounts, 0, counts.length);
        Phone.press(Phone.SOFT_RIGHT);
        Phone.waitFor(() -> GameScreen.gameState == 7);
    }

    /**
     * The quest giver's script ends in a quest update; talking again does not add it twice.
     */
    @Test
    public void d_questGiverAddsItsQuestOnce()
    {
        Person giver = (Person) Actor.findById(12);
        Phone.standAt(giver.x, giver.y + 10);
        Phone.press(Phone.UP, Phone.FIRE, Phone.FIRE);
        Phone.waitFor(() -> GameScreen.dialogShown);
        assertEquals(1, Person.quests.size());
        assertEquals("0", Person.quests.elementAt(0).toString());
        Phone.press(Phone.FIRE);
        Phone.press(Phone.FIRE, Phone.FIRE, Phone.FIRE);
        Phone.frames(3);
        assertFalse(GameScreen.dialogShown);
        assertEquals(1, Person.quests.size());
    }

    /**
     * The old man at the end of level 23 rolls the credits; once they have stopped, fire returns
     * to the world.
     */
    @Test
    public void e_oldManRollsTheCredits()
    {
        Phone.standAt(470, 192);
        Phone.press(Phone.RIGHT);
        Phone.waitFor(() -> GameScreen.levelIndex == 23 && GameScreen.gameState == 7 && World.inputEnabled);
        Person oldMan = (Person) Actor.findById(20);
        Phone.standAt(oldMan.x, oldMan.y - 10);
        Phone.press(Phone.DOWN, Phone.FIRE);
        Phone.waitFor(() -> GameScreen.creditsMode);
        assertEquals(8, GameScreen.creditLines.length);
        Phone.press(Phone.FIRE);
        assertTrue(GameScreen.creditsMode);
        Phone.waitFor(() -> GameScreen.creditScroll == GameCanvas.height - 8 * 25);
        Phone.press(Phone.FIRE);
        assertFalse(GameScreen.creditsMode);
    }
}
