/*
 * Maps the first character of a string to an index letter. ASCII letters are uppercased,
 * first-level GB2312 characters go through a range lookup, and everything else becomes "#".
 */
package com.selviro.heiniubus.uitl;

import java.io.UnsupportedEncodingException;

/**
 * 汉字拼音首字母。GB2312 一级汉字按拼音排序，按区位码所在区间即可得出首字母。
 */
public class PinyinUtils {

    /** 各首字母在 GB2312 一级汉字中的起始区位码，最后一个是一级汉字的结束位置。 */
    private static final int[] SEC_POS_VALUE = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787,
            3106, 3212, 3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    /**
     * Holds 23 letters, without I, U and V, since no pinyin syllable starts with them;
     * SEC_POS_VALUE has one more entry, so index i+1 stays in range.
     */
    private static final char[] FIRST_LETTER = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'J',
            'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'W', 'X', 'Y', 'Z'};

    private PinyinUtils() {
    }

    /**
     * 第一个字符的大写拼音首字母；英文字母转大写；其它字符（数字、符号、二级汉字）或空串返回 "#"。
     */
    public static String getAlpha(String str) {
        if (str == null || str.trim().length() == 0) {
            return "#";
        }
        char c = str.trim().charAt(0);
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return String.valueOf(Character.toUpperCase(c));
        }
        try {
            byte[] bytes = String.valueOf(c).getBytes("GB2312");
            if (bytes.length == 2) {
                // Each byte minus 160 gives the zone and the position: bytes 0xB0 and 0xA1 give
                // (176-160)*100 + (161-160) = 1601, which is the first 'A' code.
                int code = ((bytes[0] & 0xff) - 160) * 100 + ((bytes[1] & 0xff) - 160);
                for (int i = 0; i < FIRST_LETTER.length; i++) {
                    if (code >= SEC_POS_VALUE[i] && code < SEC_POS_VALUE[i + 1]) {
                        return String.valueOf(FIRST_LETTER[i]);
                    }
                }
            }
        } catch (UnsupportedEncodingException e) {
            // 没有 GB2312 编码时按无法识别处理
        }
        return "#";
    }
}
