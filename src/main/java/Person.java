import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

/**
 * An actor with stats: a party member, an enemy or a person in the world. The static part holds
 * the party, the inventory, the money, the quests and the fight. Stats follow the rows of
 * ItemData.LEVEL_TABLE: 0 level, 1 experience (an enemy's ENTRY_TABLE row), 2 to 4 the equipped
 * weapon, armour and accessory (item indices, 0 for none), 6 the name text id, then blocks of five
 * for HP (8), MP (13), attack (18) and defence (23): the current value, its maximum, the base at
 * level 1, the growth per level in eighths, and a spare. 19 and 24 hold the equipment's critical
 * rate and bonus. 28 is an enemy's flag (1 for the strong ones), 29 the number of skills and 30 on
 * the skills' item indices.
 */
public class Person extends Actor
{
    static final int STAT_COUNT = 60;
    /**
     * Paints a strike takes from its start to its hit, and to its end.
     */
    private static final int HIT_TIME = 4;
    private static final int ACTION_TIME = 12;
    /**
     * The kinds in a new party and the items it starts with, as (item, count) pairs.
     */
    private static final int NEW_PARTY[] = {0, 1, 2};
    private static final int NEW_ITEMS[] = {5, 1, 22, 1, 43, 3, 46, 2, 63, 1};
    private static final int NEW_MONEY = 500;
    private static final int RECORD_VERSION = 1;
    /**
     * The record of the slot store that saveProgress writes.
     */
    private static final int PROGRESS_RECORD = 3;
    static int itemCounts[] = new int[ItemData.items.length / 12];
    static int partySizes[] = new int[2];
    static Person parties[][] = new Person[2][3];
    static int money;
    static Vector quests = new Vector();
    /**
     * The stats of the five playable characters, row = kind. A character's stats array is its row
     * here, so saving and loading the rows saves and loads the characters.
     */
    static short states[][] = new short[5][STAT_COUNT];
    /**
     * After a won fight: experience, money, then (item, count) pairs up to rewardCount.
     */
    static int rewards[] = new int[14];
    static int rewardCount;
    static boolean noExperience;
    static Person nearbyPerson;
    static Person leader;
    static Interaction interaction = new Interaction();
    static boolean scriptRunning;
    static int shopId;
    /**
     * The skills the fight's skill shop sells.
     */
    static short skillShop[] = {69, 72, 117, 93};
    /**
     * Filled by loadRecord: the record version, the chapter and the level.
     */
    static int loadedInfo[] = new int[3];
    static int activeIndex;
    static boolean hitFlash;
    static Scene pendingScene;
    /**
     * One bit per level actor id: set once a pick-up is taken or a foe beaten, so it stays gone.
     */
    private static byte gone[] = new byte[32];
    private static Random randomizer = new Random();
    /**
     * The foe met in the world, which fights as enemy 0, and where it and the leader stood.
     */
    private static Person foe;
    private static int foeX;
    private static int foeY;
    private static int leaderX;
    private static int leaderY;
    short stats[] = new short[STAT_COUNT];
    Person target;
    int hpChange;
    int mpChange;
    int effectTimer;
    boolean defending;
    int status = -1;
    int homeX;
    int homeY;
    int state;
    /**
     * Set by the level file: the script, and the values Interaction and pickUp read.
     */
    int script;
    int param1;
    int param2;
    /**
     * The actor this person walked against in this frame, set by World.
     */
    Actor bump;
    private int goalX;
    private int goalY;
    private int speed;
    private int pose;
    private int actionTimer;
    private int skill;

    static Person get(int side, int index)
    {
        return parties[side][index];
    }

    /**
     * Makes kinds the party, in order, with the characters' stats in states; the first is the
     * leader. Every character is kept out of the world until World.start or a fight shows it.
     */
    private static void setParty(int kinds[])
    {
        for (int k = 0; k < states.length; k++)
        {
            Person character = (Person) pool[k];
            character.init(k, -1, 0, 0);
            character.active = false;
            character.stats = states[k];
        }

        for (int i = 0; i < kinds.length; i++)
        {
            parties[0][i] = (Person) pool[kinds[i]];
        }

        partySizes[0] = kinds.length;
        leader = parties[0][0];
    }

