/*
 * Turns two "|"-separated strings, file names and stored paths, into parallel lists and shows each
 * name as a plain text row. Tapping a row opens the matching path with an ACTION_VIEW intent. The
 * path is resolved against baseUrl unless it is already an http address.
 */
package com.elterel.hy.wsl.txedu.main;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The files attached to a work schedule entry: the names and the stored paths come as two
 * "|"-separated lists in the same order; a tap on a name opens base address + path for download.
 */
public class FileListAdapter extends RecyclerView.Adapter<FileListAdapter.FileHolder> {
    private final List<String> names = new ArrayList<>();
    private final List<String> paths = new ArrayList<>();
    private final String baseUrl;

    public FileListAdapter(String fileNames, String filePaths, String baseUrl) {
        this.baseUrl = baseUrl;
        // The "|" is escaped because split takes a regex; a null or empty paths string gives no
        // paths at all.
        String[] pathList = TextUtils.isEmpty(filePaths) ? new String[0] : filePaths.split("\\|");
        if (!TextUtils.isEmpty(fileNames)) {
            String[] nameList = fileNames.split("\\|");
            // Names are paired with paths by their original index, so a blank name is skipped
            // without shifting the pairing. Example: names "a.doc||b.pdf" with paths
            // "/f/a.doc|x|f/b.pdf" keeps a.doc→/f/a.doc and b.pdf→f/b.pdf.
            for (int i = 0; i < nameList.length; i++) {
                if (!nameList[i].trim().isEmpty()) {
                    names.add(nameList[i].trim());
                    // A name with no path at its index gets "", which makes its tap do nothing.
                    paths.add(i < pathList.length ? pathList[i].trim() : "");
                }
            }
        }
    }

    @Override
    public FileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        // 12 dp converted to pixels; at density 2.0 this is 24 px.
        int pad = Math.round(12 * parent.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new FileHolder(row);
    }

    @Override
    public void onBindViewHolder(FileHolder holder, int position) {
        holder.name.setText(names.get(position));
        String path = paths.get(position);
        holder.name.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(path)) {
                // Example: "/f/a.doc" with base B opens B + "f/a.doc"; an address starting with
                // "http" is used unchanged.
                String url = path.startsWith("http") ? path : baseUrl + (path.startsWith("/") ? path.substring(1) : path);
                v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    static class FileHolder extends RecyclerView.ViewHolder {
        final TextView name;

        FileHolder(TextView itemView) {
            super(itemView);
            name = itemView;
        }
    }
}
