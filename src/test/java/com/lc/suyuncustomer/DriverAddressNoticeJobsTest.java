/*
 * Drives the favourite-driver, saved-address-pair, common-route and notice screens end to end, and
 * checks push-notification routing and the address form's rules. Most tests enter through
 * fromMine, which logs in, opens the main screen's Mine tab and taps an entry; next then builds
 * each following screen from the intent the previous screen recorded. The app lists are
 * XRecyclerViews, so rows and row skip the refresh header at position 0. After the UI steps, tests
 * read server.state() through collections, pairs and fields to confirm what the server stored.
 * push sends the broadcast the push SDK would send, so the app's receiver handles it as it would a
 * real notification.
 */
package com.lc.suyuncustomer;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.push.MessageReceiver;
import com.lc.suyuncustomer.activity.AddSenderAddressActivity;
import com.lc.suyuncustomer.activity.AddressManagerActivity;
import com.lc.suyuncustomer.activity.ChooseStreetActivity;
import com.lc.suyuncustomer.activity.CityExpressOrderDetailActivity;
import com.lc.suyuncustomer.activity.CityFreightActivity;
import com.lc.suyuncustomer.activity.CommonAddressActivity;
import com.lc.suyuncustomer.activity.DriverHomeActivity;
import com.lc.suyuncustomer.activity.FreightOrderDetailActivity;
import com.lc.suyuncustomer.activity.HistoryAddressActivity;
import com.lc.suyuncustomer.activity.LogisticsInfoActivity;
import com.lc.suyuncustomer.activity.MyDriverActivity;
import com.lc.suyuncustomer.activity.NavigationActivity;
import com.lc.suyuncustomer.activity.NoticeActivity;
import com.lc.suyuncustomer.activity.OtherServiceOrderDetailActivity;
import com.lc.suyuncustomer.activity.WebActivity;
import com.lc.suyuncustomer.bean.DistrictBean;
import com.lc.suyuncustomer.dialog.CollectDriverDialog;
import com.lc.suyuncustomer.fragment.MineFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DriverAddressNoticeJobsTest extends AppTest {

    /** J41: add a favourite driver by phone in the collect dialog; the list reloads with the new driver. */
    @Test
    public void addFavouriteDriverByPhone() {
        // fromMine logs the seeded member in, so the list loads that member's favourites, and the
        // seed holds exactly one.
        MyDriverActivity drivers = fromMine(R.id.ll_driver, MyDriverActivity.class);
        RecyclerView list = drivers.findViewById(R.id.xrv_driver);
        // The list fills from a request on another thread; rows is -1 until an adapter exists, so
        // this waits for the real load.
        waitFor(() -> rows(list) == 1);
        click(drivers, R.id.tv_search);
        // Searching with an empty phone field is rejected on the device, so the toast is read
        // right away.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        click(drivers, R.id.tv_add_collect);
        // The cast also checks that the latest dialog is the collect dialog the tap opened.
        CollectDriverDialog dialog = (CollectDriverDialog) ShadowDialog.getLatestDialog();
        // An empty phone field is rejected before any request goes out.
        dialog.tv_sure.performClick();
        assertEquals("请输入司机手机号", ShadowToast.getTextOfLatestToast());
        // The phone of a seeded driver who is not yet a favourite; its carry_id, 12, is asserted
        // below.
        dialog.et_mobile.setText("13900000012");
        dialog.tv_sure.performClick();
        waitForToast("添加成功");
        // On success the list reloads, and the new driver becomes app row 2 after the seeded one.
        waitFor(() -> rows(list) == 2);
        assertFalse(dialog.isShowing());
        assertTrue(texts(row(list, 1)).contains("刘师傅"));
        // In the server's collections the new entry comes after the seeded one, at index 1.
        assertEquals("12", collections().getJSONObject(1).getString("carry_id"));
    }

    /** J42: long-press a favourite driver and confirm: it is removed and the empty view shows. */
    @Test
    public void removeFavouriteDriver() {
        MyDriverActivity drivers = fromMine(R.id.ll_driver, MyDriverActivity.class);
        RecyclerView list = drivers.findViewById(R.id.xrv_driver);
        waitFor(() -> rows(list) == 1);
        // Row 1 is the first app row, since position 0 is the refresh header.
        row(list, 1).performLongClick();
        confirm("确认删除该司机？");
        waitForToast("删除成功");
        assertEquals(0, rows(list));
        // With no rows left, the screen shows its empty view instead of the list.
        assertEquals(View.VISIBLE, drivers.findViewById(R.id.ll_none).getVisibility());
        assertTrue(collections().isEmpty());
    }

    /** J43: tapping a favourite driver opens the driver's page with vehicle, score and numbered reviews; each pull reloads them. */
    @Test
    public void seeDriverPageAndReviews() {
        MyDriverActivity drivers = fromMine(R.id.ll_driver, MyDriverActivity.class);
        RecyclerView list = drivers.findViewById(R.id.xrv_driver);
        waitFor(() -> rows(list) == 1);
        row(list, 1).performClick();
        // next takes the intent the driver list started and builds the driver's page from it,
        // extras included.
        DriverHomeActivity page = next(drivers, DriverHomeActivity.class);
        RecyclerView reviews = page.findViewById(R.id.xrv_comment);
        // Waits for the three reviews the seed gives the first driver.
        waitFor(() -> rows(reviews) == 3);
        assertEquals("王师傅", text(page, R.id.tv_name));
        assertEquals("好评率：98%", text(page, R.id.tv_good_percent));
        assertEquals("接单数：126单", text(page, R.id.tv_order_nums));
        assertEquals("黑E12345", text(page, R.id.tv_plate_num));
        assertEquals("2.7*1.4*1.2米（整车）", text(page, R.id.tv_truck_size));
        assertEquals("4.8分", text(page, R.id.tv_score));
        // Reviews are shown with a number before their text, so the first one reads "1." followed
        // by its content.
        assertTrue(texts(row(reviews, 1)).contains("1.货物完好"));
        assertTrue(texts(row(reviews, 1)).contains("好评"));

        // This appends to the reviews array that server.state() returns for the first seeded
        // driver; the test relies on later requests seeing the additions.
        JSONArray kept = server.state().getJSONArray("drivers").getJSONObject(0).getJSONArray("reviews");
        for (int n = 4; n <= 5; n++) {
            kept.add(new JSONObject().fluentPut("star", "5").fluentPut("content", "第" + n + "条"));
            pullToRefresh(reviews);
            // The lambda needs an effectively final copy of n.
            int size = n;
            // Each pull must reload the list from the top, so the count grows by one per round: 4,
            // then 5.
            waitFor(() -> rows(reviews) == size);
        }
    }

    /** J44: add a sender/receiver pair, districts from the drop-downs and streets from the street screen. */
    @Test
    public void addSavedAddressPair() {
        AddressManagerActivity manager = fromMine(R.id.ll_address, AddressManagerActivity.class);
        RecyclerView list = manager.findViewById(R.id.xrv_address);
        waitFor(() -> rows(list) == 1);
        click(manager, R.id.tv_addUsualAddress);
        AddSenderAddressActivity form = next(manager, AddSenderAddressActivity.class);
        // Saving with every field empty stops at the sender name, the first check.
        click(form, R.id.rl_title_right);
        assertEquals("请输入发件人姓名", ShadowToast.getTextOfLatestToast());
        type(form, R.id.et_senter_name, "张三");
        type(form, R.id.et_senter_phone, "13800138000");
        // The district drop-down fills from a request, so pickDistrict retries until it has rows.
        pickDistrict(form, R.id.ll_sent_district, "龙凤区");
        // The search text narrows the street screen, and pickStreet then takes the street only
        // when one row is left.
        pickStreet(form, R.id.ll_sent_street, "卧里屯", "卧里屯街道");
        type(form, R.id.et_senter_address_detail, "世纪大道1号");
        type(form, R.id.et_getter_name, "李四");
        type(form, R.id.et_getter_phone, "13800138002");
        pickDistrict(form, R.id.ll_get_district, "红岗区");
        // An empty search picks the street from the unfiltered list.
        pickStreet(form, R.id.ll_receive_street, "", "八百垧街道");
        type(form, R.id.et_getter_address_detail, "红岗路2号");
        click(form, R.id.rl_title_right);
        waitForToast("添加成功");
        assertTrue(form.isFinishing());
        waitFor(() -> rows(list) == 2);
        JSONObject pair = pairs().getJSONObject(1);
        // fields joins the stored values with "|", so one comparison checks the names, phones, the
        // area and street ids the seed gives the picked names, and the detail lines.
        assertEquals("张三|13800138000|3|302|世纪大道1号|李四|13800138002|4|402|红岗路2号", fields(pair, "send_name",
                "send_phone", "send_area_id", "send_street_id", "send_address", "receive_name", "receive_phone",
                "receive_area_id", "receive_street_id", "receive_address"));
    }

    /** J45: tapping a saved pair opens it filled in; a changed receiver name is saved, the rest kept. */
    @Test
    public void editSavedAddressPair() {
        AddressManagerActivity manager = fromMine(R.id.ll_address, AddressManagerActivity.class);
        RecyclerView list = manager.findViewById(R.id.xrv_address);
        waitFor(() -> rows(list) == 1);
        row(list, 1).performClick();
        AddSenderAddressActivity form = next(manager, AddSenderAddressActivity.class);
        // The tapped row passes the seeded pair's id, "1", to the form, which then loads that pair
        // for editing.
        assertEquals("1", form.getIntent().getStringExtra("id"));
        // The receiver street is awaited before the other fields are read, so the pair's data has
        // arrived.
        waitFor(() -> "西宾街道".equals(text(form, R.id.tv_receive_street)));
        assertEquals("演示用户", text(form, R.id.et_senter_name));
        assertEquals("萨尔图街道", text(form, R.id.tv_send_street));
        type(form, R.id.et_getter_name, "王芳");
        click(form, R.id.rl_title_right);
        waitForToast("修改成功");
        assertTrue(form.isFinishing());
        // Still one pair: the save changed the existing entry and added none.
        assertEquals(1, pairs().size());
        // Only the receiver name differs from the seed, and the other stored fields keep their
        // values.
        assertEquals("演示用户|1|101|王芳|2|201|西宾路8号", fields(pairs().getJSONObject(0), "send_name",
                "send_area_id", "send_street_id", "receive_name", "receive_area_id", "receive_street_id", "receive_address"));
    }

    /** J46: long-press a saved pair and confirm: it is deleted. */
    @Test
    public void deleteSavedAddressPair() {
        AddressManagerActivity manager = fromMine(R.id.ll_address, AddressManagerActivity.class);
        RecyclerView list = manager.findViewById(R.id.xrv_address);
        waitFor(() -> rows(list) == 1);
        row(list, 1).performLongClick();
        confirm("确认删除该地址？");
        waitForToast("删除成功");
        assertEquals(0, rows(list));
        // The server's sender_addresses array is empty after the delete.
        assertTrue(pairs().isEmpty());
    }

    /**
     * J77: from city freight, a common route fills departure and stops; a history route is made common,
     * another deleted, and the common route deleted.
     */
    @Test
    public void pickCommonRouteAndKeepOrDeleteRoutes() {
        // This test opens city freight directly, not through fromMine, so it logs in itself.
        logIn();
        CityFreightActivity freight = Robolectric.buildActivity(CityFreightActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CityFreightActivity.class).putExtra("isVip", "0")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        click(freight, R.id.rl_title_right);
        CommonAddressActivity common = next(freight, CommonAddressActivity.class);
        RecyclerView routes = common.findViewById(R.id.xrv_common_address);
        waitFor(() -> rows(routes) == 1);
        // Choosing a common route closes the list and fills the freight form it was opened from.
        row(routes, 1).findViewById(R.id.tv_choose).performClick();
        assertTrue(common.isFinishing());
        assertEquals("大庆市萨尔图区万达广场", text(freight, R.id.tv_departure));
        // rv_destination is a plain list with no header, so its first stop is at position 0.
        assertTrue(texts(row(freight.findViewById(R.id.rv_destination), 0)).contains("大庆市让胡路区西宾公园"));

        click(freight, R.id.rl_title_right);
        common = next(freight, CommonAddressActivity.class);
        // This screen instance stays open under the history screen, and its list is checked after
        // history closes.
        RecyclerView commonRoutes = common.findViewById(R.id.xrv_common_address);
        waitFor(() -> rows(commonRoutes) == 1);
        click(common, R.id.rl_title_right);
        HistoryAddressActivity history = next(common, HistoryAddressActivity.class);
        RecyclerView past = history.findViewById(R.id.xrv_common_address);
        // At least two history rows are needed, because row 2 is both deleted and then chosen.
        waitFor(() -> rows(past) > 1);
        int before = rows(past);
        // tv_cancel on a history row asks to delete it; row 2 is the second newest.
        row(past, 2).findViewById(R.id.tv_cancel).performClick();
        confirm("确认删除？");
        waitForToast("删除成功");
        assertEquals(before - 1, rows(past));
        // After the delete, row 2 holds the next older route, and choosing it makes it common and
        // closes history.
        row(past, 2).findViewById(R.id.tv_choose).performClick();
        waitForToast("设置成功");
        assertTrue(history.isFinishing());
        // The common list reloads when history closes, and shows the seeded route plus the new
        // one.
        waitFor(() -> rows(commonRoutes) == 2);

        // Newest first: the history rows are orders 7, 6, 5...; order 6 was deleted, order 5 made common.
        row(commonRoutes, 2).findViewById(R.id.tv_cancel).performClick();
        confirm("确认删除？");
        waitForToast("删除成功");
        assertEquals(1, rows(commonRoutes));
        // Only the route made from order 5 remains in the server's routes.
        JSONArray kept = server.state().getJSONArray("routes");
        assertEquals(1, kept.size());
        assertEquals("5", kept.getJSONObject(0).getString("order_id"));
        // Deleting from history sets history_hidden to "1" on the freight order at index 5 of the
        // server state.
        assertEquals("1", server.state().getJSONArray("freight_orders").getJSONObject(5).getString("history_hidden"));
    }

    /** J47: the notices list opens, for each kind of notice, the page or order detail it points to. */
    @Test
    public void readNoticesAndOpenWhatTheyPointTo() {
        NoticeActivity notices = fromMine(R.id.img_message, NoticeActivity.class);
        RecyclerView list = notices.findViewById(R.id.recyclerView);
        // The seed holds five notices for the member.
        waitFor(() -> rows(list) == 5);
        // Newest first: types 5, 4, 3, 2, 1.
        String[] expected = {
                FreightOrderDetailActivity.class.getName() + " orderId=7 isVip=1",
                OtherServiceOrderDetailActivity.class.getName() + " orderId=1 isVip=null",
                CityExpressOrderDetailActivity.class.getName() + " orderId=1 isVip=null",
                FreightOrderDetailActivity.class.getName() + " orderId=1 isVip=0",
                WebActivity.class.getName() + " orderId=null isVip=null"};
        // App rows start at 1, after the refresh header.
        for (int i = 0; i < expected.length; i++) {
            row(list, i + 1).performClick();
            // getNextStartedActivity removes the intent it returns, so each round reads the intent
            // of its own click.
            Intent next = shadowOf(notices).getNextStartedActivity();
            // Building one string means a missing extra shows as "null", so absent and present
            // extras are checked in a single comparison.
            assertEquals(expected[i], next.getComponent().getClassName() + " orderId=" + next.getStringExtra("orderId")
                    + " isVip=" + next.getStringExtra("isVip"));
            // Only the last row opens a web page, which also carries a title and a url built on
            // the server's base URL.
            if (i == 4) {
                assertEquals("平台公告", next.getStringExtra("title"));
                assertEquals(server.baseUrl() + "Notice/page", next.getStringExtra("url"));
            }
        }
    }

    /** J48: delete one notice after confirming, then clear all; with none left, clearing only says so. */
    @Test
    public void deleteNoticeAndClearAll() {
        NoticeActivity notices = fromMine(R.id.img_message, NoticeActivity.class);
        RecyclerView list = notices.findViewById(R.id.recyclerView);
        waitFor(() -> rows(list) == 5);
        row(list, 1).performLongClick();
        confirm("确认删除该消息？");
        waitForToast("删除成功");
        assertEquals(4, rows(list));
        // The server's messages array shrinks with the list.
        assertEquals(4, server.state().getJSONArray("messages").size());
        click(notices, R.id.rl_title_right);
        confirm("确认清空所有消息？");
        // Clearing empties the list asynchronously, so the test waits for the empty view to show.
        waitFor(() -> notices.findViewById(R.id.ll_none).getVisibility() == View.VISIBLE);
        assertTrue(server.state().getJSONArray("messages").isEmpty());
        // With no notices left, the button shows a toast at once and asks for no confirmation.
        click(notices, R.id.rl_title_right);
        assertEquals("暂无消息", ShadowToast.getTextOfLatestToast());
    }

    /** J49: a pushed notice refreshes the open notices list; tapping an order notification opens its screen, after a newer one too. */
    @Test
    public void openOrderFromPushNotification() {
        NoticeActivity notices = fromMine(R.id.img_message, NoticeActivity.class);
        RecyclerView list = notices.findViewById(R.id.recyclerView);
        waitFor(() -> rows(list) == 5);
        JSONObject message = new JSONObject().fluentPut("message_id", "6").fluentPut("member_id", "1")
                .fluentPut("type", "3").fluentPut("title", "快递已送达").fluentPut("order_id", "1");
        // The new notice is placed in the server state first, so the reload the push triggers
        // returns it.
        server.state().getJSONArray("messages").add(message);
        // A received push for the open list makes it reload, and the count becomes 6.
        push(MessageReceiver.ACTION_RECEIVE, "{\"type\":\"2\",\"alert\":\"快递已送达\",\"urls\":\"u\"}");
        waitFor(() -> rows(list) == 6);

        push(MessageReceiver.ACTION_RECEIVE, "{\"type\":\"27\",\"order_id\":\"1\"}");
        push(MessageReceiver.ACTION_RECEIVE, "{\"type\":\"10\",\"order_id\":\"2\"}");
        // The tap is on the older of the two pushes, and it must still open that push's order.
        push(MessageReceiver.ACTION_NOTIFICATION_OPENED, "{\"type\":\"27\",\"order_id\":\"1\"}");
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LogisticsInfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1", opened.getStringExtra("orderId"));
        // The screen is started from the application, not an activity, so the intent needs
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    // ------------------------------------------------------------------------------------------ rules

    /** The push receiver opens, per notification type, the screen of that kind of order; no type opens nothing. */
    @Test
    public void pushTapRoutesByType() {
        String freight = FreightOrderDetailActivity.class.getName();
        // Each case pairs a type with the summary of the screen it should open, or "none"; the
        // final case sends no type at all.
        String[][] cases = {
                {"1", WebActivity.class.getName() + " url=u title=a"},
                {"10", freight + " orderId=9 isVip=0"}, {"15", freight + " orderId=9 isVip=0"},
                {"16", freight + " orderId=9 isVip=0"}, {"20", freight + " orderId=9 isVip=0"},
                {"23", freight + " orderId=9 isVip=0"}, {"99", freight + " orderId=9 isVip=0"},
                {"29", freight + " orderId=9 isVip=1"}, {"33", freight + " orderId=9 isVip=1"},
                {"22", CityExpressOrderDetailActivity.class.getName() + " orderId=9"},
                {"34", CityExpressOrderDetailActivity.class.getName() + " orderId=9"},
                {"24", OtherServiceOrderDetailActivity.class.getName() + " orderId=9"},
                {"25", OtherServiceOrderDetailActivity.class.getName() + " orderId=9"},
                {"27", LogisticsInfoActivity.class.getName() + " orderId=9"},
                {"14", "none"}, {null, "none"}};
        for (String[] c : cases) {
            // Without a type, the map carries only the order id.
            String extras = c[0] == null ? "{\"order_id\":\"9\"}"
                    : "{\"type\":\"" + c[0] + "\",\"order_id\":\"9\",\"urls\":\"u\",\"alert\":\"a\"}";
            // Each case delivers the push first and then taps it, in that order.
            push(MessageReceiver.ACTION_RECEIVE, extras);
            push(MessageReceiver.ACTION_NOTIFICATION_OPENED, extras);
            // The intent is removed as it is read, so it is null when this case started nothing.
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            String shown = "none";
            if (opened != null) {
                shown = opened.getComponent().getClassName();
                // Only extras the intent carries are appended, so an unexpected extra or a missing
                // one changes the string.
                for (String key : new String[]{"url", "title", "orderId", "isVip"}) {
                    if (opened.hasExtra(key)) {
                        shown += " " + key + "=" + opened.getStringExtra(key);
                    }
                }
            }
            // The message names the type, so a failure shows which case broke.
            assertEquals("type " + c[0], c[1], shown);
        }
    }

    /**
     * The pair form: one mistake at a time, streets only after their district, a new district resets the street,
     * the receiver's street is needed too.
     */
    @Test
    public void addressFormChecks() {
        logIn();
        // The id extra is "-1", unlike the "1" that opening the seeded pair passes, and the form
        // opens empty.
        AddSenderAddressActivity form = Robolectric.buildActivity(AddSenderAddressActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddSenderAddressActivity.class).putExtra("id", "-1"))
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        type(form, R.id.et_senter_name, "张");
        click(form, R.id.rl_title_right);
        // A one-character name fails the 2–5 length rule before any other check.
        assertEquals("请输入长度为2-5位的姓名", ShadowToast.getTextOfLatestToast());
        click(form, R.id.ll_sent_street);
        assertEquals("请先选择发件人地区", ShadowToast.getTextOfLatestToast());
        click(form, R.id.ll_receive_street);
        assertEquals("请先选择收件人地区", ShadowToast.getTextOfLatestToast());
        // Neither street row started the street screen without its district.
        assertNull(shadowOf(form).getNextStartedActivity());
        type(form, R.id.et_senter_name, "张三");
        type(form, R.id.et_senter_phone, "13800138000");
        pickDistrict(form, R.id.ll_sent_district, "萨尔图区");
        pickStreet(form, R.id.ll_sent_street, "", "友谊街道");
        pickDistrict(form, R.id.ll_sent_district, "让胡路区");
        // Choosing another district resets the sender street to its placeholder.
        assertEquals("请选择街道", text(form, R.id.tv_send_street));
        click(form, R.id.rl_title_right);
        assertEquals("请选择发件人街道", ShadowToast.getTextOfLatestToast());
        pickStreet(form, R.id.ll_sent_street, "", "西宾街道");
        type(form, R.id.et_senter_address_detail, "西宾路1号");
        type(form, R.id.et_getter_name, "李四");
        type(form, R.id.et_getter_phone, "13800138002");
        pickDistrict(form, R.id.ll_get_district, "红岗区");
        type(form, R.id.et_getter_address_detail, "红岗路2号");
        click(form, R.id.rl_title_right);
        // A receiver with a district but no street stops the save at this check.
        assertEquals("请选择收件人街道", ShadowToast.getTextOfLatestToast());
    }

    /** A driver whose vehicle type is "26" (tricycle) has no plate or size on the driver's page. */
    @Test
    public void driverPageOfTricycleShowsNoPlate() {
        // Built directly, with the driver id and vehicle type as extras.
        DriverHomeActivity page = Robolectric.buildActivity(DriverHomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DriverHomeActivity.class)
                        .putExtra("driverId", "13").putExtra("carTypeId", "26")).setup().get();
        // The page loads over the network, so the name is awaited before the other fields are
        // read.
        waitFor(() -> "陈师傅".equals(text(page, R.id.tv_name)));
        assertEquals("无", text(page, R.id.tv_plate_num));
        assertEquals("无数据", text(page, R.id.tv_truck_size));
    }

    // ------------------------------------------------------------------------------------------ helpers

    /** Logged in, the main screen's Mine tab, a tap on one of its entries, and the screen it starts. */
    private static <T extends Activity> T fromMine(int id, Class<T> cls) {
        logIn();
        FragmentActivity main = Robolectric.buildActivity(NavigationActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), NavigationActivity.class).putExtra("isJPush", "1")).setup().get();
        click(main, R.id.rl_navigation_mine);
        // The tab's fragment is found among all attached fragments, and the entry is tapped inside
        // its view.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                f.getView().findViewById(id).performClick();
            }
        }
        return next(main, cls);
    }

    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        // This intent is removed from the recorded queue; if nothing was started, the next line
        // throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // Building from the recorded intent hands its extras to the new screen.
        T next = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return next;
    }

    /** The app's rows in an XRecyclerView (its refresh header is row 0). */
    private static int rows(RecyclerView list) {
        // Returns -1 before an adapter exists, so a wait for 0 rows cannot pass early. For
        // example, a header plus 2 rows gives a count of 3, which returns 2.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount() - 1;
    }

    /** The row at that adapter position (an XRecyclerView's first app row is 1), after laying the list out. */
    private static View row(RecyclerView list, int position) {
        // A row has a view holder only once laid out; the 720×6000 size gives room for many rows,
        // and an off-screen row would give null and throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 6000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Checks the confirm dialog's question and presses its sure button. */
    private static void confirm(String question) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(question, ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        dialog.findViewById(R.id.tv_sure).performClick();
        // Idles so any request the confirmation posted can start.
        shadowOf(Looper.getMainLooper()).idle();
    }



    /** Opens a district drop-down of the pair form and taps the district of that name. */
    private static void pickDistrict(Activity form, int row, String name) {
        Application app = RuntimeEnvironment.getApplication();
        // Clicks repeatedly until a popup shows with rows, because the first click can open it
        // before the districts have loaded.
        waitFor(() -> {
            click(form, row);
            PopupWindow popup = shadowOf(app).getLatestPopupWindow();
            if (popup != null && popup.isShowing() && ((ListView) popup.getContentView()).getCount() > 0) {
                return true;
            }
            if (popup != null) {
                // An empty popup is dismissed, so the next click opens it again with fresh data.
                popup.dismiss();
            }
            return false;
        });
        ListView districts = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        for (int i = 0; i < districts.getCount(); i++) {
            if (name.equals(((DistrictBean) districts.getItemAtPosition(i)).getArea_name())) {
                // Clicks the item with no view, passing the position as its id.
                districts.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no district " + name);
    }

    /** Taps a street row of the pair form, searches the street screen it opens and taps the street named. */
    private static void pickStreet(Activity form, int row, String search, String name) {
        click(form, row);
        ChooseStreetActivity streets = next(form, ChooseStreetActivity.class);
        // With an empty search nothing is typed, and the full list is searched.
        if (!search.isEmpty()) {
            type(streets, R.id.et_street, search);
        }
        RecyclerView list = streets.findViewById(R.id.rv_street);
        waitFor(() -> {
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                // This list has no header, so positions start at 0; when searching, a match counts
                // only once the filter has left one row.
                if (texts(row(list, i)).contains(name) && (search.isEmpty() || list.getAdapter().getItemCount() == 1)) {
                    row(list, i).performClick();
                    return true;
                }
            }
            return false;
        });
        // Choosing a street finishes the street screen.
        assertTrue(streets.isFinishing());
    }

    /** What the push SDK does for a notification arriving or being tapped: its broadcast to the app's receiver. */
    static void push(String action, String extraMap) {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage sends the broadcast only to the app's own receivers; the extra map is the
        // JSON string the receiver parses.
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName())
                .putExtra(MessageReceiver.EXTRA_TITLE, "t").putExtra(MessageReceiver.EXTRA_SUMMARY, "s")
                .putExtra(MessageReceiver.EXTRA_EXTRA_MAP, extraMap));
        // Idles so the receiver runs before the caller checks its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static JSONArray collections() {
        return server.state().getJSONArray("collections");
    }

    private static JSONArray pairs() {
        return server.state().getJSONArray("sender_addresses");
    }

    private static String fields(JSONObject o, String... keys) {
        StringBuilder s = new StringBuilder();
        for (String k : keys) {
            // The separator goes before every key except the first, so keys a and b with values x
            // and y give "x|y".
            s.append(s.length() == 0 ? "" : "|").append(o.getString(k));
        }
        return s.toString();
    }
}
