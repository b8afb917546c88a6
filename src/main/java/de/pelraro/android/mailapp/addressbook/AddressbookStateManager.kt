/*
 * Declares a singleton object that currently holds no state or members.
 */
package de.pelraro.android.mailapp.addressbook

object AddressbookStateManager {
}
