/*
 * Parses the own ship's position, heading, course over ground and through water, and both speeds
 * from seven comma-separated fields, in that order.
 */
package mellerio.skia;

public class OwnShipCurrentInfo {
	public M_POINT currentPoint = new M_POINT();
	public float fHeading = 0.0f;//[0,360]
	public float fCourseOverGround = 0.0f;//[0,360]
	public float fCourseThrghWater = 0.0f;//[0,360]
	public float fSpeedOverGround = 0.0f;// knots
	public float fSpeedThrghWater = 0.0f;// knots

	public static OwnShipCurrentInfo String2OwnShipCurrentInfo(String str)
	{
		OwnShipCurrentInfo mOwnShipCurrentInfo = new OwnShipCurrentInfo();
		// Seven fields are required by position. Extra fields are ignored, and missing ones throw
		// ArrayIndexOutOfBoundsException.
		String[] strArray = str.split(",");

		String strPointX = strArray[0].toString();
		String strPointY = strArray[1].toString();

		int iPointX = Integer.parseInt(strPointX);
		int iPointY = Integer.parseInt(strPointY);

		mOwnShipCurrentInfo.currentPoint.x = iPointX;
		mOwnShipCurrentInfo.currentPoint.y = iPointY;

		String strHeading = strArray[2].toString();
		String strCourseOverGround = strArray[3].toString();		
		String strCourseThrghWater = strArray[4].toString();
		String strSpeedOverGround = strArray[5].toString();
		String strSpeedThrghWater = strArray[6].toString();

		// There is no "nan" check here. Float.parseFloat rejects lowercase "nan" with
		// NumberFormatException, while "NaN" is stored as a float NaN.
		mOwnShipCurrentInfo.fHeading = Float.parseFloat(strHeading);
		mOwnShipCurrentInfo.fCourseOverGround = Float.parseFloat(strCourseOverGround);
		mOwnShipCurrentInfo.fCourseThrghWater = Float.parseFloat(strCourseThrghWater);
		mOwnShipCurrentInfo.fSpeedOverGround = Float.parseFloat(strSpeedOverGround);
		mOwnShipCurrentInfo.fSpeedThrghWater = Float.parseFloat(strSpeedThrghWater);

		return mOwnShipCurrentInfo;
	}
}
