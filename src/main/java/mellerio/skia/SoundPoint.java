/*
 * Holds a sounding's depth and its four-level index path (memMapPos, layerPos, innerLayerObjPos,
 * soundingInObjPos), parsed from five comma-separated fields.
 */
package mellerio.skia;

public class SoundPoint {	
	public float depth;	//深度
	public int memMapPos;  //在memmap中序号
	public int layerPos;   //处于第几层
	public int innerLayerObjPos;  //处于layer中的对象序号
	public int soundingInObjPos;  //处于obj中的测深点序号

	public SoundPoint()
	{
		depth = 0.0f;
		// -1 marks an index that is not yet set; parsing from text replaces all four.
		memMapPos = -1;
		layerPos = -1;
		innerLayerObjPos = -1;
		soundingInObjPos = -1;
	}

	public static SoundPoint String2SoundPoint(String str)
	{
		String[] strArray = str.split(",");
		SoundPoint pointSounding = new SoundPoint();
		// Depth is parsed as a float; the four indices must be integers, or parsing throws.
		pointSounding.depth = Float.parseFloat(strArray[0].toString());
		pointSounding.memMapPos = Integer.parseInt(strArray[1].toString());
		pointSounding.layerPos = Integer.parseInt(strArray[2].toString());
		pointSounding.innerLayerObjPos = Integer.parseInt(strArray[3].toString());		
		pointSounding.soundingInObjPos = Integer.parseInt(strArray[4].toString());
		
		return pointSounding;
	}
}
