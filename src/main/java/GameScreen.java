import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.TimeZone;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

public final class GameScreen
{

    private static boolean reservedFlag = false;
    public static boolean resumed = true;
    /**
     * Record store names, indexed by saveSlot. They are passed to Person's save and load calls
     * and, with "personstate" appended, name the store that holds Person.states. In save mode
     * drawTimeSlots lists one slot fewer, so the last name can be loaded from but not chosen for a
     * save.
     */
    public static final String[] saveSlotNames =
    {
        "qingjian2_0", "qingjian2_1", "qingjian2_2", "qingjian2_free"
    };
    /**
     * Number of image slots, read from /res/cfg. It also fixes how many image steps loadLevelStep
     * runs (steps 10 to 10 + imageCount - 1).
     */
    static int imageCount;
    /**
     * Images by index, filled on demand by loadImage from /res/i<n>.png; null means not loaded.
     * The logo state also clears its entry directly once the logo animation ends.
     */
    static Image images[];
    /**
     * Bit set read from /res/cfg and tested at bit image × levelCount + level to decide which
     * images a level loads.
     */
    static int levelImageBits[];
    /**
     * Sprite count read from /res/cfg; it becomes the length of sprites.
     */
    private static int spriteCount;
    /**
     * All sprites from /res/a in file order. changeState looks up the panel sprite in it through
     * Actor.spriteIndexOf.
     */
    static Sprite sprites[];
    /**
     * Every string from /res/t. Screens index it by ids taken from item records (fields +4 and
     * +5), scripts, quests and person stat 6.
     */
    static String textTable[];
    /**
     * Scratch buffer for loadTextTable, so each string in /res/t may be at most 512 characters
     * long.
     */
    private static char charBuf[] = new char[512];
    /**
     * Number of levels. It sets the rows of levelImageBits and bounds World.exitTarget and the
     * level-select menu.
     */
    static int levelCount;
    /**
     * Current level, -1 until one is chosen. Callers set it before entering state 5, loadImage's
     * skip list and playSceneMusic key on it, and loadLevelStep sets it again after the level file
     * is read.
     */
    static int levelIndex = -1;
    /**
     * Highest level index written by state 11; it only ever rises.
     */
    private static int savedProgress;
    /**
     * Actor used first for the logo animation in paint states 0 to 2 and then, once changeState
     * creates it on the way to the main menu, as the source of frame 5, the pointer drawn over
     * people in battle.
     */
    private static Actor currentWidget;
    /**
     * Sprite of the menu actor. Frames 3 and 4 are drawn at the bottom-left and bottom-right
     * corners of most screens, and frame 5 marks that the script box has more to show.
     */
    private static Sprite menuDrawer;
    /**
     * Sprite for actor kind 109, looked up once by changeState. Its frames are the icons drawn
     * beside the rows of the skill and equipment pages.
     */
    static Sprite panelDrawer;
    /**
     * Main menu background, loaded on entering state 4 and set to null on entering state 5 so it
     * can be collected during play.
     */
    private static Image splashImage;
    /**
     * One-byte buffer for the progress record written in state 11.
     */
    private static byte progressBytes[] = new byte[4];
    /**
     * Scratch rectangle (x, y, w, h and two extra ints) rewritten from scratch by the loading
     * screen, drawPageFrame, state 14 and drawBattle each time they run.
     */
    private static int clipRect[] = new int[6];
    /**
     * Second scratch rectangle; drawPageFrame derives it from clipRect, and drawDialog and
     * drawBattle overwrite parts of it for their own layout.
     */
    private static int layoutRect[] = new int[6];
    /**
     * Text box shared by script dialogs and alert screens. openScript and drawAlertBox each set
     * its bounds and text before using it.
     */
    private static TextBox messageBox;
    /**
     * The one list box behind the text pages, shops, battle lists and the level-select text. Its
     * lineHeight also sizes popups and the script box, so it must exist before any popup opens.
     */
    private static ListBox menuList;
    /**
     * Set by changeState for the alert states so that the next drawAlertBox call loads its text
     * into messageBox.
     */
    private static boolean needsMessageInit;
    /**
     * Marquee strip below the list, computed by drawPageFrame for the pages that show one.
     */
    private static int bottomRect[] = new int[6];
    /**
     * Text scrolled in the marquee strip; updateItemMarquee builds it from the selected list
     * entry.
     */
    private static String marqueeText;
    /**
     * Pixel width of marqueeText plus 80 pixels of gap. drawPageFrame scrolls the text only when
     * this exceeds the strip width.
     */
    private static int marqueeWidth;
    /**
     * True while a popup opened by showDialog is up; only endDialog clears it. World interaction,
     * pointer taps in drawPageFrame and the shop keys are skipped while it is set.
     */
    static boolean dialogShown;
    private static String dialogTitle;
    private static String spareLines[] = new String[5];
    /**
     * Popup lines, eight at most. setDialogOptions, showReward and the message helpers fill them
     * from index 0, and showDialog takes the count.
     */
    private static String dialogOptions[] = new String[8];
    /**
     * When set, options of kind 1 or 3 show a party member's name between arrows so the player can
     * pick who is affected.
     */
    private static boolean dialogWithArrows;
    /**
     * Action code for each popup option; drawDialog passes the selected one to applyItemEffect on
     * confirm.
     */
    private static byte dialogOptionKinds[] = new byte[8];
    /**
     * Item record offset (index × 12) that the popup acts on. In the battle ring (table 5) it
     * holds the acting member's index instead.
     */
    private static int selectedItemOffset;
    private static int dialogOptionCount;
    /**
     * The table number from setDialogOptions, -1 for plain messages or -2 for reward popups. Only
     * mode 5 changes drawing: it draws the battle ring instead of a box.
     */
    private static int dialogMode;
    /**
     * Popup rectangle as x, y, w, h. openScript reuses it for the script box, with [3] as the
     * bottom edge and [5] as the box height.
     */
    private static int dialogRect[] = new int[6];
    /**
     * Highlighted option. A negative value means a message with no choice, where any confirm or
     * tap closes it without an action.
     */
    static int dialogSelection;
    /**
     * Party member picked with the arrows in a popup; showDialog resets it to the first member.
     */
    private static int equipTargetIndex;
    /**
     * Action code of the last confirmed option, -1 when a popup opens and stays -1 if it closes
     * without one. drawBattle reads it once the command ring closes.
     */
    private static int lastAction;
    /**
     * True while a script dialog is open in state 7; openScript sets it and closeScript clears it.
     */
    private static boolean scriptOpen;
    private static int scriptIndex;
    /**
     * Offset of the current page in ScriptData.scripts[scriptIndex]. Pages are 5 values long, so
     * it advances by 5 and the last page starts at length - 5.
     */
    private static int scriptPage;
    /**
     * True while the battle overlay is drawn over the world; setBattle sets it. Sound toggling
     * also checks it to pick battle music.
     */
    static boolean inBattle;
    /**
     * Progress through the victory rewards: a party member index while experience is handed out,
     * then an offset into Person.rewards that advances 2 entries per item pair.
     */
    private static int rewardIndex;
    /**
     * Battle step: 0 waits for a command, 1 has the ring open, 2 chooses a target, 3 applies the
     * action, 4 watches it, 100, 5 and 6 run an enemy turn, 7 hands out rewards, 8 runs away and
     * 17 pauses after a failed escape.
     */
    private static int actionState;
    /**
     * Item or skill record offset for the current battle action, 0 for a plain attack. States 7
     * and 8 reuse it as a frame counter, so it is reset to 0 before they start.
     */
    static int pendingItem;
    /**
     * True when the current action picks its target from side 1, the enemies; false for the party.
     */
    static boolean targetsEnemies;
    /**
     * Index of the chosen target on its side. During the reward sequence (actionState 7) it counts
     * reward stages instead.
     */
    private static int targetIndex;
    private static Person targetPerson;
    /**
     * Row of chapterTable; startGame reads column 0 of it as the first level.
     */
    static int chapterIndex;
    /**
     * Mode passed to startGame: -3 new game, -2 load the chosen slot, -1 once the chapter's first
     * level should be loaded.
     */
    static int pendingAction;
    /**
     * One row per chapter; only column 0, the starting level, is read in this class.
     */
    static final short chapterTable[][] = {
        {
            22, 0, 3, 81, 174
        }
    };
    /**
     * Whether music may play. playSound does nothing while it is false, and pausing sets it false.
     */
    private static boolean soundEnabled;
    /**
     * One Player per sound, created by playSound when a sound is first played or switched to.
     */
    private static Player sounds[];
    /**
     * Raw bytes of each sound, read from /res/snd and handed to a new Player each time that sound
     * is started afresh.
     */
    private static byte soundData[][];
    /**
     * Index of the sound started last, -1 until one plays. stopSound and playSound use it to find
     * the player to stop or close.
     */
    private static int playingSound;
    /**
     * State number that paint switches on; set by changeState, and directly by the logo states.
     */
    static int gameState;
    /**
     * Counter increased once per paint call. changeState resets it, state 5 replaces it with the
     * load step, drawPageFrame drives the marquee with it and updateItemMarquee resets it.
     */
    private static int frameCounter;
    /**
     * State to return to from the text pages, the slot screen and the pause screen; changeState
     * records it for states 9, 10, 21 and 100.
     */
    private static int lastState;
    /**
     * In-game menu position: 0 to 4 on the side list, 5 to 9 once a page is open. States 16 and 17
     * use it as the page id for drawPageFrame, and enemy turns in drawBattle use it as the acting
     * enemy's index.
     */
    static int menuIndex;
    /**
     * Asks drawPageFrame to rebuild menuList on its next call; cleared once the rebuild is done.
     */
    private static boolean needsLayoutRefresh;
    /**
     * When set, a rebuilt list selects row 0; applyItemEffect clears it so the list keeps its row
     * after a purchase or sale.
     */
    private static boolean useDefaultSel;
    /**
     * Acting party member in battle and the member shown on the skill and equipment pages. On the
     * item page it is the tab index into itemTabNames.
     */
    private static int selectedPerson;
    /**
     * Set by changeState to its second argument. In state 4 it is the main menu entry; on the
     * system page 0 to 4 are the rows, while values above 4 show the slot picker, where 6 saves
     * and 8 loads.
     */
    private static int subMenuIndex;
    /**
     * Upper bound passed with subMenuIndex to readDirection in state 4; entering state 4 sets it
     * to 6.
     */
    private static int menuCount;
    /**
     * Each pair maps a MIDP keypad code (the digits 2, 8, 4, 6 and 5) to a game key. The list code
     * treats 16384 to 16388 as up, down, left, right and confirm.
     */
    private static int keyBindings[][] = {
        {
            Canvas.KEY_NUM2, 16384
        }, {
            Canvas.KEY_NUM8, 16385
        }, {
            Canvas.KEY_NUM4, 16386
        }, {
            Canvas.KEY_NUM6, 16387
        }, {
            Canvas.KEY_NUM5, 16388
        }
    };
    public static boolean debugFlag = false;
    /**
     * Set while the pause screen opened by onPause is showing, so a second pause does not open it
     * again.
     */
    private static boolean pauseFlag = false;
    /**
     * When set, state 7 shows the scrolling credits instead of the world; a key press at the end
     * clears it.
     */
    static boolean creditsMode = false;
    public static String creditLines[];
    /**
     * Y of the first credit line; it moves up 2 pixels per frame until it stops.
     */
    public static int creditScroll;
    private static boolean quitRequested = false;
    /**
     * True while the in-game menu covers the world in state 7. changeState(8) opens it without
     * changing gameState.
     */
    private static boolean menuOpen = false;
    /**
     * Labels of the five side-menu entries, indexed by menuIndex 0 to 4.
     */
    private String gameMenuItems[] = {
        "\u89D2\u8272", "\u88C5\u5907", "\u7269\u54C1", "\u4EFB\u52A1", "\u7CFB\u7EDF"
    };
    /**
     * The four tab labels of the item page; selectedPerson picks the tab.
     */
    private String itemTabNames[] = {
        "\u88C5\u5907", "\u836F\u7269", "\u5251\u8C31", "\u4FE1\u7269"
    };
    /**
     * The five rows of the system page; row 2 gets an on or off suffix from soundEnabled.
     */
    private String systemMenuItems[] = {
        "\u8FD4\u56DE\u6E38\u620F", "\u4FDD\u5B58\u6E38\u620F", "\u58F0\u97F3", "\u8BFB\u53D6\u6E38\u620F", "\u56DE\u4E3B\u83DC\u5355"
    };
    private static int scrollOffset;
    /**
     * On the skill page, true once the selected member's skill list is showing.
     */
    private static boolean skillConfirmOpen;
    /**
     * On the equipment page, true while the replacement list for one slot is showing.
     */
    private static boolean equipConfirmOpen;
    /**
     * True while the member picker is up on the skill or item page; it takes over the keys until
     * closed.
     */
    private boolean useItemOpen;
    /**
     * Index of the first visible row. The selected entry is always listScroll + listCursor.
     */
    private static int listScroll;
    /**
     * Cursor row within the visible rows, 0 to 2 on the three-row lists.
     */
    private static int listCursor;
    /**
     * Entries of the current page's list. The item and equipment pages store item indices, but the
     * skill page stores item offsets (index × 12), so each page multiplies by 12 only where its
     * list needs it.
     */
    private int itemIndexList[];
    private boolean flagB;
    /**
     * Party member chosen in the use picker; up and down clamp it to the party size.
     */
    private int targetSlot;
    /**
     * Vertical offset of the item description on the item page; 110 starts the text 110 pixels
     * lower, from where it scrolls up.
     */
    private int textScroll;
    /**
     * Party member the skill and equipment pages act on; refreshed every frame from selectedPerson
     * while the member tabs show.
     */
    private Person selectedPersonObj;
    /**
     * Timestamp per save slot, mirrored in the "timesave" record store. The literal "null" marks a
     * slot that was never saved and cannot be loaded.
     */
    public static String saveTimes[] = {
        "null", "null", "null", "null"
    };
    /**
     * Slot chosen in the slot picker; changeState(21) and the save row reset it to 0.
     */
    public static int saveSlot;
    /**
     * Multiplier for experience in showReward; the popup text shows the multiplication only when
     * it is 2.
     */
    private static int expMultiplier = 1;
    /**
     * Multiplier for money in showReward; the popup text shows the multiplication only when it is
     * 3.
     */
    private static int moneyMultiplier = 1;
    public static boolean godMode = false;
    public static byte unusedByte = -1;
    /**
     * Byte length of each sound in /res/snd, read in order. loadSounds indexes it by sound number,
     * so it needs one entry per sound in the file.
     */
    private static int soundSizes[] = {
        3829
    };
    /**
     * Sound index per level for playSceneMusic; a negative entry means no music for that level.
     */
    private static byte sceneMusic[] = new byte[39];
    /**
     * Titles by page id, 0 to 12, as drawPageFrame shows them.
     */
    private static String pageTitles[] = {
        "\u72B6\u6001", "\u7269\u54C1", "\u4EFB\u52A1", "\u7CFB\u7EDF", "\u4E70\u5165",
        "\u5356\u51FA", "\u6280\u80FD", "\u4F7F\u7528", "\u5E2E\u52A9", "\u5173\u4E8E",
        "\u7F8E\u7709", "\u7F8E\u7709", "\u4E70\u5165"
    };
    /**
     * Popup option tables for setDialogOptions, as (text id, action code) pairs. Table 3 buys
     * (action 4) and table 4 sells (action 5); table 5 is the battle ring, whose codes 6 to 10 and
     * 12 drawBattle handles once the popup closes.
     */
    private static short optionTables[][] = {
        {
            32, 2, 21, 0
        }, {
            33, 1, 21, 0
        }, {
            34, 3, 21, 0
        }, {
            35, 4, 21, 0
        }, {
            36, 5, 21, 0
        }, {
            37, 6, 38, 7, 39, 8, 40, 9,
            41, 10, 21, 0, 35, 12
        }
    };
    /**
     * Level stat read in showReward after experience is added, and compared with the level
     * addExperience returns.
     */
    private static int prevLevel;
    // Per option: unused, unused, x offset, y offset (scaled by 1024), selection id
    private static int dialogOrbitOffsets[] = {
        0, 0, 0, -1024, 0,
        0, 0, 887, -512, 1,
        0, 0, 887, 512, 2,
        0, 0, 0, 1024, 3,
        0, 0, -887, 512, 4,
        0, 0, -887, -512, 5
    };
    /**
     * One label per ring position, in the order of dialogOrbitOffsets.
     */
    private static String dialogOptionLabels[] = {
        "\u653B", "\u6280", "\u7269", "\u5546", "\u9003", "\u9632"
    };
    /**
     * Ring radius in pixels. Offsets are scaled by radius / 1024, so 887 gives 887 × 30 / 1024 =
     * 25 pixels and 512 gives 15.
     */
    private static int orbitRadius = 30;
    /**
     * While set, the battle ring plays a scripted turn from choiceTable instead of reading keys,
     * the first command opens without a key press, and escape is refused.
     */
    public static boolean waitingFlag = false;
    /**
     * Sub-step of a scripted ring turn: 1 preselects the turn's choice, 0 waits for its text to be
     * read, and -1 waits for confirm.
     */
    private static int dialogStep = 1;
    /**
     * Row of choiceTable in use. Reading the first turn moves it to 1, and each target confirm in
     * drawBattle adds 1.
     */
    private static int turnCounter = 0;
    /**
     * One row per scripted turn: [1] marks the turn's text as read and [2] is the ring position it
     * preselects. Rows 2 to 4 preselect positions 1, 2 and 4.
     */
    private static int choiceTable[][] = {
        new int[3], new int[3], {
            0, 0, 1
        }, {
            0, 0, 2
        }, {
            0, 0, 4
        }
    };
    /**
     * Text paged through during a scripted turn, two entries per press; null means nothing to
     * read.
     */
    private static String choiceTextA[];
    /**
     * Index of the first choiceTextA entry on screen; it advances by 2.
     */
    private static int choiceScroll = 0;
    /**
     * Frames counted in battle state 17; the failed-escape message closes on the eighth.
     */
    private static int waitFrames = 0;
    /**
     * Row 0 holds the prefixes getItemStats puts before fields +0 to +3.
     */
    private static String statLabels[][] = {
        {
            "[ ", "] ", "{ ", "} "
        }, {
            "\u6B66\u5668", "\u76D4\u7532", "\u5750\u9A91"
        }
    };
    /**
     * Pixels the strip transition has covered so far, or -1 when none is running. State 7 clears
     * the keys every frame while it is 0 or more.
     */
    static int transitionOffset = -1;
    /**
     * Pixels the strips move per frame, set by startScroll to one sixteenth of the screen width.
     */
    private static int transitionSpeed;

    static
    {
        // Unused tables
        int unusedBounds[][] = {
            {
                149, 169, 174, 194
            }, {
                175, 195, 149, 169
            }, {
                148, 168, 122, 142
            }, {
                125, 145, 151, 171
            }
        };
        int unusedColors[] = {
            0, 0, 14325802, 7875080, 14403208, 15529661
        };
    }

    /**
     * Restores the slot timestamps from storage, so the slot lists show saved games before any
     * save screen opens.
     */
    public GameScreen()
    {
        String mainMenuLabels[] = {
            "\u65B0\u6E38\u620F", "\u7EE7\u7EED\u6E38\u620F", "QQ\u6E38\u620F\u4E2D\u5FC3", "\u58F0\u97F3", "\u5E2E\u52A9", "\u5173\u4E8E", "\u9000\u51FA\u6E38\u620F"
        };
        flagB = false;
        selectedPersonObj = null;
        loadTimes();
    }

    /**
     * Sets up the world, a pool of 20 Person actors, the key table and all resource data, and must
     * run before the first paint. Inside the try the order matters: /res/cfg is read field by
     * field, so the counts, the level bits, the actor data and the util data have to be read in
     * exactly this sequence. Any exception is printed and the remaining loads are skipped.
     */
    public final void loadResources()
    {
        World.init(GameCanvas.width, GameCanvas.height);
        Actor.initPool(20, 5);
        // Fills the first 20 pool entries with Person objects.
        for (int i = 0; i < 20; i++)
        {
            Actor.setPoolEntry(i, new Person());
        }

        // Registers each keypad pair with GameCanvas under its row number.
        for (int j = 0; j < keyBindings.length; j++)
        {
            GameCanvas.bindKey(j, keyBindings[j]);
        }

        try
        {
            DataInputStream in = new DataInputStream(getClass().getResourceAsStream("/res/cfg"));
            // The first three bytes are the sprite, image and level counts. readByte is signed, so
            // each count must stay below 128.
            sprites = new Sprite[spriteCount = in.readByte()];
            images = new Image[imageCount = in.readByte()];
            levelCount = in.readByte();
            // The per-level image bits follow, sized from the image and level counts just read;
            // loadLevelStep tests them.
            levelImageBits = Util.readInts(in, imageCount * levelCount);
            Actor.loadData(in);
            Util.loadData(in);
            in.close();
            loadTextTable();
            // Must run after /res/cfg is read, since the sprites array's length comes from it.
            loadSprites();
            loadSounds();
            return;
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            return;
        }
    }

    /**
     * Called when the application is paused. Only in world play with the menu closed does it
     * switch to the pause screen (state 100), which records state 7 as the state to return to;
     * pauseFlag keeps a second call from reopening it. Sound stops in every case and stays off
     * afterwards.
     */
    public static void onPause()
    {
        if (gameState != 100 && !pauseFlag && gameState == 7 && !menuOpen)
        {
            pauseFlag = true;
            changeState(100, 0);
        }
        stopSound();
        soundEnabled = false;
    }

    /**
     * /res/t holds an unsigned 16-bit string count, then per string an unsigned 16-bit length
     * followed by that many UTF-16 characters.
     */
    private void loadTextTable() throws IOException
    {
        DataInputStream in = new DataInputStream(getClass().getResourceAsStream("/res/t"));
        // & 0xffff reads the count as unsigned, so up to 65535 strings.
        textTable = new String[in.readShort() & 0xffff];
        for (int i = 0; i < textTable.length; i++)
        {
            // The length is read unsigned too, and charBuf caps it at 512.
            int length = in.readShort() & 0xffff;
            for (int k = 0; k < length; k++)
            {
                charBuf[k] = in.readChar();
            }

            textTable[i] = new String(charBuf, 0, length);
        }

        in.close();
    }

    /**
     * Reads exactly sprites.length sprites back to back from /res/a.
     */
    private void loadSprites() throws IOException
    {
        DataInputStream in = new DataInputStream(getClass().getResourceAsStream("/res/a"));
        for (int i = 0; i < sprites.length; i++)
        {
            sprites[i] = new Sprite();
            sprites[i].load(in);
        }

        in.close();
    }

