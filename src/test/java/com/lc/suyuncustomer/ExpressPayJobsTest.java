/*
 * Robolectric tests that drive the app's city-express, other-service and payment screens end to
 * end. Each test logs in, seeds or edits orders in the server state that AppTest exposes, opens
 * screens through open or launch, clicks and types into their views, and waits for answers. It
 * then checks both what the views show and what the server recorded, such as order fields,
 * statuses and the member's wallet. Each screen is built by a Robolectric ActivityController kept
 * in the static OPEN list, and closeScreens tears these down after every test. The helpers at the
 * end find rows, drop-down entries, dialog texts and stored orders, and quiet waits until no
 * request or answer is still pending.
 */
package com.lc.suyuncustomer;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.MapView;
import com.lc.suyuncustomer.activity.ChooseOrderTypeActivity;
import com.lc.suyuncustomer.activity.ChooseStreetActivity;
import com.lc.suyuncustomer.activity.CityExpressActivity;
import com.lc.suyuncustomer.activity.CityExpressOrderActivity;
import com.lc.suyuncustomer.activity.CityExpressOrderDetailActivity;
import com.lc.suyuncustomer.activity.ContactsActivity;
import com.lc.suyuncustomer.activity.ExpressLocationActivity;
import com.lc.suyuncustomer.activity.LogisticsInfoActivity;
import com.lc.suyuncustomer.activity.MyCourierActivity;
import com.lc.suyuncustomer.activity.NewVipFreightActivity;
import com.lc.suyuncustomer.activity.OrderPayActivity;
import com.lc.suyuncustomer.activity.OtherOrderActivity;
import com.lc.suyuncustomer.activity.OtherServiceActivity;
import com.lc.suyuncustomer.activity.OtherServiceOrderDetailActivity;
import com.lc.suyuncustomer.activity.PublishCommentActivity;
import com.lc.suyuncustomer.activity.WaitToTakeOrderActivity;
import com.lc.suyuncustomer.dialog.BalanceNotEnoughDialog;
import com.lc.suyuncustomer.dialog.SubscribeDialog;
import com.lc.suyuncustomer.model.SortModel;
import com.lc.suyuncustomer.util.PinyinComparator;
import com.zcx.helper.http.AsyPost;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.ThreadPoolExecutor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** City express, other-service and payment jobs (J59–J70, J73–J76) against the stand-in server. */
public class ExpressPayJobsTest extends AppTest {
    /**
     * Holds every controller built in a test, whether through open or built directly, so
     * closeScreens can shut them down. It is static because the helpers that fill it are static,
     * and it is cleared after each test.
     */
    private static final List<ActivityController<?>> OPEN = new ArrayList<>();
    /**
     * Captured when JUnit creates the instance for a test, so it holds the default zone from
     * before that test and closeScreens can put it back.
     */
    private final TimeZone zone = TimeZone.getDefault();

