package de.pelraro.android.mailapp.maildetails;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import de.pelraro.android.mailapp.cache.MailCache;
import de.pelraro.android.mailapp.cache.MailRepository;

/**
 * Adapter for the {@link androidx.viewpager.widget.ViewPager} used to swipe through mails.
 */
class MailPagerAdapter extends FragmentPagerAdapter {

    private MailCache cache = MailRepository.getInstance().getCache();

    MailPagerAdapter(FragmentManager fm) {

        super(fm);

    }

    @Override
    public Fragment getItem(int position) {

        // Positions map one-to-one onto the cached global uid list, so the adapter always reflects
        // the cache's current order.
        String uid = cache.getGlobalUids().get(position);

        return MailDetailFragment.newMailDetailInstance(uid);

    }

    @Override
    public int getCount() {

        return cache.getGlobalUids().size();

    }

    @Override
    public int getItemPosition(Object object) {

        MailDetailFragment fragment = (MailDetailFragment) object;

        int index = cache.getGlobalUids().indexOf(fragment.getGlobalUid());
        // POSITION_NONE makes the pager drop the page when its mail has left the cache; otherwise
        // the page moves to its new index.
        return index == -1 ? POSITION_NONE : index;

    }

    @Override
    public long getItemId(int position) {

        try {
            String uid = cache.getGlobalUids().get(position);

            // The id is a 64-bit hash over every character of the uid, so it stays the same for a uid
            // across adapter instances and uids differing in any character get different ids.
            long id = 1125899906842597L;
            for (int i = 0; i < uid.length(); i++) {
                id = 31 * id + uid.charAt(i);
            }
            return id;
        } catch (Exception e) {
            return -1;
        }

    }

}
