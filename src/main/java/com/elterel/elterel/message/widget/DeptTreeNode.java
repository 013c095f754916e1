/*
 * Base node of a department tree that holds its depth, parent and child links, expanded state and
 * a row icon that follows that state. Subclasses supply the id, parent id, label and leaf status,
 * and Helper.sortNodes links a flat list of nodes into trees and returns their roots.
 */
package com.elterel.elterel.message.widget;

import com.elterel.elterel.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class DeptTreeNode<T> {

    private int _level = -1;
    private DeptTreeNode _parent;
    private List<DeptTreeNode> _childrenList = new ArrayList<>();
    private boolean isExpand = false;
    private int _icon;

    /**
     * A root has depth 1 and any other node has its parent's depth plus one. The value is computed
     * once and cached, so a later set_parent has no effect unless set_level(-1) resets it.
     */
    public int get_level() {
        if(_level == -1){
            _level = 1;
            if(_parent != null){
                _level += _parent.get_level();
            }
            return _level;
        }
        return _level;
    }

    public void set_level(int value) {
        _level = value;
    }

    public abstract T get_id();

    public abstract String get_label();

    public abstract T get_parentId();

    public abstract boolean isLeaf();

    public List<DeptTreeNode> get_childrenList() {
        return _childrenList;
    }

    public void set_childrenList(List<DeptTreeNode> value) {
        _childrenList = value;
    }

    public DeptTreeNode get_parent(){
        return _parent;
    }

    public void set_parent(DeptTreeNode parent){
        _parent = parent;
    }

    public int get_icon(){
        return _icon;
    }

    public void set_icon(int res){
        _icon = res;
    }

    public boolean isExpand(){
        return isExpand;
    }

    /**
     * An expanded group shows the collapse icon and a collapsed one shows the expand icon.
     */
    public void setIsExpand(boolean isExpand){
        this.isExpand = isExpand;
        if(isExpand){
            _icon = R.mipmap.collapse;
        }
        else{
            _icon = R.mipmap.expand;
        }
    }

    public boolean isRoot(){
        return _parent == null;
    }

    public abstract boolean child(DeptTreeNode n);

    public abstract boolean parent(DeptTreeNode n);

    public static class Helper{

        /**
         * Each node is registered by id before its parent is looked up, so a parent must precede
         * its children in the input or the child is returned as a root. Ids are cast to String, so
         * T must be String, and a repeated id replaces the earlier node for later lookups.
         */
        public static List<DeptTreeNode> sortNodes(List<DeptTreeNode> nodes){
            List<DeptTreeNode> topNodes = new ArrayList<>();
            Map<String, DeptTreeNode> relation = new HashMap<>();
            for(DeptTreeNode n : nodes){
                relation.put((String)n.get_id(), n);
                DeptTreeNode parent = relation.get((String)n.get_parentId());
                if(parent == null){
                    topNodes.add(n);
                }
                else{
                    n.set_parent(parent);
                    parent.get_childrenList().add(n);
                }
                setNodeIcon(n);
            }
            return topNodes;
        }

        private static void setNodeIcon(DeptTreeNode n){
            if(!n.isLeaf()) {
                if(n.isExpand()){
                    n.set_icon(R.mipmap.collapse);
                }
                else{
                    n.set_icon(R.mipmap.expand);
                }
            }
            else{
                // The adapter never draws this icon for leaf rows.
                n.set_icon(-1);
            }
        }
    }
}
