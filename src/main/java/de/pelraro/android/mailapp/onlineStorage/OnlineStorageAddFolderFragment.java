/*
 * Creates a new online storage folder, at the top level or under a parent, or renames an existing
 * one; the mode is fixed by the factory method used. The factories set editFolder, currentParent
 * and editFolderObject, and onCreate restores them from the bundle that onSaveInstanceState fills.
 * The OK button checks the network and calls addFolderRequest or renameFolderRequest. Each first
 * looks for a name clash in OnlineStorageFolderCache, then shows a blocking progress dialog,
 * refreshes the token and sends an ApiRequest. On success it updates the cache and pops the back
 * stack. The request fields let onDestroyView cancel work still in flight.
 */
package de.pelraro.android.mailapp.onlineStorage;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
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

import com.google.gson.JsonElement;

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
import de.pelraro.android.mailapp.cache.onlineStorage.OnlineStorageFolderCache;

import kotlin.Unit;

import java.util.ArrayList;

public class OnlineStorageAddFolderFragment extends MailDeFragment {
    private EditText edt_folderName;

    private InputMethodManager keyboard;
    /**
     * True selects rename mode, where editFolderObject must be set; false means create.
     */
    private boolean editFolder = false;
    StorageFolderObject editFolderObject;

    /**
     * Null means the top level; otherwise its global name is the parent path for the new or
     * renamed folder.
     */
    StorageFolderObject currentParent;

    /**
     * Assigned only inside the token refresh callback, so it can still be null when the view is
     * destroyed; the null checks in onDestroyView cover that.
     */
    private ApiRequest addFolderRequest;
    private ApiRequest renameFolderRequest;

    private Button btn_ok;


    public static OnlineStorageAddFolderFragment addFolder() {
        return new OnlineStorageAddFolderFragment();
    }

    public static OnlineStorageAddFolderFragment addSubFolder( StorageFolderObject currentParent ) {
        OnlineStorageAddFolderFragment fragment = new OnlineStorageAddFolderFragment();
        fragment.currentParent = currentParent;
        return fragment;
    }

    /**
     * currentParent must be the parent of folderObject, because a rename keeps the folder under
     * that parent and only replaces the last path segment.
     */
    public static OnlineStorageAddFolderFragment editFolder( StorageFolderObject folderObject, StorageFolderObject currentParent ) {
        OnlineStorageAddFolderFragment fragment = new OnlineStorageAddFolderFragment();
        fragment.editFolder = true;
        fragment.currentParent = currentParent;
        fragment.editFolderObject = folderObject;

        return fragment;
    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        setHasOptionsMenu( true );

        // The keys must match those written in onSaveInstanceState, or a recreated fragment falls
        // back to create mode with no parent.
        if ( savedInstanceState != null ) {
            editFolder = savedInstanceState.getBoolean( "editFolder" );
            currentParent = (StorageFolderObject) savedInstanceState.getSerializable( "currentParent" );
            editFolderObject = (StorageFolderObject) savedInstanceState.getSerializable( "editFolderObject" );
        }
    }

    @Override
    public View onCreateView( LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState ) {
        super.onCreateView( inflater, container, savedInstanceState );
        View rootView = inflater.inflate( R.layout.fragment_edit_folder, container, false );
        initComponents( rootView );
        initActions();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops results from reaching a view that is gone; the result callbacks also
        // check the activity before touching the UI.
        if ( addFolderRequest != null ) {
            addFolderRequest.cancel();
        }
        if ( renameFolderRequest != null ) {
            renameFolderRequest.cancel();
        }
        if ( getLifecycleActivity() != null ) {
            InputMethodManager imm = (InputMethodManager) getLifecycleActivity().getSystemService( Context.INPUT_METHOD_SERVICE );
            if ( imm != null ) {
                imm.hideSoftInputFromWindow( edt_folderName.getWindowToken(), 0 );
            }
        }
    }

