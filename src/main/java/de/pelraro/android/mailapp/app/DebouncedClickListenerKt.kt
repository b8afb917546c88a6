/*
 * Extension that installs a DebouncedClickListener on a View, with a 500 ms default instead of
 * that class's 1000 ms.
 */
@file:JvmName("DebouncedClickListenerKt")

package de.pelraro.android.mailapp.app

import android.view.View

fun View.setOnDebouncedClickListener(delayInMilliSeconds: Long = 500,  action: () -> Unit) {
    setOnClickListener(DebouncedClickListener(delayInMilliSeconds, action))
}
