/*
 * Parses a 24-character string into a timestamp and a type. The string is decoded with Base64Codec
 * and must give exactly 18 bytes. The first 4 bytes become the timestamp and byte 8 becomes the
 * type, and any earlier failure returns a ParsedInfo marked invalid.
 */
package app.time.codec;

import app.codec.Base64Codec;
import app.time.util.ByteUtils;

public class HexInfoParser {

	public static ParsedInfo parse(String hex) {
		ParsedInfo parsedInfo = new ParsedInfo();

		// A null string, or one of any length other than 24, is rejected before decoding.
		if (hex == null || hex.length() != 24) {
			parsedInfo.setValid(false);
			return parsedInfo;
		}

		byte[] src = null;
		try {
			src = Base64Codec.decode(hex, 2);
		} catch (Exception e) {
			parsedInfo.setValid(false);
			return parsedInfo;
		}

		// Only an 18-byte result is accepted; other lengths are invalid.
		if (src.length != 18) {
			parsedInfo.setValid(false);
			return parsedInfo;
		}

		byte[] timeBytesByte = new byte[4];
		System.arraycopy(src, 0, timeBytesByte, 0, 4);
		// The type comes from a single byte, so it is stored as a signed value from -128 to 127.
		byte typeByte = src[8];

		try {
			parsedInfo.setValid(true);
			parsedInfo.setTimestamp(ByteUtils.bytesToLong(timeBytesByte));
			parsedInfo.setType(typeByte);
			return parsedInfo;
		} catch (Exception e) {
			// keep what was set before the failure
		}
		return parsedInfo;
	}

}
