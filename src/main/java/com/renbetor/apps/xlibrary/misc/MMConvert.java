package com.renbetor.apps.xlibrary.misc;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class MMConvert {

    /**
     * Read an Input Stream into a UTF-8 String
     */
    public static String stream2String(InputStream is) {
        // Returns "" for a null stream or on any exception; the stream is closed only after a
        // full read.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        if (is != null) {
            try {
                byte[] buffer = new byte[1024];
                int readCount;
                // The loop stops when read returns 0 or -1, so a stream that reports 0 bytes ends
                // the read early.
                while ((readCount = is.read(buffer, 0, 1024)) > 0) {
                    baos.write(buffer, 0, readCount);
                }
                baos.close();
                is.close();
                // "UTF8" is an accepted Java alias for the UTF-8 charset.
                return new String(baos.toByteArray(), "UTF8");
            } catch (Exception e) {
                // Do nothing
            }
        }
        return "";
    }

    public static byte[] stream2Bytes(InputStream is) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        if (is != null) {
            try {
                // A stream with no bytes available yet returns null at once, even if more data
                // would arrive later.
                if (is.available() == 0)
                    return null;
                // The buffer is sized from the first available() value and reused for the rest of
                // the reads, so larger streams are still read in full.
                byte[] buffer = new byte[is.available()];
                int readCount;
                while ((readCount = is.read(buffer, 0, buffer.length)) > 0) {
                    baos.write(buffer, 0, readCount);
                }
                baos.close();
                return baos.toByteArray();
            } catch (Exception e) {
                // Do nothing
            }
        }
        // Null covers a null stream and any read failure; unlike stream2String, this method never
        // closes the stream.
        return null;
    }

    /**
     * Transfer Unicode String to Hex String
     *
     */
    public static String string2HexString(String strPart) {
        if (strPart == null || strPart.length() == 0)
            return "";
        final char[] HEX = "0123456789ABCDEF".toCharArray();
        StringBuilder buff = new StringBuilder();
        // Each byte of the default-charset encoding becomes two upper-case hex digits.
        for (byte b : strPart.getBytes()) {
            // For byte 0xC3 (negative as a Java byte), b & 0xF0 is 0xC0, and shifting right by 4
            // gives 12, which is 'C'; b & 0x0F gives 3, so the pair is "C3".
            buff.append(HEX[(b & 0xF0) >> 4]);
            buff.append(HEX[b & 0x0F]);
        }
        return buff.toString();
    }

    /**
     * Transfer Hex String to Unicode String
     */
    public static String hexString2String(String hexString) {
        final char[] HEX = "0123456789ABCDEF".toCharArray();
        char[] hexChars = hexString.toCharArray();
        // An odd-length input drops its last character.
        byte[] bytes = new byte[hexChars.length >> 1];

        for (int i = 0; i < bytes.length; i++) {
            int pos = i * 2;
            // Only upper-case digits map to their values; "4A" gives 4 * 16 + 10 = 74.
            int c1 = new String(HEX).indexOf(hexChars[pos]) * 16;
            int c2 = new String(HEX).indexOf(hexChars[pos + 1]);
            bytes[i] = (byte) (c1 + c2);
        }
        return new String(bytes);
    }

    /**
     * Bytes to Hex String
     */
    public static String bytes2HexString(byte[] bNameByte) {
        StringBuilder buf = new StringBuilder("");
        for (int i = 0; i < bNameByte.length; i++) {
            // The & 0xff makes the byte unsigned, so -1 becomes "ff" instead of "ffffffff".
            String hex = Integer.toHexString(bNameByte[i] & 0xff);
            // Pads single digits, so 0x0A becomes "0a" and every byte takes two characters.
            if (hex.length() == 1) {
                hex = "0" + hex;
            }
            buf.append(hex);
        }
        return buf.toString().toLowerCase();
    }


    /**
     * Hex String to Bytes
     */
    public static byte[] hexString2Bytes(String hex) {
        // An odd-length input drops its trailing character.
        int newArrayLen = hex.length() >> 1;
        byte[] newArray = new byte[newArrayLen];
        for (int i = 0; i < newArrayLen; i++) {
            int begin = i << 1;
            // The two one-character pieces form one two-digit pair; "ff" parses to 255 and casts
            // to -1, and non-hex text throws NumberFormatException.
            String substr = hex.substring(begin, begin + 1) + hex.substring(begin + 1, begin + 2);
            newArray[i] = (byte) Integer.parseInt(substr, 16);
        }
        return newArray;
    }

    // -----------------------------------------------------------------------//
    /**
     * 字符串 转为 Unicode
     */
    public static String stringToUnicode(String param) {
        StringBuilder gbkStr = new StringBuilder();
        for (int i = 0; i < param.length(); i++) {
            char chari = param.charAt(i);
            String hexStr = chari > 128 ? String.format("%04x", (int) chari) : String.format("%02x", (int) chari);
            if (chari > 128) {
                gbkStr.append("\\u" + hexStr);
            } else {
                gbkStr.append("\\u00" + hexStr);
            }
        }
        return gbkStr.toString();
    }

    /**
     * Unicode 转为 字符串
     */
    public static String unicodeToString(String param) {
        // The input is read in six-character units, and any trailing partial unit is ignored.
        int count = param.length() / 6;
        StringBuilder utfStr = new StringBuilder();
        for (int i = 0; i < count; i++) {
            String tempStr = param.substring(i * 6, (i + 1) * 6);
            String svalue = tempStr.substring(2, 4) + "00";
            String evalue = tempStr.substring(4);
            int sInval = Integer.valueOf(svalue, 16).intValue();
            int eInval = Integer.valueOf(evalue, 16).intValue();
            utfStr.append(Character.toChars(sInval + eInval));
        }
        return utfStr.toString();
    }

    // -----------------------------------------------------------------------//
    /**
     * 将十六进制字符串转换为小端模式十进制数值
     */
    public static int hexToInt(String hexStr, int offsetBegin, int offsetEnd) {
        String sub = hexStr.substring(offsetBegin, offsetEnd); // 包头信息
        byte[] buf = new byte[sub.length() / 2];
        for (int i = 0; i < buf.length; i++) {
            // Each pair of hex characters becomes one byte.
            buf[i] = (byte) Integer.parseInt(sub.substring(i * 2, i * 2 + 2), 16);
        }
        ByteBuffer llBuf = ByteBuffer.wrap(buf);
        llBuf.order(ByteOrder.LITTLE_ENDIAN);
        // getInt reads only the first four bytes, lowest first, so "78563412" gives 0x12345678;
        // fewer than four bytes throws BufferUnderflowException.
        int ll = llBuf.getInt();
        return ll;
    }

}
