/*
 * Shows or hides the two company fields depending on the selected spinner position. Position 0
 * clears and hides them, and any other position makes them visible. Clearing nothing happens when
 * no item is selected.
 */
package de.pelraro.android.mailapp.addressbook

import android.view.View
import android.widget.AdapterView
import android.widget.EditText

internal class CompanySelectionListener (private val companyPosition: EditText,
                                                 private val companyName: EditText) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Both fields are emptied before they are hidden, so text typed before switching back to
        // position 0 is dropped instead of staying in the hidden fields.
        if (position == 0) {
            companyPosition.setText("")
            companyName.setText("")
            companyName.visibility = View.GONE
            companyPosition.visibility = View.GONE
        } else {
            // Other positions only reveal the fields, and any text they already hold is kept.
            companyName.visibility = View.VISIBLE
            companyPosition.visibility = View.VISIBLE
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