    /**
     * Loads the image once and keeps it until unloadImage. Some levels skip the listed images
     * even when asked, and image 0 is never loaded by this method.
     */
    public static void loadImage(int image)
    {
        switch (levelIndex)
        {
        case 0:
        case 1:
        case 2:
        case 5:
        case 6:
        case 8:
        case 11:
        case 14:
        case 15:
        case 22:
            if (image == 5 || image == 6)
            {
                return;
            }
            break;

        case 9:
            if (image == 5 || image == 7)
            {
                return;
            }
            break;

        case 10:
            if (image == 5 || image == 6 || image == 7)
            {
                return;
            }
            break;

        case 13:
            if (image == 5)
            {
                return;
            }
            break;

        case 17:
            if (image == 6)
            {
                return;
            }
            break;

        default:
            break;
        }
        if (images[image] == null && image != 0)
        {
            images[image] = GameCanvas.loadImage("/res/i" + image + ".png");
        }
    }

    /**
     * Drops the reference; the next loadImage for this index reads the file again.
     */
    public static void unloadImage(int image)
    {
        images[image] = null;
    }

    /**
     * One step of loading a level, called once per frame by state 5 with the step number. It
     * returns the step to continue from, and paint adds one before the next call. Step 0 resets
     * people and jumps to 9. Steps 1 to 9 do nothing. Steps 10 to 10 + imageCount - 1 each load one
     * image flagged for this level. The step after those reads /res/l<level> and returns 100,
     * which state 5 treats as done. Example with 4 images: steps 0, 10, 11, 12, 13, 14 (the level
     * file), then 100.
     */
    private static int loadLevelStep(int level, int step)
    {
        try
        {
            // step == -1 runs the whole sequence synchronously. Each result plus one is the next
            // step, and the loop ends once a step returns 100.
            if (step == -1)
            {
                // Runs every loading step in one go
                for (int next = 0; next <= 100; next = loadLevelStep(level, next), next++)
                {
                }

                return 100;
            }
            // Step 0 returns 9, so after paint adds one the next call is step 10, the first image
            // step.
            if (step == 0)
            {
                Person.initAll();
                return 9;
            }
            if (step >= 10 && step < 10 + imageCount)
            {
                int image = step - 10;
                // The bit index is image × levelCount + level; with 20 levels, image 3 on level 5
                // is bit 65.
                if (Util.testBit(levelImageBits, image * levelCount + level))
                {
                    loadImage(image);
                }
                // Returning the step unchanged lets paint's increment move on to the next image.
                return step;
            }
            // Steps 1 to 9 fall through to here and return unchanged, so each costs one frame.
            if (step < 10 + imageCount)
            {
                return step;
            }
            // The game's own class finds the game's resources; on a desktop JVM String's does not.
            DataInputStream in = new DataInputStream(GameScreen.class.getResourceAsStream("/res/l" + level));
            World.loadLevel(in);
            in.close();
            levelIndex = level;
            return 100;
        }
        catch (Exception e)
        {
            // Any exception returns 0; state 5 then goes on from step 1 and runs the image steps
            // and the level file again.
            return 0;
        }
    }

    /**
     * Fills the box inset by 2 pixels on every side with 5-pixel rounded corners; every panel on
     * these screens is drawn with it.
     */
    private static void fillRoundBox(Graphics g, int x, int y, int w, int height, int color)
    {
        g.setColor(color);
        g.fillRoundRect(x + 2, y + 2, w - 4, height - 4, 5, 5);
    }

    /**
     * Draws one system-menu row. The fill color depends on selected, and the label is centered on
     * the screen, 8 pixels below y, whatever x is.
     */
    private static void drawLabelBox(Graphics g, int x, int y, int w, int height, String text, boolean selected)
    {
        fillRoundBox(g, x, y, w, height, selected ? 6172170 : 10577963);
        g.setColor(4396288);
        g.drawString(text, GameCanvas.centerX, y + 8, 17);
    }

    /**
     * Tells whether a person of the given kind may use an item of the given category; callers
     * pass person.kind first. Category 5 fits everyone, 4 fits kinds 1 to 4, and unknown
     * categories fit no one. The item page's equip branch checks the same table inline.
     */
    private static boolean matchesCategory(int kind, int category)
    {
        switch (category)
        {
        case 0:
            return kind == 0;

        case 1:
            return kind == 4 || kind == 3;

        case 2:
            return kind == 1;

        case 3:
            return kind == 2;

        case 4:
            return kind == 3 || kind == 4 || kind == 1 || kind == 2;

        case 5:
            return true;
        }
        return false;
    }

    /**
     * Fills itemIndexList with the indices of owned items, index 0 skipped, whose slot field (+6)
     * equals slotType and whose category field (+9) fits the person's kind. The first pass counts
     * so the array can be sized exactly and the second fills it, so both passes must use the same
     * test.
     */
    private void buildEquipList(Person person, int slotType)
    {
        if (person == null)
        {
            return;
        }
        int kind = person.kind;
        int count = 0;
        for (int i = 1; i < Person.itemCounts.length; i++)
        {
            if (Person.itemCounts[i] > 0 && ItemData.items[i * 12 + 6] == slotType && matchesCategory(kind, ItemData.items[i * 12 + 9]))
            {
                count++;
            }
        }

        itemIndexList = new int[count];
        int next = 0;
        // These labels only feed the console line below, which indexes them by slotType, so
        // slotType must be 0 to 2.
        String slotLabels[] = {
            "\u6B66\u5668:", "\u88C5\u5907:", "\u9970\u54C1:"
        };
        for (int j = 1; j < Person.itemCounts.length; j++)
        {
            if (Person.itemCounts[j] > 0 && ItemData.items[j * 12 + 6] == slotType && matchesCategory(kind, ItemData.items[j * 12 + 9]))
            {
                itemIndexList[next++] = j;
                System.out.println(slotLabels[slotType] + j + "," + textTable[ItemData.items[j * 12 + 4]]);
            }
        }

    }

    /**
     * With a person, lists that person's skills: stats[29] is the skill count and stats[30]
     * onwards the skill ids. Only skills whose field +0 is positive are kept, and they are stored
     * as offsets (id × 12), because the skill page reads fields by adding to the entry. With null,
     * it lists owned items for the item page's current tab in selectedPerson, as indices.
     */
    private void buildItemIndexes(Person person)
    {
        if (person != null)
        {
            int count = 0;
            for (int k = 0; k < person.stats[29]; k++)
            {
                if (ItemData.items[person.stats[k + 30] * 12] > 0)
                {
                    count++;
                }
            }

            itemIndexList = new int[count];
            int next = 0;
            for (int i = 0; i < person.stats[29]; i++)
            {
                int offset = person.stats[i + 30] * 12;
                System.out.println(offset);
                if (ItemData.items[offset] > 0)
                {
                    itemIndexList[next++] = offset;
                }
            }

            return;
        }
        // Item tabs: tab 0 takes slot kinds 0 to 2, and tabs 1 to 3 take kind tab + 2, so tab 1 is
        // kind 3, tab 2 kind 4 and tab 3 kind 5.
        int count = 0;
        System.out.println(Person.itemCounts.length);
        for (int index = 0; index < Person.itemCounts.length; index++)
        {
            if (Person.itemCounts[index] > 0 && index != 0)
            {
                switch (selectedPerson)
                {
                case 0:
                    if (ItemData.items[index * 12 + 6] >= 0 && ItemData.items[index * 12 + 6] <= 2)
                    {
                        count++;
                    }
                    break;

                case 1:
                case 2:
                case 3:
                    if (ItemData.items[index * 12 + 6] == selectedPerson + 2)
                    {
                        count++;
                    }
                    break;
                }
            }
        }

        itemIndexList = new int[count];
        int next = 0;
        for (int index = 0; index < Person.itemCounts.length; index++)
        {
            if (Person.itemCounts[index] > 0 && index != 0)
            {
                switch (selectedPerson)
                {
                case 0:
                    if (ItemData.items[index * 12 + 6] >= 0 && ItemData.items[index * 12 + 6] <= 2)
                    {
                        itemIndexList[next++] = index;
                    }
                    break;

                case 1:
                case 2:
                case 3:
                    if (ItemData.items[index * 12 + 6] == selectedPerson + 2)
                    {
                        itemIndexList[next++] = index;
                    }
                    break;
                }
            }
        }

    }

    /**
     * Draws a two-ring frame and fills value × (w - 1) / max pixels inside it. Example: value 30,
     * max 120, w 64 fills 30 × 63 / 120 = 15 pixels. A value of 0 or below switches to the empty
     * color, and max must not be 0.
     */
    private static void drawBar(Graphics g, int fillColor, int x, int y, int w, int height, int value, int max)
    {
        g.setColor(11760929);
        g.drawRoundRect(x - 1, y - 1, w + 2, height + 2, 5, 5);
        g.setColor(6305288);
        g.drawRoundRect(x, y, w, height, 5, 5);
        if (value > 0)
        {
            g.setColor(fillColor);
        }
        else
        {
            g.setColor(7816226);
        }
        g.fillRoundRect(x + 1, y + 1, value * (w - 1) / max, height - 1, 5, 5);
    }

    /**
     * Draws the side-menu panel with the same ring style as drawBar. It always starts at the left
     * edge; the x argument is not read.
     */
    private static void drawPanelBox(Graphics g, int x, int y, int w, int height)
    {
        g.setColor(11760929);
        g.drawRoundRect(-1, y - 1, w + 2, height + 2, 5, 5);
        g.setColor(6305288);
        g.drawRoundRect(0, y, w, height, 5, 5);
        g.setColor(10577963);
        g.fillRoundRect(1, y + 1, w - 1, height - 1, 5, 5);
    }

    /**
     * Draws a track of the given height with a thumb at position × height / totalItems, where
     * position is listScroll + listCursor capped at totalItems. Example: 10 items, track 45, entry
     * 4 puts the thumb 18 pixels down. totalItems must be above 0, which is why callers pass 1 or
     * 10 for empty lists.
     */
    private static void drawScrollBar(Graphics g, int x, int y, int height, int totalItems)
    {
        g.setColor(11760929);
        g.drawRoundRect(x - 1, y - 1, 10, height + 2, 5, 5);
        g.setColor(6305288);
        g.drawRoundRect(x, y, 8, height, 5, 5);
        g.setColor(15120444);
        g.fillRoundRect(x + 1, y + 1, 6, height - 2, 5, 5);
        int position;
        if ((position = listCursor + listScroll) >= totalItems)
        {
            position = totalItems;
        }
        g.setColor(6305288);
        g.fillRoundRect(x + 2, y + position * height / totalItems, 4, 5, 5, 5);
    }

    /**
     * Draws the bonus box under equipment slot rowIndex (0 to 2). The equipped item in stat
     * rowIndex + 2 supplies fields +2 and +1 for slot 0, field +3 for slot 1, and fields +2 and +3
     * for slot 2. Zero fields are skipped, so the box can be empty.
     */
    private static void drawSlotBonus(Graphics g, int baseY, Person person, int rowIndex)
    {
        fillRoundBox(g, 10, baseY + 39 + rowIndex * 23, GameCanvas.width - 20, (GameCanvas.font.getHeight() << 1) + 8, 16772744);
        g.setColor(4465169);
        switch (rowIndex)
        {
        case 0:
        {
            short atkBonus;
            if ((atkBonus = ItemData.items[person.getStat(rowIndex + 2) * 12 + 2]) != 0)
            {
                g.drawString("\u653B\u51FB+" + atkBonus, 15, baseY + 39 + rowIndex * 23 + 2, 0);
            }
            short critBonus;
            if ((critBonus = ItemData.items[person.getStat(rowIndex + 2) * 12 + 1]) != 0)
            {
                g.drawString("\u66B4\u51FB+" + critBonus, 15, baseY + 39 + rowIndex * 23 + 2 + GameCanvas.font.getHeight(), 0);
            }
            break;
        }

        case 1:
        {
            short defBonus;
            if ((defBonus = ItemData.items[person.getStat(rowIndex + 2) * 12 + 3]) != 0)
            {
                g.drawString("\u9632\u5FA1+" + defBonus, 15, baseY + 39 + rowIndex * 23 + 2, 0);
            }
            break;
        }

        case 2:
        {
            short atkBonus;
            if ((atkBonus = ItemData.items[person.getStat(rowIndex + 2) * 12 + 2]) != 0)
            {
                g.drawString("\u653B\u51FB+" + atkBonus, 15, baseY + 39 + rowIndex * 23 + 2, 0);
            }
            short defBonus;
            if ((defBonus = ItemData.items[person.getStat(rowIndex + 2) * 12 + 3]) != 0)
            {
                g.drawString("\u9632\u5FA1+" + defBonus, 15, baseY + 39 + rowIndex * 23 + 2 + GameCanvas.font.getHeight(), 0);
            }
            break;
        }

        default:
            break;
        }
    }

