/*
 * Shows the payment page for one order and carries it through wallet balance, cash on delivery or
 * one of three online channels, then moves on to the matching order screen. onCreate reads the
 * order extras and calls initData, whose page response supplies the amount, balance and order
 * number that later steps parse. Tapping pay opens a confirmation dialog and posts a pre-pay
 * request. Its success runs startWechatOrAli, whose response goes to payWX, payAliPay or
 * payCloudQuickPay to hand pay data to the payment SDKs. A success listener, onActivityResult or
 * the status check run in onRestart then calls goToPay, which picks the next screen by payType and
 * haveDriver.
 */
package com.lc.suyuncustomer.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinaums.pppay.unify.UnifyPayListener;
import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.chinaums.pppay.unify.UnifyPayRequest;
import com.lc.suyuncustomer.BaseApplication;
import com.lc.suyuncustomer.R;
import com.lc.suyuncustomer.conn.PostBackCancel;
import com.lc.suyuncustomer.conn.PostCashOnDelivery;
import com.lc.suyuncustomer.conn.PostGoToPay;
import com.lc.suyuncustomer.conn.PostOtherGoToPay;
import com.lc.suyuncustomer.conn.PostPaymentPage;
import com.lc.suyuncustomer.conn.PostUnionPayIsPay;
import com.lc.suyuncustomer.conn.PostUnionpayPay;
import com.lc.suyuncustomer.conn.PostWXPayPost;
import com.lc.suyuncustomer.conn.PostWalletPay;
import com.lc.suyuncustomer.dialog.BalanceNotEnoughDialog;
import com.lc.suyuncustomer.dialog.BalancePayDialog;
import com.lc.suyuncustomer.util.Tools;
import com.lc.suyuncustomer.util.WXPayUtils;
import com.unionpay.UPPayAssistEx;
import com.zcx.helper.app.AppCallBack;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilApp;
import com.zcx.helper.util.UtilToast;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderPayActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Each view bound with isClick true has a matching case in onClick.
	 */
	@BoundView(isClick = true, value = R.id.rl_title_back)
	private RelativeLayout rl_title_back;

	@BoundView(R.id.tv_price_freight)
	private TextView tv_price_freight;
	@BoundView(R.id.tv_coupon)
	private TextView tv_coupon;
	/**
	 * Text is only ever set as "￥" followed by the amount. The pay tap and startWechatOrAli strip
	 * the first character with substring(1) to parse it back, so the prefix must stay one
	 * character long.
	 */
	@BoundView(R.id.tv_need_to_pay)
	private TextView tv_need_to_pay;
	@BoundView(isClick = true, value = R.id.tv_charge_now)
	private TextView tv_charge_now;
	@BoundView(R.id.tv_balance)
	private TextView tv_balance;

	@BoundView(isClick = true, value = R.id.ll_wechat)
	private LinearLayout ll_wechat;
	@BoundView(isClick = true, value = R.id.ll_zfb)
	private LinearLayout ll_zfb;
	@BoundView(isClick = true, value = R.id.ll_yunshanfu)
	private LinearLayout ll_yunshanfu;
	@BoundView(isClick = true, value = R.id.ll_hdfk)
	private LinearLayout ll_hdfk;
	@BoundView(isClick = true, value = R.id.ll_choose_coupon)
	private LinearLayout ll_choose_coupon;

	@BoundView(isClick = true, value = R.id.rl_balance)
	private RelativeLayout rl_balance;
	@BoundView(isClick = true, value = R.id.tv_pay)
	private TextView tv_pay;

	@BoundView(R.id.iv_wechat)
	private ImageView iv_wechat;
	@BoundView(R.id.iv_zfb)
	private ImageView iv_zfb;
	@BoundView(R.id.iv_yunshanfu)
	private ImageView iv_yunshanfu;
	@BoundView(R.id.iv_cashOnDelivery)
	private ImageView iv_cashOnDelivery;
	@BoundView(R.id.iv_balance_icon)
	private ImageView iv_balance_icon;
	@BoundView(R.id.iv_balance)
	private ImageView iv_balance;
	@BoundView(R.id.tv_reduce)
	private TextView tv_reduce;

	/**
	 * Order id from the launching intent; it is sent with every request on this screen.
	 */
	private String orderId;
	/**
	 * When "1", goToPay for payType "1" closes the freight order screens and opens no new one.
	 */
	private String ifAdd;
	/**
	 * Wallet amount as text from the page response. setCoupon and the pay tap parse it with
	 * Double.parseDouble, so both need a successful page response first.
	 */
	private String balance;
	/**
	 * Selected method: 1 is balance, 4 is cash on delivery, and 2, 3 and 6 are the online channels
	 * handled by startWechatOrAli. The default is 2.
	 */
	private int chooseWay = 2;
	/**
	 * Amount before any coupon, from the page response; wallet pay sends it as price.
	 */
	private String payMoney;
	/**
	 * Last confirmation dialog created; several response callbacks dismiss it, so it must exist
	 * before those requests finish.
	 */
	private BalancePayDialog dialog;
	/**
	 * Order number from the page response, used by the pay-data request and the status check.
	 */
	private String orderNum;
	/**
	 * Set from driver_id in the pay responses and read only by goToPay for payType "1".
	 */
	private boolean haveDriver = false;
	/**
	 * Stays null until setCoupon runs. Wallet pay then sends "", while postGoToPay and cash on
	 * delivery receive the field unchanged.
	 */
	private String couponId;
	/**
	 * "0" lets back leave directly; any other value asks whether to cancel the order first.
	 */
	private String isSubmit;
	/**
	 * Order type "1" to "4"; it selects the requests, the options shown and the next screen.
	 */
	private String payType;
	/**
	 * "1" hides both the coupon row and cash on delivery.
	 */
	private String isScan;

	/**
	 * Status check sent by onRestart with the order number. Only code "200" with status
	 * TRADE_SUCCESS counts as paid. Then goToPay runs, any registered list screens refresh, and
	 * OrderPayJiaJiaActivity is closed. onEnd shows the toast in every case.
	 */
	private PostUnionPayIsPay postUnionPayIsPay = new PostUnionPayIsPay(new AsyCallBack<PostUnionPayIsPay.Info>() {

		@Override
		public void onSuccess(String toast, int type, PostUnionPayIsPay.Info info) throws Exception {
			if (info.code.equals("200") && info.status.equals("TRADE_SUCCESS")) {
				goToPay();
				if (WaitToTakeOrderActivity.refreshListener != null) {
					WaitToTakeOrderActivity.refreshListener.refresh();
				}
				if (FreightOrderActivity.onRefresh != null) {
					FreightOrderActivity.onRefresh.setOnRefresh(1, "0", false);
				}
				BaseApplication.INSTANCE.finishActivity(OrderPayJiaJiaActivity.class);
			}
		}

		@Override
		public void onEnd(String toast, int type) throws Exception {
			UtilToast.show(toast);
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_pay);

		// initData has to run here because every later tap depends on the payMoney, balance and
		// orderNum it fills.
		setTitleName(getString(R.string.orderPay));

		orderId = getIntent().getStringExtra("orderId");
		isSubmit = getIntent().getStringExtra("isSubmit");
		ifAdd = getIntent().getStringExtra("ifAdd");
		payType = getIntent().getStringExtra("type");
		isScan = getIntent().getStringExtra("isScan");
		initData();
		// Registers CallBack as this screen's AppCallBack so paySuccess and setCoupon can be
		// reached from other screens.
		setAppCallBack(new CallBack());
		// The static listener lets other code run goToPay on this instance.
		goPayLiatener = new GoPayLiatener() {
			@Override
			public void goPay() {
				goToPay();
			}
		};
	}

	/**
	 * Sends the page request; its callback fills the views and fields.
	 */
	private void initData() {
		postPaymentPage.order_id = orderId;
		postPaymentPage.type = payType;
		postPaymentPage.execute();

	}

	/**
	 * Entry points called back into this screen: paySuccess finishes like any other payment, and
	 * setCoupon applies a chosen coupon.
	 */
	public class CallBack implements AppCallBack {

		public void paySuccess() {
			goToPay();
		}

		public void setCoupon(String price, String couponId) {
			OrderPayActivity.this.couponId = couponId;
			tv_reduce.setText("-" + price + "元");

			// Example: payMoney "50.00" and price "8" give 42.0. Math.round(42.0 * 100) / 100.0
			// keeps two decimals, so the view shows ￥42.00.
			double amountDue = Double.parseDouble(payMoney) - Double.parseDouble(price);// 使用优惠券后，要付的钱
			tv_need_to_pay.setText("￥" + String.format("%.2f", Math.round(amountDue * 100) / 100.0));

			// With balance 30 and 42 due, the balance row stops taking taps and the recharge link
			// shows. Otherwise the checkmark appears only if balance is already the chosen way.
			if (Double.parseDouble(balance) < amountDue) {
				rl_balance.setClickable(false);
				tv_charge_now.setVisibility(View.VISIBLE);
				tv_charge_now.setText(R.string.chargeNow);
				iv_balance.setVisibility(View.GONE);
			} else {
				if (chooseWay == 1) {
					iv_balance.setVisibility(View.VISIBLE);
				} else {
					iv_balance.setVisibility(View.GONE);
				}
				rl_balance.setClickable(true);
				tv_charge_now.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Assigned in onCreate; holds the most recently created instance's listener.
	 */
	public static GoPayLiatener goPayLiatener;

	public abstract class GoPayLiatener {
		public abstract void goPay();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_choose_coupon:
				// The chosen coupon comes back through CallBack.setCoupon.
				startActivity(new Intent(OrderPayActivity.this, ChooseCouponActivity.class).putExtra("orderId", orderId).putExtra("payType", payType));
				break;
			case R.id.rl_title_back:
				if (isSubmit.equals("0")) {
					finish();
				} else {
					dialog = new BalancePayDialog(context, "退出支付将自动取消订单") {

						@Override
						protected void onSure() {
							dismiss();
							// payType "4" cancels with type "1" and all other types with "2";
							// onBackPressed uses the same mapping.
							if (payType.equals("4")) {
								postBackCancel.type = "1";
							} else {
								postBackCancel.type = "2";
							}
							postBackCancel.order_id = orderId;
							postBackCancel.execute();
						}

						@Override
						protected void onCancel() {

						}
					};
					dialog.show();
				}
				break;
			// Choosing cash on delivery submits at once, without a confirmation dialog; its
			// success handler navigates and finishes.
			case R.id.ll_hdfk:
				chooseWay = 4;
				iv_balance.setVisibility(View.GONE);
				iv_wechat.setVisibility(View.INVISIBLE);
				iv_zfb.setVisibility(View.INVISIBLE);
				iv_yunshanfu.setVisibility(View.INVISIBLE);
				iv_cashOnDelivery.setVisibility(View.VISIBLE);
				postCashOnDelivery.order_id = orderId;
				postCashOnDelivery.ticket_id = couponId;
				postCashOnDelivery.execute();
				break;
			// This case, like the wallet and channel cases below, only changes the selection and
			// checkmarks; nothing is sent until pay is tapped.
			case R.id.ll_zfb:
				chooseWay = 3;
				iv_balance.setVisibility(View.GONE);
				iv_wechat.setVisibility(View.INVISIBLE);
				iv_yunshanfu.setVisibility(View.INVISIBLE);
				iv_zfb.setVisibility(View.VISIBLE);
				iv_cashOnDelivery.setVisibility(View.INVISIBLE);
				tv_pay.setText("去支付");
				break;
			case R.id.ll_wechat:
				chooseWay = 2;
				iv_balance.setVisibility(View.GONE);
				iv_wechat.setVisibility(View.VISIBLE);
				iv_yunshanfu.setVisibility(View.INVISIBLE);
				iv_zfb.setVisibility(View.INVISIBLE);
				iv_cashOnDelivery.setVisibility(View.INVISIBLE);
				tv_pay.setText("去支付");
				break;
			case R.id.ll_yunshanfu:
				chooseWay = 6;
				iv_balance.setVisibility(View.GONE);
				iv_wechat.setVisibility(View.INVISIBLE);
				iv_zfb.setVisibility(View.INVISIBLE);
				iv_yunshanfu.setVisibility(View.VISIBLE);
				iv_cashOnDelivery.setVisibility(View.INVISIBLE);
				tv_pay.setText("去支付");
				break;
			// setCoupon makes this row unclickable when the balance cannot cover the amount after
			// the coupon.
			case R.id.rl_balance:
				chooseWay = 1;
				iv_balance.setVisibility(View.VISIBLE);
				iv_wechat.setVisibility(View.INVISIBLE);
				iv_zfb.setVisibility(View.INVISIBLE);
				iv_yunshanfu.setVisibility(View.INVISIBLE);
				iv_cashOnDelivery.setVisibility(View.INVISIBLE);
				tv_pay.setText("去支付");
				break;
			case R.id.tv_charge_now:
				startActivity(new Intent(OrderPayActivity.this, ChargeActivity.class));
				break;
			case R.id.tv_pay:
				// With cash on delivery still chosen (its request failed when tapped), paying submits
				// it as tapping it does; it has no online payment step.
				if (chooseWay == 4) {
					onClick(ll_hdfk);
					break;
				}
				// The shown amount, such as "￥42.00", is parsed as 42.00 and compared with the
				// balance; a shortfall opens the low-balance dialog and stops here.
				if (chooseWay == 1) {
					if (Double.parseDouble(balance) < Double.parseDouble(tv_need_to_pay.getText().toString().substring(1, tv_need_to_pay.getText().length()))) {
						new BalanceNotEnoughDialog(context).show();
						return;
					}
				}
				dialog = new BalancePayDialog(context, "确定支付") {

					@Override
					protected void onSure() {
						// Wallet pay needs no SDK step; its success handler calls goToPay
						// directly.
						if (chooseWay == 1) {
							postWalletPay.order_id = orderId;
							postWalletPay.type = payType;
							postWalletPay.price = payMoney;
							if (couponId == null) {
								postWalletPay.ticket_id = "";
							} else {
								postWalletPay.ticket_id = couponId;
							}
							postWalletPay.execute();
						} else {
							// Types "1", "2" and "4" go through postGoToPay with the coupon, and
							// type "4" is sent as payment_type "3". Other types use
							// postOtherGoToPay without a coupon. Both map chooseWay 2, 3 and 6 to
							// pay_type "1", "2" and "6", and both continue to startWechatOrAli on
							// success.
							if (payType.equals("1") || payType.equals("2") || payType.equals("4")) {
								postGoToPay.order_id = orderId;
								postGoToPay.ticket_id = couponId;
								if (chooseWay == 2) {
									postGoToPay.pay_type = "1";
								} else if (chooseWay == 3) {
									postGoToPay.pay_type = "2";
								} else if (chooseWay == 6) {
									postGoToPay.pay_type = "6";
								}
								if (payType.equals("4")) {
									postGoToPay.payment_type = "3";
								} else {
									postGoToPay.payment_type = payType;
								}
								postGoToPay.execute();
							} else {
								postOtherGoToPay.order_id = orderId;
								if (chooseWay == 2) {
									postOtherGoToPay.pay_type = "1";
								} else if (chooseWay == 3) {
									postOtherGoToPay.pay_type = "2";
								} else if (chooseWay == 6) {
									postOtherGoToPay.pay_type = "6";
								}
								postOtherGoToPay.execute();
							}
						}
					}

					@Override
					protected void onCancel() {

					}
				};
				dialog.show();
				break;
		}
	}

	/**
	 * Runs whenever the screen returns to the foreground, for example after a payment app closes,
	 * and asks the server whether orderNum is paid.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		postUnionPayIsPay.order_num = orderNum;
		postUnionPayIsPay.type = "1";
		postUnionPayIsPay.execute();
	}

	/**
	 * Requests channel pay data for the selected way; chooseWay 1 or 4 sends nothing. The price is
	 * re-read from the shown amount through Float, so "￥42.00" is sent as "42.0". The memo joins
	 * "2," with payType, for example "2,1".
	 */
	private void startWechatOrAli() {
		if (chooseWay == 2) {
			postUnionpayPay.payway = "97";
			postUnionpayPay.order_num = orderNum;
			postUnionpayPay.memo = "2," + payType;
			postUnionpayPay.price = Float.valueOf(tv_need_to_pay.getText().toString().substring(1, tv_need_to_pay.getText().length())) + "";
			postUnionpayPay.execute();
		} else if (chooseWay == 3) {
			postUnionpayPay.payway = "98";
			postUnionpayPay.order_num = orderNum;
			postUnionpayPay.memo = "2," + payType;
			postUnionpayPay.price = Float.valueOf(tv_need_to_pay.getText().toString().substring(1, tv_need_to_pay.getText().length())) + "";
			postUnionpayPay.execute();
		} else if (chooseWay == 6) {
			postUnionpayPay.payway = "94";
			postUnionpayPay.memo = "2," + payType;
			postUnionpayPay.order_num = orderNum;
			postUnionpayPay.price = Float.valueOf(tv_need_to_pay.getText().toString().substring(1, tv_need_to_pay.getText().length())) + "";
			postUnionpayPay.execute();
		}
	}

	/**
	 * Navigates after a completed payment. finish() does not end this method, so for type "1" the
	 * screens after it still open. A payType outside "1" to "4" leaves the screen open.
	 */
	private void goToPay() {
		Log.e("dr", "payType111 = " + payType);
		switch (payType) {
			case "1":
				finish();
				// ifAdd "1" only closes the three freight screens. Otherwise haveDriver chooses
				// between the order detail, with the order screens closed, and the waiting screen.
				if (ifAdd.equals("1")) {
					BaseApplication.INSTANCE.finishActivity(FreightOrderActivity.class, FreightOrderDetailActivity.class, ChooseOrderTypeActivity.class);
				} else {
					Log.e("dr", "haveDriver = " + haveDriver);
					if (haveDriver) {
						BaseApplication.INSTANCE.finishActivity(ConfirmOrderActivity.class, CityFreightActivity.class);
						startActivity(new Intent(OrderPayActivity.this, FreightOrderDetailActivity.class).putExtra("orderId", orderId).putExtra("isVip", "0"));
						if (FreightOrderDetailActivity.onRefresh != null) {
							FreightOrderDetailActivity.onRefresh.setOnRefresh(orderId, false);
						}
					} else {
						startActivity(new Intent(this, WaitToTakeOrderActivity.class).putExtra("orderId", orderId).putExtra("chooseWay", chooseWay));
					}
				}
				break;
			case "2":
				startActivity(new Intent(OrderPayActivity.this, CityExpressOrderDetailActivity.class).putExtra("orderId", orderId));
				if (CityExpressOrderDetailActivity.onRefresh != null) {
					CityExpressOrderDetailActivity.onRefresh.setOnRefresh(orderId);
				}
				if (CityExpressOrderDetailActivity.onRefresh != null) {
					CityExpressOrderDetailActivity.onRefresh.setOnRefresh(orderId);
				}
				if (CityExpressOrderActivity.onRefresh != null) {
					CityExpressOrderActivity.onRefresh.setOnRefresh("2");
				}
				finish();
				break;
			case "3":
				startActivity(new Intent(OrderPayActivity.this, OtherServiceOrderDetailActivity.class).putExtra("orderId", orderId));
				finish();
				break;
			// Type "4" opens the detail with isVip "1" and refreshes it with true, then closes the
			// order screens.
			case "4":
				startActivity(new Intent(OrderPayActivity.this, FreightOrderDetailActivity.class).putExtra("orderId", orderId).putExtra("isVip", "1"));
				if (FreightOrderDetailActivity.onRefresh != null) {
					FreightOrderDetailActivity.onRefresh.setOnRefresh(orderId, true);
				}
				BaseApplication.INSTANCE.finishActivity(ConfirmOrderActivity.class, CityFreightActivity.class);
				finish();
				break;
		}
	}

	/**
	 * Scans every installed package for that package name. It returns false when the list is null
	 * or no entry matches.
	 */
	public static boolean isWeixinAvilible(Context context) {
		final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				if (pn.equals("com.tencent.mm")) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Response with the channel pay data as info.data. chooseWay is read when the response
	 * arrives, not when the request was sent.
	 */
	private PostUnionpayPay postUnionpayPay = new PostUnionpayPay(new AsyCallBack<PostUnionpayPay.Info>() {
		@Override
		public void onSuccess(String toast, int type, PostUnionpayPay.Info info) throws Exception {
			if (chooseWay == 2) {
				payWX(info.data.toString().trim());
			} else if (chooseWay == 3) {
				payAliPay(info.data.toString().trim());
			} else if (chooseWay == 6) {
				payCloudQuickPay(info.data.toString().trim());
			}
		}
	});

	/**
	 * Mirrors the title back button; here onSure leaves the dialog open, and postBackCancel's
	 * success dismisses it.
	 */
	@Override
	public void onBackPressed() {
		if (isSubmit.equals("0")) {
			finish();
		} else {
			dialog = new BalancePayDialog(context, "退出支付将自动取消订单") {

				@Override
				protected void onSure() {

					if (payType.equals("4")) {
						postBackCancel.type = "1";
					} else {
						postBackCancel.type = "2";
					}
					postBackCancel.order_id = orderId;
					postBackCancel.execute();
				}

				@Override
				protected void onCancel() {

				}
			};
			dialog.show();
		}
	}

	/**
	 * Hands the signed response straight to weChatPay.
	 */
	private PostWXPayPost postWXPayPost = new PostWXPayPost(new AsyCallBack<PostWXPayPost.Info>() {

		@Override
		public void onSuccess(String toast, int type, PostWXPayPost.Info info) throws Exception {
			weChatPay(info);
		}
	});

	/**
	 * 微信支付
	 */
	private void weChatPay(PostWXPayPost.Info info) {
		// The static APP_ID is set before the builder runs. Every signed field from the response
		// is then passed through unchanged, with a fixed package value.
		WXPayUtils.APP_ID = info.appId;
		new WXPayUtils.WXPayBuilder().setAppId(info.appId).setPartnerId(info.partnerId).setPrepayId(info.prepayId).setPackageValue("Sign=WXPay")
				.setNonceStr(info.nonceStr).setTimeStamp(info.timeStamp).setSign(info.sign).build().toWXPayNotSign(this, info.appId);
	}

	/**
	 * Fills the page only on code "200"; any other code just shows the toast, leaving payMoney,
	 * balance and orderNum unset.
	 */
	private PostPaymentPage postPaymentPage = new PostPaymentPage(new AsyCallBack<PostPaymentPage.PaymentPageInfo>() {

		@Override
		public void onSuccess(String toast, int type, Object data, PostPaymentPage.PaymentPageInfo orderPayInfo) throws Exception {
			if (orderPayInfo.code.equals("200")) {
				// The breakdown shows only when freight is non-empty; a missing insurance fee is
				// shown as 0.00.
				if (!TextUtils.isEmpty(orderPayInfo.freight)) {
					tv_price_freight.setVisibility(View.VISIBLE);
					if (!TextUtils.isEmpty(orderPayInfo.value_service_price)) {
						tv_price_freight.setText("(运费￥" + orderPayInfo.freight + " + 保费￥" + orderPayInfo.value_service_price + ")");

					} else {
						tv_price_freight.setText("(运费￥" + orderPayInfo.freight + " + 保费￥0.00)");
					}
				} else {
					tv_price_freight.setVisibility(View.GONE);
				}

				// Scanned orders hide both options. Otherwise only type "1" shows both, type "4"
				// shows just coupons, and types "2" and "3" show neither. Another payType keeps
				// the layout's defaults.
				if (isScan.equals("1")) {
					ll_choose_coupon.setVisibility(View.GONE);
					ll_hdfk.setVisibility(View.GONE);
				} else {
					switch (payType) {
						case "1":
							ll_choose_coupon.setVisibility(View.VISIBLE);
							ll_hdfk.setVisibility(View.VISIBLE);
							break;
						case "2":
							ll_choose_coupon.setVisibility(View.GONE);
							ll_hdfk.setVisibility(View.GONE);
							break;
						case "3":
							ll_choose_coupon.setVisibility(View.GONE);
							ll_hdfk.setVisibility(View.GONE);
							break;
						case "4":
							ll_choose_coupon.setVisibility(View.VISIBLE);
							ll_hdfk.setVisibility(View.GONE);
							break;
					}
				}

				orderNum = orderPayInfo.order_number;
				payMoney = orderPayInfo.pay_amount;
				balance = orderPayInfo.wallet;
				// Sets the amount with the ￥ prefix that later parsing strips.
				tv_need_to_pay.setText("￥" + payMoney);
				tv_balance.setText("可用余额" + orderPayInfo.wallet + "元");
			} else {
				UtilToast.show(toast);
			}
		}

		@Override
		public void onFail(String toast, int type) throws Exception {
			UtilToast.show(toast);
		}
	});

	/**
	 * Cancel result: "200" finishes the screen. "400" shows the message with the service phone and
	 * offers to call it. Anything else is a toast. dialog.dismiss() assumes the back-flow dialog
	 * was created.
	 */
	private PostBackCancel postBackCancel = new PostBackCancel(new AsyCallBack<PostBackCancel.BackCancelInfo>() {

		@Override
		public void onSuccess(String toast, int type, Object data, PostBackCancel.BackCancelInfo info) throws Exception {
			dialog.dismiss();
			if (info.code.equals("200")) {
				finish();
			} else if (info.code.equals("400")) {
				new BalancePayDialog(context, info.message + info.service_tel) {

					@Override
					protected void onSure() {
						UtilApp.call(info.service_tel);
						dismiss();
					}

					@Override
					protected void onCancel() {

					}
				}.show();
			} else {
				UtilToast.show(toast);
			}
		}

		@Override
		public void onFail(String toast, int type) throws Exception {
			UtilToast.show(toast);
		}
	});

	private PostWalletPay postWalletPay = new PostWalletPay(new AsyCallBack<PostWalletPay.WalletPayInfo>() {

		@Override
		public void onSuccess(String toast, int type, Object data, PostWalletPay.WalletPayInfo info) throws Exception {
			if (info.code.equals("200")) {
				dialog.dismiss();
				// driver_id "0" makes haveDriver false and any other value true; goToPay uses it
				// for type "1".
				if (info.driver_id.equals("0")) {
					haveDriver = false;
				} else {
					haveDriver = true;
				}
				goToPay();
			} else {
				UtilToast.show(toast);
			}
		}

		@Override
		public void onFail(String toast, int type) throws Exception {
			UtilToast.show(toast);
		}
	});

	/**
	 * Cash-on-delivery success navigates by driver_id itself instead of calling goToPay, so
	 * payType and ifAdd are not consulted.
	 */
	private PostCashOnDelivery postCashOnDelivery = new PostCashOnDelivery(new AsyCallBack<PostCashOnDelivery.DeliveryInfo>() {
		@Override
		public void onSuccess(String toast, int type, Object data, PostCashOnDelivery.DeliveryInfo info) throws Exception {
			if (info.code.equals("200")) {
				if (info.driver_id.equals("0")) {
					haveDriver = false;
					startActivity(new Intent(OrderPayActivity.this, WaitToTakeOrderActivity.class).putExtra("orderId", orderId).putExtra("chooseWay",
							chooseWay));
				} else {
					haveDriver = true;
					BaseApplication.INSTANCE.finishActivity(ConfirmOrderActivity.class, CityFreightActivity.class);
					startActivity(new Intent(OrderPayActivity.this, FreightOrderDetailActivity.class).putExtra("orderId", orderId).putExtra("isVip", "0"));
				}
				finish();
			} else {
				UtilToast.show(toast);
			}
		}

		@Override
		public void onFail(String toast, int type) throws Exception {
			UtilToast.show(toast);
		}
	});

	private PostGoToPay postGoToPay = new PostGoToPay(new AsyCallBack<PostGoToPay.GoToPayInfo>() {

		@Override
		public void onSuccess(String toast, int type, Object data, PostGoToPay.GoToPayInfo info) throws Exception {
			// On "200" the dialog closes, haveDriver is updated and the channel pay-data request
			// starts.
			if (info.code.equals("200")) {
				dialog.dismiss();
				if (info.driver_id.equals("0")) {
					haveDriver = false;
				} else {
					haveDriver = true;
				}
				startWechatOrAli();
			} else {
				UtilToast.show(toast);
			}
		}

		@Override
		public void onFail(String toast, int type) throws Exception {
			UtilToast.show(toast);
		}
	});

	private PostOtherGoToPay postOtherGoToPay = new PostOtherGoToPay(new AsyCallBack<PostOtherGoToPay.OtherGoToPayInfo>() {

		@Override
		public void onSuccess(String toast, int type, Object data, PostOtherGoToPay.OtherGoToPayInfo info) throws Exception {
			// Unlike postGoToPay, this success leaves haveDriver unchanged.
			if (info.code.equals("200")) {
				dialog.dismiss();
				startWechatOrAli();
			} else {
				UtilToast.show(toast);
			}
		}

		@Override
		public void onFail(String toast, int type) throws Exception {
			UtilToast.show(toast);
		}
	});

	/**
	 * 支付宝支付
	 *
	 * @param payData
	 */
	private void payAliPay(String payData) {
		// Stops with a toast if the app check fails. Otherwise the unify plugin gets the pay data
		// on a fixed channel, and only result code "0000" continues to goToPay.
		if (!Tools.isAliPayInstalled(context)) {
			UtilToast.show("请先安装支付宝");
		} else {
			UnifyPayPlugin unifyPayPlugin = UnifyPayPlugin.getInstance(this);
			UnifyPayRequest request = new UnifyPayRequest();
			request.payChannel = "02";
			request.payData = payData;
			unifyPayPlugin.setListener(new UnifyPayListener() {
				@Override
				public void onResult(String resultCode, String resultInfo) {
					if (resultCode.equals("0000")) {
						UtilToast.show("支付成功");
						goToPay();
					}
				}
			});
			unifyPayPlugin.sendPayRequest(request);
		}
	}

	/**
	 * 银联云闪付支付
	 *
	 * @param payData
	 */
	private void payCloudQuickPay(String payData) {
		// tn is read from the pay-data JSON. If parsing fails the error is printed, and orderInfo
		// keeps its starting value, which is still passed to startPay.
		String orderInfo = "空";
		try {
			JSONObject jsonObject = new JSONObject(payData);
			orderInfo = jsonObject.getString("tn");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// 接入环境
		String serverMode = "00";
		// The fixed mode string is passed as the last argument; the result comes back through
		// onActivityResult.
		UPPayAssistEx.startPay(this, null, null, orderInfo, serverMode);
		Log.e("test", "云闪付支付 tn = " + orderInfo);
	}

	/**
	 * 微信支付
	 *
	 * @param payData
	 */
	private void payWX(String payData) {
		// No result listener is set on this path; onRestart's status check is the shown route back
		// to goToPay.
		if (!Tools.isWeixinAvilible(context)) {
			UtilToast.show("请先安装微信");
		} else {
			UnifyPayPlugin unifyPayPlugin = UnifyPayPlugin.getInstance(this);
			UnifyPayRequest request = new UnifyPayRequest();
			request.payChannel = "01";
			request.payData = payData;
			unifyPayPlugin.sendPayRequest(request);
		}
	}
	
	/* 银联云闪付回调 */

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Handles results for any request code. Null data is ignored, and only a pay_result of
		// "success", in any letter case, leads to goToPay.
		if (data == null) {
			return;
		}
		String payResult = data.getExtras().getString("pay_result");
		if (payResult.equalsIgnoreCase("success")) {
			goToPay();
		} else if (payResult.equalsIgnoreCase("fail")) {
			// 支付失败！
		} else if (payResult.equalsIgnoreCase("cancel")) {
			// 交易取消
		}

	}


}
