/*
 * Home screen fragment that combines a collapsible week/month calendar, a pull-down panel holding
 * a date wheel, a scrollable body showing one image set per day, and a row of share and download
 * buttons. It overrides the base fragment's hooks: setContent inflates the layout, initView binds
 * views and the title bar, initWidget builds the CalendarManager, and setupListener registers
 * every listener, relying on rootView, mTitleView and the screen, title and status bar heights
 * from the base class. Choosing a date on the calendar stores the app-wide current date through
 * CalendarTools, moves the wheel, retitles the bar and reloads the images. Swipes on the body, the
 * Today button and the wheel's confirm button all move the calendar through
 * xmCalendar.updateCalendar. Touch listeners let only one of the scroll view, calendar, panel
 * handle and wheel respond while it is being touched.
 */
package com.calvanix.OWSCalendar.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.engine.manager.CustomTypeFaceUtils;
import com.engine.manager.MyBroadcastManager;
import com.engine.manager.SharedPreferenceManager;
import com.engine.service.DownLoadImageService;
import com.engine.tool.AnalyzeTools;
import com.engine.tool.GlobalHelper;
import com.engine.view.CustomScrollView;
import com.engine.view.GlideImageView;
import com.engine.view.TitleView;
import com.engine.view.wheel.DatePickerWheel;
import com.engine.view.xmcalendar.CollapseCalendarView;
import com.engine.view.xmcalendar.manager.CalendarManager;
import com.engine.view.xmcalendar.manager.Week;
import com.miscwidgets.widget.Panel;
import com.calvanix.OWSCalendar.R;
import com.calvanix.OWSCalendar.activity.ArHomeActivity;
import com.calvanix.OWSCalendar.api.sharesdk.ShareSdkTools;
import com.calvanix.OWSCalendar.listener.IsOnTouchListener;
import com.calvanix.OWSCalendar.manager.DxlFreshManager;
import com.calvanix.OWSCalendar.network.NetWorkAPI;
import com.calvanix.OWSCalendar.utils.CalendarTools;

import java.io.File;

import org.joda.time.LocalDate;

public class HomeholderFragment_xmcalendar extends BasePlaceholderFragment implements View.OnClickListener{


    /**
     * Preferences file and key for the flag that shows the red circle on the cart button; it reads
     * true until the cart button is first clicked.
     */
    public static final String CART_SP_NAME = "cart_info";
    public static final String CART_KEY_NAME = "cart_key";
    /**
     * Date last reported by the wheel, starting at today; it only updates the title until the
     * confirm drop button applies it to the calendar.
     */
    private int wheelYear = LocalDate.now().getYear();
    private int wheelMonth = LocalDate.now().getMonthOfYear();
    private int wheelDay = LocalDate.now().getDayOfMonth();
    /**
     * Set by the calendar's mode listener; a pull-down on the calendar opens the panel only while
     * this is true.
     */
    private boolean isMonth = false;
    private CollapseCalendarView xmCalendar;
    private GlideImageView homeImgUpJpg;
    private GlideImageView homeImgUpPng;
    private GlideImageView homeImgDown;
    private CustomScrollView bodySv;
    private RelativeLayout bodyRl;
    private LinearLayout caPanelHandleLl;
    private Panel caPanel;
    private RelativeLayout calendarRl;
    private CalendarManager calendarManager;
    private TextView shareQzoneTv;
    private TextView shareWexinTv;
    private TextView shareWezoneTv;
    private TextView shareWeboTv;
    private TextView shareDownloadTv;
    private LinearLayout shareLl;
    private DatePickerWheel dpWheel;
    private RelativeLayout homeTopImgRl;

