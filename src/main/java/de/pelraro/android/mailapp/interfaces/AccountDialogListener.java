/*
 * Callback invoked with an Account when an account dialog finishes.
 */
package de.pelraro.android.mailapp.interfaces;

import de.pelraro.android.mailapp.account.Account;

public interface AccountDialogListener {
    void onFinishDialog(Account account);
}
