/*
 * Screen for creating a root folder or a subfolder, or renaming a folder, set by which static
 * factory built it. The factory fields survive recreation through the saved state. The view gets a
 * name field whose TextWatcher enables the button only for a valid name. A press with a valid name
 * and a network connection first checks the cached siblings for a duplicate. It then refreshes the
 * token if needed and sends a create or rename request behind a blocking progress dialog. On an
 * "ok" result it updates MailFolderCache locally and navigates back.
 */
package de.pelraro.android.mailapp.mailfolder;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonElement;

import java.util.ArrayList;

import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.account.Account;
import de.pelraro.android.mailapp.account.AccountDetails;
import de.pelraro.android.mailapp.api.ApiRequest;
import de.pelraro.android.mailapp.api.ApiResultListener;
import de.pelraro.android.mailapp.api.JsonHelper;
import de.pelraro.android.mailapp.api.NetworkHelper;
import de.pelraro.android.mailapp.api.TokenBundle;
import de.pelraro.android.mailapp.app.Constants;
import de.pelraro.android.mailapp.app.EmojiExcludeFilter;
import de.pelraro.android.mailapp.app.MailApp;
import de.pelraro.android.mailapp.app.MailDeFragment;
import de.pelraro.android.mailapp.cache.mail.MailFolderCache;

import kotlin.Unit;

/**
 * Fragment for creating and editing folders.
 */
public class EditFolderFragment extends MailDeFragment {

    /**
     * Request parameter keys; the rename request also uses the literal "folder" key.
     */
    private final String PARAM_FOLDER_PATH = "folderPath";
    private final String PARAM_FOLDER_NAME = "folder";

    private Button btn_ok;
    private EditText edt_folderName;

    /**
     * Folder being renamed; only set by the editFolder factory.
     */
    FolderObject editFolderObject;
    /**
     * Parent of the new or edited folder; null means root level, sent and compared as the empty
     * string.
     */
    FolderObject currentParent;
    /**
     * True only for the editFolder factory; decides button text, title, prefill and which request
     * runs.
     */
    private boolean editFolder;

    /**
     * Written by the TextWatcher; the button press does nothing while it is false.
     */
    private boolean hasCorrectName = false;

    /**
     * Root-level creation: no parent and no folder to edit.
     */
    public static EditFolderFragment addFolder() {

        EditFolderFragment fragment = new EditFolderFragment();
        fragment.editFolder = false;

        return fragment;

    }

    /**
     * Creation under the given parent.
     */
    public static EditFolderFragment addSubFolder(FolderObject currentParent) {

        EditFolderFragment fragment = new EditFolderFragment();
        fragment.editFolder = false;
        fragment.currentParent = currentParent;

        return fragment;

    }

    public static EditFolderFragment editFolder(FolderObject editFolderObject, FolderObject currentParent) {

        EditFolderFragment fragment = new EditFolderFragment();
        fragment.editFolder = true;
        fragment.currentParent = currentParent;
        fragment.editFolderObject = editFolderObject;

        return fragment;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        // A fragment recreated by the system gets back the fields written in onSaveInstanceState.
        if (savedInstanceState != null) {
            editFolder = savedInstanceState.getBoolean("editFolder");
            currentParent = (FolderObject) savedInstanceState.getSerializable("currentParent");
            editFolderObject = (FolderObject) savedInstanceState.getSerializable("editFolderObject");
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("editFolder", editFolder);
        outState.putSerializable("currentParent", currentParent);
        outState.putSerializable("editFolderObject", editFolderObject);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_edit_folder, container, false);

        initComponents(view);
        initActions();

        return view;

    }

