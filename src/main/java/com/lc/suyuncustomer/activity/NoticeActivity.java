/*
 * Shows the user's messages in a pull-to-refresh, paged list, with an empty view when there are
 * none. Three request objects, built as field initializers before onCreate runs, carry the
 * traffic: postMessageList loads pages, postDeleteMsg removes one message and postClearMsg removes
 * all, and each callback updates the shared list and the adapter that wraps it. The static
 * onRefresh hook lets other code reload the first page while this screen exists. Tapping a message
 * opens a web page or an order detail screen chosen by its type, and a long press asks to delete
 * it.
 */
package com.lc.suyuncustomer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.suyuncustomer.BaseApplication;
import com.lc.suyuncustomer.R;
import com.lc.suyuncustomer.adapter.NoticeAdapter;
import com.lc.suyuncustomer.conn.PostClearMsg;
import com.lc.suyuncustomer.conn.PostDeleteMsg;
import com.lc.suyuncustomer.conn.PostMessageList;
import com.lc.suyuncustomer.dialog.BalancePayDialog;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class NoticeActivity extends BaseActivity {

    @BoundView(R.id.recyclerView)
    private XRecyclerView recyclerView;
    private NoticeAdapter noticeAdapter;

    /**
     * Passed to the adapter, so changes made here show once notifyDataSetChanged is called.
     */
    private List<PostMessageList.MessageList> list = new ArrayList<>();

    private int page = 1;
    /**
     * Last page response; its total and current_page drive load-more, and it stays null until the
     * first page arrives.
     */
    private PostMessageList.MessageListInfo info;
    /**
     * List index of the message being deleted, kept for the delete callback.
     */
    private int mPos;

    public interface OnRefresh {
        void setOnRefresh();
    }

    /**
     * Set in onCreate and nulled in onDestroy, so it is null whenever this screen is gone; a
     * caller must check it before use.
     */
    public static OnRefresh onRefresh;
    private BalancePayDialog dialog = null;
    @BoundView(R.id.ll_none)
    private LinearLayout ll_none;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        setBackTrue();
        setTitleName(getString(R.string.notice));
        setRightName(getString(R.string.clear), R.color.colorWhite, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty list gets a toast instead of the confirmation.
                if (list.size() == 0) {
                    UtilToast.show("暂无消息");
                } else {
                    dialog = new BalancePayDialog(context, "确认清空所有消息？") {
                        @Override
                        protected void onSure() {
                            // The dialog is dismissed only by a successful clear response.
                            postClearMsg.member_id = BaseApplication.BasePreferences.readUID();
                            postClearMsg.execute();
                        }

                        @Override
                        protected void onCancel() {

                        }
                    };
                    dialog.show();
                }
            }
        });
        initData();
        onRefresh = new OnRefresh() {
            @Override
            public void setOnRefresh() {
                postMessageList.user_id = BaseApplication.BasePreferences.readUID();
                postMessageList.page = 1;
                // Type 0 makes the success callback replace the list rather than append to it.
                postMessageList.execute(0);
            }
        };
    }

    private void initData() {
        postMessageList.user_id = BaseApplication.BasePreferences.readUID();
        postMessageList.page = 1;
        postMessageList.execute(0);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(5);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        noticeAdapter = new NoticeAdapter(context, list);
        recyclerView.setAdapter(noticeAdapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                postMessageList.page = 1;
                postMessageList.user_id = BaseApplication.BasePreferences.readUID();
                // Uses execute with no type; the success callback clears the list only when the
                // type is 0.
                postMessageList.execute();
            }

            @Override
            public void onLoadMore() {
                // More pages are requested until the loaded count equals the server total. E.g.
                // total 25, 20 loaded, current_page 2: page 3 is requested with type 1, which
                // appends.
                if (info != null && info.total != list.size()) {
                    postMessageList.page = info.current_page + 1;
                    postMessageList.execute(context, false, 1);
                } else {
                    // No request is sent on this path, so onEnd will not run and both indicators
                    // are stopped here.
                    UtilToast.show("暂无更多数据");
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                }
            }
        });
        noticeAdapter.setOnItemClickListener(new NoticeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Positions arrive one past the list index, so position 1 reads list.get(0); the
                // long-press handler subtracts 1 the same way.
                position--;
                int type = -1;
                // Message types "1" to "5" map to 0 to 4; any other value keeps -1 and the tap
                // does nothing.
                switch (list.get(position).type) {
                    case "1":
                        type = 0;
                        break;
                    case "2":
                        type = 1;
                        break;
                    case "3":
                        type = 2;
                        break;
                    case "4":
                        type = 3;
                        break;
                    case "5":
                        type = 4;
                        break;
                    default:
                        break;
                }
                switch (type) {
                    // Type 0 opens a web page with the message's title and url; types 1 and 4 both
                    // open the freight detail and differ only in isVip "0" or "1".
                    case 0:
                        startActivity(new Intent(NoticeActivity.this, WebActivity.class)
                                .putExtra("title", list.get(position).title)
                                .putExtra("url", list.get(position).url));
                        break;
                    case 1:
                        startActivity(new Intent(NoticeActivity.this, FreightOrderDetailActivity.class)
                                .putExtra("orderId", list.get(position).order_id).putExtra("isVip", "0"));
                        break;
                    case 2:
                        startActivity(new Intent(NoticeActivity.this, CityExpressOrderDetailActivity.class)
                                .putExtra("orderId", list.get(position).order_id));
                        break;
                    case 3:
                        startActivity(new Intent(NoticeActivity.this, OtherServiceOrderDetailActivity.class)
                                .putExtra("orderId", list.get(position).order_id));
                        break;
                    case 4:
                        startActivity(new Intent(NoticeActivity.this, FreightOrderDetailActivity.class)
                                .putExtra("orderId", list.get(position).order_id).putExtra("isVip", "1"));
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
                dialog = new BalancePayDialog(context, "确认删除该消息？") {
                    @Override
                    protected void onSure() {
                        // Stored now because the list index is needed again when the delete
                        // response arrives.
                        mPos = position - 1;
                        postDeleteMsg.member_id = BaseApplication.BasePreferences.readUID();
                        postDeleteMsg.message_id = list.get(position - 1).message_id;
                        postDeleteMsg.execute();
                    }

                    @Override
                    protected void onCancel() {

                    }
                };
                dialog.show();
            }
        });
    }

    private PostDeleteMsg postDeleteMsg = new PostDeleteMsg(new AsyCallBack<PostDeleteMsg.DeleteMsgInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object object, PostDeleteMsg.DeleteMsgInfo info) throws Exception {
            // Any success response closes the confirmation, but the message is removed only for
            // code 200.
            dialog.dismiss();
            if (info.code.equals("200")) {
                list.remove(mPos);
                // The total drops with the list so the load-more comparison stays aligned, e.g. 25
                // of 25 loaded becomes 24 of 24 and no further page is requested.
                NoticeActivity.this.info.total--;
                noticeAdapter.notifyDataSetChanged();
            }
            UtilToast.show(toast);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });
    private PostClearMsg postClearMsg = new PostClearMsg(new AsyCallBack<PostClearMsg.ClearMsgInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object object, PostClearMsg.ClearMsgInfo info) throws Exception {
            if (info.code.equals("200")) {
                dialog.dismiss();
                // The empty view is shown and the recycler hidden here, so the adapter is not
                // notified of the clear.
                list.clear();
                ll_none.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }
    });

    /**
     * page is read when this field is built, so the request starts at 1.
     */
    private PostMessageList postMessageList = new PostMessageList(page, new AsyCallBack<PostMessageList.MessageListInfo>() {
        @Override
        public void onSuccess(String toast, int type, Object object, PostMessageList.MessageListInfo info) throws Exception {

            // Type 0 replaces the list; other types append the new page.
            if (type == 0)
                list.clear();
            NoticeActivity.this.info = info;
            list.addAll(info.messageList);
            noticeAdapter.notifyDataSetChanged();
            // The empty view and the recycler are toggled from the combined list size, not from
            // this page alone.
            if (list.size() == 0) {
                ll_none.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                ll_none.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // Stops both spinners after each request, whatever its result.
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    @Override
    protected void onDestroy() {
        // Cleared so outside callers cannot reload a destroyed screen through the static hook.
        onRefresh = null;
        super.onDestroy();
    }
}
