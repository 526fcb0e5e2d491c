package com.caldalor.sales.view.sortlistview;

import java.nio.charset.Charset;

/**
 * Pinyin initials for sorting and searching names, e.g. "张三" gives "zs". GB2312 orders its
 * first-level hanzi by pinyin, so a hanzi's initial is the last letter whose first hanzi it does
 * not precede. Latin letters are kept in lower case; anything else (digits, symbols, rarer hanzi)
 * gives "unknown".
 */
public class PinyinHelper {
    // first level-1 hanzi of each initial; no reading starts with i, u or v
    private static final String FIRST_HANZI = "啊芭擦搭蛾发噶哈击喀垃妈拿哦啪期然撒塌挖昔压匝";
    private static final String INITIALS = "abcdefghjklmnopqrstwxyz";
    // 座, the last level-1 hanzi
    private static final int LAST_CODE = 0xD7F9;
    private static final Charset GB2312 = Charset.forName("GB2312");
    private static PinyinHelper instance;
    private final int[] firstCodes = new int[FIRST_HANZI.length()];

    private PinyinHelper() {
        for (int i = 0; i < firstCodes.length; i++) {
            firstCodes[i] = gbCode(FIRST_HANZI.charAt(i));
        }
    }

    public static synchronized PinyinHelper getInstance() {
        if (instance == null) {
            instance = new PinyinHelper();
        }
        return instance;
    }

    /**
     * Two-byte GB2312 code, or -1 for characters outside GB2312 or in its one-byte range.
     */
    private static int gbCode(char c) {
        byte[] bytes = String.valueOf(c).getBytes(GB2312);
        return bytes.length == 2 ? (bytes[0] & 0xff) << 8 | (bytes[1] & 0xff) : -1;
    }

    public String toPinyin(String text) {
        StringBuilder builder = new StringBuilder();
        for (char c : text.toCharArray()) {
            int code = gbCode(c);
            if (c < 128 && Character.isLetter(c)) {
                builder.append(Character.toLowerCase(c));
            } else if (code < firstCodes[0] || code > LAST_CODE) {
                builder.append("unknown");
            } else {
                int i = firstCodes.length - 1;
                while (code < firstCodes[i]) i--;
                builder.append(INITIALS.charAt(i));
            }
        }
        return builder.toString();
    }
}
