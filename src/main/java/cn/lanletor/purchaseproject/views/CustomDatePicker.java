package cn.lanletor.purchaseproject.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import cn.lanletor.purchaseproject.R;

/**
 * Bottom dialog for picking a start and an end time between two limits, with year, month, day and
 * (optionally) hour and minute wheels. Times are "yyyy-MM-dd HH:mm"; with the hour and minute
 * hidden they end in " 00:00". The confirm button hands both times to the ResultHandler.
 */
public class CustomDatePicker {

    public interface ResultHandler {
        void handle(String startTime, String endTime);
    }

    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    private final Calendar minTime;
    private final Calendar maxTime;
    private final TimeWheel startWheel;
    private final TimeWheel endWheel;
    private final Dialog dialog;
    private boolean showTime = true;
    private boolean loop = true;

    /** startDate and endDate are the earliest and latest times that can be picked. */
    public CustomDatePicker(Context context, final ResultHandler handler, String startDate, String endDate) {
        minTime = parse(startDate);
        maxTime = parse(endDate);
        View view = LayoutInflater.from(context).inflate(R.layout.view_custom_date_picker, null);
        startWheel = new TimeWheel(view, R.id.np_start_year, R.id.np_start_month, R.id.np_start_day,
                R.id.np_start_hour, R.id.np_start_minute);
        endWheel = new TimeWheel(view, R.id.np_end_year, R.id.np_end_month, R.id.np_end_day,
                R.id.np_end_hour, R.id.np_end_minute);

        dialog = new Dialog(context, R.style.custom_dialog);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.handle(startWheel.getText(), endWheel.getText());
                dialog.dismiss();
            }
        });
    }

    /** true shows the hour and minute wheels. */
    public void showSpecificTime(boolean show) {
        showTime = show;
        startWheel.showTime(show);
        endWheel.showTime(show);
    }

    /** true lets the wheels scroll round from the last value to the first. */
    public void setIsLoop(boolean isLoop) {
        loop = isLoop;
        startWheel.applyLoop();
        endWheel.applyLoop();
    }

    /** Opens the dialog with both wheels on the given time. */
    public void show(String time) {
        Calendar calendar = parse(time);
        startWheel.setTime(calendar);
        endWheel.setTime(calendar);
        dialog.show();
    }

    private Calendar parse(String time) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(format.parse(time));
        } catch (ParseException e) {
            throw new IllegalArgumentException(time, e);
        }
        return calendar;
    }

    /** The five wheels of one time; a change on any wheel is kept within the limits. */
    private class TimeWheel implements NumberPicker.OnValueChangeListener {
        private final NumberPicker year, month, day, hour, minute;

        TimeWheel(View view, int yearId, int monthId, int dayId, int hourId, int minuteId) {
            year = wheel(view, yearId, minTime.get(Calendar.YEAR), maxTime.get(Calendar.YEAR));
            month = wheel(view, monthId, 1, 12);
            day = wheel(view, dayId, 1, 31);
            hour = wheel(view, hourId, 0, 23);
            minute = wheel(view, minuteId, 0, 59);
        }

        private NumberPicker wheel(View view, int id, int min, int max) {
            NumberPicker picker = view.findViewById(id);
            picker.setMinValue(min);
            picker.setMaxValue(max);
            // Scroll only, no keyboard.
            picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            picker.setOnValueChangedListener(this);
            return picker;
        }

        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            setTime(read());
        }

        void showTime(boolean show) {
            hour.setVisibility(show ? View.VISIBLE : View.GONE);
            minute.setVisibility(show ? View.VISIBLE : View.GONE);
        }

        void applyLoop() {
            year.setWrapSelectorWheel(loop);
            month.setWrapSelectorWheel(loop);
            day.setWrapSelectorWheel(loop);
            hour.setWrapSelectorWheel(loop);
            minute.setWrapSelectorWheel(loop);
        }

        /** The picked time; the day is cut to the month's length. */
        Calendar read() {
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(year.getValue(), month.getValue() - 1, 1,
                    showTime ? hour.getValue() : 0, showTime ? minute.getValue() : 0);
            calendar.set(Calendar.DAY_OF_MONTH,
                    Math.min(day.getValue(), calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
            return calendar;
        }

        void setTime(Calendar calendar) {
            if (calendar.before(minTime))
                calendar = minTime;
            else if (calendar.after(maxTime))
                calendar = maxTime;
            year.setValue(calendar.get(Calendar.YEAR));
            month.setValue(calendar.get(Calendar.MONTH) + 1);
            // Changing the range resets wrapping, so it is set again.
            day.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            day.setWrapSelectorWheel(loop);
            day.setValue(calendar.get(Calendar.DAY_OF_MONTH));
            hour.setValue(calendar.get(Calendar.HOUR_OF_DAY));
            minute.setValue(calendar.get(Calendar.MINUTE));
        }

        String getText() {
            return format.format(read().getTime());
        }
    }
}
