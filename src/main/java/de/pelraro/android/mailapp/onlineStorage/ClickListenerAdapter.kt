package de.pelraro.android.mailapp.onlineStorage

import android.content.DialogInterface

/**
 * This class wraps a lambda expression as a [DialogInterface.OnClickListener], so it can be
 * passed to the buttons of a dialog builder.
 *
 * @property function The lambda expression which is passed to create an instance of this class.
 */
class ClickListenerAdapter(private val function: (DialogInterface, Int) -> Unit) : DialogInterface.OnClickListener {
    /**
     * The lambda's return value is that of onClick, so it has to be Unit.
     */
    override fun onClick(dialog: DialogInterface, which: Int) =
        function.invoke(dialog, which)
}
