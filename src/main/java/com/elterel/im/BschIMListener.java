/*
 * Callbacks through which BschWsClient reports connection state, login results, received messages,
 * send outcomes and to-do count changes. BschIM passes one listener to each client.
 */
package com.elterel.im;

public interface BschIMListener {

    void onBschIMOpen();

    void onBschIMClose();

    void onBschIMLoginElseWhere();

    void onBschIMIMError();

    void onBschIMRecvMsg(int type, long time, String content);

    void onBschIMMsgSendFailed(int localMsgId);

    void onBschIMMsgSendSucc(int localMsgId, int svrMsgId);

    void onBschIMClearAppTodoCount();

    void onBschIMAppTodoCountChanged(String name);

    void onBschIMLoginValidate(String msTicket);
}
