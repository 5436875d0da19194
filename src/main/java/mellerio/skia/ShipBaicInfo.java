/*
 * Parses a ship's name, its MMSI as text, its length and its breadth from four comma-separated
 * fields. Because the MMSI is kept as a string, leading zeros survive.
 */
package mellerio.skia;

public class ShipBaicInfo {
	public void ShipBaicInfo()
	{
		strShipName = "";
		strMmsi = "0";
		fShipLength = 0.0f;
		fShipBreath = 0.0f;
	}
	public String strShipName = "";	// 船名
	public String strMmsi = "0"; // MMSI
	public float fShipLength = 0.0f;	// 船长
	public float fShipBreath = 0.0f;		//船宽	

	public static ShipBaicInfo String2ShipBaicInfo(String str)
	{
		ShipBaicInfo SelfShipBaicInfo = new ShipBaicInfo();
		String[] strArray = str.split(",");
		SelfShipBaicInfo.strShipName = strArray[0].toString();
		SelfShipBaicInfo.strMmsi = strArray[1].toString();
		// Only the two sizes are parsed as numbers, so only they can throw NumberFormatException.
		String strShipLength = strArray[2].toString();
		String strShipBreath = strArray[3].toString();

		SelfShipBaicInfo.fShipLength = Float.parseFloat(strShipLength);
		SelfShipBaicInfo.fShipBreath = Float.parseFloat(strShipBreath);

		return SelfShipBaicInfo;
	}
}
