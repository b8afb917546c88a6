/*
 * Shows the user subfolders beneath one mail folder, and lets the user open, create, edit and
 * delete them. onCreateView builds the adapter and listeners, then initData shows the cached
 * folder list and, unless a restored screen has no refresh running, fetches the full list from the
 * folder API. Both paths end in showFolders, which keeps only descendants of the current folder
 * and re-bases their levels. The action mode flag, refresh flag and last refresh text are static,
 * so every instance shares them and they outlive view recreation. deleteSubFolder is static and
 * takes its host fragment and adapter as parameters, so other screens can call it.
 */
package de.pelraro.android.mailapp.mailfolder;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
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
import de.pelraro.android.mailapp.app.MailApp;
import de.pelraro.android.mailapp.app.MailDeFragment;
import de.pelraro.android.mailapp.cache.mail.MailFolderCache;
import de.pelraro.android.mailapp.databinding.FragmentMailListSubfoldersBinding;
import de.pelraro.android.mailapp.interfaces.NavigationState;
import de.pelraro.android.mailapp.mail.FragmentInterface;
import de.pelraro.android.mailapp.settings.ThemeManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * This class handles the display of the (recursive) subfolder view.
 */
public class MailSubFolderFragment extends MailDeFragment implements FragmentInterface {
    /**
     * Request parameter that carries the global name of the folder to remove in deleteSubFolder.
     */
    private static final String API_PARAM_FOLDER_NAME = "folder";
    /**
     * Bundle keys written in onSaveInstanceState and read back in onCreate.
     */
    private static final String PARAMS_FOLDER = "MailSubFolderFragment_param_folder";
    private static final String PARAMS_PARENT = "MailSubFolderFragment_param_parent";
    private static final String PARAM_ACTIONMODE = "MailSubFolderFragment_isInActionMode";

   /**
    * Static, so it is shared by all instances. newInstance, the action mode callback and the
    * restored bundle set it, and onCreate restarts action mode whenever it is true.
    */
   private static boolean isInActionMode = false;
   /**
    * Set true when the refresh spinner is posted, and false on a result, an error, or a
    * pull-to-refresh without network. initData reads it to decide whether a restored screen
    * fetches again.
    */
   static boolean isRefreshing = false;
   private FolderObject currentFolder;
   private FolderObject parentFolder;
   MailFolderAdapter mAdapter;
   FragmentMailListSubfoldersBinding binding;

   /**
    * Text of the last successful refresh, kept statically so a restored screen can show it without
    * a new request.
    */
   private static String refreshDate;

   /**
    * Edit mode for this screen, started from the edit menu item or from onCreate after recreation.
    */
   private final ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {

      @Override
      public boolean onCreateActionMode(ActionMode mode, Menu menu) {
         isInActionMode = true;
         MenuInflater inflater = mode.getMenuInflater();
         inflater.inflate(R.menu.message_am_sub, menu);
         return true;
      }

      @Override
      public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
         // Returning false tells the framework the menu was not changed here.
         return false;
      }

      @Override
      public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
         final int ID = item.getItemId();
         if(ID == R.id.newFolder) {
            // Both actions finish the mode, which calls onDestroyActionMode and turns adapter
            // editing off again.
            nav.newMailSubFolder(currentFolder);
            mode.finish();
            return true;
         } else if(ID == R.id.folderEdit) {
            nav.editMailSubFolder(currentFolder, parentFolder);
            mode.finish();
            return true;
         }

