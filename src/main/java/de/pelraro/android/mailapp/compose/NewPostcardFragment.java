/*
 * Builds and sends a postcard. The user picks or takes a photo, writes text on the flipped side,
 * and enters name, street, postcode with city, and a country; all of it is posted with the image
 * file as one API request. The share flag, country and photo path survive recreation through
 * onSaveInstanceState and onCreate, and are restored before the views are built. updateInfo
 * recomputes the free count, price and balance from the selected account whenever the country
 * changes, and again before sending. confirmSend validates and shows a summary dialog,
 * sendPostcard refreshes the token and sends, and onSent handles the answer on the UI thread.
 */
package de.pelraro.android.mailapp.compose;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.google.gson.JsonElement;

import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.account.AccountDetails;
import de.pelraro.android.mailapp.account.Me;
import de.pelraro.android.mailapp.account.PostcardObject;
import de.pelraro.android.mailapp.api.ApiRequest;
import de.pelraro.android.mailapp.api.ApiResultListener;
import de.pelraro.android.mailapp.api.JsonHelper;
import de.pelraro.android.mailapp.api.NetworkHelper;
import de.pelraro.android.mailapp.app.Constants;
import de.pelraro.android.mailapp.app.FileHelper;
import de.pelraro.android.mailapp.app.MailApp;
import de.pelraro.android.mailapp.app.MailDeFragment;
import de.pelraro.android.mailapp.databinding.FragmentNewPostcardAddressLayoutBinding;
import de.pelraro.android.mailapp.databinding.FragmentNewPostcardBackPhotoBinding;
import de.pelraro.android.mailapp.databinding.FragmentNewPostcardBinding;
import de.pelraro.android.mailapp.databinding.FragmentNewPostcardFrontTextBinding;
import de.pelraro.android.mailapp.databinding.FragmentNewPostcardTextBinding;
import de.pelraro.android.mailapp.interfaces.NavigationState;
import de.pelraro.android.mailapp.navigation.NavigationItems;
import de.pelraro.android.mailapp.utilities.FileChooseDialog;
import de.pelraro.android.mailapp.utilities.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Locale;

import kotlin.Unit;

import okhttp3.RequestBody;

/**
 * Compose screen for a postcard: a photo on one side, text on the other (flip button), and the
 * receiver's address with a country from {@link CountryFragment}. Free postcards are used first,
 * otherwise the national or international price is charged.
 */
public class NewPostcardFragment extends MailDeFragment {

    /**
     * Argument keys for the two share entry points; each instance sets only one of them.
     */
    private static final String PARAM_TEXT = "NewPostcardFragment_text";
    private static final String PARAM_LOCAL_FILE = "NewPostcardFragment_localFile";

    /**
     * photoSide and textSide are both inflated into the same card container and switched by
     * visibility; address sits in its own container.
     */
    private FragmentNewPostcardBinding binding;
    private FragmentNewPostcardBackPhotoBinding photoSide;
    private FragmentNewPostcardFrontTextBinding textSide;
    private FragmentNewPostcardAddressLayoutBinding address;
    private ProgressDialog progressDialog;
    /**
     * True when opened from a share, so goBack finishes the activity task instead of popping the
     * back stack; it is kept across recreation.
     */
    private boolean share;
    /**
     * The selected image file; null means there is no usable photo, and showPhoto resets it to
     * null whenever decoding fails.
     */
    private File photo;
    /**
     * The country name chosen in CountryFragment; null until one is chosen, which isNational
     * treats as national but confirmSend rejects.
     */
    private String country;
    /**
     * price, balance and available are recomputed by updateInfo; price is 0 whenever a free
     * postcard is available.
     */
    private double price;
    private double balance;
    private int available;

    public static NewPostcardFragment newInstance() {
        return new NewPostcardFragment();
    }

