// Stand-in for TinyPinyin (com.github.promeg.pinyinhelper.Pinyin), which no registry serves; it
// answers over the served pinyin4j as TinyPinyin does: upper-case pinyin without tone, ü as V.
package com.github.promeg.pinyinhelper;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public final class Pinyin {

    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    private Pinyin() {
    }

    /** True for a Chinese character that has a pinyin reading. */
    public static boolean isChinese(char c) {
        return c == '\u3007' || (c >= 0x4E00 && c <= 0x9FA5 && readings(c) != null);
    }

    /** The first pinyin reading of a Chinese character, e.g. "ZHANG"; any other character as itself. */
    public static String toPinyin(char c) {
        if (c == '\u3007') {
            return "LING";
        }
        String[] readings = readings(c);
        return readings == null || readings.length == 0 ? String.valueOf(c) : readings[0];
    }

    private static String[] readings(char c) {
        try {
            return PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            throw new IllegalStateException(e);
        }
    }
}
