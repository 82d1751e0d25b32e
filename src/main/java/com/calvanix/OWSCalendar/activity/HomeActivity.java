package com.calvanix.OWSCalendar.activity;

import com.calvanix.OWSCalendar.R;
import com.calvanix.OWSCalendar.fragment.HomeholderFragment_xmcalendar;
import com.calvanix.OWSCalendar.manager.AdverManager;
import com.calvanix.OWSCalendar.manager.DxlFreshManager;

/**
 * The launcher: hosts the home fragment, asks for the fresh picture list, and shows the ad an
 * earlier start saved over home before asking for the current ad.
 */
public class HomeActivity extends BaseFragmentActivity {

    private DxlFreshManager mDxlFreshManager;
    private AdverManager mAdverManager;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_base_container);
    }

    @Override
    public void initView() {
    }

    @Override
    public void initWidget() {
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, new HomeholderFragment_xmcalendar())
                .commit();
    }

    @Override
    public void setupListener() {
    }

    @Override
    public void loadData() {
        mDxlFreshManager = new DxlFreshManager(this);
        mDxlFreshManager.requestFresh();
        mAdverManager = new AdverManager(this, findViewById(R.id.layout_advertisement));
        mAdverManager.loadAdverLayout();
        mAdverManager.requestAdverInfo();
    }
}
