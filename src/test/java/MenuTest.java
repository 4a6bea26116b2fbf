import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The pages of the in-game menu, opened with the left soft key in world play.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest
{
    static void openPage(int entry)
    {
        Phone.press(Phone.SOFT_LEFT);
        while (GameScreen.menuIndex != entry)
        {
            Phone.press(Phone.DOWN);
        }
        Phone.press(Phone.FIRE);
        assertEquals(entry + 5, GameScreen.menuIndex);
    }

    static boolean field(String name)
    {
        return (Boolean) Phone.screenField(name);
    }

    /**
     * 角色: a member without a healing skill opens no list; one with it lists the skill, picks a
     * member, pays the MP and heals, and does nothing with too little MP. Back closes one layer
     * at a time.
     */
    @Test
    public void a_rolePageHealsWithASkill()
    {
        Phone.newGame();
        openPage(0);
        Phone.press(Phone.FIRE);
        assertFalse(field("skillConfirmOpen"));
        Person healer = Person.get(0, 2);
        healer.learnSkill(129);
        Person hurt = Person.get(0, 0);
        hurt.addStat(8, -40);
        Phone.press(Phone.RIGHT, Phone.RIGHT, Phone.FIRE);
        assertTrue(field("skillConfirmOpen"));
        Phone.press(Phone.FIRE, Phone.UP, Phone.UP, Phone.FIRE);
        assertEquals(hurt.getStat(9), hurt.getStat(8));
        assertEquals(100 - 80, healer.getStat(13));
        hurt.addStat(8, -40);
        Phone.press(Phone.FIRE, Phone.FIRE);
        assertEquals(20, healer.getStat(13));
        assertEquals(hurt.getStat(9) - 40, hurt.getStat(8));
        Phone.press(Phone.SOFT_RIGHT);
        assertTrue(field("skillConfirmOpen"));
        Phone.press(Phone.SOFT_RIGHT);
        assertFalse(field("skillConfirmOpen"));
        assertEquals(5, GameScreen.menuIndex);
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals(0, GameScreen.menuIndex);
        Phone.press(Phone.SOFT_RIGHT);
    }

    /**
     * 装备: a slot lists the owned items of that slot that the member's kind may use; fire equips
     * one, the old item goes back, and attack changes. Swords are not offered to the spearman.
     */
    @Test
    public void b_equipPageChangesTheWeapon()
    {
        Person.addItem(6, 1);
        Person leader = Person.get(0, 0);
        openPage(1);
        Phone.press(Phone.FIRE);
        assertTrue(field("equipConfirmOpen"));
        Phone.press(Phone.FIRE);
        assertEquals(5, leader.getStat(2));
        assertEquals(4 + 4, leader.getStat(18));
        Phone.press(Phone.FIRE, Phone.FIRE);
        assertEquals(6, leader.getStat(2));
        assertEquals(4 + 8, leader.getStat(18));
        assertEquals(1, Person.itemCounts[5]);
        assertEquals(0, Person.itemCounts[6]);
        Phone.press(Phone.RIGHT, Phone.FIRE);
        assertTrue(field("equipConfirmOpen"));
        Phone.press(Phone.FIRE);
        assertEquals(16, Person.get(0, 1).getStat(2));
        assertEquals(1, Person.itemCounts[5]);
        Phone.press(Phone.SOFT_RIGHT);
        assertFalse(field("equipConfirmOpen"));
        Phone.press(Phone.SOFT_RIGHT);
        Phone.press(Phone.SOFT_RIGHT);
    }

    /**
     * 物品: a medicine heals within the maximum and its count falls; a manual teaches its skill;
     * armour that the member's kind may not wear is refused. Back closes the picker, then the
     * page.
     */
    @Test
    public void c_itemPageUsesMedicineManualAndRefusesEquipment()
    {
        Person leader = Person.get(0, 0);
        leader.addStat(8, -100);
        openPage(2);
        Phone.press(Phone.RIGHT);
        int count = Person.itemCounts[43];
        Phone.press(Phone.FIRE, Phone.FIRE);
        assertEquals(count - 1, Person.itemCounts[43]);
        assertEquals(leader.getStat(9), leader.getStat(8));
        Phone.press(Phone.RIGHT, Phone.FIRE, Phone.DOWN, Phone.FIRE);
        assertEquals(129, Person.get(0, 1).getStat(30));
        assertEquals(0, Person.itemCounts[63]);
        Phone.press(Phone.LEFT, Phone.LEFT, Phone.DOWN, Phone.FIRE, Phone.FIRE);
        assertEquals(28, Person.get(0, 1).getStat(3));
        assertEquals(1, Person.itemCounts[22]);
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals(7, GameScreen.menuIndex);
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals(2, GameScreen.menuIndex);
        assertTrue(field("menuOpen"));
        Phone.press(Phone.SOFT_RIGHT);
    }

    /**
     * 任务 lists the quests of Person.quests.
     */
    @Test
    public void d_questPageListsTheQuests()
    {
        Person.quests.addElement(new Integer(0));
        openPage(3);
        Phone.frames(3);
        assertEquals(8, GameScreen.menuIndex);
        Phone.press(Phone.SOFT_RIGHT);
        Phone.press(Phone.SOFT_RIGHT);
    }

    /**
     * 系统: 声音 toggles sound, 返回游戏 returns to play, and 回主菜单 asks first: no returns to the
     * page, yes to the main menu with the level left.
     */
    @Test
    public void e_systemPageSoundReturnAndMainMenu()
    {
        openPage(4);
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.FIRE);
        assertTrue(field("soundEnabled"));
        Phone.press(Phone.FIRE);
        assertFalse(field("soundEnabled"));
        Phone.press(Phone.UP, Phone.UP, Phone.FIRE);
        assertFalse(field("menuOpen"));
        assertTrue(World.inputEnabled);
        openPage(4);
        Phone.press(Phone.UP, Phone.FIRE);
        Phone.waitFor(() -> GameScreen.gameState == 18);
        Phone.press(Phone.SOFT_RIGHT);
        Phone.waitFor(() -> GameScreen.gameState == 7 && GameScreen.menuIndex == 9);
        Phone.press(Phone.FIRE);
        Phone.waitFor(() -> GameScreen.gameState == 18);
        Phone.press(Phone.SOFT_LEFT);
        Phone.waitFor(() -> GameScreen.gameState == 4);
        assertNull(Actor.findById(10));
    }
}