    /**
     * Opened with shared text: on first creation the text goes onto the text side and the card
     * starts flipped to it.
     */
    public static NewPostcardFragment share(String text) {
        NewPostcardFragment fragment = new NewPostcardFragment();
        fragment.share = true;
        Bundle args = new Bundle();
        args.putString(PARAM_TEXT, text);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Opened with a shared local file path, which onCreate takes as the photo.
     */
    public static NewPostcardFragment shareFile(String path) {
        NewPostcardFragment fragment = new NewPostcardFragment();
        fragment.share = true;
        Bundle args = new Bundle();
        args.putString(PARAM_LOCAL_FILE, path);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes precedence over arguments, so a photo picked after a file share is
        // kept on recreation instead of the shared file.
        if (savedInstanceState != null) {
            share = savedInstanceState.getBoolean("share");
            country = savedInstanceState.getString("country");
            if (savedInstanceState.getString("photo") != null) photo = new File(savedInstanceState.getString("photo"));
        } else if (getArguments() != null && getArguments().containsKey(PARAM_LOCAL_FILE)) {
            photo = new File(getArguments().getString(PARAM_LOCAL_FILE));
        }
        // Needed so that onCreateOptionsMenu runs and can clear the menu.
        setHasOptionsMenu(true);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("share", share);
        outState.putString("country", country);
        if (photo != null) outState.putString("photo", photo.getAbsolutePath());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = FragmentNewPostcardBinding.inflate(inflater, container, false);
        photoSide = FragmentNewPostcardBackPhotoBinding.inflate(inflater, binding.postcardCard, true);
        textSide = FragmentNewPostcardFrontTextBinding.inflate(inflater, binding.postcardCard, true);
        address = FragmentNewPostcardAddressLayoutBinding.inflate(inflater, binding.postcardAddress, true);
        // The card starts on the photo side; flip decides which of the two layouts is shown.
        textSide.getRoot().setVisibility(View.GONE);

        photoSide.btnPostcardFlip.setOnClickListener(v -> flip(true));
        textSide.btnPostcardFlipBack.setOnClickListener(v -> flip(false));
        photoSide.postcardSelectPhoto.setOnClickListener(v -> choosePhoto());
        photoSide.ivPostcardImagePreview.setOnClickListener(v -> choosePhoto());
        // The country list hands the chosen name back here; because the price depends on national
        // versus international, updateInfo runs again.
        address.edtAdresslayoutLand.setOnClickListener(v -> nav.gotoCountryFragment(selected -> {
            country = selected;
            address.edtAdresslayoutLand.setText(selected);
            updateInfo();
        }));
        textSide.edtPostcardText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This only displays the length against postcard_max_text, e.g. "12/" followed by
                // that limit; nothing here enforces the limit.
                textSide.tvPostcardTextCount.setText(s.length() + "/" + getResources().getInteger(R.integer.postcard_max_text));
            }
        });
        // Shared text is inserted only on first creation, so it cannot overwrite the user's text
        // after recreation.
        if (savedInstanceState == null && getArguments() != null && getArguments().containsKey(PARAM_TEXT)) {
            textSide.edtPostcardText.setText(getArguments().getString(PARAM_TEXT));
            flip(true);
        }
        // Set once explicitly because the watcher fires only on a change; otherwise the counter
        // would stay blank until the first edit.
        textSide.tvPostcardTextCount.setText(textSide.edtPostcardText.length() + "/" + getResources().getInteger(R.integer.postcard_max_text));
        if (country != null) address.edtAdresslayoutLand.setText(country);
        // Connectivity is checked before any validation, so an offline user sees the no-connection
        // dialog even when fields are missing.
        binding.btnPostcardSend.setOnClickListener(v -> {
            if (!MailApp.isNetworkAvailable()) MailApp.showNoConnectionDialog(getLifecycleActivity());
            else confirmSend();
        });
        // Restores the preview and price display for a photo or country carried over from saved
        // state or a file share.
        showPhoto();
        updateInfo();
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the foreground; the title is taken from navigation_items at the
        // position of POSTCARD_ITEM in the nav list, and is left unchanged when that item is
        // absent.
        nav.forceMainContainer();
        nav.hideAdContainer();
        int index = nav.getNavList().indexOf(NavigationItems.POSTCARD_ITEM);
        if (index >= 0) nav.setTitle(getResources().getStringArray(R.array.navigation_items)[index]);
        nav.setCurrentMailTitleVisible();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears every item so that no menu actions appear on this screen.
        menu.clear();
    }

    /**
     * true shows only the text side; false shows only the photo side.
     */
    private void flip(boolean toText) {
        photoSide.getRoot().setVisibility(toText ? View.GONE : View.VISIBLE);
        textSide.getRoot().setVisibility(toText ? View.VISIBLE : View.GONE);
    }

    private void choosePhoto() {
        // Image-only chooser; the picked or captured image comes back through onActivityResult,
        // and permission answers through onRequestPermissionsResult.
        FileChooseDialog.show(this, MailApp.get(R.string.choose_photo), FileChooseDialog.ChooseFileType.IMAGE_ONLY, false, true, false, nav);
    }

    /**
     * Decodes in two passes. The first reads only the bounds, then inSampleSize is the longer side
     * divided by 1024. For 4000x3000 that gives 3, which BitmapFactory rounds down to 2, so the
     * bitmap is 2000x1500. For 800x600 it gives 0, which is raised to 1, so the image is decoded
     * at full size.
     */
    private void showPhoto() {
        Bitmap bitmap = null;
        if (photo != null && photo.length() > 0) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (FileInputStream in = new FileInputStream(photo)) {
                BitmapFactory.decodeStream(in, null, options);
            } catch (IOException ignored) {
            }
            // The max(1, ...) keeps the sample size valid even when the first pass could not read
            // the bounds.
            options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 1024);
            options.inJustDecodeBounds = false;
            try (FileInputStream in = new FileInputStream(photo)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            } catch (IOException ignored) {
            }
        }
        // A missing, empty or undecodable file clears photo, so the choose-photo prompt reappears
        // and confirmSend refuses to send.
        if (bitmap == null) photo = null;
        photoSide.ivPostcardImagePreview.setImageBitmap(bitmap);
        photoSide.postcardSelectPhoto.setVisibility(bitmap == null ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick keeps the current photo.
        if (resultCode != Activity.RESULT_OK) return;
        if (requestCode == FileChooseDialog.REQUEST_IMAGE_CAPTURE) {
            // For a camera capture the file is taken from FileChooseDialog rather than from the
            // intent.
            photo = FileChooseDialog.INSTANCE.getCurrentPhoto();
        } else if (data != null && data.getData() != null) {
            try {
                // A gallery or document pick arrives as a content URI, so its content is copied
                // into the cache dir as postcard.<ext>, using jpg when the MIME type has no known
                // extension; a later pick with the same extension overwrites the earlier copy.
                String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(requireActivity().getContentResolver().getType(data.getData()));
                File file = new File(requireActivity().getCacheDir(), "postcard." + (ext == null ? "jpg" : ext));
                FileUtils.copyFileStream(file, data.getData(), getContext());
                photo = file;
            } catch (Exception e) {
                // When the copy fails, photo keeps its previous value and showPhoto redraws it.
                MailApp.showToast(R.string.pick_file_open_error);
            }
        }
        showPhoto();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Resumes the pick that needed the permission, opening or taking a photo depending on the
        // request code; a denied or empty result does nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == FileChooseDialog.REQUESTCODE_OPEN_PHOTO) FileChooseDialog.openFoto(this, nav);
            else if (requestCode == FileChooseDialog.REQUESTCODE_TAKE_PHOTO) FileChooseDialog.takePhoto(this, nav);
        }
    }

    private boolean isNational() {
        // The home country comes from resource booleans, with France as the fallback. Names must
        // match exactly, e.g. "Germany", and no chosen country counts as national.
        String home = getResources().getBoolean(R.bool.mail_de) ? "Germany"
                : getResources().getBoolean(R.bool.mail_ch) ? "Switzerland"
                : getResources().getBoolean(R.bool.mail_co_uk) ? "United Kingdom" : "France";
        return country == null || home.equals(country);
    }

    private String money(double value) {
        // The currency follows the same flags: 2.5 becomes "2.50Fr", "£2.50" or "2.50€", with the
        // default locale's decimal separator (e.g. "2,50€" under a German locale).
        if (getResources().getBoolean(R.bool.mail_ch)) return String.format(Locale.getDefault(), "%.2fFr", value);
        if (getResources().getBoolean(R.bool.mail_co_uk)) return String.format(Locale.getDefault(), "\u00A3%.2f", value);
        return String.format(Locale.getDefault(), "%.2f\u20ac", value);
    }

    /**
     * Free postcards and prices come from the account (amounts in thousandths, as for fax).
     */
    private void updateInfo() {
        // Without a selected account or its Me data, the display and the available, price and
        // balance fields keep their previous values.
        Me me = AccountDetails.getSelectedAccount() == null ? null : AccountDetails.getSelectedAccount().getMe();
        if (me == null) return;
        PostcardObject postcard = me.getPostcard();
        boolean national = isNational();
        // An unparsable count is treated as no free postcards, so the price is charged.
        try {
            available = Integer.parseInt(national ? postcard.getAvailNat() : postcard.getAvailInt());
        } catch (Exception e) {
            available = 0;
        }
        // Example: availNat "2" gives price 0; availNat "0" with priceNat "1500" gives 1.50.
        price = available > 0 ? 0 : thousandths(national ? postcard.getPriceNat() : postcard.getPriceInt());
        balance = thousandths(me.getBalance());
        // Shows the free count while any remain, otherwise the balance the price would be paid
        // from.
        binding.postcardAvailable.setText(available > 0 ? MailApp.get(R.string.postcard_available, available) : MailApp.get(R.string.balance, money(balance)));
        binding.postcardPrice.setText(MailApp.get(R.string.price, money(price)));
    }

    /**
     * Converts amounts given in thousandths, e.g. "1500" becomes 1.5; null or unparsable input
     * yields 0.
     */
    private static double thousandths(String value) {
        try {
            return Double.parseDouble(value) / 1000;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Four lines for the confirmation dialog only; the request sends each part as its own
     * parameter.
     */
    private String addressText() {
        return address.edtAdresslayoutName.getText() + "\n" + address.edtAdresslayoutStreetNumber.getText() + "\n"
                + address.edtAdresslayoutZipCity.getText() + "\n" + (country == null ? "" : country);
    }

    /**
     * Checks what the code can check itself, then shows the card with its price before sending.
     */
    private void confirmSend() {
        // Checks run in order (photo, address fields, then funds), and the first failure shows its
        // toast and stops.
        if (photo == null) {
            MailApp.showToast(R.string.postcard_no_photo);
            return;
        }
        // The zip/city field must contain a space so sendPostcard can split it into postcode and
        // city; "75001Paris" is rejected.
        if (TextUtils.isEmpty(address.edtAdresslayoutName.getText().toString().trim()) || TextUtils.isEmpty(address.edtAdresslayoutStreetNumber.getText().toString().trim())
                || !address.edtAdresslayoutZipCity.getText().toString().trim().contains(" ") || country == null) {
            MailApp.showToast(R.string.missing_values);
            return;
        }
        // Recomputed here so the funds check uses current account data and the chosen country.
        updateInfo();
        // Only a paid card is checked against the balance; while a free card remains, price is 0
        // anyway.
        if (available == 0 && price > balance) {
            MailApp.showToast(R.string.insufficient_balance);
            return;
        }
        FragmentNewPostcardTextBinding summary = FragmentNewPostcardTextBinding.inflate(getLayoutInflater());
        // Reuses the preview's drawable, so the dialog shows the downsampled image, not the full
        // file.
        summary.ivPostcardConfirmImage.setImageDrawable(photoSide.ivPostcardImagePreview.getDrawable());
        summary.tvPostcardConfirmAddress.setText(addressText());
        summary.tvPostcardConfirmText.setText(textSide.edtPostcardText.getText());
        summary.tvPostcardConfirmPrice.setText(MailApp.get(R.string.price, money(price)));
        // Sending starts only from the positive button; cancel just closes the dialog.
        new AlertDialog.Builder(getLifecycleActivity())
                .setTitle(R.string.postcard_send)
                .setView(summary.getRoot())
                .setPositiveButton(R.string.postcard_send, (dialog, which) -> sendPostcard())
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Every input is copied into final locals before the token refresh, so the request carries the
     * values as they were at confirmation.
     */
    private void sendPostcard() {
        progressDialog = MailApp.getInstance().getProgressDialog(requireActivity());
        // Tapping outside cannot dismiss the dialog; onSent closes it.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(MailApp.get(R.string.postcard_send_progress));
        progressDialog.show();
        final File image = photo;
        final String text = textSide.edtPostcardText.getText().toString();
        final String name = address.edtAdresslayoutName.getText().toString().trim();
        final String street = address.edtAdresslayoutStreetNumber.getText().toString().trim();
        // "75001 Paris": the first word is the postcode, the rest the city.
        final String[] zipCity = address.edtAdresslayoutZipCity.getText().toString().trim().split("\\s+", 2);
        // Sent as the string "1" or "0", using the same country comparison that chose the price.
        final String international = isNational() ? "0" : "1";
        // The request is built inside the callback, which receives the account after any token
        // refresh; the lambda returns Unit because the callback is a Kotlin function type.
        NetworkHelper.INSTANCE.refreshTokenIfNeeded(AccountDetails.getSelectedAccount().email, acc -> {
            ApiRequest request = new ApiRequest(Constants.MESSAGE_SEND_POSTCARD, acc, acc.getTokens());
            request.addParameter("recipientName", name);
            request.addParameter("street", street);
            request.addParameter("zipCode", zipCity[0]);
            // With only one word, the city is sent empty.
            request.addParameter("city", zipCity.length > 1 ? zipCity[1] : "");
            request.addParameter("country", country);
            request.addParameter("international", international);
            request.addParameter("text", text);
            // Attaches the file as the multipart part "image", with a media type derived from its
            // file name.
            request.addFile("image", image.getName(), RequestBody.create(FileHelper.getMediaType(image.getName()), image));
            // Success and failure both go to onSent, which switches to the UI thread.
            request.executeRequest(new ApiResultListener() {
                @Override
                public void onResult(JsonElement result) {
                    onSent(result, null);
                }

                @Override
                public void onError(Throwable exception) {
                    onSent(null, exception);
                }
            });
            return Unit.INSTANCE;
        });
    }

    private void onSent(JsonElement result, Throwable error) {
        // When the activity is gone or finishing, the answer is dropped with no toast or
        // navigation, and the progress dialog is not cancelled here.
        if (getLifecycleActivity() == null || getLifecycleActivity().isFinishing()) return;
        getLifecycleActivity().runOnUiThread(() -> {
            if (progressDialog != null) progressDialog.cancel();
            progressDialog = null;
            // An exception or a null result counts as a generic send error.
            if (error != null || result == null) {
                MailApp.showToast(R.string.send_error);
            } else if (JsonHelper.has(result, "error")) {
                // Known server error codes map to their own toasts; any other code falls back to
                // the generic send error.
                switch (JsonHelper.getString(result, "error")) {
                    case "not_enough_money":
                        MailApp.showToast(R.string.insufficient_balance);
                        break;
                    case "message_too_long":
                        MailApp.showToast(R.string.message_too_long);
                        break;
                    case "file_not_found":
                        MailApp.showToast(R.string.file_not_found);
                        break;
                    case "invalid_data_input":
                        MailApp.showToast(R.string.missing_values);
                        break;
                    default:
                        MailApp.showToast(R.string.send_error);
                }
            } else if ("ok".equals(JsonHelper.getString(result, "result"))) {
                MailApp.showToast(R.string.postcard_send_success);
                goBack();
            }
        });
    }

    /**
     * Back from the postcard: closes the country list if it is open, otherwise asks before a
     * started postcard is discarded.
     */
    public void back() {
        // If a CountryFragment is found in the activity's fragment manager, popping the back stack
        // closes it without leaving the postcard.
        FragmentManager fm = requireActivity().getSupportFragmentManager();
        if (fm.findFragmentByTag(CountryFragment.class.getName()) != null) {
            fm.popBackStack();
            return;
        }
        // The card counts as started once a photo, text, name, street or zip/city is present; a
        // chosen country alone does not count.
        boolean empty = photo == null && textSide.edtPostcardText.length() == 0 && address.edtAdresslayoutName.length() == 0
                && address.edtAdresslayoutStreetNumber.length() == 0 && address.edtAdresslayoutZipCity.length() == 0;
        if (empty) {
            goBack();
        } else {
            // Not cancelable, so only Yes or No closes the dialog.
            new AlertDialog.Builder(getLifecycleActivity())
                    .setTitle(R.string.postcard_discard_title)
                    .setMessage(R.string.postcard_discard_message)
                    .setPositiveButton(R.string.yes, (dialog, which) -> goBack())
                    .setNegativeButton(R.string.no, null)
                    .setCancelable(false)
                    .show();
        }
    }

    final void goBack() {
        // For a share the activity task is finished instead of navigating back, with the intent
        // action reset to MAIN first.
        if (share) {
            requireActivity().getIntent().setAction(Intent.ACTION_MAIN);
            requireActivity().finishAndRemoveTask();
            return;
        }
        // Posted to the current thread's looper so the pop runs after the current call, such as a
        // dialog click, has returned; it is skipped if the fragment has detached by then.
        new Handler().post(() -> {
            if (getLifecycleActivity() == null) return;
            // Leaving a new-item screen restores the mail-folder state and the navigation
            // container.
            if (nav.getNavigationState() == NavigationState.NEW_ACTION) {
                nav.setNavigationState(NavigationState.MAILFOLDER);
                nav.setNavContainerVisible();
            }
            // popBackStackImmediate throws IllegalStateException once the activity state is saved;
            // that case is swallowed, the screen stays, and the back icon keeps its state.
            try {
                getLifecycleActivity().getSupportFragmentManager().popBackStackImmediate();
                nav.showBackIconInToolbar(false);
            } catch (IllegalStateException e) {
                // ignore
            }
        });
    }
}
