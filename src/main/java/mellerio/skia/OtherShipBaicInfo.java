/*
 * Parses another ship's name, MMSI, length and breadth from comma-separated text and keeps
 * everything after the fourth comma as externStr. Any parse failure returns null.
 */
package mellerio.skia;

public class OtherShipBaicInfo {
	
	public OtherShipBaicInfo(){
		strShipName = "";
		itrMmsi = 0;
		fShipLength = 0.0f;
		fShipBreath = 0.0f;
		externStr = "";
	}

	public String strShipName = "";	// 船名
	public int itrMmsi = 0; // MMSI
	public float fShipLength = 0.0f;	// 船长
	public float fShipBreath = 0.0f;		//船宽	
	public String externStr = "";		
	/* externStr传对应目标的 aid.trackNum 的string值。例如19710,2  对应 aid.trackNum=19710 , aid.motherShipID=2;*/
											
	public static OtherShipBaicInfo String2OtherShipBaicInfo(String str)
	{
		OtherShipBaicInfo otherShipBaicInfo = null; 
		try {
			otherShipBaicInfo = new OtherShipBaicInfo();
			
			String[] strArray = str.split(",");
			otherShipBaicInfo.strShipName = strArray[0].toString();
			otherShipBaicInfo.itrMmsi = Integer.parseInt(strArray[1].toString());
			String strShipLength = strArray[2].toString();
			String strShipBreath = strArray[3].toString();
			otherShipBaicInfo.fShipLength = Float.parseFloat(strShipLength);
			otherShipBaicInfo.fShipBreath = Float.parseFloat(strShipBreath);
			
			if ( strArray.length >= 5 )
			{
				// The offset is the first four field lengths plus four commas. For
				// "A,123,10.5,3.2,19710,2" that is 1+3+4+3+4=15, so externStr is "19710,2" with
				// its comma kept.
				int PreStringLen = strArray[0].length() + strArray[1].length() + strArray[2].length();
				otherShipBaicInfo.externStr = str.substring(strArray[3].length()+PreStringLen+4);
			}
			else
			{
				//else 表示“externStr”中没有值，在此不作任何处理，若此种情况发生时 otherShipBaicInfo.externStr 为 初始值 ""
			}
		} catch (Exception e) {
			// Catching every exception turns short or malformed input into a null result, so
			// callers must check for null.
			otherShipBaicInfo = null; 
		}
		return otherShipBaicInfo;
	}
}
