/*
 * Drives the customer app's freight and valuables order screens under Robolectric against a server
 * whose state the tests read and edit through server.state(). Each screen is opened by open(),
 * which builds and sets up its activity and registers the controller in the shared OPEN list, so
 * closeScreens can tear every one down and clear the activities' static refresh hooks. Navigation
 * is followed through the intents each activity starts (next, started), and list rows are read
 * after forcing a layout (row, rows, texts, buttons). Dialogs are answered through the latest one
 * shown (sure, pickOption, dialogText), and network answers are awaited by draining the request
 * executor and idling the main looper (quietRequests). Seed orders are reached through order(),
 * whose results are the server state's own entries, so edits to them change what later requests
 * return.
 */
package com.lc.suyuncustomer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.push.MessageReceiver;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lc.suyuncustomer.activity.ChooseOrderTypeActivity;
import com.lc.suyuncustomer.activity.CityFreightActivity;
import com.lc.suyuncustomer.activity.CommonAddressActivity;
import com.lc.suyuncustomer.activity.ConfirmOrderActivity;
import com.lc.suyuncustomer.activity.ContactsActivity;
import com.lc.suyuncustomer.activity.ExtraNeedRemarkActivity;
import com.lc.suyuncustomer.activity.FreightOrderActivity;
import com.lc.suyuncustomer.activity.FreightOrderDetailActivity;
import com.lc.suyuncustomer.activity.LocationActivity;
import com.lc.suyuncustomer.activity.MyDriverActivity;
import com.lc.suyuncustomer.activity.NavigationActivity;
import com.lc.suyuncustomer.activity.OrderPayActivity;
import com.lc.suyuncustomer.activity.OrderPayJiaJiaActivity;
import com.lc.suyuncustomer.activity.PriceDetailActivity;
import com.lc.suyuncustomer.activity.PublishCommentActivity;
import com.lc.suyuncustomer.activity.ScanActivity;
import com.lc.suyuncustomer.activity.WaitToTakeOrderActivity;
import com.lc.suyuncustomer.dialog.HomeAdDialog;
import com.lc.suyuncustomer.fragment.HomeFragment;
import com.lc.suyuncustomer.fragment.MineFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Freight and valuables orders (J50–J58, J71, J72) against the stand-in server. */
public class FreightJobsTest extends AppTest {
    /**
     * Static, so it is shared by every test instance; open() and payPriceRaise add controllers
     * here, and closeScreens empties the list after each test so no controller outlives its test.
     */
    private static final List<ActivityController<?>> OPEN = new ArrayList<>();
    /**
     * Captured when the instance is made, before the test body runs, so closeScreens can restore
     * it whatever the test changed.
     */
    private final TimeZone zone = TimeZone.getDefault();
    /** The order list last opened from Mine. */
    private FreightOrderActivity list;

    /** Closes this test's screens (the waiting screen polls until destroyed) and their static hooks. */
    @After
    public void closeScreens() {
        // Restored first, so the zone is back even if a later teardown step throws something the
        // catch below does not take.
        TimeZone.setDefault(zone);
        for (ActivityController<?> c : OPEN) {
            try {
                // Pause, stop and destroy run in lifecycle order; a controller whose activity has
                // already finished can throw here, and the catch lets the remaining controllers
                // still close.
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished or destroyed
            }
        }
        // Cleared only after every controller ran, so the next test starts with an empty list.
        OPEN.clear();
        // These are static fields on the activity classes and outlive their instances; nulling
        // them keeps references to this test's destroyed screens from reaching the next test.
        FreightOrderActivity.onRefresh = null;
        FreightOrderDetailActivity.onRefresh = null;
        WaitToTakeOrderActivity.refreshListener = null;
    }

