/*
 * Parses a tracked target's state: a type flag, an integer position, heading, two courses, two
 * speeds, a time value and trailing externStr text. Nothing is caught here, so short or malformed
 * input throws.
 */
package mellerio.skia;

public class OtherVesselCurrentInfo {
	public M_POINT currentPoint = new M_POINT();
	public float fHeading = 0.0f;//[0,360]
	public float fCourseOverGround = 0.0f;//[0,360]
	public float fCourseThrghWater = 0.0f;//[0,360]
	public float fSpeedOverGround = 0.0f;// knots
	public float fSpeedThrghWater = 0.0f;// knots
	public int iTime = 0;  //1970.1.1到现在的秒数
	public String externStr = ""; 
	/* externStr传对应目标的 aid.trackNum 的string值。例如19710；
	 *若传为19710[1]，则表示AIS的（具体是AIS几由[N]表示）,取到的bArpaOrAisTarget为false；
	 *若传为19710 ，则表示Arpa的，取到的 bArpaOrAisTardget为true；
	 *
	 * (注意：判断目标为ARPA还是AIS 除了识别 bArpaOrAisTardget[true 表示ARPA目标，false 表示AIS目标] ,
	 * 还可以取值externStr再判断其是否存在“[”,
	 * 以及AIS信息中aid.motherShipID=N 看是属于第几个AIS目标.)
	 */
	public boolean bArpaOrAisTarget;

	public static OtherVesselCurrentInfo String2OtherVesselCurrentInfo(String str)
	{
		OtherVesselCurrentInfo otherVesselCurrentInfo = new OtherVesselCurrentInfo();

		String[] strArray = str.split(",");

		// Only the exact lowercase text "true" sets the flag; "TRUE" or anything else gives false.
		if ("true".equals(strArray[0].toString())) {
			otherVesselCurrentInfo.bArpaOrAisTarget = true;
		}else {
			otherVesselCurrentInfo.bArpaOrAisTarget = false;
		}

		String strPointX = strArray[1].toString();
		String strPointY = strArray[2].toString();
		int iPointX = Integer.parseInt(strPointX);
		int iPointY = Integer.parseInt(strPointY);
		otherVesselCurrentInfo.currentPoint.x = iPointX;
		otherVesselCurrentInfo.currentPoint.y = iPointY;

									//可能出现of"nan"的情况
		String strHeading = strArray[3].toString();
		String strCourseOverGround = strArray[4].toString();		
		String strCourseThrghWater = strArray[5].toString();
		String strSpeedOverGround = strArray[6].toString();
		String strSpeedThrghWater = strArray[7].toString();
		String strTime = strArray[8].toString();

		// With fewer than ten fields there is no trailing text, and externStr stays empty.
		if ( strArray.length >= 10 ) 
		{
			// Sums the first eight field lengths; adding the ninth length plus nine commas skips
			// to the text after the ninth comma. For "true,1,2,0,0,0,0,0,100,19710[1]" the offset
			// is 4+1+1+1+1+1+1+1+3+9=23, which gives "19710[1]".
			int PreStringLen = strArray[0].length() + strArray[1].length() + strArray[2].length() + 
					strArray[3].length() + strArray[4].length() + strArray[5].length() + strArray[6].length() + strArray[7].length();
			otherVesselCurrentInfo.externStr = str.substring(strArray[8].length()+PreStringLen+9);
		}
		else
		{
			//else 表示“externStr”中没有值，在此不作任何处理，若此种情况发生时 otherVesselCurrentInfo.externStr 为 初始值 ""
		}
		
		// A "nan" field is skipped and keeps 0, because Float.parseFloat accepts only "NaN" and
		// Integer.parseInt rejects it. Other non-numeric text still throws.
		if(!strHeading.equals("nan"))
			otherVesselCurrentInfo.fHeading = Float.parseFloat(strHeading);
		if(!strCourseOverGround.equals("nan"))
			otherVesselCurrentInfo.fCourseOverGround = Float.parseFloat(strCourseOverGround);
		if(!strCourseThrghWater.equals("nan"))
			otherVesselCurrentInfo.fCourseThrghWater = Float.parseFloat(strCourseThrghWater);
		if(!strSpeedOverGround.equals("nan"))
			otherVesselCurrentInfo.fSpeedOverGround = Float.parseFloat(strSpeedOverGround);
		if(!strSpeedThrghWater.equals("nan"))
			otherVesselCurrentInfo.fSpeedThrghWater = Float.parseFloat(strSpeedThrghWater);
		if(!strTime.equals("nan"))
			otherVesselCurrentInfo.iTime = Integer.parseInt(strTime);

		return otherVesselCurrentInfo;
	}
}