         return false;
      }

      @Override
      public void onDestroyActionMode(ActionMode mode) {
         // mAdapter is null until onCreateView runs, and onCreate can start action mode before
         // that.
         if(mAdapter != null) {
            mAdapter.setEditing(false);
            mAdapter.notifyDataSetChanged();
         }
         isInActionMode = false;
      }
   };

   /**
    * Create a new instance of the fragment
    *
    * @param currentFolder The current folder
    * @param parentFolder  The parent of the current fodler
    * @param mActionMode   Whether the fragment is in ActionMode
    */
   public static MailSubFolderFragment newInstance(FolderObject currentFolder, FolderObject parentFolder, boolean mActionMode) {
      // The folders are set on the fields directly. After recreation they come from the saved
      // bundle in onCreate.
      MailSubFolderFragment f = new MailSubFolderFragment();
      f.currentFolder = currentFolder;
      f.parentFolder = parentFolder;
      // A static write, so it also changes the flag seen by any other instance.
      isInActionMode = mActionMode;
      return f;
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setHasOptionsMenu(true);
      // Without saved state, the values set by newInstance stay in place.
      if(savedInstanceState != null) {
         currentFolder = (FolderObject) savedInstanceState.getSerializable(PARAMS_FOLDER);
         parentFolder = (FolderObject) savedInstanceState.getSerializable(PARAMS_PARENT);
         isInActionMode = savedInstanceState.getBoolean(PARAM_ACTIONMODE, false);
      }
      // Re-entering action mode restores the edit UI after recreation, and onCreateActionMode sets
      // the flag to true again.
      if(isInActionMode) {
         getLifecycleActivity().startActionMode(mActionModeCallback);
      }
   }

   @Override
   public View onCreateView(LayoutInflater inflater,
                            ViewGroup container,
                            Bundle savedInstanceState) {

      super.onCreateView(inflater, container, savedInstanceState);

      binding = FragmentMailListSubfoldersBinding.inflate(inflater, container, false);

      // Wraps the activity in the current app theme so the adapter rows are styled with it.
      Context context = new ContextThemeWrapper(requireActivity(),
              ThemeManager.getStyle(mvm.getCurrentTheme().getValue()));
      Resources.Theme theme = context.getTheme();

      mAdapter = new MailFolderAdapter(theme);
      // Matches the rows to action mode so a restored screen shows its edit controls at once.
      mAdapter.setEditing(isInActionMode);
      binding.folderList.setAdapter(mAdapter);

      final int color = ContextCompat.getColor(getLifecycleActivity(), R.color.checkbox_background);
      binding.swipeFolderListRefresh.setColorSchemeColors(color, Color.WHITE, color, Color.WHITE);

      // When offline, shows the no-connection dialog and sends no request. After a successful
      // delete, the callback stamps the refresh time.
      mAdapter.setFolderDeleteListener(folder -> {
         if(!MailApp.isNetworkAvailable()) {
            MailApp.showNoConnectionDialog(getLifecycleActivity());
            return;
         }
         deleteSubFolder(this, mAdapter, folder, () -> updateTime(System.currentTimeMillis()));
      });

      binding.folderList.setOnItemClickListener((parent, view, position, id) -> {
         FolderObject folder = mAdapter.getItem(position);
         // The parent is this screen's folder or one of the shown subfolders.
         FolderObject parentOfFolder = folder.getParent().equals(currentFolder.getGlobalName()) ? currentFolder : mAdapter.getFolderByGlobalName(folder.getParent());
         nav.showMailSubFolder(folder, parentOfFolder);
      });
      // Pull-to-refresh when offline stops the spinner at once and clears the flag, without a
      // request.
      binding.swipeFolderListRefresh.setOnRefreshListener(() -> {
         if(!MailApp.isNetworkAvailable()) {
            binding.swipeFolderListRefresh.setRefreshing(false);
            isRefreshing = false;
         } else {
            readSubFoldersFromApi();
         }
      });

      // Runs after the adapter and binding are set up, because showFolders and updateTime write to
      // both.
      initData(savedInstanceState);

      // Reapplies the background and text colours each time the theme value changes while the view
      // exists.
      mvm.getCurrentTheme().observe(getViewLifecycleOwner(), this::setBackground);

      return binding.getRoot();
   }

   @Override
   public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
      super.onCreateOptionsMenu(menu, inflater);
      // Clearing first drops any items already in the menu before this screen's menu is inflated.
      // Search and new folder are then hidden here.
      menu.clear();
      inflater.inflate(R.menu.message_main, menu);
      menu.findItem(R.id.search).setVisible(false);
      menu.findItem(R.id.newFolder).setVisible(false);
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      final int itemID = item.getItemId();
      if(itemID == R.id.edit) {

         // Starts edit mode and switches the rows to editing. notifyDataSetChanged redraws the
         // rows already shown.
         getLifecycleActivity().startActionMode(mActionModeCallback);
         mAdapter.setEditing(true);
         mAdapter.notifyDataSetChanged();
         return true;
      } else if(itemID == R.id.newMail) {

         // The state is set before newMail so navigation knows the compose screen was opened from
         // this subfolder screen.
         nav.setNavigationState(NavigationState.SUB_NEW_ACTION);
         nav.newMail();
         return true;

      } else {
         return super.onOptionsItemSelected(item);
      }
   }

   @Override
   public void onResume() {
      super.onResume();
      NavigationState state = nav.getNavigationState();
      // Title and containers are updated only in MAILFOLDER state, or in MAILLIST or GLOBALSEARCH
      // state when dual pane is allowed.
      boolean changeTitle = state == NavigationState.MAILFOLDER || (state == NavigationState.MAILLIST && nav.dualPaneAllowed) || (state == NavigationState.GLOBALSEARCH && nav.dualPaneAllowed);
      if(changeTitle) {
         nav.forceNavContainer();
         nav.showAdContainer();
         nav.setTitle(currentFolder.getName());
      }
   }

   @Override
   public void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      // Saved as serializable values so onCreate can cast them back to FolderObject.
      outState.putSerializable(PARAMS_FOLDER, currentFolder);
      outState.putSerializable(PARAMS_PARENT, parentFolder);
      outState.putBoolean(PARAM_ACTIONMODE, isInActionMode);
   }

   /**
    * @param savedInstanceState The saved state; if present and no refresh is running, the last refresh date is shown
    */
   private void initData(Bundle savedInstanceState) {
      // First we try to show cached data. We load through the MailFolderCache which provides the full subfolder list
      readSubfolderCache();
      // only load from the API on a fresh start or while a refresh was running
      if(savedInstanceState != null && !isRefreshing) {
         // Restored screen with no refresh running: only the cached list and the stored refresh
         // text are shown. On a fresh start without network, only the cache is shown.
         binding.tvDate.setText(refreshDate);
      } else if (MailApp.isNetworkAvailable()) {
         readSubFoldersFromApi();
      }
   }

   /**
    * Shows the subfolders from the cached folder list.
    */
   private void readSubfolderCache() {
      // The cache holds the full folder list, and showFolders filters it down to this folder's
      // descendants.
      final ArrayList<FolderObject> cachedFolders = MailFolderCache.read();
      showFolders(cachedFolders);
   }

   /**
    * Loads the folder list from the API and shows the subfolders.
    */
   private void readSubFoldersFromApi() {

      // Posted to the view, so the spinner and flag are set later on the UI thread, after this
      // method returns.
      binding.swipeFolderListRefresh.post(() -> {
         binding.swipeFolderListRefresh.setRefreshing(true);
         isRefreshing = true;
      });

      // Refreshes the token first if needed. The account is looked up again inside the callback,
      // so the request uses whatever tokens the refresh left.
      NetworkHelper.INSTANCE.refreshTokenIfNeeded(AccountDetails.getSelectedAccount().email, new Function1<Account, Unit>() {
         @Override
         public Unit invoke(Account account) {
            Account currentAccount = AccountDetails.getSelectedAccount();
            TokenBundle tokens = currentAccount != null ? currentAccount.getTokens() : null;
            new ApiRequest(Constants.MAIL_GET_FOLDERS_URL, currentAccount, tokens).executeRequest(new ApiResultListener() {
               @Override
               public void onResult(JsonElement json) {
                  // The answer may arrive after the fragment has left a finishing or missing
                  // activity, and then it is dropped.
                  if (getLifecycleActivity() == null || getLifecycleActivity().isFinishing() ) {
                     return;
                  }
                  getLifecycleActivity().runOnUiThread(() ->{
                     binding.swipeFolderListRefresh.setRefreshing(false);
                     isRefreshing = false;
                     if (json != null) {
                        // The refresh time is stamped only when a result arrived.
                        updateTime(System.currentTimeMillis());
                        final ArrayList<FolderObject> folders = new ArrayList<>();
                        JsonArray customerFolders = JsonHelper.getArray(json, "customerFolders");
                        // Each customerFolders entry becomes a FolderObject marked as a mail
                        // folder. Null entries give null from createFolder and are skipped.
                        for(int i = 0; i < customerFolders.size(); i++) {
                           final FolderObject folder = createFolder(customerFolders.get(i), true);
                           if(folder != null) {
                              folders.add(folder);
                           }
                        }
                        showFolders(folders);
                     } else {
                        // A null result clears the list, just as onError does.
                        showFolders(new ArrayList<>());
                     }
                  });
               }

               @Override
               public void onError(Throwable error) {
                  if (getLifecycleActivity() == null || getLifecycleActivity().isFinishing() ) {
                     return;
                  }
                  getLifecycleActivity().runOnUiThread(() ->{
                     // On error the list is cleared and the refresh spinner and isRefreshing are
                     // reset.
                     binding.swipeFolderListRefresh.setRefreshing(false);
                     isRefreshing = false;
                     showFolders(new ArrayList<>());
                  });
               }
            });
            return Unit.INSTANCE;
         }
      });
   }

   /**
    * Inspects all the folders and adds only the subfolders to the display
    *
    * @param allFolders A List with all folders
    */
   final void showFolders(final ArrayList<FolderObject> allFolders) {
      // Example: if the current folder is "INBOX/A" with level 1, then subLevel is 2. "INBOX/A/B"
      // with level 2 is kept with level 0, "INBOX/A/B/C" with level 3 becomes level 1, and
      // "INBOX/AB" fails the prefix test.
      final String currentFolderPath = currentFolder.getGlobalName();
      final int subLevel = currentFolder.getFolderLevel() + 1;

      final ArrayList<FolderObject> subFolders = new ArrayList<>();
      for(int i = 0; i < allFolders.size(); i++) {

         final FolderObject fo = allFolders.get(i);

         if (!fo.isUserFolder()) {
            continue;
         }

         final String folderPath = fo.getGlobalName();
         final int level = fo.getFolderLevel();
         final boolean isSub =level >= subLevel;

         // A folder counts as a descendant when it is a user folder at least one level deeper than
         // this one and its global name starts with this folder's global name and "/"; the current
         // folder itself is excluded.
         if(isSub && folderPath.startsWith(currentFolderPath + "/") && !fo.equals(currentFolder)) {
            // The level is rewritten on the object itself, relative to this screen, so direct
            // children start at level 0.
            fo.setFolderLevel(level - subLevel);
            subFolders.add(fo);
         }
      }

      mAdapter.setFolders(subFolders, new ArrayList<FolderObject>());
      checkFolderCount();
   }

   /**
    * Check how many folders are currently being used and show/hide the "no folders" message
    */
   private void checkFolderCount() {
      // The no-subfolders message shows exactly when the adapter holds no rows.
      if(mAdapter.getCount() != 0) {
         binding.layoutNoSubfolders.setVisibility(ViewGroup.GONE);
      } else {
         binding.layoutNoSubfolders.setVisibility(ViewGroup.VISIBLE);
      }
   }

   /**
    * Formats the time as a medium date and medium time in the default locale into refresh_date. It
    * stores the text for restores and shows it.
    */
   final void updateTime(final long mUpdateTime) {
      final Date dt = new Date(mUpdateTime);
      refreshDate = MailApp.get(R.string.refresh_date,
              SimpleDateFormat.getDateInstance(java.text.DateFormat.MEDIUM).format(dt),
              SimpleDateFormat.getTimeInstance(java.text.DateFormat.MEDIUM).format(dt));
      binding.tvDate.setText(refreshDate);
   }

   /**
    * Delete a subFolder on the server and remove it and its subfolders from the folder cache
    * and from the host screen's adapter (also used by the folder overview)
    *
    * @param folder FolderObject
    */
   static void deleteSubFolder(final Fragment host, final MailFolderAdapter mAdapter, final FolderObject folder, final Runnable onDeleted) {
      // The dialog cannot be dismissed by the user. Only the onResult or onError handlers below
      // close it.
      final ProgressDialog progress = new ProgressDialog(host.getActivity());
      progress.setMessage(MailApp.get(R.string.folder_delete_progress));
      progress.setCancelable(false);
      progress.setCanceledOnTouchOutside(false);
      progress.show();

      NetworkHelper.INSTANCE.refreshTokenIfNeeded(AccountDetails.getSelectedAccount().email, new Function1<Account, Unit>() {
         @Override
         public Unit invoke(Account account) {
            Account currentAccount = AccountDetails.getSelectedAccount();
            TokenBundle tokens = currentAccount != null ? currentAccount.getTokens() : null;
            final ApiRequest request = new ApiRequest(Constants.FOLDER_REMOVE, currentAccount, tokens);
            request.addParameter(API_PARAM_FOLDER_NAME, folder.getGlobalName());
            request.executeRequest(new ApiResultListener() {
               @Override
               public void onResult(JsonElement json) {

                  if (host.getActivity() == null || host.getActivity().isFinishing() ) {
                     return;
                  }
                  host.getActivity().runOnUiThread(() ->{
                     try {
                        // Any exception from closing the dialog is ignored, so the result is still
                        // handled.
                        progress.cancel();
                     } catch (Exception ignore) {
                     }

                     if(json != null) {
                        String result = JsonHelper.getString(json, "result");
                        // Only a result of "ok" counts as success. onDeleted runs before the cache
                        // is updated, and any other result stops here without touching the cache.
                        if(result.equals("ok")) {
                           onDeleted.run();
                           MailApp.showToast(R.string.folder_delete_sucess);
                        } else {
                           MailApp.showToast(R.string.folder_delete_error);
                           return;
                        }

                        // read current cache (cached folders), iterate through all folders and find all subfolders and the folder itself
                        final ArrayList<FolderObject> cachedFolders = MailFolderCache.read();
                        List<String> toBeRemoved = new ArrayList<>();
                        toBeRemoved.add(folder.getGlobalName());
                        for (FolderObject cFolder : cachedFolders) {
                           //if a parent include its global name
                           if (toBeRemoved.contains(cFolder.getParent()) && cFolder.hasChildren() && !toBeRemoved.contains(cFolder.getGlobalName()) && cFolder.isUserFolder()) {
                              toBeRemoved.add(cFolder.getGlobalName());
                           }
                        }

                        // iterate again and remove all folders that are on the remove list or have a folder on the remove list as parent
                        Iterator<FolderObject> iter = cachedFolders.iterator();
                        while (iter.hasNext()) {
                           FolderObject cFolder = iter.next();
                           if (toBeRemoved.contains(cFolder.getGlobalName()) || toBeRemoved.contains(cFolder.getParent())) {
                              iter.remove();
                              // Removing each folder from the host's adapter keeps the shown list
                              // in step with the cache.
                              mAdapter.removeFolder(cFolder.getGlobalName()); // make sure adapter knows that folder got deleted
                           }
                        }

                        // write folder list to cache file
                        MailFolderCache.write(cachedFolders);
                     } else {
                        // A null result counts as a failed delete.
                        MailApp.showToast(R.string.folder_delete_error);
                     }
                  });
               }

               @Override
               public void onError(Throwable error) {
                  if (host.getActivity() == null || host.getActivity().isFinishing() ) {
                     return;
                  }
                  // On error only the dialog is closed, and no message is shown.
                  host.getActivity().runOnUiThread(() ->{
                     try {
                        progress.cancel();
                     } catch (Exception ignore) {
                     }
                  });
               }
            });

            return Unit.INSTANCE;
         }
      });
   }

   /**
    * @param element JsonObject
    * @param isMailFolder passed on to the created FolderObject
    */
   final FolderObject createFolder(final JsonElement element, boolean isMailFolder) {
      // A null element gives null, which callers skip.
      if (element == null) {
         return null;
      }
      // All counts and the colour are read as strings and passed to FolderObject unchanged.
      final String globalName = JsonHelper.getString(element, "globalName");
      final String localName = JsonHelper.getString(element, "localName");
      final String noOfMessages = JsonHelper.getString(element, "noOfMessages");
      final String noOfRecent = JsonHelper.getString(element, "noOfRecent");
      final String noOfUnseen = JsonHelper.getString(element, "noOfUnseen");
      final String color = JsonHelper.getString(element, "color");
      final boolean hasChildren = JsonHelper.getBoolean(element, "hasChildren");
      final boolean selectable = JsonHelper.getBoolean(element, "isSelectable");

      final FolderObject folder = new FolderObject(globalName, localName, noOfMessages, noOfRecent, noOfUnseen, color,
              hasChildren, selectable, isMailFolder);
      return folder;
   }

   private void setBackground(String themeName) {

      // The theme style is taken from the current value in mvm, the same way onCreateView builds
      // it.
      Context context = new ContextThemeWrapper(requireActivity(), ThemeManager.getStyle(mvm.getCurrentTheme().getValue()));
      Resources.Theme theme = context.getTheme();

      binding.background.setImageResource(ThemeManager.getDrawableRessource(theme, R.attr.colorworld_background));
      binding.background.setScaleType(ImageView.ScaleType.CENTER_CROP);

      binding.tvDate.setTextColor(ThemeManager.getColor(theme, R.attr.textColor));
      binding.noSubfolders.setTextColor(ThemeManager.getColor(theme, R.attr.lightTextColor));
      binding.refreshSeperator.setBackgroundColor(ThemeManager.getColor(theme, R.attr.separatorColor));

      // Redraws the existing rows after the colours change.
      mAdapter.notifyDataSetChanged();
   }

   @Override
   public boolean isFragmentInNavigationContainer() {
      // This screen always reports that it is shown in the navigation container.
      return true;
   }
}
