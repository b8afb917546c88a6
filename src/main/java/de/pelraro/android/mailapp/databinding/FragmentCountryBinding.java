/*
 * Declares the binding type for the country layout: it holds the layout's IndexableListView and
 * offers static factories that either inflate R.layout.fragment_country or attach to an already
 * inflated view. The inflate and bind overloads without a component pass DataBindingUtil's default
 * component to the deprecated overloads, which do the work.
 */
package de.pelraro.android.mailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.compose.IndexableListView;

public abstract class FragmentCountryBinding extends ViewDataBinding {

	public final IndexableListView countryList;

	protected FragmentCountryBinding(Object _bindingComponent, View _root, int _localFieldCount,
	                                 IndexableListView countryList) {
		super(_bindingComponent, _root, _localFieldCount);
		this.countryList = countryList;
	}

	@NonNull
	public static FragmentCountryBinding inflate(@NonNull LayoutInflater inflater,
	                                             @Nullable ViewGroup root, boolean attachToRoot) {
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	@Deprecated
	public static FragmentCountryBinding inflate(@NonNull LayoutInflater inflater,
	                                             @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
		// inflateInternal creates the binding for this layout; the cast throws ClassCastException
		// if the result is not a FragmentCountryBinding.
		return (FragmentCountryBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_country, root,
				attachToRoot, component);
	}

	@NonNull
	public static FragmentCountryBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	@Deprecated
	public static FragmentCountryBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
		// A null parent with attachToRoot false leaves the new view detached, so the caller must
		// add the binding's root view itself.
		return (FragmentCountryBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_country, null,
				false, component);
	}

	@NonNull
	public static FragmentCountryBinding bind(@NonNull View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	@Deprecated
	public static FragmentCountryBinding bind(@NonNull View view, @Nullable Object component) {
		// Builds the binding for a view tree that was already inflated from fragment_country.
		return (FragmentCountryBinding) bind(component, view, R.layout.fragment_country);
	}
}