    /**
     * Draws the in-game menu for one page and handles that page's keys in the same call. Below 5
     * only the side list is drawn, with entry page highlighted; 5 to 9 are the full-screen pages:
     * 5 member status and skills, 6 equipment, 7 items, 8 quests and 9 system. paint only opens
     * pages and handles back at the page level. The corner frames are drawn last unless the member
     * picker is up.
     */
    private void drawGameMenu(Graphics g, int page)
    {
        int frameRect[] = new int[6];
        if (page < 5)
        {
            int menuItemHeight = GameCanvas.font.getHeight();
            // Five rows of font height + 2 plus 10 pixels of padding; a 16-pixel font gives 18 × 5
            // + 10 = 100.
            int menuHeight = (menuItemHeight + 2) * 5 + 10;
            // Wide enough for two wide characters plus 10 pixels.
            int menuWidth = (GameCanvas.font.stringWidth("\u6e38") << 1) + 10;
            drawPanelBox(g, 0, GameCanvas.height - menuHeight, menuWidth, menuHeight);
            for (int i = 0; i < 5; i++)
            {
                if (i == page)
                {
                    g.setColor(65280);
                }
                else
                {
                    g.setColor(16711680);
                }
                g.drawString(gameMenuItems[i], 5, GameCanvas.height - menuHeight + 5 + (menuItemHeight + 2) * i, 0);
            }

        }
        else
        {
            if ((scrollOffset -= 2) < -GameCanvas.width)
            {
                scrollOffset = 0;
            }
            g.setColor(7946012);
            g.fillRect(0, 0, GameCanvas.width, GameCanvas.height);
            switch (page)
            {
            case 5:
                if (!skillConfirmOpen)
                {
                    // Screens taller than 220 pixels move the title bar down 9 pixels and give it
                    // a fixed height of 31.
                    int titleY = 0;
                    int titleHeight = GameCanvas.font.getHeight() + 6;
                    if (GameCanvas.height > 220)
                    {
                        titleY = 9;
                        titleHeight = 31;
                    }
                    g.setColor(16777215);
                    g.drawString("\u786E\u5B9A\u8FDB\u5165\u6280\u80FD", GameCanvas.centerX, GameCanvas.height - 5, 33);
                    fillRoundBox(g, 0, titleY, GameCanvas.width, titleHeight, 10577963);
                    int boxY = titleHeight;
                    int boxHeight = GameCanvas.height - titleHeight;
                    fillRoundBox(g, 0, boxY, GameCanvas.width, boxHeight, 10577963);
                    // Each member's name is drawn as a tab; only the selected member also fills
                    // the stats area below.
                    for (int i = 0; i < Person.partySizes[0]; i++)
                    {
                        if (i == selectedPerson)
                        {
                            // The selected member is kept in selectedPersonObj, so the skill list
                            // and the use picker act on that member.
                            selectedPersonObj = Person.get(0, i);
                            int rowHeight = GameCanvas.font.getHeight() + 2;
                            int rowY = boxY + 5 + rowHeight;
                            int lineWidth = GameCanvas.width - 40;
                            g.setColor(4396288);
                            g.drawString("\u7B49\u7EA7: " + selectedPersonObj.getStat(0), 20, rowY, 36);
                            g.drawString("\u91D1\u94B1: " + Person.money, 20, rowY + rowHeight, 36);
                            g.drawString("\u653B\u51FB: " + selectedPersonObj.getStat(18), 20, rowY + (rowHeight << 1), 36);
                            g.drawString("\u9632\u5FA1: " + selectedPersonObj.getStat(23), 20, rowY + rowHeight * 3, 36);
                            g.setColor(7946012);
                            g.drawLine(20, rowY + 2, lineWidth + 20, rowY + 2);
                            g.drawLine(20, rowY + 2 + rowHeight, lineWidth + 20, rowY + 2 + rowHeight);
                            g.drawLine(20, rowY + 2 + (rowHeight << 1), lineWidth + 20, rowY + 2 + (rowHeight << 1));
                            g.drawLine(20, rowY + 2 + rowHeight * 3, lineWidth + 20, rowY + 2 + rowHeight * 3);
                            int bottomY = GameCanvas.height - rowHeight * 3;
                            String hpText = selectedPersonObj.getStat(8) + "/" + selectedPersonObj.getStat(9);
                            g.setColor(4396288);
                            g.drawString("\u4F53\u529B: " + hpText, 10, bottomY, 36);
                            String mpText = selectedPersonObj.getStat(13) + "/" + selectedPersonObj.getStat(14);
                            g.drawString("\u771F\u6C14: " + mpText, 10, bottomY + rowHeight, 36);
                            // Experience is shown against expTable at the member's level, or
                            // against 0 once the level is past the end of the table.
                            String expText = selectedPersonObj.getStat(1) + "/" + (selectedPersonObj.getStat(0) >= ItemData.expTable.length ? 0 : ItemData.expTable[selectedPersonObj.getStat(0)]);
                            g.drawString("\u7ECF\u9A8C: " + expText, 10, bottomY + (rowHeight << 1), 36);
                            g.setColor(7946012);
                            g.drawLine(10, bottomY + 1, lineWidth + 10, bottomY + 1);
                            g.drawLine(10, bottomY + rowHeight, lineWidth + 10, bottomY + rowHeight);
                            g.drawLine(10, bottomY + (rowHeight << 1), lineWidth + 10, bottomY + (rowHeight << 1));
                        }
                        String name = textTable[Person.get(0, i).getStat(6)];
                        if (i == selectedPerson)
                        {
                            g.setColor(16711680);
                        }
                        else
                        {
                            g.setColor(4396288);
                        }
                        // Tabs are centered at width / 4 × (i + 1); on a 240-pixel screen with
                        // three members that is 60, 120 and 180.
                        g.drawString(name, GameCanvas.width / 4 * (i + 1), (titleHeight - GameCanvas.font.getHeight()) / 2, 17);
                    }

                    // Left and right (16386, 16387) cycle the member, wrapping at both ends, and
                    // restart the list at its top.
                    if (GameCanvas.isKeyPressed(16386))
                    {
                        if (--selectedPerson < 0)
                        {
                            selectedPerson = Person.partySizes[0] - 1;
                        }
                        listScroll = 0;
                        listCursor = 0;
                    }
                    if (GameCanvas.isKeyPressed(16387))
                    {
                        if (++selectedPerson >= Person.partySizes[0])
                        {
                            selectedPerson = 0;
                        }
                        listScroll = 0;
                        listCursor = 0;
                    }
                    if (!GameCanvas.isKeyPressed(16388) && !GameCanvas.isKeyPressed(16389))
                    {
                        break;
                    }
                    // The list layer needs at least one healing skill to show.
                    buildItemIndexes(selectedPersonObj);
                    skillConfirmOpen = itemIndexList.length > 0;
                    break;
                }
                if (!useItemOpen)
                {
                    // Skill list layer: a header with the member's stat 13 over stat 14, then
                    // three rows starting at listScroll, each with an icon.
                    int headerHeight = GameCanvas.font.getHeight() + 6;
                    fillRoundBox(g, 0, 0, GameCanvas.width, headerHeight, 10577963);
                    String mpText = selectedPersonObj.getStat(13) + "/" + selectedPersonObj.getStat(14);
                    g.setColor(4396288);
                    g.drawString("\u771F\u6C14: " + mpText, 5, 3, 0);
                    int rowHeight;
                    // Row height is the font height + 2 but never below 19 pixels; a 16-pixel font
                    // gives 19, an 18-pixel font 20.
                    int listHeight = (rowHeight = GameCanvas.font.getHeight() + 2 > 19 ? GameCanvas.font.getHeight() + 2 : 19) * 3 + 8;
                    fillRoundBox(g, 0, headerHeight, GameCanvas.width, listHeight, 10577963);
                    int iconRect[] = new int[6];
                    menuDrawer.getFrameRect(iconRect, 0);
                    menuDrawer.drawFrame(g, 0, 15, headerHeight + 3 + rowHeight, false);
                    menuDrawer.drawFrame(g, 0, 15, headerHeight + 3 + (rowHeight << 1), false);
                    menuDrawer.drawFrame(g, 0, 15, headerHeight + 3 + rowHeight * 3, false);
                    panelDrawer.drawFrame(g, 5, 19, headerHeight + 4, false);
                    panelDrawer.drawFrame(g, 5, 19, headerHeight + 4 + rowHeight, false);
                    panelDrawer.drawFrame(g, 5, 19, headerHeight + 4 + (rowHeight << 1), false);
                    drawScrollBar(g, GameCanvas.width - 26, headerHeight + 5, listHeight - 10, itemIndexList.length);
                    for (int i = 0; i < 3; i++)
                    {
                        if (i == listCursor)
                        {
                            g.setColor(15120444);
                            g.fillRect(52, headerHeight + 3 + rowHeight * i, 90, rowHeight);
                        }
                        g.setColor(11760929);
                        g.drawLine(52, headerHeight + 3 + rowHeight + rowHeight * i, GameCanvas.width - 30, headerHeight + 3 + rowHeight + rowHeight * i);
                    }

                    g.setColor(16771209);
                    int row = 0;
                    int index = listScroll;
                    while (index < listScroll + 3)
                    {
                        if (index < itemIndexList.length)
                        {
                            g.drawString(textTable[ItemData.items[itemIndexList[index] + 4]], 52, headerHeight + 3 + rowHeight + rowHeight * row, 36);
                        }
                        index++;
                        row++;
                    }

                    int descY = listHeight + rowHeight + 6;
                    fillRoundBox(g, 0, descY, GameCanvas.width, GameCanvas.height - descY, 10577963);
                    g.setColor(16771209);
                    // Description line: the cost field (+7) of the selected skill followed by its
                    // description text (+5).
                    String desc = " \u771F\u6C14:" + ItemData.items[itemIndexList[listCursor + listScroll] + 7] + "," + textTable[ItemData.items[itemIndexList[listCursor + listScroll] + 5]];
                    int line = 0;
                    int lineX = 0;
                    // Characters are laid out by running width: x is lineX modulo the usable
                    // width, and a new line starts when the running width has just passed a
                    // multiple of it. Example: usable width 220 and 12-pixel characters: after the
                    // 19th character lineX is 228, and 228 % 220 = 8 is below 12, so the next
                    // character starts a new line at x 8.
                    for (int k = 0; k < desc.length(); k++)
                    {
                        g.drawChar(desc.charAt(k), 10 + lineX % (GameCanvas.width - 20), descY + 5 + line * GameCanvas.font.getHeight(), 20);
                        if ((lineX += GameCanvas.font.charWidth(desc.charAt(k))) % (GameCanvas.width - 20) < GameCanvas.font.charWidth(desc.charAt(k)))
                        {
                            line++;
                        }
                    }

                }
                if (useItemOpen)
                {
                    // Use picker: a 170 × 132 box centered on screen with one row per member 26
                    // pixels apart, showing bars for stat 8 over 9 and stat 13 over 14.
                    int boxX = GameCanvas.centerX - 85;
                    int boxY = GameCanvas.centerY - 66;
                    fillRoundBox(g, boxX, boxY, 170, 132, 15787678);
                    menuDrawer.drawFrame(g, 3, boxX + 17, boxY + 132 - 8, false);
                    menuDrawer.getFrameRect(frameRect, 4);
                    menuDrawer.drawFrame(g, 4, boxX + 170 - 30, boxY + 132 - 8, false);
                    // A skill whose slot field (+6) is -2 acts on every member, so every name is
                    // highlighted.
                    boolean allTargets = ItemData.items[itemIndexList[listCursor + listScroll] + 6] == -2;
                    for (int i = 0; i < Person.partySizes[0]; i++)
                    {
                        Person member;
                        if ((member = Person.get(0, i)) != null)
                        {
                            if (i == targetSlot || allTargets)
                            {
                                g.setColor(16711680);
                            }
                            else
                            {
                                g.setColor(4396288);
                            }
                            g.drawString(textTable[member.getStat(6)], boxX + 24, boxY + 52 + i * 26, 36);
                            drawBar(g, 16711680, boxX + 85, boxY + 38 + i * 26, 64, 6, member.getStat(8), member.getStat(9));
                            drawBar(g, 255, boxX + 85, boxY + 38 + 8 + i * 26, 64, 6, member.getStat(13), member.getStat(14));
                        }
                    }

                    for (int i = 0; i < 3; i++)
                    {
                        g.setColor(7946012);
                        g.drawLine(boxX + 24, boxY + 53 + i * 26, boxX + 170 - 24, boxY + 53 + i * 26);
                    }

                    g.drawLine(boxX + 24, boxY + 22, boxX + 170 - 24, boxY + 22);
                    g.setColor(4460800);
                    g.drawString("\u7ED9\u8C01\u4F7F\u7528:", boxX + 24, boxY + 22, 36);
                    if (GameCanvas.isKeyPressed(16390))
                    {
                        useItemOpen = false;
                    }
                    // Up and down move targetSlot and clamp it at both ends instead of wrapping.
                    if (GameCanvas.isKeyPressed(16384))
                    {
                        targetSlot--;
                        if (targetSlot < 0)
                        {
                            targetSlot = 0;
                        }
                    }
                    if (GameCanvas.isKeyPressed(16385))
                    {
                        targetSlot++;
                        if (targetSlot > Person.partySizes[0] - 1)
                        {
                            targetSlot = Person.partySizes[0] - 1;
                        }
                    }
                    if (!GameCanvas.isKeyPressed(16389) && !GameCanvas.isKeyPressed(16388) && !GameCanvas.isKeyPressed(Canvas.KEY_NUM5))
                    {
                        break;
                    }
                    // The skill is used only if the member's stat 13 covers the cost and the cost
                    // is above zero; otherwise the press is ignored and the picker stays open.
                    // Example: stat 13 of 30 and cost 12 leaves 18, and field +0 is added to stat
                    // 8 of the target, or of every member when allTargets is set.
                    short cost = ItemData.items[itemIndexList[listCursor + listScroll] + 7];
                    if (selectedPersonObj.getStat(13) >= cost && cost > 0)
                    {
                        selectedPersonObj.addStat(13, -cost);
                        short heal = ItemData.items[itemIndexList[listCursor + listScroll]];
                        if (allTargets)
                        {
                            for (int i = 0; i < Person.partySizes[0]; i++)
                            {
                                Person.get(0, i).addStat(8, heal);
                            }

                        }
                        else
                        {
                            Person.get(0, targetSlot).addStat(8, heal);
                        }
                        useItemOpen = false;
                    }
                    break;
                }
                // In the list layer, confirm opens the use picker and back returns to the member
                // tabs.
                if (GameCanvas.isKeyPressed(16388) || GameCanvas.isKeyPressed(16389))
                {
                    useItemOpen = true;
                }
                if (GameCanvas.isKeyPressed(16390))
                {
                    skillConfirmOpen = false;
                }
                // Up moves the cursor, and scrolls the list only when the cursor is already on the
                // top row; both stop at 0.
                if (GameCanvas.isKeyPressed(16384))
                {
                    if (listCursor == 0 && --listScroll < 0)
                    {
                        listScroll = 0;
                    }
                    if (--listCursor < 0)
                    {
                        listCursor = 0;
                    }
                }
                // Down moves the cursor up to row 2 and not past the last entry; on row 2 each
                // press scrolls instead, capped so the last three entries stay on screen.
                if (GameCanvas.isKeyPressed(16385))
                {
                    if (++listCursor > 2)
                    {
                        listCursor = 2;
                    }
                    if (listCursor > itemIndexList.length - 1)
                    {
                        listCursor = itemIndexList.length - 1;
                    }
                    if (listCursor == 2 && ++listScroll > itemIndexList.length - 3)
                    {
                        listScroll = itemIndexList.length - 3;
                    }
                }
                break;

            // Equipment page: stats 2, 3 and 4 hold the item indices in the member's three slots,
            // and the bonus box appears under the selected slot.
            case 6:
            {
                if (!equipConfirmOpen)
                {
                    // Layout constants switch at 220 pixels of height; taller screens use fixed
                    // positions.
                    int titleY = GameCanvas.height > 220 ? 10 : 0;
                    int titleHeight = GameCanvas.height > 220 ? 34 : 25;
                    fillRoundBox(g, 0, titleY, GameCanvas.width, titleHeight, 10577963);
                    g.setColor(16777215);
                    g.drawString("\u786E\u5B9A\u66F4\u6362\u88C5\u5907", GameCanvas.centerX, GameCanvas.height - 5, 33);
                    for (int i = 0; i < Person.partySizes[0]; i++)
                    {
                        if (i == selectedPerson)
                        {
                            selectedPersonObj = Person.get(0, i);
                        }
                        String name = textTable[Person.get(0, i).getStat(6)];
                        if (i == selectedPerson)
                        {
                            g.setColor(16711680);
                        }
                        else
                        {
                            g.setColor(4396288);
                        }
                        g.drawString(name, GameCanvas.width / 4 * (i + 1), (titleHeight - GameCanvas.font.getHeight()) / 2, 17);
                    }

                    int listY = GameCanvas.height > 220 ? 68 : 25;
                    fillRoundBox(g, 0, listY, GameCanvas.width, GameCanvas.height > 220 ? 212 : GameCanvas.height - titleHeight, 10577963);
                    for (int i = 0; i < 3; i++)
                    {
                        if (i == listCursor)
                        {
                            g.setColor(15120444);
                            g.fillRect(GameCanvas.height > 220 ? 67 : 47, listY + 20 + i * 23, GameCanvas.height > 220 ? 144 : 120, GameCanvas.font.getHeight() + 2);
                        }
                        menuDrawer.drawFrame(g, 0, GameCanvas.height > 220 ? 32 : 12, listY + 39 + i * 24, false);
                        g.setColor(11760929);
                        g.drawLine(GameCanvas.height > 220 ? 67 : 47, listY + 39 + i * 23, (GameCanvas.height > 220 ? 67 : 47) + (GameCanvas.height > 220 ? 144 : 120), listY + 39 + i * 23);
                    }

                    panelDrawer.drawFrame(g, 6, GameCanvas.height > 220 ? 37 : 17, listY + 22, false);
                    panelDrawer.drawFrame(g, 21, GameCanvas.height > 220 ? 37 : 17, listY + 23 + 22, false);
                    panelDrawer.drawFrame(g, 33, GameCanvas.height > 220 ? 37 : 17, listY + 23 + 46, false);
                    g.setColor(7946012);
                    for (int i = 0; i < 3; i++)
                    {
                        short slotName;
                        // Each slot shows the name of its item, or nothing when that item's name
                        // id is -1.
                        g.drawString((slotName = ItemData.items[selectedPersonObj.getStat(i + 2) * 12 + 4]) == -1 ? "" : textTable[slotName], GameCanvas.height > 220 ? 67 : 47, listY + 39 + i * 23, 36);
                    }

                    short selectedName;
                    if ((selectedName = ItemData.items[selectedPersonObj.getStat(2 + listCursor) * 12 + 4]) != -1)
                    {
                        drawSlotBonus(g, listY, selectedPersonObj, listCursor);
                    }
                    // Moving between slots resets textScroll to 110.
                    if (GameCanvas.isKeyPressed(16384))
                    {
                        if (--listCursor < 0)
                        {
                            listCursor = 0;
                        }
                        textScroll = 110;
                    }
                    if (GameCanvas.isKeyPressed(16385))
                    {
                        if (++listCursor > 2)
                        {
                            listCursor = 2;
                        }
                        textScroll = 110;
                    }
                    // Left and right change the member and wrap at both ends.
                    if (GameCanvas.isKeyPressed(16386) && --selectedPerson < 0)
                    {
                        selectedPerson = Person.partySizes[0] - 1;
                    }
                    if (GameCanvas.isKeyPressed(16387) && ++selectedPerson >= Person.partySizes[0])
                    {
                        selectedPerson = 0;
                    }
                    if (!GameCanvas.isKeyPressed(16388) && !GameCanvas.isKeyPressed(16389))
                    {
                        break;
                    }
                    // Confirm opens the replacement list for the slot under the cursor.
                    // buildEquipList reads listCursor as the slot number, so it must run before
                    // the cursor is reset to 0.
                    equipConfirmOpen = true;
                    buildEquipList(selectedPersonObj, listCursor);
                    listScroll = 0;
                    listCursor = 0;
                    break;
                }
                // Rows that fit: the screen height minus a margin (160 above 220 pixels, else 20),
                // divided by the font height + 4. Example: height 208 and a 16-pixel font give
                // (208 - 20) / 20 = 9.
                int visibleRows = (GameCanvas.height - (GameCanvas.height > 220 ? 160 : 20)) / (GameCanvas.font.getHeight() + 4);
                fillRoundBox(g, 0, 0, GameCanvas.width, GameCanvas.height, 10577963);
                g.setColor(4204047);
                g.drawString("\u88C5\u5907\u5217\u8868", GameCanvas.centerX, 10, 17);
                int infoY = 50 + (GameCanvas.font.getHeight() + 4);
                String bonusText = "";
                if (itemIndexList != null && itemIndexList.length > 0)
                {
                    // Draws up to visibleRows + 1 entries from listScroll, highlighting listScroll
                    // + listCursor and building bonusText from that entry's fields +2 and +3 when
                    // positive.
                    for (int index = listScroll; index < listScroll + visibleRows + 1; index++)
                    {
                        if (index < itemIndexList.length)
                        {
                            if (listScroll + listCursor == index)
                            {
                                g.setColor(16769384);
                                g.fillRect(10, 50 + (GameCanvas.font.getHeight() + 4) * (index - listScroll), GameCanvas.width - 18, GameCanvas.font.getHeight() + 4);
                            }
                            g.setColor(4204047);
                            String itemName = textTable[ItemData.items[itemIndexList[index] * 12 + 4]];
                            short atkBonus = ItemData.items[itemIndexList[index] * 12 + 2];
                            short defBonus = ItemData.items[itemIndexList[index] * 12 + 3];
                            g.drawString(itemName, 10, 50 + (GameCanvas.font.getHeight() + 4) * (index - listScroll), 0);
                            if (listScroll + listCursor == index)
                            {
                                if (atkBonus > 0 && defBonus > 0)
                                {
                                    bonusText = "\u653B\u51FB+" + atkBonus + " \u9632\u5FA1+" + defBonus;
                                }
                                else if (atkBonus > 0)
                                {
                                    bonusText = "\u653B\u51FB+" + atkBonus;
                                }
                                else if (defBonus > 0)
                                {
                                    bonusText = "\u9632\u5FA1+" + defBonus;
                                }
                            }
                            g.drawLine(10, 52 + (GameCanvas.font.getHeight() + 4) * (index - listScroll + 1) - 4, GameCanvas.width - 10, 52 + (GameCanvas.font.getHeight() + 4) * (index - listScroll + 1) - 4);
                        }
                    }

                    for (int index = listScroll; index < listScroll + visibleRows + 1; index++)
                    {
                        if (index < itemIndexList.length)
                        {
                            // The bonus box is placed one row below the cursor row, at infoY plus
                            // the row height times listCursor.
                            fillRoundBox(g, 10, infoY + (GameCanvas.font.getHeight() + 4) * listCursor, GameCanvas.width - 20, (GameCanvas.font.getHeight() << 1) + 4, 16707212);
                            g.setColor(4204047);
                            g.drawString(bonusText, GameCanvas.centerX, infoY + (GameCanvas.font.getHeight() + 4) * listCursor + (GameCanvas.font.getHeight() + 4) / 2, 17);
                        }
                    }

                }
                // Confirm swaps in the selected item: the item in that slot goes back to the bag,
                // one copy of the new item is taken out, the slot stat 2 + field +6 is set and the
                // member is recalculated. The list is rebuilt for the same slot because the counts
                // changed.
                if ((GameCanvas.isKeyPressed(16388) || GameCanvas.isKeyPressed(16389)) && itemIndexList != null && itemIndexList.length > 0)
                {
                    equipConfirmOpen = false;
                    Person.addItem(selectedPersonObj.getStat(2 + ItemData.items[itemIndexList[listCursor + listScroll] * 12 + 6]), 1);
                    int newItem;
                    Person.addItem(newItem = itemIndexList[listCursor + listScroll], -1);
                    selectedPersonObj.setStat(2 + ItemData.items[itemIndexList[listCursor + listScroll] * 12 + 6], newItem);
                    selectedPersonObj.recalculate(true, true);
                    buildEquipList(selectedPersonObj, ItemData.items[itemIndexList[listCursor + listScroll] * 12 + 6]);
                    listCursor = 0;
                }
                // Up moves the cursor and scrolls only from the top row, stopping at 0.
                if (GameCanvas.isKeyPressed(16384))
                {
                    if (listCursor == 0 && --listScroll < 0)
                    {
                        listScroll = 0;
                    }
                    if (--listCursor < 0)
                    {
                        listCursor = 0;
                    }
                }
                if (GameCanvas.isKeyPressed(16385))
                {
                    // Down scrolls only when the cursor is already on the last visible row and not
                    // on the last entry; listScroll is then held at length - visibleRows - 1.
                    if (listCursor != itemIndexList.length - 1 && listCursor == visibleRows && ++listScroll + visibleRows >= itemIndexList.length - 1)
                    {
                        listScroll = itemIndexList.length - visibleRows - 1;
                    }
                    if (++listCursor > visibleRows)
                    {
                        listCursor = visibleRows;
                    }
                    if (listCursor > itemIndexList.length - 1)
                    {
                        listCursor = itemIndexList.length - 1;
                    }
                }
                break;
            }

            case 7:
            {
                // Item page. selectedPerson is the tab (itemTabNames), itemIndexList holds item
                // indices, and useItemOpen opens a picker for the member who receives the item.
                fillRoundBox(g, 0, GameCanvas.height > 220 ? 10 : 0, GameCanvas.width, 25, 10577963);
                // Four tabs centered at width / 5 × (i + 1); on a 240-pixel screen that is 48, 96,
                // 144 and 192.
                for (int i = 0; i < 4; i++)
                {
                    if (i == selectedPerson)
                    {
                        g.setColor(16711680);
                    }
                    else
                    {
                        g.setColor(4396288);
                    }
                    int columnWidth = GameCanvas.width / 5;
                    g.drawString(itemTabNames[i], columnWidth * (i + 1), (25 - GameCanvas.font.getHeight()) / 2, 17);
                }

                int listY = GameCanvas.height > 220 ? 68 : 25;
                fillRoundBox(g, 0, listY, GameCanvas.width, 85, 10577963);
                // An empty list is passed as 1 item so the thumb position can still be divided by
                // the count.
                drawScrollBar(g, GameCanvas.width - 23, listY + 21, 45, itemIndexList.length > 0 ? itemIndexList.length : 1);
                for (int i = 0; i < 3; i++)
                {
                    if (i == listCursor)
                    {
                        g.setColor(15120444);
                        g.fillRect(GameCanvas.height > 220 ? 66 : 17, listY + 28 + i * 24 - GameCanvas.font.getHeight(), GameCanvas.height > 220 ? 144 : 105, GameCanvas.font.getHeight() + 2);
                    }
                    g.setColor(11760929);
                    g.drawLine(GameCanvas.height > 220 ? 66 : 17, listY + 29 + i * 24, 208 * GameCanvas.width / 240, listY + 29 + i * 24);
                }

                g.setColor(4204047);
                int row = 0;
                int index = listScroll;
                // Draws up to three entries from listScroll: the name (field +4) on the left and
                // the owned count right-aligned.
                while (index < listScroll + 3)
                {
                    if (index < itemIndexList.length)
                    {
                        int offset = itemIndexList[index] * 12;
                        g.drawString(textTable[ItemData.items[offset + 4]], GameCanvas.height > 220 ? 66 : 17, listY + 28 + row * 24, 36);
                        g.drawString("*" + Person.itemCounts[itemIndexList[index]], 208 * GameCanvas.width / 240, listY + 28 + row * 24, 40);
                    }
                    index++;
                    row++;
                }

                fillRoundBox(g, 0, GameCanvas.height > 220 ? listY + 86 + 10 : listY + 86, GameCanvas.width, GameCanvas.height > 220 ? 116 : GameCanvas.height - 86 - 25, 10577963);
                g.setColor(16771209);
                int textY = GameCanvas.height > 220 ? 167 : GameCanvas.height - 86 - 25 + 4;
                if (itemIndexList.length > 0)
                {
                    String stats = "";
                    int offset = itemIndexList[listCursor + listScroll] * 12;
                    // The stats line depends on the kind in field +6: kinds 0 to 2 show the fields
                    // that apply to that slot and the price (+7), kind 3 shows fields +0 and +1
                    // only when positive plus the price, and other kinds show none.
                    switch (ItemData.items[offset + 6])
                    {
                    case 0:
                        stats = "\u66B4\u51FB\u7387:" + ItemData.items[offset + 10] + ",\u66B4\u51FB:+" + ItemData.items[offset + 11] + ",\u653B\u51FB:+" + ItemData.items[offset + 2] + ",\u4EF7\u683C:" + ItemData.items[offset + 7];
                        break;

                    case 1:
                        stats = "\u9632\u5FA1:+" + ItemData.items[offset + 3] + ",\u4EF7\u683C:" + ItemData.items[offset + 7];
                        break;

                    case 2:
                        stats = "\u9632\u5FA1\u529B:+" + ItemData.items[offset + 3] + ",\u66B4\u51FB\u7387:" + ItemData.items[offset + 10] + ",\u66B4\u51FB:+" + ItemData.items[offset + 11] + ",\u653B\u51FB:+" + ItemData.items[offset + 2] + ",\u4EF7\u683C:" + ItemData.items[offset + 7];
                        break;

                    case 3:
                        if (ItemData.items[offset] > 0)
                        {
                            stats = stats + "\u8840:+" + ItemData.items[offset];
                        }
                        if (ItemData.items[offset + 1] > 0)
                        {
                            stats = stats + "\u771F\u6C14:+" + ItemData.items[offset + 1];
                        }
                        stats = stats + "\u4EF7\u683C:" + ItemData.items[offset + 7];
                        break;

                    default:
                        break;
                    }
                    // The description text id; -1 shows only the stats.
                    int descIndex = offset + 5;
                    String text;
                    if (ItemData.items[descIndex] != -1)
                    {
                        text = textTable[ItemData.items[descIndex]] + stats;
                    }
                    else
                    {
                        text = stats;
                    }
                    // Clips drawing to the description box so the scrolling text does not spill
                    // over the list.
                    g.setClip(0, GameCanvas.height > 220 ? listY + 103 : GameCanvas.height - 86 - 25 + 4, GameCanvas.width, GameCanvas.height > 220 ? 100 : GameCanvas.height - 86 - 25 + 4);
                    int line = 0;
                    // Characters per line are estimated from one wide character; the estimate only
                    // decides whether the text scrolls.
                    int charsPerLine = (GameCanvas.width - 40) / GameCanvas.font.charWidth('\u60C5');
                    if (text != null)
                    {
                        // Text estimated taller than 100 pixels scrolls up one pixel per frame and
                        // restarts at 110 once it has moved past its own height; shorter text
                        // stays at 0. Example: 60 characters at 10 per line with a 16-pixel font
                        // is 6 × 16 = 96, so it does not scroll.
                        if (text.length() / charsPerLine * GameCanvas.font.getHeight() > 100)
                        {
                            textScroll--;
                            if (textScroll < -text.length() / charsPerLine * GameCanvas.font.getHeight())
                            {
                                textScroll = 110;
                            }
                        }
                        else
                        {
                            textScroll = 0;
                        }
                        int lineX = 0;
                        for (int k = 0; k < text.length(); k++)
                        {
                            g.drawChar(text.charAt(k), 20 + lineX % (GameCanvas.width - 40), textScroll + textY + 16 + line * GameCanvas.font.getHeight(), 20);
                            if ((lineX += GameCanvas.font.charWidth(text.charAt(k))) % (GameCanvas.width - 40) < GameCanvas.font.charWidth(text.charAt(k)))
                            {
                                line++;
                            }
                        }

                    }
                }
                GameCanvas.resetClip(g);
                // Member picker for the selected item. For slot kinds 0 to 2 it compares the
                // candidate's fields +2 and +3 with the member's current item in that slot: 1
                // means better and 2 worse.
                if (useItemOpen)
                {
                    int boxX = GameCanvas.centerX - 85;
                    int boxY = GameCanvas.centerY - 66;
                    fillRoundBox(g, boxX, boxY, 170, 132, 15120444);
                    menuDrawer.drawFrame(g, 4, boxX + 170 - 30, boxY + 132 - 8, false);
                    menuDrawer.getFrameRect(frameRect, 4);
                    menuDrawer.drawFrame(g, 3, boxX + 17, boxY + 132 - 8, false);
                    for (int i = 0; i < Person.partySizes[0]; i++)
                    {
                        Person member;
                        if ((member = Person.get(0, i)) != null)
                        {
                            if (i == targetSlot)
                            {
                                g.setColor(16711680);
                            }
                            else
                            {
                                g.setColor(4396288);
                            }
                            g.drawString(textTable[member.getStat(6)], boxX + 24, boxY + 52 + i * 26, 36);
                            int atkCompare = 0;
                            int defCompare = 0;
                            switch (ItemData.items[itemIndexList[listCursor + listScroll] * 12 + 6])
                            {
                            case 0:
                            {
                                int current = member.getStat(2);
                                short currentAtk = ItemData.items[current * 12 + 2];
                                int candidate = itemIndexList[listCursor + listScroll];
                                short candidateAtk;
                                if ((candidateAtk = ItemData.items[candidate * 12 + 2]) > currentAtk)
                                {
                                    atkCompare = 1;
                                }
                                else if (candidateAtk < currentAtk)
                                {
                                    atkCompare = 2;
                                }
                                short currentDef = ItemData.items[current * 12 + 3];
                                short candidateDef;
                                if ((candidateDef = ItemData.items[itemIndexList[listCursor + listScroll] * 12 + 3]) > currentDef)
                                {
                                    defCompare = 1;
                                    break;
                                }
                                if (candidateDef < currentDef)
                                {
                                    defCompare = 2;
                                }
                                break;
                            }

                            case 1:
                            {
                                int current = member.getStat(3);
                                short currentAtk = ItemData.items[current * 12 + 2];
                                int candidate = itemIndexList[listCursor + listScroll];
                                short candidateAtk;
                                if ((candidateAtk = ItemData.items[candidate * 12 + 2]) > currentAtk)
                                {
                                    atkCompare = 1;
                                }
                                else if (candidateAtk < currentAtk)
                                {
                                    atkCompare = 2;
                                }
                                short currentDef = ItemData.items[current * 12 + 3];
                                short candidateDef;
                                if ((candidateDef = ItemData.items[itemIndexList[listCursor + listScroll] * 12 + 3]) > currentDef)
                                {
                                    defCompare = 1;
                                    break;
                                }
                                if (candidateDef < currentDef)
                                {
                                    defCompare = 2;
                                }
                                break;
                            }

                            case 2:
                            {
                                int current = member.getStat(4);
                                short currentAtk = ItemData.items[current * 12 + 2];
                                int candidate = itemIndexList[listCursor + listScroll];
                                short candidateAtk;
                                if ((candidateAtk = ItemData.items[candidate * 12 + 2]) > currentAtk)
                                {
                                    atkCompare = 1;
                                }
                                else if (candidateAtk < currentAtk)
                                {
                                    atkCompare = 2;
                                }
                                short currentDef = ItemData.items[current * 12 + 3];
                                short candidateDef;
                                if ((candidateDef = ItemData.items[itemIndexList[listCursor + listScroll] * 12 + 3]) > currentDef)
                                {
                                    defCompare = 1;
                                    break;
                                }
                                if (candidateDef < currentDef)
                                {
                                    defCompare = 2;
                                }
                                break;
                            }

                            default:
                                break;
                            }
                            // Only tab 0 draws the comparison: frame 1 for better and frame 2 for
                            // worse, in two columns.
                            if (selectedPerson < 1)
                            {
                                if (atkCompare == 1)
                                {
                                    menuDrawer.drawFrame(g, 1, boxX + 93, boxY + 52 + i * 26, false);
                                }
                                else if (atkCompare == 2)
                                {
                                    menuDrawer.drawFrame(g, 2, boxX + 93, boxY + 52 + i * 26, false);
                                }
                                if (defCompare == 1)
                                {
                                    menuDrawer.drawFrame(g, 1, boxX + 119, boxY + 52 + i * 26, false);
                                }
                                else if (defCompare == 2)
                                {
                                    menuDrawer.drawFrame(g, 2, boxX + 119, boxY + 52 + i * 26, false);
                                }
                            }
                            // Tab 1 shows each member's bars for stat 8 over 9 and stat 13 over 14
                            // instead.
                            if (selectedPerson == 1)
                            {
                                drawBar(g, 16711680, boxX + 85, boxY + 38 + i * 26, 64, 6, member.getStat(8), member.getStat(9));
                                drawBar(g, 255, boxX + 85, boxY + 46 + i * 26, 64, 6, member.getStat(13), member.getStat(14));
                            }
                        }
                    }

                    for (int i = 0; i < 3; i++)
                    {
                        g.setColor(11760929);
                        g.drawLine(boxX + 24, boxY + 53 + i * 26, boxX + 170 - 24, boxY + 53 + i * 26);
                    }

                    g.drawLine(boxX + 24, boxY + 24, boxX + 170 - 24, boxY + 24);
                    g.setColor(4204047);
                    // Tabs 0 and 2 get one prompt, tabs 1 and 3 the other.
                    g.drawString(selectedPerson != 0 && selectedPerson != 2 ? "\u7ED9\u8C01\u4F7F\u7528:" : "\u7ED9\u8C01\u88C5\u5907:", boxX + 24, boxY + 22, 36);
                    if (GameCanvas.isKeyPressed(16388) || GameCanvas.isKeyPressed(16389) || GameCanvas.isKeyPressed(Canvas.KEY_NUM5))
                    {
                        short kind;
                        // Kinds above 2 close the picker at once; kinds 0 to 2 keep it open until
                        // the category check below passes.
                        if ((kind = ItemData.items[itemIndexList[listCursor + listScroll] * 12 + 6]) > 2)
                        {
                            useItemOpen = false;
                        }
                        switch (kind)
                        {
                        case 0:
                        case 1:
                        case 2:
                        {
                            Person target = Person.get(0, targetSlot);
                            int oldItem = target.getStat(kind + 2);
                            int newItem = itemIndexList[listCursor + listScroll];
                            // Same kind test as matchesCategory, written inline. A mismatch
                            // returns from the whole method, so nothing is equipped and the picker
                            // stays open.
                            switch (ItemData.items[newItem * 12 + 9])
                            {
                            case 0:
                                if (target.kind != 0)
                                {
                                    return;
                                }
                                break;

                            case 1:
                                if (target.kind != 4 && target.kind != 3)
                                {
                                    return;
                                }
                                break;

                            case 2:
                                if (target.kind != 1)
                                {
                                    return;
                                }
                                break;

                            case 3:
                                if (target.kind != 2)
                                {
                                    return;
                                }
                                break;

                            case 4:
                                if (target.kind != 3 && target.kind != 4 && target.kind != 1 && target.kind != 2)
                                {
                                    return;
                                }
                                break;

                            default:
                                break;
                            }
                            useItemOpen = false;
                            System.out.println("personwepon: " + oldItem);
                            // The swap runs in two halves, each followed by recalculate and a list
                            // rebuild: first the slot is cleared and its old item returned to the
                            // bag, then any item still in the slot is returned too, the new item
                            // is set and one copy taken from the bag.
                            Person.get(0, targetSlot).setStat(kind + 2, 0);
                            Person.addItem(oldItem, 1);
                            Person.get(0, targetSlot).recalculate(true, true);
                            buildItemIndexes(null);
                            int equipped;
                            if ((equipped = Person.get(0, targetSlot).getStat(kind + 2)) != 0)
                            {
                                Person.addItem(equipped, 1);
                            }
                            Person.get(0, targetSlot).setStat(kind + 2, newItem);
                            Person.addItem(newItem, -1);
                            Person.get(0, targetSlot).recalculate(true, true);
                            buildItemIndexes(null);
                            break;
                        }

                        // Consumables: one copy is used up, the list is rebuilt once none remain,
                        // and fields +0 and +1 are added to the target's stats 8 and 13.
                        case 3:
                        {
                            int item = itemIndexList[listCursor + listScroll];
                            Person.itemCounts[item]--;
                            if (Person.itemCounts[item] == 0)
                            {
                                buildItemIndexes(null);
                            }
                            short hp = ItemData.items[item * 12];
                            short mp = ItemData.items[item * 12 + 1];
                            Person.get(0, targetSlot).addStat(8, hp);
                            Person.get(0, targetSlot).addStat(13, mp);
                            break;
                        }

                        // Kind 4 uses up one copy and teaches the target the skill whose id is in
                        // field +9.
                        case 4:
                        {
                            int item = itemIndexList[listCursor + listScroll];
                            Person.itemCounts[item]--;
                            if (Person.itemCounts[item] == 0)
                            {
                                buildItemIndexes(null);
                            }
                            short skill = ItemData.items[item * 12 + 9];
                            Person.get(0, targetSlot).learnSkill(skill);
                            break;
                        }

                        default:
                            break;
                        }
                        // After any confirm the list restarts from its top row, since the entry
                        // may have gone.
                        listScroll = 0;
                        listCursor = 0;
                    }
                    if (GameCanvas.isKeyPressed(16384))
                    {
                        targetSlot--;
                        if (targetSlot < 0)
                        {
                            targetSlot = 0;
                        }
                        textScroll = 110;
                    }
                    if (GameCanvas.isKeyPressed(16385))
                    {
                        targetSlot++;
                        if (targetSlot > Person.partySizes[0] - 1)
                        {
                            targetSlot = Person.partySizes[0] - 1;
                        }
                        textScroll = 110;
                    }
                    if (GameCanvas.isKeyPressed(16390))
                    {
                        useItemOpen = false;
                    }
                    break;
                }
                // Tab 3 opens no picker, so confirm does nothing there, and an empty list never
                // opens one.
                if ((GameCanvas.isKeyPressed(16388) || GameCanvas.isKeyPressed(16389)) && itemIndexList.length > 0 && selectedPerson < 3)
                {
                    useItemOpen = true;
                }
                if (GameCanvas.isKeyPressed(16384))
                {
                    if (listCursor == 0 && --listScroll < 0)
                    {
                        listScroll = 0;
                    }
                    if (--listCursor < 0)
                    {
                        listCursor = 0;
                    }
                }
                // On row 2 down scrolls instead, held so the last three entries fill the rows;
                // elsewhere it moves the cursor, held at the last entry or at 0 for an empty list.
                if (GameCanvas.isKeyPressed(16385))
                {
                    if (listCursor == 2)
                    {
                        if (++listScroll > itemIndexList.length - 3)
                        {
                            listScroll = itemIndexList.length - 3;
                        }
                        return;
                    }
                    if (++listCursor > itemIndexList.length - 1)
                    {
                        listCursor = itemIndexList.length - 1 < 0 ? 0 : itemIndexList.length - 1;
                    }
                    System.out.println(listCursor + "," + listScroll + ": " + itemIndexList.length);
                }
                // Left and right change the tab, clamped at both ends. buildItemIndexes reads the
                // tab from selectedPerson, so the tab is changed before the rebuild.
                if (GameCanvas.isKeyPressed(16386))
                {
                    if (--selectedPerson < 0)
                    {
                        selectedPerson = 0;
                    }
                    buildItemIndexes(null);
                    listCursor = 0;
                    listScroll = 0;
                }
                if (GameCanvas.isKeyPressed(16387))
                {
                    if (++selectedPerson > itemTabNames.length - 1)
                    {
                        selectedPerson = itemTabNames.length - 1;
                    }
                    buildItemIndexes(null);
                    listCursor = 0;
                    listScroll = 0;
                }
                break;
            }

            case 8:
            {
                int barWidth = 114;
                int titleY = 0;
                if (GameCanvas.height > 220)
                {
                    barWidth = 177;
                    titleY = 10;
                }
                fillRoundBox(g, 0, titleY, GameCanvas.width, 34, 10577963);
                g.setColor(4396288);
                g.drawString("\u672A\u5B8C\u6210\u7684\u4EFB\u52A1!", GameCanvas.centerX, titleY + (34 - GameCanvas.font.getHeight()) / 2, 17);
                int listY = 40;
                if (GameCanvas.height > 220)
                {
                    listY = 68;
                }
                fillRoundBox(g, 0, listY, GameCanvas.width, 84, 10577963);
                for (int i = 0; i < 3; i++)
                {
                    if (i == listCursor)
                    {
                        g.setColor(15120444);
                        g.fillRect(31, listY + 27 + i * 23 - GameCanvas.font.getHeight(), barWidth, GameCanvas.font.getHeight() + 2);
                    }
                    g.setColor(11760929);
                    g.drawLine(31, listY + 30 + i * 23, barWidth + 31, listY + 30 + i * 23);
                }

                int questCount;
                // With no quests the scroll bar is drawn as if there were 10, so its division
                // stays valid.
                if ((questCount = Person.quests.size()) == 0)
                {
                    questCount = 10;
                }
                drawScrollBar(g, GameCanvas.width - 25, listY + 21, 43, questCount);
                g.setColor(4396288);
                int row = 0;
                int index = listScroll;
                while (index < listScroll + 3)
                {
                    if (index < Person.quests.size())
                    {
                        // Person.quests holds quest numbers as objects whose text parses as an
                        // int; quest q's title is text 233 + 2q.
                        g.drawString(textTable[233 + (Integer.parseInt(Person.quests.elementAt(index).toString()) << 1)], 33, listY + 29 + row * 23, 36);
                    }
                    index++;
                    row++;
                }

                int descHeight = GameCanvas.height - 134;
                if (GameCanvas.height > 220)
                {
                    descHeight = 116;
                }
                fillRoundBox(g, 0, listY + 86, GameCanvas.width, descHeight, 10577963);
                g.setColor(4396288);
                if (Person.quests.size() > 0)
                {
                    String desc = textTable[234 + (Integer.parseInt(Person.quests.elementAt(listScroll + listCursor).toString()) << 1)];
                    int line = 0;
                    // Descriptions wrap at a fixed character count derived from one wide character
                    // rather than measured widths. Example: width 240 and 16-pixel characters give
                    // (240 - 20) / 16 = 13 per line.
                    int charsPerLine = (GameCanvas.width - 20) / GameCanvas.font.charWidth('\u60C5');
                    for (int k = 0; k < desc.length(); k++)
                    {
                        if (k % charsPerLine == 0 && k != 0)
                        {
                            line++;
                        }
                        g.drawChar(desc.charAt(k), 10 + k % charsPerLine * GameCanvas.font.charWidth('\u60C5'), listY + 86 + 10 + line * GameCanvas.font.getHeight(), 20);
                    }

                }
                if (GameCanvas.isKeyPressed(16384))
                {
                    if (listCursor == 0 && --listScroll < 0)
                    {
                        listScroll = 0;
                    }
                    if (--listCursor < 0)
                    {
                        listCursor = 0;
                    }
                }
                if (GameCanvas.isKeyPressed(16385))
                {
                    // Down on row 2 scrolls, held so the last three quests show and never below 0;
                    // the cursor stays within row 2 and within the last quest.
                    if (listCursor == 2 && ++listScroll > Person.quests.size() - 3 && (listScroll = Person.quests.size() - 3) < 0)
                    {
                        listScroll = 0;
                    }
                    if (++listCursor > 2)
                    {
                        listCursor = 2;
                    }
                    if (listCursor > Person.quests.size() - 1 && (listCursor = Person.quests.size() - 1) < 0)
                    {
                        listCursor = 0;
                    }
                }
                break;
            }

            case 9:
            {
                // Slot picker: 6 is save mode and 8 load mode. Saving writes the current time into
                // the slot's entry and the timestamp store, then Person's record, the
                // Person.states table and Person's progress under the slot's name, and leaves the
                // picker open.
                if (subMenuIndex > 4)
                {
                    drawTimeSlots(g, subMenuIndex == 6);
                    if (!GameCanvas.isKeyPressed(16388) && !GameCanvas.isKeyPressed(16389))
                    {
                        break;
                    }
                    if (subMenuIndex == 6)
                    {
                        saveTimes[saveSlot] = currentDateTime();
                        saveTimes();
                        Person.saveRecord(saveSlotNames[saveSlot], 2);
                        savePersonState(saveSlotNames[saveSlot]);
                        Person.saveProgress(saveSlotNames[saveSlot]);
                        break;
                    }
                    // Load mode acts only on a slot with a timestamp; it opens the slot screen and
                    // loads the slot's progress.
                    if (subMenuIndex == 8 && !saveTimes[saveSlot].equals("null"))
                    {
                        gotoScreen(21);
                        Person.loadProgress(saveSlotNames[saveSlot]);
                    }
                    break;
                }
                // Rows are sized for four wide characters plus 12 pixels; screens taller than 220
                // pixels use fixed positions.
                int itemHeight = GameCanvas.font.getHeight() + 16;
                int itemWidth = (GameCanvas.font.charWidth('\u5F00') << 2) + 12;
                int itemX = GameCanvas.centerX - itemWidth / 2;
                int itemY = (GameCanvas.height - itemHeight * 5) / 2;
                if (GameCanvas.height > 220)
                {
                    itemX = 58;
                    itemY = 65;
                    itemWidth = 122;
                    itemHeight = 34;
                }
                for (int i = 0; i < systemMenuItems.length; i++)
                {
                    String label = systemMenuItems[i];
                    if (i == 2)
                    {
                        label = label + (soundEnabled ? ": \u5F00" : ": \u5173");
                    }
                    drawLabelBox(g, itemX, itemY + itemHeight * i, itemWidth, itemHeight, label, subMenuIndex == i);
                }

                // Up and down wrap over the five rows.
                if (GameCanvas.isKeyPressed(16384) && --subMenuIndex < 0)
                {
                    subMenuIndex = 4;
                }
                if (GameCanvas.isKeyPressed(16385) && ++subMenuIndex > 4)
                {
                    subMenuIndex = 0;
                }
                if (!GameCanvas.isKeyPressed(16388) && !GameCanvas.isKeyPressed(16389))
                {
                    break;
                }
                switch (subMenuIndex)
                {
                // Row 0 closes the menu and hands input back to the world.
                case 0:
                    menuOpen = false;
                    World.inputEnabled = true;
                    break;

                // Row 1 opens the picker in save mode on the first slot with freshly read
                // timestamps.
                case 1:
                    saveSlot = 0;
                    subMenuIndex += 5;
                    loadTimes();
                    break;

                case 2:
                    // Turning sound on starts the music that fits the screen: index 0 while
                    // inBattle, otherwise the level's music.
                    if (!(soundEnabled = !soundEnabled))
                    {
                        stopSound();
                        break;
                    }
                    if (inBattle)
                    {
                        playSound(0, -1);
                        break;
                    }
                    playSceneMusic();
                    break;

                // Row 3 goes to the slot screen (state 21) to load a game.
                case 3:
                    saveSlot = 0;
                    loadTimes();
                    gotoScreen(21);
                    break;

                // Row 4 shows alert state 18, which can return to the main menu.
                case 4:
                    gotoScreen(18);
                    break;

                default:
                    break;
                }
                break;
            }

            default:
                break;
            }
        }
        // Draws frames 3 and 4 in the bottom corners, frame 4 placed by its own width from
        // frameRect, unless the member picker is up.
        if (!useItemOpen)
        {
            menuDrawer.drawFrame(g, 3, 0, GameCanvas.height, false);
            menuDrawer.getFrameRect(frameRect, 4);
            menuDrawer.drawFrame(g, 4, GameCanvas.width - frameRect[2], GameCanvas.height, false);
        }
    }

