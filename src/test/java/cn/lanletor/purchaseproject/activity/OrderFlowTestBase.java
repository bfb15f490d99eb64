package cn.lanletor.purchaseproject.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.lanletor.purchaseproject.Constants;
import cn.lanletor.purchaseproject.ShopTestBase;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import shop.server.ShopStore;

/** Support shared by the cart, order and address tests: the demo user signed in, cart lines, taps. */
public abstract class OrderFlowTestBase extends ShopTestBase {
    protected String wxUid;
    protected ShopStore.User demo;

    protected void signInDemo() throws Exception {
        wxUid = signIn(DEMO).getWxUid();
        demo = server.store().userByWxUid(wxUid);
    }

    /** Puts a line in the demo user's cart through the server's own cart/add endpoint. */
    protected void addToCart(String goodsId, String size, int num) throws Exception {
        post(Constants.SHOPPING_CART_ADD_URL(), "\"goodsId\":\"" + goodsId + "\",\"specsName\":\"" + size
                + "\",\"goodsNum\":\"" + num + "\"");
    }

    /** An unpaid order of one cart line, made by the cart's own order request; answers its id. */
    protected String orderOf(String goodsId, String size, int num) throws Exception {
        addToCart(goodsId, size, num);
        String answer = post(Constants.CREAT_ORDER_URL(), "\"list\":[{\"wxUid\":\"" + wxUid + "\",\"goodsId\":\""
                + goodsId + "\",\"specsName\":\"" + size + "\"}]");
        return answer.replaceAll(".*\"orderId\":\"(\\w+)\".*", "$1");
    }

    /** Posts the demo user's request fields to the server, as the app's JSON body would carry them. */
    protected String post(String url, String fields) throws Exception {
        String json = "{\"data\":{\"wxUid\":\"" + wxUid + "\"," + fields + "}}";
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }

    /** Taps a view, then lets the requests it started be answered. */
    protected static void tap(View view) throws Exception {
        view.performClick();
        settle();
    }

    /** Taps the list row at the position, as a finger on that row would. */
    protected static void tapRow(ListView list, int position) throws Exception {
        list.performItemClick(list.getAdapter().getView(position, null, list), position,
                list.getAdapter().getItemId(position));
        settle();
    }

    /** The row view the list shows at the position (the list lays out its rows first). */
    protected static View row(ListView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, 10000);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Confirms the latest alert dialog with its positive button. */
    protected static void confirm() throws Exception {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Answers the latest alert dialog with its negative button. */
    protected static void dismiss() throws Exception {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
    }

    /** Starts the screen with the intent and lets its first requests be answered. */
    protected static <T extends Activity> T open(Class<T> screen, Intent intent) throws Exception {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
