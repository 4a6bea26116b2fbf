/**
 * The scene a scroll transition switches to once it covers the screen: the fight against foe.
 */
public final class Scene
{
    private Person foe;

    Scene(Person foe)
    {
        this.foe = foe;
    }

    void apply()
    {
        Person.startBattle(foe);
    }
}
