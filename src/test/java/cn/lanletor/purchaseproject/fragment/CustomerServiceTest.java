/*
 * Robolectric tests of the customer service screen that opens from the Mine tab's entry and from
 * the buttons in the home lists. Each path ends in open, which checks that the started intent
 * names the service activity class and then builds that activity from the same intent, so the test
 * drives the screen that would have opened. tap idles the main looper after a click so posted work
 * runs before the checks. One test opens two sessions in a row to show that opening a new one ends
 * rating on the earlier one.
 */
package cn.lanletor.purchaseproject.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.lanletor.purchaseproject.R;
import cn.lanletor.purchaseproject.ShopTestBase;
import cn.lanletor.purchaseproject.activity.MainActivity;

/**
 * Job 34: the Mine tab's and the home lists' customer service entries open the service screen, whose
 * robot answer can be rated and given feedback.
 */
public class CustomerServiceTest extends ShopTestBase {

    private MainActivity main;

    @Before
    public void openMain() throws Exception {
        signIn(DEMO);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps the Mine tab's customer service entry and opens the screen it starts. */
    private Activity serviceFromMine() throws Exception {
        // The Mine tab is selected and settled first so the tvd_custom entry is in place to be
        // clicked.
        main.findViewById(R.id.main_personal_center).performClick();
        settle();
        main.findViewById(R.id.tvd_custom).performClick();
        // Idling before reading the started activity lets a start posted by the click take place.
        shadowOf(Looper.getMainLooper()).idle();
        return open(shadowOf(main).getNextStartedActivity());
    }

    private static Activity open(Intent intent) {
        assertEquals("com.qiyukf.unicorn.api.ServiceActivity", intent.getComponent().getClassName());
        // setup() runs the service activity's full start-up, so its views can be read at once.
        return Robolectric.buildActivity(com.qiyukf.unicorn.api.ServiceActivity.class, intent).setup().get();
    }

    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        // Every id passed here must belong to a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theRobotAnswerTakesRatingsFeedbackAndPickedQuestions() throws Exception {
        Activity service = serviceFromMine();
        assertEquals("官方客服", text(service, R.id.ysf_service_title));
        assertEquals("您好，我是智能客服，请问有什么可以帮您？", text(service, R.id.ysf_robot_answer));
        View useful = service.findViewById(R.id.ysf_robot_evaluate_useful);
        View useless = service.findViewById(R.id.ysf_robot_evaluate_useless);
        TextView content = service.findViewById(R.id.ysf_robot_evaluation_content);
        assertFalse(useful.isSelected());
        assertFalse(useless.isSelected());
        assertEquals(View.GONE, content.getVisibility());

        // Rating "useless" selects only that view and shows the opinion field with its hint.
        tap(useless);
        assertTrue(useless.isSelected());
        assertFalse(useful.isSelected());
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals("请写下您的意见", content.getHint().toString());

        // Tapping the opinion field opens a feedback dialog, taken as the latest dialog shown.
        tap(content);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ysf_feedback_edit)).setText("回答没有解决问题");
        tap(dialog.findViewById(R.id.ysf_feedback_submit));
        // Submitting closes the dialog, copies its text into the field and thanks the user with a
        // toast.
        assertFalse(dialog.isShowing());
        assertEquals("回答没有解决问题", content.getText().toString());
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        // The confirmed rating stays when the row is shown again; "useful" then replaces it.
        assertTrue(useless.isSelected());
        assertTrue(service.findViewById(R.id.ysf_robot_evaluate_useless).isSelected());
        assertEquals(View.VISIBLE, content.getVisibility());
        // "Useful" takes the selection from "useless" and hides the opinion field.
        tap(useful);
        assertTrue(useful.isSelected());
        assertFalse(useless.isSelected());
        assertEquals(View.GONE, content.getVisibility());

        // A question picked from the answer is sent as text.
        assertEquals("您可能想问：", text(service, R.id.ysf_robot_entries_title));
        ViewGroup entries = service.findViewById(R.id.ysf_robot_entries);
        // The answer offers two suggested questions.
        assertEquals(2, entries.getChildCount());
        tap(entries.getChildAt(0));
        ViewGroup messages = service.findViewById(R.id.ysf_service_messages);
        // The message list held only the robot answer, and the picked question is added as the
        // second child.
        assertEquals(2, messages.getChildCount());
        assertEquals("如何查看订单？", ((TextView) messages.getChildAt(1)).getText().toString());
    }

    @Test
    public void anAnswerOfAnEndedSessionCannotBeRated() throws Exception {
        Activity first = serviceFromMine();
        // Opening a second session ends the first, so a rating tap on the first is refused with a
        // toast.
        serviceFromMine();
        tap(first.findViewById(R.id.ysf_robot_evaluate_useful));
        assertFalse(first.findViewById(R.id.ysf_robot_evaluate_useful).isSelected());
        assertEquals("会话已结束，无法评价", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theHomeListsServiceButtonsOpenTheService() throws Exception {
        for (int id : new int[]{R.id.listview, R.id.listview2}) {
            ListView list = main.findViewById(id);
            // getChildAt reads laid-out rows rather than the adapter, so the test waits until the
            // list has some.
            waitFor(() -> list.getChildCount() > 0);
            tap(list.getChildAt(0).findViewById(R.id.tv_pre_consultation));
            // getNextStartedActivity consumes the intent, so each pass of the loop reads the one
            // its own tap started.
            Activity service = open(shadowOf(main).getNextStartedActivity());
            assertEquals("官方客服", text(service, R.id.ysf_service_title));
        }
    }
}
