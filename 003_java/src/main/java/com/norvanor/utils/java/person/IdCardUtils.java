/*
 * Checks an 18-character ID number in a fixed order and returns a Res failure message for the
 * first rule broken. The rules are length, digits (with X allowed last), a parseable birth date,
 * the birth date's range, the two-digit region prefix, and finally the weighted check character.
 * Each later step relies on the earlier ones: the substrings and digit parsing assume the length
 * and digit checks already passed.
 */
package com.norvanor.utils.java.person;

import com.norvanor.utils.java.common.model.Res;
import com.norvanor.utils.java.date.DateUtils;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

public class IdCardUtils {

    /**
     * Only the keys are consulted, as the valid two-digit region prefixes; the names are never
     * read here.
     */
    private static final Map<String, String> regionMap = new HashMap<>();

    static {
        regionMap.put("11", "北京");
        regionMap.put("12", "天津");
        regionMap.put("13", "河北");
        regionMap.put("14", "山西");
        regionMap.put("15", "内蒙古");
        regionMap.put("21", "辽宁");
        regionMap.put("22", "吉林");
        regionMap.put("23", "黑龙江");
        regionMap.put("31", "上海");
        regionMap.put("32", "江苏");
        regionMap.put("33", "浙江");
        regionMap.put("34", "安徽");
        regionMap.put("35", "福建");
        regionMap.put("36", "江西");
        regionMap.put("37", "山东");
        regionMap.put("41", "河南");
        regionMap.put("42", "湖北");
        regionMap.put("43", "湖南");
        regionMap.put("44", "广东");
        regionMap.put("45", "广西");
        regionMap.put("46", "海南");
        regionMap.put("50", "重庆");
        regionMap.put("51", "四川");
        regionMap.put("52", "贵州");
        regionMap.put("53", "云南");
        regionMap.put("54", "西藏");
        regionMap.put("61", "陕西");
        regionMap.put("62", "甘肃");
        regionMap.put("63", "青海");
        regionMap.put("64", "宁夏");
        regionMap.put("65", "新疆");
        regionMap.put("71", "台湾");
        regionMap.put("81", "香港");
        regionMap.put("82", "澳门");
        regionMap.put("91", "国外");
    }

    /**
     * 身份证验证
     */
    public static Res idCardValidate(String idCard) {

        // The fixed 17 checksum digits and the birth substring below need the 18-character form.
        if (idCard.length() != 18) {
            return Res.fail("身份证号码长度应该为18位。");
        }

        // 校验除最后一位之外的其他位数是否都是数字
        int length = idCard.length();
        for (int i = 0; i < length; i++) {
            if (!Character.isDigit(idCard.charAt(i))) {
                // A non-digit is allowed only as an X or x in the last position.
                if (i != length - 1 || Character.toUpperCase(idCard.charAt(i)) != 'X') {
                    return Res.fail("身份证除最后一位可以是X，其余都应是数字。");
                }
            }
        }

        // 校验生日是否有效
        String birthStr = idCard.substring(6, 14);
        LocalDate birth;
        try {
            birth = DateUtils.parse(birthStr, "yyyyMMdd");
        } catch (Throwable x) {
            return Res.fail("身份证生日无效。");
        }

        // A birth date after today in the system default zone, or before 1900, is rejected.
        if (birth.isAfter(LocalDate.now()) || birth.getYear() < 1900) {
            return Res.fail("身份证生日不在有效范围。");
        }

        if (!regionMap.containsKey(idCard.substring(0, 2))) {
            return Res.fail("身份证地区编码错误。");
        }

        // 校验身份证校验码（前 17 位）
        int[] Wi = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        char[] ValCodeArr = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
        int totalSum = 0;
        for (int i = 0; i < 17; i++) {
            // Only the first 17 characters are summed, and the earlier loop ensures they are all
            // digits, so parseInt cannot fail here.
            totalSum += Integer.parseInt(String.valueOf(idCard.charAt(i))) * Wi[i];
        }
        // The remainder 0 to 10 indexes ValCodeArr; a sum of 123, for example, leaves 2 and so
        // expects X.
        int residue = totalSum % 11;
        char verifyCode = ValCodeArr[residue];

        // 对身份证的最后一位校验码进行校验
        char lastCode = idCard.charAt(length - 1);
        // An expected X accepts either case of the last character; any other expected code needs
        // an exact match.
        if (verifyCode == 'X' && (lastCode == 'X' || lastCode == 'x')) {
            // alright
        } else if (verifyCode != lastCode) {
            return Res.fail("身份证校验码错误。");
        }

        return Res.empty();
    }
}
