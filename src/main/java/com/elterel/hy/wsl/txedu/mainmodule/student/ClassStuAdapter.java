/*
 * Shows ClassStuInfo records in a RecyclerView, one item_member_small row each, with the student's
 * name as text and the photo loaded through ImageUtils2 from a URL it builds from the stored
 * value.
 */
package com.elterel.hy.wsl.txedu.mainmodule.student;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.info.ClassStuInfo;
import com.elterel.hy.wsl.txedu.utils.ImageUtils2;

import java.util.List;

/**
 * The students of the class, one row each with photo and name; the screen answers taps on rows.
 */
public class ClassStuAdapter extends RecyclerView.Adapter<ClassStuAdapter.StudentHolder> {
    /**
     * The caller's list is kept by reference, not copied.
     */
    private final List<ClassStuInfo> students;

    public ClassStuAdapter(List<ClassStuInfo> students) {
        this.students = students;
    }

    @Override
    public StudentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent supplies only the
        // layout parameters.
        return new StudentHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_member_small, parent, false));
    }

    @Override
    public void onBindViewHolder(StudentHolder holder, int position) {
        ClassStuInfo student = students.get(position);
        holder.name.setText(student.getStuname());
        ImageUtils2.loadImage(holder.photo, ImageUtils2.imageUrl(student.getStuphoto()));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so with zero items onBindViewHolder is not called and needs
        // no null check of its own.
        return students == null ? 0 : students.size();
    }

    static class StudentHolder extends RecyclerView.ViewHolder {
        final ImageView photo;
        final TextView name;

        StudentHolder(View itemView) {
            super(itemView);
            // findViewById returns null for an id the layout lacks, and onBindViewHolder would
            // then fail when it uses that field.
            photo = (ImageView) itemView.findViewById(R.id.ag_addressbook_elv_children_imagetx);
            name = (TextView) itemView.findViewById(R.id.ag_addressbook_elv_children_txtName);
        }
    }
}
