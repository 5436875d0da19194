/*
 * Parses an off-route flag and the off distance in meters from "flag,distance", for example
 * "true,12.5".
 */
package mellerio.skia;

public class ShipOffRoute {

	public boolean bOffRoute = false;

	public float offDistByMeter =0.0f ;

	public static ShipOffRoute String2ShipOffRoute(String str)
	{
		String[] strArray = str.split(",");
		ShipOffRoute mShipOffRoute = new ShipOffRoute();

		mShipOffRoute.bOffRoute = Boolean.parseBoolean(strArray[0].toString());
		mShipOffRoute.offDistByMeter = Float.parseFloat(strArray[1].toString());

		return mShipOffRoute;
	}
}
