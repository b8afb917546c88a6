/*
 * Contract of four callbacks; each implementation decides how its event is handled.
 */
package de.pelraro.android.mailapp.app

interface BroadcastHelper {

    fun showInvalidSessionDialog(email: String)

    fun logoutAll()

    fun showMaintenanceDialog()

    fun firebaseTokenChanged(token: String)
}
