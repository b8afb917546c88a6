/*
 * Backs a folder list of StorageFolderObject rows: each row is indented by folder level, shows an
 * icon for trash, for a folder with children or for one without, and in editing mode a delete icon
 * on user folders that passes the folder's path to the DeleteFolderListener. setData replaces the
 * rows and rebuilds a lookup map keyed by global name, which getStorageFolderByGlobalName reads.
 * Checked positions are only held here for callers to store and read back.
 */
package de.pelraro.android.mailapp.onlineStorage;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.interfaces.DeleteFolderListener;
import de.pelraro.android.mailapp.settings.ThemeManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class OnlineStorageFolderAdapter extends BaseAdapter {
    private boolean editing;
    /**
     * Stored and returned as is; nothing in this adapter reads or changes the list.
     */
    private ArrayList<Integer> checkedPositions = new ArrayList<>();

    private List<StorageFolderObject> folders = new ArrayList<>();
    /**
     * Holds every row with a non-empty global name, rebuilt on each setData call.
     */
    private final Map<String, StorageFolderObject> folderMap = new HashMap<>();

    private final Context context;
    private Resources.Theme theme;

    private final DeleteFolderListener deleteListener;

    OnlineStorageFolderAdapter( Context context, Resources.Theme theme, DeleteFolderListener listener ) {
        super();
        this.context = context;
        this.theme = theme;
        deleteListener = listener;
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public StorageFolderObject getItem( int position ) {
        return folders.get( position );
    }

    @Override
    public long getItemId( int position ) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    /**
     * Removes every row whose path matches exactly; rows below that folder, whose paths only start
     * with it, are kept.
     */
    void removeFolder( String folderPath ) {
        Iterator<StorageFolderObject> iterator = folders.iterator();
        while ( iterator.hasNext() ) {
            StorageFolderObject folder = iterator.next();

            if ( folder.getGlobalName().equals( folderPath ) ) {
                iterator.remove();
            }
        }
        notifyDataSetChanged();
    }

    public void setTheme( Resources.Theme theme ) {
        this.theme = theme;
    }

    /**
     * Cached on the row view through setTag, so a recycled row does not look up its views again.
     */
    static private class Holder {
        ImageView icon;
        TextView label;
        TextView itemCount;
        ImageView deleteIcon;
        View seperator;
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent ) {
        final Holder holder;
        if ( convertView == null ) {
            // The context must be an Activity, since its layout inflater is used through a cast.
            convertView = ( (Activity) context ).getLayoutInflater().inflate( R.layout.folder_list_item, parent, false );
            holder = new Holder();

            holder.icon = convertView.findViewById( R.id.iv_folder_item_icon );
            holder.deleteIcon = convertView.findViewById( R.id.iv_folder_item_delete_icon );
            holder.label = convertView.findViewById( R.id.tv_folder_item_label );
            holder.itemCount = convertView.findViewById( R.id.tv_folder_item_message_count );
            holder.seperator = convertView.findViewById( R.id.separator );
            convertView.setTag( holder );
        } else {
            holder = (Holder) convertView.getTag();
        }
        final StorageFolderObject item = getItem( position );

        int icon;
        // Trash takes priority over the children test, so a trash folder always gets the trash
        // icon.
        if ( item.isTrashFolder() ) {
            icon = ThemeManager.getDrawableRessource( theme, R.attr.icon_trash );
        } else {
            icon = ThemeManager.getDrawableRessource( theme, item.hasChildren() ? R.attr.icon_folder : R.attr.icon_subfolder );
        }

        holder.icon.setImageResource( icon );
        holder.label.setText( item.getName() );
        // INVISIBLE, not GONE, so the count's space is kept and labels stay aligned.
        holder.itemCount.setVisibility( View.INVISIBLE );

        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Indentation is 38 dp per level, scaled to pixels: level 2 at density 2.0 gives 38 * 2 *
        // 2.0 = 152 px of left padding.
        convertView.setPadding( (int) ( 38 * item.getFolderLevel() * metrics.density ), 0, 0, 0 );

        // The listener is set on every bind, so a recycled row deletes the folder it now shows and
        // not the one it showed before.
        holder.deleteIcon.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                deleteListener.delete( item.getGlobalName() );
            }
        } );

        // In editing mode non-user folders use INVISIBLE, so their rows keep the icon's space;
        // outside editing mode the icon is GONE.
        if ( editing ) {
            holder.deleteIcon.setVisibility( item.isUserFolder() ? View.VISIBLE : View.INVISIBLE );
        } else {
            holder.deleteIcon.setVisibility( View.GONE );
        }

        // Theme colours and the delete icon are applied again on every bind, so a theme passed to
        // setTheme appears as rows are redrawn.
        holder.label.setTextColor( ThemeManager.getColor( theme, R.attr.textColor ) );
        holder.seperator.setBackgroundColor( ThemeManager.getColor( theme, R.attr.separatorColor ) );
        holder.deleteIcon.setImageResource( ThemeManager.getDrawableRessource( theme, R.attr.icon_delete_folder ) );
        return convertView;
    }

    /**
     * Only the flag changes; rows show it after the list is redrawn, e.g. after
     * notifyDataSetChanged.
     */
    public void setEditing( boolean editing ) {
        this.editing = editing;
    }

    ArrayList<Integer> getCheckedPositions() {
        return checkedPositions;
    }

    /**
     * Null is replaced by an empty list, so getCheckedPositions never returns null.
     */
    void setCheckedPositions( ArrayList<Integer> checkedPositions ) {
        if ( checkedPositions == null ) {
            this.checkedPositions = new ArrayList<>();
        } else {
            this.checkedPositions = checkedPositions;
        }
    }

    public void setData( List<StorageFolderObject> folders ) {
        // Null becomes an empty list; otherwise the given list is kept by reference, not copied.
        if ( folders == null ) {
            folders = new ArrayList<>();
        }
        this.folders = folders;

        folderMap.clear();
        for ( StorageFolderObject folder : folders ) {
            // Folders with an empty global name are listed but cannot be found by name.
            if ( !folder.getGlobalName().equals( "" ) ) {
                folderMap.put( folder.getGlobalName(), folder );
            }
        }

        notifyDataSetChanged();
    }

    StorageFolderObject getStorageFolderByGlobalName( String globalName ) {
        return folderMap.get( globalName );
    }
}
