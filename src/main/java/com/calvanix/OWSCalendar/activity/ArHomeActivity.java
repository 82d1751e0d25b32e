/*
 * Serves as the landing screen of the AR section. Its onClick handles four views: one opens the
 * video list, one closes the page, one opens an intro page in DefaultWebActivity, and one opens a
 * fixed store page in an external browser. For the store link, hasPreferredApplication decides
 * whether to aim the intent at the stock browser or let the system choose. Nothing is done in the
 * later lifecycle hooks.
 */
package com.calvanix.OWSCalendar.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.calvanix.OWSCalendar.R;
import com.calvanix.OWSCalendar.utils.Constants;

public class ArHomeActivity extends BaseFragmentActivity implements View.OnClickListener{

    private Button ar_home_2018_bt,ar_home_store_bt;
    private ImageView ivBack;
    private ImageView ivTip;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_ar_home);
    }

    @Override
    public void initView() {
        // All listeners are attached here, because the base class calls initView before the empty
        // setupListener.
        ivBack = (ImageView) findViewById(R.id.ar_home_back_iv);
        ivTip = (ImageView) findViewById(R.id.ar_home_info_iv);
        ar_home_2018_bt =(Button)findViewById(R.id.ar_home_2018_bt);
        ar_home_2018_bt.setOnClickListener(this);

        ar_home_store_bt =(Button)findViewById(R.id.ar_home_store_bt);
        ar_home_store_bt.setOnClickListener(this);

        ivBack.setOnClickListener(this);
        ivTip.setOnClickListener(this);


    }

    @Override
    public void initWidget() {

    }

    @Override
    public void setupListener() {

    }

    @Override
    public void loadData() {

    }

    /**
     * Dispatches on the view id. Any id not listed falls through to default and does nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ar_home_2018_bt:
                //跳转列表页
                Intent selectIntent=new Intent(this,SelectVideoActivity.class);
                startActivity(selectIntent);
                break;
            case R.id.ar_home_back_iv:
                finish();
                break;
            case R.id.ar_home_info_iv:
                // The title and URL are passed through the extra keys that DefaultWebActivity
                // reads in its loadData.
                Intent intent =new Intent(ArHomeActivity.this, DefaultWebActivity.class);
                intent.putExtra(DefaultWebActivity.TITLE_NAME,"單向历 介绍");
                intent.putExtra(DefaultWebActivity.WEB_URL,Constants.URL_AR_INFO);
                startActivity(intent);
                break;
            case R.id.ar_home_store_bt:
                // Any exception thrown while the store intent is resolved or started is caught and
                // only printed, so a failed launch leaves this page as it is.
                try {
                    Intent intentweb = new Intent();
                    intentweb.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri
                            .parse("https://detail.m.tmall.com/item.htm?id=556947370487");
                    intentweb.setData(content_url);

                    // When no default handler is set, the stock browser activity is named
                    // explicitly so the system chooser is skipped; without it the chooser opens.
                    if (!hasPreferredApplication(this, intentweb)) {
                        intentweb.setClassName("com.android.browser",
                                "com.android.browser.BrowserActivity");
                        // If the stock browser class does not resolve on this device, the explicit
                        // component is cleared again, so the plain ACTION_VIEW intent is started
                        // as usual.
                        if (getPackageManager().resolveActivity(intentweb, 0) == null) intentweb.setComponent(null);
                    }
                    startActivity(intentweb);
                }catch (Exception  e){
                    e.printStackTrace();
                }
                break;

                default:
                    break;
        }
    }

    /**
     * Returns false when the default match for the intent belongs to the "android" package, which
     * is the package of the system's chooser activity. If nothing resolves, resolveInfo is null
     * and the dereference throws; the try block in onClick catches that.
     */
    public boolean hasPreferredApplication(Context context, Intent intent) {
        ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);

        return !"android".equals(resolveInfo.activityInfo.packageName);
    }
}
