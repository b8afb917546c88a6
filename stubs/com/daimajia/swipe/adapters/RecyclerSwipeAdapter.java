// Stand-in for the swipe library's RecyclerSwipeAdapter (com.daimajia.swipe.adapters.RecyclerSwipeAdapter): keeps the open rows by position across recycling.
package com.daimajia.swipe.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.util.Attributes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    /**
     * The library's adapter also offers openItem, closeItem, closeAllItems, getOpenItems, isOpen
     * and getMode itself; here only the manager has closeAllItems.
     */
    protected final ItemManager mItemManger = new ItemManager();

    public abstract int getSwipeLayoutResourceId(int position);

    public void setMode(Attributes.Mode mode) {
        // Only the mode is set here; the library's manager also forgets the open positions and
        // shown layouts when the mode changes.
        mItemManger.mode = mode;
    }

    public class ItemManager {
        private Attributes.Mode mode = Attributes.Mode.Single;
        private final Set<Integer> openPositions = new HashSet<>();
        private final Map<SwipeLayout, Integer> positions = new WeakHashMap<>();
        private final Set<SwipeLayout> shown = Collections.newSetFromMap(new WeakHashMap<>());

        public void bindView(View view, int position) {
            SwipeLayout layout = view.findViewById(getSwipeLayoutResourceId(position));
            if (layout == null) return;
            if (!positions.containsKey(layout)) layout.addSwipeListener(new SwipeLayout.SwipeListener() {
                @Override
                public void onStartOpen(SwipeLayout l) {
                    if (mode == Attributes.Mode.Single) closeAllExcept(l);
                }

                @Override
                public void onOpen(SwipeLayout l) {
                    Integer p = positions.get(l);
                    if (p == null) return;
                    if (mode == Attributes.Mode.Single) openPositions.clear();
                    openPositions.add(p);
                }

                @Override
                public void onClose(SwipeLayout l) {
                    openPositions.remove(positions.get(l));
                }
            });
            positions.put(layout, position);
            shown.add(layout);
            if (openPositions.contains(position)) layout.open(); else layout.close();
        }

        public void removeShownLayouts(SwipeLayout layout) {
            shown.remove(layout);
        }

        public void closeAllItems() {
            openPositions.clear();
            for (SwipeLayout l : new ArrayList<>(shown)) l.close();
        }

        private void closeAllExcept(SwipeLayout keep) {
            for (SwipeLayout l : new ArrayList<>(shown)) if (l != keep) l.close();
        }
    }
}
