/*
 * Drives the address screens against the test server. The list opens the add screen, and a popup
 * picker walks from province to city to district. Saving, changing the default, editing and
 * deleting are each checked in the list rows and in the store's saved addresses. openAdd sets the
 * list field that rows() reads, so each test opens the add screen first. pick reads the newest
 * popup, so it must come right after the tap that opened it.
 */
package cn.lanletor.purchaseproject.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.lanletor.purchaseproject.R;
import shop.server.ShopStore;

/** Job 25: the address list; adding with the area picker, editing, the default and deleting. */
public class AddressTest extends OrderFlowTestBase {
    /**
     * Set by openAdd and used by rows() and by the edit screen's started intent.
     */
    private AddressActivity list;

    private ListView rows() {
        return list.findViewById(R.id.m_listview);
    }

    /** The add screen the list's button opens. */
    private AddressAddActivity openAdd() throws Exception {
        list = open(AddressActivity.class, new Intent());
        tap(list.findViewById(R.id.bt_add_address));
        // The add screen is built from the intent the list's button actually started, not from a
        // fresh one.
        return open(AddressAddActivity.class, started(list, AddressAddActivity.class));
    }

    /** Picks the row of the area picker popup showing now. */
    private static void pick(String name) throws Exception {
        // Finds the row by its shown area name, so the order of the area list does not matter.
        ListView areas = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.m_listview);
        for (int i = 0; i < areas.getAdapter().getCount(); i++) {
            if (name.equals(text(row(areas, i), R.id.tv_area_name))) {
                tapRow(areas, i);
                return;
            }
        }
        // An area that is not offered fails loudly by name instead of leaving the picker open
        // without a pick.
        throw new AssertionError(name + " not offered");
    }

    private static void type(AddressAddActivity screen, String name, String phone, String street) {
        ((EditText) screen.findViewById(R.id.ed_name)).setText(name);
        ((EditText) screen.findViewById(R.id.ed_phone)).setText(phone);
        ((EditText) screen.findViewById(R.id.ed_address)).setText(street);
    }

    @Test
    public void anAddressIsAddedWithTheAreaPickerEditedMadeDefaultAndDeleted() throws Exception {
        signInDemo();
        AddressAddActivity add = openAdd();
        // The 10-digit phone number is there to trip the phone check before anything is saved.
        type(add, "李四", "1390000000", "体育西路 2号");
        // The picker walks from the province to its cities and their districts.
        tap(add.findViewById(R.id.tv_province));
        pick("广东省");
        pick("广州市");
        pick("天河区");
        // One tap on the province runs the whole chain, with each pick opening the next level's
        // popup.
        assertEquals("广东省广州市天河区", text(add, R.id.tv_province) + text(add, R.id.tv_city) + text(add, R.id.tv_area));
        tap(add.findViewById(R.id.rbt_default_no));
        tap(add.findViewById(R.id.tv_save));
        // The refused save leaves the demo user with only the one address it started with.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.register_please_fillphone), toast());
        assertEquals(1, demo.addresses.size());
        ((EditText) add.findViewById(R.id.ed_phone)).setText("13900000000");
        tap(add.findViewById(R.id.tv_save));
        assertEquals("地址添加成功", toast());
        assertTrue(add.isFinishing());
        // The new address is appended after the demo user's existing one, at index 1.
        ShopStore.Address added = demo.addresses.get(1);
        assertEquals(440106, added.area);
        // The stored text joins province, city and district with spaces, followed by the street.
        assertEquals("广东省 广州市 天河区 体育西路 2号", added.detailedAddress);
        assertFalse(added.isDefault);
        assertEquals(2, rows().getAdapter().getCount());
        assertEquals("李四", text(row(rows(), 1), R.id.tv_name));

        tap(row(rows(), 1).findViewById(R.id.tv_default));
        confirm();
        assertEquals("默认地址设置成功", toast());
        assertTrue(added.isDefault);
        // Making an address the default moves it to the top row, and that row's default marker
        // becomes selected.
        assertEquals("李四", text(row(rows(), 0), R.id.tv_name));
        assertTrue(row(rows(), 0).findViewById(R.id.tv_default).isSelected());

        // The edit screen splits the saved address into its areas and the street, spaces kept.
        tap(row(rows(), 0).findViewById(R.id.tv_edit));
        // The edit screen is built from the intent the row's edit button started from the list.
        AddressEditActivity edit = open(AddressEditActivity.class, started(list, AddressEditActivity.class));
        assertEquals("李四", text(edit, R.id.ed_name));
        assertEquals("天河区", text(edit, R.id.tv_area));
        assertEquals("体育西路 2号", text(edit, R.id.ed_address));
        // A city picked again clears the area, which must be picked anew before saving.
        tap(edit.findViewById(R.id.tv_city));
        pick("广州市");
        tap(edit.findViewById(R.id.tv_save));
        assertEquals("请选择省市区县", toast());
        // The refused save keeps the stored address as it was; only the later pick of a district
        // gets it saved.
        assertEquals("广东省 广州市 天河区 体育西路 2号", added.detailedAddress);
        tap(edit.findViewById(R.id.tv_area));
        pick("越秀区");
        tap(edit.findViewById(R.id.tv_save));
        assertEquals("地址修改成功", toast());
        // The area number changes with the district, from the one stored for the first pick to the
        // new one.
        assertEquals(440104, added.area);
        assertEquals("广东省 广州市 越秀区 体育西路 2号", added.detailedAddress);
        assertEquals("广东省 广州市 越秀区 体育西路 2号", text(row(rows(), 0), R.id.tv_address));

        // Row 1 is now the demo user's original address, so deleting it leaves only the added one.
        tap(row(rows(), 1).findViewById(R.id.tv_delete));
        confirm();
        assertEquals("地址删除成功", toast());
        assertEquals(1, demo.addresses.size());
        assertEquals(1, rows().getAdapter().getCount());
    }

    @Test
    public void aUsersFirstAddressIsTheDefaultWithoutAsking() throws Exception {
        // USER_TWO starts with no addresses, so this save is that user's first.
        wxUid = signIn(USER_TWO).getWxUid();
        AddressAddActivity add = openAdd();
        // The default choice is hidden when the user has no addresses yet.
        assertEquals(View.GONE, add.findViewById(R.id.ll_default).getVisibility());
        type(add, "", "13800000002", "解放路1号");
        tap(add.findViewById(R.id.tv_save));
        // The name is checked before the area: the empty name is refused first, even though no
        // area has been picked yet.
        assertEquals("请输入收货人姓名", toast());
        ((EditText) add.findViewById(R.id.ed_name)).setText("王五");
        tap(add.findViewById(R.id.tv_save));
        assertEquals("请选择省市区县", toast());
        tap(add.findViewById(R.id.tv_province));
        pick("四川省");
        pick("绵阳市");
        pick("涪城区");
        // Another province and city clear the area; its list is closed without a pick.
        tap(add.findViewById(R.id.tv_province));
        pick("四川省");
        pick("成都市");
        // Closing the district popup without a pick leaves the area empty after the new city
        // cleared it.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        tap(add.findViewById(R.id.tv_save));
        assertEquals("请选择省市区县", toast());
        // The refused save stored nothing on the server.
        assertTrue(server.store().userByWxUid(wxUid).addresses.isEmpty());
        tap(add.findViewById(R.id.tv_area));
        pick("锦江区");
        tap(add.findViewById(R.id.tv_save));
        ShopStore.Address first = server.store().userByWxUid(wxUid).addresses.get(0);
        // The first address is saved as the default even though no default was chosen.
        assertTrue(first.isDefault);
        assertEquals(510104, first.area);
        assertEquals("王五", text(row(rows(), 0), R.id.tv_name));
    }
}
