package com.selravan.kids.extra.dialog;

import android.text.InputFilter;
import android.text.Spanned;

import java.io.UnsupportedEncodingException;

// Limits the text to 12 bytes in GB18030 encoding.
public class ByteLengthFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            // Counts the bytes of the whole existing text, including the part being replaced.
            int destLength = dest.toString().getBytes("GB18030").length;
            int sourceLength = source.toString().getBytes("GB18030").length;

            // Example: 10 bytes already present plus a 2-byte Chinese character is 12, which is
            // accepted; one more byte rejects the insert.
            if (destLength + sourceLength > 12) {
                source = "";
            } else if (source.length() < 1 && (dend - dstart) >= 1) {
                // An empty source over a non-empty range is a deletion; the whole selected
                // range is removed.
                source = "";
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return source;
    }
}
