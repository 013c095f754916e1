/*
 * A WebSocketClient that speaks the binary protocol and turns server frames into listener
 * callbacks. After connecting, the server sends a checksum, which triggers a login frame carrying
 * the ticket. The error-code reply then either reports the session open or closes it. Incoming
 * frames are a single message or an N_NOTIFY_PKG bundle of length-prefixed messages, and
 * procWbMessage dispatches both. The ticket and listener must be set before connect, as BschIM
 * does.
 */
package com.elterel.im;

import android.text.TextUtils;

import java.net.URI;
import java.nio.ByteBuffer;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

class BschWsClient extends WebSocketClient {

    /**
     * Stored and logged only; nothing else reads it.
     */
    private int svrVersion;
    private int checkSum;
    private String ticket;
    private BschIMListener listener;
    // close() before the socket has connected does nothing in WebSocketClient; onOpen repeats it.
    private volatile boolean closeAsked;

    public BschWsClient(URI server) {
        super(server);
    }

    public void setListener(BschIMListener listener) {
        this.listener = listener;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public int sendMsg(String content, int toId, int type, int localMsgId) {
        if (!this.isOpen()) {
            // 1 means not sent and 0 means handed to the socket. The server's verdict arrives
            // later as N_MESSAGE_SEND_SUCC or N_MESSAGE_SEND_FAILED, keyed by localMsgId.
            return 1;
        }

        send(BschCommand.packMessage(content, toId, (byte) type, localMsgId));

        return 0;
    }

    public void beat() {
        if (!this.isOpen()) {
            return;
        }

        send(BschCommand.packBeat());

        System.out.println("client beat...");
    }

    @Override
    public void close() {
        // The flag is never reset, so this client is not reused after close; BschIM creates a new
        // one to reconnect.
        closeAsked = true;
        super.close();
    }

    @Override
    public void onOpen(ServerHandshake serverhandshake) {
        System.out.println("onOpen");
        if (closeAsked) {
            close();
        }
    }

    @Override
    public void onMessage(String s) {
        System.out.println(s);
    }

    @Override
    public void onMessage(ByteBuffer bytes) {
        try {
            // Byte 0 of the backing array selects the path. N_NOTIFY_PKG means a bundle; anything
            // else is one message starting at offset 0. Exceptions from a malformed frame are
            // printed and the connection stays open.
            if (bytes.array()[0] != BschNotify.N_NOTIFY_PKG) {
                procWbMessage(bytes.array(), 0);
            } else {
                procNotiPkg(bytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void procNotiPkg(ByteBuffer msg) {
        int pos = 1;
        int len;

        // Bundle layout is [code] followed by repeated [len x2][message], each message starting
        // with its own code. For 0b 05 00 10 … the first message is 5 bytes long at offset 3. The
        // loop stops when fewer than 2 bytes remain or a length overruns the frame, and the rest
        // is dropped.
        int totalLen = msg.limit();

        while (pos + 2 <= totalLen) {
            len = ByteConvert.bytes2Short(msg.array(), pos) & 0xFFFF;
            pos += 2;

            if (pos + len > totalLen) {
                break;
            }

            // The handler reads from pos itself; len only advances to the next entry.
            procWbMessage(msg.array(), pos);

            pos += len;
        }
    }

    public void procWbMessage(byte[] msg, int pos) {
        // Unknown codes are ignored. Each handler receives the offset of the code byte, not of the
        // payload.
        switch (msg[pos]) {
            case BschNotify.N_BEAT: {
                System.out.println("server beat...");
                break;
            }
            case BschNotify.N_SVR_VERDION: {
                procSvrVersion(msg, pos);
                break;
            }
            case BschNotify.N_CHECKSUM: {
                procCheckSum(msg, pos);
                break;
            }
            case BschNotify.N_ERR_CODE: {
                procErrorCode(msg, pos);
                break;
            }
            case BschNotify.N_LOGIN_ELSE_WHERE: {
                procLoginElseWhere(msg, pos);
                break;
            }
            case BschNotify.N_MESSAGE: {
                procMessage(msg, pos);
                break;
            }
            case BschNotify.N_MESSAGE_SEND_FAILED: {
                procMessageSendFailed(msg, pos);
                break;
            }
            case BschNotify.N_MESSAGE_SEND_SUCC: {
                procMessageSendSucc(msg, pos);
                break;
            }
            case BschNotify.N_APP_TODO_COUNT: {
                System.out.println("app todo count v1");
                break;
            }
            case BschNotify.N_CLEAR_APP_TODO_COUNT: {
                procClearAppTodoCount(msg, pos);
                break;
            }
            case BschNotify.N_LOGIN_VALIDATE: {
                procLoginValidate(msg, pos);
                break;
            }
            case BschNotify.N_APP_TODO_COUNT_V2: {
                procAppTodoCount(msg, pos);
                break;
            }
        }
    }

    private void procSvrVersion(byte[] msg, int pos) {
        svrVersion = BschNotify.parseSvrVersion(msg, pos);

        System.out.println("server version: " + svrVersion);
    }

    private void procCheckSum(byte[] msg, int pos) {
        checkSum = BschNotify.parseCheckSum(msg, pos);

        System.out.println("checksum: " + checkSum);

        // The server's checksum is echoed back in the login frame with the stored ticket.
        send(BschCommand.packLogin(ticket, checkSum));
    }

    private void procErrorCode(byte[] msg, int pos) {
        int errorCode = BschNotify.parseErrorCode(msg, pos);

        System.out.println("errorCode: " + errorCode);

        // onBschIMOpen fires only here, so "open" for the listener means logged in, not merely
        // socket connected.
        if (errorCode != BschNotify.BschErrorLoginSucc) {
            // A rejected login closes the socket. BschIM's timer then sees it closed and
            // reconnects about 5 s later, repeating until BschIM.close is called.
            close();
        } else {
            if (listener != null) {
                listener.onBschIMOpen();
            }
        }
    }

    private void procMessage(byte[] msg, int pos) {
        KOutParam<Integer> type = new KOutParam<Integer>();
        KOutParam<Long> time = new KOutParam<Long>();
        KOutParam<String> content = new KOutParam<String>();

        // A message that fails to decode is dropped without any callback.
        if (BschNotify.parseMessage(msg, pos, type, time, content)) {
            if (listener != null) {
                listener.onBschIMRecvMsg(type.get(), time.get(), content.get());
            }
        }
    }

    private void procMessageSendSucc(byte[] msg, int pos) {
        KOutParam<Integer> localMsgId = new KOutParam<Integer>();
        KOutParam<Integer> svrMsgId = new KOutParam<Integer>();

        BschNotify.parseMessageSendSucc(msg, pos, localMsgId, svrMsgId);

        if (listener != null) {
            listener.onBschIMMsgSendSucc(localMsgId.get(), svrMsgId.get());
        }
    }

    private void procMessageSendFailed(byte[] msg, int pos) {
        int localMsgId = BschNotify.parseMessageSendFailed(msg, pos);

        if (listener != null) {
            listener.onBschIMMsgSendFailed(localMsgId);
        }
    }

    private void procLoginElseWhere(byte[] msg, int pos) {
        // The socket is closed before the listener is told, and onClose follows separately. BschIM
        // will still reconnect unless the app calls BschIM.close.
        close();

        if (listener != null) {
            listener.onBschIMLoginElseWhere();
        }
    }

    private void procAppTodoCount(byte[] msg, int pos) {
        KOutParam<String> content = new KOutParam<String>();

        if (BschNotify.parseAppMsgCount(msg, pos, content)) {
            if (listener != null) {
                listener.onBschIMAppTodoCountChanged(content.get());
            }
        }
    }

    private void procLoginValidate(byte[] msg, int pos) {
        String mTicket = BschNotify.parseLoginValidate(msg, pos);
        // A null ticket from a failed parse, or an empty one, is dropped silently.
        if (!TextUtils.isEmpty(mTicket)) {
            if (listener != null) {
                listener.onBschIMLoginValidate(mTicket);
            }
        }
    }

    private void procClearAppTodoCount(byte[] msg, int pos) {
        if (listener != null) {
            listener.onBschIMClearAppTodoCount();
        }
    }

    @Override
    public void onClose(int i, String s, boolean b) {
        // Fires for both local and remote closes, including the ones triggered above, so listeners
        // may see onBschIMClose after onBschIMLoginElseWhere.
        System.out.println(i + "," + s + "," + b);
        if (listener != null) {
            listener.onBschIMClose();
        }
    }

    @Override
    public void onError(Exception e) {
        System.out.println(e.getMessage());
        if (listener != null) {
            listener.onBschIMIMError();
        }
    }

}
