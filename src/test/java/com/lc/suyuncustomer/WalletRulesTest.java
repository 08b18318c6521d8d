/*
 * Robolectric tests that drive the wallet screens through their views and then check both the
 * toasts shown and the server's stored state. Each test opens the wallet with the shared helpers,
 * taps through to a screen, types or scrolls, and waits for the answer before asserting. Refused
 * input must leave the server's lists and the member record as they were. Paging tests add ledger
 * or withdrawal rows to the server state first, so the page sizes they wait for come from those
 * counts.
 */
package com.lc.suyuncustomer;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.lc.suyuncustomer.activity.AccountDetailActivity;
import com.lc.suyuncustomer.activity.AddBankCardActivity;
import com.lc.suyuncustomer.activity.BankCardActivity;
import com.lc.suyuncustomer.activity.ChargeActivity;
import com.lc.suyuncustomer.activity.MyWalletActivity;
import com.lc.suyuncustomer.activity.WithdrawRecordActivity;
import com.lc.suyuncustomer.activity.WithdrawlActivity;
import com.lc.suyuncustomer.dialog.AliAccountDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.lc.suyuncustomer.WalletJobsTest.member;
import static com.lc.suyuncustomer.WalletJobsTest.next;
import static com.lc.suyuncustomer.WalletJobsTest.openWallet;
import static com.lc.suyuncustomer.WalletJobsTest.openWithdraw;
import static com.lc.suyuncustomer.WalletJobsTest.row;
import static com.lc.suyuncustomer.WalletJobsTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WalletRulesTest extends AppTest {

    /** Top-up and withdrawal: an empty amount and an amount over the balance are refused, nothing is booked. */
    @Test
    public void amountFormsRefuseEmptyAndOverBalance() {
        MyWalletActivity wallet = openWallet();
        click(wallet, R.id.ll_charge);
        ChargeActivity charge = next(ChargeActivity.class);
        click(charge, R.id.tv_next);
        waitForToast("请输入充值金额");

        WithdrawlActivity withdraw = openWithdraw(wallet);
        click(withdraw, R.id.tv_next);
        waitForToast("请输入金额");
        ((EditText) withdraw.findViewById(R.id.et_cash)).setText("500.01");
        click(withdraw, R.id.tv_next);
        waitForToast("余额不足");
        assertNull(server.state().getJSONArray("recharges"));
        // The one withdrawal is already in the server state before the test starts; the count
        // staying at 1 shows the refused forms booked nothing.
        assertEquals(1, server.state().getJSONArray("withdrawals").size());
        assertEquals("500.00", member().getString("wallet"));
    }

    /** Bank card: a code other than the one sent is refused; Alipay account: a blank one is refused. */
    @Test
    public void bankCardCodeAndAlipayAccountChecked() {
        MyWalletActivity wallet = openWallet();
        click(wallet, R.id.ll_bank_card);
        BankCardActivity cards = next(BankCardActivity.class);
        click(cards, R.id.tv_add_bankcard);
        AddBankCardActivity add = next(AddBankCardActivity.class);
        ((EditText) add.findViewById(R.id.et_name)).setText("演示用户");
        ((EditText) add.findViewById(R.id.et_id_card)).setText("230602199005030011");
        ((EditText) add.findViewById(R.id.et_card)).setText("6228480010001112222");
        ((EditText) add.findViewById(R.id.et_mobile)).setText("13800138000");
        click(add, R.id.tv_get_code);
        waitForToast("验证码已发送");
        // Picks a code that is sure to differ from the one just sent: "111111" if the server sent
        // "000000", otherwise "000000".
        String wrong = server.lastCode("13800138000").equals("000000") ? "111111" : "000000";
        ((EditText) add.findViewById(R.id.et_code)).setText(wrong);
        click(add, R.id.tv_add);
        waitForToast("验证码错误");
        // The card list still holds only its starting entry, so a wrong code adds no card.
        assertEquals(1, server.state().getJSONArray("bank_cards").size());

        // The member record is changed before the withdraw screen opens, so whatever that screen
        // loads already carries this id.
        member().put("cash_alipay_user_id", "2088000000000001");
        WithdrawlActivity withdraw = openWithdraw(wallet);
        click(withdraw, R.id.ll_zfb);
        ((EditText) withdraw.findViewById(R.id.et_cash)).setText("30");
        click(withdraw, R.id.tv_next);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AliAccountDialog);
        AliAccountDialog dialog = (AliAccountDialog) ShadowDialog.getLatestDialog();
        // Two spaces only: the check must treat a blank account as empty, not just a zero-length
        // one.
        dialog.et_account.setText("  ");
        dialog.tv_sure.performClick();
        waitForToast("请填写支付宝账号");
        // The dialog stays open after the refusal, so the user can correct the account in place.
        assertTrue(dialog.isShowing());
        assertNull(member().getString("ali_account"));
    }

    /**
     * CashierInputFilter on the amount fields: digits and one point, two decimals, no leading zero, a first point
     * reads "0."; the screen sends what it kept.
     */
    @Test
    public void amountFilterKeepsAPlainAmount() {
        MyWalletActivity wallet = openWallet();
        click(wallet, R.id.ll_charge);
        ChargeActivity charge = next(ChargeActivity.class);
        EditText cash = charge.findViewById(R.id.et_cash);
        // Trace: 1 kept, a dropped, 2 kept, first point kept, second dropped, 3 and 4 kept, 5
        // dropped as a third decimal, giving 12.34.
        assertEquals("12.34", type(cash, "1a2..345"));
        assertEquals("0.5", type(cash, ".5"));
        // The 0 stays and the 5 is dropped, because the filter refuses a digit right after a
        // leading zero.
        assertEquals("0", type(cash, "05"));
        // setText hands the filter the whole string at once; a letter anywhere makes it drop all
        // of it.
        cash.setText("1e3");
        assertEquals("", cash.getText().toString());

        WithdrawlActivity withdraw = openWithdraw(wallet);
        // "8.8" takes no second point, then the last 8 becomes the second decimal: 8.88.
        assertEquals("8.88", type(withdraw.findViewById(R.id.et_cash), "8.8.8"));

        type(cash, "1a2..345");
        click(charge, R.id.tv_next);
        waitFor(() -> server.state().getJSONArray("recharges") != null);
        assertEquals("12.34", server.state().getJSONArray("recharges").getJSONObject(0).getString("order_money"));
    }

    /**
     * Account details page by page: 10 rows, then the rest, then "暂无更多数据"; a pull starts again from page 1, and a
     * row of a type with no label, bound where a 充值 row was, shows only its time and amount.
     */
    @Test
    public void accountDetailsPaging() {
        // Seven rows for member 1; the wait for 12 rows below counts on five more already in the
        // ledger.
        for (int i = 0; i < 7; i++) {
            server.state().getJSONArray("ledger").add(new JSONObject(true).fluentPut("member_id", "1").fluentPut("price_type", "1")
                    .fluentPut("order_money", "1.00").fluentPut("create_time", "2026-04-0" + (i + 1) + " 10:00"));
        }
        MyWalletActivity wallet = openWallet();
        click(wallet, R.id.ll_account_detail);
        AccountDetailActivity detail = next(AccountDetailActivity.class);
        RecyclerView rv = detail.findViewById(R.id.recyclerView);
        waitFor(() -> rows(rv) == 10);
        scrollToEnd(rv);
        waitFor(() -> rows(rv) == 12);
        // Clears earlier toasts so the wait below cannot be satisfied by a toast shown before this
        // scroll.
        ShadowToast.reset();
        scrollToEnd(rv);
        waitForToast("暂无更多数据");
        assertEquals(12, rows(rv));

        // A price type with no label, newest by time, so after the refresh it lands where a 充值 row
        // was shown before.
        server.state().getJSONArray("ledger").add(new JSONObject(true).fluentPut("member_id", "1").fluentPut("price_type", "10")
                .fluentPut("order_money", "2.00").fluentPut("create_time", "2026-05-01 10:00"));
        pullToRefresh(rv);
        waitFor(() -> rows(rv) == 10);
        // The empty first line is the label: the row must clear it rather than keep the text of
        // the row that was bound there before.
        assertEquals("\n2026-05-01 10:00\n2.00\n", texts(row(rv, 1)));
    }

    /** Withdrawal records: each answer ends the spinners, so after a page and a pull the next page still loads. */
    @Test
    public void withdrawalRecordsPageAfterRefresh() {
        // Ids 2 to 12 add 11 records to the one already present, making 12: a full page of 10,
        // then 2.
        for (int i = 2; i <= 12; i++) {
            server.state().getJSONArray("withdrawals").add(new JSONObject(true).fluentPut("id", "" + i).fluentPut("carry_id", "1")
                    .fluentPut("pay_type", "1").fluentPut("order_money", "1.00").fluentPut("agree_time", "2026-04-01 10:00"));
        }
        WithdrawlActivity withdraw = openWithdraw(openWallet());
        click(withdraw, R.id.rl_title_right);
        WithdrawRecordActivity records = next(WithdrawRecordActivity.class);
        RecyclerView rv = records.findViewById(R.id.xrv_record);
        waitFor(() -> rows(rv) == 10);
        scrollToEnd(rv);
        waitFor(() -> rows(rv) == 12);
        pullToRefresh(rv);
        waitFor(() -> rows(rv) == 10);
        scrollToEnd(rv);
        waitFor(() -> rows(rv) == 12);
    }

    /** Types text key by key into the field (each key goes through its input filters); returns what it holds. */
    private static String type(EditText field, String keys) {
        // Clears first, so each call starts from an empty field and returns only what the filter
        // kept of these keys.
        field.setText("");
        for (char c : keys.toCharArray()) {
            // Inserting one character at the end through the Editable runs the input filters on
            // each key, as typing does, unlike one setText call with the whole string.
            field.getText().insert(field.getText().length(), String.valueOf(c));
        }
        return field.getText().toString();
    }
}
