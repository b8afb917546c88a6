/*
 * Represents one fax, SMS or e-mail recipient shown as a bubble, holding a display name, the text
 * as typed and a normalized number derived from it. The factory methods and the four-argument
 * constructor choose fax or mobile normalization. The mobile path and the mobile check read the
 * mail_ch, mail_fr and mail_co_uk boolean resources through MailApp, so the application instance
 * must exist first. The isAllowed checks test the normalized number, while isEmailValid tests the
 * raw text.
 */
package de.pelraro.android.mailapp.compose;

import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.app.MailApp;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fax and sms recipients.
 */
public class ContactBubble implements Serializable {

   private static final long serialVersionUID = -1L;
   public String name;
   /**
    * Digits-only form used for sending and for the isAllowed checks; it equals the raw text when
    * the constructor gets neither isFax nor isSms.
    */
   public String cleareddata;
   private String rawdata;

   private ContactBubble() {
   }

   public ContactBubble(String name, String rawdata, boolean isFax, boolean isSms) {
      this.name = name;
      this.rawdata = rawdata;
      // When both flags are true the fax rules win.
      if (isFax)
         this.cleareddata = getClearedFaxNumber(rawdata);
      else if (isSms)
         this.cleareddata = getClearedMobileNumber(rawdata);
      else
         this.cleareddata = rawdata;
   }

   public static ContactBubble faxWithName(String name, String rawdata) {
      ContactBubble cb = new ContactBubble();
      cb.name = name;
      cb.rawdata = rawdata;
      cb.cleareddata = getClearedFaxNumber(rawdata);
      return cb;
   }

   static ContactBubble faxWithOnlyNumber(String rawdata) {
      ContactBubble cb = new ContactBubble();
      // Without a name, the normalized number doubles as the label, so the label can differ from
      // the typed text.
      cb.name = getClearedFaxNumber(rawdata);
      cb.rawdata = rawdata;
      cb.cleareddata = getClearedFaxNumber(rawdata);
      return cb;
   }

   public static ContactBubble mobileWithName(String name, String rawdata) {
      ContactBubble cb = new ContactBubble();
      cb.name = name;
      cb.rawdata = rawdata;
      cb.cleareddata = getClearedMobileNumber(rawdata);
      return cb;
   }

   static ContactBubble mobileWithOnlyNumber(String rawdata) {
      ContactBubble cb = new ContactBubble();
      cb.name = getClearedMobileNumber(rawdata);
      cb.rawdata = rawdata;
      cb.cleareddata = getClearedMobileNumber(rawdata);
      return cb;
   }

   private static String getClearedFaxNumber(String rawdata) {
      // Keeps digits and plus signs, then rewrites a leading plus to 00 and a single leading zero
      // to 0049; for example "030 123" becomes "030123" and then "004930123", and "+44 1" becomes
      // "00441".
      String result = rawdata.replaceAll("[^0-9\\+]", "");
      if (result.startsWith("+"))
         result = "00" + result.substring(1);
      if (!result.startsWith("00") && result.startsWith("0"))
         result = "0049" + result.substring(1);
      return result;
   }

   private static String getClearedMobileNumber(String rawdata) {
      boolean isMailCh = MailApp.getInstance().getResources().getBoolean(R.bool.mail_ch);
      boolean isMailFr = MailApp.getInstance().getResources().getBoolean(R.bool.mail_fr);
      boolean isMailCoUk = MailApp.getInstance().getResources().getBoolean(R.bool.mail_co_uk);
      // The prefix tests below look at rawdata, not result, because the plus sign has already been
      // stripped from result here.
      String result = rawdata.replaceAll("[^0-9]", "");
      if (rawdata.startsWith("+")) {
         if (isMailCh || isMailFr || isMailCoUk) {
            result = "00" + result;
         } else {
         if (rawdata.startsWith("+49"))
            result = result.replaceFirst("49", "0");
            else {
            result = "00" + result;
         }
         }
      }
      else if (isMailCh && rawdata.startsWith("0") && !rawdata.startsWith("00")) {
         result = result.replaceFirst("0", "0041");
      } else if (isMailFr && rawdata.startsWith("0") && !rawdata.startsWith("00")) {
         result = result.replaceFirst("0", "0033");
      } else if (isMailCoUk && rawdata.startsWith("0") && !rawdata.startsWith("00")) {
         result = result.replaceFirst("0", "0044");
      }
      return result;
   }

   public String getRawdata() {
      return rawdata;
   }

   @Override
   public boolean equals(Object object){
      // Equal only when name, raw text and normalized number all match.
      return object instanceof ContactBubble
              && ((ContactBubble) object).name.equals(name)
              && ((ContactBubble) object).rawdata.equals(rawdata)
              && ((ContactBubble) object).cleareddata.equals(cleareddata);
   }

   public boolean isAllowedFaxNumber() {
      // A number such as "004917112345" matches this pattern and is refused; "0033123456" passes,
      // since 00 is followed by eight digits, within the 7 to 17 allowed.
      boolean foreignMobileNumber = cleareddata.matches("^0049(15|16|17|900|118|137|19)\\d*");
      boolean internatinalNumber = cleareddata.matches("^00\\d{7,17}") && !foreignMobileNumber;
      return internatinalNumber;
   }

   public boolean isAllowedMobileNumber() {
      boolean isMailCh = MailApp.getInstance().getResources().getBoolean(R.bool.mail_ch);
      boolean isMailFr = MailApp.getInstance().getResources().getBoolean(R.bool.mail_fr);
      boolean isMailCoUk = MailApp.getInstance().getResources().getBoolean(R.bool.mail_co_uk);

      boolean startsWithDoubleZero = cleareddata.matches("^00[1-9][0-9]{7,17}$");
      boolean isGermanLocalMobileNumber = cleareddata.matches("^01[567][0-9]{5,11}$");
      boolean isGermanInternationalMobileNumber = cleareddata.matches("^00491[567][0-9]{5,11}$");
      boolean isGermanMobileNumber = cleareddata.matches("^[+]491[567][0-9]{5,11}$")
              || isGermanLocalMobileNumber || isGermanInternationalMobileNumber;

      // With any of the three flags set, only a 00 form with 8 to 18 further digits counts;
      // otherwise only a German mobile shape such as "01711234567" is accepted.
      if (isMailCh || isMailFr || isMailCoUk)
         return startsWithDoubleZero;
      else
         return isGermanMobileNumber;
   }

   public boolean isEmailValid() {
      // The whole raw text must match: up to 256 local characters, an @, one domain label of up to
      // 64 characters, and at least one dot-separated suffix of up to 25 characters.
      Pattern pattern = Pattern.compile("[\u00e4\u00f6\u00fc\u00dfa-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[\u00e4\u00f6\u00fc\u00dfa-zA-Z0-9\\-]{1,64}(\\.[a-zA-Z0-9\\-]{1,25})+");
      Matcher matcher = pattern.matcher(rawdata);
      return matcher.matches();
   }

}