    /**
     * Draws one row per slot with its timestamp, or a placeholder when the slot holds "null" or
     * "a", and moves saveSlot with up and down, wrapping. In save mode the last slot is left out,
     * so saves go only to the first three names.
     */
    private static void drawTimeSlots(Graphics g, boolean saving)
    {
        fillRoundBox(g, 0, 0, GameCanvas.width, GameCanvas.height, 10577963);
        int slotCount = saving ? saveTimes.length - 1 : saveTimes.length;
        System.out.println("max: " + slotCount + "," + saving);
        for (int i = 0; i < slotCount; i++)
        {
            if (i == saveSlot)
            {
                g.setColor(4203535);
                g.fillRoundRect(10, (GameCanvas.height > 220 ? 80 : 60) + (GameCanvas.font.getHeight() + 10) * i, GameCanvas.width - 20, GameCanvas.font.getHeight() + 10, 5, 5);
            }
            g.setColor(16771471);
            System.out.println("timesave: " + saveTimes[i]);
            if (!saveTimes[i].equals("null") && !saveTimes[i].equals("a"))
            {
                g.drawString(saveTimes[i], GameCanvas.centerX, (GameCanvas.height > 220 ? 80 : 60) + (GameCanvas.font.getHeight() + 10) * i + 5, 17);
            }
            else
            {
                g.drawString("\u7A7A", GameCanvas.centerX, (GameCanvas.height > 220 ? 80 : 60) + (GameCanvas.font.getHeight() + 10) * i + 5, 17);
            }
        }

        menuDrawer.drawFrame(g, 4, GameCanvas.width - 12, GameCanvas.height, false);
        menuDrawer.drawFrame(g, 3, 0, GameCanvas.height, false);
        if (GameCanvas.isKeyPressed(16384) && --saveSlot < 0)
        {
            saveSlot = slotCount - 1;
        }
        if (GameCanvas.isKeyPressed(16385) && ++saveSlot > slotCount - 1)
        {
            saveSlot = 0;
        }
    }

    /**
     * Writes all four timestamps as UTF strings into record 1 of the "timesave" store, adding the
     * record the first time; loadTimes reads them back in the same order.
     */
    public static void saveTimes()
    {
        try
        {
            RecordStore store = RecordStore.openRecordStore("timesave", true);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            try
            {
                for (int i = 0; i < saveTimes.length; i++)
                {
                    out.writeUTF(saveTimes[i]);
                }

            }
            catch (Exception e)
            {
                System.out.println("saveTime error");
            }
            byte data[] = bytes.toByteArray();
            // A new store has no records, so the first save adds record 1 and later saves
            // overwrite it.
            if (store.getNumRecords() == 0)
            {
                store.addRecord(data, 0, data.length);
            }
            else
            {
                store.setRecord(1, data, 0, data.length);
            }
            store.closeRecordStore();
        }
        catch (Exception exception)
        {
            System.out.println("saveTime error " + exception.toString());
        }
        System.out.println("saveTime end");
    }

