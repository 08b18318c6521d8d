/*
 * Shows the user's wallet balance and links to account detail, charge, withdrawal, bank card,
 * ranking and recommended-person screens. One wallet request runs on creation and again whenever
 * another screen fires the registered CallBack. A successful response stores a code that the
 * ranking and recommended-person screens receive as their "myrecode" extra.
 */
package com.lc.suyuncustomer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.suyuncustomer.BaseApplication;
import com.lc.suyuncustomer.R;
import com.lc.suyuncustomer.conn.PostMyWallet;
import com.zcx.helper.app.AppCallBack;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

public class MyWalletActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(isClick = true, value = R.id.ll_account_detail)
    private LinearLayout ll_account_detail;
    @BoundView(isClick = true, value = R.id.ll_charge)
    private LinearLayout ll_charge;
    @BoundView(isClick = true, value = R.id.ll_withdrawl)
    private LinearLayout ll_withdrawl;
    @BoundView(isClick = true, value = R.id.ll_bank_card)
    private LinearLayout ll_bank_card;
    @BoundView(isClick = true, value = R.id.ll_paihangbang)
    private LinearLayout ll_paihangbang;
    @BoundView(isClick = true, value = R.id.ll_recommend_person)
    private LinearLayout ll_recommend_person;
    @BoundView(R.id.tv_balance)
    private TextView tv_balance;
    /**
     * Starts empty, so the ranking and recommend screens get "" if opened before a successful
     * wallet response.
     */
    private String myrecode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        setBackTrue();
        setTitleName(getString(R.string.my_wallet));
        postMyWallet.user_id = BaseApplication.BasePreferences.readUID();
        postMyWallet.execute();
        setAppCallBack(new CallBack());
    }

    public PostMyWallet postMyWallet = new PostMyWallet(new AsyCallBack<PostMyWallet.MyWalletInfo>() {
        @Override
        public void onSuccess(String toast, int what, Object last, PostMyWallet.MyWalletInfo data) throws Exception {
            // Only a "200" code updates the balance and stored code; any other code just shows the
            // server's message.
            if (data.code.equals("200")) {
                myrecode = data.myrecode;
                tv_balance.setText(data.wallet);
            } else {
                UtilToast.show(toast);
            }

        }
    });


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_account_detail:
                // Account detail and charge go through startVerifyActivity, while the other
                // entries start their screens directly.
                startVerifyActivity(AccountDetailActivity.class);
                break;
            case R.id.ll_charge:
                startVerifyActivity(ChargeActivity.class);
                break;
            case R.id.ll_withdrawl:
                startActivity(new Intent(context, WithdrawlActivity.class));
                break;
            case R.id.ll_bank_card:
                // The "normal" flag tells the bank card screen how it was opened from here.
                startActivity(new Intent(context, BankCardActivity.class).putExtra("flag","normal"));
                break;
            case R.id.ll_paihangbang:
                startActivity(new Intent(context, PaiHangBangActivity.class).putExtra("myrecode",myrecode));
                break;
            case R.id.ll_recommend_person:
                startActivity(new Intent(context, RecommentPersonActivity.class).putExtra("myrecode",myrecode));
                break;
            default:
                break;
        }

    }

    /**
     * Registered in onCreate so other screens can make this one re-fetch its balance, for example
     * after a change to the wallet.
     */
    public class CallBack implements AppCallBack{

        public void onRefresh() {
            // Re-reads the UID before each call, so the request always uses the currently stored
            // user.
            postMyWallet.user_id = BaseApplication.BasePreferences.readUID();
            postMyWallet.execute();
        }
    }
}