    @Override
    public void onSaveInstanceState( Bundle outstate ) {
        super.onSaveInstanceState( outstate );
        outstate.putBoolean( "editFolder", editFolder );
        outstate.putSerializable( "currentParent", currentParent );
        outstate.putSerializable( "editFolderObject", editFolderObject );
    }

    private void initComponents( View v ) {
        btn_ok = v.findViewById( R.id.btn_add );

        btn_ok.setText( MailApp.get( editFolder ? R.string.action_done : R.string.create ) );

        edt_folderName = v.findViewById( R.id.edt_folder_name );
        // In rename mode the current name is filled in and the cursor is placed after its last
        // character.
        if ( editFolder ) {
            edt_folderName.setText( editFolderObject.getName() );
            edt_folderName.setSelection( editFolderObject.getName().length() );
        }
        // Sets the starting state only; the TextWatcher added in initActions keeps the button in
        // step with later edits.
        btn_ok.setEnabled( edt_folderName.getText().length() > 0 );
        edt_folderName.setFilters( new InputFilter[]{new EmojiExcludeFilter()} );
    }

    private void initActions() {
        btn_ok.setOnClickListener( view -> {

            // keyboard is assigned in onResume, which has run by the time the button can be
            // clicked.
            if ( getLifecycleActivity() != null && getLifecycleActivity().getCurrentFocus() != null ) {
                keyboard.hideSoftInputFromWindow( edt_folderName.getWindowToken(), 0 );
            }

            // Without a network only the dialog is shown, and no request or progress dialog is
            // started.
            if ( !MailApp.isNetworkAvailable() ) {
                MailApp.showNoConnectionDialog( getLifecycleActivity() );
            } else {
                if ( editFolder ) {
                    renameFolderRequest();
                } else {
                    addFolderRequest();
                }
            }
        } );
        edt_folderName.addTextChangedListener( new TextWatcher() {
            @Override
            public void beforeTextChanged( CharSequence s, int start, int count, int after ) {}

            @Override
            public void onTextChanged( CharSequence s, int start, int before, int count ) {}

            @Override
            public void afterTextChanged( Editable s ) {
                // Any non-empty text enables the button, including spaces only; whitespace is
                // collapsed and trimmed later, in the request methods.
                btn_ok.setEnabled( s.length() > 0 );
            }
        } );
    }

    @Override
    public void onResume() {
        super.onResume();
        // The click handler and the folder-exists dialog both use this field, so it has to be set
        // before either can run.
        keyboard = (InputMethodManager) requireActivity().getSystemService( Context.INPUT_METHOD_SERVICE );
        nav.forceMainContainer();
        nav.hideAdContainer();
        nav.setCurrentMailTitleInvisible();
        if ( editFolder ) {
            nav.setTitle( MailApp.get( R.string.edit_folder, editFolderObject.getName() ) );
        } else if ( currentParent == null ) {
            nav.setTitle( MailApp.get( R.string.new_folder ) );
        } else {
            nav.setTitle( MailApp.get( R.string.new_subfolder ) );
        }

        edt_folderName.requestFocus();
        // The keyboard opens 600 ms after focus is requested, through a runnable posted on the
        // field.
        edt_folderName.postDelayed( () -> keyboard.showSoftInput( edt_folderName, 0 ), 600 );
    }

    @Override
    public void onCreateOptionsMenu( Menu menu, MenuInflater inflater ) {
        super.onCreateOptionsMenu( menu, inflater );
        // Clearing the menu removes every option item while this screen is shown.
        menu.clear();
    }