    /**
     * Reads the timestamps back from record 1. An empty store leaves saveTimes unchanged, and a
     * short record updates only the entries it holds.
     */
    private static void loadTimes()
    {
        try
        {
            RecordStore store;
            if ((store = RecordStore.openRecordStore("timesave", true)).getNumRecords() == 0)
            {
                store.closeRecordStore();
                return;
            }
            try
            {
                byte record[] = store.getRecord(1);
                ByteArrayInputStream bytes = new ByteArrayInputStream(record);
                DataInputStream in = new DataInputStream(bytes);
                for (int i = 0; i < saveTimes.length; i++)
                {
                    saveTimes[i] = in.readUTF();
                }

            }
            catch (Exception e)
            {
            }
            store.closeRecordStore();
            return;
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            return;
        }
    }

    /**
     * Writes every entry of Person.states row by row as 16-bit values into record 1 of
     * <slot>personstate. State 21 reads them back in the same order, so the table's shape must be
     * the same when saving and loading.
     */
    public static void savePersonState(String slotName)
    {
        try
        {
            RecordStore store = RecordStore.openRecordStore(slotName + "personstate", true);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            try
            {
                for (int i = 0; i < Person.states.length; i++)
                {
                    for (int j = 0; j < Person.states[i].length; j++)
                    {
                        out.writeShort(Person.states[i][j]);
                    }

                }

            }
            catch (Exception e)
            {
                System.out.println("savepersonstate error");
            }
            byte data[] = bytes.toByteArray();
            if (store.getNumRecords() == 0)
            {
                store.addRecord(data, 0, data.length);
            }
            else
            {
                store.setRecord(1, data, 0, data.length);
            }
            store.closeRecordStore();
        }
        catch (Exception exception)
        {
            System.out.println("savepersonstate error " + exception.toString());
        }
        System.out.println("savepersonstate end");
    }

    /**
     * Builds year, month, day and time with the unit characters between them and no zero padding,
     * so 9:05:03 prints as 9:5:3. Calendar.MONTH is zero-based, hence the + 1.
     */
    public static String currentDateTime()
    {
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        String year = String.valueOf(calendar.get(Calendar.YEAR));
        String month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
        String day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        String hour = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
        String minute = String.valueOf(calendar.get(Calendar.MINUTE));
        String second = String.valueOf(calendar.get(Calendar.SECOND));
        return year + "\u5E74" + month + "\u6708" + day + "\u65E5" + hour + ":" + minute + ":" + second;
    }

    /**
     * Runs one frame of the current state and always returns true. Each state both draws and reads
     * keys, and most key handling ends in changeState, which also calls GameCanvas.clearKeys.
     */
    public final boolean paint(Graphics g)
    {
        g.setFont(GameCanvas.font);
        // frameCounter rises once per frame before the state runs; state 5 relies on this to move
        // to the next load step.
        frameCounter++;
        switch (gameState)
        {
        // State 0 creates the logo actor and moves to state 1 without drawing anything.
        case 0:
            (currentWidget = Actor.create(114, 0, 0, 0)).setPosition(GameCanvas.centerX, GameCanvas.centerY);
            gameState = 1;
            break;

        case 1:
            GameCanvas.clearScreen(16777215);
            currentWidget.paint(g, 0, 0);
            // When the first animation ends the actor switches to animation 1 and state 2 waits
            // for that one.
            if (currentWidget.animationDone)
            {
                currentWidget.setAnimation(1, 15);
                currentWidget.setPosition(GameCanvas.centerX, GameCanvas.centerY);
                gameState = 2;
            }
            break;

        case 2:
            GameCanvas.clearScreen(16777215);
            currentWidget.paint(g, 0, 0);
            if (currentWidget.animationDone)
            {
                // The logo's image is dropped and the actor released before the sound prompt
                // (state 15), so their memory can be collected.
                int imageIndex = currentWidget.sprite.imageIndex;
                images[imageIndex] = null;
                currentWidget.release(true);
                currentWidget = null;
                System.gc();
                changeState(15, 0);
            }
            break;

        case 4:
        {
            // Main menu: one entry at a time is shown over the splash, changed with readDirection
            // on both axes; text ids 0 to 5 are the entry labels.
            subMenuIndex = readDirection(subMenuIndex, 0, menuCount, 3);
            GameCanvas.clearScreen(0);
            g.drawImage(splashImage, GameCanvas.centerX, GameCanvas.centerY, 3);
            String label = textTable[subMenuIndex];
            // Entry 2 toggles sound and shows text 6 or 7 after its label.
            if (subMenuIndex == 2)
            {
                label = label + (soundEnabled ? textTable[6] : textTable[7]);
            }
            g.setColor(15588457);
            g.drawString(label, GameCanvas.centerX, GameCanvas.height - 6, 33);
            if (GameCanvas.isKeyPressed(32772))
            {
                switch (subMenuIndex)
                {
                case 0:
                    // Entry 0 starts a new game through startGame(-3); entry 1 opens the slot
                    // screen to load one.
                    startGame(-3, 0);
                    break;

                case 1:
                    changeState(21, 0);
                    break;

                case 2:
                    if (soundEnabled = !soundEnabled)
                    {
                        playSound(0, -1);
                        break;
                    }
                    stopSound();
                    break;

                case 3:
                    // States 9 and 10 are the two text pages; leaving them returns here with entry
                    // 3 or 4 selected.
                    changeState(9, 0);
                    break;

                case 4:
                    changeState(10, 0);
                    break;

                case 5:
                    changeState(13, 0);
                    break;

                default:
                    break;
                }
            }
            break;
        }

        case 5:
        {
            // Loading runs one loadLevelStep call per frame, and the bar shows the step number out
            // of 100.
            frameCounter = loadLevelStep(levelIndex, frameCounter);
            GameCanvas.clearScreen(0);
            clipRect[0] = 0;
            clipRect[1] = 0;
            clipRect[2] = GameCanvas.width;
            clipRect[3] = GameCanvas.height;
            clipRect[4] = 120;
            clipRect[5] = 0;
            int progress = frameCounter;
            layoutRect[0] += 3;
            layoutRect[1] += 3;
            layoutRect[2] -= 6;
            layoutRect[4] = 0;
            layoutRect[5] = 0;
            int clipWidth;
            if ((clipWidth = progress * layoutRect[2] / 100) < 2 && progress > 0)
            {
                clipWidth = 2;
            }
            g.setClip(layoutRect[0], layoutRect[1], clipWidth, layoutRect[3]);
            GameCanvas.resetClip(g);
            // changeState(5) sets frameCounter to -1, so the first frame runs step 0. The bar
            // fills frameCounter out of 100; with 4 images it shows 9, 10 to 14, then 100.
            drawBar(g, 16711680, (GameCanvas.width - 100) / 2, GameCanvas.centerY, 100, 8, frameCounter, 100);
            // Once the level file has loaded the world starts with no active person and play
            // begins in state 7.
            if (frameCounter == 100)
            {
                Person.activeIndex = -1;
                World.start();
                changeState(7, 0);
            }
            break;
        }

        case 6:
            // Key 32772 or back sets levelIndex from subMenuIndex and goes to state 14, which
            // changeState turns into state 5; key 16389 returns to the main menu.
            if (!GameCanvas.isKeyPressed(32772) && !GameCanvas.isKeyPressed(16390))
            {
                if (GameCanvas.isKeyPressed(16389))
                {
                    changeState(4, 0);
                }
                break;
            }
            levelIndex = subMenuIndex;
            changeState(14, 0);
            break;

        case 7:
            // World play. menuOpen means the in-game menu is open over the world; creditsMode
            // shows the end credits instead.
            if (!menuOpen)
            {
                if (!creditsMode)
                {
                    // While a transition runs the keys are cleared each frame, so nothing below
                    // reacts to them.
                    if (transitionOffset >= 0)
                    {
                        GameCanvas.clearKeys();
                    }
                    World.paint(g);
                    // Script dialog opened by openScript. ScriptData.scripts[id] holds pages
                    // of 5 values: the text id at +2, a speaker actor id at +3 (-1 for none), and
                    // a value passed to the speaker's setState at +4.
                    if (scriptOpen)
                    {
                        g.setColor(4269071);
                        g.fillRoundRect(2, GameCanvas.height - 74 + 2, GameCanvas.width - 4, 69, 5, 5);
                        g.setColor(16771471);
                        messageBox.paint(g, true);
                        GameCanvas.resetClip(g);
                        // The more-text arrow shows while the box has more lines or more pages
                        // remain.
                        if (!messageBox.isAtEnd() || scriptPage < ScriptData.scripts[scriptIndex].length - 5)
                        {
                            menuDrawer.drawFrame(g, 5, GameCanvas.centerX, dialogRect[3], false);
                        }
                        // Key 32769 or 32772 first pages through the box, then moves to the next
                        // script page, and on the last page closes the script.
                        if (GameCanvas.isKeyPressed(32769) || GameCanvas.isKeyPressed(32772))
                        {
                            if (messageBox.isAtEnd())
                            {
                                if (scriptPage == ScriptData.scripts[scriptIndex].length - 5)
                                {
                                    closeScript();
                                }
                                else
                                {
                                    // A new page rebuilds the box with the same bounds openScript
                                    // uses and may set the new speaker's state.
                                    scriptPage += 5;
                                    messageBox.reset();
                                    messageBox.visibleHeight = messageBox.lineHeight << 1;
                                    messageBox.centered = false;
                                    dialogRect[0] = 6;
                                    dialogRect[2] = GameCanvas.width - 6;
                                    messageBox.setBounds(dialogRect[0] + 8, dialogRect[3] - dialogRect[5] + 16, dialogRect[2] - 16, menuList.lineHeight << 1, 0);
                                    messageBox.setText(textTable[ScriptData.scripts[scriptIndex][scriptPage + 2]]);
                                    Person speaker;
                                    if (ScriptData.scripts[scriptIndex][scriptPage + 3] != -1 && (speaker = (Person) Actor.findById(ScriptData.scripts[scriptIndex][scriptPage + 3])) != null)
                                    {
                                        speaker.setState(110, ScriptData.scripts[scriptIndex][scriptPage + 4], false);
                                    }
                                }
                            }
                            else
                            {
                                messageBox.nextPage(1);
                            }
                        }
                        // Back closes the script from any page.
                        if (GameCanvas.isKeyPressed(16390))
                        {
                            closeScript();
                        }
                    }
                    // The battle overlay and any popup are drawn over the world and the script
                    // box.
                    if (inBattle)
                    {
                        drawBattle(g);
                    }
                    if (dialogShown && !creditsMode)
                    {
                        drawDialog(g);
                    }
                    if (transitionOffset >= 0)
                    {
                        drawScrollTransition(g);
                    }
                    // A pending exit takes priority over interaction this frame. Targets 0 to
                    // levelCount - 1 load that level, -2 goes to state 12, and anything else goes
                    // to the main menu.
                    if (World.exitPending)
                    {
                        World.reset();
                        if (World.exitTarget >= 0 && World.exitTarget < levelCount)
                        {
                            levelIndex = World.exitTarget;
                            changeState(5, 0);
                            break;
                        }
                        if (World.exitTarget == -2)
                        {
                            changeState(12, 0);
                            break;
                        }
                        changeState(4, 0);
                        break;
                    }
                    // World interaction happens only with no battle, popup or running script. Key
                    // 16389 opens the in-game menu, and a nearby person is used on key 32772 or
                    // when touching the leader: kind 111 is picked up, any other kind runs the
                    // interaction handler and opens that person's script.
                    if (!inBattle && !dialogShown && !Person.scriptRunning)
                    {
                        if (GameCanvas.isKeyPressed(16389))
                        {
                            changeState(8, 0);
                            break;
                        }
                        if (Person.nearbyPerson != null && (GameCanvas.isKeyPressed(32772) || Person.nearbyPerson.isTouching(Person.leader)))
                        {
                            switch (Person.nearbyPerson.kind)
                            {
                            case 111:
                                Person.pickUp(Person.nearbyPerson);
                                break;

                            default:
                                System.out.println("boxx");
                                Person.interaction.handle(Person.nearbyPerson);
                                openScript(Person.nearbyPerson.scriptId());
                                break;
                            }
                        }
                    }
                    break;
                }
                g.setColor(0);
                g.fillRect(0, 0, GameCanvas.width, GameCanvas.height);
                if ((creditScroll -= 2) < GameCanvas.height - creditLines.length * 25)
                {
                    creditScroll = GameCanvas.height - creditLines.length * 25;
                }
                // Keys end the credits only after the scrolling has stopped.
                if (creditScroll == GameCanvas.height - creditLines.length * 25)
                {
                    if (GameCanvas.isKeyPressed(16389) || GameCanvas.isKeyPressed(16388))
                    {
                        creditsMode = false;
                    }
                    menuDrawer.drawFrame(g, 3, 0, GameCanvas.height, false);
                }
                g.setColor(16777215);
                if (creditLines != null)
                {
                    for (int i = 0; i < creditLines.length; i++)
                    {
                        if (creditScroll + i * 25 <= GameCanvas.height && creditScroll + i * 25 >= 0)
                        {
                            g.drawString(creditLines[i], GameCanvas.centerX, creditScroll + i * 25, 17);
                        }
                    }

                }
                break;
            }
            if (menuOpen)
            {
                // A back press that closes a layer of a page does not also leave the page.
                boolean layerOpen = useItemOpen || skillConfirmOpen;
                // The world stays drawn under the menu every frame.
                World.paint(g);
                drawGameMenu(g, menuIndex);
                if (dialogShown)
                {
                    drawDialog(g);
                }
                // On the side list left or up and right or down cycle the five entries.
                if (menuIndex < 5)
                {
                    if ((GameCanvas.isKeyPressed(16386) || GameCanvas.isKeyPressed(16384)) && --menuIndex < 0)
                    {
                        menuIndex = 4;
                    }
                    if ((GameCanvas.isKeyPressed(16387) || GameCanvas.isKeyPressed(16385)) && ++menuIndex > 4)
                    {
                        menuIndex = 0;
                    }
                    // Confirm opens the page under the cursor by adding 5 and resets the cursor,
                    // scroll, member and picker. The item page builds its list here, since the
                    // page itself only rebuilds on tab changes.
                    if (GameCanvas.isKeyPressed(16389) || GameCanvas.isKeyPressed(16388))
                    {
                        if ((menuIndex += 5) == 4)
                        {
                            subMenuIndex = 6;
                            menuCount = 9;
                        }
                        listCursor = 0;
                        listScroll = 0;
                        selectedPerson = 0;
                        if (menuIndex == 7)
                        {
                            buildItemIndexes(null);
                        }
                        useItemOpen = false;
                        selectedPersonObj = Person.get(0, 0);
                    }
                    // Back closes the menu and hands input back to the world.
                    if (GameCanvas.isKeyPressed(16390))
                    {
                        menuOpen = false;
                        World.inputEnabled = true;
                    }
                    break;
                }
                // Inside a page, back returns from the slot picker (subMenuIndex above 5) to the
                // system list, and otherwise to the menu list. Back is ignored while the use
                // picker or the skill list was open at the start of the frame.
                if (!equipConfirmOpen)
                {
                    if (GameCanvas.isKeyPressed(16390) && !layerOpen)
                    {
                        if (subMenuIndex > 5)
                        {
                            subMenuIndex -= 5;
                        }
                        else
                        {
                            menuIndex -= 5;
                        }
                        selectedPerson = 0;
                    }
                    break;
                }
                // With the equipment replacement list open, back closes only that list and resets
                // the cursor and member.
                if (GameCanvas.isKeyPressed(16390))
                {
                    equipConfirmOpen = false;
                    listCursor = 0;
                    listScroll = 0;
                    selectedPerson = 0;
                }
            }
            break;

        case 9:
        case 10:
        {
            fillRoundBox(g, 0, 0, GameCanvas.width, GameCanvas.height, 10577963);
            TextBox textbox = menuList;
            // Holding key 32768 or 32769 scrolls the text 4 pixels per frame.
            if (GameCanvas.isKeyDown(32768))
            {
                textbox.scroll(-4);
            }
            else if (GameCanvas.isKeyDown(32769))
            {
                textbox.scroll(4);
            }
            drawPageFrame(g, gameState == 9 ? 8 : 9, 0, 0, false);
            if (!GameCanvas.isKeyPressed(16389) && !GameCanvas.isKeyPressed(32772) && !GameCanvas.isKeyPressed(16390))
            {
                break;
            }
            // From lastState 8 it returns there with menuIndex 3; otherwise to the previous state
            // with entry 3 or 4 selected.
            if (lastState == 8)
            {
                changeState(lastState, 3);
                menuIndex = 3;
                break;
            }
            changeState(lastState, gameState == 9 ? 3 : 4);
            break;
        }

        // State 7 enters this alert for exit target -2, which drawBattle requests when the party
        // is defeated. Back returns to the main menu and key 16389 opens the slot screen.
        case 12:
            drawAlertBox(g, textTable[18], textTable[22], textTable[23], true);
            if (GameCanvas.isKeyPressed(16390))
            {
                changeState(4, 0);
                break;
            }
            if (GameCanvas.isKeyPressed(16389))
            {
                changeState(21, 0);
            }
            break;

        // Quit alert from the main menu: back returns to the menu and key 16389 stops
        // GameCanvas.running.
        case 13:
            drawAlertBox(g, textTable[16], textTable[22], textTable[23], true);
            if (GameCanvas.isKeyPressed(16390))
            {
                changeState(4, 0);
                break;
            }
            if (GameCanvas.isKeyPressed(16389))
            {
                GameCanvas.running = false;
            }
            break;

        case 14:
        {
            GameCanvas.clearScreen(0);
            clipRect[0] = 0;
            clipRect[1] = 50;
            clipRect[2] = GameCanvas.width;
            clipRect[3] = GameCanvas.height - 50;
            clipRect[4] = 0;
            clipRect[5] = 0;
            GameCanvas.resetClip(g);
            g.setColor(3875085);
            g.drawString("\u8FD4\u56DE", clipRect[0], clipRect[1], 36);
            g.drawString("\u7EE7\u7EED", clipRect[0], clipRect[1], 40);
            clipRect[4] = 0;
            clipRect[5] = 0;
            clipRect[3] -= 20;
            clipRect[2] -= 8;
            if (needsLayoutRefresh)
            {
                needsLayoutRefresh = false;
                layoutMenu(clipRect, 10);
            }
            int offset = frameCounter < 5 ? 0 : frameCounter - 5;
            if (menuList.hasOffset(offset))
            {
                menuList.setOffset(offset);
            }
            else if (GameCanvas.isKeyDown(32768))
            {
                menuList.scroll(-4);
            }
            else if (GameCanvas.isKeyDown(32769))
            {
                menuList.scroll(4);
            }
            g.setColor(13407540);
            menuList.paint(g, false);
            if (GameCanvas.isKeyPressed(16389))
            {
                changeState(4, 0);
                break;
            }
            if (!GameCanvas.isKeyPressed(16390) && !GameCanvas.isKeyPressed(32772))
            {
                break;
            }
            changeState(5, 0);
            break;
        }

        // Sound prompt after the logo: key 16389 turns sound on, back or key 32772 turns it off,
        // and either way the main menu follows, which starts sound 0 if it is on.
        case 15:
            drawAlertBox(g, textTable[27], textTable[22], textTable[23], true);
            if (!GameCanvas.isKeyPressed(16390) && !GameCanvas.isKeyPressed(32772))
            {
                if (GameCanvas.isKeyPressed(16389))
                {
                    soundEnabled = true;
                    changeState(4, 0);
                }
                break;
            }
            soundEnabled = false;
            changeState(4, 0);
            break;

        // Shop: page 4 lists the shop stock and page 5 the owned items. While a popup is open it
        // takes the keys alone.
        case 16:
            drawPageFrame(g, menuIndex, 4, 5, false);
            if (dialogShown)
            {
                drawDialog(g);
                break;
            }
            switch (menuIndex)
            {
            case 4:
            case 5:
            {
                int cell;
                // Key 32772 on an entry (offset above 0) opens the sell popup on page 5, or the
                // buy popup on page 4 when money covers the price in field +7, else a message.
                if (GameCanvas.isKeyPressed(32772) && (cell = menuList.getSelectedCell(0)) > 0)
                {
                    if (menuIndex == 5)
                    {
                        setDialogOptions(4, cell, ItemData.items[cell + 4]);
                        break;
                    }
                    if (ItemData.items[cell + 7] <= Person.money)
                    {
                        setDialogOptions(3, cell, ItemData.items[cell + 4]);
                        break;
                    }
                    showMessage("\u91D1\u94B1\u4E0D\u8DB3");
                    break;
                }
                handleScrollInput(menuList);
                break;
            }

            default:
                break;
            }
            // Left and right switch between the two pages through Util.wrap and rebuild the list
            // with row 0 selected; back returns to the world.
            if (!GameCanvas.isKeyPressed(16386) && !GameCanvas.isKeyPressed(16387))
            {
                if (GameCanvas.isKeyPressed(16390))
                {
                    changeState(7, 0);
                }
                break;
            }
            menuIndex = Util.wrap(++menuIndex, 4, 6);
            needsLayoutRefresh = true;
            useDefaultSel = true;
            break;

        case 17:
        {
            // Battle list opened from the ring: page 6 skills, 7 items and 12 the skill shop.
            // Confirm on an entry stores its offset in pendingItem, checks costs, picks a first
            // target and returns to the battle at actionState 2.
            drawPageFrame(g, menuIndex, menuIndex, menuIndex, false);
            handleScrollInput(menuList);
            // An empty list has nothing to choose, so only back works there.
            if (!GameCanvas.isKeyPressed(32772) && !GameCanvas.isKeyPressed(16389) || menuList.getSelected() < 0)
            {
                if (GameCanvas.isKeyPressed(16390) && !waitingFlag)
                {
                    changeState(7, 0);
                    actionState = 0;
                }
                break;
            }
            pendingItem = menuList.getSelectedCell(0);
            Person actor = Person.get(0, selectedPerson);
            // A skill needs stat 13 at least field +7 and money at least field +9; otherwise the
            // press is ignored.
            if (menuIndex == 6 && (actor.getStat(13) < ItemData.items[pendingItem + 7] || Person.money < ItemData.items[pendingItem + 9]))
            {
                break;
            }
            // In the skill shop only a price above the money stops the choice; equal money goes
            // ahead.
            if (menuIndex == 12 && Person.money - ItemData.items[pendingItem + 7] > 0)
            {
                pendingItem = menuList.getSelectedCell(0);
                System.out.println("kkk: " + pendingItem);
            }
            else if (menuIndex == 12 && Person.money - ItemData.items[pendingItem + 7] < 0)
            {
                break;
            }
            actionState = 2;
            // Enemies are targeted unless the list is items (action 8), and only for entries whose
            // field +0 is negative or whose offset is 0; otherwise the acting member is the first
            // target.
            if (targetsEnemies = lastAction != 8 && (ItemData.items[pendingItem] < 0 || pendingItem <= 0))
            {
                targetIndex = Person.firstIndex(1, false);
                targetPerson = Person.get(1, targetIndex);
            }
            else
            {
                targetIndex = selectedPerson;
                targetPerson = Person.get(0, targetIndex);
            }
            changeState(7, 0);
            break;
        }

        // Back-to-menu alert: key 16389 resets the world and goes to the main menu; back reopens
        // the in-game menu on the system page.
        case 18:
            drawAlertBox(g, textTable[19], textTable[22], textTable[23], true);
            if (GameCanvas.isKeyPressed(16389))
            {
                World.reset();
                changeState(4, 0);
                break;
            }
            if (GameCanvas.isKeyPressed(16390))
            {
                // changeState(8) resets menuIndex to 0, so the system page and its row are set
                // afterwards.
                changeState(8, 0);
                menuIndex = 9;
                subMenuIndex = 4;
            }
            break;

        // Same alert layout; key 16389 opens the slot screen and back returns to page 3 of the
        // in-game menu.
        case 19:
            drawAlertBox(g, textTable[20], textTable[22], textTable[23], true);
            if (GameCanvas.isKeyPressed(16389))
            {
                changeState(21, 0);
                break;
            }
            if (GameCanvas.isKeyPressed(16390))
            {
                changeState(8, 0);
                menuIndex = 3;
                subMenuIndex = 4;
            }
            break;

        // Load screen: confirm on a slot with a timestamp reads Person.states back from
        // <slot>personstate in the order savePersonState wrote it, loads Person's progress and
        // starts from the slot through startGame(-2).
        case 21:
            drawTimeSlots(g, false);
            if ((GameCanvas.isKeyPressed(16388) || GameCanvas.isKeyPressed(16389)) && !saveTimes[saveSlot].equals("null") && !saveTimes[saveSlot].equals("a"))
            {
                String slotName = saveSlotNames[saveSlot];
                try
                {
                    RecordStore store;
                    // A slot store with no records leaves Person.states as it is.
                    if ((store = RecordStore.openRecordStore(slotName + "personstate", true)).getNumRecords() != 0)
                    {
                        try
                        {
                            byte record[] = store.getRecord(1);
                            ByteArrayInputStream bytes = new ByteArrayInputStream(record);
                            DataInputStream in = new DataInputStream(bytes);
                            for (int i = 0; i < Person.states.length; i++)
                            {
                                for (int j = 0; j < Person.states[i].length; j++)
                                {
                                    Person.states[i][j] = in.readShort();
                                }

                            }

                        }
                        catch (Exception e)
                        {
                            System.out.println("loadPersonState error");
                        }
                        store.closeRecordStore();
                    }
                }
                catch (Exception exception)
                {
                    System.out.println("loadPersonState error");
                    exception.printStackTrace();
                }
                Person.loadProgress(saveSlotNames[saveSlot]);
                startGame(-2, 0);
                menuOpen = false;
            }
            // Back returns to the state that opened the slot screen.
            if (GameCanvas.isKeyPressed(16390))
            {
                System.out.println("laststate: " + lastState);
                changeState(lastState, 0);
            }
            break;

        // Pause screen: any key returns to the state recorded when it opened.
        case 100:
            GameCanvas.clearScreen(0);
            g.setColor(16777215);
            g.drawString("\u6E38\u620F\u6682\u505C!", GameCanvas.centerX, GameCanvas.centerY, 33);
            g.drawString("\u6309\u4EFB\u610F\u952E\u7EE7\u7EED!", GameCanvas.centerX, GameCanvas.centerY + 2, 17);
            if (GameCanvas.anyKeyPressed())
            {
                pauseFlag = false;
                changeState(lastState, 0);
            }
            break;

        default:
            break;
        }
        return true;
    }

