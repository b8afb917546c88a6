/*
 * Adapter that turns a CompoundButton checked-change callback into a call on a Listener, adding
 * the fixed source id given at construction. A single Listener can thereby serve several views and
 * tell them apart by that id, receiving the button and its new checked state unchanged.
 */
package de.pelraro.android.mailapp.generated.callback;

public final class OnCheckedChangeListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final Listener mListener;
    final int mSourceId;
    public OnCheckedChangeListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onCheckedChanged(android.widget.CompoundButton callbackArg_0, boolean callbackArg_1) {

        mListener._internalCallbackOnCheckedChanged(
            mSourceId
            , callbackArg_0, callbackArg_1);

    }
    public interface Listener {
        public void _internalCallbackOnCheckedChanged(int sourceId , android.widget.CompoundButton callbackArg_0, boolean callbackArg_1);
    }
}
