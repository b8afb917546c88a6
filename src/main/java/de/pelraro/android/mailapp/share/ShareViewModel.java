/*
 * Declares an empty share view model type without fields or methods.
 */
package de.pelraro.android.mailapp.share;

public class ShareViewModel {
}
