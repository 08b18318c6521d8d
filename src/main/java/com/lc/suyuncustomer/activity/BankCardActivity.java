/*
 * Shows the user's bank cards, and either returns one card number to the withdrawal screen or lets
 * the user select and delete several cards. The title's right-hand button text doubles as the
 * mode: its text decides whether a tap enters edit mode or sends the delete. The selected card ids
 * are gathered into the ids string by the item listener or by the static refreshListener. A
 * successful delete resets to select mode and reloads the list.
 */
package com.lc.suyuncustomer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lc.suyuncustomer.R;
import com.lc.suyuncustomer.adapter.BankCardAdapter;
import com.lc.suyuncustomer.conn.PostBankDel;
import com.lc.suyuncustomer.conn.PostBankIndex;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

//银行卡
public class BankCardActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(isClick = true, value = R.id.rl_title_right)
    private RelativeLayout rl_title_right;
    @BoundView(isClick = true, value = R.id.tv_add_bankcard)
    private TextView tv_add_bankcard;
    @BoundView(R.id.tv_title_right)
    private TextView tv_title_right;
    @BoundView(R.id.recyclerView)
    private RecyclerView recyclerView;
    private BankCardAdapter bankCardAdapter;
    private List<PostBankIndex.BankList> list = new ArrayList<>();
    /**
     * Selected card ids joined with a leading comma; for example, selecting ids 3 and 7 gives
     * ",3,7". The string is rebuilt from scratch on each gathering pass.
     */
    private String ids = "";
    /**
     * Mode passed to BankCardAdapter; switching it means building a new adapter, because the flag
     * is fixed at construction.
     */
    private String flag = "select";

    /**
     * Static hook set in onCreate so other classes can ask this screen to reload the cards or
     * re-gather the selected ids.
     */
    public static RefreshListener refreshListener;

    public abstract class RefreshListener {
        public abstract void refresh();

        public abstract void delete();
    }

    private PostBankIndex postBankIndex = new PostBankIndex(new AsyCallBack<PostBankIndex.Info>() {
        @Override
        public void onSuccess(String toast, int what, PostBankIndex.Info info) throws Exception {
            // Each response replaces the whole list.
            list.clear();
            list.addAll(info.list);
            bankCardAdapter.notifyDataSetChanged();
        }
    });

    private PostBankDel postBankDel = new PostBankDel(new AsyCallBack<PostBankDel.Info>() {
        @Override
        public void onSuccess(String toast, int what, PostBankDel.Info info) throws Exception {
            // On success the screen returns to select mode: the title button reads "编辑" again, the
            // add button returns, and a fresh adapter in "select" mode is set before the reload
            // and the clearing of ids.
            if (info.code.equals("200")) {
                tv_title_right.setText("编辑");
                tv_add_bankcard.setVisibility(View.VISIBLE);
                flag = "select";
                recyclerView.setAdapter(bankCardAdapter = new BankCardAdapter(context, list, flag));
                postBankIndex.execute();
                ids = "";
            }
        }

        @Override
        public void onEnd(String toast, int what) throws Exception {
            // The server message is shown on every outcome, success or not.
            UtilToast.show(toast);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_card);
        setTitleName("银行卡");
        setBackTrue();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(bankCardAdapter = new BankCardAdapter(context, list, flag));
        postBankIndex.execute();

        //条目选中的监听
        bankCardAdapter.setOnItemClickListener(new BankCardAdapter.OnItemClickListener() {
            //选择模式下回传卡号，编辑模式下收集选中的id
            @Override
            public void onSelect(int position) {
                // The "flag" extra chooses the behaviour; "selectBank" returns the tapped card's
                // number, and any other value treats the tap as a selection toggle.
                if (getIntent().getStringExtra("flag").equals("selectBank")) {
                    //选择银行卡时回传卡号并关闭页面
                    if (WithdrawlActivity.setBankCardListener != null) {
                        WithdrawlActivity.setBankCardListener.setBank(list.get(position).bank_number);
                    }
                    finish();
                } else {
                    // Rescans every row's isSelect flag, so a deselected card drops out of ids.
                    ids = "";
                    for (int a = 0; a < list.size(); a++) {
                        if (list.get(a).isSelect) {
                            ids = ids + "," + list.get(a).id;
                        }
                    }
                    bankCardAdapter.notifyDataSetChanged();
                }

            }
        });
        //刷新与删除的监听
        refreshListener = new RefreshListener() {
            @Override
            public void refresh() {
                postBankIndex.execute();
            }

            @Override
            public void delete() {
                ids = "";
                for (int a = 0; a < list.size(); a++) {
                    if (list.get(a).isSelect) {
                        ids = ids + "," + list.get(a).id;
                    }
                }
                bankCardAdapter.notifyDataSetChanged();
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_bankcard:
                startActivity(new Intent(context, AddBankCardActivity.class));
                break;
            case R.id.rl_title_right:
                // The label text is the mode state: "编辑" switches to edit mode and hides the add
                // button, while "删除" sends the gathered ids for deletion.
                if (tv_title_right.getText().toString().equals("编辑")) {
                    tv_title_right.setText("删除");
                    flag = "edit";
                    tv_add_bankcard.setVisibility(View.GONE);
                    recyclerView.setAdapter(bankCardAdapter = new BankCardAdapter(context, list, flag));
                    bankCardAdapter.notifyDataSetChanged();
                } else if (tv_title_right.getText().toString().equals("删除")) {
                    postBankDel.ids = ids;
                    postBankDel.execute();
                }
                break;
        }
    }
}
