/*
 * Maps the app's data-bound layout resources to the binding classes that wrap their inflated
 * views, and maps root-view tags back to layout resource ids. getDataBinder turns an R.layout id
 * into a dense ordinal from 1 to 101 through INTERNAL_LAYOUT_ID_LOOKUP and reads the root view's
 * tag. It then routes the ordinal by (ordinal - 1) / 50 to one of three internalGetViewDataBinding
 * methods, which check the tag against the expected resource path and construct the matching
 * BindingImpl. getLayoutId reverses tags to R.layout ids through InnerLayoutIdLookup, and
 * convertBrIdToString names variable ids through InnerBrLookup. Every table is static and filled
 * once by a static initializer, so a layout added later needs its constant, its lookup entry, its
 * switch case in the right group and its tag string kept in step.
 */
package de.pelraro.android.mailapp;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.pelraro.android.mailapp.databinding.AccountItemBindingImpl;
import de.pelraro.android.mailapp.databinding.AccountListItemBindingImpl;
import de.pelraro.android.mailapp.databinding.AccountTextviewBindingImpl;
import de.pelraro.android.mailapp.databinding.ActivityBillingBindingImpl;
import de.pelraro.android.mailapp.databinding.ActivityLoginBindingImpl;
import de.pelraro.android.mailapp.databinding.ActivityMainBindingImpl;
import de.pelraro.android.mailapp.databinding.AddressbookItemBindingImpl;
import de.pelraro.android.mailapp.databinding.AddressbookRowSectionBindingImpl;
import de.pelraro.android.mailapp.databinding.AttachmentItemBindingImpl;
import de.pelraro.android.mailapp.databinding.AttachmentListBindingImpl;
import de.pelraro.android.mailapp.databinding.AttachmentListitem2BindingImpl;
import de.pelraro.android.mailapp.databinding.AttachmentListitemBindingImpl;
import de.pelraro.android.mailapp.databinding.BubbleSpinnerTextviewBindingImpl;
import de.pelraro.android.mailapp.databinding.CaldroidCustomCellBindingImpl;
import de.pelraro.android.mailapp.databinding.CaldroidCustomCellBindingLandImpl;
import de.pelraro.android.mailapp.databinding.CalendarDialogBindingImpl;
import de.pelraro.android.mailapp.databinding.CalendarReminderMailBindingImpl;
import de.pelraro.android.mailapp.databinding.ContactBubbleBindingImpl;
import de.pelraro.android.mailapp.databinding.ContactListItemBindingImpl;
import de.pelraro.android.mailapp.databinding.CustomActionbarBindingImpl;
import de.pelraro.android.mailapp.databinding.CustomCalendarGridBindingImpl;
import de.pelraro.android.mailapp.databinding.DetailsContactItemBindingImpl;
import de.pelraro.android.mailapp.databinding.DialogAddToContactsBindingImpl;
import de.pelraro.android.mailapp.databinding.DialogFullscreenAdBindingImpl;
import de.pelraro.android.mailapp.databinding.DialogMoreBindingImpl;
import de.pelraro.android.mailapp.databinding.DialogReplyBindingImpl;
import de.pelraro.android.mailapp.databinding.DividerBindingImpl;
import de.pelraro.android.mailapp.databinding.DummyMailListItemBindingImpl;
import de.pelraro.android.mailapp.databinding.EventItemBindingImpl;
import de.pelraro.android.mailapp.databinding.FileListBindingImpl;
import de.pelraro.android.mailapp.databinding.FolderListItemBindingImpl;
import de.pelraro.android.mailapp.databinding.FragmentAccountBindingImpl;
import de.pelraro.android.mailapp.databinding.FragmentAccountInfoBindingImpl;
import de.pelraro.android.mailapp.databinding.FragmentAdressbookBindingImpl;
import de.pelraro.android.mailapp.databinding.FragmentCalendarBindingImpl;
import de.pelraro.android.mailapp.databinding.FragmentCalendarDayBindingImpl;
import de.pelraro.android.mailapp.databinding.FragmentColorWorldBindingImpl;
import de.pelraro.android.mailapp.databinding.FragmentCountryBindingImpl;
import de.pelraro.android.mailapp.databinding.FragmentCreditBindingImpl;
import de.pelraro.android.mailapp.databinding.FragmentDebuggingBindingImpl;
import de.pelraro.android.mailapp.databinding.FragmentDetailsContactBindingImpl;
import de.pelraro.android.mailapp.databinding.FragmentEditAccountBindingImpl;
import de.pelraro.android.mailapp.databinding.FragmentEditEventBindingImpl;
import de.pelraro.android.mailapp.databinding.FragmentEditFolderBindingImpl;
import de.pelraro.android.mailapp.databinding.FragmentEventDetailBindingImpl;
import de.pelraro.android.mailapp.databinding.FragmentInfoBindingImpl;
import de.pelraro.android.mailapp.databinding.FragmentInfowebviewBindingImpl;
import de.pelraro.android.mailapp.databinding.FragmentInputPinBindingH480dpImpl;
import de.pelraro.android.mailapp.databinding.FragmentInputPinBindingImpl;
import de.pelraro.android.mailapp.databinding.FragmentLoginBindingImpl;
import de.pelraro.android.mailapp.databinding.FragmentMailDetailBindingImpl;
import de.pelraro.android.mailapp.databinding.FragmentMailListFoldersBindingImpl;
import de.pelraro.android.mailapp.databinding.FragmentMailListMailsBindingImpl;
import de.pelraro.android.mailapp.databinding.FragmentMailListSubfoldersBindingImpl;
import de.pelraro.android.mailapp.databinding.FragmentMaildetailSwipeBindingImpl;
import de.pelraro.android.mailapp.databinding.FragmentMailsettingsBindingImpl;
import de.pelraro.android.mailapp.databinding.FragmentMainBindingImpl;
import de.pelraro.android.mailapp.databinding.FragmentNavigationDrawerBindingImpl;
import de.pelraro.android.mailapp.databinding.FragmentNewContactBindingImpl;
import de.pelraro.android.mailapp.databinding.FragmentNewFaxBindingImpl;
import de.pelraro.android.mailapp.databinding.FragmentNewMailBindingImpl;
import de.pelraro.android.mailapp.databinding.FragmentNewPostcardAddressLayoutBindingImpl;
import de.pelraro.android.mailapp.databinding.FragmentNewPostcardBackPhotoBindingImpl;
import de.pelraro.android.mailapp.databinding.FragmentNewPostcardBindingImpl;
import de.pelraro.android.mailapp.databinding.FragmentNewPostcardFrontTextBindingImpl;
import de.pelraro.android.mailapp.databinding.FragmentNewPostcardTextBindingImpl;
import de.pelraro.android.mailapp.databinding.FragmentNewSmsMmsBindingImpl;
import de.pelraro.android.mailapp.databinding.FragmentOnlineStorageFilesBindingImpl;
import de.pelraro.android.mailapp.databinding.FragmentOnlineStorageListBindingImpl;
import de.pelraro.android.mailapp.databinding.FragmentOnlineStorageMetaDataBindingImpl;
import de.pelraro.android.mailapp.databinding.FragmentPgpBindingImpl;
import de.pelraro.android.mailapp.databinding.FragmentPinProtectionBindingImpl;
import de.pelraro.android.mailapp.databinding.FragmentPushBindingImpl;
import de.pelraro.android.mailapp.databinding.FragmentSettingsBindingImpl;
import de.pelraro.android.mailapp.databinding.FragmentShareBindingImpl;
import de.pelraro.android.mailapp.databinding.FragmentSignatureBindingImpl;
import de.pelraro.android.mailapp.databinding.InfoListItemBindingImpl;
import de.pelraro.android.mailapp.databinding.LayoutMailDetailsBindingImpl;
import de.pelraro.android.mailapp.databinding.MailListItemBindingImpl;
import de.pelraro.android.mailapp.databinding.MailSuggestionsBindingImpl;
import de.pelraro.android.mailapp.databinding.NavigationAccountListBindingImpl;
import de.pelraro.android.mailapp.databinding.NavigationDrawerItemBindingImpl;
import de.pelraro.android.mailapp.databinding.NavigationDrawerItemDefaultBindingImpl;
import de.pelraro.android.mailapp.databinding.NewContactAddressBindingImpl;
import de.pelraro.android.mailapp.databinding.NewContactDateBindingImpl;
import de.pelraro.android.mailapp.databinding.NewContactEmailBindingImpl;
import de.pelraro.android.mailapp.databinding.NewContactInstantMsgrBindingImpl;
import de.pelraro.android.mailapp.databinding.NewContactNoticeBindingImpl;
import de.pelraro.android.mailapp.databinding.NewContactPhoneBindingImpl;
import de.pelraro.android.mailapp.databinding.NewContactSocialNtwBindingImpl;
import de.pelraro.android.mailapp.databinding.NewContactTitleBindingImpl;
import de.pelraro.android.mailapp.databinding.NewContactWebsiteBindingImpl;
import de.pelraro.android.mailapp.databinding.OnlinestorageListItemBindingImpl;
import de.pelraro.android.mailapp.databinding.OnlinestorageRenameDialogBindingImpl;
import de.pelraro.android.mailapp.databinding.PgpHeaderBindingImpl;
import de.pelraro.android.mailapp.databinding.PinLayoutBindingImpl;
import de.pelraro.android.mailapp.databinding.PopuopMarkBindingImpl;
import de.pelraro.android.mailapp.databinding.ShareDialogBindingImpl;
import de.pelraro.android.mailapp.databinding.SpinnerActionbarDropDownItemBindingImpl;
import de.pelraro.android.mailapp.databinding.SpinnerActionbarItemBindingImpl;
import de.pelraro.android.mailapp.databinding.SpinnerDropDownItemBindingImpl;
import de.pelraro.android.mailapp.databinding.SpinnerItemBindingImpl;
import de.pelraro.android.mailapp.databinding.StatusbarContactTabsBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Extends the androidx DataBinderMapper so bindings can be requested by layout id. It keeps no
 * instance state, so one instance can serve any number of lookups, and every table it reads sits
 * in a static field filled when this class or one of its nested holder classes loads.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Ordinals start at 1, not 0, because SparseIntArray.get returns 0 for an absent key and
   * getDataBinder reads 0 as "not one of these layouts"; an ordinal of 0 would look the same as a
   * miss. The ordinal also picks the dispatch method: (1 - 1) / 50 = 0 sends this layout to
   * internalGetViewDataBinding0.
   */
  private static final int LAYOUT_ACCOUNTITEM = 1;

  private static final int LAYOUT_ACCOUNTLISTITEM = 2;

  private static final int LAYOUT_ACCOUNTTEXTVIEW = 3;

  private static final int LAYOUT_ACTIVITYBILLING = 4;

  private static final int LAYOUT_ACTIVITYLOGIN = 5;

  private static final int LAYOUT_ACTIVITYMAIN = 6;

  private static final int LAYOUT_ADDRESSBOOKITEM = 7;

  private static final int LAYOUT_ADDRESSBOOKROWSECTION = 8;

  private static final int LAYOUT_ATTACHMENTITEM = 9;

  private static final int LAYOUT_ATTACHMENTLIST = 10;

  private static final int LAYOUT_ATTACHMENTLISTITEM = 11;

  private static final int LAYOUT_ATTACHMENTLISTITEM2 = 12;

  private static final int LAYOUT_BUBBLESPINNERTEXTVIEW = 13;

  /**
   * Ordinal 14 stands for two resource variants of one layout. Both share this single ordinal, and
   * the tag read from the inflated view later decides between CaldroidCustomCellBindingImpl and
   * CaldroidCustomCellBindingLandImpl.
   */
  private static final int LAYOUT_CALDROIDCUSTOMCELL = 14;

  private static final int LAYOUT_CALENDARDIALOG = 15;

  private static final int LAYOUT_CALENDARREMINDERMAIL = 16;

  private static final int LAYOUT_CONTACTBUBBLE = 17;

  private static final int LAYOUT_CONTACTLISTITEM = 18;

  private static final int LAYOUT_CUSTOMACTIONBAR = 19;

  private static final int LAYOUT_CUSTOMCALENDARGRID = 20;

  private static final int LAYOUT_DETAILSCONTACTITEM = 21;

  private static final int LAYOUT_DIALOGADDTOCONTACTS = 22;

  private static final int LAYOUT_DIALOGFULLSCREENAD = 23;

  private static final int LAYOUT_DIALOGMORE = 24;

  private static final int LAYOUT_DIALOGREPLY = 25;

  private static final int LAYOUT_DIVIDER = 26;

  private static final int LAYOUT_DUMMYMAILLISTITEM = 27;

  private static final int LAYOUT_EVENTITEM = 28;

  private static final int LAYOUT_FILELIST = 29;

  private static final int LAYOUT_FOLDERLISTITEM = 30;

  private static final int LAYOUT_FRAGMENTACCOUNT = 31;

  private static final int LAYOUT_FRAGMENTACCOUNTINFO = 32;

  private static final int LAYOUT_FRAGMENTADRESSBOOK = 33;

  private static final int LAYOUT_FRAGMENTCALENDAR = 34;

  private static final int LAYOUT_FRAGMENTCALENDARDAY = 35;

  private static final int LAYOUT_FRAGMENTCOLORWORLD = 36;

  private static final int LAYOUT_FRAGMENTCOUNTRY = 37;

  private static final int LAYOUT_FRAGMENTCREDIT = 38;

  private static final int LAYOUT_FRAGMENTDEBUGGING = 39;

  private static final int LAYOUT_FRAGMENTDETAILSCONTACT = 40;

  private static final int LAYOUT_FRAGMENTEDITACCOUNT = 41;

  private static final int LAYOUT_FRAGMENTEDITEVENT = 42;

  private static final int LAYOUT_FRAGMENTEDITFOLDER = 43;

  private static final int LAYOUT_FRAGMENTEVENTDETAIL = 44;

  private static final int LAYOUT_FRAGMENTINFO = 45;

  private static final int LAYOUT_FRAGMENTINFOWEBVIEW = 46;

  /**
   * Ordinal 47 also covers two resource variants, the default folder and the h480dp folder, each
   * with its own binding class; the view's tag chooses between them.
   */
  private static final int LAYOUT_FRAGMENTINPUTPIN = 47;

  private static final int LAYOUT_FRAGMENTLOGIN = 48;

  private static final int LAYOUT_FRAGMENTMAILDETAIL = 49;

  /**
   * Ordinal 50 is the highest in the first group: (50 - 1) / 50 = 0. Its case therefore has to
   * stay in internalGetViewDataBinding0; if it sat in the next method, the first method's switch
   * would miss it and return null.
   */
  private static final int LAYOUT_FRAGMENTMAILLISTFOLDERS = 50;

  /**
   * Ordinal 51 opens the second group: (51 - 1) / 50 = 1, so its case lives in
   * internalGetViewDataBinding1.
   */
  private static final int LAYOUT_FRAGMENTMAILLISTMAILS = 51;

  private static final int LAYOUT_FRAGMENTMAILLISTSUBFOLDERS = 52;

  private static final int LAYOUT_FRAGMENTMAILDETAILSWIPE = 53;

  private static final int LAYOUT_FRAGMENTMAILSETTINGS = 54;

  private static final int LAYOUT_FRAGMENTMAIN = 55;

  private static final int LAYOUT_FRAGMENTNAVIGATIONDRAWER = 56;

  private static final int LAYOUT_FRAGMENTNEWCONTACT = 57;

  private static final int LAYOUT_FRAGMENTNEWFAX = 58;

  private static final int LAYOUT_FRAGMENTNEWMAIL = 59;

  private static final int LAYOUT_FRAGMENTNEWPOSTCARD = 60;

  private static final int LAYOUT_FRAGMENTNEWPOSTCARDADDRESSLAYOUT = 61;

  private static final int LAYOUT_FRAGMENTNEWPOSTCARDBACKPHOTO = 62;

  private static final int LAYOUT_FRAGMENTNEWPOSTCARDFRONTTEXT = 63;

  private static final int LAYOUT_FRAGMENTNEWPOSTCARDTEXT = 64;

  private static final int LAYOUT_FRAGMENTNEWSMSMMS = 65;

  private static final int LAYOUT_FRAGMENTONLINESTORAGEFILES = 66;

  private static final int LAYOUT_FRAGMENTONLINESTORAGELIST = 67;

  private static final int LAYOUT_FRAGMENTONLINESTORAGEMETADATA = 68;

  private static final int LAYOUT_FRAGMENTPGP = 69;

  private static final int LAYOUT_FRAGMENTPINPROTECTION = 70;

  private static final int LAYOUT_FRAGMENTPUSH = 71;

  private static final int LAYOUT_FRAGMENTSETTINGS = 72;

  private static final int LAYOUT_FRAGMENTSHARE = 73;

  private static final int LAYOUT_FRAGMENTSIGNATURE = 74;

  private static final int LAYOUT_INFOLISTITEM = 75;

  private static final int LAYOUT_LAYOUTMAILDETAILS = 76;

  private static final int LAYOUT_MAILLISTITEM = 77;

  private static final int LAYOUT_MAILSUGGESTIONS = 78;

  private static final int LAYOUT_NAVIGATIONACCOUNTLIST = 79;

  private static final int LAYOUT_NAVIGATIONDRAWERITEM = 80;

  private static final int LAYOUT_NAVIGATIONDRAWERITEMDEFAULT = 81;

  private static final int LAYOUT_NEWCONTACTADDRESS = 82;

  private static final int LAYOUT_NEWCONTACTDATE = 83;

  private static final int LAYOUT_NEWCONTACTEMAIL = 84;

  private static final int LAYOUT_NEWCONTACTINSTANTMSGR = 85;

  private static final int LAYOUT_NEWCONTACTNOTICE = 86;

  private static final int LAYOUT_NEWCONTACTPHONE = 87;

  private static final int LAYOUT_NEWCONTACTSOCIALNTW = 88;

  private static final int LAYOUT_NEWCONTACTTITLE = 89;

  private static final int LAYOUT_NEWCONTACTWEBSITE = 90;

  private static final int LAYOUT_ONLINESTORAGELISTITEM = 91;

  private static final int LAYOUT_ONLINESTORAGERENAMEDIALOG = 92;

  private static final int LAYOUT_PGPHEADER = 93;

  private static final int LAYOUT_PINLAYOUT = 94;

  private static final int LAYOUT_POPUOPMARK = 95;

  private static final int LAYOUT_SHAREDIALOG = 96;

  private static final int LAYOUT_SPINNERACTIONBARDROPDOWNITEM = 97;

  private static final int LAYOUT_SPINNERACTIONBARITEM = 98;

  private static final int LAYOUT_SPINNERDROPDOWNITEM = 99;

  /**
   * Ordinal 100 is the last of the second group: (100 - 1) / 50 gives 99 / 50, which truncates to
   * 1, so it is handled in internalGetViewDataBinding1 and not in the third method.
   */
  private static final int LAYOUT_SPINNERITEM = 100;

  /**
   * Ordinal 101 is alone in the third group: (101 - 1) / 50 = 2, which is why
   * internalGetViewDataBinding2 holds a single case. A new layout numbered 102 would also land in
   * group 2, but ordinal 151 would give group 3 and need a fourth method plus a case 3 in
   * getDataBinder.
   */
  private static final int LAYOUT_STATUSBARCONTACTTABS = 101;

  /**
   * Translates the app's R.layout ids, which are large and sparse integers, into the dense
   * ordinals above. The initial capacity of 101 equals the number of put calls in the static block
   * below, so the array is sized for them from the start.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(101);

  static {
    // Each put pairs one R.layout id with one ordinal. A layout resource keeps one R.layout id
    // however many qualified folders provide it, so the keys here are distinct and no put replaces
    // another.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.account_item, LAYOUT_ACCOUNTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.account_list_item, LAYOUT_ACCOUNTLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.account_textview, LAYOUT_ACCOUNTTEXTVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_billing, LAYOUT_ACTIVITYBILLING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.addressbook_item, LAYOUT_ADDRESSBOOKITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.addressbook_row_section, LAYOUT_ADDRESSBOOKROWSECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.attachment_item, LAYOUT_ATTACHMENTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.attachment_list, LAYOUT_ATTACHMENTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.attachment_listitem, LAYOUT_ATTACHMENTLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.attachment_listitem2, LAYOUT_ATTACHMENTLISTITEM2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bubble_spinner_textview, LAYOUT_BUBBLESPINNERTEXTVIEW);
    // caldroid_custom_cell has only this one entry, even though two binding classes exist for it.
    // The landscape variant shares R.layout.caldroid_custom_cell, and the split between the two
    // classes happens later, by tag, in internalGetViewDataBinding0.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.caldroid_custom_cell, LAYOUT_CALDROIDCUSTOMCELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.calendar_dialog, LAYOUT_CALENDARDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.calendar_reminder_mail, LAYOUT_CALENDARREMINDERMAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.contact_bubble, LAYOUT_CONTACTBUBBLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.contact_list_item, LAYOUT_CONTACTLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.custom_actionbar, LAYOUT_CUSTOMACTIONBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.custom_calendar_grid, LAYOUT_CUSTOMCALENDARGRID);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.details_contact_item, LAYOUT_DETAILSCONTACTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_add_to_contacts, LAYOUT_DIALOGADDTOCONTACTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_fullscreen_ad, LAYOUT_DIALOGFULLSCREENAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_more, LAYOUT_DIALOGMORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_reply, LAYOUT_DIALOGREPLY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.divider, LAYOUT_DIVIDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dummy_mail_list_item, LAYOUT_DUMMYMAILLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.event_item, LAYOUT_EVENTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.file_list, LAYOUT_FILELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.folder_list_item, LAYOUT_FOLDERLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_account, LAYOUT_FRAGMENTACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_account_info, LAYOUT_FRAGMENTACCOUNTINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_adressbook, LAYOUT_FRAGMENTADRESSBOOK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_calendar, LAYOUT_FRAGMENTCALENDAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_calendar_day, LAYOUT_FRAGMENTCALENDARDAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_color_world, LAYOUT_FRAGMENTCOLORWORLD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_country, LAYOUT_FRAGMENTCOUNTRY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_credit, LAYOUT_FRAGMENTCREDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_debugging, LAYOUT_FRAGMENTDEBUGGING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_details_contact, LAYOUT_FRAGMENTDETAILSCONTACT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_edit_account, LAYOUT_FRAGMENTEDITACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_edit_event, LAYOUT_FRAGMENTEDITEVENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_edit_folder, LAYOUT_FRAGMENTEDITFOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_event_detail, LAYOUT_FRAGMENTEVENTDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_info, LAYOUT_FRAGMENTINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_infowebview, LAYOUT_FRAGMENTINFOWEBVIEW);
    // fragment_input_pin likewise has a single R.layout id, so ordinal 47 covers both its h480dp
    // and default variants.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_input_pin, LAYOUT_FRAGMENTINPUTPIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_login, LAYOUT_FRAGMENTLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mail_detail, LAYOUT_FRAGMENTMAILDETAIL);
    // fragment_mail_list_folders gets ordinal 50 and the next layout gets 51; that boundary is
    // exactly where getDataBinder switches from the first lookup method to the second.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mail_list_folders, LAYOUT_FRAGMENTMAILLISTFOLDERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mail_list_mails, LAYOUT_FRAGMENTMAILLISTMAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mail_list_subfolders, LAYOUT_FRAGMENTMAILLISTSUBFOLDERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_maildetail_swipe, LAYOUT_FRAGMENTMAILDETAILSWIPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mailsettings, LAYOUT_FRAGMENTMAILSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_main, LAYOUT_FRAGMENTMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_navigation_drawer, LAYOUT_FRAGMENTNAVIGATIONDRAWER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_new_contact, LAYOUT_FRAGMENTNEWCONTACT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_new_fax, LAYOUT_FRAGMENTNEWFAX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_new_mail, LAYOUT_FRAGMENTNEWMAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_new_postcard, LAYOUT_FRAGMENTNEWPOSTCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_new_postcard_address_layout, LAYOUT_FRAGMENTNEWPOSTCARDADDRESSLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_new_postcard_back_photo, LAYOUT_FRAGMENTNEWPOSTCARDBACKPHOTO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_new_postcard_front_text, LAYOUT_FRAGMENTNEWPOSTCARDFRONTTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_new_postcard_text, LAYOUT_FRAGMENTNEWPOSTCARDTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_new_sms_mms, LAYOUT_FRAGMENTNEWSMSMMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_online_storage_files, LAYOUT_FRAGMENTONLINESTORAGEFILES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_online_storage_list, LAYOUT_FRAGMENTONLINESTORAGELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_online_storage_meta_data, LAYOUT_FRAGMENTONLINESTORAGEMETADATA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_pgp, LAYOUT_FRAGMENTPGP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_pin_protection, LAYOUT_FRAGMENTPINPROTECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_push, LAYOUT_FRAGMENTPUSH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_settings, LAYOUT_FRAGMENTSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_share, LAYOUT_FRAGMENTSHARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_signature, LAYOUT_FRAGMENTSIGNATURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.info_list_item, LAYOUT_INFOLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_mail_details, LAYOUT_LAYOUTMAILDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mail_list_item, LAYOUT_MAILLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mail_suggestions, LAYOUT_MAILSUGGESTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.navigation_account_list, LAYOUT_NAVIGATIONACCOUNTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.navigation_drawer_item, LAYOUT_NAVIGATIONDRAWERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.navigation_drawer_item_default, LAYOUT_NAVIGATIONDRAWERITEMDEFAULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.new_contact_address, LAYOUT_NEWCONTACTADDRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.new_contact_date, LAYOUT_NEWCONTACTDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.new_contact_email, LAYOUT_NEWCONTACTEMAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.new_contact_instant_msgr, LAYOUT_NEWCONTACTINSTANTMSGR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.new_contact_notice, LAYOUT_NEWCONTACTNOTICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.new_contact_phone, LAYOUT_NEWCONTACTPHONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.new_contact_social_ntw, LAYOUT_NEWCONTACTSOCIALNTW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.new_contact_title, LAYOUT_NEWCONTACTTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.new_contact_website, LAYOUT_NEWCONTACTWEBSITE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.onlinestorage_list_item, LAYOUT_ONLINESTORAGELISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.onlinestorage_rename_dialog, LAYOUT_ONLINESTORAGERENAMEDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pgp_header, LAYOUT_PGPHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pin_layout, LAYOUT_PINLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.popuop_mark, LAYOUT_POPUOPMARK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.share_dialog, LAYOUT_SHAREDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.spinner_actionbar_drop_down_item, LAYOUT_SPINNERACTIONBARDROPDOWNITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.spinner_actionbar_item, LAYOUT_SPINNERACTIONBARITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.spinner_drop_down_item, LAYOUT_SPINNERDROPDOWNITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.spinner_item, LAYOUT_SPINNERITEM);
    // The last entry, ordinal 101, is the only one routed to internalGetViewDataBinding2; with it
    // the array holds 101 entries, matching its capacity.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.statusbar_contact_tabs, LAYOUT_STATUSBARCONTACTTABS);
  }

  /**
   * Builds the binding for ordinals 1 to 50. It expects internalId to come from
   * INTERNAL_LAYOUT_ID_LOOKUP and tag to be the root-view tag that getDataBinder has already
   * checked for null. For an ordinal with a case here it either returns a new binding or throws;
   * it returns null only when internalId has no case.
   */
  private ViewDataBinding internalGetViewDataBinding0(DataBindingComponent component, View view,
      int internalId, Object tag) {
    // Because the cases are divided across three methods, this switch only has to cover ordinals 1
    // to 50, as fixed by the (ordinal - 1) / 50 arithmetic in getDataBinder.
    switch(internalId) {
      // Every case follows one pattern: compare the tag with the expected folder/name_0 string,
      // construct the binding from component and view on a match, and otherwise throw naming the
      // layout and the received tag.
      case  LAYOUT_ACCOUNTITEM: {
        // equals is called on the string literal rather than on tag, so a tag that is not a String
        // compares false and reaches the exception instead of failing inside the comparison. For
        // example, R.layout.account_item expects the tag layout/account_item_0.
        if ("layout/account_item_0".equals(tag)) {
          return new AccountItemBindingImpl(component, view);
        }
        // A wrong tag throws here instead of returning null, which keeps it distinct from the null
        // result that means the ordinal has no case in this method.
        throw new IllegalArgumentException("The tag for account_item is invalid. Received: " + tag);
      }
      case  LAYOUT_ACCOUNTLISTITEM: {
        if ("layout/account_list_item_0".equals(tag)) {
          return new AccountListItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for account_list_item is invalid. Received: " + tag);
      }
      case  LAYOUT_ACCOUNTTEXTVIEW: {
        if ("layout/account_textview_0".equals(tag)) {
          return new AccountTextviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for account_textview is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYBILLING: {
        if ("layout/activity_billing_0".equals(tag)) {
          return new ActivityBillingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_billing is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLOGIN: {
        if ("layout/activity_login_0".equals(tag)) {
          return new ActivityLoginBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMAIN: {
        if ("layout/activity_main_0".equals(tag)) {
          return new ActivityMainBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
      }
      case  LAYOUT_ADDRESSBOOKITEM: {
        if ("layout/addressbook_item_0".equals(tag)) {
          return new AddressbookItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for addressbook_item is invalid. Received: " + tag);
      }
      case  LAYOUT_ADDRESSBOOKROWSECTION: {
        if ("layout/addressbook_row_section_0".equals(tag)) {
          return new AddressbookRowSectionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for addressbook_row_section is invalid. Received: " + tag);
      }
      case  LAYOUT_ATTACHMENTITEM: {
        if ("layout/attachment_item_0".equals(tag)) {
          return new AttachmentItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for attachment_item is invalid. Received: " + tag);
      }
      case  LAYOUT_ATTACHMENTLIST: {
        if ("layout/attachment_list_0".equals(tag)) {
          return new AttachmentListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for attachment_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ATTACHMENTLISTITEM: {
        if ("layout/attachment_listitem_0".equals(tag)) {
          return new AttachmentListitemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for attachment_listitem is invalid. Received: " + tag);
      }
      case  LAYOUT_ATTACHMENTLISTITEM2: {
        if ("layout/attachment_listitem2_0".equals(tag)) {
          return new AttachmentListitem2BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for attachment_listitem2 is invalid. Received: " + tag);
      }
      case  LAYOUT_BUBBLESPINNERTEXTVIEW: {
        if ("layout/bubble_spinner_textview_0".equals(tag)) {
          return new BubbleSpinnerTextviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bubble_spinner_textview is invalid. Received: " + tag);
      }
      // This case accepts two tags, one per resource folder. The variant Android inflated for the
      // current configuration determines the tag, and the tag determines which binding class is
      // built.
      case  LAYOUT_CALDROIDCUSTOMCELL: {
        if ("layout/caldroid_custom_cell_0".equals(tag)) {
          return new CaldroidCustomCellBindingImpl(component, view);
        }
        // The layout-land tag selects CaldroidCustomCellBindingLandImpl. A tag can equal at most
        // one of the two strings, so swapping the order of these two checks would not change the
        // outcome.
        if ("layout-land/caldroid_custom_cell_0".equals(tag)) {
          return new CaldroidCustomCellBindingLandImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for caldroid_custom_cell is invalid. Received: " + tag);
      }
      case  LAYOUT_CALENDARDIALOG: {
        if ("layout/calendar_dialog_0".equals(tag)) {
          return new CalendarDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for calendar_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_CALENDARREMINDERMAIL: {
        if ("layout/calendar_reminder_mail_0".equals(tag)) {
          return new CalendarReminderMailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for calendar_reminder_mail is invalid. Received: " + tag);
      }
      case  LAYOUT_CONTACTBUBBLE: {
        if ("layout/contact_bubble_0".equals(tag)) {
          return new ContactBubbleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for contact_bubble is invalid. Received: " + tag);
      }
      case  LAYOUT_CONTACTLISTITEM: {
        if ("layout/contact_list_item_0".equals(tag)) {
          return new ContactListItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for contact_list_item is invalid. Received: " + tag);
      }
      case  LAYOUT_CUSTOMACTIONBAR: {
        if ("layout/custom_actionbar_0".equals(tag)) {
          return new CustomActionbarBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for custom_actionbar is invalid. Received: " + tag);
      }
      case  LAYOUT_CUSTOMCALENDARGRID: {
        if ("layout/custom_calendar_grid_0".equals(tag)) {
          return new CustomCalendarGridBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for custom_calendar_grid is invalid. Received: " + tag);
      }
      case  LAYOUT_DETAILSCONTACTITEM: {
        if ("layout/details_contact_item_0".equals(tag)) {
          return new DetailsContactItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for details_contact_item is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGADDTOCONTACTS: {
        if ("layout/dialog_add_to_contacts_0".equals(tag)) {
          return new DialogAddToContactsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_add_to_contacts is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGFULLSCREENAD: {
        if ("layout/dialog_fullscreen_ad_0".equals(tag)) {
          return new DialogFullscreenAdBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_fullscreen_ad is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGMORE: {
        if ("layout/dialog_more_0".equals(tag)) {
          return new DialogMoreBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_more is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGREPLY: {
        if ("layout/dialog_reply_0".equals(tag)) {
          return new DialogReplyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_reply is invalid. Received: " + tag);
      }
      // divider has ordinal 26, and (26 - 1) / 50 = 0, so it is resolved in this method.
      case  LAYOUT_DIVIDER: {
        if ("layout/divider_0".equals(tag)) {
          return new DividerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for divider is invalid. Received: " + tag);
      }
      case  LAYOUT_DUMMYMAILLISTITEM: {
        if ("layout/dummy_mail_list_item_0".equals(tag)) {
          return new DummyMailListItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dummy_mail_list_item is invalid. Received: " + tag);
      }
      case  LAYOUT_EVENTITEM: {
        if ("layout/event_item_0".equals(tag)) {
          return new EventItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for event_item is invalid. Received: " + tag);
      }
      case  LAYOUT_FILELIST: {
        if ("layout/file_list_0".equals(tag)) {
          return new FileListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for file_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FOLDERLISTITEM: {
        if ("layout/folder_list_item_0".equals(tag)) {
          return new FolderListItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for folder_list_item is invalid. Received: " + tag);
      }
      // fragment_account has ordinal 31: (31 - 1) / 50 = 30 / 50 = 0, which lands it here.
      case  LAYOUT_FRAGMENTACCOUNT: {
        if ("layout/fragment_account_0".equals(tag)) {
          return new FragmentAccountBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_account is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTACCOUNTINFO: {
        if ("layout/fragment_account_info_0".equals(tag)) {
          return new FragmentAccountInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_account_info is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTADRESSBOOK: {
        if ("layout/fragment_adressbook_0".equals(tag)) {
          return new FragmentAdressbookBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_adressbook is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCALENDAR: {
        if ("layout/fragment_calendar_0".equals(tag)) {
          return new FragmentCalendarBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_calendar is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCALENDARDAY: {
        if ("layout/fragment_calendar_day_0".equals(tag)) {
          return new FragmentCalendarDayBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_calendar_day is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCOLORWORLD: {
        if ("layout/fragment_color_world_0".equals(tag)) {
          return new FragmentColorWorldBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_color_world is invalid. Received: " + tag);
      }
      // fragment_country, ordinal 37, gives (37 - 1) / 50 = 0 and belongs to this first group.
      case  LAYOUT_FRAGMENTCOUNTRY: {
        if ("layout/fragment_country_0".equals(tag)) {
          return new FragmentCountryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_country is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCREDIT: {
        if ("layout/fragment_credit_0".equals(tag)) {
          return new FragmentCreditBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_credit is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTDEBUGGING: {
        if ("layout/fragment_debugging_0".equals(tag)) {
          return new FragmentDebuggingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_debugging is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTDETAILSCONTACT: {
        if ("layout/fragment_details_contact_0".equals(tag)) {
          return new FragmentDetailsContactBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_details_contact is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTEDITACCOUNT: {
        if ("layout/fragment_edit_account_0".equals(tag)) {
          return new FragmentEditAccountBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_edit_account is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTEDITEVENT: {
        if ("layout/fragment_edit_event_0".equals(tag)) {
          return new FragmentEditEventBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_edit_event is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTEDITFOLDER: {
        if ("layout/fragment_edit_folder_0".equals(tag)) {
          return new FragmentEditFolderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_edit_folder is invalid. Received: " + tag);
      }
      // fragment_event_detail, ordinal 44: (44 - 1) / 50 = 0, so its tag check runs in this
      // method.
      case  LAYOUT_FRAGMENTEVENTDETAIL: {
        if ("layout/fragment_event_detail_0".equals(tag)) {
          return new FragmentEventDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_event_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTINFO: {
        if ("layout/fragment_info_0".equals(tag)) {
          return new FragmentInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_info is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTINFOWEBVIEW: {
        if ("layout/fragment_infowebview_0".equals(tag)) {
          return new FragmentInfowebviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_infowebview is invalid. Received: " + tag);
      }
      // Here the h480dp variant is tested before the default folder. As with caldroid_custom_cell,
      // the two strings are distinct, so the order does not affect the result.
      case  LAYOUT_FRAGMENTINPUTPIN: {
        if ("layout-h480dp/fragment_input_pin_0".equals(tag)) {
          return new FragmentInputPinBindingH480dpImpl(component, view);
        }
        // A view from the default layout folder gets FragmentInputPinBindingImpl. Any other tag,
        // including one from a qualified folder not listed in this case, falls through to the
        // exception.
        if ("layout/fragment_input_pin_0".equals(tag)) {
          return new FragmentInputPinBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_input_pin is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTLOGIN: {
        if ("layout/fragment_login_0".equals(tag)) {
          return new FragmentLoginBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_login is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMAILDETAIL: {
        if ("layout/fragment_mail_detail_0".equals(tag)) {
          return new FragmentMailDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_mail_detail is invalid. Received: " + tag);
      }
      // The last case of this method, ordinal 50. An ordinal above 50 that reached this method
      // would find no case and drop out of the switch to the null return.
      case  LAYOUT_FRAGMENTMAILLISTFOLDERS: {
        if ("layout/fragment_mail_list_folders_0".equals(tag)) {
          return new FragmentMailListFoldersBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_mail_list_folders is invalid. Received: " + tag);
      }
    }
    // Reached only when internalId matches no case in this switch. Ordinals 1 to 50 each have a
    // case here, so under getDataBinder's dispatch this return serves only ids outside that range.
    return null;
  }

  /**
   * Builds bindings for ordinals 51 to 100 under the same contract as internalGetViewDataBinding0:
   * a new binding on a matching tag, IllegalArgumentException on a mismatch, and null only for an
   * ordinal without a case. No layout in this range has a second resource variant, so each case
   * checks exactly one tag.
   */
  private ViewDataBinding internalGetViewDataBinding1(DataBindingComponent component, View view,
      int internalId, Object tag) {
    switch(internalId) {
      // Ordinal 51 opens this method; in getDataBinder, (51 - 1) / 50 = 1 routes
      // fragment_mail_list_mails here.
      case  LAYOUT_FRAGMENTMAILLISTMAILS: {
        if ("layout/fragment_mail_list_mails_0".equals(tag)) {
          return new FragmentMailListMailsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_mail_list_mails is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMAILLISTSUBFOLDERS: {
        if ("layout/fragment_mail_list_subfolders_0".equals(tag)) {
          return new FragmentMailListSubfoldersBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_mail_list_subfolders is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMAILDETAILSWIPE: {
        if ("layout/fragment_maildetail_swipe_0".equals(tag)) {
          return new FragmentMaildetailSwipeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_maildetail_swipe is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMAILSETTINGS: {
        if ("layout/fragment_mailsettings_0".equals(tag)) {
          return new FragmentMailsettingsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_mailsettings is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMAIN: {
        if ("layout/fragment_main_0".equals(tag)) {
          return new FragmentMainBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_main is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTNAVIGATIONDRAWER: {
        if ("layout/fragment_navigation_drawer_0".equals(tag)) {
          return new FragmentNavigationDrawerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_navigation_drawer is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTNEWCONTACT: {
        if ("layout/fragment_new_contact_0".equals(tag)) {
          return new FragmentNewContactBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_new_contact is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTNEWFAX: {
        if ("layout/fragment_new_fax_0".equals(tag)) {
          return new FragmentNewFaxBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_new_fax is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTNEWMAIL: {
        if ("layout/fragment_new_mail_0".equals(tag)) {
          return new FragmentNewMailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_new_mail is invalid. Received: " + tag);
      }
      // fragment_new_postcard is ordinal 60, and (60 - 1) / 50 = 1. The related postcard layouts,
      // ordinals 61 to 64, follow as separate cases with their own binding classes and tags.
      case  LAYOUT_FRAGMENTNEWPOSTCARD: {
        if ("layout/fragment_new_postcard_0".equals(tag)) {
          return new FragmentNewPostcardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_new_postcard is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTNEWPOSTCARDADDRESSLAYOUT: {
        if ("layout/fragment_new_postcard_address_layout_0".equals(tag)) {
          return new FragmentNewPostcardAddressLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_new_postcard_address_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTNEWPOSTCARDBACKPHOTO: {
        if ("layout/fragment_new_postcard_back_photo_0".equals(tag)) {
          return new FragmentNewPostcardBackPhotoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_new_postcard_back_photo is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTNEWPOSTCARDFRONTTEXT: {
        if ("layout/fragment_new_postcard_front_text_0".equals(tag)) {
          return new FragmentNewPostcardFrontTextBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_new_postcard_front_text is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTNEWPOSTCARDTEXT: {
        if ("layout/fragment_new_postcard_text_0".equals(tag)) {
          return new FragmentNewPostcardTextBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_new_postcard_text is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTNEWSMSMMS: {
        if ("layout/fragment_new_sms_mms_0".equals(tag)) {
          return new FragmentNewSmsMmsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_new_sms_mms is invalid. Received: " + tag);
      }
      // fragment_online_storage_files, ordinal 66: (66 - 1) / 50 = 65 / 50 = 1.
      case  LAYOUT_FRAGMENTONLINESTORAGEFILES: {
        if ("layout/fragment_online_storage_files_0".equals(tag)) {
          return new FragmentOnlineStorageFilesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_online_storage_files is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTONLINESTORAGELIST: {
        if ("layout/fragment_online_storage_list_0".equals(tag)) {
          return new FragmentOnlineStorageListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_online_storage_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTONLINESTORAGEMETADATA: {
        if ("layout/fragment_online_storage_meta_data_0".equals(tag)) {
          return new FragmentOnlineStorageMetaDataBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_online_storage_meta_data is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPGP: {
        if ("layout/fragment_pgp_0".equals(tag)) {
          return new FragmentPgpBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_pgp is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPINPROTECTION: {
        if ("layout/fragment_pin_protection_0".equals(tag)) {
          return new FragmentPinProtectionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_pin_protection is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPUSH: {
        if ("layout/fragment_push_0".equals(tag)) {
          return new FragmentPushBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_push is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSETTINGS: {
        if ("layout/fragment_settings_0".equals(tag)) {
          return new FragmentSettingsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_settings is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSHARE: {
        if ("layout/fragment_share_0".equals(tag)) {
          return new FragmentShareBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_share is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSIGNATURE: {
        if ("layout/fragment_signature_0".equals(tag)) {
          return new FragmentSignatureBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_signature is invalid. Received: " + tag);
      }
      case  LAYOUT_INFOLISTITEM: {
        if ("layout/info_list_item_0".equals(tag)) {
          return new InfoListItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for info_list_item is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTMAILDETAILS: {
        if ("layout/layout_mail_details_0".equals(tag)) {
          return new LayoutMailDetailsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_mail_details is invalid. Received: " + tag);
      }
      // mail_list_item is ordinal 77: (77 - 1) / 50 = 76 / 50 = 1, so it is resolved in this
      // second method.
      case  LAYOUT_MAILLISTITEM: {
        if ("layout/mail_list_item_0".equals(tag)) {
          return new MailListItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for mail_list_item is invalid. Received: " + tag);
      }
      case  LAYOUT_MAILSUGGESTIONS: {
        if ("layout/mail_suggestions_0".equals(tag)) {
          return new MailSuggestionsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for mail_suggestions is invalid. Received: " + tag);
      }
      case  LAYOUT_NAVIGATIONACCOUNTLIST: {
        if ("layout/navigation_account_list_0".equals(tag)) {
          return new NavigationAccountListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for navigation_account_list is invalid. Received: " + tag);
      }
      case  LAYOUT_NAVIGATIONDRAWERITEM: {
        if ("layout/navigation_drawer_item_0".equals(tag)) {
          return new NavigationDrawerItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for navigation_drawer_item is invalid. Received: " + tag);
      }
      case  LAYOUT_NAVIGATIONDRAWERITEMDEFAULT: {
        if ("layout/navigation_drawer_item_default_0".equals(tag)) {
          return new NavigationDrawerItemDefaultBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for navigation_drawer_item_default is invalid. Received: " + tag);
      }
      // new_contact_address opens the run of ordinals 82 to 90 for the new_contact layouts; each
      // has its own tag and binding class, and all fall in group 1.
      case  LAYOUT_NEWCONTACTADDRESS: {
        if ("layout/new_contact_address_0".equals(tag)) {
          return new NewContactAddressBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for new_contact_address is invalid. Received: " + tag);
      }
      case  LAYOUT_NEWCONTACTDATE: {
        if ("layout/new_contact_date_0".equals(tag)) {
          return new NewContactDateBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for new_contact_date is invalid. Received: " + tag);
      }
      case  LAYOUT_NEWCONTACTEMAIL: {
        if ("layout/new_contact_email_0".equals(tag)) {
          return new NewContactEmailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for new_contact_email is invalid. Received: " + tag);
      }
      case  LAYOUT_NEWCONTACTINSTANTMSGR: {
        if ("layout/new_contact_instant_msgr_0".equals(tag)) {
          return new NewContactInstantMsgrBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for new_contact_instant_msgr is invalid. Received: " + tag);
      }
      case  LAYOUT_NEWCONTACTNOTICE: {
        if ("layout/new_contact_notice_0".equals(tag)) {
          return new NewContactNoticeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for new_contact_notice is invalid. Received: " + tag);
      }
      case  LAYOUT_NEWCONTACTPHONE: {
        if ("layout/new_contact_phone_0".equals(tag)) {
          return new NewContactPhoneBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for new_contact_phone is invalid. Received: " + tag);
      }
      case  LAYOUT_NEWCONTACTSOCIALNTW: {
        if ("layout/new_contact_social_ntw_0".equals(tag)) {
          return new NewContactSocialNtwBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for new_contact_social_ntw is invalid. Received: " + tag);
      }
      // new_contact_title, ordinal 89: (89 - 1) / 50 = 1.
      case  LAYOUT_NEWCONTACTTITLE: {
        if ("layout/new_contact_title_0".equals(tag)) {
          return new NewContactTitleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for new_contact_title is invalid. Received: " + tag);
      }
      case  LAYOUT_NEWCONTACTWEBSITE: {
        if ("layout/new_contact_website_0".equals(tag)) {
          return new NewContactWebsiteBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for new_contact_website is invalid. Received: " + tag);
      }
      case  LAYOUT_ONLINESTORAGELISTITEM: {
        if ("layout/onlinestorage_list_item_0".equals(tag)) {
          return new OnlinestorageListItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for onlinestorage_list_item is invalid. Received: " + tag);
      }
      case  LAYOUT_ONLINESTORAGERENAMEDIALOG: {
        if ("layout/onlinestorage_rename_dialog_0".equals(tag)) {
          return new OnlinestorageRenameDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for onlinestorage_rename_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_PGPHEADER: {
        if ("layout/pgp_header_0".equals(tag)) {
          return new PgpHeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pgp_header is invalid. Received: " + tag);
      }
      case  LAYOUT_PINLAYOUT: {
        if ("layout/pin_layout_0".equals(tag)) {
          return new PinLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pin_layout is invalid. Received: " + tag);
      }
      // The name popuop_mark appears unchanged in the tag string, the binding class and the
      // R.layout field. The tag must match what the inflated view carries, so it cannot be changed
      // here alone without also changing InnerLayoutIdLookup and the layout.
      case  LAYOUT_POPUOPMARK: {
        if ("layout/popuop_mark_0".equals(tag)) {
          return new PopuopMarkBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for popuop_mark is invalid. Received: " + tag);
      }
      case  LAYOUT_SHAREDIALOG: {
        if ("layout/share_dialog_0".equals(tag)) {
          return new ShareDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for share_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_SPINNERACTIONBARDROPDOWNITEM: {
        if ("layout/spinner_actionbar_drop_down_item_0".equals(tag)) {
          return new SpinnerActionbarDropDownItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for spinner_actionbar_drop_down_item is invalid. Received: " + tag);
      }
      case  LAYOUT_SPINNERACTIONBARITEM: {
        if ("layout/spinner_actionbar_item_0".equals(tag)) {
          return new SpinnerActionbarItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for spinner_actionbar_item is invalid. Received: " + tag);
      }
      case  LAYOUT_SPINNERDROPDOWNITEM: {
        if ("layout/spinner_drop_down_item_0".equals(tag)) {
          return new SpinnerDropDownItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for spinner_drop_down_item is invalid. Received: " + tag);
      }
      // Ordinal 100, the highest this method covers; (100 - 1) / 50 = 1 keeps it out of
      // internalGetViewDataBinding2.
      case  LAYOUT_SPINNERITEM: {
        if ("layout/spinner_item_0".equals(tag)) {
          return new SpinnerItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for spinner_item is invalid. Received: " + tag);
      }
    }
    // As in the first method, null here means the ordinal has no case in this switch, which cannot
    // happen for ordinals 51 to 100 under the dispatch arithmetic.
    return null;
  }

  /**
   * Handles the third group, ordinals 101 to 150 by the arithmetic, of which only 101 is defined;
   * the contract is the same as in the other two lookup methods.
   */
  private ViewDataBinding internalGetViewDataBinding2(DataBindingComponent component, View view,
      int internalId, Object tag) {
    switch(internalId) {
      // statusbar_contact_tabs is ordinal 101, and (101 - 1) / 50 = 2 routes it here.
      case  LAYOUT_STATUSBARCONTACTTABS: {
        if ("layout/statusbar_contact_tabs_0".equals(tag)) {
          return new StatusbarContactTabsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for statusbar_contact_tabs is invalid. Received: " + tag);
      }
    }
    // Any ordinal other than 101 that arrives here returns null.
    return null;
  }

  /**
   * Entry point for a layout with a single root view. It looks up the ordinal for layoutId,
   * requires the view to carry a tag and hands off to the lookup method for the ordinal's group. A
   * layoutId outside the 101 mapped layouts yields null, not an exception.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A miss in the SparseIntArray returns 0, for instance for a layout resource not listed in the
    // static block; the next check turns that into a null result.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root view's tag names the resource variant, for example
      // layout-land/caldroid_custom_cell_0. It is read once and passed down so the lookup methods
      // can both validate it and choose between variants.
      final Object tag = view.getTag();
      // A mapped layout whose root view carries no tag cannot be matched to any variant, so this
      // is an error rather than a null result.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // layouts are split into groups of 50 per lookup method
      switch((localizedLayoutId - 1) / 50) {
        // Ordinals 1 to 50 give 0; for example caldroid_custom_cell, ordinal 14, gives 13 / 50 =
        // 0.
        case 0: {
          return internalGetViewDataBinding0(component, view, localizedLayoutId, tag);
        }
        // Ordinals 51 to 100 give 1; for example mail_list_item, ordinal 77, gives 76 / 50 = 1.
        case 1: {
          return internalGetViewDataBinding1(component, view, localizedLayoutId, tag);
        }
        // Ordinal 101 gives 100 / 50 = 2. An ordinal of 151 or more would give 3, which has no
        // case here, and the method would return null.
        case 2: {
          return internalGetViewDataBinding2(component, view, localizedLayoutId, tag);
        }
      }
    }
    // Reached for layout ids with ordinal 0 and for a group number that has no case above.
    return null;
  }

  /**
   * Overload for a binding built over several root views. It returns null for a null or empty
   * array and otherwise reads the tag of the first view alone.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // The null and empty checks come before views[0] is read, so neither input can cause an index
    // or null error below.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same ordinal lookup as the single-view overload; an ordinal of 0 skips straight to the null
    // return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The first view's tag stands for the whole array; views beyond index 0 are not inspected.
      final Object tag = views[0].getTag();
      // As in the single-view overload, a mapped layout with an untagged first view throws instead
      // of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // This switch has no cases, so for any ordinal that passes the tag check control falls
      // through to the null return; none of the 101 layouts is built through this overload.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a root-view tag string to its R.layout id. Both variant tags of one layout
   * resolve to the same id: layout/caldroid_custom_cell_0 and layout-land/caldroid_custom_cell_0
   * both give R.layout.caldroid_custom_cell.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 without consulting the map; 0 also stands for "not found" for unknown
    // tags below.
    if (tag == null) {
      return 0;
    }
    // Reading InnerLayoutIdLookup.sKeys is what first initializes that nested class, so its
    // 103-entry map is built on the first call to this method rather than when this mapper loads.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxes the stored id. A tag absent from the map, such as a folder or name not listed, gives
    // 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Maps a variable id to its name through InnerBrLookup. Ids 0 to 3 have names; SparseArray.get
   * returns null for any other id, and that null is passed back as is.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // As with the layout lookup, this access is what first initializes InnerBrLookup and runs its
    // static block.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Reports the mapper of the androidx base adapters library as this mapper's single dependency,
   * so the data binding runtime can consult it as well for ids this class does not list. Each call
   * creates a new list, sized for its one element.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Table from variable ids to their names, filled once when the class initializes; its four
   * entries match the capacity of 4 given to the SparseArray.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      // Id 0 is named _all; ids 1 to 3, set on the following lines, give mail, nav and vm, and
      // these four are the only ids convertBrIdToString can name.
      sKeys.put(0, "_all");
      sKeys.put(1, "mail");
      sKeys.put(2, "nav");
      sKeys.put(3, "vm");
    }
  }

  /**
   * Table from root-view tag strings to R.layout ids, the inverse of the tag checks in the lookup
   * methods. It holds 103 entries: one for each of the 101 layouts plus the extra variant tags of
   * caldroid_custom_cell and fragment_input_pin.
   */
  private static class InnerLayoutIdLookup {
    /**
     * The capacity of 103 equals the number of put calls in the static block below.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(103);

    static {
      // The keys are the same tag strings the lookup methods compare against. A tag renamed in one
      // place has to be renamed in the other, or getLayoutId and getDataBinder would disagree
      // about the same view.
      sKeys.put("layout/account_item_0", R.layout.account_item);
      sKeys.put("layout/account_list_item_0", R.layout.account_list_item);
      sKeys.put("layout/account_textview_0", R.layout.account_textview);
      sKeys.put("layout/activity_billing_0", R.layout.activity_billing);
      sKeys.put("layout/activity_login_0", R.layout.activity_login);
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/addressbook_item_0", R.layout.addressbook_item);
      sKeys.put("layout/addressbook_row_section_0", R.layout.addressbook_row_section);
      sKeys.put("layout/attachment_item_0", R.layout.attachment_item);
      sKeys.put("layout/attachment_list_0", R.layout.attachment_list);
      sKeys.put("layout/attachment_listitem_0", R.layout.attachment_listitem);
      sKeys.put("layout/attachment_listitem2_0", R.layout.attachment_listitem2);
      sKeys.put("layout/bubble_spinner_textview_0", R.layout.bubble_spinner_textview);
      // This entry and the next are two distinct keys for one value,
      // R.layout.caldroid_custom_cell, so neither overwrites the other and either tag resolves to
      // the same layout id.
      sKeys.put("layout/caldroid_custom_cell_0", R.layout.caldroid_custom_cell);
      sKeys.put("layout-land/caldroid_custom_cell_0", R.layout.caldroid_custom_cell);
      sKeys.put("layout/calendar_dialog_0", R.layout.calendar_dialog);
      sKeys.put("layout/calendar_reminder_mail_0", R.layout.calendar_reminder_mail);
      sKeys.put("layout/contact_bubble_0", R.layout.contact_bubble);
      sKeys.put("layout/contact_list_item_0", R.layout.contact_list_item);
      sKeys.put("layout/custom_actionbar_0", R.layout.custom_actionbar);
      sKeys.put("layout/custom_calendar_grid_0", R.layout.custom_calendar_grid);
      sKeys.put("layout/details_contact_item_0", R.layout.details_contact_item);
      sKeys.put("layout/dialog_add_to_contacts_0", R.layout.dialog_add_to_contacts);
      sKeys.put("layout/dialog_fullscreen_ad_0", R.layout.dialog_fullscreen_ad);
      sKeys.put("layout/dialog_more_0", R.layout.dialog_more);
      sKeys.put("layout/dialog_reply_0", R.layout.dialog_reply);
      sKeys.put("layout/divider_0", R.layout.divider);
      sKeys.put("layout/dummy_mail_list_item_0", R.layout.dummy_mail_list_item);
      sKeys.put("layout/event_item_0", R.layout.event_item);
      sKeys.put("layout/file_list_0", R.layout.file_list);
      sKeys.put("layout/folder_list_item_0", R.layout.folder_list_item);
      sKeys.put("layout/fragment_account_0", R.layout.fragment_account);
      sKeys.put("layout/fragment_account_info_0", R.layout.fragment_account_info);
      sKeys.put("layout/fragment_adressbook_0", R.layout.fragment_adressbook);
      sKeys.put("layout/fragment_calendar_0", R.layout.fragment_calendar);
      sKeys.put("layout/fragment_calendar_day_0", R.layout.fragment_calendar_day);
      sKeys.put("layout/fragment_color_world_0", R.layout.fragment_color_world);
      sKeys.put("layout/fragment_country_0", R.layout.fragment_country);
      sKeys.put("layout/fragment_credit_0", R.layout.fragment_credit);
      sKeys.put("layout/fragment_debugging_0", R.layout.fragment_debugging);
      sKeys.put("layout/fragment_details_contact_0", R.layout.fragment_details_contact);
      sKeys.put("layout/fragment_edit_account_0", R.layout.fragment_edit_account);
      sKeys.put("layout/fragment_edit_event_0", R.layout.fragment_edit_event);
      sKeys.put("layout/fragment_edit_folder_0", R.layout.fragment_edit_folder);
      sKeys.put("layout/fragment_event_detail_0", R.layout.fragment_event_detail);
      sKeys.put("layout/fragment_info_0", R.layout.fragment_info);
      sKeys.put("layout/fragment_infowebview_0", R.layout.fragment_infowebview);
      // Likewise, the h480dp tag and the default tag of fragment_input_pin both map to
      // R.layout.fragment_input_pin.
      sKeys.put("layout-h480dp/fragment_input_pin_0", R.layout.fragment_input_pin);
      sKeys.put("layout/fragment_input_pin_0", R.layout.fragment_input_pin);
      sKeys.put("layout/fragment_login_0", R.layout.fragment_login);
      sKeys.put("layout/fragment_mail_detail_0", R.layout.fragment_mail_detail);
      sKeys.put("layout/fragment_mail_list_folders_0", R.layout.fragment_mail_list_folders);
      sKeys.put("layout/fragment_mail_list_mails_0", R.layout.fragment_mail_list_mails);
      sKeys.put("layout/fragment_mail_list_subfolders_0", R.layout.fragment_mail_list_subfolders);
      sKeys.put("layout/fragment_maildetail_swipe_0", R.layout.fragment_maildetail_swipe);
      sKeys.put("layout/fragment_mailsettings_0", R.layout.fragment_mailsettings);
      sKeys.put("layout/fragment_main_0", R.layout.fragment_main);
      sKeys.put("layout/fragment_navigation_drawer_0", R.layout.fragment_navigation_drawer);
      sKeys.put("layout/fragment_new_contact_0", R.layout.fragment_new_contact);
      sKeys.put("layout/fragment_new_fax_0", R.layout.fragment_new_fax);
      sKeys.put("layout/fragment_new_mail_0", R.layout.fragment_new_mail);
      sKeys.put("layout/fragment_new_postcard_0", R.layout.fragment_new_postcard);
      sKeys.put("layout/fragment_new_postcard_address_layout_0", R.layout.fragment_new_postcard_address_layout);
      sKeys.put("layout/fragment_new_postcard_back_photo_0", R.layout.fragment_new_postcard_back_photo);
      sKeys.put("layout/fragment_new_postcard_front_text_0", R.layout.fragment_new_postcard_front_text);
      sKeys.put("layout/fragment_new_postcard_text_0", R.layout.fragment_new_postcard_text);
      sKeys.put("layout/fragment_new_sms_mms_0", R.layout.fragment_new_sms_mms);
      sKeys.put("layout/fragment_online_storage_files_0", R.layout.fragment_online_storage_files);
      sKeys.put("layout/fragment_online_storage_list_0", R.layout.fragment_online_storage_list);
      sKeys.put("layout/fragment_online_storage_meta_data_0", R.layout.fragment_online_storage_meta_data);
      sKeys.put("layout/fragment_pgp_0", R.layout.fragment_pgp);
      sKeys.put("layout/fragment_pin_protection_0", R.layout.fragment_pin_protection);
      sKeys.put("layout/fragment_push_0", R.layout.fragment_push);
      sKeys.put("layout/fragment_settings_0", R.layout.fragment_settings);
      sKeys.put("layout/fragment_share_0", R.layout.fragment_share);
      sKeys.put("layout/fragment_signature_0", R.layout.fragment_signature);
      sKeys.put("layout/info_list_item_0", R.layout.info_list_item);
      sKeys.put("layout/layout_mail_details_0", R.layout.layout_mail_details);
      sKeys.put("layout/mail_list_item_0", R.layout.mail_list_item);
      sKeys.put("layout/mail_suggestions_0", R.layout.mail_suggestions);
      sKeys.put("layout/navigation_account_list_0", R.layout.navigation_account_list);
      sKeys.put("layout/navigation_drawer_item_0", R.layout.navigation_drawer_item);
      sKeys.put("layout/navigation_drawer_item_default_0", R.layout.navigation_drawer_item_default);
      sKeys.put("layout/new_contact_address_0", R.layout.new_contact_address);
      sKeys.put("layout/new_contact_date_0", R.layout.new_contact_date);
      sKeys.put("layout/new_contact_email_0", R.layout.new_contact_email);
      sKeys.put("layout/new_contact_instant_msgr_0", R.layout.new_contact_instant_msgr);
      sKeys.put("layout/new_contact_notice_0", R.layout.new_contact_notice);
      sKeys.put("layout/new_contact_phone_0", R.layout.new_contact_phone);
      sKeys.put("layout/new_contact_social_ntw_0", R.layout.new_contact_social_ntw);
      sKeys.put("layout/new_contact_title_0", R.layout.new_contact_title);
      sKeys.put("layout/new_contact_website_0", R.layout.new_contact_website);
      sKeys.put("layout/onlinestorage_list_item_0", R.layout.onlinestorage_list_item);
      sKeys.put("layout/onlinestorage_rename_dialog_0", R.layout.onlinestorage_rename_dialog);
      sKeys.put("layout/pgp_header_0", R.layout.pgp_header);
      sKeys.put("layout/pin_layout_0", R.layout.pin_layout);
      sKeys.put("layout/popuop_mark_0", R.layout.popuop_mark);
      sKeys.put("layout/share_dialog_0", R.layout.share_dialog);
      sKeys.put("layout/spinner_actionbar_drop_down_item_0", R.layout.spinner_actionbar_drop_down_item);
      sKeys.put("layout/spinner_actionbar_item_0", R.layout.spinner_actionbar_item);
      sKeys.put("layout/spinner_drop_down_item_0", R.layout.spinner_drop_down_item);
      sKeys.put("layout/spinner_item_0", R.layout.spinner_item);
      // The 103rd and last entry; statusbar_contact_tabs has no variant tag, so it contributes one
      // key like most layouts here.
      sKeys.put("layout/statusbar_contact_tabs_0", R.layout.statusbar_contact_tabs);
    }
  }
}
