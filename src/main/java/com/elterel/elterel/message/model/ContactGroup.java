package com.elterel.elterel.message.model;

import com.elterel.elterel.message.widget.DeptTreeNode;

/**
 * A department of the school's contact tree: {"id":..,"parentId":..,"name":".."}. As a tree node
 * its id is "g_" + id (the form Buddy's parent id takes) and its parent is the department
 * "g_" + parentId; a department whose parent isn't in the list is a top node.
 */
public class ContactGroup extends DeptTreeNode<String> {
    private int id;
    private int parentId;
    private String name;

    @Override
    public String get_id() {
        return "g_" + id;
    }

    @Override
    public String get_parentId() {
        return "g_" + parentId;
    }

    @Override
    public String get_label() {
        return name;
    }

    @Override
    public boolean isLeaf() {
        return false;
    }

    /**
     * True when treeNode is a direct member (department or person) of this department.
     */
    @Override
    public boolean parent(DeptTreeNode treeNode) {
        return get_id().equals(treeNode.get_parentId());
    }

    /**
     * True when treeNode is this department's parent department.
     */
    @Override
    public boolean child(DeptTreeNode treeNode) {
        return get_parentId().equals(treeNode.get_id());
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
