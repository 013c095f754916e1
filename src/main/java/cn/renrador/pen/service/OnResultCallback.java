package cn.renrador.pen.service;

import cn.renrador.pen.utils.State;

/**
 * What RbtCloudRecog hands back: the trimmed answer of each cloud request (or an error text),
 * and the messages pushed over the MQTT channel.
 */
public interface OnResultCallback {

    void onResultCallback(State state, String result);

    void onCreateNoteCallBack(String result);

    void onAppendNoteCallBack(String result);

    void onDrawNoteCallBack(String result);

    void onPrivateItemCallBack(String result);

    void onCreateAndTargetNoteCallBack(String result);

    void onRecogNoteCallBack(String result);

    void onNotesItemRecog(String result);

    void onRecogBlockKeyCallBack(String result);

    void onCreateCloudNoteCallBack(String result);

    void onCreateBlocksNoteCallBack(String result);

    void onTrailsCreateItemsCallBack(String result);

    void onGetNotesListCallBack(String result);

    void onSearchNotesListCallBack(String result);

    void onBlocksNoteCallBack(String result);

    void onTrailsBlockCallBack(String result);

    void onMqqtMsgCallBack(String message);
}
