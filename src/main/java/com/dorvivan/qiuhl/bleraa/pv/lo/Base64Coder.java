/*
 * Decodes Base64 text into bytes and encodes bytes into Base64 text by working directly on the
 * fields of Base64Decoder and Base64Encoder. decode runs the decoder's state machine inline. It
 * reads the decoder's alphabet table, state and value, writes into the decoder's output buffer,
 * and stores the final state and byte count back so the result can be trimmed. encode sizes the
 * encoder's output buffer exactly, from the input length and the encoder's padding and line-break
 * flags. It then calls process once and turns the bytes into a String.
 */
package com.dorvivan.qiuhl.bleraa.pv.lo;

import java.io.UnsupportedEncodingException;

/**
 * Base64 decoding and encoding built on Base64Decoder and Base64Encoder. decode throws
 * IllegalArgumentException for any input it rejects.
 */
public class Base64Coder {
    /**
     * Set to true in the static block, so the output-size check in encode is never performed.
     */
    private static final boolean $assertionsDisabled;

    static {
        $assertionsDisabled = true;
    }

    /**
     * Converts str to bytes with the platform default charset and decodes them in a single pass;
     * flags only configure the Base64Decoder. The returned array is exactly as long as the decoded
     * byte count.
     */
    public static byte[] decode(String str, int flags) {
        byte[] input = str.getBytes();
        int length = input.length;
        // Three output bytes per four input characters is an upper bound: 8 characters leave room
        // for 6 bytes, and skipped or padding characters only lower the real count.
        Base64Decoder decoder = new Base64Decoder(flags, new byte[length * 3 / 4]);
        // Becomes 1 only when the input is read to the end without reaching the error state; 0
        // leads to the exception below.
        int success;
        decoding: {
            // state 6 marks input that could not be decoded
            if (decoder.state != 6) {
                int end = length;
                // Working copies of the decoder's fields. state counts the digits collected in the
                // current group (0 to 3). 4 means one padding code was seen after two digits, and
                // 5 means the group was closed by padding.
                int state = decoder.state;
                int value = decoder.value;
                byte[] output = decoder.output;
                int[] alphabet = decoder.alphabet;
                int outPos = 0;
                int inPos = 0;
                loop: while (true) {
                    tail: {
                        if (inPos < end) {
                            if (state == 0) {
                                // fast path: four valid characters at a time
                                while (true) {
                                    int next = inPos + 4;
                                    // Stops when fewer than four characters remain; the
                                    // per-character switch below handles the rest.
                                    if (next > end) {
                                        break;
                                    }
                                    value = alphabet[input[inPos] & 0xff] << 18 | alphabet[input[inPos + 1] & 0xff] << 12
                                            | alphabet[input[inPos + 2] & 0xff] << 6 | alphabet[input[inPos + 3] & 0xff];
                                    // Any negative table entry makes the whole OR negative,
                                    // because shifting a negative int left keeps its sign bit.
                                    // That group is then redone one character at a time from
                                    // inPos.
                                    if (value < 0) {
                                        break;
                                    }
                                    // The 24 bits split into three bytes, high byte first: value
                                    // 0x4D616E gives 0x4D, 0x61, 0x6E.
                                    output[outPos + 2] = (byte) value;
                                    output[outPos + 1] = (byte) (value >> 8);
                                    output[outPos] = (byte) (value >> 16);
                                    outPos += 3;
                                    inPos = next;
                                }
                                // Goes straight to the flush when the fast path consumed every
                                // character.
                                if (inPos >= end) {
                                    break tail;
                                }
                            }
                            int next = inPos + 1;
                            // Table codes 0 to 63 are digits, and -1 is skipped in every state. -2
                            // is accepted only after two or three digits, or as the second padding
                            // after two. Any other negative code is an error.
                            int digit = alphabet[input[inPos] & 0xff];
                            switch (state) {
                                case 0:
                                    if (digit >= 0) {
                                        state++;
                                        value = digit;
                                        break;
                                    }
                                    if (digit != -1) {
                                        decoder.state = 6;
                                        break loop;
                                    }
                                    break;
                                case 1:
                                    if (digit >= 0) {
                                        value = value << 6 | digit;
                                        state++;
                                        break;
                                    }
                                    if (digit != -1) {
                                        decoder.state = 6;
                                        break loop;
                                    }
                                    break;
                                case 2:
                                    if (digit >= 0) {
                                        value = value << 6 | digit;
                                        state++;
                                        break;
                                    }
                                    if (digit == -2) {
                                        // Two digits carry 12 bits; the top 8 form one byte and
                                        // the low 4 are dropped.
                                        output[outPos] = (byte) (value >> 4);
                                        outPos++;
                                        // State 4 requires a second -2 code; only skipped
                                        // characters may come before it.
                                        state = 4;
                                        break;
                                    }
                                    if (digit != -1) {
                                        decoder.state = 6;
                                        break loop;
                                    }
                                    break;
                                case 3:
                                    if (digit >= 0) {
                                        value = value << 6 | digit;
                                        output[outPos + 2] = (byte) value;
                                        output[outPos + 1] = (byte) (value >> 8);
                                        output[outPos] = (byte) (value >> 16);
                                        outPos += 3;
                                        state = 0;
                                        break;
                                    }
                                    if (digit == -2) {
                                        // Three digits carry 18 bits; the top 16 form two bytes
                                        // and the low 2 are dropped.
                                        output[outPos + 1] = (byte) (value >> 2);
                                        output[outPos] = (byte) (value >> 10);
                                        outPos += 2;
                                        // State 5 accepts only skipped characters until the end.
                                        state = 5;
                                        break;
                                    }
                                    if (digit != -1) {
                                        decoder.state = 6;
                                        break loop;
                                    }
                                    break;
                                case 4:
                                    if (digit == -2) {
                                        state++;
                                        break;
                                    }
                                    if (digit != -1) {
                                        decoder.state = 6;
                                        break loop;
                                    }
                                    break;
                                case 5:
                                    if (digit != -1) {
                                        decoder.state = 6;
                                        break loop;
                                    }
                                    break;
                                default:
                                    break;
                            }
                            inPos = next;
                            continue;
                        }
                    }
                    // flush the bits left after the last complete group
                    switch (state) {
                        // A single leftover digit holds only 6 bits, too few for a byte, so the
                        // input fails.
                        case 1:
                            decoder.state = 6;
                            break loop;
                        case 2:
                            // Input ending without padding is accepted: two leftover digits give
                            // one byte and three give two, as in the padded cases above.
                            output[outPos] = (byte) (value >> 4);
                            outPos++;
                            break;
                        case 3:
                            output[outPos + 1] = (byte) (value >> 2);
                            output[outPos] = (byte) (value >> 10);
                            outPos += 2;
                            break;
                        // One padding code after two digits, with no second one, fails.
                        case 4:
                            decoder.state = 6;
                            break loop;
                        default:
                            break;
                    }
                    // Stores the final state and count so the caller can trim the buffer; states 0
                    // and 5 reach here with nothing left to flush.
                    decoder.state = state;
                    decoder.count = outPos;
                    success = 1;
                    break decoding;
                }
            }
            success = 0;
        }
        if (success == 0) {
            throw new IllegalArgumentException(c.c("UDUgEAwbGxcaXRQ=", "2TD0nzhr7k 12dINtbjKtYojNuNJXa "));
        }
        // Returns the buffer itself when it was filled exactly, e.g. 8 digit characters giving 6
        // bytes; otherwise it copies the first count bytes.
        if (decoder.count == decoder.output.length) {
            return decoder.output;
        }
        byte[] result = new byte[decoder.count];
        System.arraycopy(decoder.output, 0, result, 0, decoder.count);
        return result;
    }

