package cn.lanletor.purchaseproject.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.lanletor.purchaseproject.R;

/**
 * Amount picker: minus button, editable number, plus button. The amount stays within the goods
 * storage (and at least 1 through the minus button), except an amount set by setGoods_Num until the
 * next storage is set. Every change of the amount, whether by the buttons, typing, setGoods_Num or
 * a lower storage, is reported to the listener.
 */
public class AmountView extends LinearLayout implements View.OnClickListener, TextWatcher {

    public interface OnAmountChangeListener {
        void onAmountChange(View view, int amount);
    }

    private int amount = 1;
    /** Stock of the chosen goods; no limit until it is set. */
    private int goods_storage = Integer.MAX_VALUE;
    private OnAmountChangeListener mListener;
    private EditText etAmount;

    public AmountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.view_amount, this);
        etAmount = findViewById(R.id.et_amount);
        findViewById(R.id.btn_decrease).setOnClickListener(this);
        findViewById(R.id.btn_increase).setOnClickListener(this);
        etAmount.setText(String.valueOf(amount));
        etAmount.addTextChangedListener(this);
    }

    public void setOnAmountChangeListener(OnAmountChangeListener listener) {
        mListener = listener;
    }

    /** Sets the most that can be chosen; a larger amount is lowered to it. */
    public void setGoods_storage(int goods_storage) {
        this.goods_storage = goods_storage;
        if (amount > goods_storage)
            setGoods_Num(goods_storage);
    }

    /** Sets the amount as given, without the stock set before; a later setGoods_storage lowers it. */
    public void setGoods_Num(int num) {
        amount = num;
        etAmount.setText(String.valueOf(num));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_decrease) {
            if (amount > 1)
                setGoods_Num(amount - 1);
        } else if (amount < goods_storage) {
            setGoods_Num(amount + 1);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // An emptied field keeps the last amount until a number is typed.
        if (s.length() == 0)
            return;
        int num = Integer.parseInt(s.toString());
        if (num > goods_storage && num != amount) {
            // A typed amount above the stock: setting the text again comes back here capped.
            setGoods_Num(goods_storage);
            return;
        }
        amount = num;
        etAmount.setSelection(etAmount.length());
        if (mListener != null)
            mListener.onAmountChange(this, amount);
    }
}
