/*
 * An empty public class with no fields, methods or declared constructors.
 */
package de.pelraro.android.mailapp;

public class DataBindingTriggerClass {
}
