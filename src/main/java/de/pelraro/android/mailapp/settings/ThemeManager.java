/*
 * Maps theme name strings to style resource ids and reads single attributes from an applied theme.
 * An account's chosen theme name is stored in preferences under its mail hash plus "@theme".
 * getCurrentStyleNameForAccount reads that name and getStyle turns it into a style resource. Null,
 * empty or unknown names fall back to the default style.
 */
package de.pelraro.android.mailapp.settings;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.TextUtils;

import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.account.Account;
import de.pelraro.android.mailapp.app.MailApp;

public class ThemeManager {

    /**
     * getStyle and isFreeTheme compare names against these exact values, so changing a value makes
     * previously saved names fall back to the default style.
     */
    public static final String STYLE_DEFAULT = "style_default";
    public static final String STYLE_YELLOW = "style_yellow";
    public static final String STYLE_REDWHITE1 = "style_redwhite";
    public static final String STYLE_REDWHITE2 = "style_redwhite2";
    public static final String STYLE_REDWHITE3 = "style_redwhite3";
    public static final String STYLE_REDRED = "style_redred";
    public static final String STYLE_PINK = "style_pink";

    public static final String STYLE_BLUEWHITE1 = "style_bluewhite";
    public static final String STYLE_BLUEWHITE2 = "style_bluewhite2";
    public static final String STYLE_DARK = "style_dark";

    public static final String STYLE_GREENWHITE = "style_greenwhite";
    public static final String STYLE_GREENBLACK = "style_greenblack";
    public static final String STYLE_YELLOWBLACK1 = "style_yellowblack1";
    public static final String STYLE_YELLOWBLACK2 = "style_yellowblack2";
    public static final String STYLE_YELLOWBLACK3 = "style_yellowblack3";
    public static final String STYLE_YELLOWBLACK4 = "style_yellowblack4";

    public static final String STYLE_FLAG = "style_flag";

    public static int getStyle(String style) {
        // Null or empty input returns the default. STYLE_DEFAULT has no case of its own and
        // reaches the default branch with the same result.
        if (TextUtils.isEmpty(style)) return R.style.defaultStyle;
        switch (style) {
            case STYLE_REDWHITE1:
                return R.style.RedWhite;
            case STYLE_REDWHITE2:
                return R.style.RedWhite2;
            case STYLE_DARK:
                return R.style.dark;
            case STYLE_PINK:
                return R.style.Pink;
            case STYLE_YELLOW:
                return R.style.Gelb;
            case STYLE_FLAG:
                return R.style.Flagge;
            case STYLE_REDWHITE3:
                return R.style.RedWhite3;
            case STYLE_REDRED:
                return R.style.RedRed;
            case STYLE_BLUEWHITE1:
                return R.style.BlueWhite;
            case STYLE_BLUEWHITE2:
                return R.style.BlueWhite2;
            case STYLE_GREENWHITE:
                return R.style.GreenWhite;
            case STYLE_GREENBLACK:
                return R.style.GreenBlack;
            case STYLE_YELLOWBLACK1:
                return R.style.YellowBlack;
            case STYLE_YELLOWBLACK2:
                return R.style.YellowBlack2;
            case STYLE_YELLOWBLACK3:
                return R.style.YellowBlack3;
            case STYLE_YELLOWBLACK4:
                return R.style.YellowBlack4;
            default:
                return R.style.defaultStyle;
        }
    }

    public static String getCurrentStyleNameForAccount(Account account) {
        if (account == null)
            return STYLE_DEFAULT;
        String mailMd5 = account.getMailMd5();
        SharedPreferences sp = MailApp.getInstance().getPrefs();
        // Returns the stored name only for a non-empty hash whose key exists; a null account, an
        // empty hash or a missing key all yield STYLE_DEFAULT.
        if (!TextUtils.isEmpty(mailMd5) && sp.contains(mailMd5 + "@theme"))
            return sp.getString(mailMd5 + "@theme", STYLE_DEFAULT);
        return STYLE_DEFAULT;
    }

    public static int getColor(Resources.Theme theme, int attrId) {
        // Resolves a one-element attribute array, so the value is read at index 0, and 0 is
        // returned when the attribute is not set in the theme.
        TypedArray ta = theme.obtainStyledAttributes(new int[] { attrId });
        return ta.getColor(0, 0);
    }

    public static int getDrawableRessource(Resources.Theme theme, int attrId) {
        TypedArray ta = theme.obtainStyledAttributes(new int[] { attrId });
        // Returns 0 when the attribute is unset or is not a resource reference.
        return ta.getResourceId(0,0);
    }

    public static boolean isFreeTheme(String style) {
        // Exactly four names count as free, and every other name returns false, STYLE_FLAG and
        // unknown names included. The style must not be null, because equals is called on it.
        return style.equals(STYLE_DARK) || style.equals(STYLE_YELLOW) || style.equals(STYLE_PINK) || style.equals(STYLE_DEFAULT);
    }
}
