package com.norvanor.utils.java.person;

import com.norvanor.utils.java.common.model.Res;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class IdCardUtilsTest {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    /** The 17 digits with the ISO 7064 MOD 11-2 check character appended. */
    private static String withCheck(String first17) {
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (first17.charAt(i) - '0') * WEIGHTS[i];
        }
        return first17 + "10X98765432".charAt(sum % 11);
    }

    private static String msg(String id) {
        Res res = IdCardUtils.idCardValidate(id);
        return res.isSuccess() ? null : res.getMsg();
    }

    @Test
    void validNumbers() {
        String id = withCheck("11010519491231002");
        assertEquals('X', id.charAt(17));
        assertTrue(IdCardUtils.idCardValidate(id).isSuccess());
        assertNull(msg(withCheck("44030420000229123")));
    }

    @Test
    void rejections() {
        String valid = withCheck("11010519491231002");
        assertEquals("身份证号码长度应该为18位。", msg("110105491231002"));
        assertEquals("身份证号码长度应该为18位。", msg(valid + "1"));
        assertEquals("身份证除最后一位可以是X，其余都应是数字。", msg("1101051949123100X1"));
        assertEquals("身份证除最后一位可以是X，其余都应是数字。", msg(valid.substring(0, 17) + "Y"));
        assertEquals("身份证生日无效。", msg(withCheck("11010519491331002")));
        String tomorrow = LocalDate.now().plusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE);
        assertEquals("身份证生日不在有效范围。", msg(withCheck("110105" + tomorrow + "002")));
        assertEquals("身份证生日不在有效范围。", msg(withCheck("11010518991231002")));
        assertEquals("身份证地区编码错误。", msg(withCheck("99010519491231002")));
        assertEquals("身份证校验码错误。", msg(valid.substring(0, 17) + "1"));
    }
}
