package de.pelraro.android.mailapp.compose;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Layout;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.account.Account;
import de.pelraro.android.mailapp.account.AccountDetails;
import de.pelraro.android.mailapp.account.CreditFragment;
import de.pelraro.android.mailapp.account.Me;
import de.pelraro.android.mailapp.account.SmsNumber;
import de.pelraro.android.mailapp.addressbook.ContactsViewModel;
import de.pelraro.android.mailapp.api.ApiRequest;
import de.pelraro.android.mailapp.api.NetworkHelper;
import de.pelraro.android.mailapp.app.Constants;
import de.pelraro.android.mailapp.app.MailApp;
import de.pelraro.android.mailapp.app.MailDeFragment;
import de.pelraro.android.mailapp.databinding.FragmentNewSmsMmsBinding;
import de.pelraro.android.mailapp.interfaces.NavigationState;
import de.pelraro.android.mailapp.mailfolder.MailFolderFragment;
import de.pelraro.android.mailapp.navigation.NavigationItems;
import de.pelraro.android.mailapp.utilities.FileChooseDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;

/**
 * NewSmsFragment is the editor for creating new SMS messages or sharing messages from third party apps
 */
public class NewSmsFragment extends MailDeFragment {
    /**
     * Bundle keys for the saved state and the arguments; the class-name prefix keeps them apart
     * from keys written by other fragments into the same bundle.
     */
    private static final String PARAM_SELECTED_SENDER = "NewSmsFragment_selectedSender";
    private static final String PARAM_WITHSENDER = "NewSmsFragment_withSender";
    private static final String PARAM_TEXT = "NewSmsFragment_message";
    private static final String PARAM_TO = "NewSmsFragment_to";

    private FragmentNewSmsMmsBinding binding;
    private NewSmsViewModel vm;

    private int avail;
    private boolean firstStart;
    private boolean withSender = false;
    private double balance;
    private double price;
    private ContactsViewModel contactsVm;

    /**
     * Flag if the app is here to share sms from another app
     */
    private boolean share;

    /**
     * Send request, cancelled when the progress dialog is cancelled
     */
    private ApiRequest smsRequest;

    /**
     * Number of SMS units the current text needs. It is set by updateInfo() and read by sendSMS()
     * for the balance check.
     */
    int pages;

    private ProgressDialog sProgressDialog;

    /**
     * Creates a new instance prefilled with the shared text
     * @param data to fill the new SMS
     * @return the new instance
     */
    @NonNull
    public static NewSmsFragment share(String data) {
        NewSmsFragment fragment = new NewSmsFragment();
        // firstStart is a plain field, not an argument, so it keeps its default of false when the
        // system recreates the fragment; share is restored in onCreate() from the PARAM_TEXT argument.
        fragment.firstStart = true;
        fragment.share = true;
        Bundle extras = new Bundle();
        extras.putString(PARAM_TEXT, data);
        fragment.setArguments(extras);
        return fragment;
    }

    /**
     * Creates a new sms without receiver
     * @return the new instance
     */
    @NonNull
    public static NewSmsFragment newSMS() {
        NewSmsFragment fragment = new NewSmsFragment();
        fragment.firstStart = true;
        return fragment;
    }

