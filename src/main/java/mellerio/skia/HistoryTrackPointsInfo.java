/*
 * Holds a track position and its points, parsed from a comma-separated string of position, then
 * count, then count x,y pairs.
 */
package mellerio.skia;

import java.util.ArrayList;
import java.util.List;

public class HistoryTrackPointsInfo 
{
	/**
	 * Filled by the field initializer, so a new instance already has an empty list for the parser
	 * to append to.
	 */
	public List<M_POINT> arrPoints = new ArrayList<M_POINT>();
    public int trackPos = -1;
    public int pointCount = 0;

    public void HistoryTrackPointsInfo()
    {
    	arrPoints = new ArrayList<M_POINT>();  	
    }
    
    public static HistoryTrackPointsInfo String2HistoryTrackPointsInfo(String trackPointsInfo)
    {
    	HistoryTrackPointsInfo historyTrackPointsInfo = new HistoryTrackPointsInfo();
    	
        String[] trackPointsInfoAttrs = trackPointsInfo.split(",");
        
        int i = 0;
        historyTrackPointsInfo.trackPos = Integer.parseInt(trackPointsInfoAttrs[i++].toString());
        int nPointCount = Integer.parseInt(trackPointsInfoAttrs[i++].toString());
        historyTrackPointsInfo.pointCount = nPointCount;
        // For 3,2,10,20,30,40 this gives trackPos 3 and points (10,20),(30,40). Tokens past the
        // pairs are ignored, and a count of 0 or below adds no points.
        if (nPointCount != 0) 
        {
        	for(int nTemp = 0; nTemp < nPointCount; nTemp++)
            {
            	M_POINT tPoint =  new M_POINT();
                tPoint.x = Integer.parseInt(trackPointsInfoAttrs[i++].toString());
                tPoint.y = Integer.parseInt(trackPointsInfoAttrs[i++].toString());
                historyTrackPointsInfo.arrPoints.add(tPoint);
            }   
		}
        return historyTrackPointsInfo;
    }
}
