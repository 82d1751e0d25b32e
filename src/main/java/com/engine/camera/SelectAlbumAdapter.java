/*
 * Binds each album bucket to a grid cell showing a cover image, the bucket name and its count, and
 * forwards cell taps as a position to the OnItemClickListener set by the owning activity. The list
 * is the caller's own ArrayList, so getCount and getView reflect the caller's contents once it
 * calls notifyDataSetChanged. Cells are recycled through a NiceViewHolder stored in the view's
 * tag.
 */
package com.engine.camera;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calvanix.OWSCalendar.R;

import java.io.File;
import java.util.ArrayList;

public class SelectAlbumAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private ArrayList<ImageBucket> mDataList;
    private Context mContext;


    /**
     * context must be an Activity, because loadImage casts it for Glide.
     */
    public SelectAlbumAdapter(Context context, ArrayList<ImageBucket> datas) {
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
        // The id is just the position, so it changes if the list is reordered.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        NiceViewHolder holder;
        if (view == null) {
            // Inflated with no parent; the holder is kept in the tag so recycled views skip the
            // findViewById lookups.
            view = mInflater.inflate(R.layout.library_camera_item_album, null);
            holder = new NiceViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (NiceViewHolder) view.getTag();
        }
        updateData(holder, i);
        return view;
    }

    private void loadImage(ImageView imageview, String imagePath) {
        File file = new File(imagePath);
        // GIFs are loaded asBitmap, so the cover shows a still frame instead of an animation;
        // other files fade in.
        if (imagePath.endsWith(".gif")) {
            Glide.with((Activity) mContext).load(file).asBitmap().centerCrop().into(imageview);
        } else {
            Glide.with((Activity) mContext).load(file).centerCrop().crossFade().into(imageview);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    private OnItemClickListener mOnItemClickListener;

    private void updateData(NiceViewHolder holder, final int position){
        ImageBucket data = mDataList.get(position);
        holder.nameTv.setText(data.getName());
        // Concatenation turns the count into a String for display.
        holder.countTv.setText(data.getCount() + "");
        // The cover is the bucket's first image, so each bucket needs at least one item.
        loadImage(holder.imageView, data.getDataList().get(0).getPath());
        // Set again on every bind because a recycled view would otherwise report the position it
        // was first bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position);
                }
            }
        });
    }


    static class NiceViewHolder {
        View itemView;
        ImageView imageView;
        TextView nameTv;
        TextView countTv;

        public NiceViewHolder(View convertView) {
            itemView = convertView;
            imageView = (ImageView) convertView.findViewById(R.id.imageview);
            nameTv = (TextView) convertView.findViewById(R.id.name_tv);
            countTv = (TextView) convertView.findViewById(R.id.count_tv);
        }
    }

}
