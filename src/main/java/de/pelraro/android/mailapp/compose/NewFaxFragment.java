/*
 * Builds and sends a fax from a compose screen. Receivers are entered as bubbles, the body text is
 * optional, and at most one attachment is allowed: either a local file uploaded with the request
 * or an online-storage file sent by its id. The static factories seed the arguments or fields,
 * onCreate restores the attachment state, onCreateView wires the view model, contact suggestions
 * and listeners, and initData applies the arguments. updateInfo recomputes balance and price
 * whenever receivers, text or account change, and sendFax checks those figures before posting the
 * request. SendFaxResultListener reports the reply through cancelProgressDialog and goBack.
 */
package de.pelraro.android.mailapp.compose;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.account.AccountDetails;
import de.pelraro.android.mailapp.account.CreditFragment;
import de.pelraro.android.mailapp.account.Me;
import de.pelraro.android.mailapp.addressbook.ContactsViewModel;
import de.pelraro.android.mailapp.api.ApiRequest;
import de.pelraro.android.mailapp.api.ApiRequestDownload;
import de.pelraro.android.mailapp.api.NetworkHelper;
import de.pelraro.android.mailapp.app.Constants;
import de.pelraro.android.mailapp.app.FileHelper;
import de.pelraro.android.mailapp.app.MailApp;
import de.pelraro.android.mailapp.app.MailDeFragment;
import de.pelraro.android.mailapp.databinding.FragmentNewFaxBinding;
import de.pelraro.android.mailapp.interfaces.NavigationState;
import de.pelraro.android.mailapp.mailfolder.MailFolderFragment;
import de.pelraro.android.mailapp.navigation.NavigationItems;
import de.pelraro.android.mailapp.utilities.BitmapWorkerTask;
import de.pelraro.android.mailapp.utilities.FileChooseDialog;
import de.pelraro.android.mailapp.utilities.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.apache.commons.io.FilenameUtils;

public class NewFaxFragment extends MailDeFragment {

    /**
     * Argument key for the absolute path of a local file shared into the app; initData attaches it
     * through addFile(File).
     */
    private static final String PARAM_LOCAL_FILE = "NewFaxFragment_localFile";
    /**
     * Saved-state key for the absolute path of the current attachment, written in
     * onSaveInstanceState and read back in onCreate.
     */
    private static final String PARAM_FILEPATH = "NewFaxFragment_file_path";
    /**
     * Argument key for a preset body text, set only by share().
     */
    private static final String PARAM_TEXT = "NewFaxFragment_message";
    /**
     * Argument key for a comma separated receiver list, set only by newFax().
     */
    private static final String PARAM_TO = "NewFaxFragment_to";
    /**
     * Created on the UI thread by showProgressDialog, updated by the request's progress listener
     * and set back to null by cancelProgressDialog.
     */
    private ProgressDialog sProgressDialog;
    /**
     * Account balance in currency units (the server value divided by 1000), refreshed by
     * updateInfo and compared with price in sendFax.
     */
    private double balance;
    /**
     * When true, goBack finishes the whole task instead of popping the back stack.
     */
    private boolean share;
    /**
     * Sent as the fileId parameter when onlineStorageFile is true; also makes deleteFax treat the
     * fax as non-empty.
     */
    private String onlineStorageFileId = null;
    /**
     * True when file is a local file to be uploaded. addFile and the storage-pick observer each
     * set this flag and onlineStorageFile to opposite values.
     */
    private boolean uploadFile = false;
    private boolean onlineStorageFile = false;
    /**
     * Set by every factory and consumed once in onResume to focus a field. It is not saved, so a
     * recreated fragment starts with false.
     */
    private boolean firstStart;
    /**
     * Either the local attachment or the downloaded preview of an online-storage file; in the
     * second case it is only displayed, because sendFax uploads it only when uploadFile is true.
     */
    private File file;

    private FragmentNewFaxBinding binding;
    /**
     * Number of free faxes left on the account; only when it is 0 is a price computed and checked
     * against the balance.
     */
    private int faxAvail;
    /**
     * Last computed cost in currency units, or 0 while free faxes remain.
     */
    private double price;
    private NewFaxViewModel vm;
    private ContactsViewModel contactsVm;

    public NewFaxFragment() {
        // Required empty public constructor
    }

    /**
     * Creates a new, empty fax fragment.
     *
     * @return A new instance of fragment NewFaxFragment.
     */
    public static NewFaxFragment newInstance() {
        NewFaxFragment fragment = new NewFaxFragment();
        fragment.firstStart = true;
        return fragment;
    }

