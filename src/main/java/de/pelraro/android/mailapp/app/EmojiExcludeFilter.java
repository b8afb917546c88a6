/*
 * Rebuilds the inserted text without the code points that isEmoji flags, walking by code point so
 * surrogate pairs are judged whole. When nothing is removed it returns null, which the InputFilter
 * contract treats as accepting the input unchanged.
 */
package de.pelraro.android.mailapp.app;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Drops emoji (and their joiners, variation selectors and skin tones) from typed or pasted text.
 */
public class EmojiExcludeFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = null;
        for (int i = start; i < end; ) {
            int cp = Character.codePointAt(source, i);
            if (isEmoji(cp)) {
                // The builder starts only at the first match and copies what came before it. For
                // a, an emoji, then b, it takes a, skips the emoji and appends b, returning ab
                // without spans.
                if (kept == null) kept = new StringBuilder(source.subSequence(start, i));
            } else if (kept != null) {
                kept.appendCodePoint(cp);
            }
            i += Character.charCount(cp);
        }
        return kept;
    }

    private static boolean isEmoji(int cp) {
        int type = Character.getType(cp);
        // Unpaired surrogates count too, so half of a broken pair is dropped rather than kept.
        return (type == Character.OTHER_SYMBOL && cp >= 0x2100) || type == Character.SURROGATE
                || cp == 0x200D || cp == 0x20E3 || (cp >= 0xFE00 && cp <= 0xFE0F)
                || (cp >= 0x1F3FB && cp <= 0x1F3FF) || (cp >= 0xE0020 && cp <= 0xE007F);
    }
}
