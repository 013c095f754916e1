package com.elterel.hy.wsl.txedu.bean;

/**
 * Event "update_item": the row at the adapter position now shows this bean.
 */
public class UpDateData {
    private final int position;
    private final Object data;

    public UpDateData(int position, Object data) {
        this.position = position;
        this.data = data;
    }

    public int getPosition() {
        return position;
    }

    public Object getData() {
        return data;
    }
}
