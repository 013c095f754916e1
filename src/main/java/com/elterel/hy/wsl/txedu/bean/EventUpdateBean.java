package com.elterel.hy.wsl.txedu.bean;

/**
 * A row's event: the row's adapter position (-1 when the row sent none) and its bean, or the id
 * (tag) of its entry.
 */
public class EventUpdateBean {
    private final int i;
    private final Object oj;

    public EventUpdateBean(int position, Object bean) {
        this.i = position;
        this.oj = bean;
    }

    public EventUpdateBean(Object bean) {
        this(-1, bean);
    }

    public int getI() {
        return i;
    }

    public Object getOj() {
        return oj;
    }

    /** The entry's id, when the row sent an id instead of a bean. */
    public String getTag() {
        return oj instanceof String ? (String) oj : null;
    }
}
