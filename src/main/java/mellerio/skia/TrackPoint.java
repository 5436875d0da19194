/*
 * Parses one track point from six comma-separated fields: x, y, a 0/1 flag, a time offset, course
 * over ground and speed over ground.
 */
package mellerio.skia;

public class TrackPoint {
	public M_POINT mRetPoint = new M_POINT();
	public boolean mtrf = false;
	public int mRetPointOffsetTime = 0;
	public float mRetCourseOverGround =0.0f;
	public float mRetSpeedOverGround = 0.0f;

	public static TrackPoint String2TrackPoint(String str)
	{
		TrackPoint mTrackPoint = new TrackPoint();
		String[] strArray = str.split(",");
		
		String strXPosition = strArray[0].toString();
		String strYPosition = strArray[1].toString();
		
		// The flag is parsed before the coordinates, so a bad flag throws first.
		int mtr = Integer.parseInt(strArray[2].toString());
		// Only 1 sets mtrf true; 0 and any other integer leave it false.
		if( mtr == 1)
		{
			mTrackPoint.mtrf = true;
		}
		else if(mtr == 0)
		{
			mTrackPoint.mtrf = false;
		}

		int iPointX = Integer.parseInt(strXPosition);
		int iPointY = Integer.parseInt(strYPosition);

		mTrackPoint.mRetPoint.x = iPointX;
		mTrackPoint.mRetPoint.y = iPointY;
		
		mTrackPoint.mRetPointOffsetTime = Integer.parseInt(strArray[3].toString());
		mTrackPoint.mRetCourseOverGround = Float.parseFloat(strArray[4].toString());
		mTrackPoint.mRetSpeedOverGround = Float.parseFloat(strArray[5].toString());

		return mTrackPoint;
	}
}
