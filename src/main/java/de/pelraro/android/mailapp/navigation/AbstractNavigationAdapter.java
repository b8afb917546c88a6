package de.pelraro.android.mailapp.navigation;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.pelraro.android.mailapp.MainActivity;
import de.pelraro.android.mailapp.NavigationViewModel;
import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.account.Account;
import de.pelraro.android.mailapp.account.AccountDetails;
import de.pelraro.android.mailapp.account.PinRepository;
import de.pelraro.android.mailapp.app.MyLog;
import de.pelraro.android.mailapp.databinding.NavigationAccountListBinding;
import de.pelraro.android.mailapp.settings.ThemeManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Position 0 is the account list header. Position p ≥ 1 maps to index p-1 in names, icons and
 * defaults.
 */
public abstract class AbstractNavigationAdapter extends BaseAdapter {

    private TypedArray names;
    private boolean mAccountListExpanded = false;
    /**
     * 0-based index into names, excluding the header row. The default of 0 makes the first named
     * item bold.
     */
    private int mSelectedIndex;

    private final NavigationViewModel nav;
    private final MainActivity activity;

    // inject button layout
    private final int layout_id;
    private final LayoutInflater inflater;
    private Resources.Theme theme;
    /**
     * Email to count view of the header currently built. It is cleared on each rebuild, so updates
     * reach only the latest rows.
     */
    private final Map<String, TextView> unSeenTextViews = new HashMap<>();
    /**
     * Last count per email. It outlives header rebuilds and is reapplied to freshly inflated rows.
     */
    private final Map<String, String> unseenMails = new HashMap<>();

    // icons as theme attributes and default drawables for the default item layout
    int[] icons;
    int[] defaults;

    AbstractNavigationAdapter(MainActivity activity, NavigationViewModel nav, int layout_id, Resources.Theme theme) {

        this.activity = activity;
        this.nav = nav;
        this.layout_id = layout_id;
        this.theme = theme;
        inflater = activity.getLayoutInflater();
        initData(); // load the navigation item names
    }

    @Override
    public int getCount() {
        return names.length() + 1; // first entry is the account list
    }

