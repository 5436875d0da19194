/*
 * Parses a containment flag and three index fields, memPos, LayerPos and iLayerPos, from four
 * comma-separated values.
 */
package mellerio.skia;

public class ShipIsInObj {
	public boolean bInObj = false;
	public int memPos = 0;
	public int LayerPos = 0;
	public int iLayerPos = 0;

	public static ShipIsInObj String2ShipIsInObj(String str)
	{
		String[] strArray = str.split(",");
		ShipIsInObj mShipIsInObj = new ShipIsInObj();

		// Any text other than "true", ignoring case, sets bInObj false.
		mShipIsInObj.bInObj = Boolean.parseBoolean(strArray[0].toString());
		mShipIsInObj.memPos = Integer.parseInt(strArray[1].toString());
		mShipIsInObj.LayerPos = Integer.parseInt(strArray[2].toString());
		mShipIsInObj.iLayerPos = Integer.parseInt(strArray[3].toString());
		//01 位置，02memPos，03LayerPos，04iLayerPos
		return mShipIsInObj;
	}

}
