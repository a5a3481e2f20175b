/*
 * Holds one tooth-chart phrase: a list of tooth code strings plus its text, and the object is
 * Serializable. paresCode fills codes from a comma-separated input. It turns each entry's first
 * two characters into a key via ToothUtils and appends any remaining pieces after an underscore as
 * comma-terminated parts. getCodes and getTooths read those same strings back as maps, while
 * toRecord converts them into FDI-style code and region strings on a Record. ToothCell instances
 * sort by the fixed SEQUENCE order.
 */
package cn.zenrorel.medical.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.zenrorel.medical.utils.ToothUtils;
import cn.zenrorel.service.bean.Record;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ToothModel implements Serializable {
    /**
     * Sort order for ToothCell codes, interleaving letters and digits; a code missing from this
     * list gets index -1 and so sorts before every listed code.
     */
    private static final List<String> SEQUENCE = Arrays.asList("A", "1", "B", "2", "C", "3", "D", "4", "E", "5", "6", "7", "8");
    /**
     * Each entry reads key or key_part,part,...; paresCode clears and rebuilds it, and the readers
     * below use the text before the first underscore and the text between the first and second
     * underscore.
     */
    public ArrayList<String> codes = new ArrayList<>();
    public String fieldCode;
    public int id;
    public String phraseType;
    public String text;


    /**
     * Maps each entry's key to its list of parts; a key seen twice keeps only the parts of its
     * last entry, because put replaces the earlier list. Example: "23_M,D," gives 23 -> [M, D],
     * since split drops the trailing empty piece.
     */
    public Map<String, List<String>> getCodes() {
        Map<String, List<String>> map = new HashMap<>();
        for (String str : codes) {
            if (!TextUtils.isEmpty(str)) {
                String[] code = str.split("_");
                // A non-empty string made only of underscores splits to an empty array, so this
                // guard skips it.
                if (code.length > 0) {
                    List<String> list = new ArrayList<>();
                    map.put(code[0], list);
                    if (code.length > 1) {
                        String[] part = code[1].split(",");
                        if (part.length != 0) {
                            for (String s : part) {
                                list.add(s);
                            }
                        }
                    }
                }
            }
        }
        return map;
    }

    /**
     * Groups cells by the key's first character, keeping one ToothCell per entry with the key's
     * second character as its code; characters past the second are ignored. Parts are concatenated
     * with no separator, so "14_M,D" yields a cell with code 4 and part MD under key 1.
     */
    public Map<Character, List<ToothCell>> getTooths() {
        Map<Character, List<ToothCell>> map = new HashMap<>();
        for (String str : codes) {
            if (!TextUtils.isEmpty(str)) {
                String[] code = str.split("_");
                if (code.length > 0) {
                    // Keys under two characters have no location character and are skipped rather
                    // than failing on charAt(1).
                    if (code[0].length() < 2) {
                        continue;
                    }
                    char quadrant = code[0].charAt(0);
                    char location = code[0].charAt(1);
                    List<ToothCell> list = map.get(quadrant);
                    if (list == null) {
                        list = new ArrayList<>();
                        map.put(quadrant, list);
                    }
                    ToothCell cell = new ToothCell();
                    cell.code = location + "";
                    list.add(cell);
                    if (code.length > 1) {
                        String[] part = code[1].split(",");
                        if (part.length != 0) {
                            for (String s : part) {
                                cell.part += s;
                            }
                        }
                    }
                }
            }
        }
        return map;
    }

    /**
     * Replaces codes from a comma-separated input and drops entries shorter than two characters.
     * For an entry such as 11X_Y, the first two characters go through ToothUtils to form the key,
     * and X and Y become parts, each followed by a comma.
     */
    public void paresCode(String toothcodes) {
        codes.clear();
        if (!TextUtils.isEmpty(toothcodes)) {
            String[] firsts = toothcodes.split(",");
            if (firsts.length > 0) {
                for (String first : firsts) {
                    if (first.length() >= 2) {
                        String code = first.substring(0, 2);
                        String parts = first.substring(2, first.length());
                        String str = ToothUtils.getToothLocation(code) + ToothUtils.getToothCharValue(code);
                        if (!TextUtils.isEmpty(parts)) {
                            str += "_";
                            String[] parts_s = parts.split("_");
                            for (String part_s : parts_s) {
                                str += part_s + ",";
                            }
                        }

                        codes.add(str);
                    }
                }

            }
        }
    }

    /**
     * Builds a Record from text and codes. Each key's first digit is increased by one, and by four
     * more when the second character is a letter, which is then replaced via
     * ToothUtils.getDeciduousCharValue. Example: "03_M,D" becomes code 13 and region 13M_D.
     * Entries are joined with commas into fdiToothCodes and fdiToothRegions.
     */
    public Record toRecord() {
        Record record = new Record();
        record.desc = text;
        String fdiToothCodes = "";
        String fdiToothRegions = "";
        for (int i = 0; i < codes.size(); i++) {
            String code = codes.get(i);
            if (!TextUtils.isEmpty(code)) {
                String[] codeArry = code.split("_");
                if (codeArry.length > 0) {
                    String code_s = codeArry[0];
                    // The first key character must be a digit; Integer.parseInt throws
                    // NumberFormatException otherwise.
                    Integer first = Integer.parseInt(code_s.charAt(0)+"");
                    first++;
                    Character second = code_s.charAt(1);
                    StringBuilder secondBuilder = new StringBuilder();
                    // Digit characters sort below 'A', so only letter locations take this branch.
                    if (second >= 'A') {
                        first += 4;
                        secondBuilder.append(ToothUtils.getDeciduousCharValue(String.valueOf(second)));
                    } else {
                        secondBuilder.append(second);
                    }
                    code_s = first + secondBuilder.toString();
                    StringBuilder include_s = new StringBuilder();
                    if (codeArry.length > 1) {
                        String[] include = codeArry[1].split(",");
                        if (include.length != 0) {
                            for (int j = 0; j < include.length; j++) {
                                include_s.append(include[j]);
                                if (j != include.length - 1) {
                                    include_s.append("_");
                                }
                            }
                        }
                    }
                    fdiToothCodes += code_s;
                    fdiToothRegions += code_s + include_s.toString();
                    if (i != codes.size() - 1) {
                        fdiToothCodes += ",";
                        fdiToothRegions += ",";
                    }
                }
            }
        }
        record.setFdiToothCodes(fdiToothCodes);
        record.setFdiToothRegions(fdiToothRegions);
        return record;
    }

    /**
     * Compares by the SEQUENCE position of code; equal positions, including two codes that are
     * both absent from SEQUENCE, compare as 0.
     */
    public static class ToothCell implements Comparable<ToothCell> {
        public String code = "";
        public String part = "";


        @Override
        public int compareTo(@NonNull ToothCell o) {
            if (SEQUENCE.indexOf(o.code) > SEQUENCE.indexOf(code)) {
                return -1;
            } else if (SEQUENCE.indexOf(o.code) < SEQUENCE.indexOf(code)) {
                return 1;
            } else {
                return 0;
            }
        }
    }
}
