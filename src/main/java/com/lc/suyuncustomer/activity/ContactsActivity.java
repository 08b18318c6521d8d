/*
 * Lets the user pick a phone contact and passes the chosen name and number back to a waiting
 * screen. Phone rows from the device contacts provider become SortModel entries holding the name,
 * the number without a "+86" prefix, and an index letter. These entries are sorted with
 * PinyinComparator and shown in the list. The side bar scrolls the list to the first contact under
 * a touched letter. A tap sends the contact to the new-VIP or the city-express screen, depending
 * on the "isNew" extra, and also to the confirm-order screen, then closes.
 */
package com.lc.suyuncustomer.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lc.suyuncustomer.R;
import com.lc.suyuncustomer.adapter.SortAdapter;
import com.lc.suyuncustomer.model.SortModel;
import com.lc.suyuncustomer.util.CharacterParser;
import com.lc.suyuncustomer.util.PinyinComparator;
import com.lc.suyuncustomer.widget.SideBar;
import com.zcx.helper.bound.BoundView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContactsActivity extends BaseActivity {
    @BoundView(R.id.lv_contacts)
    private ListView lv_contacts;
    @BoundView(R.id.sidebar)
    private SideBar sidebar;
    @BoundView(R.id.dialog)
    private TextView dialog;

    private SortAdapter sortAdapter;
    private CharacterParser characterParser;
    private List<SortModel> list = new ArrayList<>();
    private PinyinComparator pinyinComparator;
    /**
     * Set from the "isNew" intent extra; "1" sends picks to NewVipFreightActivity, while any other
     * value, or no extra, sends them to CityExpressActivity.
     */
    private String isNew = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);
        setBackTrue();
        setTitleName("选择联系人");

        //实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();

        pinyinComparator = new PinyinComparator();

        // readContact fills and returns the list field itself, so sorting its result also orders
        // the rows the adapter is given just below.
        Collections.sort(readContact(), pinyinComparator);
        sortAdapter = new SortAdapter(context, list);
        lv_contacts.setAdapter(sortAdapter);
        lv_contacts.setDivider(null);
        lv_contacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // isNew is read at tap time, so the extra assigned at the end of onCreate is
                    // already in place by then.
                    if (isNew.equals("1")) {
                        ((NewVipFreightActivity.CallBack) getAppCallBack(NewVipFreightActivity.class)).setGetContact(list.get(position).getName(), list.get(position).getNum());
                    } else {
                        ((CityExpressActivity.CallBack) getAppCallBack(CityExpressActivity.class)).setGetContact(list.get(position).getName(), list.get(position).getNum());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // This runs separately from the first block, so a pick also reaches the
                // confirm-order screen when it has registered a callback; if it has not, the
                // exception is only printed.
                try {
                    ((ConfirmOrderActivity.CallBack) getAppCallBack(ConfirmOrderActivity.class)).setGetContact(list.get(position).getName(), list.get(position).getNum());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                finish();
            }
        });

        sidebar.setTextView(dialog);

        //设置右侧触摸监听
        sidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = sortAdapter.getPositionForSection(s.charAt(0));
                // A result of -1 means no contact is indexed under that letter, and the list keeps
                // its current position.
                if (position != -1) {
                    lv_contacts.setSelection(position);
                }
            }
        });

        if (getIntent().hasExtra("isNew")) {
            isNew = getIntent().getStringExtra("isNew");
        }
    }

    /**
     * 根据关键字过滤数据并更新列表
     */
    private void filterData(String filterStr) {
        List<SortModel> filterDateList = new ArrayList<>();

        // An empty filter shows every contact. Otherwise a name is kept when it contains the
        // filter, ignoring case, or when its pinyin spelling starts with it; for example, filter
        // "ab" keeps a name whose spelling begins "AB".
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = readContact();
        } else {
            filterDateList.clear();
            for (SortModel sortModel : readContact()) {
                String name = sortModel.getName();
                if (name.toUpperCase().indexOf(filterStr.toUpperCase()) != -1 || characterParser.getSelling(name).toUpperCase().startsWith(filterStr.toUpperCase())) {
                    filterDateList.add(sortModel);
                }
            }
        }

        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        sortAdapter.updateListView(filterDateList);
    }

    private List<SortModel> readContact() {
        // Returns one row per phone number, ordered by raw_contact_id, so a contact with two
        // numbers becomes two entries.
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, "raw_contact_id");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                cursor.getInt(cursor.getColumnIndex("raw_contact_id"));
                String number = cursor.getString(cursor.getColumnIndex("data4"));
                String name = cursor.getString(cursor.getColumnIndex("display_name"));
                // data4 is the normalized-number column of the phone data kind; rows where it is
                // null are skipped.
                if (number != null) {
                    SortModel sortModel = new SortModel();
                    sortModel.setName(name);
                    // Drops the "+86" country prefix of the normalized number; a number without it
                    // is kept whole.
                    sortModel.setNum(number.startsWith("+86") ? number.substring(3) : number);

                    String pinyin = characterParser.getSelling(name);
                    // The index letter is the upper-cased first character of the spelling; any
                    // other first character, such as a digit, is grouped under "#".
                    String sortString = pinyin.substring(0, 1).toUpperCase();
                    if (sortString.matches("[A-Z]")) {
                        sortModel.setSortLetters(sortString.toUpperCase());
                    } else {
                        sortModel.setSortLetters("#");
                    }

                    list.add(sortModel);
                }
            }
            cursor.close();
        }
        return list;
    }
}
