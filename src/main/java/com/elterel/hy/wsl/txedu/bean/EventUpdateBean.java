package com.elterel.hy.wsl.txedu.bean;

/**
 * A row's event: the row's adapter position (-1 when the row sent none) and its bean, or the id
 * (tag) of its entry.
 */
public class EventUpdateBean {
    private final int position;
    private final Object bean;

    public EventUpdateBean(int position, Object bean) {
        this.position = position;
        this.bean = bean;
    }

    public EventUpdateBean(Object bean) {
        this(-1, bean);
    }

    public int getPosition() {
        return position;
    }

    public Object getBean() {
        return bean;
    }

    /** The entry's id, when the row sent an id instead of a bean. */
    public String getTag() {
        return bean instanceof String ? (String) bean : null;
    }
}
