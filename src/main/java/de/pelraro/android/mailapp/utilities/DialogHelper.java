/*
 * Static helpers, each building a modal alert on the given activity with a title, a resource
 * message and one OK button with no listener, so tapping it only dismisses the alert. With
 * setCancelable(false), back presses and outside taps do not close it.
 */
package de.pelraro.android.mailapp.utilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.app.MailApp;

public class DialogHelper {

    public static void showUploadErrorDialog(Activity context) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle(MailApp.get(R.string.upload_error_dialog_title));

        // String.valueOf turns a null action into the text null, so an intent without an action
        // falls through to the single-file message instead of throwing. Only ACTION_SEND_MULTIPLE
        // gets the plural wording.
        if(String.valueOf(context.getIntent().getAction()).equals(Intent.ACTION_SEND_MULTIPLE)) {
            dialog.setMessage(MailApp.get(R.string.upload_files_error_dialog_message));
        } else {
            dialog.setMessage(MailApp.get(R.string.upload_file_error_dialog_message));
        }

        dialog.setCancelable(false);
        dialog.setNeutralButton(MailApp.get(R.string.ok),null);
        dialog.create().show();
    }

    public static void showNoFaxNumberErrorDialog(Activity context) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle(MailApp.get(R.string.sending_fax_impossible_dialog_title));
        dialog.setMessage(MailApp.get(R.string.no_fax_number_given));
        dialog.setCancelable(false);
        dialog.setNeutralButton(MailApp.get(R.string.ok),null);
        dialog.create().show();
    }

    public static void showFaxErrorDialog(Activity context) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle(MailApp.get(R.string.sending_fax_impossible_dialog_title));
        dialog.setMessage(MailApp.get(R.string.no_fax_number_given));
        dialog.setCancelable(false);
        dialog.setNeutralButton(MailApp.get(R.string.ok),null);
        dialog.create().show();
    }

    public static void showFileToBigErrorDialog(Activity context) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        // This title and the one in showInsufficientBalanceDialog are fixed literals, not resource
        // lookups, so they do not follow the app's language.
        dialog.setTitle("Fehler");
        dialog.setMessage(MailApp.get(R.string.pick_file_too_large));
        dialog.setCancelable(false);
        dialog.setNeutralButton(MailApp.get(R.string.ok),null);
        dialog.create().show();
    }

    public static void showInsufficientBalanceDialog(Activity context) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle("Fehler");
        dialog.setMessage(MailApp.get(R.string.insufficient_balance));
        dialog.setCancelable(false);
        dialog.setNeutralButton(MailApp.get(R.string.ok),null);
        dialog.create().show();
    }
}
