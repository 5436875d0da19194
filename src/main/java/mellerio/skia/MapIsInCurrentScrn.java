/*
 * Parses a visibility flag and two corner coordinates from five comma-separated fields: the
 * boolean, then left-top x and y, then right-down x and y.
 */
package mellerio.skia;

public class MapIsInCurrentScrn {
	public boolean bInCurrentScrn = false;
	public int LeftTopPointX =0;
	public int iLeftTopPointY =0;
	public int iRightDownPointX = 0;
	public int iRightDownPointY = 0; 
	
	public static MapIsInCurrentScrn String2MapIsInCurrentScrn(String str)
	{
		String[] strArray = str.split(",");
		MapIsInCurrentScrn mapInfo = new MapIsInCurrentScrn();

		// Boolean.parseBoolean gives true only for "true", ignoring case; any other text gives
		// false rather than an error.
		mapInfo.bInCurrentScrn = Boolean.parseBoolean(strArray[0].toString());
		mapInfo.LeftTopPointX = Integer.parseInt(strArray[1].toString());
		mapInfo.iLeftTopPointY = Integer.parseInt(strArray[2].toString());
		mapInfo.iRightDownPointX = Integer.parseInt(strArray[3].toString());
		mapInfo.iRightDownPointY = Integer.parseInt(strArray[4].toString());
		
		return mapInfo;
	}	
}
