/*
 * Static checks on user input: phone numbers, passwords, ID card numbers, and whether text is made
 * of CJK characters. The boolean checks use regular expressions or Unicode block lookups.
 * validatePassword works differently: it returns the string "true" when the password passes, or a
 * user-facing message saying why it failed, so callers must compare the result with "true".
 */
package unnamed;

import com.valnolor.creditloan.R;
import com.valnolor.creditloan.view.page.comm.App;

import java.io.UnsupportedEncodingException;
import java.lang.Character.UnicodeBlock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Validator {

    /**
     * Null and empty input fail before the pattern is used.
     */
    public static boolean isValidPhone(String phone) {
        if (phone == null || "".equals(phone))  return false;

        // Exactly 11 digits with the first one being 1. Example: "13800000000" passes;
        // "23800000000" and "1380000000" (10 digits) fail.
        String reg = "^([1])([0-9]{10})$";
        Pattern pattern = Pattern.compile(reg);
        Matcher matcher = pattern.matcher(phone);
        if (matcher.matches())
            return true;
        else
            return false;
    }

    /**
     * Checks run in a fixed order and the first one that fails decides the message: empty, shorter
     * than 8, longer than 20, non-ASCII, special character, then missing a digit or a letter.
     * Example: "abcd1234" passes and gives "true"; "abcdefgh" has no digit, so it gets the
     * resource warning.
     */
    public static String validatePassword(String password) {
        String s;
        if (password == null || "".equals(password))
            s = "请填写支付密码";
        else {
            if (password.length() < 8) {
                s = "密码8-18位，必须含数字和字母";
            } else {
                if (password.length() > 20) {
                    s = "支付密码最多支持20个字符！";
                } else {
                    try {
                        // An ASCII-only string has one UTF-8 byte per char; any other character
                        // adds bytes. Example: "abcdefg中" is 8 chars but 10 bytes, so it is
                        // rejected.
                        int length = password.getBytes("UTF-8").length; // 汉字占3个字符
                        if (length != password.length()) {
                            s = "密码8-18位，必须含数字和字母";
                            return s;
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    int validCount = 0;
                    // Each pattern adds one to validCount, so 2 means the password has at least
                    // one digit and at least one letter.
                    if (Pattern.compile(".*\\d+.*").matcher(password).matches()) {
                        validCount++;
                    }
                    if (Pattern.compile(".*[a-zA-Z]+.*").matcher(password).matches()) {
                        validCount++;
                    }

                    // A password with any character from this punctuation set is rejected, even if
                    // it has both a digit and a letter.
                    String regEx = "[`~!@#$%^&*()+=|{}':;',\"\\[\\].\\\\<>/\\-_?~]";
                    if (Pattern.compile(".*" + regEx + "+.*").matcher(password).matches()) {
                        s = "密码8-18位，必须有数字和字母";
                    } else {
                        if (validCount < 2) {
                            s = App.getInstance().getString(R.string.pwd_verify_warning);
                        } else {
                            // The success marker is the literal string "true", not a boolean.
                            s = "true";
                        }
                    }
                }
            }
        }
        return s;
    }

    /**
     * Accepts 18 digits, or 17 digits followed by X or x. Example: "11010119900101123X" passes; a
     * 15-digit number fails.
     */
    public static boolean isValidIdCard(String idCard) {
        return Pattern.compile("^(\\d{18}$|^\\d{17}(\\d|X|x))$").matcher(idCard).matches();
    }

    /**
     * Counts general punctuation and halfwidth/fullwidth forms as CJK as well as the ideograph
     * blocks, so characters such as fullwidth letters also return true.
     */
    public static boolean isCjkChar(char c) {
        UnicodeBlock ub = UnicodeBlock.of(c);
        if (ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || ub == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A || ub == UnicodeBlock.GENERAL_PUNCTUATION
                || ub == UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION || ub == UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
            return true;
        }
        return false;
    }

    /**
     * Stops at the first character that is not CJK. Example: "中文" gives true and "中a" gives false.
     */
    public static boolean isAllCjk(String str) {
        boolean result = false;
        for (int i = 0; i < str.length(); i++) {
            result = isCjkChar(str.charAt(i));
            if (!result) {
                return result;
            }
        }
        // Also reached for an empty string, because the loop never runs, so "" counts as all CJK.
        return true;
    }
}