    private void addFolderRequest() {
        // An empty parent path stands for the top level, both in the request parameter and in the
        // cache comparison below.
        String parentFolder = currentParent == null ? "" : currentParent.getGlobalName();
        // Runs of whitespace become one space and the ends are trimmed, so "  My   Docs " is sent
        // as "My Docs".
        final String folderName = edt_folderName.getText().toString().replaceAll( "\\s+", " " ).trim();

        ArrayList<StorageFolderObject> folders = OnlineStorageFolderCache.read();

        // The check runs against the local cache, not the server: a folder clashes when its parent
        // path and its name both match exactly, e.g. parent "Docs" and name "Tax".
        for ( StorageFolderObject object : folders ) {
            boolean sameParent = object.getParent().equals( parentFolder );
            boolean sameName = object.getName().equals( folderName );
            if ( sameParent && sameName ) {
                showDialogFolderExists( MailApp.get( R.string.create_folder ) );
                return;
            }
        }

        // The dialog cannot be dismissed by the user; only onResult or onError closes it.
        final ProgressDialog dialog = new ProgressDialog( requireActivity() );
        dialog.setMessage( MailApp.get( R.string.create_folder_progress_message ) );
        dialog.setCanceledOnTouchOutside( false );
        dialog.setCancelable( false );
        dialog.show();

        // The request is built inside the callback, after any token refresh, and the selected
        // account is read again there so the newest tokens are used. The lambda returns
        // Unit.INSTANCE because the callback is a Kotlin function type.
        NetworkHelper.INSTANCE.refreshTokenIfNeeded( AccountDetails.getSelectedAccount().email, account -> {
            Account tmpAccount = AccountDetails.getSelectedAccount();
            TokenBundle tokenBundle = tmpAccount != null ? tmpAccount.getTokens() : null;
            addFolderRequest = new ApiRequest( Constants.ONLINESTORAGE_FOLDER_ADD, tmpAccount, tokenBundle );
            addFolderRequest.addParameter( "folderPath", parentFolder );
            addFolderRequest.addParameter( "folderName", folderName );
            addFolderRequest.executeRequest( new ApiResultListener() {
                @Override
                public void onResult( final JsonElement resultObject ) {
                    // If the fragment is detached or its activity is finishing, nothing is done,
                    // not even closing the progress dialog.
                    if ( getLifecycleActivity() == null || getLifecycleActivity().isFinishing() )
                        return;
                    // The listener is not assumed to run on the main thread, so all UI and cache
                    // work is posted to it.
                    getLifecycleActivity().runOnUiThread( () -> {
                        try {
                            dialog.cancel();
                        } catch ( Exception ignored ) {
                        }

                        String result = JsonHelper.getString( resultObject, "result" );

                        if ( result.equals( "ok" ) ) {
                            MailApp.showToast( R.string.create_success );

                            ArrayList<StorageFolderObject> cache = OnlineStorageFolderCache.read();

                            // The parent is marked as having children in the cached list, which
                            // makes the folder list adapter show it with the folder icon instead
                            // of the subfolder icon.
                            if ( currentParent != null && !currentParent.hasChildren() ) {

                                for ( StorageFolderObject folderObject : cache ) {
                                    if ( folderObject.equals( currentParent ) ) {
                                        folderObject.setHasChildren( true );
                                        break;
                                    }
                                }
                            }

                            String globalName;
                            // The global name mirrors the request parameters: parent "Docs" with
                            // name "Tax" gives "Docs/Tax", and a top-level "Tax" stays "Tax".
                            if ( parentFolder.equals( "" ) ) {
                                globalName = folderName;
                            } else {
                                globalName = parentFolder + "/" + folderName;
                            }
                            // A placeholder is added so the new folder shows up from the cache
                            // before the folder list is fetched again.
                            StorageFolderObject newFolder = StorageFolderObject.createNewCachePlaceholderFolder( folderName, globalName );
                            cache.add( newFolder );
                            OnlineStorageFolderCache.write( cache );

                            try {
                                if ( getLifecycleActivity() != null && !getLifecycleActivity().isFinishing() ) {
                                    getLifecycleActivity().getSupportFragmentManager().popBackStack();
                                }
                            } catch ( IllegalStateException ignored ) {
                            }
                        } else if ( JsonHelper.getString( resultObject, "error" ).equals( "folder_not_found" ) ) {
                            MailApp.showToast( R.string.online_storage_parent_folder_not_found );
                            try {
                                if ( getLifecycleActivity() != null && !getLifecycleActivity().isFinishing() ) {
                                    getLifecycleActivity().getSupportFragmentManager().popBackStack();
                                    getLifecycleActivity().getSupportFragmentManager().popBackStack();
                                }
                            } catch ( IllegalStateException ignored ) {
                            }

                        } else {
                            MailApp.showToast( R.string.create_folder_error );
                            try {
                                if ( getLifecycleActivity() != null && !getLifecycleActivity().isFinishing() ) {
                                    getLifecycleActivity().getSupportFragmentManager().popBackStack();
                                }
                            } catch ( IllegalStateException ignored ) {
                            }
                        }
                    } );
                }

                @Override
                public void onError( final Throwable error ) {
                    if ( getLifecycleActivity() == null || getLifecycleActivity().isFinishing() )
                        return;
                    getLifecycleActivity().runOnUiThread( () -> {
                        try {
                            dialog.cancel();
                        } catch ( Exception ignored ) {
                        }
                    } );
                }
            } );
            return Unit.INSTANCE;
        } );
    }

