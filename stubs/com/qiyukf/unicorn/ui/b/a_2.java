package com.qiyukf.unicorn.ui.b;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.R;

import java.util.List;

/**
 * Stand-in for the customer-service SDK's robot message row: an answer text (t()), then a title
 * (u()) over a list of entries (v()) that a tap sends (b()), all in the container l that subclasses
 * add to.
 */
public abstract class a_2 {

    /** The list that holds the rows; c() gives its chat panel. */
    public interface Host {
        Panel c();
    }

    /** The chat panel: c() scrolls to the last message, c(message) sends a message. */
    public interface Panel {
        void c();

        void c(IMMessage message);
    }

    protected Context a_3;
    protected IMMessage e_3;
    protected LinearLayout l;
    private Host host;
    private View view;
    private TextView answerView;
    private TextView titleView;
    private LinearLayout entriesView;

    /** Makes the row's view with parent's layout parameters. */
    public View inflate(Context context, Host host, ViewGroup parent) {
        this.a_3 = context;
        this.host = host;
        view = LayoutInflater.from(context).inflate(R.layout.ysf_message_item_robot, parent, false);
        f();
        return view;
    }

    /** Shows message in the row. */
    public void bind(IMMessage message) {
        e_3 = message;
        g();
    }

    protected void f() {
        l = (LinearLayout) view.findViewById(R.id.ysf_robot_content);
        answerView = (TextView) view.findViewById(R.id.ysf_robot_answer);
        titleView = (TextView) view.findViewById(R.id.ysf_robot_entries_title);
        entriesView = (LinearLayout) view.findViewById(R.id.ysf_robot_entries);
    }

    protected void g() {
        String answer = t();
        answerView.setText(answer);
        answerView.setVisibility(TextUtils.isEmpty(answer) ? View.GONE : View.VISIBLE);

        List<?> entries = v();
        boolean listed = x() && entries != null && !entries.isEmpty();
        String title = u();
        titleView.setText(title);
        titleView.setVisibility(listed && !TextUtils.isEmpty(title) ? View.VISIBLE : View.GONE);
        entriesView.removeAllViews();
        entriesView.setVisibility(listed ? View.VISIBLE : View.GONE);
        if (listed) {
            for (final Object entry : entries) {
                TextView entryView = (TextView) LayoutInflater.from(a_3).inflate(
                        R.layout.ysf_message_item_robot_entry, entriesView, false);
                a(entryView, entry);
                if (w()) {
                    entryView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            b(entry);
                        }
                    });
                }
                entriesView.addView(entryView);
            }
        }
    }

    protected Host o() {
        return host;
    }

    // Puts entry's label into label.
    protected abstract void a(TextView label, Object entry);

    // Called when entry is tapped.
    protected abstract void b(Object entry);

    // The answer text, or null for none.
    protected abstract String t();

    // The title over the entries.
    protected abstract String u();

    protected abstract List<?> v();

    // Whether a tap on an entry calls b().
    protected abstract boolean w();

    // Whether the entries are listed.
    protected abstract boolean x();
}