    /**
     * The output length is worked out in advance, so the encoder gets a buffer of exactly the
     * right size and the whole input goes through one process call.
     */
    public static String encode(byte[] input, int flags) {
        try {
            int length = input.length;
            // Only flags configure the encoder here; its output buffer is assigned below once its
            // size is known.
            Base64Encoder encoder = new Base64Encoder(flags, null);
            // Each full three-byte group gives four characters: 7 bytes give 2 full groups, or 8
            // characters, before the remainder is added.
            int outputLength = length / 3 * 4;
            // When encoder.doPadding is set, a partial group takes 4 characters, so 5 bytes need 8.
            // Otherwise it takes 2 or 3 characters, so 5 bytes need 7.
            if (encoder.doPadding) {
                if (length % 3 > 0) {
                    outputLength += 4;
                }
            } else {
                switch (length % 3) {
                    case 1:
                        outputLength += 2;
                        break;
                    case 2:
                        outputLength += 3;
                        break;
                    default:
                        break;
                }
            }
            // room for a line break after every 57 input bytes
            if (encoder.doNewline && length > 0) {
                // Each break covers up to 57 bytes and costs 1 or 2 bytes depending on
                // encoder.doCr.
                // For example, 100 bytes need 2 breaks; 57 bytes need 1.
                outputLength += ((length - 1) / 57 + 1) * (encoder.doCr ? 2 : 1);
            }
            encoder.output = new byte[outputLength];
            // The whole input is passed in one call with the final-chunk argument set to true.
            encoder.process(input, 0, length, true);
            if (!$assertionsDisabled && encoder.count != outputLength) {
                throw new AssertionError();
            }
            byte[] output = encoder.output;
            String charsetName = c.c("ZwdpcT05ITs=", "2TD0nzhr7k 12dINtbjKtYojNuNJXa ");
            return new String(output, charsetName);
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Private so the class is used only through its static methods.
     */
    private Base64Coder() {
    }


}
