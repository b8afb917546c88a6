package de.pelraro.android.mailapp.maillist;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Implementation of the RecyclerView.OnScrollListener class. Be aware that the last loaded message may not be visible to the user,
 * but it will be loaded as soon as the user scrolls down.
 */
abstract class LazyLoader extends RecyclerView.OnScrollListener {
    private static final int ChunkSize = 10;
    private MailListAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Never reset in this class. Whoever handles loadMore must clear it when the chunk arrives, or
     * no further chunk is requested.
     */
    boolean loading = false;


    LazyLoader(MailListAdapter adapter, LinearLayoutManager layoutManager) {
        this.adapter = adapter;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        final boolean allMailsLoaded = adapter.getMaxItemCount() == adapter.getCurrentItemCount();

        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        // True only when more than one row is visible. With one row, or none (both positions -1),
        // lazy loading is skipped.
        final boolean enableSidePaneAnimation = lastVisibleItem - layoutManager.findFirstVisibleItemPosition() != 0;

        // Triggers once the last visible row is within 10 of the loaded count. With 30 loaded,
        // that happens at position 20 or later.
        final boolean loadMail = lastVisibleItem >= (adapter.getCurrentItemCount() - 10);

        if (enableSidePaneAnimation && !allMailsLoaded && !loading && loadMail) {
            // Lazy loading
            loading = true;

            int fromPosition = adapter.getCurrentItemCount();

            int toPosition = fromPosition + ChunkSize;
            // Clamps the last chunk. For example, with 25 loaded and a max of 30, loadMore(25, 30)
            // is called.
            if (adapter.getMaxItemCount() < toPosition) {
                toPosition = adapter.getMaxItemCount();
            }
            loadMore(fromPosition, toPosition);
        }
    }

    public abstract void loadMore(int fromPosition, int toPosition);
}
