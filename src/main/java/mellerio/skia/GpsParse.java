/*
 * Declares a static parse from text to GpsInfo whose body throws an Error on every call.
 */
package mellerio.skia;

public class GpsParse {
	public static GpsInfo parse(String gps) {
		throw new Error("Unresolved compilation problem: \n\tCannot switch on a value of type String for source level below 1.7. Only convertible int values or enum variables are permitted\n");
	}
}
