/*
 * Shows the user's classes as expandable groups with their members as children, and opens a
 * member's page in the in-app web view when the member is tapped. The adapter reads the class list
 * it was given and does not change it; each group header shows the class name and member count.
 * Each member row binds the name and photo and sets a click listener for that member. The click
 * builds the page address from the portal, plugin and school values fixed at construction.
 */
package com.elterel.hy.wsl.txedu.main;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.bean.ClassBean;
import com.elterel.hy.wsl.txedu.bean.ClassUserBean;
import com.elterel.hy.wsl.txedu.mainmodule.IncludeWebActivity;
import com.elterel.hy.wsl.txedu.utils.ImageUtils2;

import java.util.List;

/**
 * The user's classes (groups) with their members (children). A tap on a member opens the app's
 * page for that member in the web view: the portal address with the app (plugin) id, the school
 * and the member's id as query fields.
 */
public class ClassStudentsAdapter extends BaseExpandableListAdapter {
    /**
     * Launches the web view and inflates the rows.
     */
    private final Activity activity;
    private final List<ClassBean> classes;
    /**
     * Base of the member page address; the query fields are appended directly after it in
     * openUserPage.
     */
    private final String portalUrl;
    private final String pluginId;
    private final String schserid;

    public ClassStudentsAdapter(Activity activity, List<ClassBean> classes, String portalUrl, String pluginId,
                                String schserid, String plugimg) {
        this.activity = activity;
        this.classes = classes;
        this.portalUrl = portalUrl;
        this.pluginId = pluginId;
        this.schserid = schserid;
    }

    @Override
    public int getGroupCount() {
        // A null class list yields zero groups instead of throwing.
        return classes == null ? 0 : classes.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A class whose user list is null counts as having no members, so its header shows "（0）".
        List<ClassUserBean> users = classes.get(groupPosition).getUserlist();
        return users == null ? 0 : users.size();
    }

    @Override
    public ClassBean getGroup(int groupPosition) {
        return classes.get(groupPosition);
    }

    @Override
    public ClassUserBean getChild(int groupPosition, int childPosition) {
        return classes.get(groupPosition).getUserlist().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so they change whenever the list changes; hasStableIds
        // returning false matches that.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Reuses the recycled row when one is passed in and inflates a new one only otherwise.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.listview_item_teachermember_group, parent, false);
        }
        TextView title = (TextView) convertView.findViewById(R.id.ag_addressbook_elv_group_title);
        ClassBean group = getGroup(groupPosition);
        // Example: class "Grade 1" with 3 members shows "Grade 1（3）" with full-width brackets; the
        // count comes from getChildrenCount.
        title.setText(group.getDeptname() + "（" + getChildrenCount(groupPosition) + "）");
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.listview_item_teachermember_child, parent, false);
        }
        ClassUserBean user = getChild(groupPosition, childPosition);
        ((TextView) convertView.findViewById(R.id.ag_addressbook_elv_children_txtName)).setText(user.getStuname());
        ImageUtils2.loadImage((ImageView) convertView.findViewById(R.id.ag_addressbook_elv_children_imagetx),
                ImageUtils2.imageUrl(user.getUserphoto()));
        // The phone element in the shared child layout is hidden for these rows.
        convertView.findViewById(R.id.phone).setVisibility(View.GONE);
        // The listener is set again on every bind because recycled rows would otherwise keep the
        // previous member.
        convertView.setOnClickListener(v -> openUserPage(user));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private void openUserPage(ClassUserBean user) {
        Intent intent = new Intent(activity, IncludeWebActivity.class);
        // Example: portal P, plugin 7, school 12, user 305 gives
        // P?pluginid=7&schserid=12&userid=305; the values are concatenated without encoding.
        intent.putExtra("url", portalUrl + "?pluginid=" + pluginId + "&schserid=" + schserid + "&userid=" + user.getUserid());
        intent.putExtra("title", user.getStuname());
        activity.startActivity(intent);
    }
}
