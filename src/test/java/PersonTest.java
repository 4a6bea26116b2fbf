import static org.junit.Assert.assertEquals;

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
}
