/*
 * Lets the user choose an online storage folder and then uploads a list of local file paths to it
 * one at a time, showing a progress dialog and closing the activity's task once the list is empty.
 * share opens the folder picker, and the picker's listener resets the error counter and starts
 * upload. upload takes the head of the list, refreshes the account token, and posts the file as a
 * multipart request. On success or error it removes that head on the UI thread and calls itself
 * for the next file. The caller's list is emptied as it goes, and errorFiles and sProgressDialog
 * are static state shared by every step of a run.
 */
package de.pelraro.android.mailapp.onlineStorage;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonElement;

import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.account.Account;
import de.pelraro.android.mailapp.api.ApiRequest;
import de.pelraro.android.mailapp.api.ApiResultListener;
import de.pelraro.android.mailapp.api.NetworkHelper;
import de.pelraro.android.mailapp.app.Constants;
import de.pelraro.android.mailapp.app.FileHelper;
import de.pelraro.android.mailapp.app.MailApp;

import java.io.File;
import java.util.ArrayList;

import kotlin.Unit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/***
 * Class to upload File Attachments to file storage.
 */
public class OnlineStorageUploadHelper {
    /**
     * Holds the dialog last obtained by showProgressDialog; the progress listener writes
     * percentages into it and cancelProgressDialog cancels and clears it.
     */
    private static ProgressDialog sProgressDialog;
    /**
     * Counts files in the current run that got a null result or an error; it is reset by share's
     * listener before the first upload and reported in a toast after the last one.
     */
    private static int errorFiles = 0;

    /**
     * The files list is handed on as is and emptied by upload, one entry per finished request; an
     * empty list starts no upload at all.
     */
    public static void share(Account account, FragmentActivity activity, ArrayList<String> files) {

        final OnlineStorageFolderFragment.OnlineStorageFolderSelectionListener listener = (folder) -> {
            if (!files.isEmpty()) {
                errorFiles = 0;
                upload(account, activity, files, folder);
            }
        };

        String buttonText = MailApp.get(R.string.choose_upload_folder);
        OnlineStorageFolderFragment actionDialog = OnlineStorageFolderFragment.
                share(listener, StorageFolderObject.trash, buttonText);

        // show can throw IllegalStateException, for example after the activity's state has been
        // saved; it is swallowed, so no picker appears and nothing is uploaded.
        try  {
            actionDialog.show(activity.getSupportFragmentManager(), "YourDialog");
        } catch (IllegalStateException ignored) {
        }
    }

    /***
     *  recursive upload method to handle tasks sequentially.
     */
    private static void upload(Account account, FragmentActivity activity, ArrayList<String> files, StorageFolderObject folderObject) {
        // Always works on index 0; callers only reach here with a non-empty list, because share
        // and both callbacks check isEmpty first.
        File file = new File(files.get(0));

        final String title = MailApp.get(R.string.file_upload_progress, file.getName());
        showProgressDialog(activity, title);

        // The request is built inside the callback so it uses the refreshed account's tokens; the
        // lambda returns Unit.INSTANCE because the callback has a Kotlin function type.
        NetworkHelper.INSTANCE.refreshTokenIfNeeded(account.email, (refreshedAccount) -> {

            ApiRequest request = new ApiRequest(Constants.ONLINESTORAGE_FILES_UPLOAD, refreshedAccount, refreshedAccount.getTokens());

            // Progress may be reported off the main thread, so the dialog update is posted to the
            // UI thread; for 42 the message reads as the upload string followed by " 42%".
            request.setProgressListener((percentage) -> {
                if (activity != null) {
                    activity.runOnUiThread(() -> {
                        sProgressDialog.setMessage(MailApp.get(R.string.file_upload_progress, file.getName()) + " " + percentage + "%");
                    });
                }
            });

            MediaType mediaType = FileHelper.getMediaType(file.getName());
            request.addParameter("folder", folderObject.getGlobalName());
            // Sent as a multipart field "file", with the media type derived from the file name and
            // the target folder's global name as the "folder" parameter.
            request.addFile("file", file.getName(), RequestBody.create(mediaType, file));
            request.executeRequest(new ApiResultListener() {
                @Override
                public void onResult(JsonElement result) {
                    Log.e("Online", "upload finished");
                    // Removal and recursion run on the UI thread, so the next upload starts only
                    // after this request has finished, which keeps the uploads sequential.
                    activity.runOnUiThread(() -> {
                        files.remove(0);
                        // A null result counts as a failure, but the file is still dropped and the
                        // run continues with the next one.
                        if (result == null) {
                            errorFiles++;
                        }

                        // After the last file the run ends: with 3 files and one null result the
                        // toast reports 1 failure, then the dialog is cancelled, the intent action
                        // is set to MAIN and the task is finished and removed.
                        if (files.isEmpty()) {
                            if (errorFiles > 0) {
                                Toast.makeText(activity, errorFiles + " Datei(en) konnte(n) nicht hochgeladen werden", Toast.LENGTH_SHORT).show();
                            }
                            Log.e("Online", "finishAffinity");
                            cancelProgressDialog();
                            activity.getIntent().setAction(Intent.ACTION_MAIN);
                            activity.finishAndRemoveTask();
                        } else {
                            upload(account, activity, files, folderObject);
                        }
                    });
                }

                @Override
                public void onError(Throwable throwable) {
                    // Mirrors the success path with the failure always counted; here the dialog is
                    // cancelled before the toast rather than after it.
                    activity.runOnUiThread(() -> {
                                errorFiles++;
                                files.remove(0);

                                if (files.isEmpty()) {
                                    cancelProgressDialog();
                                    if (errorFiles > 0) {
                                        Toast.makeText(activity, errorFiles + " Datei(en) konnte(n) nicht hochgeladen werden", Toast.LENGTH_SHORT).show();
                                    }
                                    activity.getIntent().setAction(Intent.ACTION_MAIN);
                                    activity.finishAndRemoveTask();
                                } else {
                                    upload(account, activity, files, folderObject);
                                }
                            }
                    );
                }
            });

            return Unit.INSTANCE;
        });
    }

    /**
     * Any exception while obtaining or showing the dialog is swallowed, so the upload goes on
     * without a visible dialog; the message starts at 0% until the first progress report.
     */
    private static void showProgressDialog(Context context, String title) {
        try {
            sProgressDialog = MailApp.getInstance().getProgressDialog(context);
            sProgressDialog.setCanceledOnTouchOutside(false);
            sProgressDialog.setCancelable(true);
            sProgressDialog.setMessage(title + " 0%");
            sProgressDialog.show();
        } catch (Exception ignored) {
        }
    }

    /**
     * Setting the field to null makes a repeated call a no-op; exceptions from cancel are
     * swallowed.
     */
    private static void cancelProgressDialog() {
        try {
            if (sProgressDialog != null) {
                sProgressDialog.cancel();
                sProgressDialog = null;
            }
        } catch (Exception e) {

        }
    }
}
