/*
 * Shows the user's online storage folders, either as a full screen or inside a dialog for choosing
 * a target folder or picking a file. The factory methods set the mode flags (moveToFolder,
 * pickFile, share). Those flags decide the click handling, the menu, the long-press behaviour and
 * how the dialog is sized. Folders come from the cache first, then from a list request when the
 * network is up; each successful response rewrites the cache and refills the adapter. Mode flags,
 * refresh state, the refresh date text and the checked positions are carried across recreation
 * through the saved-state Bundle, but the selection listener is not part of it. Deleting a folder
 * refreshes the token, sends a delete request and then prunes the folder and its descendants from
 * both the cache and the adapter.
 */
package de.pelraro.android.mailapp.onlineStorage;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import de.pelraro.android.mailapp.MainActivity;
import de.pelraro.android.mailapp.NavigationViewModel;
import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.account.Account;
import de.pelraro.android.mailapp.account.AccountDetails;
import de.pelraro.android.mailapp.api.ApiRequest;
import de.pelraro.android.mailapp.api.ApiResultListener;
import de.pelraro.android.mailapp.api.JsonHelper;
import de.pelraro.android.mailapp.api.NetworkHelper;
import de.pelraro.android.mailapp.api.TokenBundle;
import de.pelraro.android.mailapp.app.Constants;
import de.pelraro.android.mailapp.app.MailApp;
import de.pelraro.android.mailapp.app.MailDeDialogFragment;
import de.pelraro.android.mailapp.cache.onlineStorage.OnlineStorageFolderCache;
import de.pelraro.android.mailapp.interfaces.DeleteFolderListener;
import de.pelraro.android.mailapp.navigation.NavigationItems;
import de.pelraro.android.mailapp.settings.ThemeManager;
import de.pelraro.android.mailapp.utilities.FileChooseDialog;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;

/**
 * getDialog() returning null or not is what separates embedded use from dialog use throughout this
 * class.
 */
public class OnlineStorageFolderFragment extends MailDeDialogFragment implements Serializable {

	private static final long serialVersionUID = -1;

	/**
	 * Holds the folder rows and the checked positions; it is created in initComponents, so it is
	 * null before the first onCreateView.
	 */
	OnlineStorageFolderAdapter mAdapter;
	/**
	 * Mirrors whether the contextual action mode is open; it is saved and used in onCreate to
	 * restart the mode after recreation.
	 */
	private boolean isInActionMode = false;

	private final static String PARAM_ACTION_MODE = "storage_list_isInActionMode";
	private final static String PARAM_SELECTED_ITEMS = "storage_list_selectedfolders";
	private final static String PARAM_IS_REFRESHING = "storage_files_refreshing";
	private final static String PARAM_REFRESH_DATE = "storage_files_refresh_date";
	private final static String PARAM_DIALOG_PICK_FILE = "storage_files_dialog_pick_file";
	private final static String PARAM_DIALOG_MOVE_FILE = "storage_files_dialog_move_file";
	private final static String PARAM_DIALOG_PICK_FILETYPE = "storage_files_dialog_pic_filetype";
	private final static String PARAM_DIALOG_TITLE = "storage_files_dialog_title";
	SwipeRefreshLayout swipeRefreshLayout;
	private ListView storageList;
	private ActionMode mMode;
	/**
	 * Only set to true when not shown as a dialog, because readFoldersFromApi shows the spinner
	 * only in that case.
	 */
	boolean isRefreshing;
	/**
	 * Formatted "last refreshed" text, kept so it can be put back into tv_date after recreation
	 * without a new request.
	 */
	private String refreshDate;
	/**
	 * Kept as a field so onDestroyView can cancel a list request that is still running.
	 */
	private ApiRequest folderRequest;
	private ApiRequest deleteRequest;
	private boolean pickFile;
	private FileChooseDialog.ChooseFileType mFileType;
	private boolean moveToFolder;
	private View refreshSeperator;
	private TextView tv_date;
	private String dialogtitle;
	/**
	 * Removed from every list shown through showFolders, using the list's equals-based remove.
	 */
	private StorageFolderObject excludeFolder;
	/**
	 * In share mode, cancelling the dialog ends the whole task (see onCancel).
	 */
	private boolean share;
	private ImageView background;
	private OnlineStorageFolderSelectionListener folderSelectedListener;
	private View rootView;
	public static final String PICK_FILE_FOLDERFRAGMENT_TAG = "pickFileFolderDialogFragment";

