// Stand-in for sauronsoftware's javabase64 Base64: hands encoding and decoding on to
// java.util.Base64 (usable on Android and on a plain JVM).
package it.sauronsoftware.base64;

public class Base64 {

	public static byte[] encode(byte[] bytes) {
		return java.util.Base64.getEncoder().encode(bytes);
	}

	public static byte[] decode(byte[] bytes) {
		// The MIME decoder skips line breaks that may be left in posted data.
		return java.util.Base64.getMimeDecoder().decode(bytes);
	}
}
