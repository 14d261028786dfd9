/*
 * Covers the money screens reached from the me tab after logging in: balance paging and filtering,
 * recharge by each payment method, serialization of reply entities, bills and call bills, points
 * and their exchange for gift money, daily check-in, and the agent's commission and withdrawals.
 * Most tests log in, open a screen with open or by building a started intent, then poll with
 * waitUntil or waitLater. They read stored values such as balance, points and gift through the
 * application instance that setUp keeps. Payment outcomes are queued before each pay step, and
 * lifecycle calls and activity results are driven by hand where a screen depends on them.
 */
package com.ac.exitpass.ui;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ac.exitpass.R;
import com.ac.exitpass.app.CustomApplication;
import com.ac.exitpass.model.entity.BalanceEntity;
import com.ac.exitpass.model.entity.CallInfoEntity;
import com.ac.exitpass.model.entity.ChangeMoneyEntity;
import com.ac.exitpass.model.entity.GiftEntity;
import com.ac.exitpass.model.entity.PointsEntity;
import com.ac.exitpass.persenter.MyCallBillPre;
import com.ac.exitpass.ui.activity.AgentActivity;
import com.ac.exitpass.ui.activity.BalanceActivity;
import com.ac.exitpass.ui.activity.ChangeMoneyActivity;
import com.ac.exitpass.ui.activity.GiftActivity;
import com.ac.exitpass.ui.activity.MainActivity;
import com.ac.exitpass.ui.activity.MyBillActivity;
import com.ac.exitpass.ui.activity.MyCallBillActivity;
import com.ac.exitpass.ui.activity.PointsActivity;
import com.ac.exitpass.ui.activity.RechargeActivity;
import com.ac.exitpass.ui.activity.WithdrawCashActivity;
import com.ac.exitpass.ui.fragment.MeFragment;
import com.ac.exitpass.wxapi.WXPayEntryActivity;
import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static com.ac.exitpass.TestSupport.click;
import static com.ac.exitpass.TestSupport.clickInDialog;
import static com.ac.exitpass.TestSupport.findText;
import static com.ac.exitpass.TestSupport.hostServices;
import static com.ac.exitpass.TestSupport.logIn;
import static com.ac.exitpass.TestSupport.open;
import static com.ac.exitpass.TestSupport.server;
import static com.ac.exitpass.TestSupport.text;
import static com.ac.exitpass.TestSupport.type;
import static com.ac.exitpass.TestSupport.waitForStarted;
import static com.ac.exitpass.TestSupport.waitForToast;
import static com.ac.exitpass.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The money jobs (balance, recharge, bills, points, gift money, check-in, agent), each from the me tab against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTest {

    private CustomApplication app;

    @Before
    public void setUp() {
        server();
        hostServices();
        app = CustomApplication.getInstance();
    }

    /** Like waitUntil, but lets the clock run, for the screens that show their rows a second later. */
    private static void waitLater(Callable<Boolean> condition) throws Exception {
        // Each poll first moves the main looper clock by one second and runs what falls due, then
        // checks the condition.
        waitUntil(() -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return condition.call();
        });
    }

    /** A view of the me tab, after the tab is selected. */
    private static View me(MainActivity main, int id) {
        // The tab is clicked on every call so its fragment is shown. That fragment is then found
        // by type among the attached fragments, and the view is looked up in its layout.
        click(main.findViewById(R.id.ll_me));
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment) return f.getView().findViewById(id);
        }
        throw new AssertionError("no me tab");
    }

    @Test
    public void balancePagesItsRecordsOnEveryTab() throws Exception {
        MainActivity main = logIn();
        BalanceActivity balance = open(main, me(main, R.id.ll_balance), BalanceActivity.class);
        // The label is the stored balance plus the unit, and the first page holds 20 rows.
        assertEquals(app.getValue("balance") + " 元", text(balance, R.id.tv_type));
        ListView list = (ListView) balance.findViewById(R.id.lv_detail);
        waitLater(() -> list.getAdapter().getCount() == 20);

        // tv_charge filters to charge rows, fewer than the 20 loaded. Waiting until the last of
        // them is visible puts the list at its end before the idle scroll event.
        click(balance.findViewById(R.id.tv_charge));
        int charges = list.getAdapter().getCount();
        assertTrue(charges > 0 && charges < 20);
        waitLater(() -> list.getLastVisiblePosition() == charges - 1);
        // the next page follows the 20 rows loaded, not the tab's few, and the tab shows its own rows of it
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The next page must add rows, and every row, old and new, must carry TotalSec 0.
        waitLater(() -> list.getAdapter().getCount() > charges);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            assertEquals("0", ((BalanceEntity.DataEntity) list.getAdapter().getItem(i)).getTotalSec());
        }
    }

    @Test
    public void rechargeAsksForPaymentAndTheMeTabFollowsThePaidOrder() throws Exception {
        MainActivity main = logIn();
        String before = app.getValue("balance");
        click(me(main, R.id.ll_recharge));
        // The started intent is kept, because the result later handed to the main screen must name
        // it.
        Intent toRecharge = waitForStarted(main);
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class, toRecharge).setup().get();
        GridView amounts = (GridView) recharge.findViewById(R.id.gv_money);
        waitUntil(() -> amounts.getAdapter() != null && amounts.getAdapter().getCount() == 6);

        // Without a chosen method the next button ends in the failure toast; choosing WeChat then
        // gives the not-installed toast.
        click(recharge.findViewById(R.id.tv_next));
        waitForToast("支付失败");
        click(recharge.findViewById(R.id.iv_wx));
        click(recharge.findViewById(R.id.tv_next));
        waitForToast("没有安装微信");
        // The queued result of -2 makes the pay call start an activity. Building
        // WXPayEntryActivity from that intent delivers the result, which must bring the cancel
        // toast and leave the balance unchanged.
        WXAPIFactory.setNextPayResult(-2);
        click(recharge.findViewById(R.id.tv_next));
        Robolectric.buildActivity(WXPayEntryActivity.class, waitForStarted(recharge)).setup();
        waitForToast("用户取消支付");
        assertEquals(before, app.getValue("balance"));

        click(recharge.findViewById(R.id.iv_zfb));
        // Tile 4 is selected through a view the adapter makes on the spot. The result string
        // queued next is the one this test pairs with the success toast.
        amounts.getAdapter().getView(4, null, amounts).findViewById(R.id.tv_money).performClick();
        PayTask.setNextResult("resultStatus={9000};result={};memo={}");
        click(recharge.findViewById(R.id.tv_next));
        waitForToast("支付成功");
        // Alipay tells the server of the payment; the order is for the amount the tile shows
        assertEquals("话费100元充值", server().pay("20160001"));
        click(recharge.findViewById(R.id.iv_back));
        assertTrue(recharge.isFinishing());
        // Android pauses the main screen while paying, hands it the result, then resumes it
        Instrumentation lifecycle = ReflectionHelpers.getField(main, "mInstrumentation");
        // The result comes with RESULT_CANCELED and no data between pause and resume, so the me
        // tab's refresh must not depend on a success code.
        lifecycle.callActivityOnPause(main);
        shadowOf(main).receiveResult(toRecharge, Activity.RESULT_CANCELED, null);
        lifecycle.callActivityOnResume(main);
        // Expected label: the old balance plus 100 to two decimals, so 12.50 gives "112.50 元".
        String after = String.format("%.2f", Double.parseDouble(before) + 100) + " 元";
        TextView label = (TextView) me(main, R.id.tv_balance);
        waitUntil(() -> after.equals(label.getText().toString()));
    }

    @Test
    public void weChatOrderWithAnAmpersandIsSent() {
        // Built without an intent, the screen gets order XML whose package value holds a raw
        // ampersand, which well-formed XML does not allow. An activity must still be started from
        // it.
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        WXAPIFactory.setNextPayResult(-2);
        recharge.wxRecharge("<xml><appid>wx1</appid><noncestr>n</noncestr><package>Sign=WXPay&t=1</package><partnerid>1</partnerid>"
                + "<prepayid>wx2</prepayid><sign>s</sign><timestamp>1</timestamp></xml>");
        assertNotNull(shadowOf(recharge).getNextStartedActivity());
    }

    @Test
    public void repliesSerializeWithTheirRows() throws Exception {
        // The test passes only if writeObject throws no NotSerializableException for each reply or
        // its rows. For CallInfoEntity, data is an object rather than a list.
        ObjectOutputStream out = new ObjectOutputStream(new ByteArrayOutputStream());
        out.writeObject(new Gson().fromJson("{\"data\":[{\"Remark\":\"签到\"}]}", GiftEntity.class));
        out.writeObject(new Gson().fromJson("{\"data\":[{\"Points\":\"10\"}]}", ChangeMoneyEntity.class));
        out.writeObject(new Gson().fromJson("{\"data\":{}}", CallInfoEntity.class));
    }

    @Test
    public void failedTopUpOrderOffersRechargeAgain() throws Exception {
        MainActivity main = logIn();
        MyBillActivity bill = open(main, me(main, R.id.ll_bill), MyBillActivity.class);
        ListView list = (ListView) bill.findViewById(R.id.lv_bill);
        // Footer rows are not counted. Once there are at least three rows, each row's view is
        // built and searched for the recharge-again text.
        waitUntil(() -> list.getCount() - list.getFooterViewsCount() >= 3);
        View again = null;
        for (int i = 0; again == null && i < list.getAdapter().getCount(); i++) {
            again = findText(list.getAdapter().getView(i, null, list), "重新充值");
        }
        assertNotNull(again);
        // That button must lead to RechargeActivity, whose amount grid then gets its adapter.
        GridView amounts = (GridView) open(bill, again, RechargeActivity.class).findViewById(R.id.gv_money);
        waitUntil(() -> amounts.getAdapter() != null);
    }

    @Test
    public void callBillListsOutgoingCallsOnly() throws Exception {
        MainActivity main = logIn();
        // Port 1 on the loopback address is expected to refuse, so the first page request fails
        // with the network-error toast.
        System.setProperty("exitpass.api.url", "http://127.0.0.1:1/api/");
        MyCallBillActivity bill = open(main, me(main, R.id.ll_call_bill), MyCallBillActivity.class);
        waitForToast("网络出错");
        // The retry below relies on server() being called again before the scroll.
        server();
        // the page that failed is asked again when the user scrolls to the end
        ListView list = (ListView) bill.findViewById(R.id.lv_call_bill);
        // An idle scroll state at the end asks again for the page that failed.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitUntil(() -> list.getCount() - list.getFooterViewsCount() > 0);
        assertEquals(3, list.getCount() - list.getFooterViewsCount());
        assertNotNull(findText(list.getAdapter().getView(0, null, list), "85261234567"));

        // a reload after a delete lists the calls, here after those shown
        MyCallBillPre pre = new MyCallBillPre(bill, bill);
        ShadowToast.reset();
        pre.deleteCallBill("1");
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        pre.initCallBill();
        waitUntil(() -> list.getCount() - list.getFooterViewsCount() == 6);
    }

    @Test
    public void pointsShowTheirLog() throws Exception {
        MainActivity main = logIn();
        PointsActivity points = open(main, me(main, R.id.ll_integral), PointsActivity.class);
        assertEquals(app.getValue("points") + " 分", text(points, R.id.tv_type));
        ListView list = (ListView) points.findViewById(R.id.lv_detail);
        // The log must reach at least three rows.
        waitLater(() -> list.getAdapter().getCount() >= 3);
    }

    @Test
    public void pointsExchangeForGiftMoneyUpToTheirWorth() throws Exception {
        MainActivity main = logIn();
        PointsActivity points = open(main, me(main, R.id.ll_integral), PointsActivity.class);
        click(points.findViewById(R.id.tv_change));
        Intent toChange = waitForStarted(points);
        ChangeMoneyActivity change = Robolectric.buildActivity(ChangeMoneyActivity.class, toChange).setup().get();
        // The limit is a tenth of the points, rounded down: 125 points give 12, so typing 13
        // brings a toast naming 12.
        int have = Integer.parseInt(app.getValue("points")), most = have / 10;
        double gift = Double.parseDouble(app.getValue("gift"));
        waitUntil(() -> text(change, R.id.tv_type).equals("当前积分 " + have + " 分, 可转换金额" + most + "元"));

        type(change, R.id.ed_money, String.valueOf(most + 1));
        click(change.findViewById(R.id.tv_change));
        waitForToast("积分不足，你的最大兑换金额为" + most + "元");
        type(change, R.id.ed_money, String.valueOf(most));
        click(change.findViewById(R.id.tv_change));
        // Confirming closes the screen and updates the stored values at once. With 125 points and
        // 12 exchanged, 125 - 120 leaves 5 points, and gift grows by 12, kept to two decimals.
        clickInDialog("确定");
        assertTrue(change.isFinishing());
        assertEquals(String.valueOf(have - most * 10), app.getValue("points"));
        assertEquals(String.format("%.2f", gift + most), app.getValue("gift"));
        // The test expects result code 1100 to refresh the points label. The log is then polled
        // until a row with the exchange remark appears.
        shadowOf(points).receiveResult(toChange, 1100, null);
        assertEquals((have - most * 10) + " 分", text(points, R.id.tv_type));
        ListView list = (ListView) points.findViewById(R.id.lv_detail);
        waitLater(() -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (((PointsEntity.DataEntity) list.getAdapter().getItem(i)).getRemark().equals("兑换赠送金额")) return true;
            }
            return false;
        });
    }

    @Test
    public void exchangeWithNoStoredPointsOffersNothing() throws Exception {
        logIn();
        // With points removed from the store, the screen counts 0 points, so any amount, here 1,
        // is refused with a maximum of 0.
        app.remove("points");
        ChangeMoneyActivity change = Robolectric.buildActivity(ChangeMoneyActivity.class).setup().get();
        waitUntil(() -> text(change, R.id.tv_type).startsWith("当前积分 0 分"));
        type(change, R.id.ed_money, "1");
        click(change.findViewById(R.id.tv_change));
        waitForToast("积分不足，你的最大兑换金额为0元");
    }

    @Test
    public void giftShowsItsMoneyAndLog() throws Exception {
        MainActivity main = logIn();
        GiftActivity gift = open(main, me(main, R.id.ll_give), GiftActivity.class);
        assertEquals(app.getValue("gift") + " 元", text(gift, R.id.tv_money));
        ListView list = (ListView) gift.findViewById(R.id.lv_detail);
        waitLater(() -> list.getAdapter().getCount() >= 1);
    }

    /**
     * Returns null when there is no toast or it has no custom view. Otherwise it reads tv_toast
     * from the latest toast, which stays the latest until another is shown.
     */
    private static String signToast() {
        return ShadowToast.getLatestToast() == null || ShadowToast.getLatestToast().getView() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString();
    }

    @Test
    public void checkInAddsPointsOnceADay() throws Exception {
        MainActivity main = logIn();
        TextView sign = (TextView) me(main, R.id.tv_sign);
        // A first check-in adds 5 to the stored points and changes the label.
        assertEquals("每日签到", sign.getText().toString());
        int have = Integer.parseInt(app.getValue("points"));
        click(sign);
        waitUntil(() -> "签到成功\n+5分".equals(signToast()));
        assertEquals("已签到", sign.getText().toString());
        assertEquals(String.valueOf(have + 5), app.getValue("points"));

        // the server's answer for a second check-in carries no points
        click(sign);
        // The label already reads checked in, yet the tap still reaches the server. Its answer
        // shows +0, and points stay at have + 5.
        waitUntil(() -> "本日已经签到\n+0分".equals(signToast()));
        assertEquals(String.valueOf(have + 5), app.getValue("points"));
    }

    /** Logs in as the agent 赵六 (13600136006), whose password is not the sample user's. */
    private static MainActivity logInAsAgent() throws Exception {
        return logIn("13600136006", "888666");
    }

    @Test
    public void agentSeesTheCommissionAndItsLog() throws Exception {
        MainActivity main = logInAsAgent();
        // For the agent account, the me tab's agent entry is visible.
        View entry = me(main, R.id.ll_agent);
        assertEquals(View.VISIBLE, entry.getVisibility());
        AgentActivity agent = open(main, entry, AgentActivity.class);
        // Commission is 860.00, the balance label holds any decimal amount, and the team count is
        // 12.
        waitUntil(() -> text(agent, R.id.tv_money).equals("860.00元"));
        assertTrue(text(agent, R.id.tv_balance).matches("当前账户余额[0-9.]+元"));
        assertEquals("12人", text(agent, R.id.tv_number));
        ListView list = (ListView) agent.findViewById(R.id.lv_detail);
        // withdrawals waiting for transfer stay out of the log
        waitForLog(list, 2);
    }

    /** Waits for the log's first page and, when it shows fewer rows, scrolls to its end for the next page as the user does. */
    private static void waitForLog(ListView list, int rows) throws Exception {
        // Pages at most once, then requires exactly the given count, so extra rows fail as well as
        // missing ones.
        waitLater(() -> list.getAdapter().getCount() > 0);
        if (list.getAdapter().getCount() < rows) {
            shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            waitLater(() -> list.getAdapter().getCount() >= rows);
        }
        assertEquals(rows, list.getAdapter().getCount());
    }

    @Test
    public void withdrawalLowersTheCommission() throws Exception {
        MainActivity main = logInAsAgent();
        AgentActivity agent = open(main, me(main, R.id.ll_agent), AgentActivity.class);
        waitUntil(() -> text(agent, R.id.tv_balance).startsWith("当前账户余额"));
        // Every character except digits and dots is stripped, so the amount must be the only
        // number in the label. A label showing 860.00 gives 860.0, which Java's double string
        // prints back as "860.0".
        double before = Double.parseDouble(text(agent, R.id.tv_balance).replaceAll("[^0-9.]", ""));
        WithdrawCashActivity withdraw = open(agent, agent.findViewById(R.id.tv_change), WithdrawCashActivity.class);
        assertEquals("当前余额：" + before + "元", text(withdraw, R.id.tv_balance));
        type(withdraw, R.id.ed_name, "赵六");
        type(withdraw, R.id.ed_account, "wangwu@pay.example");
        // 1000 exceeds the commission balance and is refused.
        type(withdraw, R.id.ed_money, "1000");
        click(withdraw.findViewById(R.id.tv_next));
        waitForToast("提现金额超出佣金余额");
        // four withdrawals fill the log's first page with rows waiting for transfer but one
        for (int i = 0; i < 4; i++) {
            // Four withdrawals of 25 take 100 in all. The toasts are reset each time because every
            // success shows the same text, and an old toast would otherwise satisfy the wait.
            type(withdraw, R.id.ed_money, "25");
            ShadowToast.reset();
            click(withdraw.findViewById(R.id.tv_next));
            waitForToast("提现申请已提交");
        }

        // Reopening the agent screen reloads it: the balance must read before minus 100 as a Java
        // double string, and the log must still hold exactly two rows.
        AgentActivity again = open(main, me(main, R.id.ll_agent), AgentActivity.class);
        waitUntil(() -> text(again, R.id.tv_balance).equals("当前账户余额" + (before - 100) + "元"));
        waitForLog((ListView) again.findViewById(R.id.lv_detail), 2);
    }
}
