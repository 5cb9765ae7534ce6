/*
 * Checks that Base64Coder.decode handles padded, unpadded, whitespace-broken and URL-safe text and
 * rejects malformed text. It also compares Base64Encoder's wrapped CRLF output with
 * java.util.Base64 line by line, and expects Base64Coder.encode to end in an AssertionError.
 */
package com.dorvivan.qiuhl.bleraa.pv.lo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

import java.util.Arrays;
import java.util.Base64;

public class Base64CoderTest {
    private static final byte[] HELLO = "hello world".getBytes();

    @Test
    public void decodesPaddedUnpaddedSkippedAndUrlSafeText() {
        assertArrayEquals(HELLO, Base64Coder.decode("aGVsbG8gd29ybGQ=", 0));
        assertArrayEquals(HELLO, Base64Coder.decode("aGVsbG8gd29ybGQ", 0));
        assertArrayEquals(HELLO, Base64Coder.decode("aGVs\nbG8g d29y\tbGQ=\n", 0));
        // 0xfb, 0xff, 'a' (0x61) packs to 0xfbff61, whose digits 62, 63, 61 and 33 are "-_9h" with
        // flag 8 and "+/9h" without it.
        assertArrayEquals(new byte[]{(byte) 0xfb, (byte) 0xff, 'a'}, Base64Coder.decode("-_9h", 8));
        assertArrayEquals(new byte[]{(byte) 0xfb, (byte) 0xff, 'a'}, Base64Coder.decode("+/9h", 0));
    }

    @Test
    public void decodeRejectsMalformedText() {
        // Each breaks one rule: padding first, a fifth digit that cannot make a byte alone, one
        // '=' where two are needed, and digits after the padding.
        for (String text : Arrays.asList("=QUJD", "QUJDR", "QQ=", "QQ==QQ")) {
            assertThrows(text, IllegalArgumentException.class, () -> Base64Coder.decode(text, 0));
        }
    }

    @Test
    public void encodeWritesWrappedLinesButEndsAtTheHiddenCharsetName() {
        // i * 37 wraps when cast, giving bytes spread over the whole range.
        byte[] input = new byte[61];
        for (int i = 0; i < input.length; i++) {
            input[i] = (byte) (i * 37);
        }
        Base64.Encoder standard = Base64.getEncoder();
        // 57 bytes fill one 76-character line, and the last 4 bytes make an 8-character padded
        // line; flag 4 ends both with CRLF, 88 bytes in all. The JDK basic encoder never wraps, so
        // encoding the two slices separately gives the expected lines.
        String expected = standard.encodeToString(Arrays.copyOf(input, 57)) + "\r\n"
                + standard.encodeToString(Arrays.copyOfRange(input, 57, 61)) + "\r\n";
        Base64Encoder encoder = new Base64Encoder(4, new byte[expected.length()]);
        encoder.process(input, 0, input.length, true);
        assertEquals(expected, new String(encoder.output));

        // No padding, no wrap, URL-safe: two bytes give exactly three digits, filling the 3-byte
        // array with nothing to spare.
        Base64Encoder urlSafe = new Base64Encoder(1 | 2 | 8, new byte[3]);
        urlSafe.process(new byte[]{(byte) 0xfb, (byte) 0xff}, 0, 2, true);
        assertEquals("-_8", new String(urlSafe.output));

        assertThrows(AssertionError.class, () -> Base64Coder.encode(input, 0));
    }
}
