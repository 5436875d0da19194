/*
 * Describes one stored track: ship name, comment, total distance, start and end points, and start
 * and end times. String2HistoryTrackInfo fills an instance from a 19-field comma-separated string.
 * It writes straight into the point and time objects that the constructor allocates.
 */
package mellerio.skia;

public class HistoryTrackInfo 
{
	public M_POINT mRetFrstPoint;//航迹起点
	public M_POINT mRetLastPoint;//航迹终点
	public String strShipName;		//船名
	public String StrRetComment;	//背景标注
	public float fTotalDist;		//总距离
	
	public M_TIME mRetStartTime;//航迹起点时间
	public M_TIME mRetEndTime;	//航迹终点时间
	
	/**
	 * All four nested objects are created up front because the parser assigns their fields without
	 * null checks.
	 */
	public HistoryTrackInfo()
	{
		mRetFrstPoint = new M_POINT();
		mRetLastPoint = new M_POINT();
		strShipName = "";
		StrRetComment = "";
		fTotalDist = 0;
		
		mRetStartTime = new M_TIME();
		mRetEndTime = new M_TIME();		
	}
	
	/**
	 * A comma inside the name or comment would shift every later field by one.
	 */
	public static HistoryTrackInfo  String2HistoryTrackInfo(String trackInfo)
	{
		HistoryTrackInfo historyTrackInfo = new HistoryTrackInfo();
		// Layout is 0 name, 1 comment, 2 distance, 3-4 start x,y, 5-6 end x,y, 7-12 start time and
		// 13-18 end time. Fewer than 19 fields throws ArrayIndexOutOfBoundsException.
		String[] trackInfoAttrs = trackInfo.split(",");
		historyTrackInfo.strShipName = trackInfoAttrs[0].toString();
		historyTrackInfo.StrRetComment = trackInfoAttrs[1].toString();
		historyTrackInfo.fTotalDist = Float.parseFloat(trackInfoAttrs[2].toString());
		
		//起点位置
		historyTrackInfo.mRetFrstPoint.x = Integer.parseInt(trackInfoAttrs[3].toString());
		historyTrackInfo.mRetFrstPoint.y = Integer.parseInt(trackInfoAttrs[4].toString());
		
		//终点位置
		historyTrackInfo.mRetLastPoint.x = Integer.parseInt(trackInfoAttrs[5].toString());
		historyTrackInfo.mRetLastPoint.y = Integer.parseInt(trackInfoAttrs[6].toString());
		
		//起点时间
		historyTrackInfo.mRetStartTime.Day = Integer.parseInt(trackInfoAttrs[7].toString());
		// Time fields come in day, hour, minute, month, second, year order rather than calendar
		// order, so index 10 is the start month.
		historyTrackInfo.mRetStartTime.Hour = Integer.parseInt(trackInfoAttrs[8].toString());
		historyTrackInfo.mRetStartTime.Minute = Integer.parseInt(trackInfoAttrs[9].toString());
		historyTrackInfo.mRetStartTime.Month = Integer.parseInt(trackInfoAttrs[10].toString());
		historyTrackInfo.mRetStartTime.Second = Integer.parseInt(trackInfoAttrs[11].toString());
		historyTrackInfo.mRetStartTime.Year = Integer.parseInt(trackInfoAttrs[12].toString());
		
		//终点时间
		historyTrackInfo.mRetEndTime.Day = Integer.parseInt(trackInfoAttrs[13].toString());
		historyTrackInfo.mRetEndTime.Hour = Integer.parseInt(trackInfoAttrs[14].toString());
		historyTrackInfo.mRetEndTime.Minute = Integer.parseInt(trackInfoAttrs[15].toString());
		historyTrackInfo.mRetEndTime.Month = Integer.parseInt(trackInfoAttrs[16].toString());
		historyTrackInfo.mRetEndTime.Second = Integer.parseInt(trackInfoAttrs[17].toString());
		historyTrackInfo.mRetEndTime.Year = Integer.parseInt(trackInfoAttrs[18].toString());
		
		return historyTrackInfo;
		
	}
}
