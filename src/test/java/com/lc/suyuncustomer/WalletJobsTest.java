/*
 * Runs the wallet, withdrawal, bank-card, referral and coupon screens end to end against the test
 * `server`, whose JSON state the tests both set up and check. Most tests start from `openWallet`,
 * which logs in and waits for a balance of 500.00, so expected balances are 500.00 plus or minus
 * the test's own amount. Each new screen is reached with `next`, which takes the intent the app
 * last started and builds that activity from it. Payment providers are played by the test: it
 * installs a WeChat package entry, calls the UnifyPay listener read by reflection, or hands a
 * result back to the UnionPay screen. `rows` and `row` read list contents, and they allow for the
 * header row that XRecyclerView adds.
 */
package com.lc.suyuncustomer;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chinaums.pppay.unify.UnifyPayListener;
import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.lc.suyuncustomer.activity.AccountDetailActivity;
import com.lc.suyuncustomer.activity.AddBankCardActivity;
import com.lc.suyuncustomer.activity.BankCardActivity;
import com.lc.suyuncustomer.activity.ChargeActivity;
import com.lc.suyuncustomer.activity.ChargeSuccessActivity;
import com.lc.suyuncustomer.activity.ChooseCouponActivity;
import com.lc.suyuncustomer.activity.MyCouponActivity;
import com.lc.suyuncustomer.activity.MyWalletActivity;
import com.lc.suyuncustomer.activity.NavigationActivity;
import com.lc.suyuncustomer.activity.OrderPayActivity;
import com.lc.suyuncustomer.activity.PaiHangBangActivity;
import com.lc.suyuncustomer.activity.RecommentPersonActivity;
import com.lc.suyuncustomer.activity.ShouYiMingXiActivity;
import com.lc.suyuncustomer.activity.WaitToTakeOrderActivity;
import com.lc.suyuncustomer.activity.WithdrawRecordActivity;
import com.lc.suyuncustomer.activity.WithdrawSuccessActivity;
import com.lc.suyuncustomer.activity.WithdrawlActivity;
import com.lc.suyuncustomer.dialog.AliAccountDialog;
import com.lc.suyuncustomer.dialog.BalancePayDialog;
import com.lc.suyuncustomer.fragment.CouponPassedFragment;
import com.lc.suyuncustomer.fragment.CouponUnusedFragment;
import com.lc.suyuncustomer.fragment.CouponUsedFragment;
import com.unionpay.uppay.PayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WalletJobsTest extends AppTest {

    /** J28: Mine 钱包 opens the wallet with the member's balance. */
    @Test
    public void walletShowsBalance() {
        logIn();
        FragmentActivity main = Robolectric.buildActivity(NavigationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NavigationActivity.class).putExtra("isJPush", "0")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        click(main, R.id.rl_navigation_mine);
        click(main, R.id.ll_wallet);
        // This is the one-argument `next` below, which reads the application's queue of started
        // activities.
        MyWalletActivity wallet = next(MyWalletActivity.class);
        waitFor(() -> "500.00".equals(text(wallet, R.id.tv_balance)));
    }

    /** J29: the account details list money in (+) and out (−), newest first. */
    @Test
    public void accountDetailsListMoneyInAndOut() {
        MyWalletActivity wallet = openWallet();
        click(wallet, R.id.ll_account_detail);
        AccountDetailActivity detail = next(AccountDetailActivity.class);
        RecyclerView rv = detail.findViewById(R.id.recyclerView);
        // Rows are read at positions 1 to 5 because position 0 is the list's refresh header, which
        // `rows` leaves out of the count.
        waitFor(() -> rows(rv) == 5);
        // Each expected string is the row's texts in order, each one followed by a newline.
        assertEquals("提现\n2026-03-06 12:00\n-3.50\n", texts(row(rv, 1)));
        assertEquals("推荐奖励\n2026-03-05 12:00\n+8.00\n", texts(row(rv, 2)));
        assertEquals("充值\n2026-01-06 09:00\n+480.00\n", texts(row(rv, 5)));
    }

    /**
     * J30 by WeChat (UnifyPay): without WeChat the app says so; with it the stand-in answers unpaid, so no success
     * and the balance stays.
     */
    @Test
    public void topUpByWeChatUnpaidKeepsBalance() {
        MyWalletActivity wallet = openWallet();
        click(wallet, R.id.ll_charge);
        ChargeActivity charge = next(ChargeActivity.class);
        ((EditText) charge.findViewById(R.id.et_cash)).setText("10");
        // WeChat is not installed yet, so the first tap only shows the install prompt.
        click(charge, R.id.tv_next);
        waitForToast("请先安装微信");

        installWeChat();
        // The listener is captured before the tap, so the wait below ends only when a new payment
        // request has handed UnifyPay a new listener.
        UnifyPayListener before = payListener(charge);
        click(charge, R.id.tv_next);
        waitFor(() -> payListener(charge) != before);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("97", last("payments").getString("payway"));
        // The unpaid answer starts no screen and leaves the wallet at its opening 500.00.
        assertNull(shadowOf(charge).getNextStartedActivity());
        assertFalse(charge.isFinishing());
        assertEquals("500.00", member().getString("wallet"));
    }

    /** J30 by Alipay (UnifyPay): once the provider reports paid, the balance grows and the success screen shows. */
    @Test
    public void topUpByAlipayPaidShowsSuccess() {
        MyWalletActivity wallet = openWallet();
        click(wallet, R.id.ll_charge);
        ChargeActivity charge = next(ChargeActivity.class);
        // This selects Alipay before the amount is entered. The resulting recharge record carries
        // pay_type "2".
        click(charge, R.id.ll_zfb);
        ((EditText) charge.findViewById(R.id.et_cash)).setText("10");
        UnifyPayListener before = payListener(charge);
        click(charge, R.id.tv_next);
        waitFor(() -> payListener(charge) != before);
        JSONObject recharge = server.state().getJSONArray("recharges").getJSONObject(0);
        assertEquals("2", recharge.getString("pay_type"));
        // The "10" that was typed is stored on the server as "10.00".
        assertEquals("10.00", recharge.getString("order_money"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(charge).getNextStartedActivity());

        // Test code stands for the payment provider: the payment is settled and UnifyPay reports success.
        assertTrue(server.settlePayment(recharge.getString("order_number")));
        // Calling the captured listener directly acts as UnifyPay reporting a paid result for the
        // request.
        payListener(charge).onResult("0000", "支付成功");
        waitForToast("支付成功");
        assertTrue(charge.isFinishing());
        ChargeSuccessActivity success = next(ChargeSuccessActivity.class);
        // The balance shown on the wallet screen, which is still open, becomes 500.00 + 10.00 =
        // 510.00.
        waitFor(() -> "510.00".equals(text(wallet, R.id.tv_balance)));
        click(success, R.id.tv_to_home);
        Intent home = shadowOf(success).getNextStartedActivity();
        assertEquals(NavigationActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("0", home.getStringExtra("isJPush"));
    }

    /** J30 by UnionPay (UPPay): the control's "cancel" changes nothing; "success" shows the success screen. */
    @Test
    public void topUpByUnionPay() {
        MyWalletActivity wallet = openWallet();
        click(wallet, R.id.ll_charge);
        ChargeActivity charge = next(ChargeActivity.class);
        // This selects UnionPay, so the tap goes on to start PayActivity for a result rather than
        // calling UnifyPay.
        click(charge, R.id.ll_ysf);
        ((EditText) charge.findViewById(R.id.et_cash)).setText("20");
        click(charge, R.id.tv_next);
        // A one-element array lets the lambda store the intent it found, because a lambda cannot
        // assign a local variable.
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // `getNextStartedActivityForResult` removes each entry it returns, so the loop keeps
        // taking entries until it reaches the start of PayActivity.
        waitFor(() -> (started[0] = shadowOf(charge).getNextStartedActivityForResult()) != null
                && started[0].intent.getComponent().getClassName().equals(PayActivity.class.getName()));
        assertEquals("00", started[0].intent.getStringExtra(PayActivity.EXTRA_MODE));

        // The same start also sits in the application's queue. Taking it out here stops the later
        // `next(ChargeSuccessActivity.class)` from finding PayActivity first and failing.
        assertEquals(PayActivity.class.getName(), nextIntent().getComponent().getClassName());
        // PayActivity is built with no user action, and its own result code and data are passed
        // back unchanged. That is the cancel case, which must leave the wallet at 500.00.
        Activity control = Robolectric.buildActivity(PayActivity.class, started[0].intent).setup().get();
        shadowOf(charge).receiveResult(started[0].intent, shadowOf(control).getResultCode(), shadowOf(control).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(charge).getNextStartedActivity());
        assertEquals("500.00", member().getString("wallet"));

        // Test code stands for the control reporting a paid order.
        shadowOf(charge).receiveResult(started[0].intent, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
        // The success screen must be the next start in the queue, and the charge screen closes.
        next(ChargeSuccessActivity.class);
        assertTrue(charge.isFinishing());
    }

    /** J31: WeChat not bound → the WeChat answer binds it → the withdrawal is retried and goes through. */
    @Test
    public void withdrawToWeChat() {
        MyWalletActivity wallet = openWallet();
        WithdrawlActivity withdraw = openWithdraw(wallet);
        // WeChat is installed before the tap, so the app asks WeChat for authorisation instead of
        // showing the install prompt.
        installWeChat();
        ((EditText) withdraw.findViewById(R.id.et_cash)).setText("20");
        click(withdraw, R.id.tv_next);
        // not bound: the auth request goes to WeChat
        assertEquals("com.tencent.mm", nextIntent().getComponent().getPackageName());
        assertNull(member().getString("cash_openid"));
        // WeChat's answer to the auth request, handed on as WXEntryActivity does.
        WithdrawlActivity.refreshListener.refresh("wxcode1");
        // The refresh retries the withdrawal. As the next line shows, the server derives the
        // stored openid from the code it was given.
        WithdrawSuccessActivity success = next(WithdrawSuccessActivity.class);
        assertEquals("wx_openid_wxcode1", member().getString("cash_openid"));
        // 500.00 − 20 = 480.00 on the wallet screen, which is still open. The withdrawal record
        // carries pay_type "1".
        waitFor(() -> "480.00".equals(text(wallet, R.id.tv_balance)));
        assertEquals("1", last("withdrawals").getString("pay_type"));
        click(success, R.id.tv_back);
        assertTrue(success.isFinishing());
    }

    /** J32: Alipay bound but no account on file → the account is asked for, saved, and the withdrawal goes through. */
    @Test
    public void withdrawToAlipay() {
        // This is set before the wallet opens, so the app sees Alipay as bound while the member
        // still has no Alipay account on record.
        member().put("cash_alipay_user_id", "2088000000000001");
        MyWalletActivity wallet = openWallet();
        WithdrawlActivity withdraw = openWithdraw(wallet);
        click(withdraw, R.id.ll_zfb);
        ((EditText) withdraw.findViewById(R.id.et_cash)).setText("30");
        click(withdraw, R.id.tv_next);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AliAccountDialog);
        AliAccountDialog dialog = (AliAccountDialog) ShadowDialog.getLatestDialog();
        // The dialog's fields are used directly. Confirming saves the account on the member record
        // and completes the withdrawal without another tap.
        dialog.et_account.setText("demo@alipay.example");
        dialog.tv_sure.performClick();
        next(WithdrawSuccessActivity.class);
        assertFalse(dialog.isShowing());
        assertEquals("demo@alipay.example", member().getString("ali_account"));
        assertEquals("2", last("withdrawals").getString("pay_type"));
        // 500.00 − 30 = 470.00.
        waitFor(() -> "470.00".equals(text(wallet, R.id.tv_balance)));
    }

    /** J33: the card picked on the bank-card screen is the one the money goes to. */
    @Test
    public void withdrawToChosenBankCard() {
        // A second card is added before any screen loads, so the picker lists two cards.
        server.state().getJSONArray("bank_cards").add(card("2", "6217000010002223333"));
        MyWalletActivity wallet = openWallet();
        WithdrawlActivity withdraw = openWithdraw(wallet);
        click(withdraw, R.id.ll_bank);
        // The withdraw screen asks for a card with flag "selectBank". The test builds the list
        // screen from that intent itself.
        Intent pick = shadowOf(withdraw).getNextStartedActivity();
        assertEquals("selectBank", pick.getStringExtra("flag"));
        BankCardActivity cards = Robolectric.buildActivity(BankCardActivity.class, pick).setup().get();
        RecyclerView rv = cards.findViewById(R.id.recyclerView);
        waitFor(() -> rows(rv) == 2);
        row(rv, 1).findViewById(R.id.ll).performClick();
        // Picking a row closes the list, and the chosen number appears on the withdraw screen.
        assertTrue(cards.isFinishing());
        assertEquals("6217000010002223333", text(withdraw, R.id.tv_bank));

        ((EditText) withdraw.findViewById(R.id.et_cash)).setText("50");
        click(withdraw, R.id.tv_next);
        next(WithdrawSuccessActivity.class);
        assertEquals("3", last("withdrawals").getString("pay_type"));
        // The withdrawal record carries pay_type "3" and the number of the card that was picked.
        // Then 500.00 − 50 = 450.00.
        assertEquals("6217000010002223333", last("withdrawals").getString("bank_number"));
        waitFor(() -> "450.00".equals(text(wallet, R.id.tv_balance)));
    }

    /** J34: 提现明细 lists the member's withdrawals. */
    @Test
    public void withdrawalRecords() {
        WithdrawlActivity withdraw = openWithdraw(openWallet());
        click(withdraw, R.id.rl_title_right);
        WithdrawRecordActivity records = next(WithdrawRecordActivity.class);
        RecyclerView rv = records.findViewById(R.id.xrv_record);
        waitFor(() -> rows(rv) == 1);
        assertEquals("提现到银行卡\n2026-03-06 12:00\n-3.50\n", texts(row(rv, 1)));
        // The empty-list placeholder stays hidden once there is a record.
        assertEquals(View.GONE, records.findViewById(R.id.ll_none).getVisibility());
    }

    /** J35: a card added with the SMS code shows in the card list. */
    @Test
    public void addBankCard() {
        MyWalletActivity wallet = openWallet();
        click(wallet, R.id.ll_bank_card);
        BankCardActivity cards = next(BankCardActivity.class);
        RecyclerView rv = cards.findViewById(R.id.recyclerView);
        // The member starts with one card on the server.
        waitFor(() -> rows(rv) == 1);
        click(cards, R.id.tv_add_bankcard);
        AddBankCardActivity add = next(AddBankCardActivity.class);
        ((EditText) add.findViewById(R.id.et_name)).setText("演示用户");
        ((EditText) add.findViewById(R.id.et_id_card)).setText("230602199005030011");
        ((EditText) add.findViewById(R.id.et_card)).setText("6228480010001112222");
        ((EditText) add.findViewById(R.id.et_mobile)).setText("13800138000");
        click(add, R.id.tv_get_code);
        waitForToast("验证码已发送");
        ((EditText) add.findViewById(R.id.et_code)).setText(server.lastCode("13800138000"));
        shadowOf(Looper.getMainLooper()).idle();
        click(add, R.id.tv_add);
        waitForToast("添加成功");
        assertTrue(add.isFinishing());
        // Adding the card closes the form, and the list screen, which is still open, shows the new
        // card once it reloads.
        waitFor(() -> rows(rv) == 2);
        assertEquals("6228480010001112222\n", texts(row(rv, 1)));
    }

    /** J36: ticked cards are deleted and the list goes back to select mode. */
    @Test
    public void deleteBankCards() {
        server.state().getJSONArray("bank_cards").add(card("2", "6217000010002223333"));
        MyWalletActivity wallet = openWallet();
        click(wallet, R.id.ll_bank_card);
        BankCardActivity cards = next(BankCardActivity.class);
        RecyclerView rv = cards.findViewById(R.id.recyclerView);
        waitFor(() -> rows(rv) == 2);
        // The first tap on the title button switches to delete mode, which relabels the button and
        // hides the add button.
        click(cards, R.id.rl_title_right);
        assertEquals("删除", text(cards, R.id.tv_title_right));
        assertEquals(View.GONE, cards.findViewById(R.id.tv_add_bankcard).getVisibility());
        // Ticking a row is done through its `ll_edit` view. The second title tap then deletes the
        // ticked cards.
        row(rv, 0).findViewById(R.id.ll_edit).performClick();
        click(cards, R.id.rl_title_right);
        waitFor(() -> "编辑".equals(text(cards, R.id.tv_title_right)));
        waitFor(() -> rows(rv) == 1);
        assertEquals("6217000010002223333\n", texts(row(rv, 0)));
        // Both the list and the server now hold only the card that was not ticked.
        assertEquals(1, server.state().getJSONArray("bank_cards").size());
    }

    /** J37: the ranking shows my place and earnings and the earners best first. */
    @Test
    public void referralRanking() {
        MyWalletActivity wallet = openWallet();
        click(wallet, R.id.ll_paihangbang);
        PaiHangBangActivity ranking = next(PaiHangBangActivity.class);
        RecyclerView rv = ranking.findViewById(R.id.recyclerView);
        // Both earners sit at positions 0 and 1, with the best earner first.
        waitFor(() -> rows(rv) == 2);
        assertEquals("1", text(ranking, R.id.tv_my_mingci));
        assertEquals("23.50元", text(ranking, R.id.tv_my_money));
        assertTrue(texts(row(rv, 0)).contains("演示用户"));
        assertTrue(texts(row(rv, 1)).contains("李明"));
    }

    /** J38: the people I referred, and through 明细 the earnings one of them brought me. */
    @Test
    public void referredPeopleAndTheirEarnings() {
        MyWalletActivity wallet = openWallet();
        click(wallet, R.id.ll_recommend_person);
        RecommentPersonActivity people = next(RecommentPersonActivity.class);
        RecyclerView rv = people.findViewById(R.id.xrecyclerView);
        // Positions 1 and 2 are read because the XRecyclerView header takes position 0.
        waitFor(() -> rows(rv) == 2);
        assertTrue(texts(row(rv, 1)).contains("赵雪"));
        assertTrue(texts(row(rv, 2)).contains("李明"));
        // The earnings screen opened from a row's `tv_mingxi` lists the earnings from that
        // referred person.
        row(rv, 2).findViewById(R.id.tv_mingxi).performClick();
        ShouYiMingXiActivity earnings = next(ShouYiMingXiActivity.class);
        RecyclerView erv = earnings.findViewById(R.id.xrecyclerView);
        waitFor(() -> rows(erv) == 2);
        assertTrue(texts(row(erv, 1)).contains("￥5.50"));
        assertTrue(texts(row(erv, 2)).contains("￥10.00"));
    }

    /** J39: Mine 优惠券 shows the unused, used and expired coupons in their tabs; recreated, it shows the first tab alone. */
    @Test
    public void myCouponsInThreeTabs() {
        logIn();
        FragmentActivity main = Robolectric.buildActivity(NavigationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NavigationActivity.class).putExtra("isJPush", "0")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        click(main, R.id.rl_navigation_mine);
        click(main, R.id.ll_coupon);
        // The coupon screen is built through a controller so it can be recreated later.
        ActivityController<MyCouponActivity> controller = Robolectric.buildActivity(MyCouponActivity.class, nextIntent()).setup();
        MyCouponActivity coupons = controller.get();
        // `couponList` asserts that the fragment for that tab is the visible one before returning
        // its list.
        RecyclerView unused = couponList(coupons, CouponUnusedFragment.class);
        waitFor(() -> rows(unused) == 2);
        assertTrue(texts(row(unused, 1)).contains("满100.00元可用"));
        assertTrue(texts(row(unused, 2)).contains("满20.00元可用"));
        click(coupons, R.id.rl_used);
        RecyclerView used = couponList(coupons, CouponUsedFragment.class);
        waitFor(() -> rows(used) == 1);
        assertTrue(texts(row(used, 1)).contains("满30.00元可用"));
        click(coupons, R.id.rl_passed);
        RecyclerView passed = couponList(coupons, CouponPassedFragment.class);
        waitFor(() -> rows(passed) == 1);
        assertTrue(texts(row(passed, 1)).contains("有效期：2025-01-01至2025-06-30"));
        controller.recreate();
        RecyclerView again = couponList(controller.get(), CouponUnusedFragment.class);
        // After recreation exactly one fragment is visible, and it is the unused tab.
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().stream().filter(Fragment::isVisible).count());
        waitFor(() -> rows(again) == 2);
    }

    /** J40: a usable coupon lowers what is due; paying from the balance uses it. */
    @Test
    public void useCouponWhenPaying() {
        logIn();
        // The sixth freight order is copied as a template. It becomes a new order 8 with status
        // "1", price 35.50 and no driver, appended so the earlier orders are unchanged.
        JSONObject order = (JSONObject) server.state().getJSONArray("freight_orders").getJSONObject(5).clone();
        order.put("order_id", "8");
        order.put("order_status", "1");
        order.put("price", "35.50");
        order.put("driver_id", "0");
        server.state().getJSONArray("freight_orders").add(order);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderPayActivity.class).putExtra("orderId", "8")
                .putExtra("isSubmit", "1").putExtra("type", "1").putExtra("ifAdd", "0").putExtra("isScan", "0");
        OrderPayActivity pay = Robolectric.buildActivity(OrderPayActivity.class, intent).setup().get();
        waitFor(() -> "￥35.50".equals(text(pay, R.id.tv_need_to_pay)));
        click(pay, R.id.ll_choose_coupon);
        ChooseCouponActivity choose = next(ChooseCouponActivity.class);
        RecyclerView rv = choose.findViewById(R.id.xrv_choose_coupon);
        // Three coupons are offered. The one at position 2 is refused with a toast and the screen
        // stays open. The one at position 3 is accepted and closes the picker.
        waitFor(() -> rows(rv) == 3);
        row(rv, 2).performClick();
        waitForToast("该优惠券不可用");
        assertFalse(choose.isFinishing());
        row(rv, 3).performClick();
        assertTrue(choose.isFinishing());
        assertEquals("-5.00元", text(pay, R.id.tv_reduce));
        // 35.50 − 5.00 = 30.50 is now due.
        assertEquals("￥30.50", text(pay, R.id.tv_need_to_pay));

        click(pay, R.id.rl_balance);
        click(pay, R.id.tv_pay);
        ((BalancePayDialog) ShadowDialog.getLatestDialog()).tv_sure.performClick();
        assertEquals(WaitToTakeOrderActivity.class.getName(), nextIntent().getComponent().getClassName());
        assertEquals("2", server.state().getJSONArray("coupons").getJSONObject(0).getString("status"));
        // The coupon at index 0 is marked "2", which shows it was used, and the wallet goes from
        // 500.00 to 500.00 − 30.50 = 469.50.
        assertEquals("469.50", member().getString("wallet"));
    }

    // ---------------------------------------------------------------------------------------------- helpers

    static MyWalletActivity openWallet() {
        // Callers rely on the wallet having loaded a balance of 500.00 before they act.
        logIn();
        MyWalletActivity wallet = start(MyWalletActivity.class);
        waitFor(() -> "500.00".equals(text(wallet, R.id.tv_balance)));
        return wallet;
    }

    static WithdrawlActivity openWithdraw(MyWalletActivity wallet) {
        click(wallet, R.id.ll_withdrawl);
        return next(WithdrawlActivity.class);
    }

    /** The next screen the app started (waits for it). */
    static Intent nextIntent() {
        Intent[] started = new Intent[1];
        // Waits until the application has recorded a started activity. `getNextStartedActivity`
        // removes it, so each call returns a different start.
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Builds the activity the app started next, with the app's intent, and lets it settle. */
    static <T extends Activity> T next(Class<T> cls) {
        Intent started = nextIntent();
        assertEquals(cls.getName(), started.getComponent().getClassName());
        // The activity is built from the app's own intent, so it receives the extras the app put
        // on it. Idling then lets posted work finish.
        T activity = Robolectric.buildActivity(cls, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static void installWeChat() {
        // A PackageInfo with only the WeChat package name is enough for the package manager to
        // report WeChat as installed.
        android.content.pm.PackageInfo weChat = new android.content.pm.PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /** The listener the screen gave UnifyPay with its last payment request (null before one). */
    static UnifyPayListener payListener(Activity activity) {
        try {
            // The listener is read from the `listener` field of UnifyPayPlugin's instance by
            // reflection. Any reflection failure is turned into an AssertionError so the test
            // fails.
            Field f = UnifyPayPlugin.class.getDeclaredField("listener");
            f.setAccessible(true);
            return (UnifyPayListener) f.get(UnifyPayPlugin.getInstance(activity));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }


    static JSONObject member() {
        return server.state().getJSONArray("members").getJSONObject(0);
    }

    static JSONObject last(String list) {
        JSONArray a = server.state().getJSONArray(list);
        // On an empty list the index is −1 and the lookup throws.
        return a.getJSONObject(a.size() - 1);
    }

    static JSONObject card(String id, String number) {
        // `new JSONObject(true)` keeps the keys in insertion order. Every card belongs to carry 1
        // and has the same holder data, and only the id and number vary.
        return new JSONObject(true).fluentPut("id", id).fluentPut("carry_id", "1").fluentPut("type", "1")
                .fluentPut("name", "演示用户").fluentPut("phone", "13800138000").fluentPut("bank_number", number)
                .fluentPut("id_card", "230602199005030011");
    }

    /** Rows of the app's list (a list screen's XRecyclerView counts its refresh header too). */
    static int rows(RecyclerView rv) {
        if (rv.getAdapter() == null) {
            // Returning −1 while the list has no adapter makes `waitFor(rows(rv) == n)` keep
            // waiting instead of throwing.
            return -1;
        }
        int n = rv.getAdapter().getItemCount();
        // XRecyclerView's adapter counts its refresh header, so an item count of 3 gives 2 rows.
        return rv instanceof com.jcodecraeer.xrecyclerview.XRecyclerView ? n - 1 : n;
    }

    /** The row at that adapter position, laid out. */
    static View row(RecyclerView rv, int position) {
        // Measuring at 1080 by 20000 pixels and laying out makes the RecyclerView bind enough rows
        // that the lookup below finds the position. Without a layout it would find no holders.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        assertTrue("row " + position + " not shown", holder != null);
        return holder.itemView;
    }

    static RecyclerView couponList(FragmentActivity activity, Class<? extends Fragment> cls) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Classes are matched exactly, so a subclass of `cls` would not count.
            if (f.getClass() == cls) {
                assertTrue(f.isVisible());
                return f.getView().findViewById(R.id.xrv_coupon);
            }
        }
        // Reached only when no fragment of that class has been added.
        throw new AssertionError(cls.getSimpleName() + " not added");
    }
}