    /**
     * Creates a new sms with a receiver
     * @param receiver of the sms
     * @return the new instance
     */
    @NonNull
    public static NewSmsFragment newSMS(String receiver) {
        NewSmsFragment fragment = new NewSmsFragment();
        fragment.firstStart = true;
        Bundle extras = new Bundle();
        extras.putString(PARAM_TO, receiver);
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        contactsVm = new ViewModelProvider(requireActivity()).get(ContactsViewModel.class);

        vm = new ViewModelProvider(this).get(NewSmsViewModel.class);
        // Adding or removing a receiver bubble changes the price, which is the number of receivers
        // times the pages, so the info bar is recalculated.
        vm.onReceiversChangedAction = this::updateInfo;

        // Only share() puts PARAM_TEXT into the arguments, which survive recreation.
        if (getArguments() != null && getArguments().containsKey(PARAM_TEXT)) {
            share = true;
        }

        if (savedInstanceState != null) {
            // withSender is restored before the view exists, so the first updateInfo() already
            // uses the tariff of the chosen sender.
            withSender = savedInstanceState.getBoolean(PARAM_WITHSENDER, false);
        }

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        binding = FragmentNewSmsMmsBinding.inflate(inflater, container, false);
        binding.setVm(vm);
        // Binds the receivers listener now, so bubbles set below (a contact's number) reach vm.
        binding.executePendingBindings();
        List<String> accountNames = new ArrayList<>();
        // Position 0 is always the "without sender identification" entry and the account's SMS
        // numbers follow it. sendSMS() relies on this order and sends position minus one as
        // "from".
        accountNames.add(MailApp.get(R.string.without_sender_identification));
        // Each emission for a non-null account replaces the entries after the first with that
        // account's valid numbers.
        AccountDetails.observeCurrentAccount().observe(getViewLifecycleOwner(), id -> {
            if (id != null) {
                Account account = AccountDetails.getAccount(id);
                accountNames.subList(1, accountNames.size()).clear();
                for (SmsNumber smsNumber : account.getMe().getValidSmsNumbers()) {
                    accountNames.add(smsNumber.getNumber());
                }
                updateInfo();
            }
        });
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(getLifecycleActivity(),
                R.layout.bubble_spinner_textview, accountNames);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        binding.newSmsMmsSender.setAdapter(spinnerArrayAdapter);

        if (savedInstanceState != null) {
            int selected = savedInstanceState.getInt(PARAM_SELECTED_SENDER, 0);
            // The saved position may point past the current list if the account numbers have not
            // been added yet, so it is only applied when it exists.
            if (spinnerArrayAdapter.getCount() > selected) {
                binding.newSmsMmsSender.setSelection(selected);
            }
        }

        contactsVm.getSmsContacts().observe(getViewLifecycleOwner(), data -> {
            final List<ContactBubble> contacts = new ArrayList<>(data.values());
            ContactsAdapter contactsAdapter = new ContactsAdapter(requireActivity(), contacts);
            // Suggestions appear after one typed character.
            binding.newSmsMmsReceivers.setThreshold(1);
            binding.newSmsMmsReceivers.setDataTypeMobile();
            binding.newSmsMmsReceivers.setAdapter(contactsAdapter);
        });

        // show a zero price in the local currency
        if (getResources().getBoolean(R.bool.mail_de)) {
            binding.smsPrice.setText(MailApp.get(R.string.price, String.format(Locale.getDefault(), "%.2f\u20AC", 0.0)));
        } else if (getResources().getBoolean(R.bool.mail_ch)) {
            binding.smsPrice.setText(MailApp.get(R.string.price, String.format(Locale.getDefault(), "%.2fFr", 0.0)));
        } else if (getResources().getBoolean(R.bool.mail_fr)) {
            binding.smsPrice.setText(MailApp.get(R.string.price, String.format(Locale.getDefault(), "%.2f\u20AC", 0.0)));
        } else if (getResources().getBoolean(R.bool.mail_co_uk)) {
            binding.smsPrice.setText(MailApp.get(R.string.price, String.format(Locale.getDefault(), "\u00A3%.2f", 0.0)));
        }

        // register onclick handler to switch to credits page
        binding.creditsReloadLayout.setOnClickListener(view -> {
            // open credits page
            if (!MailApp.isNetworkAvailable()) {
                MailApp.showNoConnectionDialog(getLifecycleActivity());
            } else {
                // hide keyboard
                if (getLifecycleActivity() != null && getLifecycleActivity().getCurrentFocus() != null) {
                    InputMethodManager imm = (InputMethodManager) getLifecycleActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(getLifecycleActivity().getCurrentFocus().getWindowToken(), 0);
                    }
                }
                nav.gotoCreditFragment();
            }
        });

