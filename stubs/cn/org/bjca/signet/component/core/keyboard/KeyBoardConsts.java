// Stand-in for the BJCA signet component (not served by any registry): the PIN keyboard's state and key maps (view id to character).
package cn.org.bjca.signet.component.core.keyboard;

import android.graphics.Color;

import java.util.HashMap;
import java.util.Map;

public class KeyBoardConsts {
    /** Ids of the keys LayoutUtil builds: 10 digits and 26 letters, each a run of consecutive ids. */
    public static final int DIGIT_BASE_ID = 805371905;
    public static final int LETTER_BASE_ID = 805437440;

    public static int btndownColor = Color.parseColor("#A8B2BA");
    public static boolean isUpper;
    public static boolean isShowPassword;
    public static final Map<Integer, Character> fullBoardNumMap = new HashMap<>();
    public static final Map<Integer, Character> characterMap = new HashMap<>();

    public static void initSafeMap() {
        for (int i = 0; i < 10; i++) fullBoardNumMap.put(DIGIT_BASE_ID + i, (char) ('0' + (i + 1) % 10));
        for (int i = 0; i < 26; i++) characterMap.put(LETTER_BASE_ID + i, (char) ('a' + i));
    }
}
