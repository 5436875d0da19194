/*
 * Stores a rectangle as integer left-top and right-down corner coordinates.
 */
package mellerio.skia;

public class MRECT {
	public int leftTopPointX;
	public int leftTopPointY;

	public int rightDownPointX;
	public int rightDownPointY;

	public void MRECT() {
		leftTopPointX = 0;
		leftTopPointY = 0;
		rightDownPointX = 0;
		rightDownPointY = 0;
	}
}
