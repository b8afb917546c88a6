/*
 * Callback delivering the Account once its account me result arrives.
 */
package de.pelraro.android.mailapp.interfaces;

import de.pelraro.android.mailapp.account.Account;

public interface OnAccountMeResultListener {
    void onAccountMeResult(Account account);
}
