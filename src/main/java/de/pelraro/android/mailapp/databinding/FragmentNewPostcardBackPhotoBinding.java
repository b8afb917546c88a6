/*
 * Holds typed references to the views of the fragment_new_postcard_back_photo layout: an
 * ImageButton, two ImageViews, a TextView, a plain View and the enclosing RelativeLayout. It also
 * offers static factories. inflate builds the view tree from that layout resource, optionally
 * under a parent, and bind wraps a tree that already exists. The overloads without a component
 * argument forward DataBindingUtil's default component to the deprecated ones.
 */
package de.pelraro.android.mailapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentNewPostcardBackPhotoBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.ImageButton btnPostcardFlip;
    @NonNull
    public final android.widget.ImageView ivPostcardImagePreview;
    @NonNull
    public final android.widget.ImageView pickFoto;
    @NonNull
    public final android.widget.TextView postcardInfotext;
    /**
     * Typed only as View, so widget-specific methods need a cast.
     */
    @NonNull
    public final View postcardSelectPhoto;
    @NonNull
    public final android.widget.RelativeLayout root;

    /**
     * Stores each view the subclass hands in; the base class receives the binding component, the
     * root view and the observed-field count.
     */
    protected FragmentNewPostcardBackPhotoBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageButton btnPostcardFlip
        , android.widget.ImageView ivPostcardImagePreview
        , android.widget.ImageView pickFoto
        , android.widget.TextView postcardInfotext
        , View postcardSelectPhoto
        , android.widget.RelativeLayout root
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnPostcardFlip = btnPostcardFlip;
        this.ivPostcardImagePreview = ivPostcardImagePreview;
        this.pickFoto = pickFoto;
        this.postcardInfotext = postcardInfotext;
        this.postcardSelectPhoto = postcardSelectPhoto;
        this.root = root;
    }
    /**
     * Here root is the optional parent ViewGroup, not the RelativeLayout field; attachToRoot
     * decides whether the new tree is added to it.
     */
    @NonNull
    public static FragmentNewPostcardBackPhotoBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentNewPostcardBackPhotoBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentNewPostcardBackPhotoBinding>inflateInternal(inflater, de.pelraro.android.mailapp.R.layout.fragment_new_postcard_back_photo, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentNewPostcardBackPhotoBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentNewPostcardBackPhotoBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<FragmentNewPostcardBackPhotoBinding>inflateInternal(inflater, de.pelraro.android.mailapp.R.layout.fragment_new_postcard_back_photo, null, false, component);
    }
    /**
     * Uses the default component; the result of the base bind is cast to this type, so the view
     * should come from fragment_new_postcard_back_photo.
     */
    public static FragmentNewPostcardBackPhotoBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentNewPostcardBackPhotoBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        return (FragmentNewPostcardBackPhotoBinding)bind(component, view, de.pelraro.android.mailapp.R.layout.fragment_new_postcard_back_photo);
    }
}
