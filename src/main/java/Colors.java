/**
 * Text colours as 0xRRGGBB, chosen in the dialogue box by 'r' and one digit. Util.loadData fills
 * the palette from /res/cfg.
 */
public final class Colors
{
    static int palette[];
}
