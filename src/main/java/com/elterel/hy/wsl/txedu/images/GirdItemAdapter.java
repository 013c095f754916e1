/*
 * Binds the cells of an image-picking grid: position 0 is an add tile that forwards taps to the
 * listener, and every other position shows an image from dirPath with a tick button. Tapping an
 * image toggles its full path, dirPath + "/" + name, in the static selectedImages list. Additions
 * are refused once maxCount paths are held, and each accepted change is reported to the listener.
 */
package com.elterel.hy.wsl.txedu.images;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.elterel.hy.wsl.txedu.R;

import java.util.LinkedList;
import java.util.List;

public class GirdItemAdapter extends BaseListAdapter<String> {


    public interface SelectionListener {
        void onAddClick();

        void onSelectionChanged(List<String> newSelection);
    }

    /**
     * Static, so selections outlive any one adapter and every adapter instance reads and writes
     * the same list.
     */
    public static List<String> selectedImages = new LinkedList<String>();
    private String dirPath;
    public SelectionListener listener;
    private int maxCount;
    private Context context;


    final void handleAddClick(View view) {
        listener.onAddClick();
    }

    @Override
    public void convert(ViewHolder holder, String itemData, int position) {
        // Position 0 is the add tile, and every later position is bound as an image cell.
        switch (position) {
            case 0:
                LinearLayout addView = (LinearLayout) holder.getView(R.id.id_item_image2);
                addView.setOnClickListener(view -> handleAddClick(view));
                break;
            default:
                ImageView image = (ImageView) holder.getView(R.id.id_item_image);
                ImageButton select = (ImageButton) holder.getView(R.id.id_item_select);
                // The cell starts in the unselected, loading state before its image path is bound,
                // so no earlier tick or picture is left showing.
                select.setImageResource(R.drawable.btn_unselected);

                image.setImageResource(R.drawable.iv_img_loading);
                image.setBackgroundResource(R.drawable.iv_img_loading);

                holder.setImagePath(R.id.id_item_image, dirPath + "/" + itemData);

                image.setColorFilter(null);
                image.setOnClickListener(new MyOnClickListener(holder, itemData));

                // Selection is matched on the full path: dirPath "/sdcard/DCIM" with item "a.jpg"
                // is looked up as "/sdcard/DCIM/a.jpg". Selected cells get a semi-transparent
                // black tint, others a fully transparent one.
                if (selectedImages.contains(dirPath + "/" + itemData)) {
                    select.setImageResource(R.drawable.btn_selected);
                    image.setColorFilter(Color.parseColor("#77000000"));
                }else{
                    select.setImageResource(R.drawable.btn_unselected);
                    image.setColorFilter(Color.parseColor("#00000000"));
                }
                break;

        }
    }

    /**
     * Click handler for one image cell; it keeps that cell's tick button and image view so it can
     * restyle them when the selection toggles.
     */
    class MyOnClickListener implements View.OnClickListener {
        ImageButton selectButton;
        ImageView imageView;
        ViewHolder holder;
        String path;

        MyOnClickListener(ViewHolder holder, String path) {
            this.path = path;
            this.holder = holder;
            selectButton = (ImageButton) holder.getView(R.id.id_item_select);
            imageView = (ImageView) holder.getView(R.id.id_item_image);
        }

        @Override
        public void onClick(View view) {

            // 已经选择过该图片
            if (selectedImages.contains(dirPath + "/" + path)) {
                selectedImages.remove(dirPath + "/" + path);
                selectButton.setImageResource(R.drawable.btn_unselected);
                imageView.setColorFilter(null);
            } else  // 未选择该图片
            {
                // With maxCount 9 and nine paths held, tapping a tenth image shows a toast and
                // returns before the listener is told anything.
                if (selectedImages.size() >= maxCount) {
                    Toast.makeText(context, "最多上传" + maxCount + "张", Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                selectedImages.add(dirPath + "/" + path);
                selectButton.setImageResource(R.drawable.btn_selected);
                imageView.setColorFilter(Color.parseColor("#77000000"));
            }
            // The listener receives the static list itself, so later toggles change what it holds.
            listener.onSelectionChanged(selectedImages);
        }
    }

}
