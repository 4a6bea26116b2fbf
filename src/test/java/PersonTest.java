import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The stat rules that the menu pages and the fights rest on, on characters made from their
 * LEVEL_TABLE rows.
 */
public class PersonTest
{
    static Person character(int kind, int level)
    {
        Person person = new Person();
        person.kind = kind;
        for (int i = 0; i < 28; i++)
        {
            person.stats[i] = ItemData.LEVEL_TABLE[kind][i];
        }
        person.stats[0] = (short) level;
        person.recalculate(true, true);
        person.stats[8] = person.stats[9];
        person.stats[13] = person.stats[14];
        return person;
    }

    /**
     * HP and MP stay between 0 and their maxima.
     */
    @Test
    public void hpAndMpStayWithinZeroAndTheirMaxima()
    {
        Person person = character(2, 1);
        person.addStat(8, -1000);
        assertEquals(0, person.getStat(8));
        person.addStat(8, 2200);
        assertEquals(120, person.getStat(8));
        person.addStat(13, -30);
        assertEquals(70, person.getStat(13));
        person.addStat(13, 500);
        assertEquals(100, person.getStat(13));
    }

    /**
     * Maxima, attack and defence grow by an eighth of the growth column per level and add the
     * equipped items; a lower maximum pulls HP down with it.
     */
    @Test
    public void recalculateAddsGrowthAndEquipment()
    {
        Person person = character(1, 5);
        assertEquals(80 + 400 * 4 / 8, person.getStat(9));
        assertEquals(40 + 80 * 4 / 8, person.getStat(14));
        assertEquals(4 + 8 * 4 / 8 + 5, person.getStat(18));
        assertEquals(2 + 8 * 4 / 8 + 6, person.getStat(23));
        person.setStat(2, 19);
        person.setStat(4, 32);
        person.recalculate(true, true);
        assertEquals(4 + 4 + 16 + 15, person.getStat(18));
        assertEquals(2 + 4 + 6 + 15, person.getStat(23));
        assertEquals(25 + 30, person.getStat(19));
        person.setStat(0, 1);
        person.recalculate(true, true);
        assertEquals(80, person.getStat(8));
    }

    /**
     * A skill is learnt once.
     */
    @Test
    public void aSkillIsLearntOnce()
    {
        Person person = character(0, 1);
        person.learnSkill(129);
        person.learnSkill(129);
        person.learnSkill(69);
        assertEquals(2, person.getStat(29));
        assertEquals(69, person.getStat(31));
    }

    static Person enemy(int row)
    {
        Person person = new Person();
        person.kind = Interaction.FOE;
        for (int i = 0; i < ItemData.LEVEL_TABLE[row].length; i++)
        {
            person.stats[i] = ItemData.LEVEL_TABLE[row][i];
        }
        person.recalculate(true, true);
        person.stats[8] = person.stats[9];
        return person;
    }

    /**
     * A blow does attack less defence, at least 1, plus a skill's damage; a defending victim
     * takes half, and a critical hit adds the critical bonus.
     */
    @Test
    public void damageIsAttackAgainstDefence()
    {
        Person attacker = character(1, 1);
        attacker.setStat(19, 0);
        Person bandit = enemy(22);
        attacker.hurt(bandit, attacker.getStat(18));
        assertEquals(20 - 9, bandit.getStat(8));
        assertEquals(-9, bandit.hpChange);
        Person tank = character(2, 1);
        attacker.hurt(tank, attacker.getStat(18));
        assertEquals(120 - 1, tank.getStat(8));
        attacker.hurt(bandit, attacker.getStat(18) + 20);
        assertEquals(0, bandit.getStat(8));
        Person guard = enemy(21);
        guard.defending = true;
        attacker.hurt(guard, attacker.getStat(18));
        assertEquals(70 - 4, guard.getStat(8));
        attacker.setStat(19, 100);
        attacker.setStat(24, 10);
        guard.defending = false;
        attacker.hurt(guard, attacker.getStat(18));
        assertEquals(66 - 19, guard.getStat(8));
    }

    /**
     * Experience raises the level at each expTable step, teaches the skills of the levels passed
     * on the way, and stops at expTable[30].
     */
    @Test
    public void experienceRaisesLevelsUpToTheCap()
    {
        Person hero = character(0, 1);
        assertEquals(0, hero.addExperience(1));
        assertEquals(3, hero.addExperience(32));
        assertEquals(3, hero.getStat(0));
        assertEquals(1, hero.getStat(29));
        assertEquals(69, hero.getStat(30));
        assertEquals(-1, hero.skillForLevel(3));
        assertEquals(70, hero.skillForLevel(6));
        assertEquals(50 + 400 * 2 / 8, hero.getStat(9));
        assertEquals(31, hero.addExperience(30000));
        assertEquals(ItemData.expTable[30], hero.getStat(1));
        assertEquals(0, hero.addExperience(100));
    }

    /**
     * The rewards add up the beaten enemies' ENTRY_TABLE rows; a fight worth nothing gives no
     * experience and no items.
     */
    @Test
    public void rewardsAddUpTheEnemiesRows()
    {
        Person.parties[1][0] = enemy(26);
        Person.parties[1][1] = enemy(26);
        Person.partySizes[1] = 2;
        Person.finishBattle();
        assertEquals(180, Person.rewards[0]);
        assertEquals(40, Person.rewards[1]);
        assertFalse(Person.noExperience);
        assertTrue(Person.rewardCount == 0 || Person.rewardCount >= 4 && Person.rewardCount % 2 == 0);
        Person.parties[1][0] = enemy(12);
        Person.partySizes[1] = 1;
        Person.finishBattle();
        assertEquals(0, Person.rewards[0]);
        assertEquals(0, Person.rewardCount);
        assertTrue(Person.noExperience);
    }

    /**
     * The strong enemies' flag forbids fleeing; turn order wraps and passes over the fallen.
     */
    @Test
    public void bossFlagAndTurnOrder()
    {
        assertTrue(enemy(5).checkFlag(0, 1));
        assertFalse(enemy(22).checkFlag(0, 1));
        Person.parties[0][0] = character(0, 1);
        Person.parties[0][1] = character(1, 1);
        Person.parties[0][2] = character(2, 1);
        Person.partySizes[0] = 3;
        Person.parties[0][1].addStat(8, -1000);
        assertEquals(2, Person.nextIndex(0, 0, 1, false));
        assertEquals(1, Person.nextIndex(0, 0, 1, true));
        assertEquals(0, Person.nextIndex(0, 2, 1, false));
        assertEquals(2, Person.nextIndex(0, 0, -1, false));
        Person.parties[0][0].addStat(8, -1000);
        assertEquals(2, Person.firstIndex(0, false));
        assertEquals(2, Person.nextIndex(0, 2, 1, false));
        assertTrue(Person.randomTarget(0, false) == Person.parties[0][2]);
        assertFalse(Person.isSideDefeated(0));
    }
}
