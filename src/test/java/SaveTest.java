import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import javax.microedition.rms.RecordStore;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Saving and loading through MicroEmulator's record stores, kept in memory here.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SaveTest
{
    /**
     * From world play: the system page's entry entry.
     */
    static void systemEntry(int entry)
    {
        MenuTest.openPage(4);
        while (!Phone.screenField("subMenuIndex").equals(entry))
        {
            Phone.press(Phone.DOWN);
        }
        Phone.press(Phone.FIRE);
    }

    /**
     * 保存游戏 in level 23, slot 0: the slot then shows the save time.
     */
    @Test
    public void a_saveIntoAnEmptySlotShowsItsTime()
    {
        Phone.newGame();
        Phone.standAt(470, 192);
        Phone.press(Phone.RIGHT);
        Phone.waitFor(() -> GameScreen.levelIndex == 23 && GameScreen.gameState == 7 && World.inputEnabled);
        Person leader = Person.get(0, 0);
        Person.money = 777;
        Person.addItem(45, 3);
        leader.setStat(2, 6);
        leader.recalculate(true, true);
        leader.learnSkill(93);
        leader.addStat(8, -20);
        Person.quests.addElement(new Integer(0));
        systemEntry(1);
        assertEquals("null", GameScreen.saveTimes[0]);
        Phone.press(Phone.FIRE);
        assertFalse(GameScreen.saveTimes[0].equals("null"));
        Phone.press(Phone.SOFT_RIGHT, Phone.UP, Phone.FIRE);
        Phone.waitFor(() -> GameScreen.gameState == 7 && World.inputEnabled);
    }

    /**
     * 读取游戏: an empty slot does nothing; the saved one brings back the level, the stats,
     * equipment, skills, inventory, money and quests.
     */
    @Test
    public void b_loadBringsBackTheSavedGame()
    {
        Person leader = Person.get(0, 0);
        Person.money = 1;
        Person.itemCounts[45] = 0;
        leader.setStat(2, 0);
        leader.recalculate(true, true);
        leader.setStat(29, 0);
        leader.addStat(8, -1000);
        Person.quests.removeAllElements();
        systemEntry(3);
        Phone.waitFor(() -> GameScreen.gameState == 21);
        Phone.press(Phone.DOWN, Phone.FIRE);
        assertEquals(21, GameScreen.gameState);
        Phone.press(Phone.UP, Phone.FIRE);
        Phone.waitFor(() -> GameScreen.gameState == 7 && GameScreen.levelIndex == 23 && World.inputEnabled);
        leader = Person.get(0, 0);
        assertEquals(777, Person.money);
        assertEquals(3, Person.itemCounts[45]);
        assertEquals(6, leader.getStat(2));
        assertEquals(4 + 8, leader.getStat(18));
        assertEquals(93, leader.getStat(30));
        assertEquals(leader.getStat(9) - 20, leader.getStat(8));
        assertEquals(1, Person.quests.size());
        assertNotNull(Actor.findById(20));
    }

    /**
     * 继续游戏 on the main menu opens the same load screen, and the right soft key returns.
     */
    @Test
    public void c_continueLoadsFromTheMainMenu()
    {
        systemEntry(4);
        Phone.waitFor(() -> GameScreen.gameState == 18);
        Phone.press(Phone.SOFT_LEFT);
        Phone.waitFor(() -> GameScreen.gameState == 4);
        Phone.chooseMenuEntry(1);
        Phone.waitFor(() -> GameScreen.gameState == 21);
        Phone.press(Phone.SOFT_RIGHT);
        Phone.waitFor(() -> GameScreen.gameState == 4);
        Phone.chooseMenuEntry(1);
        Phone.waitFor(() -> GameScreen.gameState == 21);
        Phone.press(Phone.FIRE);
        Phone.waitFor(() -> GameScreen.gameState == 7 && GameScreen.levelIndex == 23 && World.inputEnabled);
        assertEquals(777, Person.money);
    }

    /**
     * A slot with a time but a Person record that cannot be read starts a new game instead.
     */
    @Test
    public void d_anUnreadableRecordStartsANewGame() throws Exception
    {
        RecordStore store = RecordStore.openRecordStore(GameScreen.saveSlotNames[1], true);
        store.addRecord(new byte[0], 0, 0);
        store.addRecord(new byte[] {9, 9}, 0, 2);
        store.closeRecordStore();
        GameScreen.saveTimes[1] = "2026";
        GameScreen.saveTimes();
        systemEntry(3);
        Phone.waitFor(() -> GameScreen.gameState == 21);
        Phone.press(Phone.DOWN, Phone.FIRE);
        Phone.waitFor(() -> GameScreen.gameState == 7 && GameScreen.levelIndex == 22 && World.inputEnabled);
        assertEquals(500, Person.money);
        assertEquals(0, Person.quests.size());
        assertNull(Actor.findById(20));
    }
}
