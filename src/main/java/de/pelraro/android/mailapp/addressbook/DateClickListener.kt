/*
 * On a click, opens a date picker seeded from the field's current text. It passes a
 * DatePickedListener built from itself, so the picked date comes back to the same field.
 */
package de.pelraro.android.mailapp.addressbook

import android.view.View
import android.widget.EditText

internal class DateClickListener internal constructor(
        private val contactFragment: NewContactFragment,
        internal val editText: EditText) : View.OnClickListener {

    override fun onClick(view: View) {
        val newFragment = AddressbookDatePickerFragment()
        // Splits on literal dots, so "24.12.1990" gives ["24","12","1990"] and an empty field
        // gives one empty string.
        val parts = editText.text.toString().split("\\.".toRegex()).toTypedArray()
        newFragment.setData(parts)
        newFragment.setDateSetListener(DatePickedListener(this, newFragment))
        // Shown through the activity's framework fragmentManager under the tag "datePicker".
        newFragment.show(contactFragment.requireActivity().fragmentManager, "datePicker")
    }

}
