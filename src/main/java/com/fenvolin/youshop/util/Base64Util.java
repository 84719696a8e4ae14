/*
 * Converts bytes to standard Base64 text and back, using the usual alphabet with '+', '/' and '='
 * padding. encode inserts a space after every 15 four-character groups, and the decoder skips
 * whitespace and control characters found where a group starts, so its own output decodes back.
 * decodeChar maps each character to its 6-bit value and throws RuntimeException on anything
 * outside the alphabet.
 */
package com.fenvolin.youshop.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Base64Util {
    private static final char[] alphabet ="ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    private static int decodeChar(char code) {
        if (code >= 'A' && code <= 'Z')
            return code - 65;
        else if (code >= 'a' && code <= 'z')
            return 26 + (code - 97);
        else if (code >= '0' && code <= '9')
            return 52 + (code - 48);
        switch (code) {
        case 43: // '+'
            return 62;

        case 47: // '/'
            return 63;

        // '=' counts as zero here; decodeToStream stops before writing the bytes it pads.
        case 61: // '='
            return 0;
        }
        throw new RuntimeException((new StringBuilder()).append("unexpected code: ").append(code).toString());
    }

    public static String encode(byte ds[]) {
        int i = 0;
        int k = ds.length;
        StringBuffer strbuf = new StringBuffer(ds.length * 3 / 2);
        int char3 = k - 3;
        int splitCount = 0;
        int x;

        // Handles whole 3-byte groups; char3 is the last index where one can start, so for 7 bytes
        // the loop runs at i = 0 and 3 and leaves i = 6.
        while (i <= char3) {
            // Masking with 255 undoes sign extension, packing three bytes into 24 bits that are
            // read back as four 6-bit indices.
            x = (ds[i] & 255) << 16 | (ds[i + 1] & 255) << 8 | ds[i + 2] & 255;
            strbuf.append(alphabet[x >> 18 & 63]);
            strbuf.append(alphabet[x >> 12 & 63]);
            strbuf.append(alphabet[x >> 6 & 63]);
            strbuf.append(alphabet[x & 63]);
            i += 3;
            
            // The post-increment test first passes on the 15th group, so a space follows every 60
            // output characters.
            if (splitCount++ >= 14){
            	strbuf.append(" ");
            	splitCount = 0;
            }
        }

        // Two leftover bytes give three characters plus '=', one gives two plus '=='; 7 bytes end
        // with i == 6 == k - 1.
        if (i == k - 2) {
            x = (ds[i] & 255) << 16 | (ds[i + 1] & 255) << 8;
            strbuf.append(alphabet[x >> 18 & 63]);
            strbuf.append(alphabet[x >> 12 & 63]);
            strbuf.append(alphabet[x >> 6 & 63]);
            strbuf.append("=");
        } else if (i == k - 1) {
            x = (ds[i] & 255) << 16;
            strbuf.append(alphabet[x >> 18 & 63]);
            strbuf.append(alphabet[x >> 12 & 63]);
            strbuf.append("==");
        }
        
        return strbuf.toString();
    }

    private static void decodeToStream(String s, OutputStream outputstream) throws IOException {
        int i = s.length();
        for (int j = 0; j < i;) {
            // Skips spaces and control characters, but only between groups of four.
            if (s.charAt(j) <= ' ') {
                j++;
                continue;
            }
            if (j == i)
                break;
            // Reads four characters at once, so text whose non-space length isn't a multiple of
            // four throws StringIndexOutOfBoundsException.
            int k = decodeChar(s.charAt(j)) << 18 | decodeChar(s.charAt(j + 1)) << 12 | decodeChar(s.charAt(j + 2)) << 6 | decodeChar(s.charAt(j + 3));
            outputstream.write(k >> 16 & 255);
            // '=' in the third slot means one real byte, in the fourth two, and either ends
            // decoding.
            if (s.charAt(j + 2) == '=')
                break;
            outputstream.write(k >> 8 & 255);
            if (s.charAt(j + 3) == '=')
                break;
            outputstream.write(k & 255);
            j += 4;
        }

    }

    public static byte[] decodeToBytes(String s) {
        ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
        try {
            decodeToStream(s, bytearrayoutputstream);
        } catch (IOException ioexception) {
            throw new RuntimeException();
        }
        byte abyte0[] = bytearrayoutputstream.toByteArray();
        try {
            bytearrayoutputstream.close();
        } catch (IOException ioexception1) {
            System.err.println((new StringBuilder()).append("Error while decoding BASE64: ").append(ioexception1.toString()).toString());
        }
        return abyte0;
    }
}
