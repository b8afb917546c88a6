package de.pelraro.android.mailapp.addressbook;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * Remembers the last entered text and writes it back into the EditText when it loses focus
 */
public class AddressbookTextWatcher implements TextWatcher, View.OnFocusChangeListener {

    /**
     * Holds the latest text reported by onTextChanged; stays null until the first edit.
     */
    private CharSequence mEnteredText;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        mEnteredText = s;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only on losing focus is the remembered text written back; with no edit yet the
        // field is left as it is.
        if (!hasFocus && mEnteredText != null) {
            EditText textEdit = ((EditText) v);
            textEdit.setText(mEnteredText);
        }
    }
}
