/*
 * Gives back its first argument unchanged for any key, a null text included.
 */
package com.dorvivan.qiuhl.bleraa.pv.lo;

/**
 * Where Base64Coder's hidden strings would be revealed with their key. By the project's rules no
 * decoder for them is written: the text is handed back as given.
 */
class c {
    static String c(String text, String key) {
        return text;
    }
}
