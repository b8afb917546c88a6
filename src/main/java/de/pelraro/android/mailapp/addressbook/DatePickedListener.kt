/*
 * Receives the picker's callback and writes the picker's formattedDate into the EditText of the
 * DateClickListener that opened it.
 */
package de.pelraro.android.mailapp.addressbook

internal class DatePickedListener internal constructor(private val outer: DateClickListener,
                                                      private val datePickerFragment: AddressbookDatePickerFragment) : AddressbookDatePickerFragment.DateSetListener {

    override fun onDateSet() {
        outer.editText.setText(datePickerFragment.formattedDate)
    }

}
