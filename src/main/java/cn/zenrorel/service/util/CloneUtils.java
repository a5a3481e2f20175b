/*
 * Writes obj into an in-memory byte array and reads a new object graph back from it. Every object
 * reachable from obj must be Serializable. A null obj comes back as null. Any failure is rethrown
 * as IllegalArgumentException with the original cause.
 */
package cn.zenrorel.service.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Deep copies through Java serialization, so the copy shares no mutable state with the original.
 */
public class CloneUtils {

    @SuppressWarnings("unchecked")
    public static <T extends Serializable> T clone(T obj) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(obj);
            out.close();
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
            // The cast holds because the object read back has the class of the object written.
            return (T) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalArgumentException("not serializable: " + obj, e);
        }
    }
}
