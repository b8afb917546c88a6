/*
 * Shows the compose screen's attachments as list rows, each with its name and a type icon. Row
 * count and contents are read straight from the view model's attachments list. Rows are inflated
 * once and then reused through a holder kept in the view tag. Each row's delete icon removes its
 * attachment through the view model and then refreshes the list.
 */
package de.pelraro.android.mailapp.compose;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.app.FileHelper;
import de.pelraro.android.mailapp.mail.Attachment;

public class AttachmentComposeAdapter extends BaseAdapter {

    private Context context;
    private NewMailViewModel viewModel;

    /**
     * The context must be an Activity, because getView casts it to get the layout inflater.
     */
    public AttachmentComposeAdapter(NewMailViewModel viewModel, Context c) {
        this.viewModel = viewModel;
        this.context = c;
    }

    @Override
    public int getCount() {
        return viewModel.attachments.size();
    }

    @Override
    public Attachment getItem(int position) {
        // Positions at or past the end of the list give null, and getView then leaves that row's
        // name and icon unchanged.
        if (position < viewModel.attachments.size()) {
            return viewModel.attachments.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id of -1, so ids cannot tell rows apart.
        return -1;
    }

    public class ViewHolder{
        ImageView iv_icon, delete;
        TextView txtFilename;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder  = null;

        // Only a fresh row is inflated and has its child views looked up; a recycled row reuses
        // the holder stored in its tag.
        if(row == null)
        {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(R.layout.attachment_listitem2, parent, false);
            holder = new ViewHolder();
            holder.iv_icon = (ImageView) row.findViewById(R.id.anhang_icon);
            holder.txtFilename = (TextView) row.findViewById(R.id.attachment_item_name);
            holder.delete = (ImageView) row.findViewById(R.id.attachment_item_delete);
            row.setTag(holder);
        }
        else {
            holder = (ViewHolder) row.getTag();
        }

        Attachment temp = getItem(position);
        if (temp != null) {
            holder.txtFilename.setText(temp.getName());
            setIcons(holder.iv_icon, temp.getName());
        }

        // The listener is set again on every bind, so a recycled row removes the attachment it
        // shows now, not the one it was first built for. notifyDataSetChanged makes the list read
        // the new count.
        holder.delete.setOnClickListener(v -> {
            viewModel.removeAttachment(temp);
            notifyDataSetChanged();
        });

        return row;
    }

    private void setIcons(ImageView icon, String fileName) {
        // Substrings of the MIME type are tested in order and the first match wins. For example
        // text/plain contains text and gets the document icon, application/pdf gets the PDF icon,
        // and a null or unmatched type gets the general icon.
        String mime = FileHelper.getMimeType(fileName);
        if (mime == null) {
            icon.setImageDrawable(context.getResources().getDrawable(R.drawable.general));
        } else if (mime.contains("image")) {
            icon.setImageDrawable(context.getResources().getDrawable(R.drawable.image));
        } else if (mime.contains("video")) {
            icon.setImageDrawable(context.getResources().getDrawable(R.drawable.video));
        } else if (mime.contains("pdf")) {
            icon.setImageDrawable(context.getResources().getDrawable(R.drawable.pdf));
        } else if (mime.contains("word") || mime.contains("text")) {
            icon.setImageDrawable(context.getResources().getDrawable(R.drawable.doc));
        } else if (mime.contains("excel")) {
            icon.setImageDrawable(context.getResources().getDrawable(R.drawable.xls));
        } else if (mime.contains("powerpoint")) {
            icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ppt));
        } else if (mime.contains("audio")) {
            icon.setImageDrawable(context.getResources().getDrawable(R.drawable.audio));
        } else {
            icon.setImageDrawable(context.getResources().getDrawable(R.drawable.general));
        }
    }

}
