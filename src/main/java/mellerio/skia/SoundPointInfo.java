/*
 * Parses a sounding's depth and its integer geographic position from "depth,x,y". All three
 * default to zero before parsing.
 */
package mellerio.skia;

public class SoundPointInfo
{
	public float depth;	//深度
	public int   soundGeoX;
	public int	 soundGeoY;
	
	public SoundPointInfo(){
		depth = 0.0f;
		soundGeoX = 0;
		soundGeoY = 0;
	}
	
	public static SoundPointInfo String2SoundPointInfo(String str)
	{
		String[] strArray = str.split(",");
		SoundPointInfo pointSounding = new SoundPointInfo();
		
		// Depth comes first as a float, and x and y follow as integers.
		pointSounding.depth = Float.parseFloat(strArray[0].toString());
		pointSounding.soundGeoX = Integer.parseInt(strArray[1].toString());
		pointSounding.soundGeoY = Integer.parseInt(strArray[2].toString());
		
		return pointSounding;
	}
}
