/*
 * Stores a colour as four bytes, with conversions to and from an int.
 */
package mellerio.skia;

public class M_COLOR {
	byte r; // Red
	byte g; // Green
	byte b; // Blue
	byte reserve; // Reserve

	public M_COLOR() {
		reserve = 0;
		b = 0;
		g = 0;
		r = 0;
	}

	public M_COLOR(byte red, byte green, byte blue) {
		r = red;
		g = green;
		b = blue;
		reserve = 0;
	}

	public M_COLOR(byte red, byte green, byte blue, byte reservet) {
		r = red;
		g = green;
		b = blue;
		reserve = reservet;
	}

	public int ToInt() {
		int intValue = 0;
		// r goes to the low byte and reserve to the high byte. The & 0xff stops sign extension, so
		// r=1,g=2,b=3 gives 0x00030201.
		intValue = (r & 0xff) | ((g & 0xff) << 8);
		intValue = intValue | ((b & 0xff) << 16);
		intValue = intValue | ((reserve & 0xff) << 24);
		return intValue;
	}

	public void FromInt(int value) {
		// Here r comes from the high byte and reserve from the low byte, so 0x11223344 gives r
		// 0x11 and reserve 0x44.
		r = (byte) ((value >> 24) & 0xff);
		g = (byte) ((value >> 16) & 0xff);
		b = (byte) ((value >> 8) & 0xff);
		reserve = (byte) (value & 0xff);
	}
}