	public OnlineStorageFolderFragment() {
		// Empty constructor
	}

	/**
	 * Plain browsing mode: clicks open a folder's files, and the edit menu and long press are
	 * enabled.
	 */
	public static OnlineStorageFolderFragment newInstance() {
		OnlineStorageFolderFragment fragment = new OnlineStorageFolderFragment();
		fragment.moveToFolder = false;
		fragment.pickFile = false;
		return fragment;
	}

	/**
	 * Move-target dialog: a click hands the folder to the listener and dismisses the dialog.
	 */
	public static OnlineStorageFolderFragment newDialogInstance(final OnlineStorageFolderSelectionListener folderSelectedListener, final StorageFolderObject excludeFolder, String dialogtitle) {
		OnlineStorageFolderFragment fragment = new OnlineStorageFolderFragment();
		fragment.folderSelectedListener = folderSelectedListener;
		fragment.excludeFolder = excludeFolder;
		fragment.moveToFolder = true;
		fragment.pickFile = false;
		fragment.dialogtitle = dialogtitle;
		return fragment;
	}

	/**
	 * File-picking dialog: a click opens the folder to pick a file of the given type; the title
	 * comes from a fixed string resource.
	 */
	public static OnlineStorageFolderFragment newPickFileDialog(FileChooseDialog.ChooseFileType fileType) {
		OnlineStorageFolderFragment fragment = new OnlineStorageFolderFragment();
		fragment.mFileType = fileType;
		fragment.moveToFolder = false;
		fragment.pickFile = true;
		fragment.dialogtitle = MailApp.get(R.string.file_from_online_storage);
		return fragment;
	}

