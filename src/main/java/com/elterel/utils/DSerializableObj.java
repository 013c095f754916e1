package com.elterel.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Base of the objects kept in local storage as bytes (Java serialization). Fields that can't be
 * serialized (e.g. bitmaps) must be transient in the subclass before serial() is used on it.
 */
public class DSerializableObj implements Serializable {
    private static final long serialVersionUID = 1L;

    public byte[] serial() throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(bos);
        oos.writeObject(this);
        oos.close();
        return bos.toByteArray();
    }

    /**
     * Rebuilds the object that serial() wrote; the caller casts it to its class.
     */
    public static Object unserial(byte[] data) throws IOException, ClassNotFoundException {
        ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(data));
        try {
            return ois.readObject();
        } finally {
            ois.close();
        }
    }
}
