/*
 * Holds one step of an approval workflow together with how the step is displayed: the workflow ids
 * and node numbers, a row id, a node name, a title, and two flags for emphasis and for left or
 * right placement. It has no logic; every accessor stores or returns its field unchanged.
 */
package com.elterel.hy.wsl.txedu.bean;

public class DocumentBean {
    private String FID;//请求相应ID
    private String WorkID;//审批ID
    private String Row_ID;//“拒绝”走向编号
    private String FK_Node;//审批的初始编号
    private String FK_Node_Second;//审批流程编号
    private String NodeName;//审批节点名称
    private String FK_Flow;//流程id
    private boolean nextType;//重要其次标记
    private boolean isLeft;//item左右标记
    private String txtTitle;//item title

    /**
     * Boolean getters use the is prefix and setLeft drops it, so bean-style tools see the
     * properties as nextType and left; both are false until set.
     */
    public boolean isNextType() {
        return nextType;
    }

    public void setNextType(boolean nextType) {
        this.nextType = nextType;
    }

    public String getTxtTitle() {
        return txtTitle;
    }

    public void setTxtTitle(String txtTitle) {
        this.txtTitle = txtTitle;
    }

    public boolean isLeft() {
        return isLeft;
    }

    public void setLeft(boolean left) {
        isLeft = left;
    }

    public String getFK_Flow() {
        return FK_Flow;
    }

    public void setFK_Flow(String FK_Flow) {
        this.FK_Flow = FK_Flow;
    }

    public String getNodeName() {
        return NodeName;
    }

    public void setNodeName(String nodeName) {
        NodeName = nodeName;
    }

    public String getFID() {
        return FID;
    }

    public void setFID(String FID) {
        this.FID = FID;
    }

    public String getWorkID() {
        return WorkID;
    }

    public void setWorkID(String workID) {
        WorkID = workID;
    }

    public String getRow_ID() {
        return Row_ID;
    }

    public void setRow_ID(String row_ID) {
        Row_ID = row_ID;
    }

    public String getFK_Node() {

        return FK_Node;
    }

    public void setFK_Node(String FK_Node) {
        this.FK_Node = FK_Node;
    }

    public String getFK_Node_Second() {
        return FK_Node_Second;
    }

    public void setFK_Node_Second(String FK_Node_Second) {
        this.FK_Node_Second = FK_Node_Second;
    }
}
