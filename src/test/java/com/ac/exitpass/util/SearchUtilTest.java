package com.ac.exitpass.util;

import com.ac.exitpass.app.CustomApplication;
import com.ac.exitpass.model.entity.RateEntity;
import com.ac.exitpass.model.entity.TipCallEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** 搜索在后台线程上跑，结果交给监听 */
@RunWith(RobolectricTestRunner.class)
public class SearchUtilTest {

    /**
     * The listener is set before start runs, so a result delivered from the background thread
     * can't be missed; if none arrives within 5 seconds the test fails with "no result".
     */
    private static List<?> result(SearchUtil search, Runnable start) throws Exception {
        BlockingQueue<List<?>> results = new LinkedBlockingQueue<>();
        search.setSearchListener(results::add);
        start.run();
        List<?> found = results.poll(5, TimeUnit.SECONDS);
        assertNotNull("no result", found);
        return found;
    }

    /** 空号码的一条只跳过它自己 */
    @Test
    public void tipCallsSkipAnEntryWithNoPhone() throws Exception {
        List<TipCallEntity> tips = new ArrayList<>();
        for (String phone : new String[]{"", "13900139000"}) {
            TipCallEntity tip = new TipCallEntity();
            tip.setPhone(phone);
            tips.add(tip);
        }
        SearchUtil search = new SearchUtil();
        // Only "13900139000" matches "139". The blank phone ahead of it is passed over without
        // ending the search.
        assertEquals(tips.subList(1, 2), result(search, () -> search.searchTipCall("139", tips)));
    }

    /** 号码中间含有的更长前缀不挡住号码开头的前缀 */
    @Test
    public void rateOfCodeIsThePrefixTheNumberStartsWith() throws Exception {
        CustomApplication.getInstance().setValue("rate",
                "{\"data\":[{\"prefix\":\"1380\",\"nextMoney\":\"0.50\"},{\"prefix\":\"86\",\"nextMoney\":\"0.08\"}]}");
        SearchUtil search = new SearchUtil();
        // "8613800" holds "1380" from its third digit but begins with "86", so the shorter "86" is
        // the rate and is stored as current_code.
        RateEntity.DataEntity rate = (RateEntity.DataEntity) result(search, () -> search.searchRatesOfCode("8613800")).get(0);
        assertEquals("86", rate.getPrefix());
        assertEquals("86", CustomApplication.getInstance().getValue("current_code"));
    }
}
