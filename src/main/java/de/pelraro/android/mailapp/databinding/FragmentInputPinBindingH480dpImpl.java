/*
 * Reuses all the view mapping and rebind logic of FragmentInputPinBindingImpl and only passes the
 * component and root through. Callers can therefore use either variant through the same
 * FragmentInputPinBinding fields.
 */
package de.pelraro.android.mailapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/** Binding for res/layout-h480dp/fragment_input_pin.xml, which has the same views, tags and ids as the default variant. */
public class FragmentInputPinBindingH480dpImpl extends FragmentInputPinBindingImpl {

    public FragmentInputPinBindingH480dpImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