        /* register onClick handler on the text area layout to focus the text field no matter where the layout is
         * clicked, the keyboard is shown with a delay of 200ms
         */
        binding.smsScrolltextAreaLayout.setOnClickListener(v -> {
            binding.newSmsMmsText.requestFocus();
            binding.newSmsMmsText.postDelayed(() -> {
                if (getLifecycleActivity() != null) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getLifecycleActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null) {
                        inputMethodManager.showSoftInput(binding.newSmsMmsText, 0);
                    }
                }
            }, 200);
        });

        binding.newSmsMmsText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // update the sms info bar
                updateInfo();
            }
        });

        //autocroll to bottom of the edittext.
        binding.newSmsMmsText.setOnKeyListener((v, keyCode, event) -> {
            // if enter is pressed on one of the last lines, scroll to the bottom of the last line
            final int currentLine;
            final int selectionLine;
            final boolean currentlineexist;
            currentLine = getLine(binding.newSmsMmsText.getText().length());
            selectionLine = getLine(binding.newSmsMmsText.getSelectionStart());
            // A line index is -1 only when getLine() received -1.
            currentlineexist = (currentLine != -1 && selectionLine != -1) ? true : false;
            // currentLine is the zero-based line of the text end, so this needs at least three
            // lines and the cursor on the last or second-to-last line.
            if (currentlineexist && (currentLine - 1) > 0 && selectionLine >= (currentLine - 1)) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    // The scroll is posted so it runs after the layout includes the line that
                    // Enter adds.
                    binding.scrollView.post(() -> {
                        int lineBottom = binding.newSmsMmsText.getLayout().getLineBottom(currentLine);
                        binding.scrollView.scrollTo(0, lineBottom);
                    });
                }
            }
            // Returning false lets the key event still reach the EditText, so Enter inserts its
            // newline as usual.
            return false;
        });

        binding.newSmsMmsReceivers.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // update the sms info bar
                updateInfo();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

        });

        binding.newSmsMmsSender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Click on 'without sender identification' means null index and without sender identification

                withSender = (binding.newSmsMmsSender.getSelectedItemPosition() > 0);

                updateInfo();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // always the send field should be expanded
        binding.newSmsMmsReceivers.expand();

        // Only the factory methods that take a receiver or shared text set arguments; newSMS()
        // without a receiver leaves them null.
        Bundle extras = getArguments();
        if (extras != null) {
            String data = extras.getString(PARAM_TO, "");
            // Receivers arrive comma separated. For example, "a,b" becomes "a, b", and
            // setBubbles() splits it into "a" and " b".
            setBubbles(binding.newSmsMmsReceivers, data.replace(",", ", "));

            if (extras.containsKey(PARAM_TEXT)) {
                binding.newSmsMmsText.setText(extras.getString(PARAM_TEXT));
            }
        }
        return binding.getRoot();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is cleared first so items from the hosting activity or earlier fragments do not
        // appear next to the SMS actions.
        menu.clear();
        inflater.inflate(R.menu.sms_new, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // hide keyboard
        if (getLifecycleActivity().getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getLifecycleActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(getLifecycleActivity().getCurrentFocus().getWindowToken(), 0);
            }
        }

        switch (item.getItemId()) {
            case R.id.menu_btn_new_sms_delete:
                deleteSMS();
                return true;

            case R.id.menu_btn_new_sms_send:
                if (!MailApp.isNetworkAvailable()) {
                    MailApp.showNoConnectionDialog(getLifecycleActivity());
                } else {
                    checkBubblesBeforeSend();
                }
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getLifecycleActivity() != null) {
            nav.forceMainContainer();
            nav.hideAdContainer();
            // The title comes from the navigation string array at the index of the SMS item in the
            // navigation list, so both must stay in the same order.
            int selected = nav.getNavList().indexOf(NavigationItems.SMS_ITEM);
            nav.setTitle(getResources().getStringArray(R.array.navigation_items)[selected]);
            nav.setCurrentMailTitleVisible();

            // Focus and keyboard are set up only on the first resume of a new instance, not after
            // returning from the credit page.
            if (firstStart) {
                setFocusOnEmptyEditText();
                firstStart = false;
            }
        }
    }

    /**
     * Sets the cursor in the SMS field if the receiver field is filled or focus the receivers
     */
    private void setFocusOnEmptyEditText() {
        // With no receiver bubble yet, the receiver field gets focus. Otherwise the message text
        // gets focus.
        if (binding.newSmsMmsReceivers.getObjects().isEmpty()) {
            binding.newSmsMmsReceivers.requestFocus();
            // The keyboard is requested 200 ms later, after focus has moved to the field.
            binding.newSmsMmsReceivers.postDelayed(() -> {
                if (getLifecycleActivity() != null) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getLifecycleActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null) {
                        inputMethodManager.showSoftInput(binding.newSmsMmsReceivers, 0);
                    }
                }
            }, 200);
        } else {
            binding.newSmsMmsText.requestFocus();
            binding.newSmsMmsText.postDelayed(() -> {
                if (getLifecycleActivity() != null) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getLifecycleActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null) {
                        inputMethodManager.showSoftInput(binding.newSmsMmsText, 0);
                    }
                }
            }, 200);
        }
    }

    /**
     * Closes the credit page if it is shown, otherwise discards the SMS (after confirmation if anything was entered)
     * and goes back
     */
    public void deleteSMS() {
        // hide the keyboard if visible
        if (requireActivity().getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(requireActivity().getCurrentFocus().getWindowToken(), 0);
            }
        }

        String creditsTag = CreditFragment.class.getName();
        // The credit page is found by its class-name tag, so it must be added under
        // CreditFragment.class.getName().
        CreditFragment fragmentCredit = (CreditFragment) getLifecycleActivity().getSupportFragmentManager().findFragmentByTag(creditsTag);

        if (fragmentCredit != null) {
            getLifecycleActivity().getSupportFragmentManager().popBackStackImmediate();

            // Popping the credit page does not resume this fragment on its own path, so onResume()
            // is called to restore the title, toolbar and containers.
            onResume();
        } else {
            // This checks the raw text of the receiver field, not vm.receivers.
            boolean noReceiver = binding.newSmsMmsReceivers.getText().length() <= 0;

            boolean noText = binding.newSmsMmsText.getText().length() <= 0;

            if (noReceiver && noText) {
                goBack();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(getLifecycleActivity());
                builder.setTitle(MailApp.get(R.string.discard_sms_dialog_title));
                builder.setMessage(MailApp.get(R.string.discard_sms_dialog_message));
                builder.setPositiveButton(MailApp.get(R.string.yes), (dialog, which) -> goBack());
                builder.setNegativeButton((MailApp.get(R.string.no)), null);
                // The dialog cannot be dismissed by back or an outside tap; the user must choose
                // yes or no.
                builder.setCancelable(false);

                AlertDialog dialog = builder.create();
                dialog.show();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean(PARAM_WITHSENDER, withSender);

        // save the selected sender position in spinner
        if (binding.newSmsMmsSender != null) {
            outState.putInt(PARAM_SELECTED_SENDER, binding.newSmsMmsSender.getSelectedItemPosition());
        }
    }

    /**
     * Returns the line by given text offset.
     *
     * @param offset the text offset which you want to get line
     * @return the corresponding line as a integer
     */
    private int getLine(final int offset) {
        final Layout textLayout = binding.newSmsMmsText.getLayout();
        // An offset of -1 is passed through as -1 so callers can tell that no line was found.
        return offset != -1 ? textLayout.getLineForOffset(offset) : -1;
    }

    /**
     * Sets the data into the bubbles fields.
     *
     * @param bubbleTextView  The current BubbleTextView instance
     * @param dataFromContact String which hold the data which have to add to the bubble field so this string will be parsed
     */
    private void setBubbles(BubbleTextView bubbleTextView, String dataFromContact) {
        // An empty string adds no bubble. A non-empty string adds one bubble per comma-separated
        // part, with its spaces kept.
        if (dataFromContact.equals(""))
            return;
        String[] bubbles;
        bubbles = dataFromContact.split(",");
        for (String address : bubbles) {
            // The same string is used for both the display text and the data of the bubble.
            ContactBubble bubble = new ContactBubble(address, address, false, true);
            bubbleTextView.addObject(bubble);
        }

    }

    /**
     * Update all bottom info labels(Number chars/page etc)
     */
    private void updateInfo() {

        // if the message should be sent without sender identification, use sms, otherwise pro (NumberPro)
        Me me = AccountDetails.getSelectedAccount().getMe();
        if (me == null) {
            return;
        }

        // These values are numeric strings. Integer.parseInt throws NumberFormatException if any
        // of them is empty or not a number.
        int smsChars = Integer.parseInt(me.getSMS().getChars());
        int proChars = Integer.parseInt(me.getPro().getChars());

        int smsAvail = Integer.parseInt(me.getSMS().getAvail());
        int proAvail = Integer.parseInt(me.getPro().getAvail());

        // Prices and balance are stored in thousandths, so "90" gives 0.09 and "12500" gives 12.5.
        double smsPrice = Integer.parseInt(me.getSMS().getPrice()) / 1000d;
        double proPrice = Integer.parseInt(me.getPro().getPrice()) / 1000d;

        balance = Double.parseDouble(me.getBalance()) / 1000d;

        int chars;

        if (withSender) {
            chars = proChars;
            avail = proAvail;
            price = proPrice;
        } else {
            chars = smsChars;
            avail = smsAvail;
            price = smsPrice;
        }

        int lengthText = binding.newSmsMmsText.getText().length();
        int rest;

        // A chars value of 0 would divide by zero, so the count and pages fall back to 0.
        if (chars == 0) {
            rest = 0;
        } else {
            // calculate how many chars left before the units are used
            rest = lengthText % chars;
        }

        // With chars = 160: length 0 leaves 160; length 160 leaves 0; length 161 leaves 159.
        int leftCount = (chars == 0 || ((lengthText / chars) >= 1 && rest == 0)) ? 0 : (chars - rest);

        // With chars = 160: length 0 or 160 gives 1 page; length 161 or 320 gives 2; length 321 gives 3.
        pages = (chars == 0 ? 0 : (Math.max(lengthText - 1, 0) / chars) + 1);

        binding.smsNumCharsPages.setText(MailApp.get(R.string.sms_char_page_counter, leftCount, pages));

        double newPrice;

        // The free quota covers only one receiver, without sender identification, with text no
        // longer than smsChars. Any other case shows the balance and charges the full price.
        if (avail == 0 || withSender || (vm.receivers.size() > 1) || (lengthText > smsChars)) {
            // show the balance in the local currency
            if (getResources().getBoolean(R.bool.mail_de)) {
                binding.smsAvailable.setText(MailApp.get(R.string.balance, String.format(Locale.getDefault(), "%.2f\u20AC", balance)));
            } else if (getResources().getBoolean(R.bool.mail_ch)) {
                binding.smsAvailable.setText(MailApp.get(R.string.balance, String.format(Locale.getDefault(), "%.2fFr", balance)));
            } else if (getResources().getBoolean(R.bool.mail_fr)) {
                binding.smsAvailable.setText(MailApp.get(R.string.balance, String.format(Locale.getDefault(), "%.2f\u20AC", balance)));
            } else if (getResources().getBoolean(R.bool.mail_co_uk)) {
                binding.smsAvailable.setText(MailApp.get(R.string.balance, String.format(Locale.getDefault(), "\u00A3%.2f", balance)));
            }

            // For example, a price of 0.09 with 2 pages and 3 receivers costs 0.54.
            newPrice = price * pages * vm.receivers.size();
        } else {
            newPrice = 0;
            binding.smsAvailable.setText(MailApp.get(R.string.sms_available, avail));
        }

        // show the price in the local currency
        if (getResources().getBoolean(R.bool.mail_de)) {
            binding.smsPrice.setText(MailApp.get(R.string.price, String.format(Locale.getDefault(), "%.2f\u20AC", newPrice)));
        } else if (getResources().getBoolean(R.bool.mail_ch)) {
            binding.smsPrice.setText(MailApp.get(R.string.price, String.format(Locale.getDefault(), "%.2fFr", newPrice)));
        } else if (getResources().getBoolean(R.bool.mail_fr)) {
            binding.smsPrice.setText(MailApp.get(R.string.price, String.format(Locale.getDefault(), "%.2f\u20AC", newPrice)));
        } else if (getResources().getBoolean(R.bool.mail_co_uk)) {
            binding.smsPrice.setText(MailApp.get(R.string.price, String.format(Locale.getDefault(), "\u00A3%.2f", newPrice)));
        }
    }

    /**
     * Text still typed in the receiver field, not yet a bubble, is converted first so it is
     * included in the send.
     */
    private void checkBubblesBeforeSend() {
        View focusedViewBeforeSendClicked = getLifecycleActivity().getCurrentFocus();
        if (focusedViewBeforeSendClicked != null && focusedViewBeforeSendClicked instanceof BubbleTextView) {
            BubbleTextView mTextInputField = (BubbleTextView) focusedViewBeforeSendClicked;
            String inputFieldText = mTextInputField.getText().toString();
            // Commas and whitespace alone do not count as pending input.
            inputFieldText = inputFieldText.replaceAll(",", "");
            inputFieldText = inputFieldText.trim();
            if (inputFieldText.isEmpty()) {
                sendSMS();
            } else {
                // add listener to fetch callback from bubbles tokenizer completion, just in case there are pending tokens to process
                mTextInputField.setTokenListener(tokens -> {
                    // The view model's listener is put back before sending so a later tokenizer
                    // callback cannot send the message a second time.
                    mTextInputField.setTokenListener(vm::onReceiversChanged);
                    vm.onReceiversChanged(tokens);
                    sendSMS();
                });
                mTextInputField.checkBubbles();
            }
        } else {
            sendSMS();
        }
    }

    /**
     * Validate the given data and send the SMS
     */
    private void sendSMS() {
        if (binding.newSmsMmsReceivers.hasDuplicateOrInvalidMobileNumbers()) {
            MailApp.showToast(R.string.invalid_receipent_number);
            return;
        }

        // The balance is checked here only when no free units remain. The other checks are done by
        // the server, whose error codes SmsSendListener maps to messages.
        if (avail == 0) {
            if (price * pages > balance) {
                MailApp.showToast(R.string.insufficient_balance);
                return;
            }
        }

        int selected = binding.newSmsMmsSender.getSelectedItemPosition();
        // Position 0 gives "-1" (no sender). Position 1 gives "0", the first SMS number.
        String index = String.valueOf(selected - 1);

        String adresses = getAdresses();

        // getAdresses() returns "" exactly when vm.receivers is empty.
        if (adresses.equals("")) {
            MailApp.showToast(R.string.empty_receipent);
            return;
        }

        String text = String.valueOf(binding.newSmsMmsText.getText());

        if (text.equals("")) {
            MailApp.showToast(R.string.missing_sms_text);
            return;
        }

        AccountDetails.getSelectedAccount();
        // The dialog is shown before the token refresh, so the refresh and the request both run
        // behind it.
        showProgressDialog(MailApp.get(R.string.sms_send_progress));
        NetworkHelper.INSTANCE.refreshTokenIfNeeded(
                AccountDetails.getSelectedAccount().email,
                account_ -> {
                    ApiRequest request = new ApiRequest(Constants.MESSAGE_SEND_SMS, account_, account_.getTokens());
                    smsRequest = request;
                    // Upload progress is added to the dialog text, for example "… 42%".
                    request.setProgressListener(progress -> NewSmsFragment.this.sProgressDialog.setMessage(MailApp.get(R.string.sms_send_progress) + " " + progress + "%"));
                    request.addParameter("from", index);
                    request.addParameter("receivers", adresses);
                    request.addParameter("text", text);
                    // An empty send timestamp is sent as a parameter with the request.
                    request.addParameter("sendtimestamp", "");
                    request.executeRequest(new SmsSendListener(NewSmsFragment.this));
                    return Unit.INSTANCE;
                });
    }

    /**
     * Displays a progress dialog to the user.
     *
     * @param message          the message for the dialog
     */
    private void showProgressDialog(String message) {
        try {
            // Any failure while creating or showing the dialog is swallowed, so sending continues
            // without a progress dialog.
            sProgressDialog = MailApp.getInstance().getProgressDialog(requireActivity());
            sProgressDialog.setCanceledOnTouchOutside(false);

            sProgressDialog.setCancelable(true);
            sProgressDialog.setMessage(message + " 0%");
            // Cancelling the dialog with back cancels smsRequest when one is set.
            sProgressDialog.setOnCancelListener(dialog -> {

                if (smsRequest != null) {
                    smsRequest.cancel();
                }
            });
            sProgressDialog.show();
        } catch (Exception ignored) {
        }
    }

    /**
     * Cancels the progressdialog
     */
    final void cancelProgressDialog() {
        // Calling cancel() here also runs the cancel listener. Setting the field to null
        // afterwards makes repeated calls do nothing.
        try {
            if (sProgressDialog != null) {
                sProgressDialog.cancel();
                sProgressDialog = null;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns all receivers as a semicolon separated string
     * @return all receiver
     */
    private String getAdresses() {
        List<ContactBubble> contacts = vm.receivers;
        List<String> addresses = new ArrayList<>();

        if (contacts.isEmpty()) {
            return "";
        }

        for (ContactBubble bubble : contacts) {
            // cleareddata of each bubble is sent, not its display text.
            addresses.add(bubble.cleareddata);
        }

        // For example, two receivers give "a;b". The server expects ';' as the separator.
        return TextUtils.join(";", addresses);
    }

    /**
     * Finishes the task in share mode, otherwise pops this fragment from the back stack
     */
    final void goBack() {
        if (share) {
            // The intent action is reset to MAIN before the task is finished and removed.
            requireActivity().getIntent().setAction(Intent.ACTION_MAIN);
            requireActivity().finishAndRemoveTask();
        } else {
            // The pop is posted to the next main-loop turn, so it does not run inside the current
            // click or result callback.
            new Handler().post(() -> {
                FragmentManager fm = requireActivity().getSupportFragmentManager();
                // When the SMS was opened as a new action, the mail folder becomes the state again
                // and its data is reloaded before this fragment is popped.
                if (nav.getNavigationState() == NavigationState.NEW_ACTION) {
                    // return to the mail folder and reload its data
                    nav.setNavigationState(NavigationState.MAILFOLDER);
                    nav.setNavContainerVisible();
                    MailFolderFragment frgmntMF = (MailFolderFragment) fm.findFragmentByTag(MailFolderFragment.TAG);
                    if (frgmntMF != null) {
                        frgmntMF.initData();
                    }
                }
                try {
                    nav.showBackIconInToolbar(false);
                    // An IllegalStateException from popping, for example after the state was
                    // saved, is ignored, and the fragment then stays on the stack.
                    fm.popBackStackImmediate();
                } catch (IllegalStateException exception) {
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The photo request code opens the photo chooser only if the first permission was granted.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            if (requestCode == FileChooseDialog.REQUESTCODE_OPEN_PHOTO) {
                FileChooseDialog.openFoto(this, nav);
            }
    }
}
