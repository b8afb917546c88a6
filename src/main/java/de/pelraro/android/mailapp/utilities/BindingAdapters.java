/*
 * Static data-binding adapters that let layouts set typeface, visibility, guideline position,
 * right padding and top margin, and bind a spinner's selected string in both directions. They also
 * manage the compose editor, where one Editable holds the body, then a signature marked by
 * SignatureSpannable, then quoted text marked by OriginalTextSpannable. The mailText and signature
 * setters each rewrite only their own region and leave later regions in place.
 */
package de.pelraro.android.mailapp.utilities;

import android.graphics.Typeface;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.SpinnerAdapter;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.BindingAdapter;
import androidx.databinding.InverseBindingAdapter;
import androidx.databinding.InverseBindingListener;

import de.pelraro.android.mailapp.compose.spannable.MailSpannable;
import de.pelraro.android.mailapp.compose.spannable.OriginalTextSpannable;
import de.pelraro.android.mailapp.compose.spannable.SignatureSpannable;

@SuppressWarnings("unused")
public class BindingAdapters {

    @BindingAdapter("isBold")
    public static void setBold(EditText view, boolean isBold) {
        if (isBold) {
            view.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            view.setTypeface(Typeface.DEFAULT);
        }
    }

    @BindingAdapter("app:layout_constraintGuide_percent")
    public static void setGuidePercent(Guideline guide, float value) {
        guide.setGuidelinePercent(value);
    }

