package mellerio.skia;

/**
 * Position of one chart object: its layer, its place in the layer and its memory map.
 */
public class ObjectInfo {
    /**
     * All three start at 0 and are written without checks.
     */
    public int mempos;
    public int layerpos;
    public int ilayerpos;
}
