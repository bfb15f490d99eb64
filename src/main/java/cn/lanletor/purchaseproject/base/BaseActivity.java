package cn.lanletor.purchaseproject.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import cn.lanletor.purchaseproject.views.shapeLoading.ShapeLoadingDialog;

import org.simple.eventbus.EventBus;

/**
 * Base of the app's screens. Each screen is on the event bus from onCreate to onDestroy, so its
 * @Subscriber methods get the posted events without registering themselves.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Log tag, the simple name of the screen's class.
     */
    protected final String TAG = getClass().getSimpleName();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Closes the loading dialog, if one is showing.
     */
    protected void hideLoading() {
        ShapeLoadingDialog.cancelDialogForLoading();
    }
}
