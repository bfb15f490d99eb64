package com.qiyukf.unicorn.widget.a;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.qiyukf.unicorn.R;

/** Stand-in for the customer-service SDK's feedback dialog: a text box and a submit button. */
public class d extends Dialog {

    /** Receives the submitted text. */
    public interface a {
        void a(String content);
    }

    private final EditText editText;
    private a listener;

    public d(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ysf_dialog_feedback);
        editText = (EditText) findViewById(R.id.ysf_feedback_edit);
        findViewById(R.id.ysf_feedback_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.a(editText.getText().toString());
            }
        });
    }

    public d a(String text, String hint) {
        editText.setText(text);
        editText.setHint(hint);
        return this;
    }

    public d a(a listener) {
        this.listener = listener;
        return this;
    }
}
