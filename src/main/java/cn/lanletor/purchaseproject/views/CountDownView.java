package cn.lanletor.purchaseproject.views;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import java.util.Locale;

import org.simple.eventbus.EventBus;

import cn.lanletor.purchaseproject.iface.RefreshHomeList;
import cn.lanletor.purchaseproject.tool.EventTag;

/**
 * Shows the time left until the stop time, ticking every second: "05:12:09" (hours may pass 24),
 * or "2天 05:12:09" with type "day". When a running countdown reaches zero it shows "00:00:00" and
 * asks the home list to reload; one without a home list (the goods detail's, counting to the sale's
 * start) tells the goods screens that the sale has started.
 */
public class CountDownView extends AppCompatTextView {

    private static final String TYPE_DAY = "day";

    private long stopTime;
    private String type = "";
    private RefreshHomeList refreshHome;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long left = stopTime - System.currentTimeMillis();
            if (left <= 0) {
                setText(format(0));
                if (refreshHome != null)
                    refreshHome.refresh();
                else
                    EventBus.getDefault().post(0, EventTag.REFUSH_GOODS_DETAIL);
                return;
            }
            setText(format(left));
            postDelayed(this, 1000);
        }
    };

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** "day" shows whole days apart from the hours. */
    public void setType(String type) {
        this.type = type;
    }

    /** Starts counting down to the given time in milliseconds. A time already past shows zero. */
    public void setStopTime(long stopTime) {
        this.stopTime = stopTime;
        removeCallbacks(tick);
        long left = stopTime - System.currentTimeMillis();
        setText(format(Math.max(left, 0)));
        if (left > 0)
            postDelayed(tick, left % 1000);
    }

    /** Called when the countdown runs out. */
    public void setRefreshHome(RefreshHomeList refreshHome) {
        this.refreshHome = refreshHome;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (stopTime > System.currentTimeMillis()) {
            removeCallbacks(tick);
            post(tick);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    private String format(long millis) {
        long seconds = millis / 1000;
        long hours = seconds / 3600;
        if (TYPE_DAY.equals(type)) {
            return String.format(Locale.getDefault(), "%d天 %02d:%02d:%02d",
                    hours / 24, hours % 24, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
    }
}
