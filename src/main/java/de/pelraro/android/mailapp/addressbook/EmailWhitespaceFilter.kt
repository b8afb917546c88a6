/*
 * Rejects any inserted text that contains whitespace.
 */
package de.pelraro.android.mailapp.addressbook

import android.text.InputFilter
import android.text.Spanned

internal object EmailWhitespaceFilter : InputFilter {

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
        for (i in start until end) {
            // One whitespace character is enough to return "", which drops the whole inserted
            // chunk. Pasting "a b" therefore inserts nothing, not "ab".
            if (Character.isWhitespace(source[i])) {
                return ""
            }
        }
        // Returning null tells Android to accept the original input unchanged.
        return null
    }
}
