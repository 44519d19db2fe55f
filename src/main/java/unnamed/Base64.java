/*
 * Turns a byte array into a standard Base64 string with '=' padding. A static block fills a
 * 64-entry character table for encoding and a 128-entry reverse table for decoding before either
 * is used. encode splits the input into 3-byte groups, builds four 6-bit table indices from each
 * group, and handles a trailing 1 or 2 bytes separately. Only the encode direction is provided as
 * a method.
 */
package unnamed;

/**
 * A class with some base 64 encoding utilities.
 */
public final class Base64 {
    // Table for decoding
    private static final byte[] DECODE_TABLE = new byte[128];
    
    // Table for encoding
    private static final char[] ENCODE_TABLE = new char[64];
    
    // Static block to build the encode and decode tables
    static {
        // Every ASCII code starts at -1, so any character that the loops below do not assign reads
        // back as "not a Base64 character".
        for (int i=0; i<128; i++) {
            DECODE_TABLE[i] = -1;
        }
        // Letters map to 0-25, lower case to 26-51, digits to 52-61, then '+' and '/' to 62 and
        // 63, which is the reverse of the encode table built below.
        for (int i = 'Z'; i >= 'A'; i--) {
            DECODE_TABLE[i] = (byte)(i-'A');
        }
        for (int i = 'z'; i >= 'a'; i--) {
            DECODE_TABLE[i] = (byte)(i-'a'+26);
        }
        for (int i = '9'; i >= '0'; i--) {
            DECODE_TABLE[i] = (byte)(i-'0'+52);
        }
        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;
        // Fills the encode table in the same order, so ENCODE_TABLE[n] is the character for the
        // 6-bit value n.
        for (int i=0; i<=25; i++) {
            ENCODE_TABLE[i] = (char) ('A'+i);
        }
        for (int i=0, j=26; i+j<=51; i++) {
            ENCODE_TABLE[i+j] = (char) ('a'+i);
        }
        for (int i=0, j=52; i+j<=61; i++) {
            ENCODE_TABLE[i+j] = (char) ('0'+i);
        }
        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }
    
    /**
     * Returns a base64 encoded string from a byte array.
     * 
     * @param bytes the bytes to encode
     * @return A String with the encoded bytes, an empty String for an empty array, or null if the array is null.
     */
    public static String encode(byte[] bytes) {
        String encodedString = null;
        if (null == bytes) {
            ;// no-op
        } else {
            // The length is worked out in bits: each 24-bit group gives 4 output characters, and
            // any leftover 8 or 16 bits add one padded group. Example: 4 bytes is 32 bits, which
            // gives one full group plus a remainder of 8, so groupCount is 2 and the output is 8
            // characters.
            int bits = bytes.length * 8;
            if (bits == 0) {
                encodedString = "";
            } else {
                int remainderBits = bits % 24;
                int groupCount = bits/24;
                groupCount = (remainderBits != 0)?groupCount+1:groupCount;
                char[] encodedTriplets = new char[groupCount*4];
                int byte0, byte1, byte2;
                byte secondHexPart0, firstHexPart0, firstHexPart1, secondHexPart1, firstHexPart2, secondHexPart2;
                int index = 0;
                // full 3-byte groups
                for (int i=0; i<bits/24; i++) {
                    byte0 = bytes[index++];
                    byte1 = bytes[index++];
                    byte2 = bytes[index++];
                    secondHexPart0 = (byte) (byte1 & 0x0F);
                    firstHexPart0 = (byte) (byte0 & 0x03);
                    // Java bytes are signed, so shifting a negative byte carries in 1 bits. The
                    // XOR clears them so the index stays between 0 and 63. Example: byte 0xFF
                    // shifts to -1, XOR 0xC0 leaves 0x3F after the cast, which is 63.
                    firstHexPart1 = (byte0 & 0x80) == 0?(byte)(byte0>>2):(byte)((byte0>>2) ^ 0xC0);
                    secondHexPart1 = (byte1 & 0x80) == 0?(byte)(byte1>>4):(byte)((byte1>>4) ^ 0xF0);
                    firstHexPart2 = (byte2 & 0x80) == 0?(byte)(byte2>>6):(byte)((byte2>>6) ^ 0xFC);
                    secondHexPart2 = (byte) (byte2 & 0x3F);
                    
                    // Example "Man" (0x4D 0x61 0x6E): 0x4D>>2 = 19 gives 'T'; (1<<4)|6 = 22 gives
                    // 'W'; (1<<2)|1 = 5 gives 'F'; 0x6E&0x3F = 46 gives 'u'. The result is "TWFu".
                    encodedTriplets[i*4+0] = ENCODE_TABLE[firstHexPart1];
                    encodedTriplets[i*4+1] = ENCODE_TABLE[secondHexPart1 | (firstHexPart0 << 4)];
                    encodedTriplets[i*4+2] = ENCODE_TABLE[firstHexPart2 | (secondHexPart0 << 2)];
                    encodedTriplets[i*4+3] = ENCODE_TABLE[secondHexPart2];
                }
                // Only remainders of 0, 8 or 16 bits can occur. With 0 there is nothing left to
                // write, because the full-group loop already filled every slot.
                switch (remainderBits) {
                    // A single trailing byte gives two characters and two '=' signs. Example: "M"
                    // encodes to "TQ==", since 19 gives 'T' and (0x4D&3)<<4 = 16 gives 'Q'.
                    case 8:
                        byte0 = bytes[index++];
                        secondHexPart0 = (byte) (byte0 & 0x03);
                        firstHexPart1 = (byte0 & 0x80) == 0?(byte)(byte0>>2):(byte)((byte0>>2) ^ 0xC0);
                        encodedTriplets[(groupCount-1)*4+0] = ENCODE_TABLE[firstHexPart1];
                        encodedTriplets[(groupCount-1)*4+1] = ENCODE_TABLE[secondHexPart0 << 4];
                        encodedTriplets[(groupCount-1)*4+2] = '=';
                        encodedTriplets[(groupCount-1)*4+3] = '=';
                        break;
                    // Two trailing bytes give three characters and one '='. Example: "Ma" encodes
                    // to "TWE=", since the low four bits of 0x61, shifted left by 2, give 4, which
                    // is 'E'.
                    case 16:
                        byte0 = bytes[index++];
                        byte1 = bytes[index++];
                        secondHexPart0 = (byte) (byte1 & 0x0F);
                        firstHexPart0 = (byte) (byte0 & 0x03);
                        firstHexPart1 = (byte0 & 0x80) == 0?(byte)(byte0>>2):(byte)((byte0>>2) ^ 0xC0);
                        secondHexPart1 = (byte1 & 0x80) == 0?(byte)(byte1>>4):(byte)((byte1>>4) ^ 0xF0);
                        encodedTriplets[(groupCount-1)*4+0] = ENCODE_TABLE[firstHexPart1];
                        encodedTriplets[(groupCount-1)*4+1] = ENCODE_TABLE[secondHexPart1 | (firstHexPart0 << 4)];
                        encodedTriplets[(groupCount-1)*4+2] = ENCODE_TABLE[secondHexPart0 << 2];
                        encodedTriplets[(groupCount-1)*4+3] = '=';
                        break;
                }
                encodedString = new String(encodedTriplets);
            }
        }
        return encodedString;
    }
}
