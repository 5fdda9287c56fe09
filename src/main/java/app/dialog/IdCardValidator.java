/*
 * Validates an identification number of 15 or 18 characters and returns a result string, not a
 * boolean, with every message, table entry and pattern produced by StringDecoder.decode.
 * checkIdCard drives the flow: it first turns the input into a fixed-layout body, then applies
 * checkFormat, isValidDate, an age and future-date limit, month and day ranges, a region lookup in
 * provinceCodes, and finally a weighted-sum check character. Each failing step returns its own
 * message at once, so the order of the checks decides which message a caller sees. No state is
 * kept between calls, because the tables and patterns are rebuilt on each call.
 */
package app.dialog;

import app.text.decode.StringDecoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 身份证号验证类
 */
public class IdCardValidator {

    /**
     * 构造方法
     */
    public IdCardValidator() {
        // All methods are static, so an instance carries no state and is never needed to call
        // them.
        super();
    }

    /**
     * ____校验身份证号码,若有误则返回错误描述____
     * 1. 身份证号合法或校验中出现异常，返回通过时的结果
     * 2. 身份证号不合法，返回相应的错误描述
     *
     * @param zjhm String-身份证号码
     * @return String-对身份证号码的校验结果
     */
    public static String checkIdCard(String zjhm) {
        // Holds eleven entries, one for each possible remainder of the weighted sum modulo 11, so
        // modValue below always indexes inside the array.
        String codeObj[] = new String[11];

        codeObj[0] = StringDecoder.decode(new byte[]{}, 193);
        codeObj[1] = StringDecoder.decode(new byte[]{}, 34);
        codeObj[2] = StringDecoder.decode(new byte[]{}, 133);
        codeObj[3] = StringDecoder.decode(new byte[]{}, 204);
        codeObj[4] = StringDecoder.decode(new byte[]{}, 163);
        codeObj[5] = StringDecoder.decode(new byte[]{}, 45);
        codeObj[6] = StringDecoder.decode(new byte[]{}, 13);
        codeObj[7] = StringDecoder.decode(new byte[]{}, 58);
        codeObj[8] = StringDecoder.decode(new byte[]{}, 162);
        codeObj[9] = StringDecoder.decode(new byte[]{}, 120);
        codeObj[10] = StringDecoder.decode(new byte[]{}, 151);
        // Holds seventeen weights, one per body position. Each is passed to Integer.parseInt in
        // the sum loop, so an entry that is not an integer string throws there and ends in the
        // catch.
        String codeChk[] = new String[]{
            StringDecoder.decode(new byte[]{}, 52),
            StringDecoder.decode(new byte[]{}, 119),
            StringDecoder.decode(new byte[]{}, 199),
            StringDecoder.decode(new byte[]{}, 102),
            StringDecoder.decode(new byte[]{}, 207),
            StringDecoder.decode(new byte[]{}, 146),
            StringDecoder.decode(new byte[]{}, 127),
            StringDecoder.decode(new byte[]{}, 87),
            StringDecoder.decode(new byte[]{}, 203),
            StringDecoder.decode(new byte[]{}, 5),
            StringDecoder.decode(new byte[]{}, 31),
            StringDecoder.decode(new byte[]{}, 23),
            StringDecoder.decode(new byte[]{}, 91),
            StringDecoder.decode(new byte[]{}, 0),
            StringDecoder.decode(new byte[]{}, 183),
            StringDecoder.decode(new byte[]{}, 40),
            StringDecoder.decode(new byte[]{}, 211)};
        // 验证号码位数
        try {
            // Any other length skips every check and returns the length message in the else
            // branch. A null input throws here, and the catch takes over.
            if (zjhm.length() == 15 || zjhm.length() == 18) {
                // m 为去掉校验位后的17位号码
                String m, n;

                // An 18-character number loses its last character, which is compared at the end. A
                // 15-character one gets a decoded piece inserted after its first six characters.
                // Either way, the later fixed offsets read the date from positions 6 to 13.
                if (zjhm.length() == 18) {
                    m = zjhm.substring(0, 17);
                } else if (zjhm.length() == 15) {
                    m = zjhm.substring(0, 6) + StringDecoder.decode(new byte[]{}, 57) +
                        zjhm.substring(6, 15);
                } else {
                    m = "";
                }
                // A body rejected by the decoded pattern returns here, before any date slice or
                // parseInt runs on it.
                if (!checkFormat(m)) {
                    return StringDecoder.decode(new byte[]{}, 229);
                }
                //======后续检查======
                //n 由号码中的出生年、月、日拼接而成
                n = m.substring(6, 10) + StringDecoder.decode(new byte[]{}, 158) +
                    m.substring(10, 12) + StringDecoder.decode(new byte[]{}, 249) +
                    m.substring(12, 14);
                // 判断出生日期的合法性
                if (!isValidDate(n)) {
                    return StringDecoder.decode(new byte[]{}, 151);
                }
                // curDay is the current date and time, read once per call.
                GregorianCalendar curDay = new GregorianCalendar();
                SimpleDateFormat mmdd =
                    new SimpleDateFormat(StringDecoder.decode(new byte[]{}, 44));
                // Rejects a birth year more than 150 years before the current year, or a parsed
                // date later than now, which gives a negative millisecond difference. With a
                // current year Y, the year Y-150 passes and Y-151 fails. If the text does not fit
                // mmdd's decoded pattern, mmdd.parse throws ParseException, which lands in the
                // catch.
                if (curDay.get(Calendar.YEAR) - Integer.parseInt(m.substring(6, 10)) > 150 ||
                    curDay.getTime().getTime() -
                    mmdd.parse(m.substring(6, 10) + StringDecoder.decode(new byte[]{}, 135) +
                               m.substring(10, 12) + StringDecoder.decode(new byte[]{}, 68) +
                               m.substring(12, 14)).getTime() < 0) {
                    return StringDecoder.decode(new byte[]{}, 236);
                }
                // Month values 00 and 13 to 99 return the month message.
                if (Integer.parseInt(m.substring(10, 12)) > 12 ||
                    Integer.parseInt(m.substring(10, 12)) == 0) {
                    return StringDecoder.decode(new byte[]{}, 185);
                }
                // The day only has to lie between 01 and 31; this check does not consult the
                // month's length.
                if (Integer.parseInt(m.substring(12, 14)) > 31 ||
                    Integer.parseInt(m.substring(12, 14)) == 0) {
                    return StringDecoder.decode(new byte[]{}, 144);
                }

                //判断地区的合法性
                if (provinceCodes().get(m.substring(0, 2)) == null) {
                    return StringDecoder.decode(new byte[]{}, 66);
                }
                //判断最后一位的值
                int TotalMulAiWi = 0;

                // The loop sums digit i times weight codeChk[i] for i from 0 to 16. A non-digit
                // character makes parseInt throw NumberFormatException, which is caught below.
                for (int i = 0; i < 17; i++) {
                    TotalMulAiWi = TotalMulAiWi +
                                   Integer.parseInt(String.valueOf(m.charAt(i))) *
                                   Integer.parseInt(codeChk[i]);
                }
                // For example, a total of 150 gives 150 % 11 = 7, so codeObj[7] is the expected
                // final character.
                int modValue = TotalMulAiWi % 11;
                String strVerifyCode = codeObj[modValue];

                // Appending the computed character rebuilds the full expected number. Only
                // 18-character input is compared, and the comparison is exact and case-sensitive,
                // so a 15-character number never fails this step.
                m = m + strVerifyCode;
                if (zjhm.length() == 18) {
                    if (!m.equals(zjhm)) {
                        return StringDecoder.decode(new byte[]{}, 123);
                    }
                }

            } else {
                return StringDecoder.decode(new byte[]{}, 135);
            }
            //======结束===通过所有的判断!
        } catch (Exception e) {
            // The exceptions that reach here include null input, a non-numeric slice and a date
            // parse failure. The stack trace is printed and control falls through to the single
            // return below.
            e.printStackTrace();
        }

        // The same value is returned after all checks pass and after a caught exception, so
        // callers cannot tell the two apart by the result.
        return StringDecoder.decode(new byte[]{}, 129);
    }