    @Override
    public void onResume() {

        super.onResume();

        // Navigation calls are skipped while the fragment has no activity.
        if(getLifecycleActivity() != null) {
            nav.forceNavContainer();
            nav.showAdContainer();
            nav.setCurrentMailTitleInvisible();
            if (editFolder) {
                // Edit mode puts the folder's current name into the title.
                nav.setTitle(MailApp.get(R.string.edit_folder, editFolderObject.getName()));
            } else {
                if (currentParent == null) {
                    nav.setTitle(MailApp.get(R.string.new_folder));
                } else {
                    nav.setTitle(MailApp.get(R.string.new_subfolder));
                }
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {

        super.onCreateOptionsMenu(menu, inflater);
        // Clears every item, so no options menu entries show on this screen.
        menu.clear();

    }

    /**
     * initialize components
     *
     * @param view view
     */
    private void initComponents(View view) {

        btn_ok = view.findViewById(R.id.btn_add);
        btn_ok.setText(MailApp.get(editFolder ?
                R.string.action_done : R.string.create));
        edt_folderName = view.findViewById(R.id.edt_folder_name);
        // Emoji are filtered out as the user types.
        edt_folderName.setFilters(new InputFilter[]{new EmojiExcludeFilter()});

        if (editFolder) {
            // Edit mode starts from the folder's current name.
            edt_folderName.setText(editFolderObject.getName());
        }

        edt_folderName.requestFocus();

        // The keyboard is shown after 200 ms, and only if the activity is still there and not
        // finishing.
        edt_folderName.postDelayed(() -> {
            if (getLifecycleActivity() != null && !getLifecycleActivity().isFinishing()) {
                InputMethodManager imm = (InputMethodManager) getLifecycleActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);

                imm.showSoftInput(edt_folderName, 0);
            }
        }, 200);

    }

    /**
     * init listeners
     */
    private void initActions() {

        // Hides the keyboard first; without network the no-connection dialog is shown, and with an
        // invalid name nothing happens.
        btn_ok.setOnClickListener(view -> {
            if (getLifecycleActivity() != null && getLifecycleActivity().getCurrentFocus() != null) {
                InputMethodManager imm = (InputMethodManager) getLifecycleActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getLifecycleActivity()
                        .getCurrentFocus()
                        .getWindowToken(), 0);
            }

            if (!MailApp.isNetworkAvailable()) {
                MailApp.showNoConnectionDialog(getLifecycleActivity());
            } else if (hasCorrectName) {
                if (editFolder) {
                    renameFolderRequest();
                } else {
                    addFolderRequest();
                }
            }
        });

        edt_folderName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // A name is rejected for a slash or double quote, for being empty or only spaces,
                // or for a leading space. Valid names show in bold. Example: " a" fails, "a b"
                // passes.
                boolean invalidCharFound = editable.toString().contains("/")
                        || editable.toString().contains("\"");
                if (invalidCharFound || (editable.length() == 0) || editable.toString().replace(" ", "").equals("")
                        // forbid leading whitespace
                        || editable.toString().startsWith(" ")) {
                    edt_folderName.setTypeface(Typeface.DEFAULT);
                    hasCorrectName = false;
                } else {
                    edt_folderName.setTypeface(Typeface.DEFAULT_BOLD);
                    hasCorrectName = true;
                }

                btn_ok.setEnabled(hasCorrectName);
            }
        });
    }

    /**
     * add folder
     */
    private void addFolderRequest() {

        // Root folders use the empty string as parent in both the duplicate check and the request.
        String parentName = currentParent == null ? "" : currentParent.getGlobalName();

        // Whitespace runs collapse to one space and the ends are trimmed, so "My   Folder " is
        // sent as "My Folder".
        final String name = edt_folderName.getText().toString().replaceAll("\\s+", " ").trim();

        // Check if folder already exists.

        for (FolderObject folder : MailFolderCache.read()) {

            // A sibling with the same parent and exactly the same name, compared case-sensitively,
            // stops here with a dialog before any request.
            if (folder.getParent().equals(parentName) && folder.getName().equals(name)) {
                showDialogFolderExists(MailApp.get(R.string.create_folder));
                return;
            }
        }

        final String parentFolder = parentName;

        // Show dialog while creating folder.

        final ProgressDialog dialog = new ProgressDialog(getLifecycleActivity());
        dialog.setMessage(MailApp.get(R.string.create_folder_progress_message));
        // The user can't dismiss the dialog; only the result or error callback closes it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // The request is built inside the token callback so it carries the account's tokens after
        // any refresh; the account is read again there.
        NetworkHelper.INSTANCE.refreshTokenIfNeeded(AccountDetails.getSelectedAccount().email, user -> {
            Account account = AccountDetails.getSelectedAccount();
            TokenBundle tokenBundle = account != null ? account.getTokens() : null;
            new ApiRequest(Constants.FOLDER_CREATE, account, tokenBundle)
                    .addParameter(PARAM_FOLDER_PATH, parentFolder)
                    .addParameter(PARAM_FOLDER_NAME, name)
                    .executeRequest(new ApiResultListener() {
                        @Override
                        public void onResult(final JsonElement result) {

                            // UI work is posted to the UI thread. If the activity is gone or
                            // finishing, nothing is done, not even closing the dialog.
                            if (getLifecycleActivity() != null && !getLifecycleActivity().isFinishing()) {
                                getLifecycleActivity().runOnUiThread(() -> {

                                    try {
                                        // A failure to cancel the dialog is ignored, so the result
                                        // is still handled.
                                        dialog.cancel();
                                    } catch (Exception e) {/**/}

                                    // Only a "result" of "ok" counts as success; anything else
                                    // shows the error toast.
                                    if (JsonHelper.getString(result, "result").equals("ok")) {

                                        MailApp.showToast(R.string.create_success);

                                        ArrayList<FolderObject> folders = MailFolderCache.read();

                                        // If we have created a child folder and the parent was a leaf, we have to mark it as
                                        // not a leaf.
                                        //
                                        if (currentParent != null && !currentParent.hasChildren()) {
                                            // The parent is found with equals, and only the first
                                            // match is changed.
                                            for (FolderObject folder : folders) {
                                                if (folder.equals(currentParent)) {
                                                    folder.setHasChildren(true);
                                                    break;
                                                }
                                            }
                                        }

                                        // Add the new folder as a placeholder to the cache, using the full path as global name.
                                        //

                                        boolean rootFolder = parentFolder.equals("");
                                        // Example: creating "b" under "a" adds a placeholder named
                                        // "b" with global name "a/b"; at root both are "b".
                                        FolderObject created = FolderObject.createNewCachePlaceholderFolder(name, rootFolder ? name : parentFolder + "/" + name);
                                        folders.add(created);
                                        // The whole list is written back, including the parent's
                                        // changed hasChildren flag.
                                        MailFolderCache.write(folders);

                                        // The screen closes only on success; after an error the
                                        // user stays to try again.
                                        nav.onBackPressed(requireActivity().getIntent());

                                    }
                                    else {
                                        MailApp.showToast(R.string.create_folder_error);
                                    }


                                });
                            }

                        }

                        // A failed request closes the dialog and shows the same toast as a refused
                        // result.
                        @Override
                        public void onError(final Throwable errorMessage) {

                            if (getLifecycleActivity() != null && !getLifecycleActivity().isFinishing()) {
                                getLifecycleActivity().runOnUiThread(() -> {

                                    try {
                                        dialog.cancel();
                                    } catch (Exception e) {/**/}

                                    MailApp.showToast(R.string.create_folder_error);

                                });
                            }

                        }

                    });
            return Unit.INSTANCE;
        });
    }

    /**
     * rename and change folder position
     */
    private void renameFolderRequest() {

        // Only the last name segment changes, and the parent stays the same. Example: parent "a",
        // renaming "b" to "c" turns "a/b" into "a/c".
        final String oldFolderName = editFolderObject.getName();
        final String newFolderName = edt_folderName.getText().toString().replaceAll("\\s+", " ").trim();
        final String oldParent = currentParent == null ? "" : currentParent.getGlobalName();

        final String oldFullName = oldParent.equals("") ? oldFolderName : oldParent + "/" + oldFolderName;
        final String newFullName = oldParent.equals("") ? newFolderName : oldParent + "/" + newFolderName;

        // if name of folder not changed - leave screen
        if(oldFolderName.equals(newFolderName)) {
            // An unchanged name pops this fragment without sending anything.
            getLifecycleActivity().getSupportFragmentManager().popBackStack();
        }
        else {

            // Check if folder with new name already exists.

            for (FolderObject folder : MailFolderCache.read()) {

                // Same sibling check as for creation, run against the new name.
                if (folder.getParent().equals(oldParent) && folder.getName().equals(newFolderName)) {
                    showDialogFolderExists(MailApp.get(R.string.rename_folder));
                    return;
                }
            }

            final String parentFolder = oldParent;

            // Show dialog while renaming folder.

            final ProgressDialog dialog = new ProgressDialog(getLifecycleActivity());
            dialog.setMessage(MailApp.get(R.string.rename_folder_progress_message));
            dialog.setCanceledOnTouchOutside(false);
            // The user can't dismiss the dialog; only the callbacks close it.
            dialog.setCancelable(false);
            dialog.show();

            NetworkHelper.INSTANCE.refreshTokenIfNeeded(AccountDetails.getSelectedAccount().email, user -> {
                Account account = AccountDetails.getSelectedAccount();
                TokenBundle tokenBundle = account != null ? account.getTokens() : null;
                // Sends the parent path, the old name and the new name.
                new ApiRequest(Constants.FOLDER_EDIT, account, tokenBundle)
                        .addParameter(PARAM_FOLDER_PATH, parentFolder)
                        .addParameter("oldFolder", oldFolderName)
                        .addParameter("folder", newFolderName)
                        .executeRequest(new ApiResultListener() {
                            @Override
                            public void onResult(final JsonElement result) {

                                if (getLifecycleActivity() != null && !getLifecycleActivity().isFinishing()) {
                                    // Same rule as creation: UI work runs on the UI thread, and
                                    // only while the activity is alive.
                                    getLifecycleActivity().runOnUiThread(() -> {

                                        try {
                                            dialog.cancel();
                                        } catch (Exception e) {/**/}

                                        // Only a "result" of "ok" counts as a successful rename.
                                        if (JsonHelper.getString(result, "result").equals("ok")) {

                                            MailApp.showToast(R.string.rename_success);

                                            // The object this fragment was given is updated as
                                            // well as the cached entries.
                                            editFolderObject.setGlobalName(newFullName);
                                            editFolderObject.setName(newFolderName);

                                            // Rename the folder in the cache.
                                            //

                                            ArrayList<FolderObject> folders = MailFolderCache.read();

                                            for (FolderObject folder : folders) {
                                                // Only entries whose global name equals the old full
                                                // name are changed.
                                                if (folder.getGlobalName().equals(oldFullName)) {

                                                    folder.setGlobalName(newFullName);
                                                    folder.setName(newFolderName);

                                                }
                                            }

                                            // The cache is rewritten before leaving, so the folder
                                            // list reads the new name.
                                            MailFolderCache.write(folders);

                                            nav.onBackPressed(requireActivity().getIntent());

                                        }
                                        else {
                                            MailApp.showToast(R.string.rename_folder_error);
                                        }


                                    });

                                }

                            }

                            @Override
                            public void onError(final Throwable errorMessage) {
                                // A failed request closes the dialog and shows the rename error
                                // toast.
                                if (getLifecycleActivity() != null && !getLifecycleActivity().isFinishing()) {
                                    getLifecycleActivity().runOnUiThread(() -> {

                                        try {
                                            dialog.cancel();
                                        } catch (Exception e) {/**/}

                                        MailApp.showToast(R.string.rename_folder_error);

                                    });

                                }
                            }

                        });
                return Unit.INSTANCE;
            });
        }
    }

    /**
     * show dialog if folder exists
     */
    private void showDialogFolderExists(String title) {

        // Shown when a sibling already has the name. It can't be cancelled; OK toggles the
        // keyboard back and selects the whole name so it can be retyped.
        AlertDialog.Builder adb = new AlertDialog.Builder(getLifecycleActivity());
        adb.setTitle(title);
        adb.setMessage(MailApp.get(R.string.folder_already_exists));
        adb.setPositiveButton(MailApp.get(R.string.ok), (dialog, which) -> {
            InputMethodManager imm = (InputMethodManager) getLifecycleActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInputFromWindow(edt_folderName.getApplicationWindowToken(), InputMethodManager.SHOW_IMPLICIT, 0);

            edt_folderName.selectAll();
        });
        adb.setCancelable(false);

        AlertDialog dialog = adb.create();
        dialog.show();
    }
}
