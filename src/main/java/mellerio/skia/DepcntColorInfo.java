package mellerio.skia;

/**
 * The colour of one depth contour and whether it is shown.
 */
public class DepcntColorInfo {
    public int depth;
    public boolean bShow;
    /**
     * Nothing here keeps the channels within 0 to 255.
     */
    public int colorR;
    public int colorG;
    public int colorB;
}
