/*
 * Backs a ListView that shows a department tree as a flat list of the rows currently visible. The
 * shared LinkedList holds those rows in display order. Clicking a group row either inserts its
 * direct children right after it or removes its whole visible subtree, and notifyDataSetChanged
 * then redraws the list. getView binds each node to a leaf or group layout, indents it by tree
 * level, loads leaf avatars asynchronously and forwards chat and phone taps to the registered
 * NodeTreeListener.
 */
package com.elterel.elterel.message.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elterel.elterel.R;
import com.elterel.elterel.common.BschStorage;
import com.elterel.elterel.message.model.Buddy;
import com.elterel.elterel.utils.ImageLoader;

import java.util.LinkedList;
import java.util.List;

public class DeptTreeAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Expansion changes this list in place, so the list passed to the constructor changes too.
     */
    private LinkedList<DeptTreeNode> nodeLinkedList;
    private int retract;
    NodeTreeListener listener;

    public DeptTreeAdapter(Context context, ListView lv, LinkedList<DeptTreeNode> nodeLinkedList) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.nodeLinkedList = nodeLinkedList;
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                expandOrCollapse(position);
            }
        });
        float scale = context.getResources().getDisplayMetrics().density;
        // Converts 10dp to whole pixels: at density 2.0, 10*2+0.5 = 20.5 truncates to 20, so a
        // level-2 row gets 40 px of left padding.
        retract = (int)(10 * scale + 0.5f);
    }

    /**
     * Each removal shifts the next child into position+1. An expanded child's visible descendants
     * sit right after it, and collapse removes them before the child itself goes. Example: [N, A,
     * a1, a2, B] with A expanded becomes [N, A, B] after collapse(A, 1), then [N].
     */
    private void expandOrCollapse(int position) {
        DeptTreeNode n = nodeLinkedList.get(position);
        if(n != null) {
            if(n.isLeaf()){
                return;
            }
            boolean isExpand = n.isExpand();
            if(isExpand) {
                List<DeptTreeNode> childNodeList = n.get_childrenList();
                for(int i=0; i<childNodeList.size(); i++) {
                    DeptTreeNode cn = childNodeList.get(i);
                    if(cn.isExpand()) {
                        collapse(cn, position+1);
                    }
                    nodeLinkedList.remove(position + 1);
                }
            } else {
                // Only direct children are inserted. Their descendants stay hidden because
                // collapsing clears the expanded flag of each expanded node it removes.
                nodeLinkedList.addAll(position + 1, n.get_childrenList());
            }
            n.setIsExpand(!isExpand);
            notifyDataSetChanged();
        }
    }

    /**
     * One-way variant that ignores leaves and already expanded groups, so repeated calls never
     * insert the children twice.
     */
    public void expand(int position){
        DeptTreeNode n = nodeLinkedList.get(position);
        if(n != null) {
            if(n.isLeaf()){
                return;
            }
            if(n.isExpand()){
                return;
            }
            nodeLinkedList.addAll(position + 1, n.get_childrenList());
            n.setIsExpand(true);
            notifyDataSetChanged();
        }
    }

    /**
     * n sits at position, so its visible children start at position+1. Grandchildren are cleared
     * depth-first before each child is removed.
     */
    private void collapse(DeptTreeNode n, int position) {
        n.setIsExpand(false);
        List<DeptTreeNode> childNodeList = n.get_childrenList();
        for(int i=0; i<childNodeList.size(); i++) {
            DeptTreeNode cn = childNodeList.get(i);
            if(cn.isExpand()) {
                collapse(cn, position+1);
            }
            nodeLinkedList.remove(position + 1);
        }
    }

    @Override
    public int getCount() {
        return nodeLinkedList.size();
    }

    @Override
    public Object getItem(int position) {
        return nodeLinkedList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DeptTreeNode node = nodeLinkedList.get(position);
        // A recycled view is reused only if its holder is of the same kind, because leaves and
        // groups inflate different layouts. When convertView is null the || short-circuits before
        // holder.isLeaf is read.
        ViewHolder holder = (convertView == null) ? null : (ViewHolder) convertView.getTag();
        if(holder == null) {
            convertView = null;
        }
        if(convertView == null || node.isLeaf() != holder.isLeaf) {
            holder = new ViewHolder();
            if(node.isLeaf()){
                convertView = inflater.inflate(R.layout.tree_buddy_item, null);
                holder.imageView = (ImageView)convertView.findViewById(R.id.buddy_icon);
            }
            else{
                convertView = inflater.inflate(R.layout.tree_group_item, null);
                holder.imageView = (ImageView)convertView.findViewById(R.id.id_treenode_icon);
            }
            holder.label = (TextView)convertView.findViewById(R.id.id_treenode_label);
            holder.isLeaf = node.isLeaf();
            holder.chatBtn = (RelativeLayout) convertView.findViewById(R.id.chat_btn);
            holder.phoneBtn = (RelativeLayout) convertView.findViewById(R.id.phone_btn);
            convertView.setTag(holder);
        }

        holder.label.setText(node.get_label());
        if(!node.isLeaf()){
            holder.imageView.setVisibility(View.VISIBLE);
            holder.imageView.setImageResource(node.get_icon());
        }

        if(holder.chatBtn != null){
            // The click handler reads the node from the tag at click time, so a recycled row
            // reports the node it is bound to now.
            holder.chatBtn.setTag(node);
            holder.chatBtn.setOnClickListener(v-> {
                if(listener != null){
                    listener.onChat((DeptTreeNode)v.getTag());
                }
            });
        }

        if(holder.phoneBtn != null){
            holder.phoneBtn.setTag(node);
            holder.phoneBtn.setOnClickListener(v-> {
                if(listener != null){
                    listener.onPhone((DeptTreeNode)v.getTag());
                }
            });
        }

        convertView.setPadding(node.get_level() * retract, 5, 5, 5);
        if(node.isLeaf()){
            // Leaf nodes must be Buddy instances for this cast.
            loadHeadImg((Buddy)node, holder);
        }
        return convertView;
    }

    /**
     * The image view's tag names the cached bitmap it shows, and pendingCacheName names the one
     * last requested for this row. When the tag already matches, nothing reloads. Otherwise the
     * default avatar is shown and a load is queued.
     */
    private void loadHeadImg(Buddy buddy, ViewHolder holder) {
        String picUrl = buddy.getProfilePicture();
        if(TextUtils.isEmpty(picUrl)) {
            holder.imageView.setImageResource(R.mipmap.user_def);
            holder.imageView.setTag(null);
            // A null pending name makes any load still running for this row drop its bitmap.
            holder.pendingCacheName = null;
            return;
        }

        String img = (String) holder.imageView.getTag();
        String cacheName = BschStorage.Inst.imageUrlCacheName(picUrl);
        holder.pendingCacheName = cacheName;
        if (cacheName.equals(img))
            return;
        holder.imageView.setImageResource(R.mipmap.user_def);
        holder.imageView.setTag(null);

        ImageLoader.LoadTask task = new ImageLoader.LoadTask(picUrl, cacheName);
        task.setType(3);
        task.setScaleSize(200);
        task.setListener((res, task1, btm)->{

            if (res == 0) {
                // The bitmap is applied on the main thread, and skipped if the row was rebound to
                // another picture during loading.
                imgLoadOverHandler.post(() -> {
                    if (!cacheName.equals(holder.pendingCacheName))
                        return;
                    holder.imageView.setImageBitmap(btm);
                    holder.imageView.setTag(cacheName);
                });
            }
        });

        ImageLoader.Inst.addTask(task);
    }

    private Handler imgLoadOverHandler = new Handler(Looper.getMainLooper());

    static class ViewHolder{

        public ImageView imageView;
        public TextView label;
        public boolean isLeaf;
        public RelativeLayout chatBtn;
        public RelativeLayout phoneBtn;
        public String pendingCacheName;
    }

    public void setListener(NodeTreeListener listener){
        this.listener = listener;
    }

    public interface NodeTreeListener{
        void onChat(DeptTreeNode node);
        void onPhone(DeptTreeNode node);
    }
}
