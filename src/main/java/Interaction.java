/**
 * What a person in the world does when the leader acts on it, once its script has been read: a
 * shopkeeper opens its shop, a quest giver hands out its quest, once, the old man at the end shows
 * the credits, and a foe or a guard starts a fight behind a scroll transition.
 */
public final class Interaction
{
    static final int FOE = 60;
    static final int GUARD = 61;
    static final int SHOPKEEPER = 101;
    static final int QUEST_GIVER = 102;
    static final int OLD_MAN = 103;
    /**
     * The person whose deed waits for its script to close, or null.
     */
    private Person waiting;

    void handle(Person person)
    {
        waiting = person;
    }

    /**
     * Called by World in every frame in which the leader may walk, so after the script has closed.
     * A shopkeeper's param1 is its shop, a quest giver's its quest number, and the old man's the
     * first credits text, with param2 lines.
     */
    void update()
    {
        Person person = waiting;
        waiting = null;
        if (person == null)
        {
            return;
        }
        switch (person.kind)
        {
        case FOE:
        case GUARD:
            Person.pendingScene = new Scene(person);
            GameScreen.startScroll((byte) 0);
            break;

        case SHOPKEEPER:
            Person.shopId = person.param1;
            GameScreen.gotoScreen(16);
            break;

        case QUEST_GIVER:
        {
            Integer quest = new Integer(person.param1);
            if (!Person.quests.contains(quest))
            {
                Person.quests.addElement(quest);
                GameScreen.showTaskUpdate(person.param1);
            }
            break;
        }

        case OLD_MAN:
            GameScreen.creditLines = new String[person.param2];
            for (int i = 0; i < person.param2; i++)
            {
                GameScreen.creditLines[i] = GameScreen.textTable[person.param1 + i];
            }

            GameScreen.creditScroll = GameCanvas.height;
            GameScreen.creditsMode = true;
            break;

        default:
            break;
        }
    }
}
