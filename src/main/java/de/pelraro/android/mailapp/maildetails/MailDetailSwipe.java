/*
 * Hosts a pager of mail detail pages and keeps one current global uid in the activity-scoped
 * MailDetailSwipeViewmodel. When a page is selected, showPage treats its position as an index into
 * the cache's global uid list, stores that uid and passes it to every child MailDetailFragment
 * that has a view. Pages whose view is created later get the uid from the child lifecycle callback
 * registered in onCreate. The action buttons read the same uid back through currentMail. After a
 * successful server move or delete, onMailRemoved drops the mail from the repository and refreshes
 * the pager.
 */
package de.pelraro.android.mailapp.maildetails;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.api.ApiController;
import de.pelraro.android.mailapp.app.MailApp;
import de.pelraro.android.mailapp.app.MailDeFragment;
import de.pelraro.android.mailapp.cache.MailRepository;
import de.pelraro.android.mailapp.databinding.FragmentMaildetailSwipeBinding;
import de.pelraro.android.mailapp.mail.MailObject;
import de.pelraro.android.mailapp.mailfolder.FolderObject;
import de.pelraro.android.mailapp.mailfolder.MailFolderFragment;
import de.pelraro.android.mailapp.maillist.MailListFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Pages through the mails of the list cache (MailPagerAdapter); the shown mail is published to
 * MailDetailSwipeViewmodel and its page is told to load it. Reply, forward, move and delete act on
 * the shown mail.
 */
public class MailDetailSwipe extends MailDeFragment implements MailFolderFragment.MailFolderSelectionListener {
    private static final String ARG_FOLDER = "folderName";
    private static final String ARG_POS = "pos";

    public MyViewPager viewPager;
    private FragmentMaildetailSwipeBinding binding;
    private MailDetailSwipeViewmodel swipeVm;
    private MailPagerAdapter adapter;

