/*
 * Holds what a Base64 decode needs between steps, plus two byte-to-digit tables built once when
 * the class loads, one per alphabet. The constructor picks a table by the URL_SAFE bit and keeps
 * the caller's array, so Base64Coder reads and advances output, count, value and state.
 */
package com.dorvivan.qiuhl.bleraa.pv.lo;

import java.util.Arrays;

/**
 * Base64Coder's decoder state. Flags are android.util.Base64's: URL_SAFE (8) takes '-' and '_'
 * in place of '+' and '/'.
 */
class Base64Decoder {
    private static final int[] DECODE = table("+/");
    private static final int[] DECODE_URL_SAFE = table("-_");

    /** The state: 0 at the start, 6 once input is rejected. */
    int state;
    /** The bits gathered. */
    int value;
    /** The output. */
    byte[] output;
    /** The bytes written. */
    int count;
    /** From a byte to its digit: 0 to 63, -2 for '=', -1 (skipped) for every other byte. */
    final int[] alphabet;

    Base64Decoder(int flags, byte[] output) {
        this.output = output;
        alphabet = (flags & 8) == 0 ? DECODE : DECODE_URL_SAFE;
    }

    private static int[] table(String last) {
        String alphabet = Base64Encoder.DIGITS + last;
        int[] table = new int[256];
        Arrays.fill(table, -1);
        for (int i = 0; i < alphabet.length(); i++) {
            // Every digit is ASCII, so indexing by char stays inside the 256 entries; 'A' gets 0,
            // 'a' 26, '0' 52 and the last character 63.
            table[alphabet.charAt(i)] = i;
        }
        // It is set after the loop, and neither alphabet holds '=', so it keeps -2, apart from the
        // skip value -1.
        table['='] = -2;
        return table;
    }
}
