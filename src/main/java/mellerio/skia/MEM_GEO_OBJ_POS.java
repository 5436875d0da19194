/*
 * Holds three int positions, each -1 when unset. The constructor takes memMapPos, then layerPos,
 * then innerLayerPos.
 */
package mellerio.skia;

public class MEM_GEO_OBJ_POS 
{
	public int layerPos;
	public int innerLayerPos;
	
	public int memMapPos;
	
	public MEM_GEO_OBJ_POS()
	{
		innerLayerPos = -1;
		layerPos = -1;
		memMapPos = -1;
	}
	public MEM_GEO_OBJ_POS(int MemMapPos, int LayerPos, int TIM)
	{
		memMapPos = MemMapPos;
		layerPos = LayerPos;
		innerLayerPos = TIM;
	}
}
