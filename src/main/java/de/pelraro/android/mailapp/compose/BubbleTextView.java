/*
 * Turns recipient input into contact bubbles: each entry, typed or picked, becomes a ContactBubble
 * drawn as an inflated view in place of a short comma run. A comma or the Done action completes
 * the current entry, losing focus converts any leftover text, and an edit that cuts into a bubble
 * removes the whole bubble. A SpanWatcher spread over the whole text keeps the objects list
 * matched to the bubble spans and reports each change to the token listener. After changes,
 * bubbles are checked for duplicate or invalid values by the chosen data type (email, mobile or
 * fax), and bubbles that fail are drawn activated.
 */
package de.pelraro.android.mailapp.compose;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Layout;
import android.text.SpanWatcher;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.QwertyKeyListener;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatMultiAutoCompleteTextView;

import de.pelraro.android.mailapp.app.MyLog;
import de.pelraro.android.mailapp.databinding.ContactBubbleBinding;
import de.pelraro.android.mailapp.interfaces.TokenListener;

import java.util.ArrayList;
import java.util.List;

public class BubbleTextView extends AppCompatMultiAutoCompleteTextView implements
        TextView.OnEditorActionListener {

    /**
     * Set to true in expand; this class never sets it to false.
     */
    public boolean isExpanded = true;
    protected boolean isDataTypeEmail = false;
    protected boolean isDataTypeMobile = false;
    protected boolean isDataTypeFax = false;

    /**
     * Bubble stored by convertSelectionToString and read by the next replaceText to build its
     * span.
     */
    private ContactBubble selectedObject;
    /**
     * Layout captured in onLayout; touches are hit-tested against bubbles only once it is set.
     */
    private Layout lastLayout = null;
    private final boolean allowDuplicates = true;
    private boolean initialized = false;
    private final boolean savingState = false;
    private TokenTextWatcher textWatcher;
    private TokenSpanWatcher spanWatcher;
    private MultiAutoCompleteTextView.Tokenizer tokenizer;
    /**
     * Bubble selected by a tap, or null. deleteSelectedObject removes it, and the input filter
     * applies its space rule only while this is null.
     */
    private TokenImageSpan selectedSpan;
    /**
     * Filled and emptied by TokenSpanWatcher as bubble spans come and go; setObjects and the
     * remove mode of hasDuplicatesOrInvalidMails also change it directly.
     */
    private ArrayList<ContactBubble> objects = new ArrayList<>();
    private final boolean shouldFocusNext = false;
    /**
     * The single listener told of each change to objects; setTokenListener replaces any earlier
     * one.
     */
    private TokenListener listener;

    public BubbleTextView(Context context) {
        super(context);
        init();
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BubbleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        objects = new ArrayList<>();
        getText();
        // The span watcher must exist before resetListeners attaches it to the text.
        spanWatcher = new TokenSpanWatcher();
        resetListeners();
        setSingleLine(false);
        setTextIsSelectable(false);
        setLongClickable(true);
        setOnEditorActionListener(this);
        // Runs on every insertion. A lone space is dropped when the character before the cursor is
        // already a space; at the very start it checks one position ahead instead. A typed comma
        // completes the current entry and is swallowed, unless the text holds only commas and
        // whitespace, in which case the comma is kept.
        setFilters(new InputFilter[]{
                (source, start, end, dest, dstart, dend) -> {
                    int beforePosition = dstart - 1;
                    int afterPosition = dstart + 1;
                    if (selectedSpan == null && source.length() == 1
                            && source.charAt(0) == ' ') {
                        if (beforePosition >= 0 && dest.length() > beforePosition) {
                            if (dest.charAt(beforePosition) == ' ')
                                return ""; // SPACE cannot follow SPACE
                        } else if (afterPosition < dest.length()
                                && dest.charAt(afterPosition) == ' ') {
                            return ""; // SPACE cannot follow SPACE
                        }
                    }
                    if (source.length() == 1 && source.charAt(0) == ',') {
                        // For example ',, ' (one bubble) strips to empty, so the comma passes
                        // through; ',, bob' does not, so bob is completed into a bubble.
                        if (getText().toString().replaceAll(",", "").trim()
                                .isEmpty()) {
                            return null;
                        } else {
                            performCompletion();
                            return "";
                        }
                    }
                    return null;
                }
        });
        setFocusable(true);
        setFocusableInTouchMode(true);
        initialized = true;
    }

    /**
     * Set the tokenizer that will be used to determine the relevant span of
     * text upon which to perform completion.
     *
     * @param t The tokenizer to be used.
     */
    @Override
    public void setTokenizer(MultiAutoCompleteTextView.Tokenizer t) {
        // Kept here because replaceText and currentCompletionText use it to find where the current
        // entry starts.
        tokenizer = t;
        super.setTokenizer(t);
    }

    /**
     * Instead of filtering on the completion performed by the superclass, we
     * just add the selected token to the list.
     */
    @Override
    public void performCompletion() {
        // With no dropdown row chosen, the first suggestion is used. With no suggestions, a bubble
        // is built from the typed text: as a mobile or fax number, or else with that text as both
        // of its first two values. convertSelectionToString stores the bubble and returns an empty
        // string, so replaceText then inserts that bubble's span.
        if (getListSelection() == ListView.INVALID_POSITION) {

            final ListAdapter currentAdapter = getAdapter();
            Object contactBubble = null;
            if (currentAdapter != null && currentAdapter.getCount() > 0) {
                contactBubble = currentAdapter.getItem(0);
            } else {
                if (isDataTypeMobile) {
                    contactBubble = ContactBubble.mobileWithOnlyNumber(currentCompletionText());
                } else if (isDataTypeFax) {
                    contactBubble = ContactBubble.faxWithOnlyNumber(currentCompletionText());
                } else {
                    contactBubble = new ContactBubble(currentCompletionText(), currentCompletionText(), false, false);
                }
            }

            replaceText(convertSelectionToString(contactBubble));
        } else
            super.performCompletion();
    }

    /**
     * Intercept the selection, and instead place the item in the list of
     * selected items instead.
     *
     * @param text The token representing the selected object.
     */
    @Override
    protected CharSequence convertSelectionToString(Object text) {
        // Only stores the chosen bubble; any other object leaves the bubble stored earlier in
        // place. The empty result means replaceText gets empty text from here.
        if (text instanceof ContactBubble)
            selectedObject = (ContactBubble) text;
        return "";
    }

    /**
     * Instead of replacing the currently edited token with some piece of text,
     * we're just removing the currently edited text.
     */
    @Override
    protected void replaceText(CharSequence text) {
        clearComposingText();

        // The range from the token start to the cursor becomes ',, ': the leading comma plus the
        // CommaTokenizer terminator. The span covers the first two characters and leaves the
        // trailing space outside the bubble. Adding the span fires TokenSpanWatcher, which appends
        // the bubble to objects and notifies the listener.
        SpannableStringBuilder ssb = buildSpannableForText(text);
        TokenImageSpan tokenSpan = buildSpanForObject(selectedObject);
        Editable editable = getText();
        int end = getSelectionEnd();
        int start = tokenizer
                .findTokenStart(editable, end);
        String original = TextUtils.substring(editable, start,
                end);

        if (editable != null) {
            if (tokenSpan == null) {
                // Without a stored bubble, the typed entry is replaced by a single space.
                editable.replace(start, end, " "); // add space
            } else {
                // Marks the range as replaced by its original text, the same mark
                // QwertyKeyListener uses to undo an autotext replacement.
                QwertyKeyListener.markAsReplaced(editable, start, end, original);

                editable.replace(start, end, ssb); // add token
                editable.setSpan(tokenSpan, start, (start + ssb.length()) - 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            }

            // Every bubble is checked again for the active data type after each insertion.
            if (isDataTypeEmail)
                hasDuplicatesOrInvalidMails(false);
            if (isDataTypeMobile)
                hasDuplicateOrInvalidMobileNumbers();
            if (isDataTypeFax)
                hasDuplicateOrInvalidFaxNumbers();
        }
    }

    @Override
    public void onFocusChanged(boolean hasFocus, int direction,
                               Rect previousRect) {
        // On focus loss, leftover text becomes bubbles, gets validated and selections are cleared.
        // The superclass handler runs afterwards in both cases.
        if (!hasFocus) {
            checkBubbles();

            if (isDataTypeEmail)
                hasDuplicatesOrInvalidMails(false);
            if (isDataTypeMobile)
                hasDuplicateOrInvalidMobileNumbers();
            if (isDataTypeFax)
                hasDuplicateOrInvalidFaxNumbers();

            clearSelections();
        }
        super.onFocusChanged(hasFocus, direction, previousRect);
    }

    /**
     * @return The actual current text being used to determine the filter
     * string.
     */
    protected String currentCompletionText() {
        Editable editable = getText();
        int end = getSelectionEnd();
        // CommaTokenizer gives the position just after the last comma before the cursor, skipping
        // spaces. So for 'a, bo' with the cursor at the end, start is 3 and the result is bo.
        int start = tokenizer
                .findTokenStart(editable, end);
        return TextUtils.substring(editable, start,
                end).trim();
    }

    /**
     * Replaces only the list contents; the displayed spans are not touched and the listener is not
     * called.
     */
    public void setObjects(List<ContactBubble> objects) {
        this.objects.clear();
        this.objects.addAll(objects);
    }

    /**
     * Appends ',, ' at the end and spans its first two characters, which makes the span watcher
     * add the bubble to objects; the cursor then moves to the end.
     */
    public void addObject(ContactBubble contactBubble) {
        SpannableStringBuilder ssb = buildSpannableForText("");
        TokenImageSpan tokenSpan = buildSpanForObject(contactBubble);
        Editable editable = getText();

        if (editable != null) {
            int where = editable.length();
            editable.append(ssb);
            editable.setSpan(tokenSpan, where, (where + ssb.length()) - 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            setSelection(editable.length());
        }
    }

    private void addObjToList(ContactBubble contactBubble) {
        objects.add(contactBubble);
    }

    private SpannableStringBuilder buildSpannableForText(CharSequence text) {
        // With empty text, CommaTokenizer.terminateToken returns ', ', so the result is ',, ' of
        // length 3. Callers span length minus one characters, so the space stays outside the
        // bubble.
        return new SpannableStringBuilder(("," + tokenizer
                .terminateToken(text)));
    }

    /**
     * Build a token span for the item.
     *
     * @param object The object for which we are building a span.
     * @return The span representing the item, or null if there is no item.
     */
    protected TokenImageSpan buildSpanForObject(ContactBubble object) {
        // A null result makes replaceText insert a plain space instead of a bubble.
        if (object == null) {
            return null;
        }

        View tokenView = getViewForObject(object);

        return new TokenImageSpan(tokenView, object);
    }

    /**
     * Get a view that will be backing a token object.
     *
     * @param object The object being tokenized.
     * @return The view to be rendered as the display value.
     */
    protected View getViewForObject(Object object) {
        ContactBubble contactBubble = (ContactBubble) object;

        // The parent is passed only for layout parameters and the view is not attached; ViewSpan
        // measures it and draws it onto this view's canvas.
        ContactBubbleBinding binding = ContactBubbleBinding.inflate(LayoutInflater.from(getContext()), (ViewGroup) getParent(), false);

        binding.tokenName.setText(contactBubble.name);

        return binding.getRoot();
    }

    private float maxTextWidth() {
        // Four 16 dp allowances are taken off, 64 dp in all. For a 1080 px wide view at density 3
        // that gives 1080 - 192 = 888 px, the widest a bubble is measured to.
        float arrowWidth = 16 * getResources().getDisplayMetrics().density;
        float outdentWidth = 16 * getResources().getDisplayMetrics().density;
        float avatarRightMargin = 16 * getResources().getDisplayMetrics().density;
        float avatarWidth = 16 * getResources().getDisplayMetrics().density;

        return getWidth() - arrowWidth - outdentWidth - avatarRightMargin
                - avatarWidth;
    }

    /**
     * Keeps bubbles whole during edits by dropping any bubble the edit cuts into, together with
     * its commas.
     */
    private class TokenTextWatcher implements TextWatcher {

        void removeToken(TokenImageSpan span, Editable text) {
            text.removeSpan(span);
        }

        @Override
        public void afterTextChanged(Editable arg0) {
            // Intentionally empty
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            // Intentionally empty
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

            // if the user has attempted to delete a portion of a token, it
            // should just go
            Editable editable = getText();

            if (editable == null)
                return;

            // A single inserted comma is deleted at once; this delete re-enters the watcher, so
            // the method returns right after it.
            if (count == 1 && start < editable.toString().length()
                    && editable.toString().charAt(start) == ',') {
                editable.delete(start, start + 1);
                return;
            }
            int length = editable.length();
            TokenImageSpan toDelete[] = editable.getSpans(0, length,
                    TokenImageSpan.class);
            for (TokenImageSpan token : toDelete) {
                // The loop stops at the first bubble that either has the end of the edit strictly
                // inside it or is selected.
                int end = start + count;
                int tokenstart = editable.getSpanStart(token);
                int tokenend = editable.getSpanEnd(token);
                if (tokenstart < end && end < tokenend) {
                    // Removing the span fires onSpanRemoved, which takes the bubble out of
                    // objects.
                    removeToken(token, editable);

                    // The comma at the old end is deleted before the one at the start, so
                    // tokenstart still points at the right character. The watcher is detached
                    // around each delete so these edits do not run this method again.
                    if (editable.length() > 0 && tokenend - 1 >= 0
                            && tokenend - 1 < editable.length()
                            && editable.charAt(tokenend - 1) == ',') {
                        removeTextChangedListener(this);
                        editable.delete(tokenend - 1, tokenend);
                        addTextChangedListener(this);
                    }
                    if (editable.length() > 0 && tokenstart >= 0
                            && tokenstart < editable.length()
                            && editable.charAt(tokenstart) == ',') {
                        removeTextChangedListener(this);
                        editable.delete(tokenstart, tokenstart + 1);
                        addTextChangedListener(this);
                    }

                    break;
                } else if (token.view.isSelected()) {
                    deleteSelectedObject();
                    break;
                }
            }
        }

    }

    /**
     * The three data types exclude each other: each setter clears the other two flags. The flags
     * choose how new bubbles are built and which check runs.
     */
    public void setDataTypeEmail() {
        isDataTypeEmail = true;
        isDataTypeMobile = false;
        isDataTypeFax = false;
    }

    public void setDataTypeMobile() {
        isDataTypeEmail = false;
        isDataTypeMobile = true;
        isDataTypeFax = false;
    }

    public void setDataTypeFax() {
        isDataTypeEmail = false;
        isDataTypeMobile = false;
        isDataTypeFax = true;
    }


    /**
     * Walks the bubble spans in the order getSpans returns them and records the raw data of each
     * accepted one; a later bubble with the same raw data, or any bubble with an invalid address,
     * fails. With remove false, failing bubbles are flagged invalid and true is returned if any
     * failed. With remove true, they are only dropped from objects, their spans stay, and false is
     * returned. Flags are set here, never cleared.
     */
    public boolean hasDuplicatesOrInvalidMails(boolean remove) {
        Editable editable = getText();
        TokenImageSpan[] spans = editable.getSpans(0, editable.length(), TokenImageSpan.class);
        ArrayList<String> mails = new ArrayList<>();
        boolean duplicateFound = false;
        for (TokenImageSpan spn : spans) {
            ContactBubble contactBubble = spn.getToken();
            if (mails.contains(contactBubble.getRawdata()) || !contactBubble.isEmailValid()) {
                if (remove)
                    objects.remove(spn.getToken());
                else {
                    spn.setInvalid(true);
                    duplicateFound = true;
                }
            } else
                mails.add(contactBubble.getRawdata());
        }
        return duplicateFound;
    }


    /**
     * Same check on each bubble's cleareddata value and mobile rule: the first bubble with a given
     * value is kept and later ones are flagged. Any failure also calls expand.
     */
    public boolean hasDuplicateOrInvalidMobileNumbers() {
        Editable editable = getText();
        TokenImageSpan[] spans = editable.getSpans(0, editable.length(), TokenImageSpan.class);
        ArrayList<String> mobile = new ArrayList<>();
        boolean invalidFound = false;
        for (TokenImageSpan spn : spans) {
            ContactBubble contactBubble = spn.getToken();
            if (mobile.contains(contactBubble.cleareddata) || !contactBubble.isAllowedMobileNumber()) {
                spn.setInvalid(true);
                invalidFound = true;
            } else
                mobile.add(contactBubble.cleareddata);
        }
        if (invalidFound)
            expand();

        return invalidFound;
    }

    /**
     * Fax version of the mobile check, using the fax number rule; flagging and expand work the
     * same way.
     */
    public boolean hasDuplicateOrInvalidFaxNumbers() {
        Editable editable = getText();
        TokenImageSpan[] spans = editable.getSpans(0, editable.length(), TokenImageSpan.class);
        ArrayList<String> fax = new ArrayList<>();
        boolean invalidFound = false;
        for (TokenImageSpan spn : spans) {
            if (fax.contains(spn.getToken().cleareddata) || !spn.getToken().isAllowedFaxNumber()) {
                spn.setInvalid(true);
                invalidFound = true;
            } else
                fax.add(spn.getToken().cleareddata);
        }
        if (invalidFound)
            expand();

        return invalidFound;
    }

    /**
     * Only the true case shows the soft keyboard; both cases expand the field.
     */
    private void handleFocus(boolean focus) {
        if (focus) {
            InputMethodManager inputMethodManager = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null)
                inputMethodManager.showSoftInput(this, 0);
        }
        expand();

    }

    /**
     * @return if there are tokens in the user input that are not complete
     */
    public boolean hasUnfinishedTokens() {
        // Bubbles contribute only commas and spaces, so any other character left is typed text not
        // yet made a bubble. For ',, bob' this is true; for ',, ,, ' it is false.
        boolean hasToken = !(getText().toString().replaceAll(",", "").trim()).isEmpty();
        MyLog.e(getClass().getSimpleName(), "TokenTest hasUnfinishedTokens=" + hasToken);
        return hasToken;
    }

    /**
     * register a new listener for TokenList Events, like modifications. Only one listener is kept, so the old one is replaced.
     *
     * @param listener the listener to be notified
     */
    public void setTokenListener(TokenListener listener) {
        MyLog.e(getClass().getSimpleName(), "TokenTest setTokenListener = " + this.listener);
        this.listener = listener;
    }


    /**
     * removes all Backgroundtint for Selection and resets all selectedSpan
     */
    private void clearSelections() {
        Editable text = getText();
        if (text == null) {
            return;
        }
        TokenImageSpan[] tokens = text.getSpans(0, text.length(),
                TokenImageSpan.class);
        for (TokenImageSpan token : tokens) {
            token.view.setSelected(false);
            selectedSpan = null;
        }

        // The check for the active data type runs again. invalidate then redraws, because bubble
        // views appear only through their spans and do not redraw themselves.
        if (isDataTypeEmail)
            hasDuplicatesOrInvalidMails(false);
        if (isDataTypeMobile)
            hasDuplicateOrInvalidMobileNumbers();
        if (isDataTypeFax)
            hasDuplicateOrInvalidFaxNumbers();


        invalidate();
    }

    private void resetListeners() {
        Editable text = getText();
        if (text != null) {
            int end = text.length();
            // INCLUSIVE_INCLUSIVE lets the watcher span grow with text typed at either end, so it
            // keeps covering every bubble.
            text.setSpan(spanWatcher, 0, end,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            textWatcher = new TokenTextWatcher();
            addTextChangedListener(textWatcher);
        }
    }

    /**
     * sets the single line flag back to false and and ensures that the spanWatcher Listener is definitly there *
     */
    public void expand() {
        setSingleLine(false);
        Editable text = getText();
        isExpanded = true;
        if (text != null) {
            setSelection(text.length());
            TokenSpanWatcher[] watchers = getText().getSpans(0, getText().length(), TokenSpanWatcher.class);
            if (watchers.length == 0)
                text.setSpan(spanWatcher, 0, text.length(),
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE); // Reset Listeners if removed
        }
    }


    /**
     * checks if there are still newBubbles in the TextBox and creates them
     */
    public void checkBubbles() {

        Editable text = getText();
        String contents = String.valueOf(text);
        // Each bubble contributes ',,', so splitting on ',,' leaves the typed pieces between
        // bubbles; for ',, bob' the pieces are '' and ' bob'. Each non-blank piece is cut out
        // where it first occurs and added again at the end as a bubble built for the data type, so
        // new bubbles come after existing ones.
        String[] splits = contents.split(",,");
        for (String split : splits) {
            String cleaned = split.replaceAll(",", "").trim();

            ContactBubble contactBubble = null;
            if (isDataTypeFax) {
                contactBubble = ContactBubble.faxWithOnlyNumber(cleaned);
            } else if (isDataTypeMobile) {
                contactBubble = ContactBubble.mobileWithOnlyNumber(cleaned);
            } else {
                contactBubble = new ContactBubble(cleaned, cleaned, false, false);
            }
            int startIndex;
            if (cleaned.length() > 0) {
                startIndex = text.toString().indexOf(split);
                MyLog.e(getClass().getSimpleName(), "TokenTest checkBubbles add");
                text.replace(startIndex, startIndex + split.length(), ""); // replace with the already created token
                addObject(contactBubble);
            }
        }
        // With false this only expands the field; the keyboard is not shown.
        handleFocus(false);
    }

    public ArrayList<ContactBubble> getObjects() {
        // Returns the live list, so callers see later changes and their own changes affect this
        // view.
        return objects;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        lastLayout = getLayout();
    }


    /*
     * hitTest to send the click to the token
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();

        Editable text = getText();
        boolean hasText = text != null;
        boolean hasLayout = lastLayout != null;

        if (hasText
                && hasLayout
                && action == MotionEvent.ACTION_UP) {
            // Maps the touch point to a character offset and finds the bubbles whose span covers
            // it.
            int offset = getOffsetForPosition(event.getX(), event.getY());
            if (offset != -1) {
                TokenImageSpan[] tokens = text.getSpans(offset, offset, TokenImageSpan.class);
                if (tokens.length > 0) {

                    // Posted, so the click runs after the superclass has handled this touch.
                    post(() -> {
                        tokens[0].onClick();

                    });

                }
            }
        }
        // A NullPointerException from the superclass is swallowed and the event counts as handled.
        try {
            return super.onTouchEvent(event);
        } catch (NullPointerException unused) {
            return true;
        }
    }

    /**
     * if the Text Box is happy -> go to the next, performcompletion
     */

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean finished = false;
        // Only the Done action is consumed; every other action returns false and gets default
        // handling.
        switch (actionId) {
            case EditorInfo.IME_ACTION_DONE:
                handleDone();
                finished = true;
                break;
        }
        return finished;
    }


    private void handleDone() {
        // The current entry is completed when the tokenizer's current token is long enough to
        // filter; otherwise focus moves to the next view below.
        if (enoughToFilter()) {
            performCompletion();
        } else {

            View nextFocus = focusSearch(View.FOCUS_DOWN);
            if (nextFocus != null)
                nextFocus.requestFocus();

        }
    }

    /**
     * Remove all currently selected items
     *
     * @return True if anything was deleted, false otherwise.
     */
    private boolean deleteSelectedObject() {
        boolean didAction = false;

        Editable text = getText();
        if (text == null) {
            return false;
        }
        // Only the selected bubble is removed; with none selected nothing changes and false is
        // returned.
        if (selectedSpan != null) {
            removeSpan(selectedSpan);
            didAction = true;
            selectedSpan = null;
        }

        return didAction;
    }

    /**
     * Removes a span from the text field, as well as cleaning up the extra
     * space that was left floating around.
     *
     * @param selectedTokenSpan The span to be removed.
     */
    private void removeSpan(TokenImageSpan selectedTokenSpan) {

        Editable text = getText();
        if (text == null) {
            return;
        }

        // notify the span watcher manually if it is not attached
        TokenSpanWatcher watchers[] = text.getSpans(0, text.length(),
                TokenSpanWatcher.class);
        // When the watcher has been detached it is called directly, so objects and the listener
        // still learn of the removal.
        if (watchers.length == 0) {
            spanWatcher.onSpanRemoved(text, selectedTokenSpan,
                    text.getSpanStart(selectedTokenSpan),
                    text.getSpanEnd(selectedTokenSpan));
        }

        int start = text.getSpanStart(selectedTokenSpan);
        int end = text.getSpanEnd(selectedTokenSpan);
        String content = text.toString();
        // Spaces right after the bubble go with it. For a bubble spanning 0 to 2 in ',, bob', the
        // delete covers 0 to 3 and leaves 'bob'.
        while (end < content.length() && content.charAt(end) == ' ') {
            end++; // delete any extra spaces
        }

        if (end > text.length()) {
            end = text.length();
        }
        text.delete(start, end);
    }

    /**
     * Keeps objects matched to the bubble spans. Each added span appends its bubble and each
     * removed span removes its bubble by equality; both notify the listener with the live list.
     */
    private class TokenSpanWatcher implements SpanWatcher {

        @Override
        public void onSpanAdded(Spannable text, Object what, int start, int end) {
            if (what instanceof TokenImageSpan) {
                TokenImageSpan span = (TokenImageSpan) what;
                addObjToList(span.getToken());
                MyLog.e(getClass().getSimpleName(), "TokenTest TokenSpanWatcher onSpanAdded listSize=" + objects.size() + " listener=" + listener);
                if (listener != null)
                    listener.onTokenListChanged(objects);

            }
        }

        @Override
        public void onSpanChanged(Spannable arg0, Object arg1, int arg2, int arg3, int arg4,
                                  int arg5) {
            // Intentionally empty
        }

        @Override
        public void onSpanRemoved(Spannable arg0, Object span, int arg2, int arg3) {
            if (span instanceof TokenImageSpan) {
                TokenImageSpan tspan = (TokenImageSpan) span;
                objects.remove(tspan.getToken());
                MyLog.e(getClass().getSimpleName(), "TokenTest TokenSpanWatcher onSpanRemoved listSize=" + objects.size() + " listener=" + listener);
                if (listener != null)
                    listener.onTokenListChanged(objects);

            }
        }

    }

    /**
     * Draws a view that is not attached in place of the spanned characters, measuring it to at
     * most maxTextWidth before every size and draw call.
     */
    private class ViewSpan extends ReplacementSpan {

        View view;

        ViewSpan(View view) {
            this.view = view;
        }

        private void prepView() {
            int widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) maxTextWidth(),
                    MeasureSpec.AT_MOST);
            int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            view.measure(widthMeasureSpec, heightMeasureSpec);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end,
                         float x, int top, int y, int bottom, Paint paint) {
            prepView();
            canvas.save();
            // Centers the view in the line: for a line from 0 to 60 and a view 40 high, the margin
            // is 10 and the view is drawn from y 10.
            int marginVertical = (bottom - top - view.getBottom()) / 2;
            canvas.translate(x, bottom - view.getBottom() - marginVertical); // center vertically
            view.draw(canvas);
            canvas.restore();
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end,
                           Paint.FontMetricsInt fm) {
            prepView();
            // When the view is taller than the font, the shortfall is split between ascent and
            // descent, with the odd pixel going below. A 51 px view over 30 px of font needs 21,
            // so ascent grows by 10 and descent by 11, and the line grows to fit the bubble.
            if (fm != null) {
                int need = view.getMeasuredHeight()
                        - (fm.descent - fm.ascent);
                if (need > 0) {
                    int ascent = need / 2;
                    fm.descent += (need - ascent);
                    fm.ascent -= ascent;
                    fm.bottom += (need - ascent);
                    fm.top -= ascent;
                }
            }
            // The span is as wide as the measured view, because prepView lays it out from 0.
            return view.getRight();
        }
    }

    /**
     * An extension of a span for a token of text.
     */
    protected class TokenImageSpan extends ViewSpan {
        private final ContactBubble token;
        /**
         * Copied into the view's activated state, which is how an invalid bubble is shown.
         */
        private boolean invalid = false;

        /**
         * Create a new span for a token.
         *
         * @param object The underlying object for the token being displayed.
         */
        TokenImageSpan(View view, ContactBubble object) {
            super(view);
            this.token = object;
        }

        ContactBubble getToken() {
            return token;
        }

        /**
         * When the span is clicked, it will be selected, and any other token
         * that was selected will be put into the unselected state.
         */
        public void onClick() {
            if (getText() == null)
                return;

            InputMethodManager inputMethodManager = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null)
                inputMethodManager.showSoftInput(BubbleTextView.this, 0);
            // A tap on a bubble that is already selected only shows the keyboard. Otherwise all
            // bubbles are deselected first, so at most one is selected.
            if (!view.isSelected()) {
                clearSelections();
                view.setSelected(true);
                view.setActivated(invalid);
                selectedSpan = this;
            }
        }

        public void setInvalid(boolean invalid) {
            this.invalid = invalid;
            view.setActivated(invalid);
        }

    }
}
