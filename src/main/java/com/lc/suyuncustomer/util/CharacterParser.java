package com.lc.suyuncustomer.util;

import java.io.UnsupportedEncodingException;

/**
 * Chinese to pinyin for sorting contacts: each Chinese character is replaced by the first letter
 * of its pinyin, every other character is kept. The letter comes from the character's GB2312
 * area/position code: the level-1 Chinese characters of GB2312 (areas 16-55) are ordered by
 * pinyin, so the code ranges below map straight to first letters. Characters outside that range
 * (GB2312 level 2, characters not in GB2312) are kept unchanged, which sorts them under "#".
 */
public class CharacterParser {

    /**
     * First area/position code of each letter's range, plus the end of level 1 (5590); the
     * characters at these codes are 啊 芭 擦 搭 蛾 发 噶 哈 击 喀 垃 妈 拿 哦 啪 期 然 撒 塌 挖 昔 压 匝.
     */
    private static final int[] SEC_POS_VALUES = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787,
            3106, 3212, 3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    private static final char[] FIRST_LETTERS = {'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'l', 'm',
            'n', 'o', 'p', 'q', 'r', 's', 't', 'w', 'x', 'y', 'z'};

    private static CharacterParser characterParser = new CharacterParser();

    public static CharacterParser getInstance() {
        return characterParser;
    }

    /**
     * Returns chs with every level-1 Chinese character replaced by its pinyin initial (lower
     * case); a non-empty input gives an output of the same length. Null gives "".
     */
    public String getSelling(String chs) {
        if (chs == null) {
            return "";
        }
        StringBuilder buffer = new StringBuilder(chs.length());
        for (int i = 0; i < chs.length(); i++) {
            char c = chs.charAt(i);
            char letter = c < 128 ? 0 : firstLetter(c);
            buffer.append(letter != 0 ? letter : c);
        }
        return buffer.toString();
    }

    /**
     * Pinyin initial of a level-1 GB2312 character, or 0 if it has none here.
     */
    private char firstLetter(char c) {
        byte[] bytes;
        try {
            bytes = String.valueOf(c).getBytes("GB2312");
        } catch (UnsupportedEncodingException e) {
            return 0;
        }
        // An unmappable character encodes as a single "?".
        if (bytes.length != 2) {
            return 0;
        }
        int area = (bytes[0] & 0xff) - 160;
        int position = (bytes[1] & 0xff) - 160;
        int secPosValue = area * 100 + position;
        for (int i = 0; i < FIRST_LETTERS.length; i++) {
            if (secPosValue >= SEC_POS_VALUES[i] && secPosValue < SEC_POS_VALUES[i + 1]) {
                return FIRST_LETTERS[i];
            }
        }
        return 0;
    }
}