    /**
     * Sets up play and enters loading. -3 starts a new game; -2 loads the slot's Person record
     * and, on success, takes chapter and level from Person.loadedInfo, while a failed load falls
     * back to a new game; -1 goes straight to the chapter's first level.
     */
    private static void startGame(int action, int unused)
    {
        pendingAction = action;
        setup:
        {
            if (action != -3)
            {
                if (pendingAction != -2)
                {
                    break setup;
                }
                if (Person.loadRecord(saveSlotNames[saveSlot], 2, 1, null))
                {
                    chapterIndex = Person.loadedInfo[1];
                    levelIndex = Person.loadedInfo[2];
                    changeState(5, 0);
                    break setup;
                }
            }
            // New game, or loading the slot failed
            Person.newGame();
            Person.quests.removeAllElements();
            chapterIndex = 0;
            pendingAction = -1;
        }
        // New games end here and load chapterTable[chapterIndex][0]; chapter 0 gives level 22.
        if (pendingAction == -1)
        {
            System.out.println("chapter: " + chapterIndex);
            levelIndex = chapterTable[chapterIndex][0];
            changeState(5, 0);
        }
    }

    /**
     * Public entry for other classes to change state with subMenuIndex 0.
     */
    public static void gotoScreen(int state)
    {
        changeState(state, 0);
    }

    /**
     * Switches to state next with subMenuIndex set to ext, then clears the keys. State 14 is taken
     * as 5. State 8 is not a real state: it opens the in-game menu inside state 7 and returns
     * early, so the keys are not cleared.
     */
    private static void changeState(int next, int ext)
    {
        if (next == 14)
        {
            next = 5;
        }
        // The first entry to the main menu with no currentWidget builds the menu actor, the panel
        // sprite, menuList and messageBox that later screens use.
        if (next == 4 && currentWidget == null)
        {
            menuDrawer = (currentWidget = Actor.create(115, -1, 0, 0)).sprite;
            if (panelDrawer == null)
            {
                panelDrawer = sprites[Actor.spriteIndexOf(109)];
            }
            loadImage(panelDrawer.imageIndex);
            menuList = new ListBox(128, menuDrawer, GameCanvas.font, GameCanvas.font);
            if (messageBox == null)
            {
                messageBox = new TextBox(20, 0, GameCanvas.font);
            }
        }
        subMenuIndex = ext;
        switch (next)
        {
        case 4:
            // Entering the main menu restarts the counter, sets six entries, reloads the splash if
            // it was dropped and starts sound 0.
            frameCounter = 0;
            menuCount = 6;
            if (splashImage == null)
            {
                splashImage = GameCanvas.loadImage("/res/splash.png");
            }
            playSound(0, -1);
            break;

        case 5:
            stopSound();
            splashImage = null;
            // -1 so that paint's increment makes the first load step 0.
            frameCounter = -1;
            break;

        case 6:
            menuCount = levelCount;
            break;

        case 8:
            menuIndex = 0;
            needsLayoutRefresh = true;
            useDefaultSel = true;
            selectedPerson = 0;
            menuCount = 5;
            marqueeText = "";
            gameState = 7;
            menuOpen = true;
            World.inputEnabled = false;
            return;

        case 9:
        case 10:
        case 14:
            needsLayoutRefresh = true;
            lastState = gameState;
            frameCounter = 0;
            break;

        case 11:
            // Progress is written only when the level is beyond any stored before; the one-byte
            // record holds the level index, so it must stay below 128.
            if (savedProgress < levelIndex)
            {
                savedProgress = levelIndex;
                progressBytes[0] = (byte) savedProgress;
                GameCanvas.writeRecord(saveSlotNames[saveSlot], true, 1, progressBytes, 0, 1);
            }
            break;

        // Alert states close the in-game menu and mark drawAlertBox to load its new text.
        case 12:
        case 13:
        case 15:
        case 18:
        case 19:
            menuOpen = false;
            needsMessageInit = true;
            break;

        case 16:
        case 17:
            menuIndex = 4;
            needsLayoutRefresh = true;
            useDefaultSel = true;
            break;

        // The slot screen remembers where to return, starts on the first slot and refreshes the
        // timestamps.
        case 21:
            lastState = gameState;
            saveSlot = 0;
            loadTimes();
            break;

        case 100:
            lastState = gameState;
            break;

        default:
            break;
        }
        gameState = next;
        GameCanvas.clearKeys();
    }

    /**
     * /res/snd holds an unsigned 16-bit count, a 4-byte value that is read and ignored, then the
     * sounds back to back with lengths from soundSizes.
     */
    private void loadSounds()
    {
        try
        {
            playingSound = -1;
            DataInputStream in = new DataInputStream(getClass().getResourceAsStream("/res/snd"));
            int count;
            sounds = new Player[count = in.readShort() & 0xffff];
            soundData = new byte[count][];
            in.readInt();
            for (int i = 0; i < count; i++)
            {
                soundData[i] = new byte[soundSizes[i]];
                in.readFully(soundData[i]);
            }

            in.close();
            return;
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            return;
        }
    }

    /**
     * Loops sound index forever. Does nothing while sound is off. Replaying the current clip only
     * restarts it when it is not already started. Switching clips stops and closes the old player
     * and builds a new one from the stored bytes: MIDI for index 0 and below, WAV above.
     */
    public static void playSound(int index, int unused)
    {
        int loopCount = -1;
        if (soundEnabled)
        {
            try
            {
                // The same sound that is already loaded is restarted only if it is not playing, so
                // calling this every frame does not restart it.
                if (index == playingSound && sounds[index] != null)
                {
                    if (sounds[index].getState() != Player.STARTED)
                    {
                        sounds[index].setLoopCount(loopCount);
                        sounds[index].start();
                    }
                    return;
                }
                // Switching stops and closes the previous player before the new one is created, so
                // only the current sound's player stays open.
                stopSound();
                if (playingSound >= 0 && sounds[playingSound] != null)
                {
                    sounds[playingSound].close();
                }
                ByteArrayInputStream bytes = new ByteArrayInputStream(soundData[index]);
                // Sound 0 and below are MIDI, the rest WAV.
                sounds[index] = Manager.createPlayer(bytes, index <= 0 ? "audio/midi" : "audio/x-wav");
                sounds[index].realize();
                sounds[index].setLoopCount(loopCount);
                sounds[index].start();
                playingSound = index;
                bytes.close();
                return;
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
                return;
            }
        }
    }

    /**
     * Plays the current level's music; levels past the end of sceneMusic or with a negative entry
     * stay silent.
     */
    public static void playSceneMusic()
    {
        if (levelIndex < sceneMusic.length && sceneMusic[levelIndex] >= 0)
        {
            playSound(sceneMusic[levelIndex], -1);
        }
    }

    /**
     * Stops the last started player without closing it, so playSound can restart it; errors are
     * ignored.
     */
    public static void stopSound()
    {
        if (playingSound < 0)
        {
            return;
        }
        try
        {
            sounds[playingSound].stop();
            return;
        }
        catch (Exception e)
        {
            return;
        }
    }

    /**
     * Draws the shared frame of the text, shop and battle-list pages: a title or tab strip, a
     * content panel, menuList and, for list pages, a scrolling marquee of the selected entry. It
     * rebuilds menuList when needsLayoutRefresh is set, using clipRect as the list area, and
     * handles pointer taps on tabs and rows. firstTab, lastTab and flag are not read.
     */
    private static void drawPageFrame(Graphics g, int page, int firstTab, int lastTab, boolean flag)
    {
        // The loop repeats only when a tab is tapped, so the frame is redrawn for the new page
        // within the same call.
        frame:
        while (true)
        {
            System.out.println("pageid: " + page);
            if ((scrollOffset -= 2) < -GameCanvas.width)
            {
                scrollOffset = 0;
            }
            g.setColor(11760929);
            g.fillRect(0, 0, GameCanvas.width, GameCanvas.height);
            clipRect[0] = 0;
            clipRect[1] = 0;
            clipRect[2] = GameCanvas.width;
            clipRect[3] = GameCanvas.height;
            clipRect[4] = 0;
            clipRect[5] = 0;
            clipRect[3] -= 2;
            clipRect[2] -= 2;
            clipRect[0]++;
            clipRect[1]++;
            clipRect[3] -= 55;
            clipRect[1] += 55;
            // Pages 8 and above, except 10, get one title bar; page 12's title is left-aligned.
            if (page >= 8 && page != 10)
            {
                int titleY = 0;
                if (GameCanvas.height > 220)
                {
                    titleY = 40;
                }
                fillRoundBox(g, 0, titleY, GameCanvas.width, GameCanvas.height > 220 ? 37 : GameCanvas.font.getHeight() + 8, 10577963);
                g.setColor(16042874);
                if (page == 12)
                {
                    g.drawString(pageTitles[page], 5, titleY + 4, 20);
                }
                else
                {
                    g.drawString(pageTitles[page], GameCanvas.centerX, titleY + 4, 17);
                }
                break;
            }
            int tabX = 27;
            // Pages 0 to 3 and 10 show five tabs, with tab 4 standing for page 10. The current tab
            // takes a 72-pixel slot and the others 28.
            if (page < 4 || page == 10)
            {
                for (int tab = 0; tab < 5; tab++)
                {
                    boolean current = tab == page || tab == 4 && page == 10;
                    if (tab == 4)
                    {
                        tab = 10;
                    }
                    if (current)
                    {
                        fillRoundBox(g, 0, 40, GameCanvas.width, 37, 10577963);
                        g.setColor(16042874);
                        g.drawString(pageTitles[tab], tabX + 34, 40 + (37 - GameCanvas.font.getHeight()) / 2, 0);
                        tabX += 72;
                    }
                    else
                    {
                        // A tap within 13 pixels of a tab's x and between y 10 and 30 switches to
                        // that page.
                        if (!dialogShown && GameCanvas.isPointerIn(tabX - 13, 10, tabX + 13, 30))
                        {
                            menuIndex = tab;
                            needsLayoutRefresh = true;
                            useDefaultSel = true;
                            page = menuIndex;
                            continue frame;
                        }
                        tabX += 28;
                    }
                }

                break;
            }
            // Pages 4 and 5 show the two shop titles side by side, the current one highlighted.
            if (page < 6)
            {
                int titleY = GameCanvas.height > 220 ? 40 : 0;
                fillRoundBox(g, 0, titleY, GameCanvas.width, GameCanvas.height > 220 ? 37 : 25, 10577963);
                for (int tab = 4; tab < 6; tab++)
                {
                    g.setColor(4396288);
                    if (tab == page)
                    {
                        g.setColor(16711680);
                    }
                    g.drawString(pageTitles[tab], 15 + (GameCanvas.font.stringWidth(pageTitles[tab]) + 15) * (tab - 4), titleY + ((GameCanvas.height > 220 ? 37 : 25) - GameCanvas.font.getHeight()) / 2, 20);
                }

                break;
            }
            int titleY = GameCanvas.height > 220 ? 40 : 0;
            fillRoundBox(g, 0, titleY, GameCanvas.width, GameCanvas.height > 220 ? 37 : 25, 10577963);
            if (page != 6 && page != 7)
            {
                g.setColor(16042874);
                g.drawString(pageTitles[page], GameCanvas.centerX, titleY + ((GameCanvas.height > 220 ? 37 : 25) - GameCanvas.font.getHeight()) / 2, 17);
            }
            break;
        }
        // Panel height is 156 or 201 pixels on tall screens; on short ones it is the rest of the
        // screen, so height 208 gives 208 - 26 - 43 = 139 for list pages.
        int panelY = 0;
        int panelHeight;
        if (GameCanvas.height > 220)
        {
            panelY = 40;
            if (page != 8 && page != 9)
            {
                panelHeight = 156;
            }
            else
            {
                panelHeight = 201;
            }
        }
        else
        {
            panelHeight = GameCanvas.height - (GameCanvas.height > 220 ? 38 : 26) - 43;
            if (page == 8 || page == 9)
            {
                panelHeight = GameCanvas.height - 28;
            }
        }
        if (page != 8 && page != 9)
        {
            fillRoundBox(g, 0, panelY + (GameCanvas.height > 220 ? 38 : 26), GameCanvas.width, panelHeight, 10577963);
        }
        else
        {
            fillRoundBox(g, 0, panelY + (GameCanvas.height > 220 ? 38 : 28), GameCanvas.width, panelHeight, 10577963);
        }
        clipRect[3] -= 43;
        clipRect[4] = 0;
        clipRect[5] = 0;
        System.arraycopy(clipRect, 0, layoutRect, 0, 6);
        layoutRect[0] += 4;
        layoutRect[2] -= 8;
        // List pages (below 8 except 2 and 3, plus 12) reserve a 43-pixel marquee strip at the
        // bottom of the list area.
        if (page < 8 && page != 2 && page != 3 || page == 12)
        {
            bottomRect[0] = layoutRect[0];
            bottomRect[2] = layoutRect[2];
            bottomRect[3] = 43;
            bottomRect[1] = layoutRect[1] + layoutRect[3] - bottomRect[3] - 1;
            layoutRect[3] -= bottomRect[3] + 2;
            clipRect[3] -= bottomRect[3] + 2;
        }
        Person person = Person.get(0, selectedPerson);
        GameCanvas.resetClip(g);
        // Page 0 reserves a 117- or 97-pixel stat area above the list; short screens also draw the
        // member's frame there.
        switch (page)
        {
        case 0:
            if (GameCanvas.height >= 320)
            {
                layoutRect[3] = 117;
            }
            else
            {
                layoutRect[3] = 97;
                menuDrawer.drawFrame(g, person.getStat(7), layoutRect[0] + 8, layoutRect[1] + 30, false);
            }
            clipRect[3] -= layoutRect[3];
            clipRect[1] += layoutRect[3];
            break;

        // These pages show stat 13 over 14 (page 6) or the money at the top and reserve 26 pixels.
        case 1:
        case 4:
        case 5:
        case 6:
        case 12:
            if (page == 6)
            {
                g.setColor(16042874);
                g.drawString("\u771F\u6C14:" + person.getStat(13) + "/" + person.getStat(14), 5, 2, 0);
            }
            else
            {
                g.setColor(16042874);
                g.drawString("\u91D1\u94B1: " + Person.money, GameCanvas.width - 15, 4, 24);
            }
            layoutRect[3] = 26;
            clipRect[3] -= layoutRect[3];
            clipRect[1] += layoutRect[3];
            break;

        case 2:
        case 8:
        case 9:
            g.setColor(16708723);
            break;

        default:
            break;
        }
        if (needsLayoutRefresh)
        {
            needsLayoutRefresh = false;
            // Tall screens move the list of pages 7 to 9 down 20 pixels; short screens give the
            // shop and battle lists a fixed area from y 25, 120 pixels tall.
            if ((page == 8 || page == 9 || page == 7) && GameCanvas.height > 220)
            {
                clipRect[1] += 20;
                clipRect[3] -= 40;
            }
            if ((page == 4 || page == 5 || page == 6 || page == 7 || page == 12) && GameCanvas.height <= 220)
            {
                clipRect[0] = 0;
                clipRect[1] = 25;
                clipRect[2] = GameCanvas.width;
                clipRect[3] = 120;
            }
            layoutMenu(clipRect, page);
        }
        g.setColor(4396288);
        menuList.paint(g, false);
        // Key 63 with the pointer: on list pages a tap on the selected row posts a confirm and a
        // tap on another row selects it; on the text pages any tap posts a confirm.
        if (!dialogShown && GameCanvas.isKeyPressed(63))
        {
            if (page != 8 && page != 9)
            {
                int touched;
                if (page != 2 && page != 3 && (touched = menuList.indexAt(GameCanvas.pointerX, GameCanvas.pointerY)) >= 0)
                {
                    if (touched == menuList.getSelected())
                    {
                        GameCanvas.postKey(2, 16388);
                    }
                    else
                    {
                        menuList.select(touched);
                        updateItemMarquee(menuList);
                    }
                }
            }
            else
            {
                GameCanvas.postKey(2, 16388);
            }
        }
        if (page < 8 && page != 2 && page != 3 || page == 12)
        {
            GameCanvas.resetClip(g);
            int barY = GameCanvas.height > 220 ? 233 : GameCanvas.height - 43;
            fillRoundBox(g, 0, barY, GameCanvas.width, 43, 10577963);
            g.setColor(4396288);
            int fontHeight = GameCanvas.font.getHeight();
            int visibleWidth = bottomRect[2] - 4;
            // The marquee offset is visible - frameCounter mod (textWidth + visible) when the text
            // is wider than the strip. Example: visible 200, width 300: the offset runs from 200
            // down to -299 and repeats.
            frameCounter += 2;
            int offset;
            if (marqueeWidth > visibleWidth)
            {
                offset = visibleWidth - frameCounter % (marqueeWidth + visibleWidth);
            }
            else
            {
                offset = 0;
            }
            g.setClip(6, barY, GameCanvas.width - 12, 43);
            g.drawString(marqueeText, bottomRect[0] + offset + 4, barY + (43 - fontHeight) / 2, 20);
        }
        GameCanvas.resetClip(g);
        menuDrawer.drawFrame(g, 4, GameCanvas.width - 15, GameCanvas.height, false);
    }

    /**
     * Shrinks rect in place (9 from the left, 6 from the top, 4 off width and height), resets
     * menuList to it and fills it for page: 0 the member's two slot items, 1 and 5 owned items
     * except kind 5, 4 the shop stock, 6 the member's skills, 7 owned kind-3 items, 8 and 9 a text
     * page, 12 the skill shop. Entries are item offsets with a count, -1 or -2.
     */
    private static void layoutMenu(int rect[], int page)
    {
        rect[0] += 9;
        rect[2] -= 4;
        rect[1] += 6;
        rect[3] -= 4;
        menuList.setBoundsFrom(rect, 27);
        menuList.reset();
        menuList.textMode = false;
        Person person = Person.get(0, selectedPerson);
        switch (page)
        {
        case 0:
            menuList.addItem(person.getSlotItem(2), 0);
            menuList.addItem(person.getSlotItem(3), 0);
            break;

        case 1:
        case 5:
            menuList.centered = false;
            for (int i = 1; i < Person.itemCounts.length; i++)
            {
                if (Person.itemCounts[i] > 0 && ItemData.items[i * 12 + 6] != 5)
                {
                    menuList.addItem(i * 12, Person.itemCounts[i]);
                }
            }

            break;

        case 4:
            menuList.centered = false;
            for (int i = 0; i < ItemData.shops[Person.shopId].length; i++)
            {
                menuList.addItem(ItemData.shops[Person.shopId][i] * 12, -1);
            }

            break;

        case 6:
            menuList.centered = false;
            for (int i = 0; i < person.stats[29]; i++)
            {
                menuList.addItem(person.stats[i + 30] * 12, -2);
            }

            break;

        case 7:
            menuList.centered = false;
            for (int i = 0; i < Person.itemCounts.length; i++)
            {
                if (Person.itemCounts[i] > 0 && ItemData.items[i * 12 + 6] == 3)
                {
                    menuList.addItem(i * 12, Person.itemCounts[i]);
                }
            }

            break;

        case 8:
        case 9:
            menuList.textMode = true;
            menuList.anchor = 17;
            menuList.setBullet('+');
            menuList.setText(textTable[page == 8 ? 28 : 29]);
            break;

        case 10:
            menuList.textMode = true;
            menuList.anchor = 17;
            break;

        case 11:
            menuList.textMode = true;
            menuList.setBullet('+');
            break;

        case 12:
            menuList.centered = false;
            for (int i = 0; i < Person.skillShop.length; i++)
            {
                menuList.addItem(Person.skillShop[i] * 12, -1);
            }

            break;

        default:
            break;
        }
        menuList.layout();
        // Text pages and page 2 start with no selection at offset 0; list pages select row 0 or
        // keep the current row.
        if (page >= 8 && page <= 11 || page == 2)
        {
            menuList.selectedIndex = -1;
            menuList.setOffset(0);
            return;
        }
        menuList.select(useDefaultSel ? 0 : menuList.getSelected());
        updateItemMarquee(menuList);
    }