    /**
     * The folder name and the start position go into the arguments, so they survive recreation of
     * the fragment.
     */
    public static MailDetailSwipe newInstance(String folderName, int pos) {
        MailDetailSwipe fragment = new MailDetailSwipe();
        Bundle args = new Bundle();
        args.putString(ARG_FOLDER, folderName);
        args.putInt(ARG_POS, pos);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is fetched with the activity as owner, so the current uid outlives this
        // fragment's view and is the same instance the pager receives through setVm.
        swipeVm = new ViewModelProvider(requireActivity()).get(MailDetailSwipeViewmodel.class);
        // Pages created after the uid is set, such as offscreen or restored pages, learn it once
        // their view exists. The false flag limits the callback to direct children of the child
        // fragment manager.
        getChildFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, Bundle state) {
                if (f instanceof MailDetailFragment) notifyPage(f);
            }
        }, false);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = FragmentMaildetailSwipeBinding.inflate(inflater, container, false);
        viewPager = binding.viewPager;
        viewPager.setVm(swipeVm);
        adapter = new MailPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        // The start position is applied only on first creation. After a restore, the pager's own
        // saved position wins, so rotating the screen does not jump back to the mail first tapped.
        if (savedInstanceState == null) {
            viewPager.setCurrentItem(requireArguments().getInt(ARG_POS), false);
        }
        // Called directly because no selection event fires when the target item is already
        // current, for example position 0 or a restored page. Without this call the uid would stay
        // unset.
        showPage(viewPager.getCurrentItem());

        binding.btnReply.setOnClickListener(v -> {
            MailObject mail = currentMail();
            // currentMail returns null for missing mails and inbox ads, so the button then does
            // nothing.
            if (mail != null) getNav().replyMail(mail);
        });
        binding.btnForward.setOnClickListener(v -> {
            MailObject mail = currentMail();
            // the mail list asks whether the attachments go along and downloads them
            Fragment list = getParentFragmentManager().findFragmentByTag(MailListFragment.TAG);
            // When no list fragment is found in the parent manager, the mail is forwarded directly
            // with an empty attachment list.
            if (mail != null && list instanceof MailListFragment) ((MailListFragment) list).onForwardClicked(mail);
            else if (mail != null) getNav().forwardMail(mail, new ArrayList<>());
        });
        binding.btnMove.setOnClickListener(v -> {
            MailObject mail = currentMail();
            // Move and delete need the server. When offline, the no-connection dialog is shown and
            // nothing changes.
            if (mail == null || !online()) return;
            // Drafts, Sent and the mail's own folder are left out of the target list. The chosen
            // folder comes back through onFolderSelected.
            ArrayList<String> excluded = new ArrayList<>();
            excluded.add("Drafts");
            excluded.add("Sent");
            excluded.add(mail.getFolderName());
            MailFolderFragment.newDialogInstance(this, excluded, new ArrayList<>(), MailApp.get(R.string.move_mail))
                    .show(getParentFragmentManager(), MailFolderFragment.class.getName());
        });
        binding.btnDelete.setOnClickListener(v -> {
            MailObject mail = currentMail();
            if (mail == null || !online()) return;
            // The uid is captured now, so the confirm callback removes exactly this mail whatever
            // page is current when the server answers.
            String uid = mail.getGlobalUId();
            new AlertDialog.Builder(requireActivity())
                    .setTitle(MailApp.get(R.string.delete_mail_title))
                    .setMessage(MailApp.get(R.string.delete_mail_message))
                    .setNegativeButton(MailApp.get(R.string.cancel), null)
                    .setPositiveButton(MailApp.get(R.string.ok), (d, w) ->
                            ApiController.deleteMail(uid, () -> onMailRemoved(uid)))
                    .show();
        });
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Cleared so that onMailRemoved, which can run after the view is gone, skips the adapter
        // and the pager.
        binding = null;
        super.onDestroyView();
    }

    @Override
    public void onFolderSelected(FolderObject folder) {
        // The shown mail and the network are checked again here, because the folder dialog may
        // have stayed open for some time.
        MailObject mail = currentMail();
        if (mail == null || !online()) return;
        String uid = mail.getGlobalUId();
        ApiController.moveMail(requireActivity(), Collections.singletonList(uid), folder.getGlobalName(), () -> onMailRemoved(uid));
    }

    private boolean online() {
        if (!MailApp.isNetworkAvailable()) {
            MailApp.showNoConnectionDialog(requireActivity());
            return false;
        }
        return true;
    }

    private MailObject currentMail() {
        // Returns null when no valid page has been shown yet, when the uid is no longer cached, or
        // when the mail is an inbox ad. All callers treat null as nothing to act on.
        String uid = swipeVm.getCurrentGlobalUid().getValue();
        MailObject mail = uid == null ? null : MailRepository.getInstance().getCache().getMail(uid);
        return mail == null || mail.isInboxAd() ? null : mail;
    }

    private void showPage(int position) {
        List<String> uids = MailRepository.getInstance().getCache().getGlobalUids();
        // An out-of-range position, such as 0 on an empty cache, is ignored, and the previous uid
        // stays current.
        if (position < 0 || position >= uids.size()) return;
        swipeVm.setCurrentGlobalUid(uids.get(position));
        // Every attached page with a view gets the new uid, not only the selected one, so
        // offscreen neighbours also know which mail is current.
        for (Fragment f : getChildFragmentManager().getFragments()) {
            if (f instanceof MailDetailFragment && f.getView() != null) notifyPage(f);
        }
    }

    private void notifyPage(Fragment page) {
        String uid = swipeVm.getCurrentGlobalUid().getValue();
        // Until showPage has stored a uid, the value is null and the page is left alone.
        if (uid != null) {
            // The page itself is the view model owner, so each page keeps its own
            // MailDetailViewModel.
            new ViewModelProvider(page).get(MailDetailViewModel.class).onCurrentDisplayedMailChanged(uid);
        }
    }

    /** Drops the mail from the list cache once the server moved or deleted it. */
    private void onMailRemoved(String uid) {
        // The server callback can arrive after the fragment has left its activity. In that case
        // nothing happens, and the cache keeps the mail.
        Activity activity = getActivity();
        if (activity == null) return;
        // Repository and pager changes are posted to the UI thread, where the adapter has to be
        // notified.
        activity.runOnUiThread(() -> {
            // The mail is removed even when the view is already gone, so the cache follows the
            // server.
            MailRepository.getInstance().delete(uid);
            if (binding == null) return;
            adapter.notifyDataSetChanged();
            // When the last mail is gone, the screen is left. Otherwise, whichever mail now sits
            // at the pager's current index becomes current.
            if (adapter.getCount() == 0) {
                getNav().onBackPressed(activity.getIntent());
            } else {
                showPage(viewPager.getCurrentItem());
            }
        });
    }
}