    /**
     * Every character starts from its LEVEL_TABLE row with full HP and MP; the party gets its
     * starting items and money, and nothing in the world is gone.
     */
    static void newGame()
    {
        setParty(NEW_PARTY);
        for (int k = 0; k < states.length; k++)
        {
            ((Person) pool[k]).setUp(ItemData.LEVEL_TABLE[k], 28);
        }

        for (int i = 0; i < itemCounts.length; i++)
        {
            itemCounts[i] = 0;
        }

        for (int i = 0; i < NEW_ITEMS.length; i += 2)
        {
            addItem(NEW_ITEMS[i], NEW_ITEMS[i + 1]);
        }

        money = NEW_MONEY;
        gone = new byte[gone.length];
    }

    /**
     * Clears what belongs to the level being left; the party, its stats and belongings stay.
     */
    static void initAll()
    {
        nearbyPerson = null;
        pendingScene = null;
        scriptRunning = false;
        partySizes[1] = 0;
        for (int i = 0; i < partySizes[0]; i++)
        {
            parties[0][i].active = false;
            parties[0][i].state = 0;
        }

        leader = parties[0][0];
    }

    static void addItem(int item, int delta)
    {
        itemCounts[item] += delta;
    }

    static boolean isGone(int id)
    {
        return (gone[id >> 3] & 1 << (id & 7)) != 0;
    }

    private static void setGone(int id)
    {
        gone[id >> 3] |= 1 << (id & 7);
    }

    /**
     * A pick-up's param1 is the item and param2 the count.
     */
    static void pickUp(Person person)
    {
        addItem(person.param1, person.param2);
        GameScreen.showMessage("\u83B7\u5F97" + GameScreen.getItemName(person.param1 * 12) + "x" + person.param2);
        setGone(person.id);
        person.release(false);
    }

