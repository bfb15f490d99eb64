/*
 * A navigation bar that inflates view_topbar into itself and takes an optional title and
 * background colour from XML attributes. Clicks are routed by view id to three optional callbacks,
 * and the cancel icon finishes the hosting Activity. Registering a callback also makes its icon
 * visible, so icons without a callback keep whatever visibility the layout gives them.
 */
package cn.lanletor.purchaseproject.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lanletor.purchaseproject.R;

/**
 * 导航栏
 * 查询、更多分店、设置、标题
 *
 */

public class TopBar extends RelativeLayout {
    /**
     * Single-method callback invoked by onViewClicked for the title, more, setting and query
     * views.
     */
    public interface OnClickListener {
        void OnClickListener();
    }


    @BindView(R.id.tv_topbar_title)
    TextView tv_topbar_title;
    @BindView(R.id.iv_load_more_branch)
    ImageView ivLoadMoreBranch;
    @BindView(R.id.iv_query)
    ImageView ivQuery;
    @BindView(R.id.iv_setting)
    ImageView ivSetting;
    @BindView(R.id.iv_topbar_cancel)
    ImageView ivTopbarCancel;
    @BindView(R.id.mRl_layout)
    RelativeLayout mRlLayout;

    /**
     * These stay null until a setter is called, and clicks on their views do nothing until then.
     */
    private OnClickListener onClickMore;
    private OnClickListener onClickQuery;
    private OnClickListener onClickSetting;

    public TopBar(Context context) {
        super(context);
        setUpView();
    }

    public TopBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setUpView();
        // Read after setUpView, because the title view and mRlLayout must already be bound.
        // Without the background attribute, the colour defaults to #f2f2f3.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TopBar);
        // 样式属性下标：0 为背景色，1 为标题
        String title = ta.getString(R.styleable.TopBar_topBarTitle);
        int bg = ta.getColor(R.styleable.TopBar_topBarBackground, Color.parseColor("#f2f2f3"));
        ta.recycle();
        // A missing title attribute leaves the text from the layout in place.
        if (title != null)
            tv_topbar_title.setText(title);
        mRlLayout.setBackgroundColor(bg);
    }

    private void setUpView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_topbar, this);
        ButterKnife.bind(this, view);
    }


    /**
     * The title and the load-more icon both fire onClickMore.
     */
    @OnClick({R.id.tv_topbar_title, R.id.iv_setting, R.id.iv_load_more_branch, R.id.iv_query, R.id.iv_topbar_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.tv_topbar_title:
                if (onClickMore != null)
                    onClickMore.OnClickListener();
                break;
            case R.id.iv_setting:
                if (onClickSetting != null)
                    onClickSetting.OnClickListener();
                break;
            case R.id.iv_load_more_branch:
                if (onClickMore != null)
                    onClickMore.OnClickListener();
                break;
            case R.id.iv_query:
                if (onClickQuery != null)
                    onClickQuery.OnClickListener();
                break;
            case R.id.iv_topbar_cancel:
                // Nothing happens when the context is not an Activity, for example a plain context
                // wrapper.
                if (getContext() instanceof Activity)
                    ((Activity) getContext()).finish();
                break;


        }
    }

    public void setTitle(String title) {
        if (title != null)
            tv_topbar_title.setText(title);
    }

    /**
     * Takes a View visibility constant such as VISIBLE, INVISIBLE or GONE.
     */
    public void setBackVisiable(int visiable) {
        ivTopbarCancel.setVisibility(visiable);
    }

    /**
     * The icon is shown even when the listener is null; clicks then do nothing.
     */
    public void setOnClickSetting(OnClickListener onClickListener) {
        ivSetting.setVisibility(VISIBLE);
        onClickSetting = onClickListener;
    }

    public void setOnClickMore(OnClickListener onClickListener) {
        ivLoadMoreBranch.setVisibility(VISIBLE);
        onClickMore = onClickListener;
    }

    public void setOnClickQuery(OnClickListener onClickListener) {
        ivQuery.setVisibility(VISIBLE);
        onClickQuery = onClickListener;
    }


}