    /**
     * J71: home → city freight (vehicle type, the user's common route, then a typed departure and a typed added stop,
     * tomorrow 09:00; a typed address that names no place is refused) → confirm: the price of the 24.68 km route, contacts from the phone book, a favourite driver, a remark, a photo; an empty sender and the
     * agreement untick are refused once; the order is placed and the pay screen asks for it. Then the form's time
     * wheels by the clock (native graphics, so that the wheels hold the labels they are given).
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void placeCityFreightOrder() throws Exception {
        // Registered under the contacts authority before the confirm screen opens, so the contacts
        // picker reads this provider's rows.
        Robolectric.setupContentProvider(ExpressPayJobsTest.PhoneBook.class, ContactsContract.AUTHORITY);
        // Vehicle index 2 with a typed departure and an added stop; the 136.38 price and the three
        // stored addresses below depend on this route.
        ConfirmOrderActivity c = confirmScreen(R.id.ll_freight, 2, true);
        // The price arrives from a request after the screen opens, hence the wait rather than a
        // plain assertion.
        waitFor(() -> "￥136.38".equals(text(c, R.id.tv_money)));
        waitFor(() -> "演示用户".equals(text(c, R.id.et_sender_name)));
        // confirmScreen chose date slot 1 and hour slot 9, which reads back as tomorrow at 09:00
        // in the screen's own date format.
        assertEquals(tomorrow("yyyy年MM月dd日") + " 09:00", text(c, R.id.tv_order_time));

        click(c, R.id.tv_open_contacts);
        ContactsActivity contacts = open(next(c));
        ListView book = contacts.findViewById(R.id.lv_contacts);
        // Tapping the first phone-book entry fills the name and phone fields on the confirm
        // screen.
        book.performItemClick(null, 0, 0);
        assertEquals("李明", text(c, R.id.et_name));
        assertEquals("13800138001", text(c, R.id.et_phone));

        click(c, R.id.ll_choose_driver);
        MyDriverActivity drivers = open(next(c));
        RecyclerView driverList = drivers.findViewById(R.id.xrv_driver);
        // Waits for the adapter's count to reach 2 before tapping position 1.
        waitFor(() -> driverList.getAdapter().getItemCount() == 2);
        row(driverList, 1).performClick();
        assertEquals("王师傅", text(c, R.id.tv_driver_name));

        click(c, R.id.ll_remark);
        ExtraNeedRemarkActivity remark = open(next(c));
        type(remark, R.id.et_input, "家电易碎");
        // The title bar's right button saves the remark and hands it back to the confirm screen.
        click(remark, R.id.rl_title_right);
        assertEquals("家电易碎", text(c, R.id.tv_remark));

        addPhoto(c);

        // The three taps check the refusals in order: the empty sender first, then the unticked
        // agreement, and only the third tap, with both put right, submits.
        type(c, R.id.et_sender_name, "");
        click(c, R.id.tv_next);
        assertEquals("请输入发货人", ShadowToast.getTextOfLatestToast());
        type(c, R.id.et_sender_name, "演示用户");
        click(c, R.id.cv_agreement);
        click(c, R.id.tv_next);
        assertEquals("请先同意相关协议", ShadowToast.getTextOfLatestToast());
        click(c, R.id.cv_agreement);
        click(c, R.id.tv_next);
        // Waiting on the tv_success view skips any earlier dialog that is still recorded as the
        // latest one.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_success) != null);
        Dialog success = ShadowDialog.getLatestDialog();
        assertEquals("订单提交成功，自动跳转至支付页面！", text(success, R.id.tv_success));
        // Both conditions are awaited together: the pay screen has been started and the success
        // dialog has closed.
        waitFor(() -> started(c, OrderPayActivity.class) && !success.isShowing());
        Intent pay = next(c);
        assertEquals(OrderPayActivity.class.getName(), pay.getComponent().getClassName());
        // Order id 8 is the id the server gives the new order, read back below with order("8").
        assertEquals("8|1|1|0|1", pay.getStringExtra("orderId") + "|" + pay.getStringExtra("type") + "|"
                + pay.getStringExtra("isSubmit") + "|" + pay.getStringExtra("isScan") + "|" + pay.getStringExtra("flag"));
        JSONObject o = order("8");
        // The values are joined by fields() in the listed order; appoint_time is stored in
        // yyyy-MM-dd form while the screen showed its Chinese date form.
        assertEquals("2|1|136.38|24.68|23|11|李明|13800138001|演示用户|家电易碎|无|" + tomorrow("yyyy-MM-dd") + " 09:00",
                fields(o, "type", "order_status", "price", "kilometre", "car_type_id", "driver_id", "user_name", "phone",
                        "member_user_name", "content", "extra_need", "appoint_time"));
        assertEquals(1, o.getJSONArray("pic_arr").size());
        // The addresses are stored in route order: the typed departure, the common route's
        // destination, then the added stop.
        assertEquals("大庆市高新区火炬大厦|大庆市让胡路区西宾公园|铁人纪念馆", o.getJSONArray("address").stream()
                .map(a -> ((JSONObject) a).getString("address")).collect(java.util.stream.Collectors.joining("|")));

        // Opening the pay intent checks that the pay screen loads the same 136.38 the order
        // carries.
        OrderPayActivity payScreen = open(pay);
        waitFor(() -> "￥136.38".equals(text(payScreen, R.id.tv_need_to_pay)));

        // The time wheels by the clock: at 09:05 tomorrow and back to today again, then a later hour's minute as shown;
        // at 23:05 tonight's 23:40; at 23:35 tomorrow's 00:10 as first slot, and the day after as its wheel shows it.
        clockAt(9, 5);
        // A fresh freight form opened with the clock at 09:05, separate from the one confirmScreen
        // used.
        CityFreightActivity f = open(new Intent(app(), CityFreightActivity.class));
        Dialog times = times(f);
        // Turning the date wheel to 1 and back to 0 returns to today; hour and minute index 1 then
        // give the 10:10 asserted below.
        turn(times.findViewById(R.id.datepicker), 1);
        turn(times.findViewById(R.id.datepicker), 0);
        turn(times.findViewById(R.id.hourpicker), 1);
        turn(times.findViewById(R.id.minuteicker), 1);
        times.findViewById(R.id.tv_confirm).performClick();
        assertEquals(day(0, "yyyy年MM月dd日") + " 10:10", text(f, R.id.tv_time));
        clockAt(23, 5);
        // times(f) opens a fresh picker after each clock change; confirming without turning any
        // wheel takes its first slot.
        times(f).findViewById(R.id.tv_confirm).performClick();
        assertEquals(day(0, "yyyy年MM月dd日") + " 23:40", text(f, R.id.tv_time));
        clockAt(23, 35);
        times(f).findViewById(R.id.tv_confirm).performClick();
        assertEquals(day(1, "yyyy年MM月dd日") + " 00:10", text(f, R.id.tv_time));
        // Kept in a variable because the date wheel is turned before confirming.
        times = times(f);
        turn(times.findViewById(R.id.datepicker), 1);
        times.findViewById(R.id.tv_confirm).performClick();
        assertEquals(day(2, "yyyy年MM月dd日") + " 00:00", text(f, R.id.tv_time));
    }

    /**
     * J72: home → valuables → confirm: insurance on; no value, then no photo, are refused; the premium of the value
     * is added to the route's price; the order and the pay screen carry freight and premium.
     */
    @Test
    public void placeValuablesOrderWithInsurance() throws Exception {
        // With -1 the vehicle pager is left alone and no address is typed; the valuables tile
        // gives the insurance block checked next.
        ConfirmOrderActivity c = confirmScreen(R.id.ll_valuables, -1, false);
        assertEquals(View.VISIBLE, c.findViewById(R.id.ll_vip).getVisibility());
        // 91.00 is the route's freight before any premium is added.
        waitFor(() -> "￥91.00".equals(text(c, R.id.tv_total)));
        waitFor(() -> "演示用户".equals(text(c, R.id.et_sender_name)));
        // No value has been typed yet, so the first refusal is for the insured value.
        click(c, R.id.tv_next);
        assertEquals("请输入保价物品价格", ShadowToast.getTextOfLatestToast());
        type(c, R.id.et_vip_value, "2000");
        // Advances the main looper one second so work posted with a delay after typing runs before
        // the total is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> "￥101.00".equals(text(c, R.id.tv_total)));
        // A premium of 10.00 on a value of 2000 is half a percent; 91.00 + 10.00 gives the 101.00
        // total.
        assertEquals("￥10.00", text(c, R.id.tv_premium));
        click(c, R.id.tv_next);
        // With a value present the next refusal is the missing photo, so the checks run value
        // first and photo second.
        assertEquals("请上传货物照片", ShadowToast.getTextOfLatestToast());
        addPhoto(c);
        click(c, R.id.tv_next);
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_success) != null);
        Dialog success = ShadowDialog.getLatestDialog();
        waitFor(() -> started(c, OrderPayActivity.class) && !success.isShowing());
        Intent pay = next(c);
        assertEquals("8|4", pay.getStringExtra("orderId") + "|" + pay.getStringExtra("type"));
        // freight plus value_service_price equals price (91.00 + 10.00 = 101.00), and good_value
        // keeps the typed 2000.
        assertEquals("1|101.00|91.00|10.00|1|2000", fields(order("8"), "type", "price", "freight", "value_service_price",
                "if_protect", "good_value"));
        OrderPayActivity payScreen = open(pay);
        waitFor(() -> "￥101.00".equals(text(payScreen, R.id.tv_need_to_pay)));
        // The pay screen splits the total it asks for into freight and premium.
        assertEquals("(运费￥91.00 + 保费￥10.00)", text(payScreen, R.id.tv_price_freight));
    }

    /** J50: Mine → order records → freight orders in their three tabs, then the valuables orders. */
    @Test
    public void browseFreightAndValuablesOrders() {
        // orderList opens the running tab first; its two rows here are a loaded order and an
        // accepted one.
        FreightOrderActivity list = orderList(R.id.tv_freight_order);
        RecyclerView rv = list.findViewById(R.id.xrv_order);
        // rows() leaves out the list's header, so 2 here means three adapter items.
        waitFor(() -> rows(rv) == 2);
        assertTrue(texts(row(rv, 1)).contains("已装车"));
        String accepted = texts(row(rv, 2));
        // Every fragment must appear in the second row's texts; assertTrue's message names the one
        // that is missing.
        for (String s : new String[]{"小面包车", "订单编号：HY2026031009001", "￥45.00", "已接单", "已支付(余额)：￥45.00",
                "取消订单", "大庆市萨尔图区万达广场", "大庆市让胡路区西宾公园"}) {
            assertTrue(s, accepted.contains(s));
        }
        // Done tab: three rows, the first rated and the third a cash-on-delivery order still
        // unpaid at 36.00.
        click(list, R.id.rl_done);
        waitFor(() -> rows(rv) == 3 && texts(row(rv, 1)).contains("已评价"));
        assertTrue(texts(row(rv, 3)).contains("未支付(货到付款)：￥36.00"));
        // The canceled tab holds a single row.
        click(list, R.id.rl_canceled);
        waitFor(() -> rows(rv) == 1 && texts(row(rv, 1)).contains("已取消"));

        // A second order list, opened from Mine's valuables entry on a new main screen.
        FreightOrderActivity vip = orderList(R.id.tv_vip_order);
        RecyclerView vipRows = vip.findViewById(R.id.xrv_order);
        waitFor(() -> rows(vipRows) == 1);
        String valuables = texts(row(vipRows, 1));
        assertTrue(valuables.contains("贵重物品"));
        assertTrue(valuables.contains("已支付(运费)：￥45.00"));
        assertTrue(valuables.contains("已支付(保费)：￥7.50"));
    }

    /** J51: a list row opens the order's detail; its price detail shows the tariff of the order's vehicle. */
    @Test
    public void seeOrderDetail() {
        // detailFromList taps the list's second row and waits for the driver name, so every field
        // read here has loaded.
        FreightOrderDetailActivity d = detailFromList();
        assertEquals("已接单", text(d, R.id.tv_order_status));
        // One joined assertion, so a mismatch prints every field at once; two of the name fields
        // end in an open parenthesis, as the screen shows them.
        assertEquals("HY2026031009001|2026-03-10 10:00|小面包车|王师傅(|13900000011|黑E12345|演示用户(|13800138000|订单金额|45.00",
                String.join("|", text(d, R.id.tv_order_num), text(d, R.id.tv_use_time), text(d, R.id.tv_truck_type),
                        text(d, R.id.tv_name), text(d, R.id.tv_driver_phone), text(d, R.id.tv_licence_plate),
                        text(d, R.id.tv_contact), text(d, R.id.tv_phone), text(d, R.id.tv_to_pay), text(d, R.id.tv_money)));
        assertEquals("已支付（余额支付）", text(d, R.id.tv_have_pay));
        // The price details follow the order's vehicle; the starting price covers 5 km of the
        // 10.00 km trip.
        click(d, R.id.tv_price_details);
        PriceDetailActivity p = open(next(d));
        waitFor(() -> "起步价（含5公里）".equals(text(p, R.id.tv_starting_price)));
        assertEquals("（总里程10.00公里）", text(p, R.id.tv_mileage));
        assertEquals("￥30.00", text(p, R.id.tv_starting_money));
    }

    /** J52: the detail's location opens the map: the route from the driver to the start; refreshed in transit, to the end (in its place). */
    @Test
    public void trackVehicleOnMap() {
        FreightOrderDetailActivity d = detailFromList();
        // The location row has to be visible before it can be tapped.
        assertEquals(View.VISIBLE, d.findViewById(R.id.ll_location).getVisibility());
        click(d, R.id.ll_location);
        LocationActivity map = open(next(d));
        // Three markers are expected; the two coordinates checked below are in the four-decimal
        // form that markers() produces.
        waitFor(() -> markers(map).size() == 3);
        assertTrue(markers(map).contains("46.5890,125.1010"));
        assertTrue(markers(map).contains("46.5960,125.1050"));
        // Status 7 is set in the server state, then the title's right button refreshes; the end
        // point appears while the count stays at 3, so one marker was replaced.
        order("1").put("order_status", "7");
        click(map, R.id.rl_title_right);
        waitFor(() -> markers(map).contains("46.6520,124.8700"));
        assertEquals(3, markers(map).size());
    }

    /**
     * J53: cancel an accepted order from the list: refused once the driver has loaded, then cancelled and refunded. An
     * open detail that a push has turned to another (valuables) order cancels that order.
     */
    @Test
    public void cancelOrder() {
        FreightOrderActivity list = orderList(R.id.tv_freight_order);
        RecyclerView rv = list.findViewById(R.id.xrv_order);
        waitFor(() -> rows(rv) == 2);
        // The server gets status 7 before the tap while the list still shows the older state, so
        // the refusal comes from the server's answer.
        order("1").put("order_status", "7");
        row(rv, 2).findViewById(R.id.tv_btn_two).performClick();
        assertEquals("确定取消该订单？", dialogText());
        sure();
        // The refusal arrives as dialog text after the request completes, and the row stays.
        waitFor(() -> "司机已装车，无法取消，请联系客服4000000000".equals(dialogText()));
        assertEquals(2, rows(rv));

        // Back to status 6 on the same row: this time the cancel goes through, the row leaves the
        // running tab and the order's status becomes 2.
        order("1").put("order_status", "6");
        row(rv, 2).findViewById(R.id.tv_btn_two).performClick();
        sure();
        waitFor(() -> rows(rv) == 1);
        assertEquals("2", order("1").getString("order_status"));
        // 545.00 is the wallet after the 45.00 order has been refunded to it.
        assertEquals("545.00", server.state().getJSONArray("members").getJSONObject(0).getString("wallet"));

        order("1").put("order_status", "6");
        // A detail opened directly for order 1 as a non-valuables order.
        FreightOrderDetailActivity d = open(new Intent(app(), FreightOrderDetailActivity.class).putExtra("orderId", "1").putExtra("isVip", "0"));
        waitFor(() -> "已接单".equals(text(d, R.id.tv_order_status)));
        // A push of type 29 naming order 7 switches the open detail to that order, which shows
        // when its valuables block becomes visible.
        DriverAddressNoticeJobsTest.push(MessageReceiver.ACTION_RECEIVE, "{\"type\":\"29\",\"order_id\":\"7\"}");
        waitFor(() -> d.findViewById(R.id.ll_preservation).getVisibility() == View.VISIBLE);
        // Cancelling from that detail cancels order 7 and leaves order 1 at status 6.
        click(d, R.id.tv_btn_three);
        sure();
        waitFor(() -> "2".equals(order("7").getString("order_status")));
        assertEquals("6", order("1").getString("order_status"));
    }

    /**
     * J54: long-press deletes a finished order; an unfinished one is refused; the last one leaves the empty view. After a
     * deletion from a full page, the next page comes back empty and the rows stay.
     */
    @Test
    public void deleteOrderFromList() {
        FreightOrderActivity list = orderList(R.id.tv_freight_order);
        RecyclerView rv = list.findViewById(R.id.xrv_order);
        click(list, R.id.rl_done);
        waitFor(() -> rows(rv) == 3 && texts(row(rv, 1)).contains("已评价"));
        // The second done row is not finished: the delete is confirmed, then refused by a toast,
        // and all three rows remain.
        row(rv, 2).performLongClick();
        assertEquals("确认删除当前订单？", dialogText());
        sure();
        waitForToast("订单未完成，无法删除");
        assertEquals(3, rows(rv));
        // The rated first row is deleted and two rows are left; the server marks order 5 hidden
        // rather than removing it.
        row(rv, 1).performLongClick();
        sure();
        waitForToast("删除成功");
        assertEquals(2, rows(rv));
        assertEquals("1", order("5").getString("hidden"));
        click(list, R.id.rl_canceled);
        waitFor(() -> rows(rv) == 1 && texts(row(rv, 1)).contains("已取消"));
        // Deleting the only cancelled row leaves the empty view.
        row(rv, 1).performLongClick();
        sure();
        waitFor(() -> list.findViewById(R.id.ll_none).getVisibility() == View.VISIBLE);
        assertEquals("1", order("6").getString("hidden"));

        // Eight rated copies of order 4 with ids 20 to 27; the two done rows left plus these eight
        // make ten rows.
        for (int i = 0; i < 8; i++) {
            // clone gives each copy its own top-level map, so the fields put below differ per
            // copy.
            JSONObject copy = (JSONObject) order("4").clone();
            copy.remove("order_number");
            server.state().getJSONArray("freight_orders").add(copy.fluentPut("order_id", String.valueOf(20 + i)).fluentPut("order_status", "9"));
        }
        click(list, R.id.rl_done);
        waitFor(() -> rows(rv) == 10);
        row(rv, 1).performLongClick();
        sure();
        waitForToast("删除成功");
        // Scrolling to the end and reporting the idle state makes the list ask for its next page;
        // that page is empty, and the nine rows stay with the list visible.
        rv.scrollToPosition(rows(rv));
        shadowOf(Looper.getMainLooper()).idle();
        rv.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // Drains the next-page request and its answer before the visibility checks.
        quietRequests();
        assertEquals(View.VISIBLE, rv.getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.ll_none).getVisibility());
        assertEquals(9, rows(rv));
    }

    /**
     * J55: a delivered cash-on-delivery order: its (hidden) scan button opens the scanner; a photo without a code and a
     * foreign code are refused; the driver's code opens the scan payment of that order.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void payByScanningDriversCode() throws Exception {
        FreightOrderActivity list = orderList(R.id.tv_freight_order);
        RecyclerView rv = list.findViewById(R.id.xrv_order);
        click(list, R.id.rl_done);
        // The third done row is the delivered cash-on-delivery order, and its second button reads
        // as scan-to-pay.
        waitFor(() -> rows(rv) == 3 && texts(row(rv, 3)).contains("已送达"));
        View scanButton = row(rv, 3).findViewById(R.id.tv_btn_two);
        assertEquals("扫码支付", ((TextView) scanButton).getText().toString());
        scanButton.performClick();
        // The scanner is started for a result with request code 111; each result is later fed back
        // to the list by hand with receiveResult.
        ShadowActivity.IntentForResult scan = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(ScanActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals(111, scan.requestCode);

        ScanActivity scanner = open(scan.intent);
        click(scanner, R.id.tv_pick_photo);
        // A blank picture holds no code, so the scanner toasts and stays open.
        pick(scanner, qrPicture(null));
        assertEquals("未识别到二维码", ShadowToast.getTextOfLatestToast());
        click(scanner, R.id.tv_pick_photo);
        // A code from a different region: the scanner finishes and returns it, and the list
        // refuses it once it receives that result.
        pick(scanner, qrPicture("{\"region\":\"elsewhere\",\"type\":\"1\",\"order_id\":\"3\"}"));
        assertTrue(scanner.isFinishing());
        shadowOf(list).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        assertEquals("二维码错误", ShadowToast.getTextOfLatestToast());

        // A new scanner is built from the same intent because the first one has finished.
        ScanActivity again = open(scan.intent);
        click(again, R.id.tv_pick_photo);
        // A code naming order 3 and its number makes the list start the scan payment of order 3.
        pick(again, qrPicture("{\"region\":\"daqingsuyun\",\"type\":\"1\",\"order_id\":\"3\",\"order_number\":\"HY2026031209003\"}"));
        shadowOf(list).receiveResult(scan.intent, shadowOf(again).getResultCode(), shadowOf(again).getResultIntent());
        Intent pay = next(list);
        assertEquals(OrderPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("3|1|1|0", pay.getStringExtra("orderId") + "|" + pay.getStringExtra("type") + "|"
                + pay.getStringExtra("isScan") + "|" + pay.getStringExtra("ifAdd"));
        OrderPayActivity payScreen = open(pay);
        waitFor(() -> "￥36.00".equals(text(payScreen, R.id.tv_need_to_pay)));
        // The pay screen loads 36.00, and its ll_hdfk block stays hidden.
        assertEquals(View.GONE, payScreen.findViewById(R.id.ll_hdfk).getVisibility());
    }

    /** J56: rate the driver of a delivered, paid order: stars and a label are required; the list shows it rated. */
    @Test
    public void rateDriver() {
        FreightOrderActivity list = orderList(R.id.tv_freight_order);
        RecyclerView rv = list.findViewById(R.id.xrv_order);
        click(list, R.id.rl_done);
        // Done row 2 is delivered and paid, and it offers a rating.
        waitFor(() -> rows(rv) == 3 && texts(row(rv, 2)).contains("发表评价"));
        row(rv, 2).findViewById(R.id.tv_btn_two).performClick();
        PublishCommentActivity p = open(next(list));
        waitFor(() -> "刘师傅".equals(text(p, R.id.tv_name)));
        // The driver card's details are joined with "|" into one assertion.
        assertEquals("4.2*1.8*1.8米（整车）|黑E67890|88次|4.6分", String.join("|", text(p, R.id.tv_info),
                text(p, R.id.tv_license_plate_number), text(p, R.id.tv_travel_times), text(p, R.id.tv_comment_num)));
        // Submitting with nothing chosen is refused, and a star alone draws the same toast; both
        // stars and a label are needed.
        click(p, R.id.tv_submit_comment);
        assertEquals("请进行评价", ShadowToast.getTextOfLatestToast());
        click(p, R.id.iv_star4);
        click(p, R.id.tv_submit_comment);
        assertEquals("请进行评价", ShadowToast.getTextOfLatestToast());
        ViewGroup labels = p.findViewById(R.id.labels);
        // The first and third label views, which are stored below as label_id 1,3.
        labels.getChildAt(0).performClick();
        labels.getChildAt(2).performClick();
        click(p, R.id.tv_submit_comment);
        waitForToast("评价成功");
        assertTrue(p.isFinishing());
        // Status 9, and fraction 4 from the fourth star.
        assertEquals("9|4|1,3", fields(order("4"), "order_status", "fraction", "label_id"));
        // The list behind the rating screen refreshes that row to rated.
        waitFor(() -> texts(row(rv, 2)).contains("已评价"));
    }

    /**
     * J57: a paid order waiting for a driver: the wait clock; at one minute the app offers a raise; the raise opens
     * its payment; when a driver takes the order the detail opens, once.
     */
    @Test
    public void waitForDriverAndRaisePrice() {
        JSONObject o = waiting("1");
        // pay_ts is in epoch seconds, set 50 s before now so the wait clock reaches one minute
        // after a few seconds of looper time.
        o.put("pay_ts", String.valueOf(System.currentTimeMillis() / 1000 - 50));
        WaitToTakeOrderActivity w = waitingScreen();
        assertEquals("大庆市让胡路区西宾公园", text(w, R.id.tv_destination));
        assertEquals(View.GONE, w.findViewById(R.id.ll_markup).getVisibility());
        // Advances looper time one second at a time, at most 15 times, until the raise dialog
        // shows; the literal's equals is null-safe when dialogText() returns null.
        for (int i = 0; i < 15 && !"当前等待人数较多，是否加价?".equals(dialogText()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals("00:01:00", text(w, R.id.tv_time));
        sure();
        // 1.2× on the 45.00 order adds 9.00 (0.2 × 45.00), and the raise opens its payment.
        pickOption("1.2倍");
        waitFor(() -> "已加价9.00元".equals(text(w, R.id.tv_markup)));
        Intent pay = next(w);
        assertEquals(OrderPayJiaJiaActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("1|9.00|1", pay.getStringExtra("orderId") + "|" + pay.getStringExtra("pay_amount") + "|"
                + pay.getStringExtra("type"));
        // The server stores the chosen multiple.
        assertEquals("1.2", o.getString("multiple"));

        // A driver takes the order in the server state; the waiting screen notices on a later
        // request.
        o.put("order_status", "6");
        o.put("driver_id", "11");
        // Polls for at most 20 × 300 ms = 6 s of looper time, draining requests on each step,
        // until the detail is started.
        for (int i = 0; i < 20 && !started(w, FreightOrderDetailActivity.class); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            quietRequests();
        }
        Intent detail = next(w);
        assertEquals(FreightOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1|0", detail.getStringExtra("orderId") + "|" + detail.getStringExtra("isVip"));
        assertTrue(w.isFinishing());
        // One more second with requests drained; no second detail start follows, so the detail
        // opens only once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        quietRequests();
        assertFalse(started(w, FreightOrderDetailActivity.class));
    }

    /**
     * J58: pay the raise: the pay screen loads the balance; WeChat pays once the provider settles; the waiting screen
     * stays, the order list under it closes; a further raise is paid from the balance; the waiting screen, opened
     * again, still offers the top multiple.
     */
    @Test
    public void payPriceRaise() {
        JSONObject o = waiting("1");
        WaitToTakeOrderActivity w = waitingScreen();
        click(w, R.id.tv_price_markup);
        pickOption("1.4倍");
        // 1.4× adds 18.00 (0.4 × 45.00).
        waitFor(() -> started(w, OrderPayJiaJiaActivity.class));
        // Built by hand rather than through open() so the controller is kept to drive the pause,
        // stop, restart and resume below; it is still added to OPEN for teardown.
        ActivityController<OrderPayJiaJiaActivity> c = Robolectric.buildActivity(OrderPayJiaJiaActivity.class, next(w)).setup();
        OPEN.add(c);
        OrderPayJiaJiaActivity pay = c.get();
        assertEquals("￥18.00", text(pay, R.id.tv_need_to_pay));
        waitFor(() -> "可用余额500.00元".equals(text(pay, R.id.tv_balance)));
        assertEquals(View.GONE, pay.findViewById(R.id.ll_hdfk).getVisibility());

        // The package is registered as installed before paying; the payment then recorded in the
        // server state has payway 97.
        android.content.pm.PackageInfo wechat = new android.content.pm.PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        click(pay, R.id.tv_pay);
        assertEquals("确定支付", dialogText());
        sure();
        waitFor(() -> server.state().getJSONArray("payments") != null && !server.state().getJSONArray("payments").isEmpty());
        JSONObject payment = server.state().getJSONArray("payments").getJSONObject(0);
        assertEquals("97|18.00", payment.getString("payway") + "|" + payment.getString("amount"));
        // settlePayment marks the payment done by its order_num and must report success.
        assertTrue(server.settlePayment(payment.getString("order_num")));
        // Cycling the lifecycle brings the pay screen back to the foreground, after which it
        // finishes.
        c.pause().stop().restart().resume();
        waitFor(pay::isFinishing);
        // list is the field orderList set when waitingScreen opened the list; it closes while the
        // waiting screen stays open.
        assertTrue(list.isFinishing());
        assertEquals("5", o.getString("oa_status"));
        assertFalse(w.isFinishing());
        assertEquals("已加价18.00元", text(w, R.id.tv_markup));

        click(w, R.id.tv_price_markup);
        // Going from 1.4× to 1.6× costs only the difference, 0.2 × 45.00 = 9.00.
        pickOption("1.6倍");
        waitFor(() -> started(w, OrderPayJiaJiaActivity.class));
        OrderPayJiaJiaActivity balancePay = open(next(w));
        waitFor(() -> "可用余额500.00元".equals(text(balancePay, R.id.tv_balance)));
        assertEquals("￥9.00", text(balancePay, R.id.tv_need_to_pay));
        // The balance is chosen before paying; the wallet goes from 500.00 to 491.00.
        click(balancePay, R.id.rl_balance);
        click(balancePay, R.id.tv_pay);
        sure();
        waitFor(balancePay::isFinishing);
        assertEquals("491.00", server.state().getJSONArray("members").getJSONObject(0).getString("wallet"));
        // jpay_amount 27.00 is the whole raise, 0.6 × 45.00.
        assertEquals("5|1.6|27.00", fields(o, "oa_status", "multiple", "jpay_amount"));

        // The waiting screen is reopened directly for order 1 and still offers 2.0×.
        WaitToTakeOrderActivity again = open(new Intent(app(), WaitToTakeOrderActivity.class).putExtra("orderId", "1"));
        quietRequests();
        click(again, R.id.tv_price_markup);
        pickOption("2.0倍");
        waitFor(() -> started(again, OrderPayJiaJiaActivity.class));
    }

    // ------------------------------------------------------------------------------------ rules

    /**
     * The price of a route by its length: the start price up to the start distance, then per kilometre up to 20 km,
     * then the cheaper rate; the tier boundaries themselves (5.00 and 20.00 km) are priced too. Valuables: start price
     * plus per kilometre.
     */
    @Test
    public void priceByRouteLength() {
        // Only logIn here; the confirm screen is opened directly with extras below.
        logIn();
        // Each case is the valuables flag, a latitude offset north of the start, and the expected
        // price. At about 111.19 km per degree the offsets give 3, 5, 12, 20 and 25 km, and the
        // freight prices fit 60.00 up to 5 km, then 4.00 per km to 20 km (60 + 15 × 4 = 120.00)
        // and 3.50 beyond (120 + 5 × 3.5 = 137.50).
        String[][] cases = {{"0", "0.0269796", "￥60.00"}, {"0", "0.0449661", "￥60.00"}, {"0", "0.1079186", "￥88.00"},
                {"0", "0.1798643", "￥120.00"}, {"0", "0.2248304", "￥137.50"}, {"1", "0.1079186", "￥63.00"}};
        for (String[] k : cases) {
            ArrayList<com.lc.suyuncustomer.bean.DestinationBean> stops = new ArrayList<>();
            com.lc.suyuncustomer.bean.DestinationBean end = new com.lc.suyuncustomer.bean.DestinationBean();
            end.setAddress("终点");
            end.setLongitude("125.0");
            // The end shares the start's longitude, so only the latitude offset sets the distance.
            end.setLatitude(String.valueOf(46.0 + Double.parseDouble(k[1])));
            stops.add(end);
            ConfirmOrderActivity c = open(new Intent(app(), ConfirmOrderActivity.class).putExtra("isVip", k[0])
                    .putExtra("time", "2026年12月20日 09:00").putExtra("departure", "起点").putExtra("startLon", "125.0")
                    .putExtra("startLat", "46.0").putExtra("car_type_id", "23").putExtra("car_length_id", "3")
                    .putExtra("order_type", "1").putExtra("destinationList", stops).putExtra("flag", "1"));
            // Valuables show the price in the total field, freight in the money field.
            int shown = k[0].equals("1") ? R.id.tv_total : R.id.tv_money;
            // Waits for a non-empty, non-zero price or for the requests to drain; quietRequests
            // always returns true, so the wait ends either way and the assertion reports what is
            // shown.
            waitFor(() -> !"".equals(text(c, shown)) && !"￥0.00".equals(text(c, shown)) || quietRequests());
            assertEquals("offset " + k[1], k[2], text(c, shown));
        }
    }

    /**
     * The list's buttons by order status and payment: pay online while anything is unpaid, else rate; cancel while not
     * loaded, also on a row last showing a delivered order that awaits payment.
     */
    @Test
    public void listButtonsByStatus() {
        logIn();
        // Read before clearing, so every built order reuses order 1's route.
        JSONArray route = order("1").getJSONArray("address");
        JSONArray orders = server.state().getJSONArray("freight_orders");
        orders.clear();
        String[][] rows = {
                // status, if_hdfk, hdfk_pay, if_add, oa_status, expected label|button one|button two
                {"4", "1", "0", "0", "0", "等待司机接单|-|取消订单"}, {"6", "0", "0", "0", "0", "已接单|-|取消订单"},
                {"7", "0", "0", "0", "0", "已装车|-|-"}, {"8", "1", "0", "0", "0", "已送达|线上支付|-"},
                {"8", "1", "1", "0", "0", "已送达|-|发表评价"}, {"8", "0", "0", "1", "1", "已送达|线上支付|-"},
                {"8", "0", "0", "1", "5", "已送达|-|发表评价"}, {"9", "0", "0", "0", "0", "已评价|-|-"},
                {"2", "0", "0", "0", "0", "已取消|-|-"}, {"10", "0", "0", "0", "0", "已退款|-|-"},
                {"11", "0", "0", "0", "0", "已失效|-|-"}};
        // Row i becomes order i+1 with number Ti+1, so the regex below maps a shown number back to
        // its row.
        for (int i = 0; i < rows.length; i++) {
            orders.add(new JSONObject().fluentPut("order_id", String.valueOf(i + 1)).fluentPut("order_number", "T" + (i + 1))
                    .fluentPut("member_id", "1").fluentPut("type", "2").fluentPut("car_type_id", "21").fluentPut("price", "45.00")
                    .fluentPut("pay_type", "3").fluentPut("order_status", rows[i][0]).fluentPut("if_hdfk", rows[i][1])
                    .fluentPut("hdfk_pay", rows[i][2]).fluentPut("if_add", rows[i][3]).fluentPut("oa_status", rows[i][4])
                    .fluentPut("jpay_amount", "9.00").fluentPut("address", route));
        }
        FreightOrderActivity list = open(new Intent(app(), FreightOrderActivity.class).putExtra("isVip", "0"));
        quietRequests();
        RecyclerView rv = list.findViewById(R.id.xrv_order);
        int[] tabs = {R.id.rl_running, R.id.rl_done, R.id.rl_canceled};
        // Running holds statuses 4, 6 and 7; done holds the four 8s and the 9; cancelled holds 2,
        // 10 and 11. That gives 3 + 5 + 3 = 11, every row.
        int[] sizes = {3, 5, 3};
        int seen = 0;
        for (int t = 0; t < tabs.length; t++) {
            quietRequests();
            click(list, tabs[t]);
            int size = sizes[t];
            waitFor(() -> rows(rv) == size);
            quietRequests();
            for (int r = 1; r <= size; r++) {
                View row = row(rv, r);
                // Pulls the digits after the order-number label; (?s) lets .* run across the line
                // breaks in texts().
                String number = texts(row).replaceAll("(?s).*订单编号：T(\\d+).*", "$1");
                assertEquals("order T" + number, rows[Integer.parseInt(number) - 1][5], buttons(row));
                seen++;
            }
        }
        // Each order was checked in exactly one tab.
        assertEquals(rows.length, seen);

        click(list, R.id.rl_done);
        // Row 3 of the done tab is T6, a delivered order awaiting its raise payment; the "\n"
        // keeps T6 from matching a longer number.
        waitFor(() -> rows(rv) == 5 && texts(row(rv, 3)).contains("订单编号：T6\n"));
        quietRequests();
        click(list, R.id.rl_running);
        // Switching to running puts T1 in row 3, and the buttons shown must be T1's rather than
        // the ones shown for T6.
        waitFor(() -> rows(rv) == 3 && texts(row(rv, 3)).contains("订单编号：T1\n"));
        assertEquals(rows[0][5], buttons(row(rv, 3)));
    }

    /** A delivered cash-on-delivery order, paid meanwhile: the refreshed list offers rating (the row's view is reused). */
    @Test
    public void paidRowOffersRatingAfterRefresh() {
        logIn();
        // Hiding orders 4 and 5 leaves order 3 alone in the done tab.
        for (String id : new String[]{"4", "5"}) {
            order(id).put("hidden", "1");
        }
        FreightOrderActivity list = open(new Intent(app(), FreightOrderActivity.class).putExtra("isVip", "0"));
        quietRequests();
        RecyclerView rv = list.findViewById(R.id.xrv_order);
        click(list, R.id.rl_done);
        waitFor(() -> rows(rv) == 1 && texts(row(rv, 1)).contains("已送达"));
        assertEquals("已送达|线上支付|-", buttons(row(rv, 1)));
        // The cash-on-delivery payment is marked done in the server state, and the tab click
        // reloads; the same row then reads paid and offers rating.
        order("3").put("hdfk_pay", "1");
        click(list, R.id.rl_done);
        waitFor(() -> texts(row(rv, 1)).contains("已支付(货到付款)"));
        assertEquals("已送达|-|发表评价", buttons(row(rv, 1)));
    }

    /** Raising the price of a cash-on-delivery order opens no payment (paid on delivery); a second raise changes the first. */
    @Test
    public void cashOnDeliveryRaiseIsPaidOnDelivery() {
        JSONObject o = waiting("1");
        // A waiting order paid on delivery.
        o.put("order_status", "4");
        o.put("if_hdfk", "1");
        o.put("pay_type", "5");
        WaitToTakeOrderActivity w = waitingScreen();
        click(w, R.id.tv_price_markup);
        // 1.2× adds 9.00, then 1.5× adds 22.50 (0.5 × 45.00); no pay screen is started, and the
        // server keeps one markup record that the second raise changed.
        pickOption("1.2倍");
        waitFor(() -> "已加价9.00元".equals(text(w, R.id.tv_markup)));
        click(w, R.id.tv_price_markup);
        pickOption("1.5倍");
        waitFor(() -> "已加价22.50元".equals(text(w, R.id.tv_markup)));
        assertFalse(started(w, OrderPayJiaJiaActivity.class));
        assertEquals(1, server.state().getJSONArray("markups").size());
        assertEquals("22.50", o.getString("jpay_amount"));
    }

    /** Label, then the shown text of button one and two ("-" when hidden) of a list row. */
    private static String buttons(View row) {
        // When the button bar is hidden, both buttons read "-" whatever their own visibility is.
        boolean bar = row.findViewById(R.id.ll_btn).getVisibility() == View.VISIBLE;
        // Starts from the label text; the loop then appends each button after a "|".
        StringBuilder s = new StringBuilder(((TextView) row.findViewById(R.id.tv_order_status)).getText());
        for (int id : new int[]{R.id.tv_btn_one, R.id.tv_btn_two}) {
            TextView b = row.findViewById(id);
            s.append('|').append(bar && b.getVisibility() == View.VISIBLE ? b.getText() : "-");
        }
        return s.toString();
    }

    /** Waits until no request is on its way and every answer has been handled; true then. */
    private static boolean quietRequests() {
        try {
            // Reads AsyPost's private static EXECUTOR by reflection to see the requests in flight.
            java.lang.reflect.Field f = com.zcx.helper.http.AsyPost.class.getDeclaredField("EXECUTOR");
            f.setAccessible(true);
            java.util.concurrent.ThreadPoolExecutor requests = (java.util.concurrent.ThreadPoolExecutor) f.get(null);
            // Quiet means no running task and an empty queue; idling the main looper afterwards
            // runs the answers posted back to it.
            waitFor(() -> requests.getActiveCount() == 0 && requests.getQueue().isEmpty());
            shadowOf(Looper.getMainLooper()).idle();
            // Returns true so it can end a waitFor condition after ||.
            return true;
        } catch (ReflectiveOperationException e) {
            // A missing field or refused access becomes a test failure.
            throw new AssertionError(e);
        }
    }

    // ------------------------------------------------------------------------------------ helpers

    /**
     * From the home tile through city freight (vehicle type index, or -1 for none; common route, with the departure
     * and an added stop typed if asked; tomorrow 09:00).
     */
    private ConfirmOrderActivity confirmScreen(int tile, int vehicle, boolean typed) {
        // The clock is set to 09:05 before the main screen opens, so the time wheels offer known
        // slots.
        logIn();
        clockAt(9, 5);
        FragmentActivity main = mainScreen();
        fragment(main, HomeFragment.class).getView().findViewById(tile).performClick();
        CityFreightActivity f = open(next(main));
        if (vehicle >= 0) {
            ViewPager vp = f.findViewById(R.id.vp_car_type);
            // Waits for the four vehicle types before choosing one.
            waitFor(() -> vp.getAdapter() != null && vp.getAdapter().getCount() == 4);
            vp.setCurrentItem(vehicle);
        }
        // The title bar's right button opens common routes, and choosing the single route fills
        // the departure.
        click(f, R.id.rl_title_right);
        CommonAddressActivity common = open(next(f));
        RecyclerView routes = common.findViewById(R.id.xrv_common_address);
        waitFor(() -> rows(routes) == 1);
        row(routes, 1).findViewById(R.id.tv_choose).performClick();
        assertEquals("大庆市萨尔图区万达广场", text(f, R.id.tv_departure));
        if (typed) {
            // An address the server cannot place is refused by a toast and leaves the departure
            // unchanged.
            typeAddress(f.findViewById(R.id.ll_departure), "大庆市萨尔图区无此路");
            waitForToast("未找到该地址，请输入更详细的地址");
            assertEquals("大庆市萨尔图区万达广场", text(f, R.id.tv_departure));
            typeAddress(f.findViewById(R.id.ll_departure), "大庆市高新区火炬大厦");
            waitFor(() -> "大庆市高新区火炬大厦".equals(text(f, R.id.tv_departure)));
            RecyclerView stops = f.findViewById(R.id.rv_destination);
            // Row 0's add icon appends a stop as row 1, which is then typed; this list counts rows
            // from 0.
            row(stops, 0).findViewById(R.id.iv_add_address).performClick();
            typeAddress(row(stops, 1), "铁人纪念馆");
            waitFor(() -> texts(row(stops, 1)).startsWith("铁人纪念馆"));
        }

        click(f, R.id.ll_time);
        Dialog times = ShadowDialog.getLatestDialog();
        // Date slot 1 and hour slot 9, with the clock at 09:05, give tomorrow at 09:00.
        turn(times.findViewById(R.id.datepicker), 1);
        turn(times.findViewById(R.id.hourpicker), 9);
        times.findViewById(R.id.tv_confirm).performClick();
        click(f, R.id.tv_next);
        // Next opens the confirm screen, which is set up and returned.
        return open(next(f));
    }

    /** The time picker the freight form's time row opens. */
    private static Dialog times(CityFreightActivity f) {
        click(f, R.id.ll_time);
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the view and answers the address dialog it opens with that text. */
    private static void typeAddress(View opener, String address) {
        opener.performClick();
        // The latest alert dialog is the address prompt; its EditText is found by walking the
        // decor view.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        find(d.getWindow().getDecorView(), EditText.class).setText(address);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idled so the main-thread work the answer causes runs before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void addPhoto(ConfirmOrderActivity c) throws Exception {
        // img_one opens a popup whose pick-photo button opens the album for a result.
        click(c, R.id.img_one);
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_pick_photo).performClick();
        File f = File.createTempFile("goods", ".jpg");
        f.deleteOnExit();
        // A 40 × 30 black JPEG in a temp file that is deleted at exit.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", f);
        pick(c, f);
        // The second photo slot shows once the first has been filled.
        assertEquals(View.VISIBLE, c.findViewById(R.id.img_two).getVisibility());
    }

    /** Answers the album the activity opened with that picture. */
    private static void pick(Activity a, File picture) {
        ShadowActivity.IntentForResult album = shadowOf(a).getNextStartedActivityForResult();
        // Skips other started-for-result intents until it reaches the album's ACTION_PICK.
        while (album != null && !Intent.ACTION_PICK.equals(album.intent.getAction())) {
            album = shadowOf(a).getNextStartedActivityForResult();
        }
        assertTrue("no album opened", album != null);
        // Answers with RESULT_OK and the file's URI as data, then idles so the activity handles
        // it.
        shadowOf(a).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A PNG of a QR code of that text drawn with zxing, or a blank picture for null. */
    private static File qrPicture(String text) throws Exception {
        // A 300 × 300 white bitmap; without text it stays blank, so the scanner finds no code.
        int size = 300;
        Bitmap b = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFFFFFFFF);
        if (text != null) {
            java.util.Map<com.google.zxing.EncodeHintType, Object> hints = new java.util.HashMap<>();
            // The UTF-8 hint sets the character set of the encoded text.
            hints.put(com.google.zxing.EncodeHintType.CHARACTER_SET, "UTF-8");
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
            for (int x = 0; x < size; x++) {
                for (int y = 0; y < size; y++) {
                    // Each set module of the matrix becomes a black pixel and the rest stay white.
                    b.setPixel(x, y, m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
                }
            }
        }
        File f = File.createTempFile("qrcode", ".png");
        f.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(f)) {
            // PNG is lossless, so the quality argument has no effect.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** The main screen; its home ad (which closes itself 3 s later from a thread) is closed by the user. */
    private static FragmentActivity mainScreen() {
        // Remembered so the wait below sees a newly shown dialog and not one left from before.
        Dialog before = ShadowDialog.getLatestDialog();
        FragmentActivity main = open(new Intent(app(), NavigationActivity.class).putExtra("isJPush", "1"));
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof HomeAdDialog);
        // Closed through its close view, then idled so the close takes effect.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Mine → order records → one of its entries: the order list it opens, its first tab loaded. */
    private FreightOrderActivity orderList(int entry) {
        logIn();
        FragmentActivity main = mainScreen();
        click(main, R.id.rl_navigation_mine);
        fragment(main, MineFragment.class).getView().findViewById(R.id.ll_order_record).performClick();
        // The order-record entry opens the chooser, where entry picks freight or valuables.
        ChooseOrderTypeActivity choose = open(next(main));
        click(choose, entry);
        // Stored in the field so payPriceRaise can later check that this list closed.
        list = open(next(choose));
        // Drains the first tab's request so callers see it loaded.
        quietRequests();
        return list;
    }

    private FreightOrderDetailActivity detailFromList() {
        FreightOrderActivity list = orderList(R.id.tv_freight_order);
        RecyclerView rv = list.findViewById(R.id.xrv_order);
        waitFor(() -> rows(rv) == 2);
        row(rv, 2).performClick();
        FreightOrderDetailActivity d = open(next(list));
        // The driver name fills once the detail has loaded.
        waitFor(() -> "王师傅(".equals(text(d, R.id.tv_name)));
        return d;
    }

    /** Makes a seed order a paid one waiting for a driver. */
    private static JSONObject waiting(String id) {
        JSONObject o = order(id);
        // Status 5 with driver "0" on the seed order.
        o.put("order_status", "5");
        o.put("driver_id", "0");
        return o;
    }

    /** The freight list's waiting row opens the waiting screen; its summary and raise options have come. */
    private WaitToTakeOrderActivity waitingScreen() {
        FreightOrderActivity list = orderList(R.id.tv_freight_order);
        RecyclerView rv = list.findViewById(R.id.xrv_order);
        // Row 2 of the running tab must now show the order waiting for a driver.
        waitFor(() -> rows(rv) == 2 && texts(row(rv, 2)).contains("等待司机接单"));
        row(rv, 2).performClick();
        Intent i = next(list);
        assertEquals(WaitToTakeOrderActivity.class.getName(), i.getComponent().getClassName());
        WaitToTakeOrderActivity w = open(i);
        // The departure text shows the summary has loaded; quietRequests then lets the raise
        // options arrive.
        waitFor(() -> "大庆市萨尔图区万达广场".equals(text(w, R.id.tv_departure)));
        quietRequests();
        return w;
    }

    /** Turns the open option picker to that item and confirms. */
    private static void pickOption(String item) {
        Dialog picker = ShadowDialog.getLatestDialog();
        // The first NumberPicker in the dialog's view tree.
        NumberPicker wheel = find(picker.getWindow().getDecorView(), NumberPicker.class);
        waitFor(() -> wheel.getDisplayedValues() != null && java.util.Arrays.asList(wheel.getDisplayedValues()).contains(item));
        // Sets the wheel's value to the item's index in its displayed values.
        wheel.setValue(java.util.Arrays.asList(wheel.getDisplayedValues()).indexOf(item));
        // Confirms through the view that carries that text.
        findText(picker.getWindow().getDecorView(), "确定").performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> markers(LocationActivity map) {
        // Bounds spanning ±89° latitude and ±179° longitude, so every marker on the map is
        // returned.
        LatLngBounds all = new LatLngBounds.Builder().include(new LatLng(-89, -179)).include(new LatLng(89, 179)).build();
        List<String> r = new ArrayList<>();
        for (Marker m : ((MapView) map.findViewById(R.id.map)).getMap().getMarkersInBounds(all)) {
            // The ROOT locale keeps a decimal point and four places, matching strings such as
            // 46.5890,125.1010.
            r.add(String.format(Locale.ROOT, "%.4f,%.4f", m.getPosition().latitude, m.getPosition().longitude));
        }
        return r;
    }

    private static String tomorrow(String pattern) {
        // 86,400,000 ms is 24 hours after now, formatted in the default zone.
        return new SimpleDateFormat(pattern, Locale.ROOT).format(new Date(System.currentTimeMillis() + 86400000L));
    }

    private static Fragment fragment(FragmentActivity main, Class<? extends Fragment> cls) {
        // Idled first so pending fragment transactions have run before the search.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    private static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Intent intent) {
        try {
            // The class named by the intent's component; an unknown name becomes a test failure.
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup drives create, start and resume, and the controller is kept in OPEN for
            // closeScreens.
            ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
            OPEN.add(c);
            shadowOf(Looper.getMainLooper()).idle();
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The next screen the activity started (permission requests, which name no screen, are passed over). */
    private static Intent next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // Intents without a component are skipped; if no screen was started, the call fails.
        while (i != null && i.getComponent() == null) {
            i = shadowOf(a).getNextStartedActivity();
        }
        assertTrue("no activity started", i != null);
        return i;
    }

    /** Whether the next screen the activity started (permission requests passed over) is that one. */
    private static boolean started(Activity a, Class<?> cls) {
        // peek leaves a matching intent in place for next() to take; intents without a component
        // are consumed along the way.
        Intent i = shadowOf(a).peekNextStartedActivity();
        while (i != null && i.getComponent() == null) {
            shadowOf(a).getNextStartedActivity();
            i = shadowOf(a).peekNextStartedActivity();
        }
        return i != null && i.getComponent().getClassName().equals(cls.getName());
    }

    /** The app's rows in an XRecyclerView (its refresh header is row 0). */
    private static int rows(RecyclerView list) {
        // Returns -1 when there is no adapter, so a wait such as rows(rv) == 2 cannot match before
        // the list is set.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount() - 1;
    }

    private static View row(RecyclerView rv, int position) {
        // A 1080 × 8000 layout makes the rows exist as view holders;
        // findViewHolderForAdapterPosition returns null for positions not laid out.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 8000);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        assertTrue("row not shown", h != null);
        return h.itemView;
    }


    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }


    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns null when no dialog has been shown or the latest one lacks a content text.
        return d == null || d.findViewById(R.id.tv_content) == null ? null : text(d, R.id.tv_content);
    }

    private static void sure() {
        // Taps the latest dialog's confirm and runs what it posts to the main looper.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static JSONObject order(String id) {
        // Searches by order_id; the result is the server state's own entry, so puts on it change
        // later answers, and an absent id fails the test.
        for (Object o : server.state().getJSONArray("freight_orders")) {
            if (id.equals(((JSONObject) o).getString("order_id"))) {
                return (JSONObject) o;
            }
        }
        throw new AssertionError("no order " + id);
    }

    private static String fields(JSONObject o, String... keys) {
        StringBuilder s = new StringBuilder();
        for (String k : keys) {
            // A separator goes only between values; a missing key appends "null".
            s.append(s.length() == 0 ? "" : "|").append(o.getString(k));
        }
        return s.toString();
    }

    private static <T extends View> T find(View v, Class<T> cls) {
        // Depth-first, checking the view itself before its children in order; returns null if
        // nothing matches.
        if (cls.isInstance(v)) {
            return cls.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T f = find(((ViewGroup) v).getChildAt(i), cls);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
