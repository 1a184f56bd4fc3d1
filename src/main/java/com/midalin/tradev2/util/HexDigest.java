package com.midalin.tradev2.util;

import java.security.MessageDigest;

public class HexDigest {

	/**
     * Characters for a hex representation of any byte.
     */
    protected static char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7',
                                          '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Accepts upper-case digits only and gives -1 for any other character, which is why hexToBytes
     * upper-cases first.
     */
    private static byte hexValue(char c) {

    	return (byte) "0123456789ABCDEF".indexOf(c);

    }

    /**
     * Makes a Hexadecimal representaion of a byte array.
     *
     * @param input_  the bytes
     * @param offset_ offset to start
     * @param length_ length to process
     *
     * @return the hexdecimal string
     */
    public static String toHex(byte[] input_, int offset_, int length_) {

        // Two chars per byte; offset_ + length_ must not pass input_.length or the loop throws.
        StringBuffer buf_ = new StringBuffer(length_ * 2);

        for (int i_ = offset_; i_ < offset_ + length_; i_++) {
            appendHexByte(input_[i_], buf_);
        }

        return buf_.toString();

    }

    /**
     * Appends one byte in its Hexadecimal representation to a string buffer.
     *
     * @param byte_ the byte to append
     * @param buf_  the buffer to append to
     */
    private static void appendHexByte(byte byte_, StringBuffer buf_) {

        // Masking with 0xF0 drops the sign bits before the shift: byte -1 (0xFF) gives index 15
        // twice, "ff".
        char nibble0_ = HEX_DIGITS[(byte_ & 0x00F0) >> 4];
        char nibble1_ = HEX_DIGITS[byte_ & 0x000F];
        buf_.append(nibble0_);
        buf_.append(nibble1_);

    }

    /**
     * Calculates a hash of the given String. <br>
     * Note: the string is converted to a byte array with UTF-8 encoding
     *
     * @param input_ String for which a hash is computed. <br>
     *
     * @return byte[] hash byte array
     */
    public static byte[] md5Bytes(String input_) {
    	// Stays null if the digest throws; the error is only printed.
    	byte[] byte_ = null;
    	try {
            MessageDigest msgDigest_ = MessageDigest.getInstance("MD5");
    		msgDigest_.update(input_.getBytes("UTF-8"));
			byte_ = msgDigest_.digest();
		} catch (Exception e) {
			e.printStackTrace();
		}
    	return byte_;
    }

    /**
     * Calculates a hash of the given String. <br>
     * Note: the string is converted to a byte array with UTF-8 encoding
     *
     * @param input_ String for which a hash is computed. <br>
     *
     * @return String hash hex string
     */
    public static String md5Hex(String input_) {
    	// On failure the string "0" is returned, not null; on success it is 32 lower-case hex
    	// chars.
    	String hex = "0";
    	try {	
            MessageDigest msgDigest_ = MessageDigest.getInstance("MD5");
    		msgDigest_.update(input_.getBytes("UTF-8"));
			byte[] byte_ = msgDigest_.digest();
			hex = toHex(byte_, 0, byte_.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    	return hex;
    }

    public static byte[] hexToBytes(String hex) {
        hex = hex.toUpperCase();

        // An odd length drops the last char. "AB" gives 0xAB; a non-hex char gives -1, which the
        // OR spreads over the whole byte: "1G" gives 0xFF.
        int n = hex.length() / 2;

        
        char[] hexChars = hex.toCharArray();
        byte[] bytes = new byte[n];

        for (int i = 0; i < n; i++) {
          bytes[i]  = (byte) (hexValue(hexChars[i * 2]) << 4 | hexValue(hexChars[i * 2 + 1]));
          
        }

        return bytes;

    }    
}