    private Handler mHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
        }
    };
    /**
     * Which view the panel is anchored below; starts true so the first setPanelBelow(false) call
     * does re-anchor it.
     */
    private boolean isBelow = true;

    public HomeholderFragment_xmcalendar() {
    }


    /**
     * Exposes the view inflated by setContent and held by the base class.
     */
    public View getRootView(){
        return rootView;
    }

    @Override
    protected View setContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_xmcalendar, container, false);
    }

    @Override
    protected void initView() {
        init();
    }

    /**
     * Needs rootView and mTitleView already set, since every view here is looked up from them and
     * configured before any listener is registered.
     */
    private void init() {
        xmCalendar = (CollapseCalendarView) rootView.findViewById(R.id.home_calendar);
        homeTopImgRl = (RelativeLayout) rootView.findViewById(R.id.home_topimg_rl);
        homeImgUpJpg = (GlideImageView) rootView.findViewById(R.id.home_up_imgjpg);
        homeImgUpPng = (GlideImageView) rootView.findViewById(R.id.home_up_imgpng);
        homeImgDown = (GlideImageView) rootView.findViewById(R.id.home_down_img);
        bodySv = (CustomScrollView) rootView.findViewById(R.id.home_body_sv);
        bodyRl = (RelativeLayout) rootView.findViewById(R.id.home_body_rl);
        shareLl = (LinearLayout) rootView.findViewById(R.id.share_ll);
        calendarRl = (RelativeLayout) rootView.findViewById(R.id.calendar_Rl);
        caPanel = (Panel) rootView.findViewById(R.id.home_calendar_panel);
        caPanelHandleLl = (LinearLayout) rootView.findViewById(R.id.home_panel_handle_layout);
        dpWheel = (DatePickerWheel) rootView.findViewById(R.id.home_date_picker_wheel);
        shareWexinTv = (TextView) rootView.findViewById(R.id.share_weixin);
        shareWezoneTv = (TextView) rootView.findViewById(R.id.share_wezone);
        shareWeboTv = (TextView) rootView.findViewById(R.id.share_weibo);
        shareQzoneTv = (TextView) rootView.findViewById(R.id.share_qzone);
        shareDownloadTv = (TextView) rootView.findViewById(R.id.share_download);

        shareWexinTv.setOnClickListener(this);
        shareWezoneTv.setOnClickListener(this);
        shareWeboTv.setOnClickListener(this);
        shareQzoneTv.setOnClickListener(this);
        shareDownloadTv.setOnClickListener(this);

        mTitleView.setDefaultHeight();
        mTitleView.setTitleLeftText("Today");
        mTitleView.setTitleRightDropText("确定");
        mTitleView.setTitleCenterText(CalendarTools.getTitleStr(LocalDate.now()));
        mTitleView.setTitleRightDrawable(getResources().getDrawable(R.drawable.scan),null,null,null);
        // Defaults to true, so on a first run with no stored value the red circle is shown.
        boolean showRedCircle = SharedPreferenceManager.HandleSharedPre.getBooleanFromSp(getActivity(), CART_SP_NAME, CART_KEY_NAME, true);
        mTitleView.setCartButtonVisibility(View.VISIBLE);
        if (showRedCircle){
            mTitleView.setCartCircleVisibility(View.VISIBLE);
        }

        mTitleView.onClickCart(new TitleView.OnClickViewListener() {
            @Override
            public void onClicked(View v) {
                try {
                    // Stores false before opening the store page, so the circle stays hidden on
                    // later launches even if the launch below fails.
                    SharedPreferenceManager.HandleSharedPre.putBoolean2Sp(getActivity(), CART_SP_NAME, CART_KEY_NAME, false);
                    mTitleView.setCartCircleVisibility(View.GONE);
                    Intent storeIntent = new Intent();
                    storeIntent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse("https://store.example/item.htm?id=1000");
                    storeIntent.setData(content_url);
                    // resolveActivity returns a match in the "android" package when no default
                    // handler is set, which is the system chooser. In that case the stock browser
                    // is named explicitly, where it is installed.
                    if (!hasPreferredApplication(getActivity(), storeIntent)) {
                        storeIntent.setClassName("com.android.browser",
                                "com.android.browser.BrowserActivity");
                        // If the explicit browser component does not resolve on this device,
                        // clearing it turns the intent back into a plain implicit view intent.
                        if (getActivity().getPackageManager().resolveActivity(storeIntent, 0) == null) storeIntent.setComponent(null);
                    }
                    startActivity(storeIntent);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        CustomTypeFaceUtils.setButlerBoldTypeFace(mTitleView.mCustTitleCenterItv);
        CustomTypeFaceUtils.setButlerRegularTypeFace(mTitleView.mCustTitleLeftItv);
        CustomTypeFaceUtils.setPFRegularTypeFace(mTitleView.mCustTitleRightItvDrop);
        // The panel starts GONE; it is made visible again only by the pull-down listener in month
        // mode or when the panel reports it opened.
        hidePanel(true);
    }

    /**
     * Resolves with MATCH_DEFAULT_ONLY and returns false only when the match belongs to the
     * "android" package, which the store click treats as having no default handler.
     */
    public boolean hasPreferredApplication(Context context, Intent intent) {
        final PackageManager pm = context.getPackageManager();
        final ResolveInfo ri = pm.resolveActivity(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        return !"android".equals(ri.activityInfo.packageName);
    }

    @Override
    protected void initWidget() {
        // Initialises ShareSDK before any share button can call ShareSdkTools.
        ShareSDK.initSDK(getActivity());
        // Starts in WEEK state on today, with a selectable range from today's day and month in
        // year 100 up to the same day one hundred years ahead.
        calendarManager = new CalendarManager(LocalDate.now(), CalendarManager.State.WEEK,
                LocalDate.now().withYear(100), LocalDate.now().plusYears(100));
        xmCalendar.init(calendarManager);
    }

    @Override
    protected void setupListener() {
        initBodySvListener();
        initCalendarListener();
        initpanelListener();
        initWheelListener();
        setIsOnTouchListner();
        setBroadcastListener();
    }

    private void setBroadcastListener(){

    }

    private void initWheelListener() {
        dpWheel.setOnDataChangedListener(new DatePickerWheel.OnDataChangedListener() {
            @Override
            public void changed(int year, int month, int day) {
                // Only years 2015 to 2018 are taken. Any other year keeps the previous wheelYear
                // while month and day still update.
                if (year >= CalendarTools.DEFAULT_MINYEAR && year <= CalendarTools.DEFAULT_MAXYEAR) wheelYear = year;
                wheelMonth = month;
                wheelDay = day;
                // Only the title follows the wheel live; the calendar itself is not moved here.
                mTitleView.setTitleCenterText(CalendarTools.getTitleStr(wheelYear, wheelMonth, wheelDay));
            }
        });
    }

    private void initpanelListener() {
        caPanel.setOnPanelListener(new Panel.OnPanelListener() {
            @Override
            public void onPanelOpened(Panel panel) {
                // While open, the panel replaces the calendar on screen and the title bar shows
                // its confirm drop button; closing reverses both.
                panel.setVisibility(View.VISIBLE);
                showTitleRightDrop(true);
                xmCalendar.setVisibility(View.GONE);
                AnalyzeTools.analyzeMonthDayJSSJ(getActivity(), false);
            }

            @Override
            public void onPanelClosed(Panel panel) {
                panel.setVisibility(View.GONE);
                showTitleRightDrop(false);
                xmCalendar.setVisibility(View.VISIBLE);
                AnalyzeTools.analyzeMonthDayJSSJ(getActivity(), true);
            }
        });

        caPanel.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removes itself first so the height is set only once, after the first layout,
                // when the handle height is known.
                caPanel.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int handleHeight = caPanel.getHandleHeight();
                // Height left for the panel content below the title and handle, e.g. screen 1920,
                // title 144, handle 60, status bar 72 gives 1644 pixels.
                int contentHeight = screenHeight - titleHeight - handleHeight - statusbarHeight;
                caPanel.setContentHeight(contentHeight);
            }
        });

        caPanel.setOnContentHeightListener(new Panel.OnContentHeightListener() {

            @Override
            public void minHeight() {

            }

            @Override
            public void maxHeight() {

            }

            @Override
            public void changed(float process) {
                // Anchors the panel under the title view while it is being dragged; setPanelBelow
                // ignores repeats, so calling it on every change is cheap.
                setPanelBelow(false);
                int handleHeight = caPanel.getHandleHeight();
                int contentHeight = screenHeight - titleHeight - handleHeight - statusbarHeight;
                int calendarHeight = xmCalendar.getCurrentHeight();
                // Resets the content height only when it differs, in case the handle or screen
                // size changed since the first layout.
                if (caPanel.getContentHeight() != contentHeight) caPanel.setContentHeight(contentHeight);
                // Calendar height as a share of the panel content, e.g. 400 of 1600 gives 0.25.
                float calendarHeightPro  = calendarHeight * 1.0f / contentHeight;
                // With share 0.25 and process 0.5 the test is 0.25 > 0, so the calendar fades to
                // (0.5 - 0.25) / 0.75, about 0.33; at process 0.8 the test fails and alpha is 1.
                if (1 - process - calendarHeightPro > 0){
                    xmCalendar.setVisibility(View.VISIBLE);
                    xmCalendar.setAlpha((process - calendarHeightPro) / (1 - calendarHeightPro));
                } else {
                    xmCalendar.setAlpha(1.0f);
                }
            }

            @Override
            public void belowHalf() {

            }

            @Override
            public void aboveHalf() {

            }
        });
    }

    private void initCalendarListener() {
        xmCalendar.setOnModeListener(new CollapseCalendarView.OnModeListener() {
            @Override
            public void Week2Month() {
                isMonth = true;
                AnalyzeTools.analyzeWeekMonthJSSJ(getActivity(), true);
            }

            @Override
            public void Month2Week() {
                isMonth = false;
                AnalyzeTools.analyzeWeekMonthJSSJ(getActivity(), false);
            }
        });

        xmCalendar.setOnMoveDownListener(new CollapseCalendarView.OnMoveDownListener() {
            @Override
            public void down(MotionEvent ev, int dis) {
                // A downward drag on the calendar opens the panel, with animation, only in month
                // mode; in week mode nothing happens here.
                if (isMonth) {
                    hidePanel(false);
                    caPanel.setOpen(true, true);
                }
            }
        });

        xmCalendar.setListener(new CollapseCalendarView.OnDateSelect() {
            @Override
            public void onDateSelected(LocalDate date) {
                // The stored app date is what the share buttons and the body swipes read, so it
                // must be set before anything else reacts to the selection.
                CalendarTools.setAppCurrentDate(date);
                int year = date.getYear();
                int month = date.getMonthOfYear();
                int day = date.getDayOfMonth();
                // Keeps the wheel in step with the calendar so the confirm button starts from the
                // selected day.
                dpWheel.select(year,month,day);
                mTitleView.setTitleCenterText(CalendarTools.getTitleStr(year, month, day));
                updateCalendarImage(year, month, day);
            }
        });

        xmCalendar.setOnLayoutMonthYear(new CollapseCalendarView.OnLayoutMonthYearListener() {
            @Override
            public void layout(int year, int month) {
                // Handles only months from the current one onward; an earlier year, or an earlier
                // month of this year, leaves the title unchanged.
                if (year >= LocalDate.now().getYear() && (year != LocalDate.now().getYear() || month >= LocalDate.now().getMonthOfYear())){
                    if (year == LocalDate.now().getYear() && month == LocalDate.now().getMonthOfYear()){
                        // In week view of the current month, a week whose first day falls after
                        // today's day (e.g. starts on the 15th while today is the 10th) shows only
                        // month and year; otherwise the title carries today's day.
                        if (calendarManager.getState() == CalendarManager.State.WEEK){
                            Week units = (Week) calendarManager.getUnits();
                            LocalDate from = units.getFrom();
                            if (from.getDayOfMonth() > LocalDate.now().getDayOfMonth()){
                                mTitleView.setTitleCenterText(CalendarTools.getMonthYear(year, month));
                            } else {
                                mTitleView.setTitleCenterText(CalendarTools.getTitleStr(year, month, LocalDate.now().getDayOfMonth()));
                            }
                        } else {
                            mTitleView.setTitleCenterText(CalendarTools.getTitleStr(year, month, LocalDate.now().getDayOfMonth()));
                        }
                    }
                    else {
                        // Any later month shows only its month and year.
                        String monthYear = CalendarTools.getMonthYear(year, month);
                        mTitleView.setTitleCenterText(monthYear);
                    }
                }
            }
        });

        xmCalendar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs once after the calendar's first layout, when its real height is available
                // for sizing the image area.
                xmCalendar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int calendHeight = xmCalendar.getHeight();
                int magTop = GlobalHelper.dp2px(getActivity(), 80);
                int magBot = GlobalHelper.dp2px(getActivity(), 15);
                // Image box fills the height left under the calendar with 80dp above and 15dp
                // below, at a 0.69 width-to-height ratio, and is centred by equal side margins.
                // E.g. screen 1080x1920, calendar 600 pixels, density 3: 1920 - 600 - 240 - 45 =
                // 1035 high, 714 wide, 183 pixels each side.
                int imgHeight = screenHeight - calendHeight - magTop - magBot;
                int imgWidth = (int) (imgHeight * 0.69);
                int padHor = (screenWidth - imgWidth)/2;
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(padHor, magTop, padHor, 0);
                homeTopImgRl.setLayoutParams(lp);
            }
        });

    }

    private void initBodySvListener() {
        bodySv.addOnCusScrChangedListener(new CustomScrollView.OnCustomScrollChangedListener() {
            @Override
            public void onScrollChanged(CustomScrollView v, int l, int t, int oldl, int oldt) {
                // Scroll range is the content height minus the visible body height; process is how
                // far through that range the scroll is, from 0 to 1.
                int seeHeight = bodyRl.getHeight();
                int contentHeight = bodySv.getContentHeight();
                int blindHeight = contentHeight - seeHeight;
                float process = 1.0f * t / blindHeight;
                //Layout calendar
                int calendarHeight = xmCalendar.getCurrentHeight() + caPanel.getHandleHeight() + 20;
                int left = 0;
                // Slides the calendar block up in step with the scroll: top sits at titleHeight
                // when process is 0, and at process 1 it is titleHeight minus the block height, so
                // the block's bottom edge meets titleHeight. E.g. title 144, block 500, process
                // 0.5 gives top -106.
                int top = (int) (titleHeight - calendarHeight * process);
                int right = left + xmCalendar.getWidth();
                int bot = top + calendarHeight;
                calendarRl.layout(left, top, right, bot);
            }
        });

        bodySv.setOnScrollViewClickListener(new CustomScrollView.OnScrollViewClickListener() {
            @Override
            public void click(View v) {
                // Tapping the body toggles between its two resting positions, and horizontal
                // swipes are listened for only at the top.
                if (bodySv.getScrollY() <= 0){
                    bodySv.scroll2End(false);
                    bodySv.setListenHorizontal(false);
                } else {
                    bodySv.scroll2Start();
                    bodySv.setListenHorizontal(true);
                }
            }
        });

        bodySv.setOnCustomScrollStateListener(new CustomScrollView.OnCustomScrollStateListener() {
            @Override
            public void onEnd(CustomScrollView v, int l, int t, int oldl, int oldt) {
                int seeHeight = bodyRl.getHeight();
                int contentHeight = bodySv.getContentHeight();
                int blindHeight = contentHeight - seeHeight;
                // When scrolling stops, the body snaps to whichever end is nearer, e.g. with a
                // range of 800 a stop at 300 is below 400 and goes back to the top; a range of 0
                // leaves it alone.
                if (blindHeight > 0){
                    if ( t < blindHeight / 2 ) {
                        v.smoothScrollTo(0, 0);
                        // Back at the top, vertical and horizontal flags are cleared and
                        // horizontal swipe detection is turned back on, so left and right swipes
                        // can change the day.
                        v.setVertical(false);
                        v.setHorizontal(false);
                        v.setListenHorizontal(true);
                    } else {
                        v.smoothScrollTo(0, blindHeight);
                        v.setListenHorizontal(false);
                    }
                }
            }

            @Override
            public void toLeft(CustomScrollView v) {
                LocalDate currentDate = CalendarTools.getAppCurrentDate();
                int year = currentDate.getYear();
                int month = currentDate.getMonthOfYear();
                // A left swipe asks the calendar for the day before the stored app date by
                // subtracting one from its day of month; a right swipe adds one.
                int day = currentDate.getDayOfMonth() - 1;
                xmCalendar.updateCalendar(year, month, day);
                // The swipe is reported with whether CalendarTools counts that day as isEverDay.
                boolean isEverDay = CalendarTools.isEverDay(year, month, day);
                AnalyzeTools.analyzePictureSlideJSSJ(getActivity(), isEverDay);
            }

            @Override
            public void toRight(CustomScrollView v) {
                LocalDate currentDate = CalendarTools.getAppCurrentDate();
                int year = currentDate.getYear();
                int month = currentDate.getMonthOfYear();
                int day = currentDate.getDayOfMonth() + 1;
                xmCalendar.updateCalendar(year, month, day);
                boolean isEverDay = CalendarTools.isEverDay(year, month, day);
                AnalyzeTools.analyzePictureSlideJSSJ(getActivity(), isEverDay);
            }
        });

        bodySv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch, so the body scrolls only when the calendar is
                // in WEEK state and its animation has finished.
                return xmCalendar.getState() != CalendarManager.State.WEEK || !xmCalendar.getIsAnimFinished();
            }
        });

    }

    private void setIsOnTouchListner(){
        // Each of the four touchable areas, while touched, turns off the touch response of the
        // other three, and turns it back on when released, so only one drag is handled at a time.
        bodySv.setIsOnTouchListener(new IsOnTouchListener() {
            @Override
            public void isTouch(boolean bol) {
                caPanel.setResHandleTouch(!bol);
                xmCalendar.setShoudResTouchListener(!bol);
                dpWheel.setShouldResTouchListener(!bol);
            }
        });
        xmCalendar.setIsOnTouchListener(new IsOnTouchListener() {
            @Override
            public void isTouch(boolean bol) {
                caPanel.setResHandleTouch(!bol);
                bodySv.setShouldResTouchListener(!bol);
                dpWheel.setShouldResTouchListener(!bol);
            }
        });

        caPanel.setHandlerIsOnTouchListner(new IsOnTouchListener() {
            @Override
            public void isTouch(boolean bol) {
                xmCalendar.setShoudResTouchListener(!bol);
                bodySv.setShouldResTouchListener(!bol);
                dpWheel.setShouldResTouchListener(!bol);
            }
        });

        dpWheel.setIsOnTouchListener(new IsOnTouchListener() {
            @Override
            public void isTouch(boolean bol) {
                xmCalendar.setShoudResTouchListener(!bol);
                bodySv.setShouldResTouchListener(!bol);
                caPanel.setResHandleTouch(!bol);
            }
        });
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onClickTitleLeftBt() {
        // Jumps the calendar to today, closes the panel if open and returns the body to its top
        // position.
        xmCalendar.updateCalendar(LocalDate.now().getYear(), LocalDate.now().getMonthOfYear(), LocalDate.now().getDayOfMonth());
        if (caPanel.isOpen()){
            caPanel.setOpen(false,true);
        }
        bodySv.scroll2Start();
        AnalyzeTools.analyzeHomeTodayBt(getActivity());
    }

    @Override
    protected void onClickTitleCenterBt() {

    }

    @Override
    protected void onClickTitleRightBt() {
        // The right title button opens the AR activity.
        Intent intent = new Intent(getActivity(), ArHomeActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onClickTitleRightDropBt() {
        showTitleRightDrop(false);
        caPanel.setOpen(false, true);
        // The wheel date is applied with the calendar's analyze mode flag off, and the flag is
        // turned back on right after the jump.
        xmCalendar.setCanAnalyzeMode(false);
        xmCalendar.updateCalendar(wheelYear, wheelMonth, wheelDay);
        AnalyzeTools.analyzeDateChooser(getActivity(), wheelYear, wheelMonth, wheelDay);
        xmCalendar.setCanAnalyzeMode(true);
    }

    @Override
    public void onClick(View v) {
        // The share link is built from the stored app date, so it always matches the last date
        // selected on the calendar.
        LocalDate currentDate = CalendarTools.getAppCurrentDate();
        String shareUrl = NetWorkAPI.getHomeImageShareUrl(currentDate.getYear(), currentDate.getMonthOfYear(), currentDate.getDayOfMonth());
        switch (v.getId()){
            case R.id.share_download:
                GlobalHelper.toast(getActivity(), "正在下载");
                // The download runs through a callback; on success the file is also saved to the
                // gallery, while the body scrolls back to the top at once without waiting for it.
                DownLoadImageService.downloadImage(getActivity(), shareUrl, new DownLoadImageService.ImageDownLoadCallBack() {
                    @Override
                    public void onDownLoadSuccess(File file) {
                        GlobalHelper.toast(getActivity(), "下载成功");
                        DownLoadImageService.save2Gallery(getActivity(), file);
                    }
                    @Override
                    public void onDownLoadFailed() {
                        GlobalHelper.toast(getActivity(), "下载失败");
                    }
                });
                bodySv.smoothScrollTo(0, 0);
                break;
            case R.id.share_qzone:
                // Each share button shares the same image link through ShareSdkTools, only the
                // platform changes, and then scrolls the body back to the top.
                ShareSdkTools.shareImg(true, getActivity(), ShareSdkTools.PLATFORM.QZONE, shareUrl);
                bodySv.smoothScrollTo(0, 0);
                break;
            case R.id.share_weibo:
                ShareSdkTools.shareImg(true, getActivity(), ShareSdkTools.PLATFORM.WEBO, shareUrl);
                bodySv.smoothScrollTo(0, 0);
                break;
            case R.id.share_weixin:
                ShareSdkTools.shareImg(true, getActivity(), ShareSdkTools.PLATFORM.WECHAT, shareUrl);
                bodySv.smoothScrollTo(0, 0);
                break;
            case R.id.share_wezone:
                ShareSdkTools.shareImg(true, getActivity(), ShareSdkTools.PLATFORM.WECHATMOMENT, shareUrl);
                bodySv.smoothScrollTo(0, 0);
                break;
        }
    }

    private void showTitleRightDrop(boolean flag){
        // Guarded because mTitleView comes from the base class and is checked here for null before
        // use.
        if (mTitleView != null) mTitleView.setTitleRightDropVisible(flag);
    }

    private void setPanelBelow(boolean flag){
        // Rebuilds layout params only when the anchor actually changes; false anchors the panel
        // below the title view, true below the calendar.
        if (null != caPanel && isBelow != flag){
            isBelow = flag;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            if (flag == false){
                params.addRule(RelativeLayout.BELOW,R.id.home_title_view);
            } else {
                params.addRule(RelativeLayout.BELOW, R.id.home_calendar);
            }
            caPanel.setLayoutParams(params);
        }
    }

    private void hidePanel(boolean flag){
        if (null != caPanel){
            caPanel.setVisibility(flag ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Chooses an image source in priority order: a fresh JPG; else a fresh PNG together with a
     * fresh background, both needed; else the local images. E.g. an empty fresh JPG, a PNG present
     * but an empty background falls through to the local branch.
     */
    private void updateCalendarImage(int year, int month, int day) {
        boolean isLocalImg = false;
        boolean isJpgImg = true;
        String upJpgUrlFr = DxlFreshManager.getFreshDxlImageUrl(year, month, day, DxlFreshManager.IMGTYPE.JPG);
        String upPngUrlFr = DxlFreshManager.getFreshDxlImageUrl(year, month, day, DxlFreshManager.IMGTYPE.PNG);
        String downUrlFr = DxlFreshManager.getFreshDxlImageUrl(year, month, day, DxlFreshManager.IMGTYPE.SPECIAL_BG);
        if (!TextUtils.isEmpty(upJpgUrlFr)){
            showJPGImage(true);
            isJpgImg = true;
        } else if (!TextUtils.isEmpty(upPngUrlFr) && !TextUtils.isEmpty(downUrlFr)){
            showJPGImage(false);
            isJpgImg = false;
        } else {
            isLocalImg = true;
            showJPGImage(true);
        }

        // No fresh images: try the local JPG, falling back to the PNG pair if it fails
        if (isLocalImg){
            String upJpgUrl = DxlFreshManager.getLocalDxlImageUrl(year, month, day, DxlFreshManager.IMGTYPE.JPG);
            String upPngUrl = DxlFreshManager.getLocalDxlImageUrl(year, month, day, DxlFreshManager.IMGTYPE.PNG);
            String downUrl = DxlFreshManager.getLocalDxlImageUrl(year, month, day, DxlFreshManager.IMGTYPE.SPECIAL_BG);
            homeImgUpJpg.loadImage(upJpgUrl, new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    showJPGImage(false);
                    homeImgUpPng.loadImage(upPngUrl, null);
                    homeImgDown.loadImage(downUrl, null);
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    return false;
                }
            });
        } else if (isJpgImg){
            homeImgUpJpg.loadImage(upJpgUrlFr, null);
        } else {
            homeImgUpPng.loadImage(upPngUrlFr, null);
            homeImgDown.loadImage(downUrlFr, null);
        }
    }

    /**
     * True shows only the single JPG view; false hides it and shows the PNG view with its
     * background view.
     */
    private void showJPGImage(boolean flag){
        if (flag){
            homeImgUpJpg.setVisibility(View.VISIBLE);
            homeImgUpPng.setVisibility(View.GONE);
            homeImgDown.setVisibility(View.GONE);
        } else {
            homeImgUpJpg.setVisibility(View.GONE);
            homeImgUpPng.setVisibility(View.VISIBLE);
            homeImgDown.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        // Closes all receivers registered through MyBroadcastManager for the activity before the
        // fragment is torn down.
        MyBroadcastManager.closeBroadcastReceiverAll(getActivity());
        super.onDestroy();
    }
}