	/**
	 * Same setup as newDialogInstance, plus the share flag that makes cancelling close the
	 * activity's task.
	 */
	public static OnlineStorageFolderFragment share(final OnlineStorageFolderSelectionListener folderSelectedListener, final StorageFolderObject excludeFolder, String dialogtitle) {
		OnlineStorageFolderFragment fragment = new OnlineStorageFolderFragment();
		fragment.folderSelectedListener = folderSelectedListener;
		fragment.excludeFolder = excludeFolder;
		fragment.moveToFolder = true;
		fragment.pickFile = false;
		fragment.dialogtitle = dialogtitle;
		fragment.share = true;
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// folderSelectedListener and share are not read back here, so only the mode flags, file
		// type and excluded folder are restored.
		if (savedInstanceState != null) {
			isInActionMode = savedInstanceState.getBoolean(OnlineStorageFolderFragment.PARAM_ACTION_MODE, false);
			if (isInActionMode) {
				// Need to start the ActionMode again
				getLifecycleActivity().startActionMode(mActionModeCallback);
			}

			isRefreshing = savedInstanceState.getBoolean(OnlineStorageFolderFragment.PARAM_IS_REFRESHING, false);
			refreshDate = savedInstanceState.getString(OnlineStorageFolderFragment.PARAM_REFRESH_DATE, "");
			pickFile = savedInstanceState.getBoolean(OnlineStorageFolderFragment.PARAM_DIALOG_PICK_FILE, false);
			moveToFolder = savedInstanceState.getBoolean(OnlineStorageFolderFragment.PARAM_DIALOG_MOVE_FILE, false);
			mFileType = (FileChooseDialog.ChooseFileType) savedInstanceState.getSerializable(OnlineStorageFolderFragment.PARAM_DIALOG_PICK_FILETYPE);
			excludeFolder = (StorageFolderObject) savedInstanceState.getSerializable("excludeFolder");
		}
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		rootView = inflater.inflate(R.layout.fragment_online_storage_list, container, false);

		initComponents(savedInstanceState);
		initActions();
		// When picking a file and the view model already holds a picked storage file, loading is
		// skipped so the existing list is not reloaded.
		if (!pickFile || mvm.pickStorageFile.getValue() == null) {
			initData(savedInstanceState);
		}
		// The title is restored only for dialog instances, because the embedded screen takes its
		// title from the navigation items.
		if (savedInstanceState != null && getDialog() != null) {
			dialogtitle = savedInstanceState.getString(OnlineStorageFolderFragment.PARAM_DIALOG_TITLE);
		}
		// setBackground runs whenever the theme value is delivered, which re-themes the
		// background, the date text and the adapter rows.
		mvm.getCurrentTheme().observe(getViewLifecycleOwner(), this::setBackground);
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cancelling here stops pending list or delete requests whose callbacks would otherwise
		// touch views that are gone.
		if (folderRequest != null) {
			folderRequest.cancel();
		}
		if (deleteRequest != null) {
			deleteRequest.cancel();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (getDialog() != null) {
			Display display = getLifecycleActivity().getWindowManager().getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);

			// The dialog fills 90% of the width and 75% of the height; for example, a 1080x1920
			// display gives a 972x1440 window.
			int width = (int) (size.x * 0.9);
			int height = (int) (size.y * 0.75);
			getDialog().getWindow().setLayout(width, height);
			getDialog().setTitle(dialogtitle);
			getDialog().setCanceledOnTouchOutside(false);
			// The date line and pull-to-refresh are turned off in dialog mode, matching
			// readFoldersFromApi, which shows no spinner there.
			tv_date.setVisibility(View.GONE);
			swipeRefreshLayout.setEnabled(false);
		} else {
			tv_date.setVisibility(View.VISIBLE);
			swipeRefreshLayout.setEnabled(true);
			nav.forceMainContainer();
			nav.showAdContainer();
			// The title is taken from the navigation_items array at the index of the storage item
			// in the nav list, so both must share the same order.
			int position = nav.getNavList().indexOf(NavigationItems.ONLINE_STORAGE_ITEM);
			nav.setTitle(getResources().getStringArray(R.array.navigation_items)[position]);
			nav.setCurrentMailTitleVisible();
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		// Only share mode reacts: the intent action is reset to ACTION_MAIN, and the activity
		// finishes and drops its task.
		if (share) {
			requireActivity().getIntent().setAction(Intent.ACTION_MAIN);
			requireActivity().finishAndRemoveTask();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putBoolean(OnlineStorageFolderFragment.PARAM_ACTION_MODE, isInActionMode);
		if (mAdapter != null) {
			// The checked positions are only saved once the adapter exists; initComponents reads
			// them back under the same key.
			outState.putIntegerArrayList(OnlineStorageFolderFragment.PARAM_SELECTED_ITEMS, mAdapter.getCheckedPositions());
		}
		outState.putBoolean(OnlineStorageFolderFragment.PARAM_IS_REFRESHING, isRefreshing);
		outState.putBoolean(OnlineStorageFolderFragment.PARAM_DIALOG_PICK_FILE, pickFile);
		outState.putBoolean(OnlineStorageFolderFragment.PARAM_DIALOG_MOVE_FILE, moveToFolder);
		outState.putString(OnlineStorageFolderFragment.PARAM_REFRESH_DATE, refreshDate);
		outState.putString(OnlineStorageFolderFragment.PARAM_DIALOG_TITLE, dialogtitle);
		outState.putSerializable(OnlineStorageFolderFragment.PARAM_DIALOG_PICK_FILETYPE, mFileType);
		outState.putSerializable("excludeFolder", excludeFolder);
		// The link to the target fragment is cleared after saving.
		if (getTargetFragment() != null) {
			setTargetFragment(null, -1);
		}
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);

		// Hide the action bar title
		ActionBar ab = ((MainActivity) requireActivity()).getSupportActionBar();
		if (ab != null) {
			ab.setDisplayShowTitleEnabled(false);
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The menu is cleared first so items from other screens do not stay; only browsing mode
		// adds the folder menu.
		menu.clear();
		if (!pickFile && !moveToFolder) {
			inflater.inflate(R.menu.online_storage_folders, menu);
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// This check runs before the item id is looked at, so while "OnlineStorage" is a disabled
		// feature, every menu item opens the premium dialog instead.
		if (AccountDetails.getSelectedAccount().getMe().getDisabledFeatures().contains("OnlineStorage")) {
			openDisabledFeaturesDialog();
			return true;
		}
		int itemId = item.getItemId();
		if (itemId == R.id.menu_btn_add_storage_folder) {
			nav.addStorageFolder();
			return true;
		} else if (itemId == R.id.menu_btn_edit) {
			// Starts the contextual mode on the list; the callback then switches the adapter into
			// editing.
			storageList.startActionMode(mActionModeCallback);
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Instantiates the GUI components
	 */
	private void initComponents(final Bundle savedInstanceState) {
		storageList = rootView.findViewById(R.id.storage_list);

		// The adapter calls this when a folder's delete control is used; without network only the
		// no-connection dialog appears.
		DeleteFolderListener deleteFolderListener = folderName -> {
			if (!MailApp.isNetworkAvailable()) {
				MailApp.showNoConnectionDialog(getLifecycleActivity());
			} else {
				deleteFolder(folderName);
			}
		};
		background = rootView.findViewById(R.id.background);

		// Rows are themed with a wrapper built from the current theme value, the same way
		// setBackground builds it later.
		Resources.Theme theme = new ContextThemeWrapper(requireActivity(), ThemeManager.getStyle(mvm.getCurrentTheme().getValue())).getTheme();
		mAdapter = new OnlineStorageFolderAdapter(getLifecycleActivity(), theme, deleteFolderListener);
		if (savedInstanceState != null) {
			// Restores which rows were checked before recreation.
			mAdapter.setCheckedPositions(savedInstanceState.getIntegerArrayList(OnlineStorageFolderFragment.PARAM_SELECTED_ITEMS));
		}
		storageList.setAdapter(mAdapter);
		tv_date = rootView.findViewById(R.id.tv_date);

		@ColorInt int c = ContextCompat.getColor(getLifecycleActivity(), R.color.checkbox_background);
		swipeRefreshLayout = rootView.findViewById(R.id.swipe_folder_list_refresh);
		// The spinner alternates between the checkbox colour and white.
		swipeRefreshLayout.setColorSchemeColors(c, Color.WHITE, c, Color.WHITE);
		// Reapplies the editing state the callback could not set while the views were still null
		// during onCreate's restart.
		if (isInActionMode) {
			mAdapter.setEditing(true);
			storageList.setClickable(false);
			swipeRefreshLayout.setClickable(false);
			swipeRefreshLayout.setEnabled(false);
			mAdapter.notifyDataSetChanged();
		}
		refreshSeperator = rootView.findViewById(R.id.refreshSeperator);
	}

	/**
	 * Initializes listeners on GUI components
	 */
	private void initActions() {
		// Click handling in order of priority: move target, then action mode, then file picking,
		// then opening the folder's files; any exception is ignored.
		storageList.setOnItemClickListener((parent, view, position, id) -> {
			StorageFolderObject item = mAdapter.getItem(position);
			try {
				if (moveToFolder) {
					folderSelectedListener.onFolderSelected(item);
					dismiss();
				} else if (isInActionMode) {
					if (mMode != null) {
						// Tapping a row in edit mode ends the mode first, then opens the editor
						// only for user folders, passing the parent found by its global name.
						mMode.finish();
					}
					if (item.isUserFolder()) {
						nav.editFolder(item, mAdapter.getStorageFolderByGlobalName(item.getParent()));
					}
				} else if (pickFile) {
					nav.pickStorageFile(OnlineStorageFolderFragment.this, item, mFileType);
				} else {
					nav.onlineStorageFilesFragment(item);
				}
			} catch (Exception e) {
				// Do nothing
			}
		});

		// Long press to enter edit mode exists only in browsing mode, since the two dialog modes
		// have no edit menu.
		if (!pickFile && !moveToFolder) {
			storageList.setOnItemLongClickListener((av, v, position, id) -> {
				if (!isInActionMode) {
					getLifecycleActivity().startActionMode(mActionModeCallback);
				}
				return true;
			});
		}

		swipeRefreshLayout.setOnRefreshListener(() -> {
			// Without network the spinner is stopped at once so it does not stay spinning.
			if (!MailApp.isNetworkAvailable()) {
				swipeRefreshLayout.setRefreshing(false);
				isRefreshing = false;
			} else {
				readFoldersFromApi();
			}
		});
	}

	private void initData(Bundle savedInstanceState) {
		// The cache is always shown first, so the list fills before any network result arrives.
		readCache();
		// After recreation with no refresh running, the saved date text is reused and no request
		// is sent; a refresh that was running is started again.
		if (savedInstanceState != null && !isRefreshing) {
			tv_date.setText(refreshDate);
		} else if (MailApp.isNetworkAvailable()) {
			readFoldersFromApi();
		}
	}

	private void openDisabledFeaturesDialog() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getLifecycleActivity());
		alertDialog.setMessage(MailApp.get(R.string.online_storage_only_premium));
		alertDialog.setCancelable(false);
		alertDialog.setNegativeButton(MailApp.get(R.string.buy_premium_dialog_button_back), null);

		// The buy button is added only when one of these two resource flags is set; otherwise the
		// dialog offers only the back button.
		boolean mailDe = getResources().getBoolean(R.bool.mail_de);
		boolean acdc = getResources().getBoolean(R.bool.acdc);
		if (mailDe || acdc) {
			alertDialog.setPositiveButton(MailApp.get(R.string.buy_premium_dialog_title),
					(dialog, which) -> nav.navigate(NavigationViewModel.MainNavigation.BILLING));
		}

		alertDialog.create().show();
	}

	private void deleteFolder(final String folderGlobalName) {
		// The blocking progress dialog cannot be dismissed by the user and is only closed from the
		// request callbacks.
		final ProgressDialog dialog = new ProgressDialog(getLifecycleActivity());

		dialog.setMessage(MailApp.get(R.string.folder_delete_progress));
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

		// The token is refreshed if needed before the request is built from the selected account;
		// with no account, the tokens are null.
		NetworkHelper.INSTANCE.refreshTokenIfNeeded(AccountDetails.getSelectedAccount().email, (account) -> {
			Account acc = AccountDetails.getSelectedAccount();

			TokenBundle tokens = acc != null ? acc.getTokens() : null;
			deleteRequest = new ApiRequest(Constants.ONLINESTORAGE_FOLDER_DELETE, acc, tokens);
			deleteRequest.addParameter("fullFolderPath", folderGlobalName);
			deleteRequest.executeRequest(new ApiResultListener() {
				@Override
				public void onResult(final JsonElement result) {
					// Results are ignored once the activity is gone or finishing, and UI work is
					// moved to the main thread.
					if (getLifecycleActivity() != null && !getLifecycleActivity().isFinishing()) {
						getLifecycleActivity().runOnUiThread(() -> {
							try {
								// Cancelling is wrapped because the dialog's window may no longer
								// be attached.
								dialog.cancel();
							} catch (Exception e) {
								// Do nothing
							}
							if (JsonHelper.getString(result, "result").equals("ok")) {
								updateTime(System.currentTimeMillis());
								MailApp.showToast(R.string.folder_delete_sucess);

								// Delete the folder and all folders below it from cache
								ArrayList<StorageFolderObject> cachedFolders = OnlineStorageFolderCache.read();
								// Collects the deleted folder's name plus every descendant that
								// has children, in one pass over the cached list, so a parent must
								// appear before its child. For example, deleting A adds A/B when
								// A/B has children, and then A/B/C if it comes later in the list.
								List<String> parentChilds = new ArrayList<>();
								parentChilds.add(folderGlobalName);
								for (StorageFolderObject folder : cachedFolders) {
									if (parentChilds.contains(folder.getParent()) && folder.hasChildren()) {
										if (!parentChilds.contains(folder.getGlobalName())) {
											parentChilds.add(folder.getGlobalName());
										}
									}
								}
								// Removes every collected folder and every direct child of a
								// collected folder, so leaf folders are caught through their
								// parent's name, from both the cache and the adapter.
								Iterator<StorageFolderObject> iter = cachedFolders.iterator();
								while (iter.hasNext()) {
									StorageFolderObject object = iter.next();
									if (parentChilds.contains(object.getGlobalName()) || parentChilds.contains(object.getParent())) {
										iter.remove();
										mAdapter.removeFolder(object.getGlobalName());
									}
								}
								OnlineStorageFolderCache.write(cachedFolders);
							} else if (JsonHelper.has(result, "error")) {
								String error = JsonHelper.getString(result, "error");
								// A folder that is already gone on the server triggers a full
								// reload so the list matches again.
								if ("folder_not_found".equals(error)) {
									MailApp.showToast(R.string.online_storage_folder_not_found);
									readFoldersFromApi();
								} else {
									MailApp.showToast(R.string.folder_delete_error);
								}
							} else {
								MailApp.showToast(R.string.folder_delete_error);
							}
						});
					}
				}

				@Override
				public void onError(Throwable error) {
					// Any transport failure only closes the progress dialog and shows the generic
					// delete error; cache and list stay unchanged.
					if (getLifecycleActivity() != null && !getLifecycleActivity().isFinishing()) {
						getLifecycleActivity().runOnUiThread(() -> {
							try {
								dialog.cancel();
							} catch (Exception e) {
								// Do nothing
							}
							MailApp.showToast(R.string.folder_delete_error);
						});
					}
				}
			});
			return Unit.INSTANCE;
		});
	}

	final void readFoldersFromApi() {
		// The spinner is shown only in embedded mode; it is posted so it runs after the layout is
		// attached.
		if (getDialog() == null) {
			swipeRefreshLayout.post(() -> {
				swipeRefreshLayout.setRefreshing(true);
				isRefreshing = true;
			});
		}
		NetworkHelper.INSTANCE.refreshTokenIfNeeded(AccountDetails.getSelectedAccount().email, (account) -> {
			Account acc = AccountDetails.getSelectedAccount();
			TokenBundle tokens = acc != null ? acc.getTokens() : null;
			folderRequest = new ApiRequest(Constants.ONLINESTORAGE_FOLDER_LIST_ALL, acc, tokens);
			folderRequest.executeRequest(new ApiResultListener() {
				@Override
				public void onResult(final JsonElement result) {
					if (getLifecycleActivity() != null && !getLifecycleActivity().isFinishing()) {
						getLifecycleActivity().runOnUiThread(() -> {
							// The spinner stops and the refresh time updates even when the result
							// is null, but the list is only replaced for a non-null result.
							swipeRefreshLayout.setRefreshing(false);
							isRefreshing = false;
							updateTime(System.currentTimeMillis());

							if (result != null) {
								ArrayList<StorageFolderObject> list = createCacheFile(result);
								showFolders(list);
							}
						});
					}
				}

				@Override
				public void onError(Throwable error) {
					if (getLifecycleActivity() != null && !getLifecycleActivity().isFinishing()) {
						getLifecycleActivity().runOnUiThread(() -> {
							// Stop the loading cyclus
							swipeRefreshLayout.setRefreshing(false);
							isRefreshing = false;
						});
					}
				}
			});
			return Unit.INSTANCE;
		});
	}

	/**
	 * Shows whatever the cache holds; a timestamp of -1 means there is none, and then the date
	 * text is left as it is.
	 */
	private void readCache() {
		ArrayList<StorageFolderObject> cachedFolders = OnlineStorageFolderCache.read();
		showFolders(cachedFolders);

		long timestamp = OnlineStorageFolderCache.getTimeStamp();
		if (timestamp != -1) {
			updateTime(timestamp);
		}
	}

	/**
	 * The list passed in is changed in place when an excluded folder is removed, before it goes to
	 * the adapter.
	 */
	final void showFolders(@NonNull ArrayList<StorageFolderObject> folders) {
		if (excludeFolder != null) {
			folders.remove(excludeFolder);
		}
		mAdapter.setData(folders);
	}

	/**
	 * Builds the full list with the two fixed folders, file input and trash, first, followed by
	 * the server's customer folders in server order, and writes it to the cache. A null result
	 * gives an empty list and leaves the cache untouched.
	 */
	final ArrayList<StorageFolderObject> createCacheFile(JsonElement result) {
		ArrayList<StorageFolderObject> cacheFiles = new ArrayList<>();
		if (result != null) {
			cacheFiles.add(StorageFolderObject.fileInput);
			cacheFiles.add(StorageFolderObject.trash);
			JsonArray jCustomerFolders = JsonHelper.getArray(result, "customerFolders");
			for (int i = 0; i < jCustomerFolders.size(); i++) {
				StorageFolderObject folder = new StorageFolderObject(jCustomerFolders.get(i).getAsJsonObject());
				cacheFiles.add(folder);
			}
			OnlineStorageFolderCache.write(cacheFiles);
		}
		return cacheFiles;
	}

	/**
	 * Formats the time in medium date and time styles of the default locale, and stores the text
	 * in refreshDate so it survives recreation.
	 */
	final void updateTime(long timemillis) {
		Date date = new Date(timemillis);
		DateFormat df = SimpleDateFormat.getDateInstance(SimpleDateFormat.MEDIUM);
		DateFormat tf = SimpleDateFormat.getTimeInstance(SimpleDateFormat.MEDIUM);
		String dateHint = MailApp.get(R.string.refresh_date, df.format(date), tf.format(date));
		refreshDate = dateHint;
		tv_date.setText(dateHint);
	}

	/**
	 * Shared by the edit menu, the long press and the restart in onCreate; null checks cover the
	 * views not existing yet in that last case.
	 */
	private final ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {
		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			mMode = mode;
			isInActionMode = true;
			if (storageList != null) {
				// Disable click
				storageList.setClickable(false);
			}
			if (swipeRefreshLayout != null) {
				// Disable swipe refresh
				swipeRefreshLayout.setClickable(false);
				swipeRefreshLayout.setEnabled(false);
			}
			if (mAdapter != null) {
				// Enable selection
				mAdapter.setEditing(true);
				mAdapter.notifyDataSetChanged();
			}
			// The contextual bar shows no actions; editing happens through the adapter rows.
			menu.clear();

			return true;
		}

		// Called each time the action mode is shown. Always called after onCreateActionMode, but
		// may be called multiple times if the mode is invalidated.
		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			return false; // Return false if nothing is done
		}

		// Called when the user selects a contextual menu item
		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			return false;
		}

		// Called when the user exits the action mode
		@Override
		public void onDestroyActionMode(ActionMode mode) {
			// Leaving the mode clears all checked positions and turns clicks and pull-to-refresh
			// back on.
			mMode = null;
			isInActionMode = false;
			// Disable selection
			mAdapter.setEditing(false);
			mAdapter.setCheckedPositions(null);
			storageList.setClickable(true);
			swipeRefreshLayout.setClickable(true);
			swipeRefreshLayout.setEnabled(true);
			mAdapter.notifyDataSetChanged();
		}
	};

	/**
	 * Lets a host supply the listener, which is not restored from saved state; it is needed before
	 * a row is tapped in move mode.
	 */
	public void setFolderSelectedListener(OnlineStorageFolderSelectionListener folderSelectedListener) {
		this.folderSelectedListener = folderSelectedListener;
	}

	/**
	 * Receives the theme name from the view-model observer and re-themes the background image, the
	 * date text, the separator and the adapter rows.
	 */
	private void setBackground(String style) {
		Resources.Theme theme = new ContextThemeWrapper(requireActivity(), ThemeManager.getStyle(style)).getTheme();
		background.setImageResource(ThemeManager.getDrawableRessource(theme, R.attr.colorworld_background));
		background.setScaleType(ImageView.ScaleType.CENTER_CROP);
		tv_date.setTextColor(ThemeManager.getColor(theme, R.attr.textColor));
		refreshSeperator.setBackgroundColor(ThemeManager.getColor(theme, R.attr.separatorColor));
		mAdapter.setTheme(theme);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Dialog Callbacks
	 */
	public interface OnlineStorageFolderSelectionListener {
		/**
		 * Called with the tapped folder in move mode, just before the dialog dismisses itself.
		 */
		void onFolderSelected(StorageFolderObject folder);
	}

}
