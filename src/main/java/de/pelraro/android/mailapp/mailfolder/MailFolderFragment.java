/*
 * Lists mail folders in two modes, told apart by whether the excluded list exists: the navigation
 * overview without arguments, or a move-target dialog built by newDialogInstance. Data flows
 * through the activity view model: initData shows the account's cached folders and requests fresh
 * ones, and the observed list is split by showFolders into standard folders followed by user
 * folders for MailFolderAdapter. The update-time observer ends the pull-to-refresh spinner, and a
 * change of account reloads everything. In dialog mode a tap hands the folder to the selection
 * listener and closes the dialog. Otherwise taps navigate, and Edit flips one flag read by both
 * the click handlers and the adapter.
 */
package de.pelraro.android.mailapp.mailfolder;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;

import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.account.Account;
import de.pelraro.android.mailapp.account.AccountDetails;
import de.pelraro.android.mailapp.app.MailApp;
import de.pelraro.android.mailapp.app.MailDeDialogFragment;
import de.pelraro.android.mailapp.cache.MailCache;
import de.pelraro.android.mailapp.cache.MailRepository;
import de.pelraro.android.mailapp.databinding.FragmentMailListFoldersBinding;
import de.pelraro.android.mailapp.interfaces.NavigationState;
import de.pelraro.android.mailapp.settings.ThemeManager;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The mail folder overview (every folder, nested ones indented) in the navigation pane: a tap opens the mails, a
 * long-press a user folder's sub-folder screen, Edit toggles renaming (tap) and deleting user folders;
 * or, from newDialogInstance, a dialog listing every folder as a move target.
 */
public class MailFolderFragment extends MailDeDialogFragment {
    public static final String TAG = MailFolderFragment.class.getSimpleName();
    private static final String ARG_EXCLUDED = "excluded";
    private static final String ARG_TITLE = "title";

    public interface MailFolderSelectionListener {
        void onFolderSelected(FolderObject folder);
    }

    private FragmentMailListFoldersBinding binding;
    private MailFolderAdapter adapter;
    private MailFolderSelectionListener folderSelectedListener;
    private ArrayList<String> excluded;
    private String shownEmail;
    private boolean editing;

    public static MailFolderFragment newInstance() {
        return new MailFolderFragment();
    }

    /** A move-target dialog; excludedFolders and globalIds (source folders) are not offered. */
    public static MailFolderFragment newDialogInstance(MailFolderSelectionListener listener, ArrayList<String> excludedFolders,
                                                       List<String> globalIds, String title) {
        MailFolderFragment fragment = new MailFolderFragment();
        // Copies the caller's list, so adding the global ids does not change it.
        ArrayList<String> excluded = new ArrayList<>(excludedFolders);
        excluded.addAll(globalIds);
        Bundle args = new Bundle();
        args.putStringArrayList(ARG_EXCLUDED, excluded);
        args.putString(ARG_TITLE, title);
        fragment.setArguments(args);
        fragment.folderSelectedListener = listener;
        return fragment;
    }

