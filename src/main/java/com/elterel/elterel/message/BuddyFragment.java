/*
 * Shows a flat list of Buddy contacts passed in through the fragment arguments, using the same
 * DeptTreeAdapter as the department tree, and passes chat and phone taps from that adapter on to a
 * ContactCallListener. newInstance puts the list into the arguments bundle. onCreateView then
 * wires the adapter to the shared mLinkedList and fills it from that bundle. The host must call
 * setContactCallListener, or taps are ignored.
 */
package com.elterel.elterel.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.elterel.elterel.MainBaseFragment;
import com.elterel.elterel.R;
import com.elterel.elterel.message.model.Buddy;
import com.elterel.elterel.message.widget.DeptTreeAdapter;
import com.elterel.elterel.message.widget.DeptTreeNode;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class BuddyFragment extends MainBaseFragment implements DeptTreeAdapter.NodeTreeListener {

    private static final String ARG_PARAM_BUDDYLIST = "buddyList";
    private ListView mListView;
    private DeptTreeAdapter mAdapter;
    /**
     * The adapter renders this list by reference, so adding to it and then calling
     * notifyDataSetChanged is how rows appear.
     */
    private LinkedList<DeptTreeNode> mLinkedList = new LinkedList<>();
    private ContactCallListener listener;

    public static BuddyFragment newInstance(ArrayList<Buddy> buddyList){
        BuddyFragment fragment = new BuddyFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_PARAM_BUDDYLIST,buddyList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getResource() {
        return R.layout.fragment_parent;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = super.onCreateView(inflater,container,savedInstanceState);
        // Without arguments, for example after a bare constructor, the inflated layout is returned
        // with no adapter attached and mListView stays null.
        if(this.getArguments() == null){
            return v;
        }
        mListView = (ListView) v.findViewById(R.id.parent_list);

        mAdapter = new DeptTreeAdapter(mActivity,mListView,mLinkedList);
        mListView.setAdapter(mAdapter);
        mAdapter.setListener(this);

        List<Buddy> list = this.getArguments().getParcelableArrayList(ARG_PARAM_BUDDYLIST);
        mLinkedList.addAll(list);
        mAdapter.notifyDataSetChanged();

        return v;
    }

    public void setContactCallListener(ContactCallListener listener){
        this.listener = listener;
    }

    @Override
    public void onChat(DeptTreeNode node) {
        if ( listener == null){
            return;
        }
        // The cast holds because every node placed in mLinkedList came from the Buddy list in the
        // arguments.
        listener.onChat((Buddy) node);
    }

    @Override
    public void onPhone(DeptTreeNode node) {
        if ( listener == null){
            return;
        }
        listener.onPhone((Buddy) node);
    }
}
