/*
 * Stores each key as its own file under an ACache folder in the app cache dir, holding either raw
 * UTF-8 text or a Java-serialized object. A key has to be a valid file name, and each write
 * replaces the whole file. Reads return null when the file is missing or cannot be read, while
 * writes turn any IOException into IllegalStateException. Text and objects share one namespace, so
 * reading a key with the other kind of getter gives unreadable text or null.
 */
package com.example.threework.until;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.Charset;

/**
 * A small key-value cache kept as one file a key in the app's cache folder; it outlives the
 * process, so the user and the session tokens survive a restart.
 */
public class ACache {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
    }

    /**
     * Each call builds a new instance on the same folder; the result of mkdirs is ignored, so a
     * failure only shows up later as an exception on write.
     */
    public static ACache get(Context ctx) {
        File dir = new File(ctx.getApplicationContext().getCacheDir(), "ACache");
        dir.mkdirs();
        return new ACache(dir);
    }

    public void put(String key, String value) {
        write(key, value.getBytes(UTF8));
    }

    public void put(String key, Serializable value) {
        try {
            // Java serialization needs every object reachable from value to be Serializable, or
            // writeObject throws, which is rethrown as IllegalStateException.
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, key)));
            try {
                out.writeObject(value);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns null when the key has no file or reading fails.
     */
    public String getAsString(String key) {
        byte[] data = read(key);
        return data == null ? null : new String(data, UTF8);
    }

    public Object getAsObject(String key) {
        File file = new File(dir, key);
        if (!file.exists()) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }

    public boolean remove(String key) {
        // Returns false when no file existed or it could not be deleted.
        return new File(dir, key).delete();
    }

    private void write(String key, byte[] data) {
        try {
            FileOutputStream out = new FileOutputStream(new File(dir, key));
            try {
                out.write(data);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private byte[] read(String key) {
        File file = new File(dir, key);
        if (!file.exists()) {
            return null;
        }
        try {
            FileInputStream in = new FileInputStream(file);
            try {
                byte[] data = new byte[(int) file.length()];
                int off = 0;
                // Loops because one read may return fewer bytes than asked, e.g. a 10-byte file
                // read as 6 then 4 ends with off at 10.
                while (off < data.length) {
                    off += in.read(data, off, data.length - off);
                }
                return data;
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }
}
