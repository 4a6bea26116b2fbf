/**
 * Dialogue scripts, opened by GameScreen.openScript with a person's scriptId. A script is a run
 * of pages of five shorts: two unused ones, the text id, the speaking actor's id (-1 for none) and
 * the animation that the speaker plays while the page shows.
 */
public interface ScriptData
{
    short scripts[][] = {
        // 0: the townsperson (actor 10) in level 22
        {0, 0, 240, 10, 1, 0, 0, 241, 10, 0, 0, 0, 242, -1, 0},
        // 1: the shopkeeper (actor 11), before the shop opens
        {0, 0, 243, 11, 1},
        // 2: the quest giver (actor 12)
        {0, 0, 244, 12, 1, 0, 0, 245, 12, 0},
        // 3: the bandit (actor 13)
        {0, 0, 246, 13, 0},
        // 4: the old man (actor 20) at the end of level 23
        {0, 0, 247, 20, 1},
        // 5: the guard (actor 21) in level 23
        {0, 0, 248, 21, 0}
    };
}
