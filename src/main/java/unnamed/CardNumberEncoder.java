package unnamed;

import com.blankj.utilcode.util.RegexUtils;
import com.telmeno.core.adcore.core.AppCore;
import com.telmeno.core.antiaddictionsdk.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Checks a Chinese resident ID card number. */
public class CardNumberEncoder {
    /** An error text for a bad number, or empty when the number is good. */
    public static String validate(String cardNumber) throws ParseException {
        if (cardNumber == null || !RegexUtils.isIDCard18Exact(cardNumber.toUpperCase()) || !checkDigitMatches(cardNumber)) {
            return AppCore.getContext().getString(R.string.module_anti_addiction_card_number_error);
        }
        SimpleDateFormat birthFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        birthFormat.setLenient(false);
        Date birth = birthFormat.parse(cardNumber.substring(6, 14));
        if (birth.after(new Date())) {
            return AppCore.getContext().getString(R.string.module_anti_addiction_card_number_error);
        }
        return "";
    }

    /** The 18th character is the ISO 7064 MOD 11-2 check of the first 17 digits. */
    private static boolean checkDigitMatches(String cardNumber) {
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (cardNumber.charAt(i) - '0') * weights[i];
        }
        char check = "10X98765432".charAt(sum % 11);
        return Character.toUpperCase(cardNumber.charAt(17)) == check;
    }
}
