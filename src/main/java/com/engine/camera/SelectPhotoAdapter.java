/*
 * Binds each ImageItem to a grid cell that shows either a fixed camera drawable or the image file
 * loaded with Glide, and reports taps by position to the listener set by SelectPhotoActivity. It
 * reads the caller's own ArrayList directly, so the caller changes that list and then calls
 * notifyDataSetChanged. Cell views are reused with a NiceViewHolder kept in the tag.
 */
package com.engine.camera;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calvanix.OWSCalendar.R;

import java.io.File;
import java.util.ArrayList;

public class SelectPhotoAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private ArrayList<ImageItem> mDataList;
    private Context mContext;


    /**
     * context is cast to Activity in loadImage, so it must be one.
     */
    public SelectPhotoAdapter(Context context, ArrayList<ImageItem> datas) {
        mContext = context;
        mDataList = datas;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int i) {
        return mDataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        NiceViewHolder holder;
        if (view == null) {
            view = mInflater.inflate(R.layout.library_camera_item_photo, null);
            holder = new NiceViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (NiceViewHolder) view.getTag();
        }
        updateData(holder, i);
        return view;
    }


    private void loadImage(ImageView imageview, String path) {
        File file = new File(path);
        // A .gif path loads asBitmap, giving a still thumbnail; other files are center-cropped and
        // faded in.
        if (path.endsWith(".gif")) {
            Glide.with((Activity) mContext).load(file).asBitmap().centerCrop().into(imageview);
        } else {
            Glide.with((Activity) mContext).load(file).centerCrop().crossFade().into(imageview);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    private OnItemClickListener mOnItemClickListener;

    private void updateData(final NiceViewHolder holder, final int position) {
        ImageItem data = mDataList.get(position);
        // Items flagged with getIsCamera() == 1 show the bundled camera icon and never touch the
        // file path.
        if(data.getIsCamera() == 1){
            holder.imageView.setImageResource(R.drawable.library_camera_do_camera);
        } else {
            loadImage(holder.imageView, data.getPath());
        }
        // Set again on every bind so a recycled cell reports its current position, not the one it
        // had when created.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position);
                }
            }
        });
    }


    static class NiceViewHolder {
        View view;
        ImageView imageView;

        public NiceViewHolder(View convertView) {
            view = convertView;
            imageView = (ImageView) view.findViewById(R.id.imageview);
        }
    }

}