    /**
     * Keys 32768 and 32769 move the selection by one, refresh the marquee and reset the list's
     * scroll position.
     */
    private static void handleScrollInput(TextBox list)
    {
        if (GameCanvas.isKeyPressed(32768))
        {
            list.moveSelection(-1);
            updateItemMarquee(list);
            list.scrollPos = 0;
        }
        else if (GameCanvas.isKeyPressed(32769))
        {
            list.moveSelection(1);
            updateItemMarquee(list);
            list.scrollPos = 0;
        }
        if (menuIndex != 4 && menuIndex != 5 && !GameCanvas.isKeyPressed(32770))
        {
            GameCanvas.isKeyPressed(32771);
        }
    }

    /**
     * Builds the marquee text for the selected entry: a stats part chosen by kind (field +6)
     * followed by the description (field +5). Kinds -2 and -1 show the cost in field +7; kind 3
     * shows fields +0 and +1 when positive. A list with no selection gives empty text.
     */
    private static void updateItemMarquee(TextBox list)
    {
        int selected;
        String text;
        if ((selected = list.getSelected()) == -1)
        {
            text = "";
        }
        else
        {
            int offset = list.getCell(selected, 0);
            short descId = ItemData.items[offset + 5];
            short kind = ItemData.items[offset + 6];
            String stats = "";
            switch (kind)
            {
            case -2:
            case -1:
                stats = " \u8017\u771F\u6C14:" + ItemData.items[offset + 7];
                break;

            case 0:
                stats = " \u4EF7\u683C:" + ItemData.items[offset + 7] + " \u66B4\u51FB\u7387:+" + ItemData.items[offset + 10] + " \u66B4\u51FB:+" + ItemData.items[offset + 11] + " \u653B\u51FB:+" + ItemData.items[offset + 2];
                break;

            case 1:
                stats = " \u4EF7\u683C:" + ItemData.items[offset + 7] + " \u9632\u5FA1:+" + ItemData.items[offset + 3];
                break;

            case 2:
                stats = " \u4EF7\u683C:" + ItemData.items[offset + 7] + " \u9632\u5FA1\u529B:+" + ItemData.items[offset + 3];
                break;

            case 3:
                if (ItemData.items[offset] > 0)
                {
                    stats = stats + " \u8840:+" + ItemData.items[offset];
                }
                if (ItemData.items[offset + 1] > 0)
                {
                    stats = stats + "  \u771F\u6C14:+" + ItemData.items[offset + 1];
                }
                stats = " \u4EF7\u683C:" + ItemData.items[offset + 7] + stats;
                break;

            case 4:
                stats = " \u4EF7\u683C:" + ItemData.items[offset + 7] + stats;
                break;

            default:
                break;
            }
            text = descId == -1 ? stats : stats + textTable[descId];
        }
        marqueeText = text;
        int length = text.length();
        // marqueeWidth is the text's pixel width plus 80, and frameCounter is reset so the scroll
        // starts again from the right.
        marqueeWidth = 80;
        frameCounter = 0;
        for (int i = 0; i < length; i++)
        {
            marqueeWidth += GameCanvas.font.charWidth(marqueeText.charAt(i));
        }

        System.out.println("marqueeText: " + marqueeText);
    }

    /**
     * Fills the options from the (text id, action) pairs of optionTables[table] and opens the
     * dialog with the first option selected. For example, table 3 = (35, 4), (21, 0) gives two
     * options. Tables 1 and 2 show the member arrows. itemOffset is kept for applyItemEffect; for
     * table 5 it holds the acting member's index instead.
     */
    private static void setDialogOptions(int table, int itemOffset, int titleId)
    {
        selectedItemOffset = itemOffset;
        int i;
        for (i = 0; i < optionTables[table].length; i += 2)
        {
            dialogOptions[i >> 1] = textTable[optionTables[table][i]];
            dialogOptionKinds[i >> 1] = (byte) optionTables[table][i + 1];
        }

        showDialog(i >> 1, titleId >= 0 ? textTable[titleId] : null, 0, table == 1 || table == 2, table);
    }

    /**
     * Opens a popup and blocks world input. Height is the option count plus the title, times the
     * line height, plus 12; a single line uses the font height instead. A negative selection makes
     * it full width, otherwise 160 pixels. Example: two options with a title and line height 20
     * give 3 × 20 + 12 = 72.
     */
    private static void showDialog(int count, String title, int selection, boolean withArrows, int mode)
    {
        GameCanvas.clearKeys();
        dialogMode = mode;
        dialogTitle = title;
        dialogOptionCount = count;
        dialogWithArrows = withArrows;
        if (dialogOptionCount == 1)
        {
            dialogRect[3] = (dialogOptionCount + (title != null ? 1 : 0)) * GameCanvas.font.getHeight() + 12;
        }
        else
        {
            dialogRect[3] = (dialogOptionCount + (title != null ? 1 : 0)) * menuList.lineHeight + 12;
        }
        dialogRect[2] = selection < 0 ? GameCanvas.width : 160;
        dialogRect[0] = GameCanvas.centerX - (dialogRect[2] >> 1);
        dialogRect[1] = GameCanvas.centerY - (dialogRect[3] >> 1);
        dialogRect[4] = 0;
        dialogRect[5] = 0;
        dialogShown = true;
        dialogSelection = selection;
        lastAction = -1;
        equipTargetIndex = 0;
        World.inputEnabled = false;
    }

    /**
     * Builds one victory popup. Kind 0 gives party member index its share of the experience reward
     * and may add a level-up line and a learned skill; kind 1 gives the money reward; kind 2 gives
     * the item pair at Person.rewards[index] and [index + 1].
     */
    private static void showReward(int index, int kind)
    {
        int lineCount;
        switch (kind)
        {
        case 0:
        {
            Person person = Person.parties[0][index];
            dialogTitle = textTable[person.getStat(6)];
            // The reward is split evenly with integer division: 100 among three members gives 33
            // each.
            int exp = Person.rewards[0] / Person.partySizes[0];
            lineCount = 1;
            // Members with no experience allowed, or whose experience equals expTable[30], get the
            // single cap line instead.
            if (!Person.noExperience && person.stats[1] != ItemData.expTable[30])
            {
                dialogOptions[0] = "\u83B7\u5F97\u7ECF\u9A8C" + (expMultiplier == 2 ? exp + "*" + expMultiplier : String.valueOf(exp)) + "\u70B9";
                int level = person.addExperience(exp * expMultiplier);
                prevLevel = person.stats[0];
                if (level > 0)
                {
                    lineCount++;
                    dialogOptions[1] = "\u5347\u7EA7\u5230" + level + "\u7EA7";
                    if (level > prevLevel + 1)
                    {
                        targetIndex = 4;
                        break;
                    }
                    int skill;
                    if ((skill = person.skillForLevel(level)) >= 0)
                    {
                        person.learnSkill(skill);
                        lineCount++;
                        dialogOptions[2] = "\u5B66\u4F1A\u6280\u80FD:" + getItemName(skill * 12);
                    }
                }
                break;
            }
            dialogOptions[0] = "\u60A8\u5DF2\u5230\u8FBE\u7B49\u7EA7\u4E0A\u9650!";
            break;
        }

        // Money is added right away, times moneyMultiplier.
        case 1:
            dialogTitle = null;
            lineCount = 1;
            dialogOptions[0] = "\u83B7\u5F97\u91D1\u94B1" + (moneyMultiplier == 3 ? Person.rewards[1] + "*" + moneyMultiplier : String.valueOf(Person.rewards[1])) + "\u4E24";
            Person.money += Person.rewards[1] * moneyMultiplier;
            break;

        // The item id and count are added to the bag right away.
        case 2:
            dialogTitle = null;
            lineCount = 1;
            dialogOptions[0] = "\u83B7\u5F97:" + getItemName(Person.rewards[index] * 12) + "x" + Person.rewards[index + 1];
            Person.addItem(Person.rewards[index], Person.rewards[index + 1]);
            break;

        default:
            lineCount = 0;
            break;
        }
        showDialog(lineCount, dialogTitle, -1, false, -2);
    }

    /**
     * The title for quest q is text 233 + 2q, as on the quest page.
     */
    public static void showTaskUpdate(int quest)
    {
        dialogTitle = "\u4EFB\u52A1\u66F4\u65B0";
        dialogOptions[0] = textTable[233 + (quest << 1)];
        showDialog(1, dialogTitle, -1, false, -1);
    }

    /**
     * Shows text as a single line with no selection; any confirm or tap closes it.
     */
    public static void showMessage(String text)
    {
        dialogOptions[0] = text;
        showDialog(1, null, -1, false, -1);
    }

    public static void showTwoLineMessage(String title, String line1, String line2)
    {
        dialogOptions[0] = line1;
        dialogOptions[1] = line2;
        showDialog(2, title, 0, false, -1);
    }

    /**
     * Draws the open popup and handles its keys. Mode 5 draws the battle ring around the acting
     * member instead of a box. Confirm applies the selected option's action code and closes the
     * popup.
     */
    private static void drawDialog(Graphics g)
    {
        GameCanvas.resetClip(g);
        if (dialogMode == 5)
        {
            Person actor = Person.get(0, selectedItemOffset);
            int offset = 0;
            // The ring's center is 40 pixels left of the member on screen.
            int originX = actor.x - World.cameraX - 40;
            int originY = actor.y - World.cameraY;
            for (int i = 0; i < 6; i++)
            {
                // Example: position 1 has offsets 887 and -512, so it sits 25 pixels right of and
                // 15 pixels above the center.
                int optionX = originX + dialogOrbitOffsets[offset + 2] * orbitRadius / 1024;
                int optionY = originY + dialogOrbitOffsets[offset + 3] * orbitRadius / 1024;
                String label = dialogOptionLabels[i];
                boolean selected = dialogSelection == dialogOrbitOffsets[offset + 4];
                int diameter = GameCanvas.font.getHeight() + 6;
                if (selected)
                {
                    g.setColor(11760929);
                }
                else
                {
                    g.setColor(15787678);
                }
                g.fillArc(optionX - diameter / 2 + 1, optionY - diameter / 2 + 1, diameter - 2, diameter - 2, 0, 360);
                g.setColor(13369366);
                g.drawString(label, optionX, optionY - GameCanvas.font.getHeight() / 2, 17);
                offset += 5;
            }

            // With waitingFlag the ring plays a scripted turn and ignores the normal keys.
            if (waitingFlag)
            {
                if (dialogStep == 0)
                {
                    // Key 32769 pages through choiceTextA two entries at a time; with no text the
                    // first press ends it. After the last page the turn is marked as read, and the
                    // first turn moves on to turn 1.
                    if (GameCanvas.isKeyPressed(32769) && (choiceTextA == null || (choiceScroll += 2) >= choiceTextA.length))
                    {
                        choiceScroll = 0;
                        choiceTable[turnCounter][1] = 1;
                        if (turnCounter > 0)
                        {
                            dialogStep = -1;
                        }
                        if (turnCounter == 0)
                        {
                            turnCounter = 1;
                        }
                        choiceTextA = null;
                        return;
                    }
                }
                else
                {
                    // On entry the turn's preset position is selected and reading begins.
                    if (dialogStep == 1)
                    {
                        dialogSelection = choiceTable[turnCounter][2];
                        dialogStep = 0;
                        return;
                    }
                    // After the text is read, key 32772 applies the selected option and closes the
                    // ring.
                    if (dialogStep == -1 && GameCanvas.isKeyPressed(32772) && turnCounter > 0)
                    {
                        if (dialogSelection >= 0)
                        {
                            applyItemEffect(dialogOptionKinds[dialogSelection]);
                        }
                        endDialog();
                    }
                }
                return;
            }
            // Keys 32771 and 32770 step around the six positions and wrap.
            if (GameCanvas.isKeyPressed(32771))
            {
                if (++dialogSelection > 5)
                {
                    dialogSelection = 0;
                    return;
                }
            }
            else if (GameCanvas.isKeyPressed(32770))
            {
                if (--dialogSelection < 0)
                {
                    dialogSelection = 5;
                    return;
                }
            }
            else if (GameCanvas.isKeyPressed(32772))
            {
                if (dialogSelection >= 0)
                {
                    // Maps ring positions to optionTables[5] entries: position 3 uses entry 6 and
                    // position 5 uses entry 3. The order of these two checks matters; testing 5
                    // first would turn it into 3 and then into 6.
                    if (dialogSelection == 3)
                    {
                        dialogSelection = 6;
                    }
                    if (dialogSelection == 5)
                    {
                        dialogSelection = 3;
                    }
                    applyItemEffect(dialogOptionKinds[dialogSelection]);
                }
                endDialog();
            }
            return;
        }
        // Box popup: an optional title, then one line per option.
        fillRoundBox(g, dialogRect[0], dialogRect[1], dialogRect[2], dialogRect[3], 4528647);
        System.arraycopy(dialogRect, 0, layoutRect, 0, 4);
        int textX = layoutRect[0] + (layoutRect[2] >> 1);
        int textY = layoutRect[1] + 6;
        if (dialogTitle != null)
        {
            g.setColor(45567);
            g.drawString(dialogTitle, textX, textY, 17);
            textY += menuList.lineHeight;
        }
        boolean hasArrows = false;
        g.setColor(16771471);
        for (int i = 0; i < dialogOptionCount; i++)
        {
            if (dialogSelection == i)
            {
                g.setColor(15120444);
                g.fillRect(layoutRect[0] + 16, textY, layoutRect[2] - 32, GameCanvas.font.getHeight());
            }
            // With arrows, option kinds 1 and 3 show the target member between < and >, and taps
            // on the arrow areas post left or right.
            if (dialogWithArrows)
            {
                if (dialogSelection >= 0)
                {
                    g.setColor(16180871);
                }
                g.drawString(dialogOptions[i], layoutRect[0] + 15, textY, 20);
                byte kind;
                if ((kind = dialogOptionKinds[i]) == 1 || kind == 3)
                {
                    g.drawString("<", layoutRect[0] + 56, textY, 24);
                    g.drawString(">", layoutRect[0] + 144, textY, 20);
                    g.drawString(textTable[Person.get(0, equipTargetIndex).getStat(6)], layoutRect[0] + 100, textY, 17);
                    if (dialogSelection == i)
                    {
                        hasArrows = true;
                        if (GameCanvas.isPointerIn(layoutRect[0] + 70, textY, layoutRect[0] + 90, textY + 20))
                        {
                            GameCanvas.postKey(2, 16386);
                        }
                        else if (GameCanvas.isPointerIn(layoutRect[0] + 130, textY, layoutRect[0] + 150, textY + 20))
                        {
                            GameCanvas.postKey(2, 16387);
                        }
                    }
                }
            }
            else
            {
                if (dialogSelection >= 0)
                {
                    g.setColor(6554770);
                }
                g.drawString(dialogOptions[i], textX, textY, 17);
            }
            // A tap anywhere on a message posts confirm; in a choice, tapping a line selects it
            // and tapping the selected line confirms.
            if (dialogSelection < 0)
            {
                if (GameCanvas.isPointerInRect(dialogRect))
                {
                    GameCanvas.postKey(2, 16388);
                }
            }
            else if (GameCanvas.isPointerIn(layoutRect[0], textY, layoutRect[0] + layoutRect[2], textY + 20))
            {
                if (dialogSelection == i)
                {
                    GameCanvas.postKey(2, 16388);
                }
                dialogSelection = i;
            }
            textY += menuList.lineHeight;
        }

        if (dialogSelection >= 0)
        {
            // Keys 32768 and 32769 move the selection, wrapped by Util.wrap over the options.
            dialogSelection = readDirection(dialogSelection, 0, dialogOptionCount, 1);
        }
        // Keys 32771 and 32770 pick the next or previous member for the arrow line.
        if (hasArrows)
        {
            if (GameCanvas.isKeyPressed(32771))
            {
                equipTargetIndex = Person.nextIndex(0, equipTargetIndex, 1, true);
            }
            else if (GameCanvas.isKeyPressed(32770))
            {
                equipTargetIndex = Person.nextIndex(0, equipTargetIndex, -1, true);
            }
        }
        if (GameCanvas.isKeyPressed(32772))
        {
            if (dialogSelection >= 0)
            {
                applyItemEffect(dialogOptionKinds[dialogSelection]);
            }
            endDialog();
        }
    }

    /**
     * Returns value moved by one step: bit 1 of axes enables keys 32768 and 32769, bit 2 enables
     * 32770 and 32771, and the second pair wins if both are pressed. The result goes through
     * Util.wrap with min and max; with no key the value is returned unchanged. drawBattle passes 0
     * with -2 to 2 to read a bare step.
     */
    private static int readDirection(int value, int min, int max, int axes)
    {
        int delta = 0;
        if ((axes & 1) != 0)
        {
            if (GameCanvas.isKeyPressed(32768))
            {
                delta = -1;
            }
            else if (GameCanvas.isKeyPressed(32769))
            {
                delta = 1;
            }
        }
        if ((axes & 2) != 0)
        {
            if (GameCanvas.isKeyPressed(32770))
            {
                delta = -1;
            }
            else if (GameCanvas.isKeyPressed(32771))
            {
                delta = 1;
            }
        }
        if (delta != 0)
        {
            return Util.wrap(value + delta, min, max);
        }
        return value;
    }

    /**
     * Carries out a popup action on selectedItemOffset: 1 equips on equipTargetIndex, 2 unequips
     * from the current member, 3 applies fields +0, +1 and +9 of item 36 to the target, 4 buys if
     * the money covers the price, 5 sells. Codes 6 to 10 and 12 only set lastAction for
     * drawBattle.
     */
    private static void applyItemEffect(int action)
    {
        Person current = Person.get(0, selectedPerson);
        lastAction = action;
        switch (action)
        {
        case 1:
        {
            Person target = Person.get(0, equipTargetIndex);
            short slot = ItemData.items[selectedItemOffset + 6];
            int oldItem;
            if ((oldItem = target.getStat(slot + 2 - 1)) != 0)
            {
                Person.addItem(oldItem, 1);
            }
            target.setStat(slot + 2 - 1, selectedItemOffset / 12);
            Person.addItem(selectedItemOffset / 12, -1);
            target.recalculate(true, true);
            break;
        }

        case 2:
            current.setStat(ItemData.items[selectedItemOffset + 6] + 2 - 1, 0);
            Person.addItem(selectedItemOffset / 12, 1);
            current.recalculate(true, true);
            break;

        case 3:
            if (selectedItemOffset / 12 == 36)
            {
                Person target = Person.get(0, equipTargetIndex);
                short hp;
                if ((hp = ItemData.items[selectedItemOffset]) > 0)
                {
                    target.addStat(8, hp);
                }
                short mp;
                if ((mp = ItemData.items[selectedItemOffset + 1]) > 0)
                {
                    target.addStat(13, mp);
                }
                short skill;
                if ((skill = ItemData.items[selectedItemOffset + 9]) > 0)
                {
                    target.learnSkill(skill);
                }
                Person.addItem(selectedItemOffset / 12, -1);
            }
            break;

        case 4:
        {
            short price;
            // The purchase happens only when the price in field +7 is no more than the money.
            if ((price = ItemData.items[selectedItemOffset + 7]) <= Person.money)
            {
                Person.money -= price;
                Person.addItem(selectedItemOffset / 12, 1);
            }
            break;
        }

        case 5:
        {
            short price = ItemData.items[selectedItemOffset + 7];
            // Selling returns half the price, rounded down: 25 gives 12.
            Person.money += price / 2;
            Person.addItem(selectedItemOffset / 12, -1);
            break;
        }

        case 12:
            System.out.println("handlebuy");
            break;

        default:
            break;
        }
        // Any nonzero action asks for a list rebuild that keeps the current row.
        if (action != 0)
        {
            needsLayoutRefresh = true;
            useDefaultSel = false;
        }
    }

    /**
     * Opens script script in the bottom message box and blocks world input. The current input mode
     * is saved for closeScript to restore.
     */
    public static void openScript(int script)
    {
        scriptOpen = true;
        World.inputEnabled = false;
        scriptIndex = script;
        scriptPage = 0;
        dialogRect[0] = 6;
        dialogRect[1] = 0;
        dialogRect[2] = GameCanvas.width - 6;
        dialogRect[3] = GameCanvas.height - 3;
        dialogRect[4] = 0;
        // The script box is two text lines plus 30 pixels high, and the text starts 16 pixels
        // below its top.
        dialogRect[5] = (menuList.lineHeight << 1) + 30;
        dialogRect[0] = 6;
        dialogRect[2] = GameCanvas.width - 6;
        messageBox.setBounds(dialogRect[0] + 8, dialogRect[3] - dialogRect[5] + 16, dialogRect[2] - 16, menuList.lineHeight << 1, 0);
        messageBox.reset();
        messageBox.visibleHeight = messageBox.lineHeight << 1;
        messageBox.centered = false;
        messageBox.setText(textTable[ScriptData.scripts[scriptIndex][2]]);
        Person speaker;
        if (ScriptData.scripts[scriptIndex][scriptPage + 3] != -1 && (speaker = (Person) Actor.findById(ScriptData.scripts[scriptIndex][scriptPage + 3])) != null)
        {
            speaker.setState(110, ScriptData.scripts[scriptIndex][scriptPage + 4], false);
        }
        GameCanvas.savedInputMode = GameCanvas.inputMode;
    }