    private void renameFolderRequest() {
        String parentFolder = currentParent == null ? "" : currentParent.getGlobalName();
        String oldFolder = editFolderObject.getGlobalName();
        final String folderName = edt_folderName.getText().toString().replaceAll( "\\s+", " " ).trim();

        // Built the same way as parentFolder: parent "Docs" with typed name "Tax 2024" gives
        // newFolder "Docs/Tax 2024", and with no parent it is just "Tax 2024".
        String newFolderName = currentParent == null ? "" : currentParent.getGlobalName();
        String newFolder = ( newFolderName.equals( "" ) ? newFolderName : newFolderName + "/" ) + folderName;

        // If the name did not change, the screen closes without a request or a progress dialog.
        if ( oldFolder.equals( newFolder ) ) {
            requireActivity().getSupportFragmentManager().popBackStack();
            return;
        }

        ArrayList<StorageFolderObject> folders = OnlineStorageFolderCache.read();

        // Same cache check as when adding; the folder being renamed keeps its old name, so it only
        // clashes if its path is unchanged, and that case has already returned.
        for ( StorageFolderObject object : folders ) {
            boolean sameParent = object.getParent().equals( parentFolder );
            boolean sameName = object.getName().equals( folderName );
            if ( sameParent && sameName ) {
                showDialogFolderExists( MailApp.get( R.string.rename_folder ) );
                return;
            }
        }

        final ProgressDialog dialog = new ProgressDialog( requireActivity() );
        dialog.setMessage( MailApp.get( R.string.rename_folder_progress_message ) );
        dialog.setCanceledOnTouchOutside( false );
        dialog.setCancelable( false );
        dialog.show();

        final String oldFolderNameFinal = oldFolder;
        final String newFolderNameFinal = newFolder;

        NetworkHelper.INSTANCE.refreshTokenIfNeeded( AccountDetails.getSelectedAccount().email, account -> {
            Account tmpAccount = AccountDetails.getSelectedAccount();
            TokenBundle tokenBundle = tmpAccount != null ? tmpAccount.getTokens() : null;
            renameFolderRequest = new ApiRequest( Constants.ONLINESTORAGE_FOLDER_RENAME, tmpAccount, tokenBundle );
            renameFolderRequest.addParameter( "oldFullFolderPath", oldFolderNameFinal );
            renameFolderRequest.addParameter( "newFullFolderPath", newFolderNameFinal );
            renameFolderRequest.executeRequest( new ApiResultListener() {
                @Override
                public void onResult( final JsonElement resultObject ) {
                    if ( getLifecycleActivity() == null || getLifecycleActivity().isFinishing() )
                        return;
                    getLifecycleActivity().runOnUiThread( () -> {
                        try {
                            dialog.cancel();
                        } catch ( Exception ignored ) {
                        }

                        String result = JsonHelper.getString( resultObject, "result" );
                        if ( result.equals( "ok" ) ) {
                            MailApp.showToast( R.string.rename_success );

                            // The object handed to editFolder is changed in place, as well as the
                            // matching entry in the cache below.
                            editFolderObject.setGlobalName( newFolderNameFinal );
                            editFolderObject.setName( folderName );

                            ArrayList<StorageFolderObject> cache = OnlineStorageFolderCache.read();

                            // The exact match gets the new path and name. Descendants only have
                            // their path prefix swapped: with old "Docs/Tax" and new "Docs/Taxes",
                            // "Docs/Tax/2023" becomes "Docs/Taxes" + "/2023". The "/" in the
                            // prefix test keeps siblings such as "Docs/Taxation" unchanged.
                            for ( StorageFolderObject object : cache ) {
                                if ( object.getGlobalName().equals( oldFolderNameFinal ) ) {
                                    object.setGlobalName( newFolderNameFinal );
                                    object.setName( folderName );
                                    continue;
                                }
                                if ( object.getGlobalName().startsWith( oldFolderNameFinal + "/" ) ) {
                                    int oldFolderLength = oldFolderNameFinal.length();
                                    int currentFolderLength = object.getGlobalName().length();

                                    // Any path that starts with the old path plus "/" is longer
                                    // than the old path, so this test always passes for the
                                    // entries that reach it.
                                    if ( currentFolderLength > oldFolderLength ) {
                                        object.setGlobalName( newFolderNameFinal + object.getGlobalName().substring( oldFolderLength, currentFolderLength ) );
                                    }
                                }
                            }

                            OnlineStorageFolderCache.write( cache );

                            try {
                                if ( getLifecycleActivity() != null && !getLifecycleActivity().isFinishing() ) {
                                    getLifecycleActivity().getSupportFragmentManager().popBackStack();
                                }
                            } catch ( IllegalStateException ignored ) {
                            }
                        } else if ( JsonHelper.getString( resultObject, "error" ).equals( "folder_not_found" ) ) {
                            MailApp.showToast( R.string.online_storage_folder_not_found );
                            if ( getLifecycleActivity() != null && !getLifecycleActivity().isFinishing() ) {
                                getLifecycleActivity().getSupportFragmentManager().popBackStack();
                            }
                        } else if ( JsonHelper.getString( resultObject, "error" ).equals( "folder_already_exists" ) ) {
                            showDialogFolderExists( MailApp.get( R.string.rename_folder ) );
                        } else {
                            MailApp.showToast( R.string.rename_folder_error );
                            if ( getLifecycleActivity() != null && !getLifecycleActivity().isFinishing() ) {
                                getLifecycleActivity().getSupportFragmentManager().popBackStack();
                            }
                        }
                    } );
                }

                @Override
                public void onError( final Throwable error ) {
                    if ( getLifecycleActivity() == null || getLifecycleActivity().isFinishing() )
                        return;
                    getLifecycleActivity().runOnUiThread( () -> {
                        try {
                            dialog.cancel();
                        } catch ( Exception ignored ) {
                        }
                    } );
                }
            } );
            return Unit.INSTANCE;
        } );
    }

    final void showDialogFolderExists( String title ) {
        // shows a "folder already exists" dialog; confirming it hides the keyboard and selects the name
        AlertDialog.Builder builder = new AlertDialog.Builder( getLifecycleActivity() );
        builder.setTitle( title );
        builder.setMessage( MailApp.get( R.string.folder_already_exists ) );
        builder.setPositiveButton( MailApp.get( R.string.ok ), ( dialog, which ) -> {
            keyboard.hideSoftInputFromWindow( edt_folderName.getWindowToken(), 0 );
            edt_folderName.selectAll();
        } );
        // The dialog cannot be cancelled, so the keyboard and selection handling in the OK handler
        // always runs before the dialog is closed.
        builder.setCancelable( false );
        final AlertDialog dialog = builder.create();
        dialog.show();
    }

}
