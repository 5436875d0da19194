/*
 * Pairs layerPos with innerLayerObjectPos, both -1 by default; the constructor takes them in that
 * order.
 */
package mellerio.skia;

public class M_GEO_OBJ_POS 
{	
    public int layerPos;
    public int innerLayerObjectPos;

    public M_GEO_OBJ_POS() {
        layerPos = -1;
        innerLayerObjectPos = -1;

    }
    public M_GEO_OBJ_POS(int LayerPos, int TIM) {

        layerPos = LayerPos;
        innerLayerObjectPos = TIM;
    }
}