    @BindingAdapter("show")
    public static void showHide(View view, boolean show) {
        // show collapses the view with GONE, while visible below uses INVISIBLE and keeps the
        // view's space.
        view.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @BindingAdapter("visible")
    public static void setVisibility(View view, boolean show) {
        view.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    @BindingAdapter("toggleVisibility")
    public static void setLayoutWRight(View view, int with) {
        // Only the right padding is set, to the bound value in pixels; the other three sides are
        // kept.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), with, view.getPaddingBottom());
    }

  @BindingAdapter("setTopMargin")
  public static void setTopMargin(View view, float topMargin){
    // The cast needs MarginLayoutParams, or a ClassCastException is thrown. The float is
    // truncated, so 12.9 gives a 12 pixel margin. setLayoutParams is called so that the change
    // triggers a new layout.
    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
    marginLayoutParams.setMargins(marginLayoutParams.leftMargin, (int)topMargin, marginLayoutParams.rightMargin, marginLayoutParams.bottomMargin);
    view.setLayoutParams(marginLayoutParams);
  }

    @BindingAdapter(value = {"android:selectedItemValue", "android:selectedItemValueAttrChanged"})
    public static void bindSpinnerData(AppCompatSpinner pAppCompatSpinner,
                                       String newSelectedValue, InverseBindingListener newTextAttrChanged) {
        // The listener is replaced on every binding pass. Each selection calls onChange, which
        // makes the binding read the value back through captureSelectedValue.
        pAppCompatSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                newTextAttrChanged.onChange();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        if (newSelectedValue != null) {

            SpinnerAdapter adapter = pAppCompatSpinner.getAdapter();
            // The cast requires an ArrayAdapter. The value is found by equality among its items
            // and selected with animation.
            int pos = ((ArrayAdapter) adapter).getPosition(newSelectedValue);
            pAppCompatSpinner.setSelection(pos, true);
        }
    }

    @InverseBindingAdapter(attribute = "android:selectedItemValue",
            event = "android:selectedItemValueAttrChanged")
    public static String captureSelectedValue(AppCompatSpinner pAppCompatSpinner) {
        // Items must be strings or the cast fails; with nothing selected this returns null.
        String selected = (String) pAppCompatSpinner.getSelectedItem();
        return selected;
    }

    @BindingAdapter(value = {"app:mailText"})
    public static void setMailText(EditText view, SpannableStringBuilder spannableText) {
        String oldText = view.getText().toString();
        String newText = spannableText.toString();

        // Text is compared as plain strings. When only spans differ, or the value has just come
        // back from the editor, setText is skipped and the cursor and spans stay as they are.
        if (!oldText.equals(newText)) {
            view.setText(spannableText);
        }
    }

    @InverseBindingAdapter(attribute = "app:mailText")
    public static SpannableStringBuilder getMailText(EditText view) {
        Editable e = view.getText();
        // A new builder is returned, so the bound value does not change under later edits. The
        // mail and original-text spans are then set in it at the same offsets and flags they have
        // in the editor.
        SpannableStringBuilder spannable = new SpannableStringBuilder(e);

        MailSpannable[] mailSpans = e.getSpans(0, e.length(), MailSpannable.class);
        OriginalTextSpannable[] origSpans = e.getSpans(0, e.length(), OriginalTextSpannable.class);

        for (MailSpannable span : mailSpans) {
            spannable.setSpan(span, e.getSpanStart(span), e.getSpanEnd(span), e.getSpanFlags(span));
        }
        for (OriginalTextSpannable span : origSpans) {
            spannable.setSpan(span, e.getSpanStart(span), e.getSpanEnd(span), e.getSpanFlags(span));
        }

        return spannable;
    }

    /*
     *  Set Message text, prevent from overwriting signature or original text
     */
    @BindingAdapter("mailText")
    public static void setMailText(EditText view, String text) {
        SignatureSpannable[] signatureSpans;
        OriginalTextSpannable[] origTextSpans;

        Editable editable = view.getText();
        signatureSpans = editable.getSpans(0, editable.length(), SignatureSpannable.class);
        origTextSpans = editable.getSpans(0, editable.length(), OriginalTextSpannable.class);

        // The body ends where the signature starts, else where the original text starts, else at
        // the end of the text. For example, with a 5-character body and a signature span starting
        // at 5, range 0 to 5 is replaced and everything from the signature on survives.
        int sigStart;
        if (signatureSpans.length != 0) {
            sigStart = view.getText().getSpanStart(signatureSpans[0]);
        } else if (origTextSpans.length != 0) {
            sigStart = view.getText().getSpanStart(origTextSpans[0]);
        } else {
            sigStart = editable.length();
        }

        String msgText = editable.toString().substring(0, sigStart);
        editable.replace(0, sigStart, text);
    }

    /*
     *  Set new Signature, prevent from overwriting original text
     */
    @BindingAdapter("android:signature")
    public static void setSignature(EditText view, String text) {
        SignatureSpannable[] signatureSpans;
        OriginalTextSpannable[] origTextSpans;

        Editable editable = view.getText();
        signatureSpans = editable.getSpans(0, editable.length(), SignatureSpannable.class);
        origTextSpans = editable.getSpans(0, editable.length(), OriginalTextSpannable.class);

        int sigStart;
        int sigEnd;
        // Only the first span of each type is used. With a signature, its range is replaced. With
        // only original text, the range is empty at that text's start, so the signature goes just
        // before it. With neither, the signature is appended at the end.
        if (signatureSpans.length != 0) {
            sigStart = editable.getSpanStart(signatureSpans[0]);
            sigEnd = editable.getSpanEnd(signatureSpans[0]);
        } else if (origTextSpans.length != 0) {
            sigStart = editable.getSpanStart(origTextSpans[0]);
            sigEnd = editable.getSpanStart(origTextSpans[0]);
        } else {
            sigStart = editable.length();
            sigEnd = editable.length();
        }

        // Replace text in EditText
        view.setTag("signatureChange"); // Mark the text change as a signature change
        // The edit is skipped only for an empty signature into an empty range at offset 0.
        if (sigStart != 0 || sigEnd != 0 || !text.isEmpty()) {
            editable.replace(sigStart, sigEnd, text);
        }

        // An empty signature drops the old span once its text is removed. A non-empty one gets a
        // new span over exactly the inserted text; EXCLUSIVE_INCLUSIVE lets text typed at its end
        // extend it, but text typed before it does not.
        if (text.isEmpty() && signatureSpans.length > 0) {
            editable.removeSpan(signatureSpans[0]);
        } else if (!text.isEmpty()) {
            editable.setSpan(new SignatureSpannable(text), sigStart, sigStart + text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        view.setTag(null);
    }

}
