package ys.mb.com.pinyin;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import ys.mb.com.common.AppLogger;

/**
 * Chinese to pinyin through pinyin4j.
 */
public class PinyinHelper {

    private static PinyinHelper instance;

    private final HanyuPinyinOutputFormat format;

    private PinyinHelper() {
        format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static synchronized PinyinHelper getInstance() {
        if (instance == null) {
            instance = new PinyinHelper();
        }
        return instance;
    }

    /**
     * Lowercase pinyin without tones or spaces, for example "北京" gives "beijing". Words in
     * pinyin4j's phrase list take their reading from it ("重庆" gives "chongqing"); other
     * characters are kept, lowercased.
     */
    public String toPinyin(String text) {
        try {
            return net.sourceforge.pinyin4j.PinyinHelper.toHanYuPinyinString(text, format, "", true)
                    .toLowerCase();
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            AppLogger.error(String.valueOf(e.getMessage()));
            return text.toLowerCase();
        }
    }
}