    @Override
    public String getItem(int position) {
        return position == 0 ? "" : names.getString(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (position > 0) {
            // convertView is never reused; every call inflates a new row.
            View result = inflater.inflate(layout_id, parent, false);
            ImageView icon = result.findViewById(R.id.tv_folder_item_icon);
            TextView label = result.findViewById(R.id.tv_folder_item_label);

            label.setTextColor(ThemeManager.getColor(theme, R.attr.textColor));
            result.findViewById(R.id.separator).setBackgroundColor(ThemeManager.getColor(theme, R.attr.separatorColor));

            icon.setImageResource(getIcons(position - 1));
            if (position - 1 == mSelectedIndex) {
                label.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                label.setTypeface(Typeface.DEFAULT);
            }

            label.setText(names.getText(position - 1));

            return result;
        } else {
            NavigationAccountListBinding binding = NavigationAccountListBinding.inflate(inflater, parent, false);
            binding.parentLayout.setBackgroundColor(ThemeManager.getColor(theme, R.attr.selectionColor));
            binding.accountArrow.setOnClickListener(view -> {
                mAccountListExpanded = !mAccountListExpanded;
                setVisibility(binding.accountArrow, binding.accountList);
            });

            // the account list is built anew on every creation
            binding.accountList.removeAllViews();
            unSeenTextViews.clear();
            List<Account> accounts = AccountDetails.Companion.getLoggedInAccounts();
            for (int i = 0; i < accounts.size(); i++) {
                Account account = accounts.get(i);

                View item = inflater.inflate(R.layout.account_item, binding.accountList, false);
                TextView name = item.findViewById(R.id.account_item_name);
                name.setTextColor(ThemeManager.getColor(theme, R.attr.textColor));
                TextView unseenCount = item.findViewById(R.id.account_item_message_count);

                unseenCount.setTextColor(ThemeManager.getColor(theme, R.attr.navigationAccountListMailColor));
                unseenCount.setBackgroundResource(ThemeManager.getDrawableRessource(theme, R.attr.navigationAccountListMailCircle));

                // Applies a count that arrived before this header was inflated.
                if (unseenMails.containsKey(account.getEmail())) {
                    unseenCount.setText(unseenMails.get(account.getEmail()));
                }
                item.findViewById(R.id.account_item_seperator).setBackgroundColor(ThemeManager.getColor(theme, R.attr.separatorColor));
                unSeenTextViews.put(account.getEmail(), unseenCount);

                name.setText(account.getEmail());
                if (account.getSelected()) {
                    name.setTypeface(Typeface.DEFAULT_BOLD);
                }

                name.setOnClickListener(view -> {
                    nav.closeLeftDrawer.run();
                    // The account switch runs 250 ms after the drawer close request, on the looper
                    // of the clicking thread.
                    Handler handler = new Handler();
                    handler.postDelayed(() -> {
                        final Account clickedAccount = AccountDetails.getAccount(account.getEmail());
                        // Runs before the token check, so the default fragments are shown even
                        // when the switch then fails.
                        nav.showDefaultFragments("3");
                        // The account must still exist, be logged in and have a non-empty access
                        // token. Otherwise a RuntimeException is thrown from the posted runnable.
                        if (clickedAccount != null && clickedAccount.getLoggedIn() && clickedAccount.getTokens() != null && !TextUtils.isEmpty(clickedAccount.getTokens().getAccessToken())) {
                            AccountDetails.setSelectedAccount(clickedAccount);
                            activity.mvm.loadColorWorld(clickedAccount);
                            nav.loadAds.run();
                        } else {
                            throw new RuntimeException("token problem");
                        }

                    }, 250);
                });
                // Account index, parsed back in setVisibility to match a row to its account.
                item.setTag(i);
                binding.accountList.addView(item);
            }

            // The arrow is hidden for one account or none. The following call then applies the
            // current expanded state to the rows.
            binding.accountArrow.setVisibility(accounts.size() <= 1 ? View.GONE : View.VISIBLE);
            setVisibility(binding.accountArrow, binding.accountList);

            return binding.getRoot();
        }
    }

    @Override
    public void notifyDataSetChanged() { // reload the item names before refreshing
        initData();
        super.notifyDataSetChanged();
    }

    private void initData() {

        Resources res = activity.getResources();
        // Active PIN protection selects a different names array. Its length must not exceed the
        // icons or defaults array that getIcons indexes.
        if (PinRepository.isPinProtectionActive()) {
            names = res.obtainTypedArray(R.array.navigation_items_pin_deaktivieren);
        } else {
            names = res.obtainTypedArray(R.array.navigation_items);
        }
    }

    public void setSelectedIndex(int selectedIndex) {
        mSelectedIndex = selectedIndex;
        nav.navigationAdapter.notifyDataSetChanged();
    }

    private int getIcons(int position) {
        // The default layout uses fixed drawables; other layouts resolve the icon from the theme
        // attribute.
        if (layout_id == R.layout.navigation_drawer_item_default) {
            return defaults[position];
        } else {
            return ThemeManager.getDrawableRessource(theme, icons[position]);
        }
    }

    public void setVisibility(ImageView arrowView, LinearLayout accountList) {
        // Despite the names, collapsed shows account_arrow_down and expanded shows
        // account_arrow_up.
        final int UP_RESSOURCE = ThemeManager.getDrawableRessource(theme, R.attr.account_arrow_down);
        final int DOWN_RESOURCE = ThemeManager.getDrawableRessource(theme, R.attr.account_arrow_up);

        arrowView.setImageResource(mAccountListExpanded ? DOWN_RESOURCE : UP_RESSOURCE);

        for (int i = 0; i < accountList.getChildCount(); i++) {
            View item = accountList.getChildAt(i);
            int index = Integer.parseInt(String.valueOf(item.getTag()));
            // Rows whose tag index is beyond the current account list keep their previous
            // visibility.
            List<Account> accounts = AccountDetails.Companion.getLoggedInAccounts();
            if (!accounts.isEmpty() && index < accounts.size()) {
                // When collapsed, only the selected account stays visible.
                if (!accounts.get(index).getSelected() && !mAccountListExpanded) {
                    item.setVisibility(View.GONE);
                } else {
                    item.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void updateUnseenMails(String mail, String unseen) {
        // Cached before posting, so a header built later still shows this value even if no view
        // exists yet.
        unseenMails.put(mail, unseen);

        // May be called off the main thread; the view is touched only on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                TextView tv_unseenCount = unSeenTextViews.get(mail);

                if (tv_unseenCount != null) {
                    // this is the anonymous Runnable, so the log tag is that class's name.
                    MyLog.e(this.getClass().getName(), "FolderRequestDebug: update " + mail + " " + unseen);
                    tv_unseenCount.setText(unseen);
                }
            }
        });
    }

    public void setTheme(Resources.Theme theme) {
        this.theme = theme;
        // getView reads theme on every call, so a refresh is enough to repaint with it.
        notifyDataSetChanged();
    }
}
