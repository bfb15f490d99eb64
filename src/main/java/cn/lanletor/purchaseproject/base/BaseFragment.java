package cn.lanletor.purchaseproject.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import org.simple.eventbus.EventBus;

/**
 * Base of the app's fragments. The view comes from initView and is bound with ButterKnife; the
 * fragment is on the event bus while its view exists. initData runs once the activity is created,
 * after onCreateView (and what subclasses add to it) has finished.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Log tag, the simple name of the fragment's class.
     */
    protected final String TAG = getClass().getSimpleName();

    /**
     * The activity the fragment is attached to, set in onAttach.
     */
    protected Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = initView(inflater);
        ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Inflates the fragment's view.
     */
    public abstract View initView(LayoutInflater inflater);

    /**
     * Fills the views, usually by starting the fragment's requests.
     */
    public abstract void initData(Bundle savedInstanceState);
}
