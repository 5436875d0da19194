package mellerio.skia;

/**
 * Display rule of one S52 layer: drawn only between minScale and maxScale when bShowOrNot is set.
 */
public class S52LayerDisplayInfo {
    public int pos;
    public String name;
    public String tokenName;
    /**
     * Nothing here checks that minScale is not above maxScale.
     */
    public int minScale;
    public int maxScale;
    public boolean bShowOrNot;
}