    /**
     * 检查日期合法性
     *
     * @param datestr String-日期
     * @return boolean-指定日期是否合法
     */
    public static boolean isValidDate(String datestr) {
        // The pattern is compiled again on every call. matches() requires the whole string to fit,
        // not just a prefix.
        Pattern p =
            Pattern.compile(StringDecoder.decode(new byte[]{}, 178));
        Matcher m = p.matcher(datestr);

        if (m.matches()) {
            return true;

        } else {
            return false;
        }
    }

    /**
     * 身份证号码规则检验
     *
     * @param m String-身份证号码m
     * @return boolean-号码是否符合身份证规则
     */
    public static boolean checkFormat(String m) {
        // The decoded pattern must match the entire body. For 15-character input, the inserted
        // piece is part of the matched text.
        String mObj =
            StringDecoder.decode(new byte[]{}, 22);
        Pattern p = Pattern.compile(mObj);
        Matcher mat = p.matcher(m);

        if (mat.matches()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 地区码表，以号码前两位查找
     *
     * @return Hashtable-地区码集
     */
    public static Hashtable provinceCodes() {
        // A new raw Hashtable is built on each call, keyed by two-character codes. checkIdCard
        // never reads the values, only whether a key exists.
        Hashtable provinces = new Hashtable();

        provinces.put(StringDecoder.decode(new byte[]{}, 10),
                      StringDecoder.decode(new byte[]{}, 116));
        provinces.put(StringDecoder.decode(new byte[]{}, 70),
                      StringDecoder.decode(new byte[]{}, 187));
        provinces.put(StringDecoder.decode(new byte[]{}, 14),
                      StringDecoder.decode(new byte[]{}, 230));
        provinces.put(StringDecoder.decode(new byte[]{}, 114),
                      StringDecoder.decode(new byte[]{}, 75));
        provinces.put(StringDecoder.decode(new byte[]{}, 2),
                      StringDecoder.decode(new byte[]{}, 126));
        provinces.put(StringDecoder.decode(new byte[]{}, 160),
                      StringDecoder.decode(new byte[]{}, 174));
        provinces.put(StringDecoder.decode(new byte[]{}, 32),
                      StringDecoder.decode(new byte[]{}, 233));
        provinces.put(StringDecoder.decode(new byte[]{}, 168),
                      StringDecoder.decode(new byte[]{}, 164));
        provinces.put(StringDecoder.decode(new byte[]{}, 33),
                      StringDecoder.decode(new byte[]{}, 203));
        provinces.put(StringDecoder.decode(new byte[]{}, 162),
                      StringDecoder.decode(new byte[]{}, 39));
        provinces.put(StringDecoder.decode(new byte[]{}, 85),
                      StringDecoder.decode(new byte[]{}, 123));
        provinces.put(StringDecoder.decode(new byte[]{}, 156),
                      StringDecoder.decode(new byte[]{}, 62));
        provinces.put(StringDecoder.decode(new byte[]{}, 35),
                      StringDecoder.decode(new byte[]{}, 233));
        provinces.put(StringDecoder.decode(new byte[]{}, 150),
                      StringDecoder.decode(new byte[]{}, 162));
        provinces.put(StringDecoder.decode(new byte[]{}, 57),
                      StringDecoder.decode(new byte[]{}, 141));
        provinces.put(StringDecoder.decode(new byte[]{}, 225),
                      StringDecoder.decode(new byte[]{}, 49));
        provinces.put(StringDecoder.decode(new byte[]{}, 128),
                      StringDecoder.decode(new byte[]{}, 220));
        provinces.put(StringDecoder.decode(new byte[]{}, 130),
                      StringDecoder.decode(new byte[]{}, 177));
        provinces.put(StringDecoder.decode(new byte[]{}, 20),
                      StringDecoder.decode(new byte[]{}, 91));
        provinces.put(StringDecoder.decode(new byte[]{}, 37),
                      StringDecoder.decode(new byte[]{}, 120));
        provinces.put(StringDecoder.decode(new byte[]{}, 157),
                      StringDecoder.decode(new byte[]{}, 251));
        provinces.put(StringDecoder.decode(new byte[]{}, 156),
                      StringDecoder.decode(new byte[]{}, 65));
        provinces.put(StringDecoder.decode(new byte[]{}, 55),
                      StringDecoder.decode(new byte[]{}, 238));
        provinces.put(StringDecoder.decode(new byte[]{}, 160),
                      StringDecoder.decode(new byte[]{}, 15));
        provinces.put(StringDecoder.decode(new byte[]{}, 7),
                      StringDecoder.decode(new byte[]{}, 177));
        provinces.put(StringDecoder.decode(new byte[]{}, 84),
                      StringDecoder.decode(new byte[]{}, 235));
        provinces.put(StringDecoder.decode(new byte[]{}, 50),
                      StringDecoder.decode(new byte[]{}, 226));
        provinces.put(StringDecoder.decode(new byte[]{}, 56),
                      StringDecoder.decode(new byte[]{}, 249));
        provinces.put(StringDecoder.decode(new byte[]{}, 116),
                      StringDecoder.decode(new byte[]{}, 81));
        provinces.put(StringDecoder.decode(new byte[]{}, 220),
                      StringDecoder.decode(new byte[]{}, 187));
        provinces.put(StringDecoder.decode(new byte[]{}, 6),
                      StringDecoder.decode(new byte[]{}, 101));
        provinces.put(StringDecoder.decode(new byte[]{}, 231),
                      StringDecoder.decode(new byte[]{}, 162));
        provinces.put(StringDecoder.decode(new byte[]{}, 122),
                      StringDecoder.decode(new byte[]{}, 192));
        provinces.put(StringDecoder.decode(new byte[]{}, 214),
                      StringDecoder.decode(new byte[]{}, 239));
        provinces.put(StringDecoder.decode(new byte[]{}, 66),
                      StringDecoder.decode(new byte[]{}, 205));
        // Each call returns its own table, so a caller may change it without affecting later
        // calls.
        return provinces;
    }

}
