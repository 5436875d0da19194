/*
 * Parses a point count followed by a flat comma list of coordinates into M_POINT objects; for
 * example, "2;10,20,30,40" gives (10,20) and (30,40).
 */
package mellerio.skia;

import java.util.ArrayList;
import java.util.List;

public class PointArrayInfo {

	public List<M_POINT> arrPoints = null;//arrPoints传值格式示例 ： 4单体个数;(点的个数);（.1点x坐标x1,点y坐标y）,(.2)x2,y2,(.n点)xn,yn "4;(point1x,point1y),(point2x,point2y),(point3x,point3y),(point4x,point4y)",

	public PointArrayInfo(int iCoorsCount){
		this.mCoorsCount = iCoorsCount;
		arrPoints = new ArrayList<M_POINT>();
	}

	public int mCoorsCount = 0;//点的单体个数

	public static PointArrayInfo String2PointArrayInfo(String str){
		String[] firstArray = str.split(";");
		int mCoorsCount = Integer.parseInt(firstArray[0].toString());
		PointArrayInfo mPointArrayInfo = new PointArrayInfo(mCoorsCount);

		// A zero count leaves arrPoints empty and never reads past ';'.
		if(mCoorsCount != 0)
		{
			String secndString = firstArray[1];
			String[] secndArray = secndString.split(",");

			for(int i = 0; i < mCoorsCount; i++)
			{
				M_POINT point = new M_POINT();
				// Point i takes fields 2i and 2i+1, so each field must be a bare integer.
				point.x = Integer.parseInt(secndArray[i*2].toString());
				point.y = Integer.parseInt(secndArray[i*2+1].toString());

				mPointArrayInfo.arrPoints.add(point);
			}	
		}

		return mPointArrayInfo;
	} 
}