    /** Closes this test's screens, so that their callbacks do not answer for the next test's. */
    @After
    public void closeScreens() {
        // Puts back the default zone so a zone change made during one test does not carry into the
        // next.
        TimeZone.setDefault(zone);
        // Runs each screen through pause, stop and destroy in that order. A controller whose
        // activity already finished or was destroyed may throw; that exception is swallowed so the
        // remaining screens still close.
        for (ActivityController<?> c : OPEN) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished or destroyed
            }
        }
        // Emptied so the next test does not try to close the same controllers again.
        OPEN.clear();
    }

    /**
     * J73: the parcel form: district drop-down, street screen, courier search, contacts, photo, price, time (at 09:05,
     * a later hour and back to the first, whose minutes start at 40 again); the new unpaid order is paid with the
     * balance from the list's pay button.
     */
    @Test
    public void sendCityExpressParcel() throws Exception {
        // Every test starts by logging in, because the screens load the member's own orders,
        // wallet and courier.
        logIn();
        // At 09:05 the first hour's slots start at minute 40, so turning to a later hour and back
        // to the first, then moving the minute picker one step, lands on 09:50, as the saved
        // appoint_time confirms.
        clockAt(9, 5);
        // With no courier on the member's last order, the form opens with an empty courier field,
        // as checked just below.
        order("express_orders", "4").put("sender_id", "0");
        CityExpressActivity a = launch(CityExpressActivity.class);
        // The sender's name arrives from the server after launch, so the test waits for it before
        // touching the form.
        waitFor(() -> "演示用户".equals(text(a, R.id.et_senter_name)));
        assertEquals("萨尔图区", text(a, R.id.tv_send_district));
        assertEquals("", text(a, R.id.tv_courier));
        // Pricing with no weight is refused before any district check.
        click(a, R.id.tv_calculate_price);
        assertEquals("请输入货物重量", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.et_getter_name).requestFocus();
        click(a, R.id.ll_get_district);
        // Picks entry 1 of the five-entry district list; the receiver district changes and the
        // street screen can open.
        pickInDropDown(1);
        assertEquals("让胡路区", text(a, R.id.tv_get_district));
        click(a, R.id.ll_receive_street);
        // The street screen is its own activity, started from the form and opened here from the
        // intent the form sent.
        ChooseStreetActivity streets = open(next(a));
        RecyclerView rv = streets.findViewById(R.id.rv_street);
        waitFor(() -> rv.getAdapter().getItemCount() == 3);
        // The first street is chosen; its id, 201, appears in the saved order below.
        row(rv, 0).performClick();
        assertEquals("西宾街道", text(a, R.id.tv_receive_street));

        click(a, R.id.ll_courier);
        MyCourierActivity couriers = open(next(a));
        click(couriers, R.id.ll_search);
        // A courier who does not serve the sender's district is refused with a toast; the next
        // number belongs to one who does, and the courier screen closes with that courier.
        type(couriers, R.id.et_phone, "13700000022");
        click(couriers, R.id.tv_search);
        waitForToast("该快递员不负责寄件人所在区域");
        type(couriers, R.id.et_phone, "13700000021");
        click(couriers, R.id.tv_search);
        waitFor(couriers::isFinishing);
        assertEquals("张快递", text(a, R.id.tv_courier));

        // Registers PhoneBook under the contacts authority so the contacts screen's query returns
        // its single row.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        click(a, R.id.tv_open_contacts);
        ContactsActivity book = open(next(a));
        ((ListView) book.findViewById(R.id.lv_contacts)).performItemClick(null, 0, 0);
        assertTrue(book.isFinishing());
        assertEquals("李明", text(a, R.id.et_getter_name));
        // The provider gives the number with a country code, "+8613800138001", and the form shows
        // "13800138001", so the prefix is dropped on the way in.
        assertEquals("13800138001", text(a, R.id.et_getter_phone));
        type(a, R.id.et_getter_address_detail, "西宾路8号");
        type(a, R.id.et_weight, "2");
        click(a, R.id.img_pic1);
        // Tapping the photo slot shows a popup; its pick-photo button starts a chooser for a
        // result, which is answered here with a real JPEG file.
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_pick_photo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        click(a, R.id.tv_calculate_price);
        // With weight 2 between these districts the server prices the parcel at 12.0; the wait
        // covers the round trip.
        waitFor(() -> "￥12.0".equals(text(a, R.id.tv_money)));

        click(a, R.id.tv_bespeak);
        Dialog times = ShadowDialog.getLatestDialog();
        // Turning the hour picker away and back makes the first hour's minutes start again at 40,
        // so index 1 on the minute picker is minute 50.
        turn(times.findViewById(R.id.hourpicker), 1);
        turn(times.findViewById(R.id.hourpicker), 0);
        turn(times.findViewById(R.id.minuteicker), 1);
        times.findViewById(R.id.tv_confirm).performClick();
        // After the time is confirmed the order is sent, and the success dialog appears only once
        // the server has answered.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SubscribeDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_sure).performClick();
        // The new order takes id 5, the next after the seeded four, and the form closes while
        // opening its detail.
        Intent detail = next(a);
        assertEquals(CityExpressOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("5", detail.getStringExtra("orderId"));
        assertTrue(a.isFinishing());
        JSONObject o = order("express_orders", "5");
        assertEquals("21", o.getString("sender_id"));
        assertEquals("201", o.getString("receive_street_id"));
        // The parcel form saves is_four as "0"; the 快运 form saves "1".
        assertEquals("0", o.getString("is_four"));
        assertEquals("12.00", o.getString("total_price"));
        assertEquals("13800138001", o.getString("receive_phone"));
        assertEquals(1, o.getJSONArray("pic_arr").size());
        assertEquals(day(0, "yyyy-MM-dd") + " 09:50", o.getString("appoint_time"));

        // Reaches the list through the order-type screen, the way a user does.
        CityExpressOrderActivity list = orderList(R.id.tv_city_express);
        RecyclerView orders = list.findViewById(R.id.xrv_order);
        waitFor(() -> orders.getAdapter().getItemCount() == 2);
        // Row 1 is the new unpaid order, and its third button offers payment.
        View unpaid = row(orders, 1);
        assertEquals("去支付", text(unpaid, R.id.tv_btn_three));
        unpaid.findViewById(R.id.tv_btn_three).performClick();
        OrderPayActivity pay = open(next(list));
        // The pay screen receives order id 5 and type "2", the type used for city-express orders.
        assertEquals("5|2", pay.getIntent().getStringExtra("orderId") + "|" + pay.getIntent().getStringExtra("type"));
        waitFor(() -> "可用余额500.00元".equals(text(pay, R.id.tv_balance)));
        click(pay, R.id.rl_balance);
        click(pay, R.id.tv_pay);
        // Confirms payment from the balance in the confirmation dialog.
        sure();
        waitFor(() -> "1".equals(o.getString("order_status")));
        // The balance drops from 500.00 by the 12.00 total, leaving 488.00.
        assertEquals("488.00", server.state().getJSONArray("members").getJSONObject(0).getString("wallet"));
        // The list refreshes after payment, and the paid row no longer shows its pay button.
        waitFor(() -> row(orders, 1).findViewById(R.id.tv_btn_three).getVisibility() == View.GONE);
    }

    /** The phone's contacts as the contacts provider gives them (numbers with the country code). */
    public static class PhoneBook extends ContentProvider {
        /**
         * Returning true lets Robolectric finish creating the provider.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // data4 is the contacts data column that holds a phone number in normalized form,
            // which is why the row's number carries the country code. Every query gets this same
            // one-row cursor, whatever its arguments.
            MatrixCursor c = new MatrixCursor(new String[]{"raw_contact_id", "data4", "display_name"});
            c.addRow(new Object[]{1, "+8613800138001", "李明"});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Writes are not supported: insert returns null and delete and update report no rows
         * changed.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * J74: the 快运 form: a new sender district drops the last order's street; no price yet (insurance unticked) is
     * refused, as is a price that a new weight made stale; its own price, insured value with the debounced premium
     * (cleared, then typed again), remark, a photo sent once though the time was first put off; at 23:35 tomorrow's
     * first slot.
     */
    @Test
    public void sendFastFreightParcelWithInsurance() throws Exception {
        logIn();
        // At 23:35 no slot is left today, so the first offered slot is 00:10 on the next day, as
        // the saved appoint_time shows.
        clockAt(23, 35);
        NewVipFreightActivity a = launch(NewVipFreightActivity.class);
        // The courier is filled in from the member's last order once the server answers.
        waitFor(() -> "张快递".equals(text(a, R.id.tv_courier)));
        a.findViewById(R.id.et_getter_name).requestFocus();
        click(a, R.id.ll_sent_district);
        // Choosing a new sender district, entry 2, clears the street kept from the last order; the
        // saved order ends with area id 3 and an empty street.
        pickInDropDown(2);
        click(a, R.id.ll_get_district);
        pickInDropDown(1);
        type(a, R.id.et_getter_name, "李明");
        type(a, R.id.et_getter_phone, "13800138001");
        type(a, R.id.et_getter_address_detail, "西宾路8号");
        type(a, R.id.et_weight, "6");
        // The insurance box is switched off and booking is refused because no price has been
        // computed yet; the box is then switched back on before pricing.
        click(a, R.id.cv_support_value);
        click(a, R.id.tv_bespeak);
        assertEquals("请点击计算价格", ShadowToast.getTextOfLatestToast());
        click(a, R.id.cv_support_value);
        click(a, R.id.tv_calculate_price);
        // Weight 6 on this route is priced at 19.5 with no premium yet.
        waitFor(() -> "￥19.5".equals(text(a, R.id.tv_money)));
        type(a, R.id.et_vip_value, "1000");
        // The premium request is debounced, so the main looper's clock is moved on a second to let
        // it fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A premium of 5.00 on an insured value of 1000 raises 19.5 to 24.5.
        waitFor(() -> "￥24.5".equals(text(a, R.id.tv_money)));
        type(a, R.id.et_vip_value, "");
        // Emptying the insured value drops the premium at once, with no request.
        assertEquals("￥19.5", text(a, R.id.tv_money));
        type(a, R.id.et_vip_value, "1000");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> "￥24.5".equals(text(a, R.id.tv_money)));
        type(a, R.id.et_weight, "7");
        // Clears earlier toasts so the next assertion sees a new refusal rather than the identical
        // one from before.
        ShadowToast.reset();
        click(a, R.id.tv_bespeak);
        // Changing the weight after pricing makes the price stale, so booking is refused until the
        // price is computed again.
        assertEquals("请点击计算价格", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_weight, "6");
        click(a, R.id.tv_calculate_price);
        waitFor(() -> "￥24.5".equals(text(a, R.id.tv_money)));
        type(a, R.id.remark_edit, "易碎");
        click(a, R.id.img_pic1);
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_pick_photo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        click(a, R.id.tv_agreement);
        // The agreement link opens a page screen whose url points at the server's express
        // agreement.
        assertEquals("http://203.0.113.10/api/Member_mine/expressAgreement", next(a).getStringExtra("url"));

        click(a, R.id.tv_bespeak);
        // The first time dialog is cancelled; the second is confirmed. The saved order still holds
        // one photo, so putting the time off does not upload it twice.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        click(a, R.id.tv_bespeak);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SubscribeDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_sure).performClick();
        assertEquals("5", next(a).getStringExtra("orderId"));
        JSONObject o = order("express_orders", "5");
        assertEquals("1", o.getString("is_four"));
        assertEquals("1000", o.getString("baojia"));
        // The stored premium and base price add up to the total: 5.00 plus 19.50 gives 24.50.
        assertEquals("5.00", o.getString("baojia_money"));
        assertEquals("19.50", o.getString("order_money"));
        assertEquals("24.50", o.getString("total_price"));
        assertEquals("易碎", o.getString("remark"));
        assertEquals(day(1, "yyyy-MM-dd") + " 00:10", o.getString("appoint_time"));
        assertEquals(1, o.getJSONArray("pic_arr").size());
        // Area 3 with an empty street shows that the district change dropped the old street.
        assertEquals("3|", o.getString("send_area_id") + "|" + o.getString("send_street_id"));
    }

    /** J59 (and the start of J63/J65): the list's tabs, rows and buttons. */
    @Test
    public void browseCityExpressOrders() {
        logIn();
        CityExpressOrderActivity a = orderList(R.id.tv_city_express);
        // Waits for the first tab's answer, so it cannot land after the tab switch and overwrite
        // the other tab's rows.
        quiet();
        // The first tab has no orders in the seeded data, so its empty view shows.
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_none).getVisibility());
        click(a, R.id.rl_running);
        RecyclerView rv = a.findViewById(R.id.xrv_order);
        // Three adapter items appear on the running tab; row 1 is the order in transit, whose
        // second button opens the logistics screen.
        waitFor(() -> rv.getAdapter().getItemCount() == 3);
        View transit = row(rv, 1);
        assertTrue(texts(transit).contains("运送中"));
        assertEquals("查看物流", text(transit, R.id.tv_btn_two));
        transit.findViewById(R.id.tv_btn_two).performClick();
        assertEquals(LogisticsInfoActivity.class.getName(), next(a).getComponent().getClassName());

        click(a, R.id.rl_done);
        // Rows from the previous tab stay until the new answer arrives, so the wait is for the
        // finished order's status text.
        waitFor(() -> texts(row(rv, 2)).contains("已完成"));
        View done = row(rv, 2);
        assertEquals("去评价", text(done, R.id.tv_btn_two));
        done.findViewById(R.id.tv_btn_two).performClick();
        Intent rate = next(a);
        assertEquals(PublishCommentActivity.class.getName(), rate.getComponent().getClassName());
        // Rating passes the order id and type "2", the same type the pay screen uses for
        // city-express orders.
        assertEquals("3", rate.getStringExtra("orderId"));
        assertEquals("2", rate.getStringExtra("type"));
        done.findViewById(R.id.tv_btn_one).performClick();
        assertEquals(LogisticsInfoActivity.class.getName(), next(a).getComponent().getClassName());
        // Tapping the row itself opens the order's detail.
        done.performClick();
        assertEquals("3", next(a).getStringExtra("orderId"));
    }

    /** J60 (and the start of J65): the detail of a delivered order. */
    @Test
    public void seeCityExpressOrderDetail() {
        logIn();
        // Opens a delivered order's detail directly with its id.
        CityExpressOrderDetailActivity a = open(new Intent(app(), CityExpressOrderDetailActivity.class).putExtra("orderId", "3"));
        waitFor(() -> "已完成".equals(text(a, R.id.tv_order_status)));
        assertEquals("张快递", text(a, R.id.tv_courier));
        assertEquals("SY20260305003", text(a, R.id.tv_express_num));
        assertEquals("1KG", text(a, R.id.tv_weight));
        assertEquals("8.00", text(a, R.id.tv_money));
        // The courier-location entry stays hidden once the order is delivered.
        assertEquals(View.GONE, a.findViewById(R.id.ll_location).getVisibility());
        click(a, R.id.tv_btn_two);
        Intent rate = next(a);
        assertEquals(PublishCommentActivity.class.getName(), rate.getComponent().getClassName());
        assertEquals("0", rate.getStringExtra("isVip"));

        // another screen (a push, a payment) switches the open detail to another order: its buttons follow
        CityExpressOrderDetailActivity.onRefresh.setOnRefresh("4");
        waitFor(() -> "已评价".equals(text(a, R.id.tv_order_status)));
        click(a, R.id.tv_btn_two);
        assertEquals("4", next(a).getStringExtra("orderId"));
    }

    /** J61: cancelling an order that waits for pick-up from the list; scrolling on keeps the rows left. */
    @Test
    public void cancelCityExpressOrder() {
        logIn();
        // Status "1" makes order 1 wait for pick-up, the state in which the list offers a cancel
        // button.
        order("express_orders", "1").put("status", "1");
        // Ten copies with ids 11 to 20 are put at the front, so the first page is full and
        // scrolling can ask for more.
        for (int i = 11; i <= 20; i++) {
            server.state().getJSONArray("express_orders").add(0, ((JSONObject) order("express_orders", "1").clone())
                    .fluentPut("id", String.valueOf(i)));
        }
        CityExpressOrderActivity a = launch(CityExpressOrderActivity.class);
        RecyclerView rv = a.findViewById(R.id.xrv_order);
        // Eleven adapter items fill the first page; row 1 is the waiting order.
        waitFor(() -> rv.getAdapter().getItemCount() == 11);
        View waiting = row(rv, 1);
        assertEquals("取消订单", text(waiting, R.id.tv_btn_two));
        waiting.findViewById(R.id.tv_btn_two).performClick();
        assertEquals("确定取消该订单？", dialogText());
        sure();
        // Cancelling removes one item, and the server stores status "6" for the order.
        waitFor(() -> rv.getAdapter().getItemCount() == 10);
        assertEquals("6", order("express_orders", "1").getString("status"));
        // Scrolling to the end loads more; the ten items left must stay, with no page dropped or
        // repeated.
        scrollToEnd(rv);
        quiet();
        assertEquals(View.VISIBLE, rv.getVisibility());
        assertEquals(10, rv.getAdapter().getItemCount());
    }

    /** J62: deleting a finished order from the list. */
    @Test
    public void deleteCityExpressOrder() {
        logIn();
        // Status "6" puts order 3 on the cancelled tab, where a long press offers deletion.
        order("express_orders", "3").put("status", "6");
        CityExpressOrderActivity a = launch(CityExpressOrderActivity.class);
        quiet();
        click(a, R.id.rl_canceled);
        RecyclerView rv = a.findViewById(R.id.xrv_order);
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        row(rv, 1).performLongClick();
        assertEquals("确认删除当前订单？", dialogText());
        sure();
        waitForToast("删除成功");
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_none).getVisibility());
        // Deleting marks the order hidden on the server rather than removing it from the list.
        assertEquals("1", order("express_orders", "3").getString("hidden"));
    }

    /** J63: the parcel's steps, folded to three, and the courier's position on the map. */
    @Test
    public void followParcelLogistics() {
        logIn();
        LogisticsInfoActivity a = open(new Intent(app(), LogisticsInfoActivity.class).putExtra("orderId", "3"));
        ListView list = a.findViewById(R.id.rv_logistics);
        // The steps list is wrapped with a footer, so four items means three steps plus the
        // footer.
        waitFor(() -> list.getAdapter() instanceof HeaderViewListAdapter && list.getAdapter().getCount() == 4);
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        assertEquals(3, adapter.getWrappedAdapter().getCount());
        View footer = adapter.getView(3, null, list);
        assertEquals("详细物流信息", text(footer, R.id.tv_footer));
        // The footer expands the list to every step, four here, and changes its own label to
        // collapse.
        footer.performClick();
        assertEquals("点击收起", text(footer, R.id.tv_footer));
        assertEquals(4, adapter.getWrappedAdapter().getCount());
        // After loading, the map centres on the courier's latitude.
        assertEquals(46.593, ((MapView) a.findViewById(R.id.mapView)).getMap().getMapStatus().target.latitude, 1e-6);
    }

    /** J64: the courier of a waiting order on the map, polled from the server. */
    @Test
    public void seeCourierOnMap() {
        logIn();
        // Only a waiting order shows the location entry, so order 1 is set to status "1".
        order("express_orders", "1").put("status", "1");
        CityExpressOrderDetailActivity d = open(new Intent(app(), CityExpressOrderDetailActivity.class).putExtra("orderId", "1"));
        waitFor(() -> "等待取件".equals(text(d, R.id.tv_order_status)));
        assertEquals(View.VISIBLE, d.findViewById(R.id.ll_location).getVisibility());
        click(d, R.id.ll_location);
        Intent map = next(d);
        // The location screen gets the courier's id, 21, to poll the server.
        assertEquals("21", map.getStringExtra("driver_id"));
        ExpressLocationActivity location = open(map);
        MapView view = location.findViewById(R.id.map);
        // The map moves only after a poll answers, so the test waits for the longitude before it
        // checks the latitude.
        waitFor(() -> Math.abs(view.getMap().getMapStatus().target.longitude - 125.108) < 1e-6);
        assertEquals(46.593, view.getMap().getMapStatus().target.latitude, 1e-6);
    }

    /** J65: rating the courier: nothing chosen, then stars and a label. */
    @Test
    public void rateCourier() {
        logIn();
        PublishCommentActivity a = open(new Intent(app(), PublishCommentActivity.class)
                .putExtra("orderId", "3").putExtra("type", "2").putExtra("isVip", "0"));
        waitFor(() -> "张快递".equals(text(a, R.id.tv_name)));
        // Type "2" hides the driver section of the rating form.
        assertEquals(View.GONE, a.findViewById(R.id.ll_driver).getVisibility());
        click(a, R.id.tv_submit_comment);
        // Submitting with no stars is refused.
        assertEquals("请进行评价", ShadowToast.getTextOfLatestToast());
        click(a, R.id.iv_star4);
        ViewGroup labels = a.findViewById(R.id.labels);
        // The first label maps to label_id "11" in the saved rating, next to four stars and status
        // "5".
        labels.getChildAt(0).performClick();
        click(a, R.id.tv_submit_comment);
        waitFor(a::isFinishing);
        JSONObject o = order("express_orders", "3");
        assertEquals("5", o.getString("status"));
        assertEquals("4", o.getString("star"));
        assertEquals("11", o.getString("label_id"));
    }

    /** J75: another service: a missing contact, then the picked service and the form. */
    @Test
    public void requestOtherService() {
        logIn();
        OtherServiceActivity a = launch(OtherServiceActivity.class);
        // An empty form is refused at the contact field first.
        click(a, R.id.tv_commit);
        assertEquals("请输入联系人", ShadowToast.getTextOfLatestToast());
        click(a, R.id.ll_service);
        // The service picker dialog opens once the service list has arrived.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) find(picker.getWindow().getDecorView(), NumberPicker.class)).setValue(1);
        findText(picker.getWindow().getDecorView(), "确定").performClick();
        assertEquals("家电安装", text(a, R.id.tv_service));
        type(a, R.id.et_contacts, "演示用户");
        type(a, R.id.et_tel, "13800138000");
        type(a, R.id.et_address, "经七街12号");
        type(a, R.id.et_describe, "安装洗衣机");
        click(a, R.id.tv_commit);
        waitFor(a::isFinishing);
        // The request becomes other-service order 3, the next after the seeded two.
        JSONObject o = order("other_orders", "3");
        assertEquals("家电安装", o.getString("service_name"));
        assertEquals("安装洗衣机", o.getString("content"));
    }

    /**
     * J76: other-service orders from the order-type screen: tabs from their first page after a load-more, pay
     * button, a cancel from a detail reloads the shown tab, delete.
     */
    @Test
    public void browseOtherServiceOrders() {
        logIn();
        // Ten copies with status "4" are put at the front so the first page is full and a
        // load-more is possible.
        for (int i = 11; i <= 20; i++) {
            server.state().getJSONArray("other_orders").add(0, ((JSONObject) order("other_orders", "1").clone())
                    .fluentPut("id", String.valueOf(i)).fluentPut("order_status", "4"));
        }
        OtherOrderActivity a = orderList(R.id.tv_other_order);
        RecyclerView rv = a.findViewById(R.id.xrv_order);
        waitFor(() -> rv.getAdapter().getItemCount() == 11);
        View row = row(rv, 1);
        assertTrue(texts(row).contains("待支付"));
        row.findViewById(R.id.tv_btn_one).performClick();
        Intent pay = next(a);
        assertEquals(OrderPayActivity.class.getName(), pay.getComponent().getClassName());
        // Other-service orders go to the pay screen with type "3".
        assertEquals("3", pay.getStringExtra("type"));
        scrollToEnd(rv);
        // The load-more adds one item, to twelve.
        waitFor(() -> rv.getAdapter().getItemCount() == 12);
        quiet();
        // Switching tabs after a load-more must show the new tab's first page.
        click(a, R.id.rl_done);
        waitFor(() -> texts(row(rv, 1)).contains("已完成"));
        // A detail opened over the list cancels an order; the list then reloads the tab it shows,
        // which stays the finished tab.
        OtherServiceOrderDetailActivity detail = open(new Intent(app(), OtherServiceOrderDetailActivity.class).putExtra("orderId", "1"));
        waitFor(() -> "搬家服务".equals(text(detail, R.id.tv_service)));
        click(detail, R.id.tv_cancel_order);
        sure();
        waitFor(detail::isFinishing);
        quiet();
        assertEquals("已完成", text(row(rv, 1), R.id.tv_order_status));
        // The finished order is deleted with a long press, which leaves the tab empty.
        row(rv, 1).performLongClick();
        sure();
        waitForToast("删除成功");
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_none).getVisibility());
    }

    /**
     * J66: an other-service order opened on its own (notice, push), then switched to another order by a push:
     * pay button, then cancel closes it.
     */
    @Test
    public void seeAndCancelOtherServiceOrder() {
        logIn();
        // Order 2 is opened first, then the static onRefresh hook switches the screen to order 1,
        // which must show its pay button.
        order("other_orders", "2").put("order_status", "1");
        OtherServiceOrderDetailActivity a = open(new Intent(app(), OtherServiceOrderDetailActivity.class).putExtra("orderId", "2"));
        waitFor(() -> "家电安装".equals(text(a, R.id.tv_service)));
        OtherServiceOrderDetailActivity.onRefresh.setOnRefresh("1");
        waitFor(() -> "搬家服务".equals(text(a, R.id.tv_service)));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_pay_online).getVisibility());
        click(a, R.id.tv_pay_online);
        Intent pay = next(a);
        assertEquals("1", pay.getStringExtra("orderId"));
        assertEquals("3", pay.getStringExtra("type"));
        // isSubmit "0" marks an existing order, not one just placed.
        assertEquals("0", pay.getStringExtra("isSubmit"));
        click(a, R.id.tv_cancel_order);
        assertEquals("确定取消该订单？", dialogText());
        sure();
        waitFor(a::isFinishing);
        // The cancel sets order 1 to status "2" on the server, and the detail closes.
        assertEquals("2", order("other_orders", "1").getString("order_status"));
    }

    /** J67: paying an other-service order with the balance. */
    @Test
    public void payWithBalance() {
        logIn();
        OrderPayActivity a = open(payIntent("1", "3", "0"));
        // The amount due, 80.00, comes from the server.
        waitFor(() -> "￥80.00".equals(text(a, R.id.tv_need_to_pay)));
        assertEquals("可用余额500.00元", text(a, R.id.tv_balance));
        click(a, R.id.rl_balance);
        click(a, R.id.tv_pay);
        assertEquals("确定支付", dialogText());
        sure();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(OtherServiceOrderDetailActivity.class.getName(), next(a).getComponent().getClassName());
        // The wallet drops from 500.00 by the 80.00 paid, leaving 420.00, and the order moves to
        // status "4".
        assertEquals("420.00", server.state().getJSONArray("members").getJSONObject(0).getString("wallet"));
        assertEquals("4", order("other_orders", "1").getString("order_status"));
    }

    /** J68: WeChat missing; Alipay answers unpaid until the provider settles, then the pay screen closes; 云闪付's result. */
    @Test
    public void payWithWechatAlipayOrUnionPay() {
        logIn();
        // Built here rather than through open so that the controller is kept for the restart
        // below; it is still added to OPEN for cleanup.
        ActivityController<OrderPayActivity> c = Robolectric.buildActivity(OrderPayActivity.class, payIntent("1", "3", "0")).setup();
        OPEN.add(c);
        OrderPayActivity a = c.get();
        waitFor(() -> "￥80.00".equals(text(a, R.id.tv_need_to_pay)));
        // Paying with the default method fails with a toast while its app is not installed.
        click(a, R.id.tv_pay);
        sure();
        waitForToast("请先安装微信");

        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        // Installing a package under the wallet app's name lets the app choose that method.
        shadowOf(app().getPackageManager()).installPackage(alipay);
        click(a, R.id.ll_zfb);
        click(a, R.id.tv_pay);
        sure();
        // The server records a payment with payway "98" once the app asks for it.
        waitFor(() -> "98".equals(server.state().getJSONArray("payments").getJSONObject(0).getString("payway")));
        JSONObject payment = server.state().getJSONArray("payments").getJSONObject(0);
        shadowOf(Looper.getMainLooper()).idle();
        // While the payment is unsettled, no next screen starts.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(server.settlePayment(payment.getString("order_num")));
        // Leaving and returning to the screen makes it ask the server again; now settled, it opens
        // the order detail and finishes.
        c.pause().stop().restart().resume();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(OtherServiceOrderDetailActivity.class.getName(), next(a).getComponent().getClassName());
        assertTrue(a.isFinishing());
        assertEquals("4", order("other_orders", "1").getString("order_status"));

        // Status "1" makes order 1 payable again for the third method.
        order("other_orders", "1").put("order_status", "1");
        OrderPayActivity b = open(payIntent("1", "3", "0"));
        waitFor(() -> "￥80.00".equals(text(b, R.id.tv_need_to_pay)));
        click(b, R.id.ll_yunshanfu);
        click(b, R.id.tv_pay);
        sure();
        waitFor(() -> shadowOf(b).peekNextStartedActivity() != null);
        ShadowActivity.IntentForResult uppay = shadowOf(b).getNextStartedActivityForResult();
        assertEquals("com.unionpay.uppay.PayActivity", uppay.intent.getComponent().getClassName());
        // The bank card app answers through an activity result with pay_result "success", and that
        // opens the order detail.
        shadowOf(b).receiveResult(uppay.intent, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
        assertEquals(OtherServiceOrderDetailActivity.class.getName(), next(b).getComponent().getClassName());
    }

    /** J69: cash on delivery of a new freight order without a driver. */
    @Test
    public void chooseCashOnDelivery() {
        logIn();
        order("freight_orders", "6").put("order_status", "1");
        // Type "1" is a freight order, and isSubmit "1" marks it as new, which shows the
        // cash-on-delivery choice.
        OrderPayActivity a = open(payIntent("6", "1", "1"));
        waitFor(() -> "￥40.00".equals(text(a, R.id.tv_need_to_pay)));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_hdfk).getVisibility());
        click(a, R.id.ll_hdfk);
        waitFor(a::isFinishing);
        Intent wait = next(a);
        assertEquals(WaitToTakeOrderActivity.class.getName(), wait.getComponent().getClassName());
        // Cash on delivery hands over to the waiting screen with chooseWay 4 and sets if_hdfk on
        // the order.
        assertEquals(4, wait.getIntExtra("chooseWay", 0));
        assertEquals("1", order("freight_orders", "6").getString("if_hdfk"));
    }

    /** J70: leaving the payment of a new order cancels it. */
    @Test
    public void leavePaymentOfNewOrder() {
        logIn();
        order("freight_orders", "6").put("order_status", "1");
        OrderPayActivity a = open(payIntent("6", "1", "1"));
        waitFor(() -> "￥40.00".equals(text(a, R.id.tv_need_to_pay)));
        // Backing out of a new order's payment asks first and then cancels the order, which the
        // server stores as status "2".
        a.onBackPressed();
        assertEquals("退出支付将自动取消订单", dialogText());
        sure();
        waitFor(a::isFinishing);
        assertEquals("2", order("freight_orders", "6").getString("order_status"));
    }

    // ------------------------------------------------------------------------------------ rules

    /**
     * Form and list rules: street and price need districts, a new district drops the old street and price, a new
     * weight the price, insurance off drops the premium, the IME search, server refusals, contacts under the same
     * index letter ("#" too) sort as equals.
     */
    @Test
    public void expressFormAndListRules() {
        logIn();
        // Fixes the clock so the time dialog offers the same slots on each run.
        clockAt(9, 5);
        CityExpressActivity a = launch(CityExpressActivity.class);
        waitFor(() -> "张快递".equals(text(a, R.id.tv_courier)));
        a.findViewById(R.id.et_getter_name).requestFocus();
        click(a, R.id.ll_receive_street);
        // A street cannot be chosen before the receiver district.
        assertEquals("请先选择收件人地区", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_weight, "2");
        click(a, R.id.tv_calculate_price);
        // Pricing needs both districts.
        assertEquals("请选择收发件区间", ShadowToast.getTextOfLatestToast());
        click(a, R.id.tv_bespeak);
        // Booking checks the receiver's name first.
        assertEquals("请输入收件人姓名", ShadowToast.getTextOfLatestToast());
        click(a, R.id.ll_get_district);
        pickInDropDown(1);
        click(a, R.id.ll_receive_street);
        RecyclerView streets = open(next(a)).findViewById(R.id.rv_street);
        waitFor(() -> streets.getAdapter().getItemCount() == 3);
        row(streets, 0).performClick();
        click(a, R.id.tv_calculate_price);
        waitFor(() -> "￥12.0".equals(text(a, R.id.tv_money)));
        click(a, R.id.ll_get_district);
        pickInDropDown(2);
        // Choosing another district clears the street and resets the price to 0.00.
        assertEquals("请选择街道 ￥0.00", text(a, R.id.tv_receive_street) + " " + text(a, R.id.tv_money));
        click(a, R.id.tv_calculate_price);
        // Pricing works again without a street.
        waitFor(() -> "￥12.0".equals(text(a, R.id.tv_money)));
        type(a, R.id.et_weight, "3");
        type(a, R.id.et_getter_name, "赵雪");
        type(a, R.id.et_getter_phone, "13800138002");
        type(a, R.id.et_getter_address_detail, "龙凤大街20号");
        click(a, R.id.tv_bespeak);
        // A new weight makes the price stale, so booking is refused.
        assertEquals("请点击计算价格", ShadowToast.getTextOfLatestToast());
        click(a, R.id.tv_calculate_price);
        // Weight 3 is priced at 14.0, where weight 2 was 12.0.
        waitFor(() -> "￥14.0".equals(text(a, R.id.tv_money)));
        click(a, R.id.tv_bespeak);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SubscribeDialog);
        JSONObject sent = order("express_orders", "5");
        // The saved order keeps area 3, an empty street and the 14.00 price.
        assertEquals("3||14.00", sent.getString("receive_area_id") + "|" + sent.getString("receive_street_id") + "|"
                + sent.getString("total_price"));

        NewVipFreightActivity fast = launch(NewVipFreightActivity.class);
        type(fast, R.id.et_vip_value, "1000");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // With no base price yet, an insured value of 1000 gives a premium of 5.0 alone.
        waitFor(() -> "￥5.0".equals(text(fast, R.id.tv_money)));
        click(fast, R.id.cv_support_value);
        // Switching insurance off empties the insured value and takes the premium back out of the
        // price.
        assertEquals("", text(fast, R.id.et_vip_value));
        assertEquals("￥0.0", text(fast, R.id.tv_money));

        MyCourierActivity couriers = open(new Intent(app(), MyCourierActivity.class).putExtra("areaId", "1").putExtra("isNew", "0"));
        click(couriers, R.id.ll_search);
        // Clears earlier toasts so only the search's own refusal is checked.
        ShadowToast.reset();
        ((EditText) couriers.findViewById(R.id.et_phone)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

        order("express_orders", "1").put("status", "1");
        CityExpressOrderDetailActivity d = open(new Intent(app(), CityExpressOrderDetailActivity.class).putExtra("orderId", "1"));
        waitFor(() -> "等待取件".equals(text(d, R.id.tv_order_status)));
        // The server moves the order to picked up after the detail loaded. The cancel is refused,
        // and the screen keeps its old status.
        order("express_orders", "1").put("status", "2");
        click(d, R.id.tv_btn_two);
        sure();
        waitForToast("快递员已取件，无法取消");
        assertEquals("等待取件", text(d, R.id.tv_order_status));

        CityExpressOrderActivity list = launch(CityExpressOrderActivity.class);
        quiet();
        click(list, R.id.rl_running);
        RecyclerView rv = list.findViewById(R.id.xrv_order);
        waitFor(() -> rv.getAdapter().getItemCount() == 3);
        row(rv, 1).performLongClick();
        sure();
        // An unfinished order cannot be deleted; the list keeps its three items.
        waitForToast("订单未完成，无法删除");
        assertEquals(3, rv.getAdapter().getItemCount());

        SortModel one = new SortModel();
        SortModel two = new SortModel();
        one.setSortLetters("#");
        two.setSortLetters("#");
        // Two contacts under the same index letter, "#" included, compare as equal.
        assertEquals(0, new PinyinComparator().compare(one, two));
    }

    /** Payment rules: balance too small, a service order without a service, leaving a paid order. */
    @Test
    public void paymentAndServiceRules() {
        logIn();
        // A wallet of 10.00 is below the 80.00 due, so paying from the balance opens the
        // not-enough dialog.
        server.state().getJSONArray("members").getJSONObject(0).put("wallet", "10.00");
        OrderPayActivity a = open(payIntent("1", "3", "0"));
        waitFor(() -> "可用余额10.00元".equals(text(a, R.id.tv_balance)));
        click(a, R.id.rl_balance);
        click(a, R.id.tv_pay);
        assertTrue(ShadowDialog.getLatestDialog() instanceof BalanceNotEnoughDialog);

        // Status "5" marks freight order 6 as paid. Backing out then gets a server refusal shown
        // in a dialog, and the screen stays open.
        order("freight_orders", "6").put("order_status", "5");
        OrderPayActivity b = open(payIntent("6", "1", "1"));
        b.onBackPressed();
        sure();
        waitFor(() -> dialogText().startsWith("订单已支付"));
        assertEquals("订单已支付，如需取消请联系客服4000000000", dialogText());
        assertFalse(b.isFinishing());

        OtherServiceActivity s = launch(OtherServiceActivity.class);
        type(s, R.id.et_contacts, "演示用户");
        type(s, R.id.et_tel, "13800138000");
        type(s, R.id.et_address, "经七街12号");
        type(s, R.id.et_describe, "安装洗衣机");
        click(s, R.id.tv_commit);
        // With every field filled but the service, the form is refused for the missing service
        // type.
        assertEquals("请选择服务类型", ShadowToast.getTextOfLatestToast());
        // Waits out any request so the screen's final state can be checked.
        quiet();
        assertFalse(s.isFinishing());
    }

    // ------------------------------------------------------------------------------------ helpers

    /** Waits until no request is on its way and every answer has been handled (a tab's answer must not land on another tab). */
    private static void quiet() {
        // Reads AsyPost's static EXECUTOR through reflection, since it is private.
        try {
            Field f = AsyPost.class.getDeclaredField("EXECUTOR");
            f.setAccessible(true);
            ThreadPoolExecutor requests = (ThreadPoolExecutor) f.get(null);
            // The pool has no pending or running task once its completed count equals its total
            // task count.
            waitFor(() -> requests.getCompletedTaskCount() == requests.getTaskCount());
            // Answers are posted back to the main looper, so it is idled to run their callbacks.
            shadowOf(Looper.getMainLooper()).idle();
        } catch (ReflectiveOperationException e) {
            // A missing or renamed field fails the test instead of skipping the wait.
            throw new AssertionError(e);
        }
    }

    private static Intent payIntent(String orderId, String type, String isSubmit) {
        // Fills the extras the pay screen reads; flag always repeats type, and ifAdd and isScan
        // are always "0".
        return new Intent(app(), OrderPayActivity.class).putExtra("orderId", orderId).putExtra("type", type)
                .putExtra("isSubmit", isSubmit).putExtra("ifAdd", "0").putExtra("isScan", "0").putExtra("flag", type);
    }

    private static android.app.Application app() {
        // The application of the running Robolectric environment, used as the context for intents
        // and for shadows of popups and packages.
        return RuntimeEnvironment.getApplication();
    }

    /** The order-type screen → one of its entries: the list it opens. */
    private static <T extends Activity> T orderList(int entry) {
        // Opens the order-type screen, taps the given entry and opens the list that entry started.
        ChooseOrderTypeActivity choose = launch(ChooseOrderTypeActivity.class);
        click(choose, entry);
        return open(next(choose));
    }

    private static <T extends Activity> T launch(Class<T> cls) {
        // Starts a screen with a bare intent naming only its class.
        return open(new Intent(app(), cls));
    }

    /**
     * The cast is unchecked because the class is looked up by the name in the intent's component.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup moves the activity through create, start and resume until visible.
            ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
            OPEN.add(c);
            // Idles the main looper so work the screen posted while starting runs before the test
            // goes on.
            shadowOf(Looper.getMainLooper()).idle();
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static Intent next(Activity a) {
        // Takes the next intent the activity started off Robolectric's queue, so each call sees a
        // different one; the test fails when none is left.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertTrue("no activity started", i != null);
        return i;
    }

    private static View row(RecyclerView rv, int position) {
        // Measures and lays the list out at 1080 by 4000 pixels so it binds its rows; without a
        // layout no view holder exists for any position.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        // Fails when the position has no bound row, for example when it lies beyond the adapter's
        // items.
        assertTrue("row not shown", h != null);
        return h.itemView;
    }

    private static void pickInDropDown(int position) {
        // The district drop-down is the latest popup, and its content is a ListView.
        PopupWindow p = shadowOf(app()).getLatestPopupWindow();
        ListView list = (ListView) p.getContentView();
        // Waits until the district list from the server holds five entries before clicking one.
        waitFor(() -> list.getAdapter().getCount() == 5);
        // Clicks by position and id with no view; the screen reads the entry from the position.
        list.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }


    private static String text(View v, int id) {
        // Fails with a cast error when the view with that id is not a TextView.
        return ((TextView) v.findViewById(id)).getText().toString();
    }


    private static String dialogText() {
        // Reads the message of the latest dialog, which for confirmation dialogs sits in
        // tv_content.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString();
    }

    private static void sure() {
        // Confirms the latest dialog and idles the looper so its action runs before the next step.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static JSONObject order(String list, String id) {
        for (Object o : server.state().getJSONArray(list)) {
            JSONObject j = (JSONObject) o;
            // Freight orders are keyed by order_id; every other list is keyed by id.
            if (id.equals(j.getString(list.equals("freight_orders") ? "order_id" : "id"))) {
                return j;
            }
        }
        // A missing id fails the test here instead of returning null.
        throw new AssertionError("no order " + id);
    }

    private static File picture() throws Exception {
        File f = File.createTempFile("parcel", ".jpg");
        f.deleteOnExit();
        // A small 40 by 30 image written as JPEG gives the upload a real file to read.
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    private static View find(View v, Class<?> cls) {
        // Searches depth first in child order and returns the first view of the class, or null
        // when none is found.
        if (cls.isInstance(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), cls);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

}
