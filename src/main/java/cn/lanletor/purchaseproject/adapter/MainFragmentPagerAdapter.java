package cn.lanletor.purchaseproject.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import cn.lanletor.purchaseproject.base.BaseFragmentAdapter;

import java.util.ArrayList;

/**
 * Pager of the tab fragments of a screen, one page per fragment.
 */
public class MainFragmentPagerAdapter extends BaseFragmentAdapter {

    public MainFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm, fragments);
    }
}
