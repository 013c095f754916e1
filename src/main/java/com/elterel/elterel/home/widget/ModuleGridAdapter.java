/*
 * Binds a list of ModuleItem entries to fixed-size grid cells. Each cell shows a name, an icon, a
 * message badge and an add or delete marker that depends on the item's edit status. setItems swaps
 * the list and refreshes the grid, and getView binds either a recycled cell or a newly inflated
 * one. setIcon gets the icon from a cached bitmap, a file on disk, a download, a resource id or a
 * default. The decoded bitmap is stored on the item itself, so later binds reuse it.
 */
package com.elterel.elterel.home.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elterel.elterel.BschApplication;
import com.elterel.elterel.R;
import com.elterel.elterel.module.model.ModuleItem;
import com.elterel.elterel.utils.DownloadTask;
import com.elterel.elterel.utils.Downloader;
import com.elterel.elterel.widget.BadgeView;

import java.util.List;

public class ModuleGridAdapter extends BaseAdapter {

    /**
     * Applied to each newly inflated cell so every cell in the grid has the same size.
     */
    private int mCellWidth;
    private int mCellHeight;
    /**
     * Null until setItems is called; getCount and getItem treat null as an empty list.
     */
    private List<ModuleItem> mItems;

    public ModuleGridAdapter(int cellWidth, int cellHeight) {
        mCellWidth = cellWidth;
        mCellHeight = cellHeight;
    }

    @Override
    public int getCount() {
        return mItems == null? 0: mItems.size();
    }

    @Override
    public Object getItem(int i) {
        return (mItems == null || i<0 || i >= mItems.size())? null: mItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        if (convertView == null) {
            convertView = LayoutInflater.from(BschApplication.inst()).inflate(R.layout.home_module_item, null);
            // AbsListView.LayoutParams is used because the cell is a child of an adapter view. The
            // size is set once at inflation and kept when the view is recycled.
            convertView.setLayoutParams(new AbsListView.LayoutParams(mCellWidth, mCellHeight));
            convertView.findViewById(R.id.mod_bg_panel);
        }

        // Any binding exception is printed and swallowed, so a failing row still returns its view
        // instead of crashing the grid.
        try {
            ModuleItem item = mItems.get(i);
            TextView nameTextView = (TextView) convertView.findViewById(R.id.tv_module_item);
            nameTextView.setText(item.getName());

            ImageView iconImageView = (ImageView) convertView.findViewById(R.id.iv_module_item);
            setIcon(item, iconImageView);

            BadgeView badgeView = (BadgeView) convertView.findViewById(R.id.v_badge);

            // Edit status 0 is the normal mode: transparent background, no marker, and the item's
            // message count on the badge. Any other status shows the marker on a tinted background
            // and clears the badge; status 1 picks the add image and every other value picks the
            // delete image.
            if (item.getEditStatus() == 0) {
                convertView.findViewById(R.id.mod_bg_panel).setBackgroundColor(BschApplication.inst().getResources().getColor(R.color.colorTransparent));
                ImageView deleteIcon = (ImageView) convertView.findViewById(R.id.iv_delete_icon);
                deleteIcon.setVisibility(View.GONE);
                badgeView.setBadgeCount(item.getMsgCount());
            } else {
                convertView.findViewById(R.id.mod_bg_panel).setBackgroundColor(BschApplication.inst().getResources().getColor(R.color.colorModItemBg));
                ImageView deleteIcon = (ImageView) convertView.findViewById(R.id.iv_delete_icon);
                if (item.getEditStatus() == 1) {
                    deleteIcon.setImageResource(R.drawable.add);
                } else {
                    deleteIcon.setImageResource(R.drawable.delete);
                }
                deleteIcon.setVisibility(View.VISIBLE);
                badgeView.setBadgeCount(0);
            }

            // INVISIBLE rather than GONE, so a blank cell still takes up its slot in the grid.
            if (item.getId() == 0) {// id 为 0 时不显示图标和名称
                nameTextView.setVisibility(View.INVISIBLE);
                iconImageView.setVisibility(View.INVISIBLE);
            } else {
                nameTextView.setVisibility(View.VISIBLE);
                iconImageView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    private void setIcon(ModuleItem item, ImageView iconImageView) {
        // The tag records which item this view currently shows. The download callback below checks
        // it, because recycled views are tagged again on each bind.
        iconImageView.setTag(R.id.iv_module_item, item);
        if (item.getIconBitmap() != null) {
            iconImageView.setImageBitmap(item.getIconBitmap());
        } else {
            // A URL plus a file path means the icon is stored on disk and can be fetched. Decoding
            // the file first avoids a download when the file is already there.
            if (item.getIconUrl() != null && item.getIconFileName() != null ) {
                Bitmap iconBitmap = BitmapFactory.decodeFile(item.getIconFileName());
                if (iconBitmap != null) {
                    item.setIconBitmap(iconBitmap);
                    iconImageView.setImageBitmap(iconBitmap);
                } else {
                    // The default icon shows while the download runs. The file name is both the
                    // download target and the path decoded afterwards.
                    iconImageView.setImageResource(R.drawable.defappicon);

                    DownloadTask task = new DownloadTask();
                    task.setUrl(item.getIconUrl());
                    task.setFileName(item.getIconFileName());
                    task.setListener(downloadTask -> {
                        // Only error code 0 counts as success; on failure the default icon stays
                        // and no retry is queued here.
                        if (downloadTask.getErrCode() == 0) {
                            Bitmap bmp = BitmapFactory.decodeFile(item.getIconFileName());
                            if (bmp != null) {
                                item.setIconBitmap(bmp);
                                // The view may have been rebound to another item during the
                                // download. This identity check keeps the bitmap off the wrong
                                // cell, while the item still caches it for its next bind.
                                if (iconImageView.getTag(R.id.iv_module_item) == item) {
                                    iconImageView.setImageBitmap(bmp);
                                }
                            }
                        }
                    });
                    Downloader.Inst.addTask(task);
                }
            } else if (item.getIconSource() > 0) {
                iconImageView.setImageResource(item.getIconSource());
            } else {
                iconImageView.setImageResource(R.drawable.defappicon);
            }
        }
    }

    public void setItems(List<ModuleItem> items) {
        // The list is kept by reference, so the grid always reads the caller's list.
        mItems = items;
        notifyDataSetChanged();
    }
}
