/*
 * Backs a grid of saved sketch image files: each cell shows one file's image, a tap on the cell
 * hands that file to the callback, and the delete icon removes the file, a companion file beside
 * it and its list entry. Views are recycled through a ViewHolder kept as the cell's tag. The list
 * passed in is stored by reference, so deletions change the caller's list too. Cells are kept
 * square by setting their height from a measured width that is remembered across cells.
 */
package com.cynorel.whiteboardlib.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cynorel.whiteboardlib.R;

import java.io.File;
import java.util.ArrayList;

public class SketchDataGridAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    private OnActionCallback onActionCallback;
    ArrayList<File> sketchDataList;
    /**
     * Last measured cell width, reused as the cell height; it stays 0 until some cell has been
     * laid out.
     */
    int itemHeight;

    public interface OnActionCallback {
        void onSelectCallback(File file);
    }

    public SketchDataGridAdapter(Context context, ArrayList<File> sketchDataList
            , OnActionCallback onActionCallback) {
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.onActionCallback = onActionCallback;
        this.sketchDataList = sketchDataList;


    }

    @Override
    public int getCount() {
        return sketchDataList.size();
    }

    @Override
    public File getItem(int i) {
        return sketchDataList.get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Inflates and looks up child views only for a new cell; a recycled cell reuses the holder
        // stored in its tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.whiteboard_grid_item_sketch_data, null);
            holder = new ViewHolder();
            holder.rootView = (View) convertView.findViewById(R.id.grid_sketch_root_view);
            holder.sketchIV = (ImageView) convertView.findViewById(R.id.grid_sketch);
            holder.sketchIV.setScaleType(ImageView.ScaleType.FIT_CENTER);
            holder.deleteIV = (ImageView) convertView.findViewById(R.id.grid_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        showData(holder, position);
        return convertView;
    }

    private void showData(ViewHolder holder, final int position) {
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onActionCallback != null) {
                    onActionCallback.onSelectCallback(getItem(position));
                }
            }
        });
        holder.deleteIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requires at least two items and a callback, so the last remaining sketch can
                // never be deleted from here.
                if (getCount() > 1 && onActionCallback != null) {
                    sketchDataList.get(position).delete();
                    // Strips every ".png" from the path to reach a companion file, for example
                    // /x/s1.png gives /x/s1.
                    File dto = new File(sketchDataList.get(position).getAbsolutePath().replace(".png", ""));
                    dto.delete();
                    sketchDataList.remove(position);
                    notifyDataSetChanged();
                }
            }
        });
        if (getItem(position) != null) {
            Uri uri = Uri.fromFile(getItem(position));
            holder.sketchIV.setImageURI(uri);
        }
        ViewGroup.LayoutParams lp = holder.rootView.getLayoutParams();
        // A cell not yet laid out measures 0 wide, so it takes the remembered height instead.
        if (holder.rootView.getMeasuredWidth() == 0) {
            lp.height = itemHeight;
        } else {
            lp.height = itemHeight = holder.rootView.getMeasuredWidth();
        }

    }

    class ViewHolder {
        View rootView;
        ImageView sketchIV;
        ImageView deleteIV;
    }
}