    /**
     * Writes record n of store: the version, chapter, level, the party's kinds, the money, every
     * item count and the quests.
     */
    static void saveRecord(String store, int n)
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try
        {
            out.writeByte(RECORD_VERSION);
            out.writeByte(GameScreen.chapterIndex);
            out.writeByte(GameScreen.levelIndex);
            out.writeByte(partySizes[0]);
            for (int i = 0; i < partySizes[0]; i++)
            {
                out.writeByte(parties[0][i].kind);
            }

            out.writeInt(money);
            for (int i = 0; i < itemCounts.length; i++)
            {
                out.writeShort(itemCounts[i]);
            }

            out.writeByte(quests.size());
            for (int i = 0; i < quests.size(); i++)
            {
                out.writeShort(Integer.parseInt(quests.elementAt(i).toString()));
            }

        }
        catch (IOException _ex)
        {
        }
        byte data[] = bytes.toByteArray();
        GameCanvas.writeRecord(store, true, n, data, 0, data.length);
    }

    /**
     * Reads what saveRecord wrote into record n of store and fills loadedInfo. False when the
     * record is missing, unreadable or of another version than version; the last argument is not
     * used.
     */
    static boolean loadRecord(String store, int n, int version, Object unused)
    {
        try
        {
            RecordStore recordstore = RecordStore.openRecordStore(store, false);
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(recordstore.getRecord(n)));
            recordstore.closeRecordStore();
            if (in.readByte() != version)
            {
                return false;
            }
            loadedInfo[0] = version;
            loadedInfo[1] = in.readByte();
            loadedInfo[2] = in.readByte();
            int kinds[] = new int[in.readByte()];
            for (int i = 0; i < kinds.length; i++)
            {
                kinds[i] = in.readByte();
            }

            money = in.readInt();
            for (int i = 0; i < itemCounts.length; i++)
            {
                itemCounts[i] = in.readShort();
            }

            quests.removeAllElements();
            for (int i = in.readByte(); i > 0; i--)
            {
                quests.addElement(new Integer(in.readShort()));
            }

            setParty(kinds);
            return true;
        }
        catch (Exception _ex)
        {
            return false;
        }
    }

    /**
     * The world's progress, which actors are gone for good, goes to record 3 of store.
     */
    static void saveProgress(String store)
    {
        GameCanvas.writeRecord(store, true, PROGRESS_RECORD, gone, 0, gone.length);
    }

    /**
     * Reads what saveProgress wrote; without it nothing is gone.
     */
    static void loadProgress(String store)
    {
        gone = new byte[gone.length];
        try
        {
            RecordStore recordstore = RecordStore.openRecordStore(store, false);
            byte record[] = recordstore.getRecord(PROGRESS_RECORD);
            recordstore.closeRecordStore();
            System.arraycopy(record, 0, gone, 0, Math.min(record.length, gone.length));
        }
        catch (Exception _ex)
        {
        }
    }

    int getStat(int i)
    {
        return stats[i];
    }

    void setStat(int i, int value)
    {
        stats[i] = (short) value;
    }

    /**
     * Used on HP (8) and MP (13), which stay between 0 and their maximum in the next stat.
     */
    void addStat(int i, int delta)
    {
        int value = stats[i] + delta;
        stats[i] = (short) (value < 0 ? 0 : value > stats[i + 1] ? stats[i + 1] : value);
    }

    /**
     * Sets the maximum HP and MP, attack and defence from the base and growth at the person's
     * level, adding the equipped items' attack (+2), defence (+3), critical rate (+10) and critical
     * bonus (+11). HP and MP are kept within the new maximum. The flags are not used.
     */
    void recalculate(boolean flagA, boolean flagB)
    {
        int level = stats[0] - 1;
        stats[9] = (short) (stats[10] + stats[11] * level / 8);
        stats[14] = (short) (stats[15] + stats[16] * level / 8);
        int attack = stats[20] + stats[21] * level / 8;
        int defence = stats[25] + stats[26] * level / 8;
        int critRate = 0;
        int critBonus = 0;
        for (int slot = 2; slot <= 4; slot++)
        {
            int offset = stats[slot] * 12;
            attack += ItemData.items[offset + 2];
            defence += ItemData.items[offset + 3];
            critRate += ItemData.items[offset + 10];
            critBonus += ItemData.items[offset + 11];
        }

        stats[18] = (short) attack;
        stats[23] = (short) defence;
        stats[19] = (short) critRate;
        stats[24] = (short) critBonus;
        addStat(8, 0);
        addStat(13, 0);
    }

    /**
     * Adds a skill (an item index) to the person's list, once.
     */
    void learnSkill(int skillIndex)
    {
        for (int i = 0; i < stats[29]; i++)
        {
            if (stats[30 + i] == skillIndex)
            {
                return;
            }
        }

        if (30 + stats[29] < STAT_COUNT)
        {
            stats[30 + stats[29]++] = (short) skillIndex;
        }
    }

    /**
     * Adds exp, up to ItemData.expTable[30], and goes up a level each time the experience reaches
     * expTable[level]. The skills of the levels passed on the way are learnt here; GameScreen
     * teaches the last level's. Returns the new level, or 0 when the level stays.
     */
    int addExperience(int exp)
    {
        int old = stats[0];
        stats[1] = (short) Math.min(stats[1] + exp, ItemData.expTable[30]);
        while (stats[1] >= ItemData.expTable[stats[0]])
        {
            int skillIndex = stats[0] > old ? skillForLevel(stats[0]) : -1;
            if (skillIndex >= 0)
            {
                learnSkill(skillIndex);
            }
            stats[0]++;
        }
        if (stats[0] == old)
        {
            return 0;
        }
        recalculate(true, true);
        return stats[0];
    }

    /**
     * The skill that the (level, skill) pairs from column 28 of the person's LEVEL_TABLE row give
     * at level, or -1.
     */
    int skillForLevel(int level)
    {
        short row[] = ItemData.LEVEL_TABLE[kind];
        for (int i = 28; i + 1 < row.length; i += 2)
        {
            if (row[i] == level)
            {
                return row[i + 1];
            }
        }

        return -1;
    }

    int getSlotItem(int n)
    {
        return stats[n] * 12;
    }

    /**
     * True when other has just walked against this person.
     */
    boolean isTouching(Person other)
    {
        return other.bump == this;
    }

    int scriptId()
    {
        return script;
    }

    /**
     * Enters state, playing animation value; the animation restarts only when restart is set or
     * the state or the animation changes. State 8 runs off to the right.
     */
    void setState(int state, int value, boolean restart)
    {
        if (restart || state != this.state || value != animation)
        {
            this.state = state;
            setAnimation(value, 0);
        }
    }

    /**
     * Walks to (x, y), 8 px a paint, or 12 when run is set, keeping the way it faces.
     */
    void moveTo(int x, int y, boolean run)
    {
        goalX = x;
        goalY = y;
        speed = run ? 12 : 8;
    }

    /**
     * Plays fight pose p (its animation): 1 using an item, 2 casting, 3 striking, 7 winning, 8
     * receiving an item or a heal. A strike or a damaging cast hits the target on the way.
     */
    void setPose(int p)
    {
        pose = p;
        actionTimer = 0;
        setAnimation(p, 0);
    }

    void setSkill(int skillIndex)
    {
        skill = skillIndex;
    }

    /**
     * Forgets the last action before a new one: no skill, no pending damage.
     */
    void prepareAction()
    {
        pose = 0;
        actionTimer = 0;
        skill = 0;
        hpChange = 0;
        mpChange = 0;
    }

    boolean isActionDone()
    {
        return x == goalX && y == goalY && actionTimer >= ACTION_TIME;
    }

    /**
     * An enemy always strikes its target. GameScreen.pendingItem goes back to 0, a plain attack,
     * so the party's last choice no longer says how many the enemy hits.
     */
    void chooseAction()
    {
        prepareAction();
        GameScreen.pendingItem = 0;
    }

    /**
     * True when stat 28 + index equals value; stat 28 is 1 for the strong enemies.
     */
    boolean checkFlag(int index, int value)
    {
        return stats[28 + index] == value;
    }

    void paint(Graphics g, int camX, int camY)
    {
        update();
        super.paint(g, camX, camY);
    }

    /**
     * One frame of movement and action: the number timer counts down, an escaping person runs
     * off, a walking one steps towards its goal, and after it arrives its pose plays on.
     */
    private void update()
    {
        if (effectTimer > 0)
        {
            effectTimer--;
        }
        if (state == 8)
        {
            x += 8;
            return;
        }
        if (x != goalX || y != goalY)
        {
            x += Math.max(-speed, Math.min(speed, goalX - x));
            y += Math.max(-speed, Math.min(speed, goalY - y));
            return;
        }
        if (pose != 0 && actionTimer < ACTION_TIME && ++actionTimer == HIT_TIME && (pose == 2 || pose == 3) && target != null)
        {
            strike();
        }
    }

    /**
     * Hits the target, or every living member of its side for a whole-side skill. The power is
     * attack, plus the skill's damage that GameScreen stored in hpChange as a negative number.
     */
    private void strike()
    {
        int power = stats[18] - hpChange;
        if (ItemData.items[skill * 12 + 6] != -2)
        {
            hurt(target, power);
            return;
        }
        int side = target.kind < 5 ? 0 : 1;
        for (int i = 0; i < partySizes[side]; i++)
        {
            if (parties[side][i].stats[8] > 0)
            {
                hurt(parties[side][i], power);
            }
        }

    }

    /**
     * Damage is power less the victim's defence, at least 1, plus the critical bonus when the
     * critical rate's roll hits, and halved for a defending victim. A victim left without HP falls.
     */
    void hurt(Person victim, int power)
    {
        int damage = Math.max(1, power - victim.stats[23]);
        if (random(100) < stats[19])
        {
            damage += stats[24];
        }
        if (victim.defending)
        {
            damage /= 2;
        }
        victim.addStat(8, -damage);
        victim.hpChange = -damage;
        victim.mpChange = 0;
        victim.effectTimer = 8;
        if (victim.stats[8] == 0)
        {
            victim.setAnimation(6, 0);
        }
        hitFlash = true;
    }

    static int random(int n)
    {
        return (randomizer.nextInt() & 0x7fffffff) % n;
    }

    /**
     * The next index on side from from, stepping by step and wrapping around; fallen members are
     * passed over unless all is set. Returns from when no other fits.
     */
    static int nextIndex(int side, int from, int step, boolean all)
    {
        int n = partySizes[side];
        for (int k = 1; k <= n; k++)
        {
            int i = ((from + step * k) % n + n) % n;
            if (all || parties[side][i].stats[8] > 0)
            {
                return i;
            }
        }

        return from;
    }

    static int firstIndex(int side, boolean all)
    {
        return nextIndex(side, -1, 1, all);
    }

    /**
     * The member of side under the last pointer tap, or -1; fallen members count only with all.
     */
    static int touchedIndex(int side, boolean all)
    {
        for (int i = 0; i < partySizes[side]; i++)
        {
            Person p = parties[side][i];
            if ((all || p.stats[8] > 0) && Geometry.pointInBounds(p.x - World.cameraX - 12, p.y - World.cameraY - 28, p.x - World.cameraX + 12, p.y - World.cameraY, GameCanvas.pointerX, GameCanvas.pointerY))
            {
                return i;
            }
        }

        return -1;
    }

    static Person randomTarget(int side, boolean all)
    {
        Person p;
        do
        {
            p = parties[side][random(partySizes[side])];
        }
        while (!all && p.stats[8] <= 0);
        return p;
    }

    /**
     * True while a guard, which blocks the way, is among the enemies; index is not used.
     */
    static boolean cannotEscape(int index)
    {
        return foe != null && foe.kind == Interaction.GUARD;
    }

    static boolean isSideDefeated(int side)
    {
        for (int i = 0; i < partySizes[side]; i++)
        {
            if (parties[side][i].stats[8] > 0)
            {
                return false;
            }
        }

        return true;
    }

    static void setSideAnimation(int side, int anim)
    {
        for (int i = 0; i < partySizes[side]; i++)
        {
            if (parties[side][i].stats[8] > 0)
            {
                parties[side][i].setAnimation(anim, 0);
            }
        }

    }

    static void setSideState(int side, int state, int value)
    {
        for (int i = 0; i < partySizes[side]; i++)
        {
            parties[side][i].setState(state, value, false);
        }

    }

    /**
     * A new round of side: nobody defends any more.
     */
    static void startTurn(int side)
    {
        for (int i = 0; i < partySizes[side]; i++)
        {
            parties[side][i].defending = false;
        }

    }

    /**
     * After each turn the living stand, fallen party members lie down and fallen enemies vanish.
     */
    static void refreshSide(int side)
    {
        for (int i = 0; i < partySizes[side]; i++)
        {
            Person p = parties[side][i];
            if (p.stats[8] > 0)
            {
                p.setState(0, 0, false);
            }
            else if (side == 0)
            {
                p.setState(0, 6, false);
            }
            else
            {
                p.active = false;
            }
        }

    }

    /**
     * Starts the fight against foe, met in the world: the party stands on the right of the screen
     * facing left, and foe's param2 enemies of its param1 LEVEL_TABLE row, foe itself the first,
     * stand on the left.
     */
    static void startBattle(Person enemy)
    {
        foe = enemy;
        foeX = enemy.x;
        foeY = enemy.y;
        leaderX = leader.x;
        leaderY = leader.y;
        int w = GameCanvas.width;
        int h = GameCanvas.height;
        for (int i = 0; i < partySizes[0]; i++)
        {
            parties[0][i].place(World.cameraX + w * 4 / 5, World.cameraY + h / 4 + i * h / 6, true);
        }

        partySizes[1] = enemy.param2;
        for (int i = 0; i < partySizes[1]; i++)
        {
            Person p = parties[1][i] = i == 0 ? enemy : (Person) create(enemy.kind, -1, 0, 0);
            p.setUp(ItemData.LEVEL_TABLE[enemy.param1], ItemData.LEVEL_TABLE[enemy.param1].length);
            p.place(World.cameraX + w / 5, World.cameraY + h / 4 + i * h / 6, false);
        }

        GameScreen.setBattle(true, 0);
    }

    /**
     * Takes the first count stats from a LEVEL_TABLE row, clears the rest, and starts with full HP
     * and MP.
     */
    private void setUp(short row[], int count)
    {
        for (int k = 0; k < STAT_COUNT; k++)
        {
            stats[k] = k < count ? row[k] : 0;
        }

        recalculate(true, true);
        stats[8] = stats[9];
        stats[13] = stats[14];
    }

    private void place(int x, int y, boolean left)
    {
        active = true;
        setPosition(homeX = x, homeY = y);
        facingLeft = left;
        defending = false;
        effectTimer = 0;
        state = -1;
        setState(0, stats[8] > 0 ? 0 : 6, true);
    }

    /**
     * Sums the beaten enemies' ENTRY_TABLE rows: experience, money, and each drop (item, chance in
     * percent) that its roll wins, one of the item per win.
     */
    static void finishBattle()
    {
        rewards[0] = 0;
        rewards[1] = 0;
        rewardCount = 2;
        for (int i = 0; i < partySizes[1]; i++)
        {
            short entry[] = ItemData.ENTRY_TABLE[parties[1][i].stats[1]];
            rewards[0] += entry[0];
            rewards[1] += entry[1];
            for (int k = 3; k + 1 < entry.length; k += 3)
            {
                if (random(100) < entry[k + 1])
                {
                    int j = 2;
                    while (j < rewardCount && rewards[j] != entry[k])
                    {
                        j += 2;
                    }
                    if (j == rewardCount)
                    {
                        rewards[j] = entry[k];
                        rewardCount += 2;
                    }
                    rewards[j + 1]++;
                }
            }

        }

        if (rewardCount == 2)
        {
            rewardCount = 0;
        }
        noExperience = rewards[0] == 0;
    }

    /**
     * Leaves the fight for the world: a beaten foe is gone for good, one that was fled from stands
     * where it stood, the other enemies are freed, and the leader walks on alone from where it
     * stood. The flag is not used.
     */
    static void endBattle(boolean flag)
    {
        GameScreen.setBattle(false, 0);
        boolean won = isSideDefeated(1);
        for (int i = 0; i < partySizes[1]; i++)
        {
            Person p = parties[1][i];
            parties[1][i] = null;
            if (p != foe)
            {
                p.release(false);
            }
        }

        if (won)
        {
            setGone(foe.id);
            foe.release(false);
        }
        else
        {
            foe.place(foeX, foeY, false);
        }
        partySizes[1] = 0;
        for (int i = 0; i < partySizes[0]; i++)
        {
            Person p = parties[0][i];
            p.active = i == 0;
            p.state = 0;
            p.defending = false;
        }

        leader.place(leaderX, leaderY, false);
        World.inputEnabled = true;
    }

    void init(int type, int id, int x, int y)
    {
        super.init(type, id, x, y);
        goalX = x;
        goalY = y;
        state = 0;
        prepareAction();
        effectTimer = 0;
        defending = false;
        status = -1;
        target = null;
        bump = null;
    }

    void setPosition(int x, int y)
    {
        super.setPosition(x, y);
        goalX = x;
        goalY = y;
    }
}
