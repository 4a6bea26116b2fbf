import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Fights against the two bandits of level 22 and the guard of level 23, played with the ring.
 * Ring positions: 0 攻, 1 技, 2 物, 3 商, 4 逃, 5 防.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FightTest
{
    static int actionState()
    {
        return (Integer) Phone.screenField("actionState");
    }

    static int acting()
    {
        return (Integer) Phone.screenField("selectedPerson");
    }

    /**
     * Walks into the foe, reads its cry and waits until the fight has opened.
     */
    static void meet(int id, int dx)
    {
        Person foe = (Person) Actor.findById(id);
        Phone.standAt(foe.x + dx, foe.y);
        Phone.press(dx < 0 ? Phone.RIGHT : Phone.LEFT);
        Phone.press(Phone.FIRE);
        Phone.waitFor(() -> GameScreen.inBattle && GameScreen.transitionOffset < 0);
    }

    /**
     * Opens the ring for the acting member and confirms the option at position.
     */
    static void ring(int position)
    {
        Phone.waitFor(() -> actionState() == 0);
        Phone.press(Phone.FIRE);
        while (GameScreen.dialogSelection != position)
        {
            Phone.press(Phone.RIGHT);
        }
        Phone.press(Phone.FIRE);
    }

    /**
     * Makes the fight's next roll of random(100) fall within low to high.
     */
    static void nextRoll(int low, int high) throws Exception
    {
        for (long seed = 0; ; seed++)
        {
            int roll = (new Random(seed).nextInt() & 0x7fffffff) % 100;
            if (roll >= low && roll <= high)
            {
                java.lang.reflect.Field field = Person.class.getDeclaredField("randomizer");
                field.setAccessible(true);
                field.set(null, new Random(seed));
                return;
            }
        }
    }

    /**
     * Walking into a bandit: its cry, the scroll transition, and the party and the two enemies of
     * LEVEL_TABLE row 22 at their places. The leader knows no skill, so 技 offers nothing to
     * choose. A roll of 1 to 19 then lets the party run off; play goes on with the bandit back
     * where it stood.
     */
    @Test
    public void a_meetingAFoeStartsTheFightAndFleeingEndsIt() throws Exception
    {
        Phone.newGame();
        Person foe = (Person) Actor.findById(13);
        int foeX = foe.x;
        meet(13, -10);
        assertEquals(2, Person.partySizes[1]);
        Person enemy = Person.get(1, 1);
        assertEquals(ItemData.LEVEL_TABLE[22][10], enemy.getStat(8));
        assertEquals(enemy.homeX, enemy.x);
        assertTrue(Person.get(0, 2).active);
        assertTrue(Person.get(0, 0).homeX > enemy.homeX);
        ring(1);
        Phone.waitFor(() -> GameScreen.gameState == 17);
        Phone.press(Phone.FIRE);
        assertEquals(17, GameScreen.gameState);
        Phone.press(Phone.SOFT_RIGHT);
        Phone.waitFor(() -> GameScreen.gameState == 7 && actionState() == 0);
        nextRoll(1, 19);
        ring(4);
        assertEquals(8, actionState());
        Phone.waitFor(() -> !GameScreen.inBattle);
        assertEquals(foeX, foe.x);
        assertTrue(foe.active);
        assertFalse(Person.get(0, 1).active);
        assertTrue(World.inputEnabled);
    }

    /**
     * 攻: the member walks over and strikes; the damage is attack less defence. 技: a damaging
     * skill pays its MP and adds its damage. 物: a medicine is used on a member. 防 halves the
     * damage taken until the party's next round. The enemies then strike in turn.
     */
    @Test
    public void b_attackSkillItemDefendAndTheEnemiesTurn() throws Exception
    {
        meet(13, -10);
        Person first = Person.get(1, 0);
        Person second = Person.get(1, 1);
        ring(0);
        Phone.waitFor(() -> actionState() == 2);
        Phone.press(Phone.FIRE);
        Phone.waitFor(() -> acting() == 1 && actionState() == 0);
        assertEquals(20 - 4, first.getStat(8));
        Person.get(0, 1).learnSkill(69);
        ring(1);
        Phone.waitFor(() -> GameScreen.gameState == 17);
        Phone.press(Phone.FIRE);
        Phone.waitFor(() -> GameScreen.gameState == 7 && actionState() == 2);
        Phone.press(Phone.FIRE);
        Phone.waitFor(() -> acting() == 2 && actionState() == 0);
        assertEquals(0, first.getStat(8));
        assertEquals(40 - 20, Person.get(0, 1).getStat(13));
        Person healer = Person.get(0, 2);
        healer.addStat(8, -100);
        int count = Person.itemCounts[43];
        ring(2);
        Phone.waitFor(() -> GameScreen.gameState == 17);
        Phone.press(Phone.FIRE);
        Phone.waitFor(() -> GameScreen.gameState == 7 && actionState() == 2);
        Phone.press(Phone.FIRE);
        Phone.waitFor(() -> actionState() >= 5);
        assertEquals(count - 1, Person.itemCounts[43]);
        assertEquals(healer.getStat(9), healer.getStat(8));
        int hp = partyHp();
        Phone.waitFor(() -> acting() == 0 && actionState() == 0);
        assertEquals(hp - 1, partyHp());
        ring(5);
        assertTrue(Person.get(0, 0).defending);
        Phone.waitFor(() -> acting() == 1 && actionState() == 0);
        assertEquals(second.getStat(9), second.getStat(8));
    }

    /**
     * 商 sells a skill for money and casts it; the last enemy falls, and the rewards of their
     * ENTRY_TABLE rows follow: experience shared out with the levels it brings and the skill of
     * a passed level, the money, the drops, and the world again without the bandit.
     */
    @Test
    public void c_skillShopWinsAndTheRewardsFollow()
    {
        int counts[] = Person.itemCounts.clone();
        ring(3);
        Phone.waitFor(() -> GameScreen.gameState == 17);
        Phone.press(Phone.FIRE);
        Phone.waitFor(() -> GameScreen.gameState == 7 && actionState() == 2);
        Phone.press(Phone.FIRE);
        Phone.waitFor(() -> actionState() == 7);
        assertEquals(500 - 20, Person.money);
        assertEquals(100, Person.rewards[0]);
        assertEquals(50, Person.rewards[1]);
        takeRewards(counts);
        assertEquals(480 + 50, Person.money);
        Person leader = Person.get(0, 0);
        assertEquals(3, leader.getStat(0));
        assertEquals(33, leader.getStat(1));
        assertEquals(69, leader.getStat(30));
        assertEquals(3, Person.get(0, 2).getStat(0));
        assertNull(Actor.findById(13));
        assertTrue(Person.isGone(13));
        assertTrue(World.inputEnabled);
    }

    /**
     * The guard of level 23 cannot be fled from, whatever the roll: 逃跑失败 shows and the guard
     * takes its turn.
     */
    @Test
    public void d_fleeingFromTheGuardFails() throws Exception
    {
        Phone.standAt(470, 192);
        Phone.press(Phone.RIGHT);
        Phone.waitFor(() -> GameScreen.levelIndex == 23 && GameScreen.gameState == 7 && World.inputEnabled);
        meet(21, -10);
        assertEquals(1, Person.partySizes[1]);
        nextRoll(1, 19);
        ring(4);
        assertEquals(17, actionState());
        assertTrue(GameScreen.dialogShown);
        int hp = partyHp();
        Phone.waitFor(() -> acting() == 0 && actionState() == 0);
        assertTrue(GameScreen.inBattle);
        assertEquals(hp - 1, partyHp());
    }

    /**
     * When the last member falls, the game-over alert offers the load screen (left soft key) or
     * the main menu (right soft key).
     */
    @Test
    public void e_defeatShowsTheGameOverAlert()
    {
        Person.get(0, 1).addStat(8, -1000);
        Person.get(0, 2).addStat(8, -1000);
        Person leader = Person.get(0, 0);
        leader.addStat(8, 1 - leader.getStat(8));
        ring(0);
        Phone.waitFor(() -> actionState() == 2);
        Phone.press(Phone.FIRE);
        Phone.waitFor(() -> GameScreen.gameState == 12);
        assertFalse(GameScreen.inBattle);
        Phone.press(Phone.SOFT_LEFT);
        Phone.waitFor(() -> GameScreen.gameState == 21);
        Phone.press(Phone.SOFT_RIGHT);
        Phone.waitFor(() -> GameScreen.gameState == 12);
        Phone.press(Phone.SOFT_RIGHT);
        Phone.waitFor(() -> GameScreen.gameState == 4);
    }

    /**
     * Drops without money: the first item pair follows the experience, and each drop is given
     * once.
     */
    @Test
    public void f_dropsWithoutMoneyAreGivenOnce()
    {
        Phone.newGame();
        meet(13, -10);
        short entries[][] = new short[2][], rows[][] = new short[2][];
        for (int i = 0; i < 2; i++)
        {
            Person enemy = Person.get(1, i);
            enemy.addStat(8, 1 - enemy.getStat(8));
            short entry[] = entries[i] = ItemData.ENTRY_TABLE[enemy.stats[1]];
            rows[i] = entry.clone();
            entry[1] = 0;
            entry[4] = 100;
        }
        try
        {
            int money = Person.money;
            int counts[] = Person.itemCounts.clone();
            ring(0);
            Phone.waitFor(() -> actionState() == 2);
            Phone.press(Phone.FIRE);
            Phone.waitFor(() -> acting() == 1 && actionState() == 0);
            ring(0);
            Phone.waitFor(() -> actionState() == 2);
            Phone.press(Phone.FIRE);
            Phone.waitFor(() -> actionState() == 7);
            assertTrue(Person.rewardCount > 2);
            takeRewards(counts);
            assertEquals(money, Person.money);
        }
        finally
        {
            for (int i = 1; i >= 0; i--)
            {
                System.arraycopy(rows[i], 0, entries[i], 0, rows[i].length);
            }
        }
    }

    /**
     * Pages through the reward dialogs and checks that each drop was added to counts once.
     */
    static void takeRewards(int counts[])
    {
        while (GameScreen.inBattle)
        {
            Phone.press(Phone.FIRE);
        }
        for (int i = 2; i < Person.rewardCount; i += 2)
        {
            counts[Person.rewards[i]] += Person.rewards[i + 1];
        }
        for (int i = 0; i < counts.length; i++)
        {
            assertEquals(counts[i], Person.itemCounts[i]);
        }
    }

    static int partyHp()
    {
        int hp = 0;
        for (int i = 0; i < Person.partySizes[0]; i++)
        {
            hp += Person.get(0, i).getStat(8);
        }
        return hp;
    }
}
