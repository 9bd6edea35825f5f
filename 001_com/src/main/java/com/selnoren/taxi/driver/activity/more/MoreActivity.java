/*
 * Hosts the pages reached from the More section in one activity, keeping them on a fragment stack
 * that FragmentFactory fills from an integer type. The first page type comes from the saved state,
 * then the launch intent; later pages are pushed with addFragment and popped by back presses
 * through onBack. The activity also runs a notice layer that is started on resume and stopped on
 * pause, forwards successful activity results to every fragment on the stack, and registers a
 * DisplayGate when created.
 */
package com.selnoren.taxi.driver.activity.more;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.StatusOkActivity;
import com.selnoren.taxi.driver.base.navigation.BackInterceptable;
import com.selnoren.taxi.driver.business.messages.DisplayGate;
import com.selnoren.taxi.driver.business.messages.registry.EntryPoint;
import com.selnoren.taxi.driver.business.messages.registry.Policy;
import com.selnoren.taxi.driver.fragment.FragmentNavigator;
import com.selnoren.taxi.driver.fragment.more.FragmentFactory;
import com.selnoren.taxi.driver.filter.ServerTriggerFilter;
import com.selnoren.taxi.driver.view.notice.NoticeLayer;
import com.selnoren.taxi.driver.view.slidingmenu.activity.BaseFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 更多里面页面的入口
 */
@Policy(id = "more", priority = 2)
public class MoreActivity extends StatusOkActivity {
    /**
     * Key shared by the launch intent extra and the saved-instance bundle.
     */
    private static final String TYPE = "type";
    private FragmentFactory fragmentFactory;
    /**
     * Type of the first page; stays 0 when neither the saved state nor the intent provides one.
     */
    private int fragmentType = 0;
    private FragmentNavigator mCustomFragmentManager;
    private NoticeLayer noticeLayer = null;

    /**
     * Copies the stack into a new list, skipping null entries; returns an empty list when the
     * stack is empty.
     */
    private List<BaseFragment> getAllBaseFragments() {
        List<BaseFragment> baseFragments = new ArrayList<BaseFragment>();
        if (!mCustomFragmentManager.isEmpty()) {
            Iterator<BaseFragment> iterator = mCustomFragmentManager.iterator();
            while (iterator.hasNext()) {
                BaseFragment fragment = iterator.next();
                if (fragment != null)
                    baseFragments.add(fragment);
            }
        }
        return baseFragments;
    }

    private void initFirstFragment(Bundle savedInstanceState) {
        // Saved state is checked first so a recreated activity reopens the same page; the intent
        // is read only if that left the type at 0.
        if (savedInstanceState != null && savedInstanceState.containsKey(TYPE)) {
            fragmentType = savedInstanceState.getInt(TYPE);
        }

        if (fragmentType == 0) {
            Intent intent = getIntent();
            if (intent != null && intent.hasExtra(TYPE)) {
                fragmentType = intent.getIntExtra(TYPE, 1);
            }
        }
        BaseFragment fragment = fragmentFactory.createFragment(fragmentType);
        // When the factory returns null nothing is pushed and the stack stays empty.
        if (fragment != null) {
            mCustomFragmentManager.pushFragment(fragment, 0);
        }
    }

    public static void startMoreActivity(Activity fromActivity, int fragmentType) {
        Intent intent = new Intent();
        intent.setClass(fromActivity, MoreActivity.class);
        intent.putExtra(TYPE, fragmentType);
        fromActivity.startActivity(intent);
    }

    @EntryPoint
    public static void startMoreActivity(Activity activity, String entry, String params) {

        // Checks run in order, so an entry containing both "persion" and "set" opens type 2;
        // anything matching neither opens type 1.
        if (entry.contains("persion")) {
            startMoreActivity(activity, 2);
        } else if (entry.contains("set")) {
            startMoreActivity(activity, 3);
        } else {
            startMoreActivity(activity, 1);
        }

    }

    public void addFragment(int fragmentType) {
        BaseFragment fragment = fragmentFactory.createFragment(fragmentType);
        if (fragment != null) {
            mCustomFragmentManager.pushFragment(fragment);
        }
    }

    public void addFragment(BaseFragment fragment) {
        mCustomFragmentManager.pushFragment(fragment);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results reach the fragments; every fragment on the stack gets each such
        // result and must check requestCode itself.
        if (resultCode == RESULT_OK) {
            for (BaseFragment fragment : getAllBaseFragments()) {
                fragment.onFragmentResult(requestCode, resultCode, data);
            }
        }
    }

    public void onBack() {
        // Pops while more than one page is stacked; on the last page the activity finishes instead
        // of leaving an empty container.
        if (mCustomFragmentManager.getStackSize() > 1) {
            mCustomFragmentManager.popTopFragment();

        } else {
            finish();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        fragmentFactory = new FragmentFactory();
        mCustomFragmentManager = FragmentNavigator.create(getSupportFragmentManager(), R.id.fragment);
        initFirstFragment(savedInstanceState);
        new DisplayGate(this, 3).register();
        noticeLayer = (NoticeLayer) findViewById(R.id.noticelayer);
        noticeLayer.showNotice();
        noticeLayer.getController().addFilter(new ServerTriggerFilter("work"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (noticeLayer != null) {
            noticeLayer.dismissNotice();
        }
        // Clears the stack and drops both references after super.onDestroy.
        mCustomFragmentManager.clearFragments();
        mCustomFragmentManager = null;
        fragmentFactory = null;

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Back is always consumed: an active notice swallows it, otherwise the top fragment may
        // intercept it, otherwise onBack runs.
        if (android.view.KeyEvent.KEYCODE_BACK == keyCode) {
            if (noticeLayer != null && noticeLayer.isNoticeActive()) {
                ret = true;
            } else {
                BaseFragment currentFragment = mCustomFragmentManager.getTopFragment();
                if (currentFragment instanceof BackInterceptable && ((BackInterceptable) currentFragment).interceptBack()) {
                    ret = true;
                } else {
                    onBack();
                    ret = true;
                }
            }
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (noticeLayer != null) {
            noticeLayer.stopNotice();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (noticeLayer != null) {
            noticeLayer.startNotice();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the first page type so initFirstFragment can restore it.
        outState.putInt(TYPE, fragmentType);
    }
}
