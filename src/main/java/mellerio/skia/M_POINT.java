/*
 * Mutable integer x,y point, zero by default, used by the parsers.
 */
package mellerio.skia;

public class M_POINT {
	public int x;
	public int y;

	public M_POINT(){
		x=0;
		y=0;
	}
	
	public M_POINT(int x, int y){
		this.x = x;
		this.y = y;
	}
}
