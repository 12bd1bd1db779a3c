package yacy;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 
 * <p>Title: Codings</p>
 * <p>Description: Provide means for encoding in md5 and base64</p>
 * <p>The Base64 Implementation pads its output with '=' to a multiple of four characters.</p>
 *
 */
public final class Codings {
    /** The characters that make up the alphabet used to base64-encode data */
    private static final char [] alpha =
        "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    /**
     * Encodes the Passed string using MD5
     * @param key String to encode
     * @return null if an error occured, encoded MD5 otherwise.
     */
    public static byte[] encodeMD5Raw(String key) {
	// A fresh MessageDigest is fetched on every call, so concurrent callers never share digest
	// state.
	try {
	    MessageDigest md = MessageDigest.getInstance("MD5");
	    md.reset();
	    // getBytes() uses the platform default charset, so non-ASCII keys can hash differently on
	    // different machines.
	    md.update(key.getBytes());
	    return md.digest();
	}
	catch (NoSuchAlgorithmException e) {
	    // Only NoSuchAlgorithmException is caught; a null key still throws NullPointerException
	    // from getBytes().
	    System.out.println("Internal Error at md5:" + e.getMessage());
	    return null;
	}
    }

    /**
     * Encodes a given String using MD5 and returns encoded string as hex
     * @param key String to encode
     * @return String representing the encoded MD5-hex
     */
    public static String encodeMD5Hex(String key) {
        // If the digest is unavailable the raw result is null and this returns an empty string.
        return encodeHex(encodeMD5Raw(key));
    }

    /**
     * Encodes a given Byte-Array and return it as Hex-String
     * @param in Byte-Array to encode
     * @return String representing the encoded input as hex
     */
    public static String encodeHex(byte[] in) {
        String result = "";
        if (in == null) { return result; }
        for (int i = 0; i < in.length; i++) {
            // Pads bytes below 16 with a leading zero so each byte is always two hex digits, e.g.
            // 0x0A gives "0a", not "a".
            result += ((0xFF & in[i]) < 16) ? "0" : "";
            result += Integer.toHexString(0xFF & in[i]);
        }
        return result;
    }

    /**
     * Shortcut
     * @param in String to encode
     * @return String representing the base64-encoded input
     */
    public static final String encodeString(String in) {
	return encode(in.getBytes());
    }

    /**
     * Encodes the Byte-Array to Base64
     * @param in byte[] to Encode
     * @return The Base64-Encoded passed Input
     */
    private static final String encode(final byte[] in) {
	// Capacity covers the full groups plus one padded group, e.g. 5 bytes gives 1*4+3 = 7.
	StringBuffer out = new StringBuffer((in.length / 3) * 4 + 3);
	int pos = 0;
    
	// encode until there are NOT at least 3 more octets remaining.
	while ((in.length - pos) >= 3) {
	    // Packs three octets big-endian into 24 bits, e.g. 0x4D,0x61,0x6E gives 0x4D616E, which
	    // encodes to "TWFu".
	    long l =  (long) (
		    (((long) (0xff & in[pos]) << 8) + (long) (0xff & in[pos + 1]) << 8) + 
		    (long) (0xff & in[pos + 2])
		    );

	    pos += 3;
	    out = out.append(encodeLong(l, 4));
	}

	// Two leftover bytes fill 16 of 24 bits, so 3 characters are kept; one leftover byte fills 8
	// bits, so 2 are kept.
	if ((in.length % 3) != 0) {
	    // there are some octets that have not been encoded yet
	    out = out.append((in.length % 3) == 2
		    ? encodeLong(((long) (0xff & in[pos++]) << 8) + (long) (0xff & in[pos++]) << 8, 4).substring(0, 3)
			    : encodeLong((long) (0xff & in[pos]) << 8 << 8, 4).substring(0, 2));
	}

	// Pads to a multiple of four, adding "=" once for two leftover bytes and "==" for one.
	while ((out.length() % 4) > 0) {
	    out.append("=");
	}

	return out.toString();
    }

    /**
     * Encodes the passed Long to the given length using base64 encoding
     * @param c Long to Encode
     * @param length amount of bytes to encode long to.
     * @return A String representing the Base64-Encoded value
     */
    public static final String encodeLong(long c, int length) {
	// The buffer is sized first so characters can be written from the right end toward the left.
	StringBuffer s = new StringBuffer(length);
	s.setLength(length);

	while (length > 0) {
	    length--;

	    // Takes the lowest 6 bits each round, so the last character is the least significant; bits
	    // above 6*length are dropped.
	    s.setCharAt(length, alpha[(byte)(c & 0x3f)]);
	    c >>= 6;
	}

	return s.toString();
    }
}
