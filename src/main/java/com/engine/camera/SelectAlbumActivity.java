/*
 * Shows the album buckets handed over by SelectPhotoActivity in a grid and returns the chosen
 * album's image list as the activity result. The bucket list is one ArrayList shared with
 * SelectAlbumAdapter, so each change to it is followed by notifyDataSetChanged. On first launch
 * the buckets come from the intent under KEY_INTENT_ALBUM_LIST; after recreation they come from
 * the saved bundle instead. Tapping an album sets RESULT_OK and finishes, while the close button
 * finishes with no result data.
 */
package com.engine.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.calvanix.OWSCalendar.R;

import java.util.ArrayList;

public class SelectAlbumActivity extends Activity {

    public static final String KEY_SAVE_IMAGE_LIST = "key_save_image_list";

    private GridView mGridView;
    private SelectAlbumAdapter mAdapter;

    /**
     * The adapter holds this same list object, so it must be changed in place rather than
     * reassigned, or the grid would keep showing the old list.
     */
    private ArrayList<ImageBucket> mDataList = new ArrayList<>();

    /**
     * position indexes mDataList, the same list the adapter draws, so it matches the tapped cell.
     */
    private void handleItemClick(int position) {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra(SelectPhotoActivity.KEY_INTENT_IMAGE_LIST,
                mDataList.get(position).getDataList());
        setResult(RESULT_OK, intent);
        finish();
    }

    private void initParams() {
        Intent intent = getIntent();
        if (intent != null) {
            ArrayList<ImageBucket> dataList = intent.getParcelableArrayListExtra(SelectPhotoActivity.KEY_INTENT_ALBUM_LIST);
            mDataList.clear();
            mDataList.addAll(dataList);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void initView() {
        mGridView = (GridView) findViewById(R.id.recyclerview);
    }

    private void initWidget() {
        mAdapter = new SelectAlbumAdapter(this, mDataList);
        mGridView.setAdapter(mAdapter);
    }

    private void loadData(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            initParams();
            return;
        }

        onRestoreInstance(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_album);
        // Order matters: the grid must exist before the adapter is set on it, and the adapter must
        // exist before the listener and data loading, which both use mAdapter.
        initView();
        initWidget();
        setupListener();
        loadData(savedInstanceState);
    }

    private void onRestoreInstance(Bundle savedInstanceState) {
        ArrayList<ImageBucket> bucketList = savedInstanceState.getParcelableArrayList(KEY_SAVE_IMAGE_LIST);
        mDataList.addAll(bucketList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putParcelableArrayList(KEY_SAVE_IMAGE_LIST, mDataList);
        super.onSaveInstanceState(outState);
    }

    private void setupListener() {
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                handleItemClick(position);
            }
        });
        findViewById(R.id.close_ib).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
