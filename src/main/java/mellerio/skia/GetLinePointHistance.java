/*
 * Holds an integer point and a float distance, parsed from a comma-separated x,y,distance string.
 */
package mellerio.skia;

public class  GetLinePointHistance
{
	public M_POINT  mRetFrstPoint;	//返回对象数组中的第一个点
    public float distByNm;	//从输入点到线的间距

    /**
     * The point is allocated here so the parser can write x and y into it directly.
     */
    public GetLinePointHistance() 
    {
    	mRetFrstPoint = new M_POINT();
    	distByNm = 0;
    }
    
    public static GetLinePointHistance String2GetLinePointHistance(String LinePointHistanceString)
    {    	
    	GetLinePointHistance linePointHistance = new GetLinePointHistance();
 
    	String[] depthCharInfo =LinePointHistanceString.split(",");
    	String mRetFrstPointXString = depthCharInfo[0].toString();
    	String mRetFrstPointYString = depthCharInfo[1].toString();
    	
    	// For 120,340,1.5 the point becomes (120,340) and distByNm 1.5; non-integer coordinates
    	// throw NumberFormatException.
    	int nXInt = Integer.parseInt(mRetFrstPointXString);
    	int nYInt = Integer.parseInt(mRetFrstPointYString);
    	linePointHistance.mRetFrstPoint.x = nXInt;
    	linePointHistance.mRetFrstPoint.y = nYInt;
    	linePointHistance.distByNm = Float.parseFloat(depthCharInfo[2].toString());
    	
    	return linePointHistance;
    }
}