    /**
     * Ends the script dialog, hands input back to the world and restores the input mode saved by
     * openScript.
     */
    private static void closeScript()
    {
        scriptOpen = false;
        World.inputEnabled = true;
        GameCanvas.inputMode = GameCanvas.savedInputMode;
    }

    /**
     * Starts or stops the fight overlay with the first party member and actionState 0.
     */
    public static void setBattle(boolean active, int unused)
    {
        inBattle = active;
        rewardIndex = 0;
        actionState = 0;
        selectedPerson = 0;
    }

    /**
     * Runs one frame of the battle overlay: enemy bars, then the step in actionState, then the
     * pointer over the acting or targeted person and the status box of the current member.
     */
    private static void drawBattle(Graphics g)
    {
        Person current = Person.get(0, selectedPerson);
        for (int i = 0; i < Person.parties[1].length; i++)
        {
            Person enemy;
            if ((enemy = Person.parties[1][i]) != null)
            {
                g.setColor(0);
                int hp = enemy.getStat(8);
                int maxHp = enemy.getStat(9);
                int barX = enemy.x - World.cameraX - 10;
                int barY = enemy.y - World.cameraY + 3;
                // Bars are 18 pixels at full HP: hp × 18 / maxHp, so 40 of 120 gives 6. Enemies at
                // 0 get no bar.
                if (hp != 0)
                {
                    g.drawRoundRect(barX, barY, 20, 3, 7, 7);
                    g.setColor(16711680);
                    g.fillRoundRect(barX + 1, barY + 1, hp * 18 / maxHp, 2, 7, 7);
                }
            }
        }

        switch (actionState)
        {
        case 0:
            // The command ring opens on key 32772, on a tap (63) or at once while waitingFlag is
            // set.
            if (!GameCanvas.isKeyPressed(32772) && !GameCanvas.isKeyPressed(63) && !waitingFlag)
            {
                break;
            }
            setDialogOptions(5, selectedPerson, current.getStat(6));
            actionState = 1;
            break;

        case 1:
            // Once the ring closes, lastAction decides the next step; action 0 returns to waiting
            // for a command.
            if (!dialogShown)
            {
                switch (lastAction)
                {
                case 0:
                    actionState = 0;
                    break;

                case 6:
                    actionState = 2;
                    targetsEnemies = true;
                    targetIndex = Person.firstIndex(1, false);
                    targetPerson = Person.get(1, targetIndex);
                    break;

                case 7:
                case 8:
                    changeState(17, 0);
                    menuIndex = lastAction == 7 ? 6 : 7;
                    actionState = 0;
                    break;

                case 9:
                    current.defending = true;
                    current = nextPerson(false);
                    break;

                // Escape is refused by the lead enemy's flag, Person.cannotEscape or waitingFlag;
                // otherwise Person.random(100) must give 1 to 19. Failure shows a message and
                // waits 8 frames in state 17.
                case 10:
                    if (!Person.get(1, 0).checkFlag(0, 1) && !Person.cannotEscape(0) && !waitingFlag)
                    {
                        int roll;
                        if ((roll = Person.random(100)) > 0 && roll < 20)
                        {
                            pendingItem = 0;
                            actionState = 8;
                            break;
                        }
                    }
                    waitingFlag = false;
                    showMessage("\u9003\u8DD1\u5931\u8D25");
                    actionState = 17;
                    break;

                case 12:
                    changeState(17, 0);
                    menuIndex = 12;
                    actionState = 0;
                    System.out.println("buyskill");
                    break;

                default:
                    break;
                }
            }
            break;

        case 2:
        {
            // State 2: choose a target, on side 1 when targetsEnemies is set and in the party
            // otherwise. Tapping the current target confirms it.
            int step = readDirection(0, -2, 2, 3);
            int side = targetsEnemies ? 1 : 0;
            if (step != 0)
            {
                targetIndex = Person.nextIndex(side, targetIndex, step, false);
                targetPerson = Person.get(side, targetIndex);
            }
            else
            {
                int touched;
                if (GameCanvas.isKeyDown(63) && (touched = Person.touchedIndex(side, false)) >= 0)
                {
                    if (targetIndex == touched)
                    {
                        actionState = 3;
                    }
                    else
                    {
                        targetIndex = touched;
                        targetPerson = Person.get(side, targetIndex);
                    }
                }
            }
            if (!GameCanvas.isKeyPressed(32772) && !GameCanvas.isKeyPressed(16389))
            {
                if (GameCanvas.isKeyPressed(16390))
                {
                    actionState = 0;
                }
                break;
            }
            // Confirm locks the target; a plain attack (action 6) also walks the member to 40
            // pixels right of the target. turnCounter moves to the next scripted turn.
            actionState = 3;
            current.prepareAction();
            if (lastAction == 6)
            {
                current.moveTo(targetPerson.x + 40, targetPerson.y, false);
            }
            turnCounter++;
            break;
        }

        case 3:
            // Applies the action: an attack plays pose 3 with no number; skills and shop skills
            // pay their costs, and damage skills (negative field +0) play pose 2; everything else
            // adds fields +0 and +1 to the target, or for kind -2 to every living member of the
            // side.
            current.target = targetPerson;
            switch (lastAction)
            {
            case 6:
                pendingItem = 0;
                current.hpChange = 0;
                current.setPose(3);
                break;

            case 7:
            case 12:
                if (lastAction == 7)
                {
                    current.addStat(13, -ItemData.items[pendingItem + 7]);
                    Person.money -= ItemData.items[pendingItem + 9];
                }
                else
                {
                    // Money is floored at zero.
                    if ((Person.money -= ItemData.items[pendingItem + 7]) <= 0)
                    {
                        Person.money = 0;
                    }
                    System.out.println("money: " + Person.money);
                }
                current.setSkill(pendingItem / 12);
                if (ItemData.items[pendingItem] < 0)
                {
                    current.hpChange = ItemData.items[pendingItem];
                    current.setPose(2);
                    break;
                }
                // fall through

            case 8:
            {
                if (lastAction == 8)
                {
                    Person.addItem(pendingItem / 12, -1);
                }
                current.setPose(1);
                current.effectTimer = 5;
                if (ItemData.items[pendingItem + 6] == -2)
                {
                    int side = targetsEnemies ? 1 : 0;
                    for (int i = 0; i < Person.partySizes[side]; i++)
                    {
                        Person member;
                        if ((member = Person.parties[side][i]).getStat(8) > 0)
                        {
                            if (member != current)
                            {
                                member.setPose(8);
                            }
                            member.effectTimer = 5;
                            member.hpChange = ItemData.items[pendingItem];
                            member.mpChange = ItemData.items[pendingItem + 1];
                            member.addStat(8, member.hpChange);
                            member.addStat(13, member.mpChange);
                        }
                    }

                    break;
                }
                if (targetPerson != current)
                {
                    targetPerson.setPose(8);
                }
                targetPerson.effectTimer = 5;
                targetPerson.hpChange = ItemData.items[pendingItem];
                targetPerson.mpChange = ItemData.items[pendingItem + 1];
                targetPerson.addStat(8, targetPerson.hpChange);
                targetPerson.addStat(13, targetPerson.mpChange);
                break;
            }

            default:
                break;
            }
            actionState = 4;
            break;

        // Numbers are drawn offset by effectTimer. Once the action is done the member walks home,
        // and either the victory sequence starts or the next member, or the enemies, act.
        case 4:
            if (ItemData.items[pendingItem + 6] == -2)
            {
                int side = targetsEnemies ? 1 : 0;
                for (int i = 0; i < Person.partySizes[side]; i++)
                {
                    drawDamageNumbers(g, Person.parties[side][i], lastAction != 8 && ItemData.items[pendingItem] < 0 ? current.target.effectTimer : current.effectTimer);
                }

            }
            else
            {
                drawDamageNumbers(g, current.target, lastAction != 8 && (ItemData.items[pendingItem] < 0 || pendingItem <= 0) ? current.target.effectTimer : current.effectTimer);
            }
            if (current.isActionDone())
            {
                current.moveTo(current.homeX, current.homeY, false);
                // Victory: targetIndex counts reward stages from 0 and pendingItem counts frames,
                // so both start at 0.
                if (Person.isSideDefeated(1))
                {
                    actionState = 7;
                    targetIndex = 0;
                    pendingItem = 0;
                    rewardIndex = 0;
                    Person.setSideAnimation(0, 7);
                    Person.finishBattle();
                    showReward(rewardIndex, 0);
                    break;
                }
                current = nextPerson(false);
                Person leadEnemy;
                // A lead enemy with status 17 hands the turn straight back to the party; its
                // status is set to -1 first.
                if ((leadEnemy = Person.parties[1][0]).status == 17)
                {
                    leadEnemy.status = -1;
                    actionState = 0;
                    selectedPerson = Person.firstIndex(0, false);
                    current = Person.get(0, selectedPerson);
                    Person.startTurn(0);
                }
            }
            break;

        // Enemy menuIndex chooses its action and plays pose 3.
        case 5:
        {
            System.out.println("enemy: " + null);
            Person enemy;
            (enemy = Person.get(1, menuIndex)).chooseAction();
            enemy.setPose(3);
            actionState = 6;
            break;
        }

        case 6:
        {
            Person enemy = Person.get(1, menuIndex);
            if (ItemData.items[pendingItem + 6] == -2)
            {
                for (int i = 0; i < Person.partySizes[0]; i++)
                {
                    Person member;
                    if ((member = Person.parties[0][i]).getStat(8) > 0)
                    {
                        drawDamageNumbers(g, member, enemy.target.effectTimer);
                    }
                }

            }
            else
            {
                drawDamageNumbers(g, enemy.target, enemy.target.effectTimer);
            }
            // When the enemy is done it walks home; a defeated party ends the battle and requests
            // exit -2.
            if (enemy.isActionDone())
            {
                enemy.moveTo(enemy.homeX, enemy.homeY, false);
                if (Person.isSideDefeated(0))
                {
                    Person.endBattle(true);
                    World.exitTo(-2);
                    break;
                }
                // If nextIndex does not give a higher index, every enemy has acted and the party's
                // turn starts; otherwise the next enemy prepares in state 100.
                int next = Person.nextIndex(1, menuIndex, 1, false);
                if (menuIndex >= next)
                {
                    dialogStep = 1;
                    actionState = 0;
                    selectedPerson = Person.firstIndex(0, false);
                    current = Person.get(0, selectedPerson);
                    Person.startTurn(0);
                }
                else
                {
                    menuIndex = next;
                    actionState = 100;
                }
                Person.refreshSide(0);
                Person.refreshSide(1);
            }
            break;
        }

        // Each reward popup stays 30 frames or until key 32772. Stage 0 gives experience to each
        // member in turn, then money, then the first item pair; stage 1 gives items after money;
        // stage 2 gives further pairs two entries apart; stage 3 closes everything. Example:
        // rewardCount 6 gives pairs at 2 and 4.
        case 7:
        {
            boolean advance = false;
            if (++pendingItem > 30 || GameCanvas.isKeyPressed(32772))
            {
                advance = true;
                pendingItem = 0;
            }
            switch (targetIndex)
            {
            case 0:
                if (advance)
                {
                    int next;
                    if ((next = Person.nextIndex(0, rewardIndex, 1, true)) > rewardIndex)
                    {
                        rewardIndex = next;
                        showReward(next, 0);
                        advance = false;
                        break;
                    }
                    if (Person.rewards[1] > 0)
                    {
                        showReward(rewardIndex, 1);
                        break;
                    }
                    if (Person.rewardCount > 0)
                    {
                        // The first pair is given here, so stage 1 is skipped.
                        rewardIndex = 2;
                        showReward(2, 2);
                        targetIndex++;
                        break;
                    }
                    targetIndex += 2;
                }
                break;

            case 1:
                if (advance)
                {
                    if (Person.rewardCount > 0)
                    {
                        rewardIndex = 2;
                        showReward(2, 2);
                        break;
                    }
                    targetIndex++;
                }
                break;

            case 2:
                if (advance && (rewardIndex += 2) < Person.rewardCount)
                {
                    showReward(rewardIndex, 2);
                    advance = false;
                }
                break;

            case 3:
                endDialog();
                Person.endBattle(true);
                break;

            default:
                break;
            }
            if (advance)
            {
                targetIndex++;
            }
            break;
        }

        // Running away plays party state 8 for 16 frames, then the battle ends.
        case 8:
            Person.setSideState(0, 8, 0);
            if (++pendingItem > 15)
            {
                Person.endBattle(true);
            }
            break;

        // The failed-escape message closes on the eighth frame and the next member, or the
        // enemies, act.
        case 17:
            if (++waitFrames == 8)
            {
                waitFrames = 0;
                endDialog();
                current = nextPerson(true);
            }
            break;

        // The enemy takes a target from Person.randomTarget, except that enemy index 2 takes the
        // first party member while that member's stat 8 is above 0; it then walks to 50 pixels
        // left of the target and acts in state 5.
        case 100:
        {
            Person enemy;
            (enemy = Person.get(1, menuIndex)).target = Person.randomTarget(0, false);
            if (menuIndex == 2 && Person.parties[0][0].getStat(8) > 0)
            {
                enemy.target = Person.parties[0][0];
            }
            enemy.prepareAction();
            enemy.moveTo(enemy.target.x - 50, enemy.target.y, true);
            actionState = 5;
            break;
        }

        default:
            break;
        }
        // During command steps the pointer sits 60 pixels above the acting member; during target
        // choice it marks the target, or every living member of the side for kind -2 actions other
        // than attacks.
        if (actionState < 3)
        {
            if (actionState != 0 && actionState != 1)
            {
                if (lastAction != 6 && ItemData.items[pendingItem + 6] == -2)
                {
                    int side = targetsEnemies ? 1 : 0;
                    for (int i = 0; i < Person.partySizes[side]; i++)
                    {
                        Person member = Person.parties[side][i];
                        if (member.getStat(8) > 0)
                        {
                            currentWidget.drawFrame(g, 5, member.x - World.cameraX, member.y - World.cameraY - 60);
                        }
                    }

                }
                else
                {
                    currentWidget.drawFrame(g, 5, targetPerson.x - World.cameraX, targetPerson.y - World.cameraY - 60);
                }
            }
            else
            {
                currentWidget.drawFrame(g, 5, current.x - World.cameraX, current.y - World.cameraY - 60);
            }
        }
        clipRect[0] = 0;
        clipRect[2] = GameCanvas.width;
        clipRect[3] = 50;
        clipRect[1] = GameCanvas.height - clipRect[3];
        clipRect[4] = 0;
        clipRect[5] = 0;
        // Status box at the bottom: 73 pixels tall on screens over 220 pixels, else 48, showing
        // the current member's name and bars.
        g.setColor(4728336);
        g.fillRoundRect(2, GameCanvas.height - (GameCanvas.height > 220 ? 73 : 48), GameCanvas.width, GameCanvas.height > 220 ? 73 : 48, 5, 5);
        int statusX = clipRect[0] + 104;
        clipRect[1] += 6;
        clipRect[3] -= 6;
        for (int i = 0; i < Person.partySizes[0]; i++)
        {
            if (selectedPerson == i)
            {
                Person member = Person.parties[0][i];
                int nameX = GameCanvas.height > 220 ? 80 : 10;
                String name;
                // One name text is replaced by a shorter one so it fits the box.
                if ((name = textTable[member.getStat(6)]).equals("\u90D1\u79C0\u79C0"))
                {
                    name = "\u79C0\u79C0";
                }
                // The name is drawn one character per row, centered on y + 24.
                int nameHeight = name.length() * GameCanvas.font.getHeight() / 2;
                for (int k = 0; k < name.length(); k++)
                {
                    g.setColor(15588457);
                    g.drawString(String.valueOf(name.charAt(k)), nameX, clipRect[1] + 24 - nameHeight + GameCanvas.font.getHeight() * k, 0);
                }

                int savedY = clipRect[1];
                layoutRect[1] = clipRect[1] + 20;
                layoutRect[0] = clipRect[0] + (GameCanvas.height > 220 ? 98 : 48);
                layoutRect[3] = 3;
                layoutRect[2] = member.getStat(8) * 104 / member.getStat(9);
                drawBar(g, 16711680, layoutRect[0] - 2, layoutRect[1] - 6, 104, 6, member.getStat(8), member.getStat(9));
                layoutRect[1] += 20;
                layoutRect[2] = member.getStat(13) * 104 / member.getStat(14);
                drawBar(g, 255, layoutRect[0] - 2, layoutRect[1] - 6, 104, 6, member.getStat(13), member.getStat(14));
                clipRect[0] = statusX;
                clipRect[4] = 0;
                clipRect[1] = savedY;
            }
        }

    }

    /**
     * Closes the popup and hands input back to the world.
     */
    private static void endDialog()
    {
        dialogShown = false;
        World.inputEnabled = true;
    }

    /**
     * Draws hpChange and mpChange for person, offset down by rise pixels: positive HP in one
     * color, negative as its magnitude in another, and MP 30 pixels below. Nothing is drawn for a
     * null person or once rise is 0.
     */
    private static void drawDamageNumbers(Graphics g, Person person, int rise)
    {
        if (person == null || rise <= 0)
        {
            return;
        }
        int x = person.x - World.cameraX + (person.facingLeft ? -15 : -10);
        int y = person.y - World.cameraY - 5 - 30 + rise;
        if (person.hpChange != 0)
        {
            if (person.hpChange > 0)
            {
                g.setColor(65280);
                g.drawString(String.valueOf(person.hpChange), x, y, 0);
            }
            else if (person.hpChange < 0)
            {
                g.setColor(16711680);
                g.drawString(String.valueOf(-person.hpChange), x, y, 0);
                if (Person.hitFlash)
                {
                    Person.hitFlash = false;
                }
            }
        }
        if (person.mpChange != 0)
        {
            g.setColor(255);
            g.drawString(person.mpChange < 0 ? String.valueOf(-person.mpChange) : String.valueOf(person.mpChange), x, y + 30, 0);
        }
    }

    /**
     * Moves to the next party member who can act. If nextIndex gives a higher index and endOfRound
     * is false, the party keeps its turn; otherwise selectedPerson returns to 0 and the enemy turn
     * starts with the first enemy in state 100.
     */
    private static Person nextPerson(boolean endOfRound)
    {
        int next = Person.nextIndex(0, selectedPerson, 1, false);
        if (!endOfRound && next > selectedPerson)
        {
            actionState = 0;
            selectedPerson = next;
        }
        else
        {
            selectedPerson = 0;
            menuIndex = Person.firstIndex(1, false);
            actionState = 100;
        }
        Person.refreshSide(1);
        Person.refreshSide(0);
        return Person.get(0, selectedPerson);
    }

    /**
     * Copies text into the message box only on the first frame after needsMessageInit, so later
     * calls with other text still show the first text. leftLabel and rightLabel are drawn at the
     * bottom left and right; flag is not used.
     */
    private static void drawAlertBox(Graphics g, String text, String leftLabel, String rightLabel, boolean flag)
    {
        if (needsMessageInit)
        {
            needsMessageInit = false;
            if (messageBox == null)
            {
                messageBox = new TextBox(20, 0, GameCanvas.font);
            }
            messageBox.setBounds(10, 10, GameCanvas.width - 20, GameCanvas.height - messageBox.lineHeight - 20, 10);
            messageBox.reset();
            messageBox.setAlignment(17);
            messageBox.setText(text);
        }
        GameCanvas.clearScreen(0);
        g.setColor(16777215);
        messageBox.paint(g, false);
        GameCanvas.resetClip(g);
        if (leftLabel != null)
        {
            g.drawString(leftLabel, 2, GameCanvas.height - messageBox.lineHeight, 20);
        }
        if (rightLabel != null)
        {
            g.drawString(rightLabel, GameCanvas.width - 2, GameCanvas.height - messageBox.lineHeight, 24);
        }
    }

    /**
     * offset is an item offset (index × 12); a name id of -1 gives an empty string.
     */
    public static String getItemName(int offset)
    {
        short nameId;
        if ((nameId = ItemData.items[offset + 4]) == -1)
        {
            return "";
        }
        return textTable[nameId];
    }

    /**
     * Lists fields +0 to +3 of the record at offset, each nonzero one with its statLabels[0]
     * prefix and a + for positive values. Fields {0, 5, -3, 0} give "] +5  { -3  ".
     */
    public static String getItemStats(int offset)
    {
        StringBuffer stats = new StringBuffer(30);
        for (int field = 0; field < 4; field++)
        {
            short value;
            if ((value = ItemData.items[offset + field]) != 0)
            {
                stats.append(statLabels[0][field]);
                if (value > 0)
                {
                    stats.append("+");
                }
                stats.append(value);
                stats.append("  ");
            }
        }

        return stats.toString();
    }

    /**
     * Starts the strip transition: the speed is width / 16, so a 240-pixel screen moves 15 pixels
     * per frame, and world input stays off until it ends.
     */
    public static void startScroll(byte unused)
    {
        transitionOffset = 0;
        transitionSpeed = GameCanvas.width >> 4;
        World.inputEnabled = false;
    }

    /**
     * Alternate 8-pixel rows slide in from opposite sides. When the offset first reaches the width
     * the screen is covered and Person.pendingScene.apply runs; the strips keep moving and at
     * twice the width the transition ends. Example: width 240, speed 15: covered on frame 16,
     * finished on frame 32.
     */
    private static void drawScrollTransition(Graphics g)
    {
        transitionOffset += transitionSpeed;
        GameCanvas.resetClip(g);
        g.setColor(0);
        // (height + 8) / 8 rows cover the whole height; 320 pixels gives 41 rows.
        int rows = (GameCanvas.height + 8) / 8;
        for (int i = 0; i < rows; i++)
        {
            if ((i & 1) == 0)
            {
                g.fillRect(transitionOffset - GameCanvas.width, i << 3, GameCanvas.width + transitionSpeed, 8);
            }
            else
            {
                g.fillRect(GameCanvas.width - transitionOffset, i << 3, GameCanvas.width + transitionSpeed, 8);
            }
        }

        // The window from width to width + speed is one frame wide, so the scene is applied
        // exactly once.
        if (transitionOffset >= GameCanvas.width)
        {
            // The screen is fully covered: switch the scene once
            if (transitionOffset < GameCanvas.width + transitionSpeed)
            {
                Person.pendingScene.apply();
                return;
            }
            if (transitionOffset >= GameCanvas.width << 1)
            {
                transitionOffset = -1;
                World.inputEnabled = true;
            }
        }
    }
}
