/**
 * Converts between raw bytes and standard Base64 text with '=' padding. The String overloads go
 * through the platform default charset. encode turns each 3-byte group into four symbols and
 * leaves a short tail padded. decode maps each symbol back to its 6-bit value and stops at the
 * first '='.
 */
public class Base64 {

	/**
	 * A symbol's position in this table is its 6-bit value.
	 */
	private static byte [] codes = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".getBytes();

	private Base64() {}

	public static byte [] encode(String str) {
		return encode(str.getBytes());
	}

	public static byte [] encode(byte [] data) {
		int len = data.length;
		if(len%3!=0) {
			// Rounds up to whole groups, so 4 bytes become 6 and give 8 output symbols.
			len += 3-len%3 ;
		}
		byte [] output = new byte[len/3*4];
		// pre-fill the padding; full groups overwrite it
		if(output.length>0) {
			output[output.length-1] = (byte)'=';
			output[output.length-2] = (byte)'=';
		}
		int i=0;
		int j=0;
		int b1,b2,b3;
		while(i<data.length) {
			// Adding 256 and masking with 0xff turns a signed byte into 0..255.
			b1 = (data[i++]+256)&0xff;
			output[j++] = codes[b1>>2];
			if(i==data.length) {
				output[j] = codes[(b1&0x03)<<4];
				break;
			}
			b2 = (data[i++]+256)&0xff;
			output[j++] = codes[((b1&0x03)<<4)+((b2>>4)&0x0f)];
			if(i==data.length) {
				output[j] = codes[(b2&0x0f)<<2];
				break;
			}
			b3 = (data[i++]+256)&0xff;
			output[j++] = codes[((b2&0x0f)<<2)+((b3>>6)&0x03)];
			output[j++] = codes[b3&0x3f];
		}
		return output;
	}

	private static int indexOf(byte value)
    {
        for (int i=0; i<codes.length; i++) {
            if (codes[i]==value) return i;
        }
        // Any byte outside the table, including '=' in a group's first two positions, is rejected.
        throw new IllegalArgumentException(""+value);
    }

	public static byte [] decode(String str) {
		return decode(str.getBytes());
	}

	public static byte [] decode(byte [] data) {
		if(data.length%4!=0) {
			throw new IllegalArgumentException("Invalid string format: "+data);
		}
		// data.length is enough room, because four symbols yield at most three bytes.
		byte [] output = new byte[data.length];
		int i=0;
		int j=0;
		int b1,b2,b3,b4;
		while(i<data.length) {
			b1 = indexOf(data[i++]);
			b2 = indexOf(data[i++]);
			output[j++] = (byte) (((b1<<2)&0xfc)+((b2>>4)&0x03));
			b3 = data[i++];
			// Padding ends decoding here, and any later groups are ignored.
			if(b3=='=') {
				break;
			}
			b3 = indexOf((byte)b3);
			output[j++] = (byte) (((b2<<4)&0xf0)+((b3>>2)&0x0f));
			b4 = data[i++];
			if(b4=='=') {
				break;
			}
			b4 = indexOf((byte)b4);
			output[j++] = (byte) (((b3<<6)&0xc0)+(b4&0x3f));
		}
		// Trims the buffer to the j bytes actually written.
		byte [] output2 = new byte[j];
		System.arraycopy(output, 0, output2, 0, j);
		return output2;
	}

}
