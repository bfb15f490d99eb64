package cn.lanletor.purchaseproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.lanletor.purchaseproject.activity.LoginActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void theLauncherOpensLoginWithTheApplicationSetUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(context instanceof PurchaseApplication);
        assertNotNull(PurchaseApplication.mWxApi);

        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        Activity login = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

        assertEquals(View.VISIBLE, login.findViewById(R.id.ed_phone).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.ed_password).getVisibility());
    }
}
