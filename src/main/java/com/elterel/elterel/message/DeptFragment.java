/*
 * Shows the department contact tree with a search box. loadData asks MsgService for groups and
 * buddies and sorts them into deptContactList. refreshTree copies that list into the adapter's
 * mLinkedList, collapsed, with the first node expanded. A search action swaps mLinkedList for the
 * matching buddies and sets showingSearch, while an empty search or the clear button restores the
 * tree. Chat and phone taps from the adapter are passed on to the ContactCallListener set by the
 * host.
 */
package com.elterel.elterel.message;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elterel.elterel.MainBaseFragment;
import com.elterel.elterel.R;
import com.elterel.elterel.message.model.Buddy;
import com.elterel.elterel.message.model.ContactGroup;
import com.elterel.elterel.message.service.MsgService;
import com.elterel.elterel.message.widget.DeptTreeAdapter;
import com.elterel.elterel.message.widget.DeptTreeNode;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class DeptFragment extends MainBaseFragment implements DeptTreeAdapter.NodeTreeListener,
        TextView.OnEditorActionListener, View.OnClickListener {

    private ListView mListView;
    private DeptTreeAdapter mAdapter;
    /**
     * The list the adapter renders. It holds either the tree nodes or the search hits, and
     * showingSearch tells which.
     */
    private LinkedList<DeptTreeNode> mLinkedList = new LinkedList<>();
    /**
     * The full sorted tree, kept apart from mLinkedList so it can be restored after a search
     * without loading again.
     */
    private List<DeptTreeNode> deptContactList = new ArrayList<>();
    private ContactCallListener listener;
    private EditText searchEdit;
    private boolean showingSearch;

    @Override
    protected int getResource() {
        return R.layout.fragment_dept;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = super.onCreateView(inflater,container,savedInstanceState);

        mListView = (ListView) v.findViewById(R.id.dept_tree);

        mAdapter = new DeptTreeAdapter(mActivity,mListView,mLinkedList);
        mListView.setAdapter(mAdapter);
        mAdapter.setListener(this);

        searchEdit = (EditText) v.findViewById(R.id.search_edit);
        searchEdit.clearFocus();
        searchEdit.setOnEditorActionListener(this);
        v.findViewById(R.id.clear_search_btn).setOnClickListener(this);

        loadData();

        return v;
    }

    private void loadData(){

        MsgService.Inst.loadDept((code,groups,buddies) -> {

            // A non-zero code leaves the tree empty; nothing is retried or shown.
            if (code != 0) return;

            List<DeptTreeNode> nodes = new ArrayList<>();
            for (ContactGroup group : groups) {
                nodes.add(group);
            }

            for (Buddy buddy : buddies) {
                nodes.add(buddy);
            }

            // Groups and buddies are collected into one list so that sortNodes can order them
            // together into tree order.
            deptContactList = DeptTreeNode.Helper.sortNodes(nodes);
            refreshTree();
        });
    }

    private void refreshTree(){

        // Every node is collapsed before the list is reset, so expansion left from earlier use is
        // dropped; expand(0) then opens only the first node.
        for (DeptTreeNode node : deptContactList) {
            node.setIsExpand(false);
        }
        showingSearch = false;
        mLinkedList.clear();
        mLinkedList.addAll(deptContactList);
        mAdapter.notifyDataSetChanged();
        mAdapter.expand(0);
    }


    public void setContactCallListener(ContactCallListener listener){
        this.listener = listener;
    }

    @Override
    public void onChat(DeptTreeNode node) {
        if(listener == null){
            return;
        }
        // The cast assumes the adapter only reports chat and phone taps on Buddy nodes.
        listener.onChat((Buddy) node);
    }

    @Override
    public void onPhone(DeptTreeNode node) {
        if(listener == null){
            return;
        }
        listener.onPhone((Buddy) node);
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        switch (i){
            case EditorInfo.IME_ACTION_SEARCH:
                String val = searchEdit.getText().toString();
                // Search results are flat Buddy rows. An empty query sent from the keyboard
                // restores the tree instead.
                if(!val.isEmpty()){
                    List<Buddy> buddies = MsgService.Inst.searchDeptContact(val);
                    mLinkedList.clear();
                    mLinkedList.addAll(buddies);
                    showingSearch = true;
                    mAdapter.notifyDataSetChanged();
                }else{
                    refreshTree();
                }

                clearSoftInput();
                break;
        }
        // Returning false leaves the editor action open to its default handling as well.
        return false;
    }

    @Override
    public void onClick(View view) {
        clearSoftInput();

        String val = searchEdit.getText().toString();
        // With an empty field and the tree already shown, only the keyboard is hidden. The tree is
        // not rebuilt, so its expansion state is kept.
        if(val.isEmpty() && !showingSearch){
            return;
        }
        searchEdit.setText("");
        refreshTree();

    }

    private void clearSoftInput(){
        searchEdit.clearFocus();
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEdit.getWindowToken() , 0);
    }
}
