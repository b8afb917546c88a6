/*
 * A SpannableString that holds a separate copy of its source string plus a start/end range set by
 * callers. Every setSpan call is logged, and anything the base setSpan throws is caught there so
 * it does not reach the caller.
 */
package de.pelraro.android.mailapp.compose.spannable;

import android.text.GetChars;
import android.text.Spannable;
import android.text.SpannableString;

import de.pelraro.android.mailapp.app.MyLog;

public class SignatureSpannable extends SpannableString implements CharSequence, GetChars, Spannable {
    private String storedStr;
    private int start;
    private int end;

    public SignatureSpannable(String source) {
        super(source);
        this.storedStr = source;
    }


    @Override
    public void setSpan(Object what, int start, int end, int flags) {
        MyLog.d(getClass().getName(), String.valueOf(what));
        try {
            super.setSpan(what, start, end, flags);
        } catch (Exception | Error ex) {
            Throwable cause = ex.getCause();
            Throwable better = new Throwable("MailSpannable Exception: what= " + what + ", start= " + start + ", end= " + end + ", flags=" + flags);



        }
    }

    public void setBounds(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public String getStoredStr() {
        return storedStr;
    }

    /**
     * Changes only the stored copy, not the characters or spans of this spannable.
     */
    public void setStoredStr(String storedStr) {
        this.storedStr = storedStr;
    }

    /**
     * Example: with bounds (12, 30), changedBounds(12, 31) is true because the end differs. Both
     * stored ends are 0 until setBounds is first called.
     */
    public boolean changedBounds(int start, int end) {
         return (this.start != start || this.end != end);
    }

    public int getStart() {
        return this.start;
    }

    public int getEnd() {
        return this.end;
    }
}
