package unnamed;

import java.awt.Color;

/**
 * Shared UI colors. Several names hold equal values (gray25/panelGray25, gray35/panelGray35,
 * gray40/gray40Alt, gray50/gray50Alt, transparentBlack100/overlayBlack100) but are separate
 * instances, so compare them with equals, not ==.
 */
public class ColorPalette
{
    public static final Color accentOrange = new Color(250, 160, 10);
    public static final Color black10 = new Color(10, 10, 10);
    public static final Color gray25 = new Color(25, 25, 25);
    public static final Color gray20 = new Color(20, 20, 20);
    public static final Color gray35 = new Color(35, 35, 35);

    public static final Color panelGray35 = new Color(35, 35, 35);
    public static final Color transparentBlack100 = new Color(0, 0, 0, 100);
    public static final Color overlayBlack100 = new Color(0, 0, 0, 100);
    public static final Color light210 = new Color(210, 210, 210);

    public static final Color panelGray25 = new Color(25, 25, 25);
    public static final Color gray50 = new Color(50, 50, 50);

    public static final Color whiteTint25 = new Color(255, 255, 255, 25);
    public static final Color gray40 = new Color(40, 40, 40);
    public static final Color gray65 = new Color(65, 65, 65);
    public static final Color gray55 = new Color(55, 55, 55);

    public static final Color gray100 = new Color(100, 100, 100);
    public static final Color shadowBlack40 = new Color(0, 0, 0, 40);

    public static final Color gray40Alt = new Color(40, 40, 40);
    public static final Color gray50Alt = new Color(50, 50, 50);
    public static final Color gray30 = new Color(30, 30, 30);
    public static final Color gray60 = new Color(60, 60, 60);

    public static final Color white250 = new Color(250, 250, 250);
    public static final Color gray200 = new Color(200, 200, 200);
    public static final Color gray150 = new Color(150, 150, 150);

    /**
     * Returns a new color derived from {@code color} with a different alpha value.
     * The RGB (red, green, blue) values are preserved, only the alpha is replaced.
     *
     * @param color the base color
     * @param alpha the new alpha value (0-255)
     * @return a {@link Color} with the same RGB values and the specified alpha
     */
    public static Color withAlpha(Color color, int alpha)
    {
        // Any alpha in the input is dropped. For example, withAlpha(accentOrange, 128) gives (250,
        // 160, 10, 128). An alpha outside 0-255 makes the Color constructor throw
        // IllegalArgumentException.
        return new Color(color.getRed(), color.getGreen(), color.getBlue(), alpha);
    }

}
