/*
 * Holds map metadata that two static factories parse from comma-separated text. String2LibMapInfo
 * reads all fourteen fields in a fixed order: type, name and scale, then the four extents, the
 * edition, update and agency numbers, hdat, vdat and sdat, and finally a file name.
 * String2MemMapInfo reads only the first nine fields and leaves the rest at their defaults.
 */
package mellerio.skia;

public class MapInfo {
	public String strMapType = "";
	public String strMapName = "";
	public float originalScale = 0.0f;

	public int leftMost = 0;
	public int rightMost = 0;
	public int upMost = 0;
	public int downMost = 0;

	public int editionNum = 0;   //版本号
	public int updateNum = 0;	//更新号
	public int agencyNum = 0;	//代理机构序号 
	public int hdat = 0;
	public int vdat = 0;
	public int sdat = 0;	
	public String strMapFileName = "";  //getMapInfo 函数中mapinfo获取原始地图说明，未获取电子地图说明。
									// 此值为获取的原始地图说明文件的文件名，地图关闭时删除该文件
	
	
	public static MapInfo String2LibMapInfo(String str)
	{
		// Fields are read by position and nothing is caught. A shorter list throws
		// ArrayIndexOutOfBoundsException, and a non-numeric number field throws
		// NumberFormatException.
		String[] strArray = str.split(",");
		MapInfo libMapInfo = new MapInfo();
		libMapInfo.strMapType = strArray[0].toString();
		libMapInfo.strMapName = strArray[1].toString();
		libMapInfo.originalScale = Float.parseFloat(strArray[2].toString());

		libMapInfo.leftMost = Integer.parseInt(strArray[3].toString());
		libMapInfo.rightMost = Integer.parseInt(strArray[4].toString());
		libMapInfo.upMost = Integer.parseInt(strArray[5].toString());
		libMapInfo.downMost = Integer.parseInt(strArray[6].toString());

		libMapInfo.editionNum = Integer.parseInt(strArray[7].toString());
		libMapInfo.updateNum = Integer.parseInt(strArray[8].toString());
		libMapInfo.agencyNum = Integer.parseInt(strArray[9].toString());
		libMapInfo.hdat = Integer.parseInt(strArray[10].toString());
		libMapInfo.vdat = Integer.parseInt(strArray[11].toString());
		libMapInfo.sdat = Integer.parseInt(strArray[12].toString());
		libMapInfo.strMapFileName =  strArray[13].toString();
		
		return libMapInfo;
	}
	
	public static MapInfo String2MemMapInfo(String str)
	{
		// Uses the same positional layout as String2LibMapInfo but stops after index 8. Fields
		// from agencyNum onward keep their initial values even when the text contains them.
		String[] strArray = str.split(",");
		MapInfo memMapInfo = new MapInfo();
		memMapInfo.strMapType = strArray[0].toString();
		memMapInfo.strMapName = strArray[1].toString();
		memMapInfo.originalScale = Float.parseFloat(strArray[2].toString());

		memMapInfo.leftMost = Integer.parseInt(strArray[3].toString());
		memMapInfo.rightMost = Integer.parseInt(strArray[4].toString());
		memMapInfo.upMost = Integer.parseInt(strArray[5].toString());
		memMapInfo.downMost = Integer.parseInt(strArray[6].toString());

		memMapInfo.editionNum = Integer.parseInt(strArray[7].toString());
		memMapInfo.updateNum = Integer.parseInt(strArray[8].toString());

		return memMapInfo;
	}
}
