/*
 * Click listener that runs its action only when at least defaultInterval milliseconds of
 * elapsedRealtime have passed since the last accepted click.
 */
package de.pelraro.android.mailapp.app

import android.os.SystemClock
import android.view.View

class DebouncedClickListener(private var defaultInterval: Long = 1000, private val action: () -> Unit) : View.OnClickListener{

    private var lastTimeClicked: Long = 0

    override fun onClick(v: View?) {
        // Rejected clicks keep the old timestamp, so with 1000 ms, clicks at 0, 600 and 1100 ms
        // run at 0 and 1100.
        if (SystemClock.elapsedRealtime() - lastTimeClicked < defaultInterval){
            return
        }
        lastTimeClicked = SystemClock.elapsedRealtime()
        action()
    }

}
