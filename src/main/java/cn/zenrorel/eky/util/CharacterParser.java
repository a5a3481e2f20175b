package cn.zenrorel.eky.util;

import android.icu.text.Transliterator;
import android.os.Build;

/**
 * Chinese characters to pinyin, for sorting and searching names by letter.
 */
public class CharacterParser {

    private static CharacterParser _instance;

    private Transliterator _transliterator;

    public static synchronized CharacterParser getInstance() {
        if (_instance == null) {
            _instance = new CharacterParser();
        }
        return _instance;
    }

    /**
     * The pinyin of every Chinese character, without tones and run together, with any other
     * character kept as it is: "中国 | +86" gives "zhongguo | +86". Before Android 10, which has no
     * Han-Latin transliterator, the text comes back unchanged.
     */
    public synchronized String getSelling(String chs) {
        if (chs == null) {
            return "";
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return chs;
        }
        if (_transliterator == null) {
            _transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < chs.length(); ) {
            int cp = chs.codePointAt(i);
            String ch = new String(Character.toChars(cp));
            if (Character.UnicodeScript.of(cp) == Character.UnicodeScript.HAN) {
                sb.append(_transliterator.transliterate(ch).trim());
            } else {
                sb.append(ch);
            }
            i += Character.charCount(cp);
        }
        return sb.toString();
    }
}