    /**
     * Opens the composer with text shared from another app; because share is true, leaving the
     * screen closes the task.
     */
    public static NewFaxFragment share(String text) {
        NewFaxFragment fragment = new NewFaxFragment();
        fragment.firstStart = true;
        fragment.share = true;
        Bundle args = new Bundle();
        args.putString(PARAM_TEXT, text);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Opens the composer with a shared local file path, attached later in initData.
     */
    public static NewFaxFragment shareFile(String path) {
        NewFaxFragment fragment = new NewFaxFragment();
        fragment.firstStart = true;
        fragment.share = true;
        Bundle args = new Bundle();
        args.putString(PARAM_LOCAL_FILE, path);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Pre-fills receivers from a comma separated list, which initData hands to setBubbles.
     */
    public static NewFaxFragment newFax(String to) {
        NewFaxFragment fragment = new NewFaxFragment();
        fragment.firstStart = true;
        Bundle args = new Bundle();
        args.putString(PARAM_TO, to);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The id is kept in a field and not in the arguments; onSaveInstanceState keeps it across
     * recreation. The file name goes into the arguments so initData can start the preview download.
     */
    public static NewFaxFragment sendOnlineStorageFile(String id, String filename) {
        NewFaxFragment fragment = new NewFaxFragment();
        fragment.firstStart = true;
        Bundle bundle = new Bundle();
        fragment.onlineStorageFileId = id;
        fragment.onlineStorageFile = true;
        bundle.putString("fileName", filename);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Variant for a file that is already on the device: because file is set directly, the download
     * branch in initData is skipped, and the arguments stay empty.
     */
    public static NewFaxFragment sendOnlineStorageFile(String id, File file) {
        NewFaxFragment fragment = new NewFaxFragment();
        fragment.firstStart = true;
        Bundle bundle = new Bundle();
        fragment.onlineStorageFileId = id;
        fragment.onlineStorageFile = true;
        fragment.file = file;
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The contacts model is scoped to the activity so fax contacts are shared with other
        // screens, while the fax model belongs to this fragment alone.
        contactsVm = new ViewModelProvider(requireActivity()).get(ContactsViewModel.class);
        vm = new ViewModelProvider(this).get(NewFaxViewModel.class);

        // Only share() and shareFile() put PARAM_TEXT or PARAM_LOCAL_FILE into the arguments, which
        // survive recreation.
        if (getArguments() != null && (getArguments().containsKey(PARAM_TEXT) || getArguments().containsKey(PARAM_LOCAL_FILE))) {
            share = true;
        }

        // Restores the attachment state written by onSaveInstanceState.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(PARAM_FILEPATH) && savedInstanceState.getString(PARAM_FILEPATH) != null) {
                file = new File(savedInstanceState.getString(PARAM_FILEPATH));
            }
            onlineStorageFile = savedInstanceState.getBoolean("onlineStorageFile");
            uploadFile = savedInstanceState.getBoolean("uploadFile");
            onlineStorageFileId = savedInstanceState.getString("onlineStorageFileId");
        }

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(
        LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState
    ) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = FragmentNewFaxBinding.inflate(inflater, container, false);
        binding.setVm(vm);

        // Hands the current bubble list to the view model once, before any listener has run.
        binding.getVm().onReceiversChanged(binding.newFaxReceivers.getObjects());

        // Rebuilds the suggestion adapter from all fax contacts each time the observed map
        // changes, as long as the fragment is still attached.
        contactsVm.getFaxContacts().observe(getViewLifecycleOwner(), contacts -> {
            if (getLifecycleActivity() != null) {
                getLifecycleActivity().runOnUiThread(() -> {
                    ArrayList<ContactBubble> contactsList = new ArrayList<>(contacts.values());
                    ContactsAdapter adapter = new ContactsAdapter(getLifecycleActivity(), contactsList);
                    binding.newFaxReceivers.setAdapter(adapter);
                });
            }
        });

        binding.newFaxReceivers.setThreshold(1);
        binding.newFaxReceivers.requestFocus();
        binding.newFaxReceivers.setDataTypeFax();

        // An empty value or the literal string "null" both leave the sender blank, and sendFax
        // then refuses to send.
        String faxNumber = AccountDetails.getSelectedAccount().getMe().getFaxNumber();
        if (TextUtils.isEmpty(faxNumber) || faxNumber.equals("null")) {
            binding.newFaxSender.setText("");
        } else {
            binding.newFaxSender.setText(faxNumber);
        }

        updateInfo();
        // A file restored from saved state or set by a factory is previewed right away.
        if (file != null) {
            showPreviewImage();
        }
        // Writes a zero price in the currency of the first flavour boolean resource that is true;
        // if none is true the text is left unchanged.
        if (getResources().getBoolean(R.bool.mail_de)) {
            binding.faxPrice.setText(MailApp.get(R.string.price, String.format(Locale.getDefault(), "%.2f\u20ac", 0.00)));
        } else if (getResources().getBoolean(R.bool.mail_ch)) {
            binding.faxPrice.setText(MailApp.get(R.string.price, String.format(Locale.getDefault(), "%.2fFr", 0.00)));
        } else if (getResources().getBoolean(R.bool.mail_fr)) {
            binding.faxPrice.setText(MailApp.get(R.string.price, String.format(Locale.getDefault(), "%.2f\u20ac", 0.00)));
        } else if (getResources().getBoolean(R.bool.mail_co_uk)) {
            binding.faxPrice.setText(MailApp.get(R.string.price, String.format(Locale.getDefault(), "\u00A3%.2f", 0.00)));
        }

        initActions();
        initData();

        // An online-storage pick replaces any local attachment: the id is kept for sending,
        // uploadFile is cleared so nothing is uploaded, and the preview is downloaded. Resetting
        // the value to null stops the same pick from being applied again when a new view observes
        // the shared LiveData.
        mvm.pickStorageFile.observe(getViewLifecycleOwner(), storageFile -> {
            if (storageFile != null) {
                onlineStorageFileId = storageFile.getId();
                onlineStorageFile = true;
                uploadFile = false;
                downloadPreviewImage(onlineStorageFileId, storageFile.getFilename());
                mvm.pickStorageFile.setValue(null);
            }
        });

        // Balance and free-fax counts come from the account, so the figures are recomputed
        // whenever it changes.
        AccountDetails.observeCurrentAccount().observe(getViewLifecycleOwner(), account -> {
            if (account != null) {
                updateInfo();
            }
        });

        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        nav.forceMainContainer();
        nav.hideAdContainer();
        // The title comes from the navigation_items array at the position of the fax item, so the
        // array and the navigation list must keep the same order. Without a fax item in the drawer
        // (flavours other than mail_de) the title is left as it is.
        int index = nav.getNavList().indexOf(NavigationItems.FAX_ITEM);
        if (index >= 0) nav.setTitle(getResources().getStringArray(R.array.navigation_items)[index]);
        nav.setCurrentMailTitleVisible();
        // Runs only on the first resume after a factory call, so returning from another screen
        // does not move the focus.
        if (firstStart) {
            setFocusOnEmptyEditText();
            firstStart = false;
        }
    }

    /**
     * Focuses the receiver field while no bubble exists, otherwise the body text, and opens the
     * keyboard 200 ms later; the lifecycle check skips this if the fragment has been detached in
     * the meantime.
     */
    private void setFocusOnEmptyEditText() {
        if (binding.newFaxReceivers.getObjects().isEmpty()) {
            binding.newFaxReceivers.requestFocus();
            binding.newFaxReceivers.postDelayed(() -> {
                if (getLifecycleActivity() != null) {
                    InputMethodManager imm = (InputMethodManager) getLifecycleActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(binding.newFaxReceivers, 0);
                }
            }, 200);
        } else {
            binding.newFaxText.requestFocus();
            binding.newFaxText.postDelayed(() -> {
                if (getLifecycleActivity() != null) {
                    InputMethodManager imm = (InputMethodManager) getLifecycleActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(binding.newFaxText, 0);
                }
            }, 200);
        }
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        // Clearing first removes items added by other fragments, so only the fax actions show.
        menu.clear();
        inflater.inflate(R.menu.fax_new, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (getLifecycleActivity() != null && getLifecycleActivity().getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getLifecycleActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getLifecycleActivity().getCurrentFocus().getWindowToken(), 0);
        }
        switch (item.getItemId()) {
            // When offline, only the connection dialog is shown and no validation runs.
            case R.id.menu_btn_new_fax_send:
                if (!MailApp.isNetworkAvailable()) {
                    MailApp.showNoConnectionDialog(getLifecycleActivity());
                } else {
                    checkBubblesBeforeSend();
                }
                return true;
            case R.id.menu_btn_new_fax_delete:
                deleteFax();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * If the credit screen is open on top of this one, the delete action closes it and refreshes
     * this screen instead of discarding the fax.
     */
    public void deleteFax() {
        if (getLifecycleActivity().getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getLifecycleActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getLifecycleActivity().getCurrentFocus().getWindowToken(), 0);
        }

        CreditFragment creditFragment = (CreditFragment) getLifecycleActivity().getSupportFragmentManager().findFragmentByTag(CreditFragment.class.getName());
        if (creditFragment != null) {
            getLifecycleActivity().getSupportFragmentManager().popBackStackImmediate();
            onResume();
            return;
        }

        // Any receiver text, body text, local file or online-storage id counts as content. With
        // none of these the screen closes without asking.
        boolean isEmpty = true;
        if (binding.newFaxReceivers.getText().length() > 0) {
            isEmpty = false;
        }
        if (binding.newFaxText.getText().length() > 0) {
            isEmpty = false;
        }
        if (file != null) {
            isEmpty = false;
        }
        if (onlineStorageFileId != null) {
            isEmpty = false;
        }
        if (isEmpty) {
            goBack();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getLifecycleActivity());
            builder.setTitle(MailApp.get(R.string.discard_fax_title));
            builder.setMessage(MailApp.get(R.string.discard_fax_message));

            builder.setPositiveButton(MailApp.get(R.string.yes), (dialog, which) -> goBack());
            builder.setNegativeButton(MailApp.get(R.string.no), null);
            // The dialog cannot be dismissed by back or an outside tap, so the user must choose
            // yes or no.
            builder.setCancelable(false);
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (file != null) {
            outState.putString(PARAM_FILEPATH, file.getAbsolutePath());
        }
        // These keys must match the ones read in onCreate; a null id is stored and read back as
        // null.
        outState.putBoolean("uploadFile", uploadFile);
        outState.putBoolean("onlineStorageFile", onlineStorageFile);
        outState.putString("onlineStorageFileId", onlineStorageFileId);
    }

    private void initActions() {
        // Adding or removing a bubble changes the receiver counts, so the price is recomputed.
        binding.newFaxReceivers.setTokenListener(tokens -> updateInfo());
        // Opens the credit screen only when online, hiding the keyboard first.
        binding.creditsReloadLayout.setOnClickListener(view -> {
            if (!MailApp.isNetworkAvailable()) {
                MailApp.showNoConnectionDialog(getLifecycleActivity());
            } else {
                if(getLifecycleActivity() != null && getLifecycleActivity().getCurrentFocus() != null) {
                    InputMethodManager imm = (InputMethodManager) getLifecycleActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getLifecycleActivity().getCurrentFocus().getWindowToken(), 0);
                }
                nav.gotoCreditFragment();
            }
        });
        // Tapping anywhere in the text area focuses the body field and opens the keyboard after
        // 200 ms.
        binding.faxScrolltextAreaLayout.setOnClickListener(view -> {
            binding.newFaxText.requestFocus();
            binding.newFaxText.postDelayed(() -> {
                InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(binding.newFaxText, 0);
            }, 200);
        });
        // An empty or non-empty body changes the page count, so every edit recomputes the price.
        binding.newFaxText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateInfo();
            }
        });
        // Opens the chooser for a PDF or an image. Its result arrives in onActivityResult or,
        // after a permission prompt, in onRequestPermissionsResult.
        binding.btnAttachment.setOnClickListener(v ->
            FileChooseDialog.show(
                this,
                MailApp.get(R.string.add_attachment),
                FileChooseDialog.ChooseFileType.PDF_OR_IMAGE,
                true,
                true,
                onlineStorageFile || uploadFile,
                nav
            ));
    }

    /**
     * Applies the factory arguments in order: receivers, body text, a shared local file, and
     * finally the preview download for an online-storage id that has no local file.
     */
    private void initData() {

        Bundle args = getArguments();

        binding.newFaxReceivers.expand();

        if (args != null) {
            String to = args.getString(PARAM_TO, "");
            // A missing key gives "", which setBubbles ignores.
            setBubbles(binding.newFaxReceivers, to.replace(",", ", "));

            if (args.containsKey(PARAM_TEXT)) {
                binding.newFaxText.setText(args.getString(PARAM_TEXT));
            }
            // The shared file goes through the same empty and size checks as any other attachment.
            if (args.containsKey(PARAM_LOCAL_FILE)) {
                String filePath = args.getString(PARAM_LOCAL_FILE, "");
                File uploadFile1 = new File(filePath);
                addFile(uploadFile1);
                showPreviewImage();
            }
            // Runs only when no file is set, so the sendOnlineStorageFile variant that passes a
            // File does not download it again.
            if (file == null && onlineStorageFileId != null) {
                downloadPreviewImage(onlineStorageFileId, args.getString("fileName"));
            }
        }
    }

    /**
     * Splits on commas and adds one bubble per entry, passing the entry as both of the first two
     * constructor arguments; an empty string adds nothing.
     */
    private void setBubbles(final BubbleTextView view, String list) {
        if (list.equals(""))
            return;
        String[] nrs = list.split(",");
        for (String nr : nrs) {
            view.addObject(new ContactBubble(nr, nr, true, false));
        }

    }

    /**
     * Recomputes balance, free faxes and price from the selected account and writes them to the
     * info lines. Server values are integers in thousandths, so a price of "1500" becomes 1.5 and
     * a balance of "12000" becomes 12.0. With duplicate or invalid receivers the price line shows
     * "-" and the price field keeps its previous value.
     */
    private void updateInfo() {

        boolean duplicates = false; // Check for duplicate or invalid fax numbers
        Me account = AccountDetails.getSelectedAccount().getMe();
        // Without a loaded account profile, the method returns without touching any view.
        if (account == null) {
            return;
        }

        faxAvail = Integer.parseInt(account.getFax().getAvail());
        double faxPriceDe = Double.parseDouble(account.getFax().getPrice()) / 1000;
        double faxPriceInt = Double.parseDouble(account.getFax().getPriceInt()) / 1000;
        balance = Double.parseDouble(account.getBalance()) / 1000;

        duplicates = binding.newFaxReceivers.hasDuplicateOrInvalidFaxNumbers();
        if (!duplicates) {
            // A cost is computed only when no free faxes remain; otherwise the price is 0 and the
            // free count is shown instead of the balance.
            if (faxAvail == 0) {
                if (getResources().getBoolean(R.bool.mail_de)) {
                    binding.faxAvailable.setText(MailApp.get(R.string.balance, String.format("%.2f\u20ac", balance)));
                } else if (getResources().getBoolean(R.bool.mail_ch)) {
                    binding.faxAvailable.setText(MailApp.get(R.string.balance, String.format("%.2fFr", balance)));
                } else if (getResources().getBoolean(R.bool.mail_fr)) {
                    binding.faxAvailable.setText(MailApp.get(R.string.balance, String.format("%.2f\u20ac", balance)));
                } else if (getResources().getBoolean(R.bool.mail_co_uk)) {
                    binding.faxAvailable.setText(MailApp.get(R.string.balance, String.format("\u00A3%.2f", balance)));
                }
                // Pages only record whether a body and an attachment exist, so the count is 0, 1
                // or 2 regardless of the file's length.
                int pages = 0;
                if (binding.newFaxText.getText().length() > 0) {
                    pages++;
                }
                if (uploadFile || onlineStorageFile) {
                    pages++;
                }
                // Each receiver is priced as domestic or international according to
                // isInternationalFaxNumber applied to its cleaned number.
                int countDe = 0;
                int countInt = 0;
                List<ContactBubble> list = binding.newFaxReceivers.getObjects();
                if (!list.isEmpty()) {
                    for (ContactBubble contactBubble : list) {
                        String nr = contactBubble.cleareddata;
                        if (isInternationalFaxNumber(nr)) {
                            countInt++;
                        } else {
                            countDe++;
                        }
                    }
                }
                double pageCount = pages;
                // Example: two domestic receivers and one international receiver with text and
                // attachment (2 pages), at 0.10 and 0.50, give 2*0.10*2 + 1*0.50*2 = 1.40.
                price = countDe * faxPriceDe * pageCount + countInt * faxPriceInt * pageCount;
            } else {
                price = 0;
                binding.faxAvailable.setText(MailApp.get(R.string.fax_available, faxAvail));
            }
            if (getResources().getBoolean(R.bool.mail_de)) {
                binding.faxPrice.setText(MailApp.get(R.string.price, String.format(Locale.getDefault(), "%.2f\u20ac", price)));
            } else if (getResources().getBoolean(R.bool.mail_ch)) {
                binding.faxPrice.setText(MailApp.get(R.string.price, String.format(Locale.getDefault(), "%.2fFr", price)));
            } else if (getResources().getBoolean(R.bool.mail_fr)) {
                binding.faxPrice.setText(MailApp.get(R.string.price, String.format(Locale.getDefault(), "%.2f\u20ac", price)));
            } else if (getResources().getBoolean(R.bool.mail_co_uk)) {
                binding.faxPrice.setText(MailApp.get(R.string.price, String.format(Locale.getDefault(), "\u00A3%.2f", price)));
            }
        } else {
            // A dash is shown instead of a price while any receiver is a duplicate or invalid;
            // sendFax refuses the same state.
            binding.faxPrice.setText("-");
        }
    }

    /**
     * A number is international when it does not start with "0049", or when it starts with
     * "004918" or "0049700"; all other numbers are domestic. For example, "00493012345" is
     * domestic and "00441234" is international.
     */
    public boolean isInternationalFaxNumber(String faxNumber) {
        if (faxNumber.startsWith("004918") || faxNumber.startsWith("0049700") || !faxNumber.startsWith("0049")) {
            return true;
        }
        return false;
    }

    /**
     * When the focused field is a BubbleTextView holding leftover text, the field runs
     * checkBubbles and the send waits for its token callback; otherwise the fax is sent at once.
     */
    private void checkBubblesBeforeSend() {
        View currentFocus = getLifecycleActivity().getCurrentFocus();
        if (currentFocus != null && currentFocus instanceof BubbleTextView) {
            BubbleTextView vv = (BubbleTextView) currentFocus;
            // Text made only of commas and spaces, such as ", ,", counts as empty, so the fax is
            // sent right away.
            if (vv.getText().toString().replaceAll(",", "").trim().isEmpty()) {
                sendFax();
                return;
            }
            // The listener puts the price listener back before sending, so later token changes do
            // not start another send.
            vv.setTokenListener(bubblesList -> {
                vv.setTokenListener(tokens -> updateInfo());
                updateInfo();
                sendFax();
            });
            vv.checkBubbles();
        } else {
            sendFax();
        }
    }

    /**
     * Joins the cleaned numbers with ";". Two bubbles "0301" and "0402" give "0301;0402", while an
     * empty list gives "", which sendFax rejects.
     */
    private String getAdresses(List<ContactBubble> bubbles) {

        List<String> receivers = new ArrayList<>();

        if (bubbles.isEmpty())
            return "";

        for (ContactBubble bubble : bubbles) {
            receivers.add(bubble.cleareddata);
        }

        return TextUtils.join(";", receivers);
    }

    /**
     * Checks receivers, sender, number validity and balance in that order, stopping with a toast
     * at the first failure. It then shows progress and builds the request after a token refresh.
     */
    private void sendFax() {

        // Receivers are read from the view model's list, not directly from the field.
        String adresses = getAdresses(vm.receivers);
        if (adresses.equals("")) {
            MailApp.showToast(R.string.empty_receipent);
            return;
        }

        // The body is captured before the asynchronous callback, so the request carries the text
        // as it was when send was pressed.
        final String text = String.valueOf(binding.newFaxText.getText());
        AccountDetails.getSelectedAccount();

        if (TextUtils.isEmpty(binding.newFaxSender.getText())) {
            MailApp.showToast(R.string.no_fax_number_given);
            return;
        }

        if (binding.newFaxReceivers.hasDuplicateOrInvalidFaxNumbers()) {
            MailApp.showToast(R.string.invalid_receipent_number);
            return;
        }

        // The balance only matters without free faxes; with free faxes the price is 0.
        if (faxAvail == 0 && price > balance) { // Guthaben nicht ausreichend
            MailApp.showToast(R.string.insufficient_balance);
            return;
        }

        showProgressDialog(MailApp.get(R.string.fax_send_progress));

        NetworkHelper.INSTANCE.refreshTokenIfNeeded(AccountDetails.getSelectedAccount().email, acc -> {
            ApiRequest request = new ApiRequest(Constants.MESSAGE_SEND_FAX, acc, acc.getTokens());
            request.setProgressListener((progress) -> {
                if (getLifecycleActivity() != null) {
                    // Progress callbacks may come off the UI thread, so the message update is
                    // posted to it and skipped once the fragment is detached.
                    getLifecycleActivity().runOnUiThread(() -> sProgressDialog.setMessage(MailApp.get(R.string.fax_send_progress) + " " + progress + "%"));
                }
            });
            request.addParameter("receivers", adresses);
            request.addParameter("text", text);
            request.addParameter("coverActive", "0");
            // Only a local file is uploaded, as the multipart part "image" with a media type
            // derived from its name. An online-storage file is sent by id only, even when its
            // downloaded preview sits in file.
            if (uploadFile) {
                MediaType type = FileHelper.getMediaType(file.getName());
                request.addFile("image", file.getName(), RequestBody.create(type, file));
            }
            if (onlineStorageFile) {
                request.addParameter("fileId", onlineStorageFileId);
            }
            // The listener keeps a reference to this fragment and reports back through
            // cancelProgressDialog and goBack.
            request.executeRequest(new SendFaxResultListener(this));
            return Unit.INSTANCE;
        });
    }

    /**
     * Creates and shows a fresh dialog on the UI thread with " 0%" appended to the text; progress
     * callbacks later replace the message with the current percentage. An outside tap does not
     * close it, but back does.
     */
    private void showProgressDialog(String text) {
        try {
            if (getLifecycleActivity() != null) {
                requireActivity().runOnUiThread(() -> {
                    sProgressDialog = MailApp.getInstance().getProgressDialog(requireActivity());
                    sProgressDialog.setCanceledOnTouchOutside(false);
                    sProgressDialog.setCancelable(true);
                    sProgressDialog.setMessage(text + " 0%");
                    sProgressDialog.setOnCancelListener(dialog -> {
                    });
                    sProgressDialog.show();
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * Package-private so SendFaxResultListener can call it; setting the field to null makes a
     * second call do nothing.
     */
    final void cancelProgressDialog() {
        try {
            if (sProgressDialog != null) {
                sProgressDialog.cancel();
                sProgressDialog = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Only RESULT_OK results change anything; a cancelled picker or camera leaves the attachment
     * as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == FileChooseDialog.REQUEST_IMAGE_CAPTURE) { // photo taken with the camera
                File uploadFile1 = FileChooseDialog.INSTANCE.getCurrentPhoto();
                addFile(uploadFile1);
                showPreviewImage();
            } else if (requestCode != FileChooseDialog.REQUEST_DELETE_ATTACHMENT) { // remove the attached file
                // Every request code other than camera and delete is handled as a picker result.
                // Multiple picks arrive in the clip data and are copied one by one, each replacing
                // the last, so only the last valid file stays attached.
                if (data.getClipData() != null) {
                    for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                        addFile(data.getClipData().getItemAt(i).getUri());
                        showPreviewImage();
                    }
                }
                if (data.getData() != null) {
                    addFile(data.getData());
                    showPreviewImage();
                }
            } else {
                // Clears both kinds of attachment and hides the preview, so sendFax sends text
                // only.
                file = null;
                onlineStorageFileId = null;
                binding.faxImageLayout.setVisibility(View.GONE);
                binding.newFaxImage.setImageBitmap(null);
                binding.faxPdfFileName.setText("");
                uploadFile = false;
                onlineStorageFile = false;
            }
        }
    }

    /**
     * Copies a content or file URI into the app's external files directory and attaches the copy
     * as a local upload.
     */
    private void addFile(Uri uri) {
        try {
            String mimeType = requireActivity().getContentResolver().getType(uri);
            String displayName;
            // Without a MIME type, the name comes from the resolved path or from the last segment
            // of the URI; with one, it comes from the DISPLAY_NAME column of the resolver query.
            if (mimeType == null) {
                String path = FileUtils.getPath(getContext(), uri);
                if (path == null) {
                    displayName = FilenameUtils.getName(uri.toString());
                } else {
                    File file = new File(path);
                    displayName = file.getName();
                }
            } else {
                Cursor cursor = requireActivity().getContentResolver().query(uri, null, null, null, null);
                int nameIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);
                cursor.moveToFirst();
                displayName = cursor.getString(nameIndex);
            }
            File baseDir = requireActivity().getExternalFilesDir(null);
            // Only the name part is used, and the canonical-path check then keeps the copy inside
            // baseDir. A display name of ".." resolves to baseDir's parent, fails the prefix test
            // and ends in the open-error toast.
            File f = new File(baseDir.toString() + "/" + FilenameUtils.getName(displayName));
            if (!f.getCanonicalPath().startsWith(baseDir.getCanonicalPath() + File.separator)) {
                throw new IOException("Invalid file name: " + displayName);
            }
            FileUtils.copyFileStream(f, uri, getContext());
            if (isFileEmpty(f)) {
                MailApp.showToast(R.string.pick_file_empty);
            } else if (isFileToBig(f)) {
                MailApp.showToast(R.string.pick_file_too_large);
            } else {
                file = f;
                uploadFile = true;
                onlineStorageFile = false;
            }
        } catch (Exception e) {
            MailApp.showToast(R.string.pick_file_open_error);
            e.printStackTrace();
        }
    }

    /**
     * Attaches an existing file as a local upload after the empty and size checks; a rejected file
     * leaves the previous attachment unchanged.
     */
    private void addFile(File f) {
        if (isFileEmpty(f)) {
            MailApp.showToast(R.string.pick_file_empty);
        } else if (isFileToBig(f)) {
            MailApp.showToast(R.string.pick_file_too_large);
        } else {
            file = f;
            uploadFile = true;
            onlineStorageFile = false;
        }
    }

    /**
     * File.length returns 0 for a missing file as well, so a missing file counts as empty.
     */
    private boolean isFileEmpty(final File file) {
        long b = file.length();
        return b <= 0;
    }

    private boolean isFileToBig(final File file) {
        long b = file.length();
        // 2^31 bytes is 2,147,483,648 (2 GiB); files of that size or larger are refused.
        return b >= Math.pow(2, 31);
    }

    /**
     * Downloads the online-storage file after a token refresh and previews it when the result
     * arrives. The layout and spinner become visible immediately, before the download finishes,
     * and a null result sets file to null and shows no image.
     */
    private void downloadPreviewImage(String id, String filename) {
        NetworkHelper.INSTANCE.refreshTokenIfNeeded(AccountDetails.getSelectedAccount().email, account -> {
            ApiRequestDownload download = new ApiRequestDownload(Constants.ONLINESTORAGE_FILES_DOWNLOAD, filename, false, true);
            download.addParameter("id", id);
            download.setOnResultListener((fDownloaded, doPushActive) -> {
                file = fDownloaded;
                if (file != null) {
                    showPreviewImage();
                }
            });
            download.executeRequest();
            return Unit.INSTANCE;
        });

        binding.faxImageLayout.setVisibility(View.VISIBLE);
        binding.faxPreviewProgress.setVisibility(View.VISIBLE);
    }

    /**
     * Files whose name ends in "pdf" get a fixed icon plus their name. Other files are decoded by
     * BitmapWorkerTask into the image view, which is also given the spinner.
     */
    private void showPreviewImage() {
        if (file != null) {
            binding.faxPreviewProgress.setVisibility(View.VISIBLE);
            if (file.getName().endsWith("pdf")) {
                binding.newFaxImage.setImageDrawable(getResources().getDrawable(R.drawable.online_storage_pdf));
                binding.faxPdfFileName.setText(file.getName());
            } else {
                if (getLifecycleActivity() != null) {
                    BitmapWorkerTask task = new BitmapWorkerTask(file.getAbsolutePath(), binding.newFaxImage, false, binding.faxPreviewProgress);
                    task.execute();
                }
            }
            binding.faxImageLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Package-private for SendFaxResultListener. A shared launch finishes the task; otherwise the
     * pop is posted so it runs after the current callback, first restoring the mail folder state
     * if this screen was opened as a new action. An IllegalStateException from popping after state
     * has been saved is ignored.
     */
    final void goBack() {
        if (share) {
            requireActivity().getIntent().setAction(Intent.ACTION_MAIN);
            requireActivity().finishAndRemoveTask();
        } else {
            new Handler().post(() -> {
                FragmentManager fm = requireActivity().getSupportFragmentManager();
                if (nav.getNavigationState() == NavigationState.NEW_ACTION) {
                    nav.setNavigationState(NavigationState.MAILFOLDER);
                    nav.setNavContainerVisible();
                    MailFolderFragment fragment = (MailFolderFragment) fm.findFragmentByTag(MailFolderFragment.TAG);
                    if (fragment != null) {
                        fragment.initData();
                    }
                }
                try {
                    fm.popBackStackImmediate();
                    nav.showBackIconInToolbar(false);
                } catch (IllegalStateException e) {
                    // ignore
                }
            });
        }
    }

    /**
     * Once access is granted, reopens the picker that asked for it.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first permission result is checked.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case FileChooseDialog.REQUESTCODE_OPEN_PHOTO: // permission for picking a photo
                    FileChooseDialog.openFoto(this, nav);
                    break;
                case FileChooseDialog.REQUESTCODE_OPEN_PDF: // permission for picking a PDF
                    FileChooseDialog.openPDF(this, nav);
                    break;
            }
        }
    }
}