    public void setFolderSelectedListener(MailFolderSelectionListener listener) {
        folderSelectedListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only dialog instances carry arguments. A null excluded list is what marks overview mode
        // in every check below.
        if (getArguments() != null) {
            excluded = getArguments().getStringArrayList(ARG_EXCLUDED);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setTitle(requireArguments().getString(ARG_TITLE));
        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = FragmentMailListFoldersBinding.inflate(inflater, container, false);
        adapter = new MailFolderAdapter(currentTheme());
        // The adapter is new with every view, so the current edit state is carried over from the
        // field.
        adapter.setEditing(editing);
        adapter.setFolderDeleteListener(folder -> {
            // Offline, a tap on the delete icon only shows the no-connection dialog. Online,
            // readFoldersFromApi is passed along as the follow-up that reloads the list.
            if (MailApp.isNetworkAvailable()) MailSubFolderFragment.deleteSubFolder(this, adapter, folder, this::readFoldersFromApi);
            else MailApp.showNoConnectionDialog(requireActivity());
        });
        binding.folderList.setAdapter(adapter);
        int color = ContextCompat.getColor(requireContext(), R.color.checkbox_background);
        binding.swipeFolderListRefresh.setColorSchemeColors(color, Color.WHITE, color, Color.WHITE);
        binding.swipeFolderListRefresh.setOnRefreshListener(() -> {
            if (MailApp.isNetworkAvailable()) {
                readFoldersFromApi();
            } else {
                // Offline, the spinner is stopped at once, because no update time will arrive to
                // stop it in updateTime.
                binding.swipeFolderListRefresh.setRefreshing(false);
            }
        });
        binding.folderList.setOnItemClickListener((parent, view, position, id) -> onFolderClicked(adapter.getItem(position)));
        binding.folderList.setOnItemLongClickListener((parent, view, position, id) -> {
            FolderObject folder = adapter.getItem(position);
            // Returning false leaves the long-press unhandled in dialog mode and for standard
            // folders. Only user folders in the overview open the sub-folder screen.
            if (excluded != null || !folder.isUserFolder()) return false;
            // The parent is looked up among the shown folders and is null for a top-level folder.
            getNav().showMailSubFolder(folder, adapter.getFolderByGlobalName(folder.getParent()));
            return true;
        });
        // The observers are tied to the view lifecycle, so a recreated view does not collect
        // duplicate observers.
        getMvm().getShowFolders().observe(getViewLifecycleOwner(), this::showFolders);
        getMvm().getUpdateTime().observe(getViewLifecycleOwner(), this::updateTime);
        getMvm().getCurrentTheme().observe(getViewLifecycleOwner(), theme -> setBackground());
        // Loads once directly. The account observer below reloads only when the email differs from
        // the one just loaded, so its first delivery of the same account does not load twice.
        initData();
        AccountDetails.observeCurrentAccount().observe(getViewLifecycleOwner(), email -> {
            if (email != null && !email.equals(shownEmail)) initData();
        });
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The options menu and the title belong to the overview. Dialog instances, and overview
        // instances that are not the current navigation state, leave the toolbar alone.
        if (excluded == null && getNav().getNavigationState() == NavigationState.MAILFOLDER) {
            setHasOptionsMenu(true);
            setTitle();
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.message_main, menu);
        // Every id in this array is hidden after inflating; at present that is only search.
        for (int id : new int[]{R.id.search}) {
            MenuItem item = menu.findItem(id);
            if (item != null) item.setVisible(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.newMail) {
            getNav().setNavigationState(NavigationState.NEW_ACTION);
            getNav().newMail();
            return true;
        } else if (item.getItemId() == R.id.newFolder) {
            getNav().newMailFolder();
            return true;
        } else if (item.getItemId() == R.id.edit) {
            // Toggles the field and the adapter together, then redraws so delete icons appear or
            // vanish at once.
            adapter.setEditing(editing = !editing);
            adapter.notifyDataSetChanged();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Shows the cached folders of the selected account, then asks the API for fresh ones. */
    public void initData() {
        Account account = AccountDetails.getSelectedAccount();
        // Without a selected account, or before the fragment is attached, nothing loads and
        // shownEmail keeps its earlier value.
        if (account == null || !isAdded()) return;
        shownEmail = account.getEmail();
        // The cached folders are requested first, so the list has content while the API request
        // runs.
        getMvm().readFolderCache(account);
        readFoldersFromApi();
    }

    public void readFoldersFromApi() {
        Account account = AccountDetails.getSelectedAccount();
        if (account != null && isAdded()) {
            getMvm().requestMailFolders(account);
        }
    }

    public void closeSearch() {
        MailCache cache = MailRepository.getInstance().getCache();
        // Leaves search mode in the shared mail cache and marks its search view as collapsed.
        cache.exitSearch();
        cache.setSearchViewExpanded(false);
    }

    public void setTitle() {
        if (!isAdded()) return;
        // The first entry of the navigation items array is the title of this screen.
        getNav().setTitle(getResources().getStringArray(R.array.navigation_items)[0]);
        getNav().setCurrentMailTitleVisible();
    }

    private void onFolderClicked(FolderObject folder) {
        // In dialog mode the listener gets the folder, and the dialog closes even when no listener
        // is set. Allowing state loss means a tap after state saving does not throw.
        if (excluded != null) {
            if (folderSelectedListener != null) folderSelectedListener.onFolderSelected(folder);
            dismissAllowingStateLoss();
        } else if (editing && folder.isUserFolder()) {
            // In edit mode a tap on a user folder opens it for editing, together with its parent
            // if shown. Standard folders still open their mails.
            getNav().editMailSubFolder(folder, adapter.getFolderByGlobalName(folder.getParent()));
        } else {
            getNav().gotoMailFragment(folder);
        }
    }

    private void showFolders(List<FolderObject> all) {
        ArrayList<FolderObject> standard = new ArrayList<>();
        ArrayList<FolderObject> user = new ArrayList<>();
        for (FolderObject folder : all) {
            // In dialog mode the excluded names are skipped; the overview skips nothing.
            if (excluded != null && excluded.contains(folder.getGlobalName())) {
                continue;
            }
            (folder.isUserFolder() ? user : standard).add(folder);
        }
        adapter.setFolders(standard, user);
        // The empty placeholder shows when the list is empty, including when every folder was
        // excluded.
        binding.layoutNoMails.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    private void updateTime(Long time) {
        // Any update, even a null or negative time, ends the refresh spinner.
        binding.swipeFolderListRefresh.setRefreshing(false);
        // Null or negative times leave the shown date as it was.
        if (time == null || time < 0) return;
        Date date = new Date(time);
        binding.tvDate.setText(MailApp.get(R.string.refresh_date,
                DateFormat.getDateInstance(DateFormat.MEDIUM).format(date),
                DateFormat.getTimeInstance(DateFormat.MEDIUM).format(date)));
    }

    private Resources.Theme currentTheme() {
        // Built from the view model's current style on every call, so a new style applies to the
        // views set up afterwards.
        return new ContextThemeWrapper(requireActivity(), ThemeManager.getStyle(getMvm().getCurrentTheme().getValue())).getTheme();
    }

    private void setBackground() {
        Resources.Theme theme = currentTheme();
        binding.background.setImageResource(ThemeManager.getDrawableRessource(theme, R.attr.colorworld_background));
        binding.background.setScaleType(ImageView.ScaleType.CENTER_CROP);
        binding.tvDate.setTextColor(ThemeManager.getColor(theme, R.attr.textColor));
        binding.refreshSeperator.setBackgroundColor(ThemeManager.getColor(theme, R.attr.separatorColor));
        adapter.notifyDataSetChanged();
    }
}
