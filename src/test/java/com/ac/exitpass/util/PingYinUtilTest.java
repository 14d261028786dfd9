/*
 * Checks PingYinUtil on fixed examples: the index letter, the full pinyin, the initials and the
 * input-type code.
 */
package com.ac.exitpass.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** 拼音工具用 android.icu 转写，所以在 Robolectric 下跑 */
@RunWith(RobolectricTestRunner.class)
public class PingYinUtilTest {

    /** 索引字母：中文取拼音首字母，英文取首字母大写，数字归到 "#" */
    @Test
    public void alphaOfChineseLatinAndDigit() {
        assertEquals("Z", PingYinUtil.getAlpha("张三"));
        assertEquals("B", PingYinUtil.getAlpha("bob"));
        assertEquals("#", PingYinUtil.getAlpha("10086"));
        // 搜索按拼音前缀和首字母匹配
        assertEquals("zhangsan", PingYinUtil.getPingYin("张三"));
        assertEquals("zs", PingYinUtil.getFirstSpell("张三"));
    }

    /** 0 空（不过滤），1 数字，2 字母（拼音匹配），3 其它/中文 */
    @Test
    public void wordTypes() {
        assertEquals(0, PingYinUtil.getWordType(""));
        assertEquals(1, PingYinUtil.getWordType("138"));
        // Mixed-case Latin letters still give type 2.
        assertEquals(2, PingYinUtil.getWordType("ZhangS"));
        assertEquals(3, PingYinUtil.getWordType("张"));
    }
}
