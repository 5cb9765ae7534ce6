/*
 * Writes Base64 text into a caller-sized array. The constructor turns the flag bits into the final
 * fields and one of two alphabets. process then takes the input three bytes at a time, appending
 * digits, optional '=' padding, and a line break after every 57 input bytes and after the last
 * group. count ends at the number of bytes written; if output is too small for the digits, padding
 * and breaks the flags produce, a write fails with an index error.
 */
package com.dorvivan.qiuhl.bleraa.pv.lo;

/**
 * Base64Coder's encoder. Flags are android.util.Base64's: NO_PADDING (1), NO_WRAP (2), CRLF (4)
 * and URL_SAFE (8).
 */
class Base64Encoder {
    static final String DIGITS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final byte[] ENCODE = alphabet("+/");
    private static final byte[] ENCODE_URL_SAFE = alphabet("-_");
    /** Input bytes on one line: 57 bytes give 76 characters. */
    private static final int LINE_BYTES = 57;

    /** Pads a partial group with '='. */
    final boolean doPadding;
    /** Ends each line, the last too, with a line break. */
    final boolean doNewline;
    /** The line break is CRLF rather than LF. */
    final boolean doCr;
    /** The output, sized by the caller. */
    byte[] output;
    /** The bytes written. */
    int count;
    private final byte[] alphabet;

    Base64Encoder(int flags, byte[] output) {
        // Padding and wrapping are on unless their bits are set; CRLF and URL_SAFE are off unless
        // theirs are.
        doPadding = (flags & 1) == 0;
        doNewline = (flags & 2) == 0;
        doCr = (flags & 4) != 0;
        alphabet = (flags & 8) == 0 ? ENCODE : ENCODE_URL_SAFE;
        this.output = output;
    }

    /** Encodes input[offset, offset + length) into output; the input is taken whole, as finished. */
    void process(byte[] input, int offset, int length, boolean finish) {
        int end = offset + length;
        for (int i = offset; i < end; i += 3) {
            int n = Math.min(3, end - i);
            // Packs up to three bytes big-endian into 24 bits, with missing bytes as zero; e.g.
            // 0xfb, 0xff gives 0xfbff00, whose six-bit digits from the top are 62, 63 and 60,
            // written "-_8" with URL_SAFE.
            int value = (input[i] & 0xff) << 16 | (n > 1 ? (input[i + 1] & 0xff) << 8 : 0) | (n > 2 ? input[i + 2] & 0xff : 0);
            // n bytes give n + 1 digits.
            for (int k = 0; k <= n; k++) {
                // The shift binds looser than the subtraction and the mask looser than the shift,
                // so this is (value >> (18 - 6k)) & 63.
                output[count++] = alphabet[value >> 18 - 6 * k & 63];
            }
            // Adds 3 - n marks, so with padding every group is four characters: one byte gives two
            // digits and "==".
            for (int k = n; doPadding && k < 3; k++) {
                output[count++] = '=';
            }
            // 57 is a multiple of 3, so full groups end exactly on a line boundary; when the input
            // ends there too, both tests hold but only one break is written. For 61 bytes, breaks
            // come after byte 57 and after byte 61.
            if (doNewline && ((i + n - offset) % LINE_BYTES == 0 || i + n == end)) {
                if (doCr) {
                    output[count++] = '\r';
                }
                output[count++] = '\n';
            }
        }
    }

    private static byte[] alphabet(String last) {
        return (DIGITS + last).getBytes();
    }
}
