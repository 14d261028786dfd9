/*
 * Turns Chinese text into lowercase pinyin with the platform ICU transliterator, either as whole
 * syllables or as one initial per syllable. The public spelling helpers all go through spell,
 * which is synchronized and lazily creates the single shared Transliterator. The first call pays
 * its setup cost and later calls reuse it. getAlpha derives an index letter from the full
 * spelling, and getWordType classifies a string by regular expressions.
 */
package com.ac.exitpass.util;

import android.icu.text.Transliterator;

import java.util.Locale;

/**
 * 汉字转拼音，用平台自带的 ICU 转写（无第三方拼音库）。
 * 结果均为小写；非汉字原样保留。
 */
public class PingYinUtil {
    private static Transliterator transliterator;

    /** 全拼，如 "张三" -> "zhangsan" */
    public static String getPingYin(String str) {
        return spell(str, false);
    }

    /** 汉字取每字拼音首字母，如 "张三" -> "zs" */
    public static String getFirstSpell(String str) {
        return spell(str, true);
    }

    /** 索引字母："A".."Z"，其它为 "#"；取自全拼，与按拼音排序一致 */
    public static String getAlpha(String str) {
        String pinyin = getPingYin(str);
        // Null or empty input spells to "", giving '#'. A string whose spelling starts with a
        // digit or symbol, like "3G", also ends in "#".
        char c = pinyin.length() > 0 ? Character.toUpperCase(pinyin.charAt(0)) : '#';
        return (c >= 'A' && c <= 'Z') ? String.valueOf(c) : "#";
    }

    /** 0 空，1 纯数字，2 纯英文字母，3 其它（含汉字） */
    public static int getWordType(String str) {
        if (str == null || str.length() == 0) {
            return 0;
        } else if (str.matches("[0-9]+")) {
            return 1;
        } else if (str.matches("[a-zA-Z]+")) {
            return 2;
        }
        return 3;
    }

    // ICU 转写器非线程安全，搜索在后台线程里也会调用
    private static synchronized String spell(String str, boolean firstOnly) {
        if (str == null) {
            return "";
        }
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < str.length()) {
            int end = i;
            // Collects the longest run of Han code points starting at i, stepping by charCount so
            // supplementary characters stay whole.
            while (end < str.length() && isHan(str.codePointAt(end))) {
                end += Character.charCount(str.codePointAt(end));
            }
            if (end > i) {
                // 整段汉字一起转写，多音字可按词取音；输出以空格分隔各字
                for (String syllable : transliterator.transliterate(str.substring(i, end)).split(" ")) {
                    if (syllable.length() > 0) {
                        sb.append(firstOnly ? syllable.substring(0, 1) : syllable);
                    }
                }
                i = end;
            } else {
                sb.append(str.charAt(i++));
            }
        }
        return sb.toString().toLowerCase(Locale.ENGLISH);
    }

    private static boolean isHan(int codePoint) {
        return Character.UnicodeScript.of(codePoint) == Character.UnicodeScript.HAN;
    }
}
