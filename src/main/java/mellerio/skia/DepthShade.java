/*
 * Holds a two-or-four shade flag and three float depths, parsed from a comma-separated string such
 * as 1,2.0,10.0,30.0.
 */
package mellerio.skia;

public class  DepthShade
{
	public boolean pBTwoShadesOrFourShades;	//两深度线还是四深度线，pBTwoShadesOrFourShades为true，为两深度线
    public float pShallowDepth;	// 浅区值
    public float pSafetyDepth;	// 安全值
    public float pDeepDepth;  		// 深区值

    public DepthShade()
    {
    	pBTwoShadesOrFourShades = false;
    	pShallowDepth = 0;
        pSafetyDepth = 0;
        pDeepDepth = 0;
    }
    
    public static DepthShade String2GetDepthShades(String dataInfoString)
    {    	
    	DepthShade depthShaseInfo = new DepthShade();
    	String[] depthCharInfo =dataInfoString.split(",");
    	
    	// Flag 1 means two shades and 0 means four. Any other integer leaves the default false,
    	// which reads as four.
    	int nTwoShades = Integer.parseInt(depthCharInfo[0].toString());	    	
    	if (nTwoShades == 1) 
    	{
    		depthShaseInfo.pBTwoShadesOrFourShades = true;
		}
    	else if (nTwoShades == 0)
		{
			depthShaseInfo.pBTwoShadesOrFourShades = false;
		}
    	// Fields 1 to 3 fill shallow, safety and deep in that order, so the example gives 2.0,
    	// 10.0 and 30.0.
    	depthShaseInfo.pShallowDepth = Float.parseFloat(depthCharInfo[1].toString());
    	depthShaseInfo.pSafetyDepth = Float.parseFloat(depthCharInfo[2].toString());
    	depthShaseInfo.pDeepDepth = Float.parseFloat(depthCharInfo[3].toString());
    	
    	return depthShaseInfo;
    }
}
