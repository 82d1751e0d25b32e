/*
 * Loads the device images and their album buckets through PhotoAsyncTask, shows the images in a
 * grid through SelectPhotoAdapter, and returns the tapped image's path. mDataList is shared with
 * the adapter, while mBucketList is only handed on to SelectAlbumActivity; both are saved in the
 * instance state so a recreated activity restores them instead of loading again. The album button
 * opens SelectAlbumActivity for a result, and the list it returns replaces the grid contents.
 * mIsDialogMode is read from the launching intent before loading, since the task receives its
 * inverse.
 */
package com.engine.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.engine.tool.GlobalHelper;
import com.calvanix.OWSCalendar.R;

import java.util.ArrayList;

/**
 * Photo grid filled by PhotoAsyncTask. Picking a photo returns its path under
 * BaseCameraActivity.INTENT_KEY_IMAGE_PATH. Picking an album replaces the grid with that album's images.
 */
public class SelectPhotoActivity extends Activity implements View.OnClickListener,
        PhotoAsyncTask.LoaderCallbacks {

    public static final String KEY_SAVE_IMAGE_LIST = "key_save_image_list";
    public static final String KEY_SAVE_ALBUM_LIST = "key_save_album_list";

    public static final String KEY_INTENT_IMAGE_LIST = "key_intent_image_list";
    public static final String KEY_INTENT_ALBUM_LIST = "key_intent_album_list";
    public static final String KEY_IS_DIALOG_MODE = "KEY_IS_DIALOG_MODE";//启动模式是否是对话框模式

    /**
     * Request code that onActivityResult matches to route the album page's reply.
     */
    private static final int INTENT_RESULT_JUMP_ABLUM_PAGE = 101;

    private GridView mGridView;
    private SelectPhotoAdapter mAdapter;

    private ArrayList<ImageBucket> mBucketList = new ArrayList<>();
    private ArrayList<ImageItem> mDataList = new ArrayList<>();
    /**
     * Stays true when the intent is missing or lacks KEY_IS_DIALOG_MODE.
     */
    private boolean mIsDialogMode = true;

    private void handleClickAlbum() {
        jump2AlbumPage(mBucketList);
    }

    private void handleItemClick(int position) {
        Intent intent = new Intent();
        ImageItem info = mDataList.get(position);
        String path = info.getPath();
        // Items flagged as camera (getIsCamera() == 1) return an empty path instead of their
        // stored one.
        if (info.getIsCamera() == 1) {
            path = "";
        }
        intent.putExtra(BaseCameraActivity.INTENT_KEY_IMAGE_PATH, path);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Runs for any result code; data is null when the album page is closed by its close button,
     * which sets no result, and then nothing changes. After a pick the album button is hidden, and
     * an empty or missing list leaves the current grid as it is.
     */
    private void hanleActivityBackFromAblum(Intent data) {
        if (data != null) {
            findViewById(R.id.album_tv).setVisibility(View.INVISIBLE);
            ArrayList<ImageItem> dataList = data.getParcelableArrayListExtra(KEY_INTENT_IMAGE_LIST);
            if (dataList != null && dataList.size() > 0) {
                mDataList.clear();
                mDataList.addAll(dataList);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    private void initParams() {
        Intent intent = getIntent();
        if (intent != null) {
            mIsDialogMode = intent.getBooleanExtra(KEY_IS_DIALOG_MODE, true);
        }
    }

    private void initView() {
        mGridView = (GridView) findViewById(R.id.recyclerview);
    }

    private void initWidget() {
        // initParams runs here, before loadData, so the task created there sees the intent's
        // dialog-mode flag.
        initParams();
        mAdapter = new SelectPhotoAdapter(this, mDataList);
        mGridView.setAdapter(mAdapter);
    }

    private void jump2AlbumPage(ArrayList<ImageBucket> dataList) {
        Intent intent = new Intent(this, SelectAlbumActivity.class);
        intent.putParcelableArrayListExtra(KEY_INTENT_ALBUM_LIST, dataList);
        startActivityForResult(intent, INTENT_RESULT_JUMP_ABLUM_PAGE);
    }

    private void loadData(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            // The task calls back into onLoadFinished through this activity as its
            // LoaderCallbacks.
            PhotoAsyncTask task = new PhotoAsyncTask(this, this, !mIsDialogMode);
            task.execute();
            return;
        }

        onRestoreInstance(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case INTENT_RESULT_JUMP_ABLUM_PAGE:
                hanleActivityBackFromAblum(data);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.album_tv) {
            handleClickAlbum();
        } else if(id == R.id.close_ib){
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_photo);
        // Views first, then params and adapter, then listeners on the adapter, then data, which
        // calls notifyDataSetChanged on mAdapter.
        initView();
        initWidget();
        setupListener();
        loadData(savedInstanceState);
    }

    @Override
    public void onLoadFinished(ArrayList<ImageItem> imageItems, ArrayList<ImageBucket> albums) {
        // Images replace the grid contents; albums are appended to mBucketList, which is not
        // cleared first.
        mDataList.clear();
        mDataList.addAll(imageItems);
        mAdapter.notifyDataSetChanged();
        mBucketList.addAll(albums);
    }

    private void onRestoreInstance(Bundle savedInstanceState) {
        // The fields start empty on a fresh instance, so adding the saved lists restores them;
        // PhotoAsyncTask is not run on this path.
        ArrayList<ImageItem> imageList = savedInstanceState.getParcelableArrayList(KEY_SAVE_IMAGE_LIST);
        ArrayList<ImageBucket> bucketList = savedInstanceState.getParcelableArrayList(KEY_SAVE_ALBUM_LIST);

        GlobalHelper.logD("save2 onRestoreInstance dataList size: "+ imageList.size() +
        " bucketList size: " + bucketList.size());

        mDataList.addAll(imageList);
        mAdapter.notifyDataSetChanged();

        mBucketList.addAll(bucketList);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        GlobalHelper.logD("save2 onSaveInstanceState");
        outState.putParcelableArrayList(KEY_SAVE_IMAGE_LIST, mDataList);
        outState.putParcelableArrayList(KEY_SAVE_ALBUM_LIST, mBucketList);
        super.onSaveInstanceState(outState);
    }

    private void setupListener() {
        findViewById(R.id.album_tv).setOnClickListener(this);
        findViewById(R.id.close_ib).setOnClickListener(this);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                handleItemClick(position);
            }
        });
    }
}
