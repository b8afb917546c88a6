/*
 * A SpannableString that also keeps a plain copy of its source text and a start/end range given by
 * callers. setSpan logs every span object passed in, and failures thrown by the base setSpan are
 * caught rather than passed on to the caller.
 */
package de.pelraro.android.mailapp.compose.spannable;

import android.text.GetChars;
import android.text.Spannable;
import android.text.SpannableString;

import de.pelraro.android.mailapp.app.MyLog;

public class MailSpannable extends SpannableString implements CharSequence, GetChars, Spannable {
    private String storedStr;
    private int start;
    private int end;

    public MailSpannable(String source) {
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

    /**
     * Only records the range; it does not move any span. changedBounds compares against it.
     */
    public void setBounds(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public String getStoredStr() {
        return storedStr;
    }

    public void setStoredStr(String storedStr) {
        this.storedStr = storedStr;
    }

    /**
     * True when either end differs; for example, a stored (0, 5) checked against (0, 6) gives
     * true. Both ends start at 0 until setBounds is called.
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
