/*
 * Backs a ListView of folders from one flat list that setFolders fills in the order given. getView
 * rebuilds each row from its folder and from the theme passed at construction: the icon by folder
 * kind, the name, the unseen badge, and indentation by level. The editing flag and the delete
 * listener are plain fields read at bind time. Callers change them and then call
 * notifyDataSetChanged so that visible rows pick up the change.
 */
package de.pelraro.android.mailapp.mailfolder;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.settings.ThemeManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * List adapter for mail folders (folder overview, move dialog and sub-folder screen): rows are
 * indented by folder level, show the unseen count and, while editing, a delete icon on user folders.
 */
public class MailFolderAdapter extends BaseAdapter {

    /**
     * Called with the bound folder when that row's delete icon is tapped.
     */
    public interface FolderDeleteListener {
        void delete(FolderObject folder);
    }

    private final Resources.Theme theme;
    private final List<FolderObject> folders = new ArrayList<>();
    private boolean editing;
    private FolderDeleteListener deleteListener;

    public MailFolderAdapter(Resources.Theme theme) {
        this.theme = theme;
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    public void setFolderDeleteListener(FolderDeleteListener listener) {
        deleteListener = listener;
    }

    /** Shows the first list followed by the second. */
    public void setFolders(ArrayList<FolderObject> first, ArrayList<FolderObject> second) {
        // Replaces the whole content. The folder screen passes standard folders first and user
        // folders second, which fixes the shown order.
        folders.clear();
        folders.addAll(first);
        folders.addAll(second);
        notifyDataSetChanged();
    }

    public FolderObject getFolderByGlobalName(String globalName) {
        // Linear search over the shown folders. Returns null when none has that global name;
        // callers use it to find a parent.
        for (FolderObject folder : folders) {
            if (folder.getGlobalName().equals(globalName)) {
                return folder;
            }
        }
        return null;
    }

    public void removeFolder(String globalName) {
        // Removes every entry with that name, so duplicates go too. An absent name only triggers a
        // redraw.
        Iterator<FolderObject> iterator = folders.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getGlobalName().equals(globalName)) {
                iterator.remove();
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public FolderObject getItem(int position) {
        return folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is fully rebound below, including padding, badge and delete-icon
        // visibility, so nothing from its previous folder remains.
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.folder_list_item, parent, false);
        final FolderObject folder = getItem(position);
        ImageView icon = view.findViewById(R.id.iv_folder_item_icon);
        ImageView deleteIcon = view.findViewById(R.id.iv_folder_item_delete_icon);
        TextView label = view.findViewById(R.id.tv_folder_item_label);
        TextView count = view.findViewById(R.id.tv_folder_item_message_count);

        // The Trash folder gets its own icon. Otherwise folders with children get the folder icon
        // and the others get the sub-folder icon.
        int iconAttr = "Trash".equals(folder.getGlobalName()) ? R.attr.icon_trash
                : folder.hasChildren() ? R.attr.icon_folder : R.attr.icon_subfolder;
        icon.setImageResource(ThemeManager.getDrawableRessource(theme, iconAttr));
        label.setText(folder.getName());
        label.setTextColor(ThemeManager.getColor(theme, R.attr.textColor));
        String unseen = folder.getUnseenMessagesCount();
        // The badge is hidden for null, empty or "0". INVISIBLE keeps the badge's space, so the
        // row layout does not shift.
        boolean hasUnseen = unseen != null && !unseen.isEmpty() && !unseen.equals("0");
        count.setText(hasUnseen ? unseen : "");
        count.setVisibility(hasUnseen ? View.VISIBLE : View.INVISIBLE);
        view.findViewById(R.id.separator).setBackgroundColor(ThemeManager.getColor(theme, R.attr.separatorColor));

        float density = parent.getResources().getDisplayMetrics().density;
        // Indentation is 38 dp per level. At density 2.0, a level-2 folder is indented 38*2*2 =
        // 152 px; top-level folders get no indentation.
        view.setPadding((int) (38 * folder.getFolderLevel() * density), 0, 0, 0);

        deleteIcon.setImageResource(ThemeManager.getDrawableRessource(theme, R.attr.icon_delete_folder));
        // Outside edit mode the icon is removed. While editing, only user folders show it;
        // standard folders keep its space as INVISIBLE, so names stay aligned.
        deleteIcon.setVisibility(!editing ? View.GONE : folder.isUserFolder() ? View.VISIBLE : View.INVISIBLE);
        // A fresh listener per bind captures this row's folder. The delete listener is read at
        // click time, so it may be set after the rows exist.
        deleteIcon.setOnClickListener(v -> {
            if (deleteListener != null) {
                deleteListener.delete(folder);
            }
        });
        return view;
    }
}
