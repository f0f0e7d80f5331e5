/*
 * String-keyed store of string values plus a type tag, serving as the base of the data classes.
 * Values enter through setString or addData, which both skip nulls, and the numeric getters parse
 * them when read. writeToParcel and readFromParcel carry the tag name followed by the map, in that
 * order.
 */
package com.module.radio.data;

import android.os.Parcel;

import java.util.HashMap;
import java.util.Set;

public class BaseData {

    public enum ObjectType {
        BASE
    }

    /**
     * Public, so callers can also put entries directly, bypassing the null checks in setString and
     * addData.
     */
    public HashMap<String, String> m_hm_data = new HashMap<>();

    private ObjectType m_object_type;

    public BaseData() {
        m_object_type = ObjectType.BASE;
    }

    public BaseData(ObjectType type) {
        m_object_type = type;
    }

    /**
     * Copies another object's entries, overwriting keys that already exist here; null input is
     * ignored.
     */
    public void addData(BaseData data) {
        if (data != null) {
            for (String key : data.getKeySet()) {
                String value = data.getString(key);
                if (value != null) {
                    m_hm_data.put(key, value);
                }
            }
        }
    }

    public boolean containKey(String key) {
        if (m_hm_data.containsKey(key)) {
            return true;
        } else {
            return false;
        }
    }

    public int getDataCount() {
        return m_hm_data.size();
    }

    /**
     * An absent key gives the default. A stored "12" gives 12, but a non-integer such as "1.5"
     * throws NumberFormatException.
     */
    protected int getInt(String key, int default_value) {
        String value = m_hm_data.get(key);
        if (value != null) {
            return (Integer.parseInt(value));
        } else {
            return (default_value);
        }
    }

    /**
     * Live view of the map's keys, so removing through it changes this object.
     */
    public Set<String> getKeySet() {
        return (m_hm_data.keySet());
    }

    protected long getLong(String key, long default_value) {
        String value = m_hm_data.get(key);
        if (value != null) {
            return (Long.parseLong(value));
        } else {
            return (default_value);
        }
    }

    public ObjectType getObjectType() {
        return (m_object_type);
    }

    /**
     * A missing key yields an empty string rather than null, so containKey is the way to tell
     * absence from a stored empty value.
     */
    public String getString(String key) {
        String value = m_hm_data.get(key);
        if (value != null) {
            return (value);
        } else {
            return ("");
        }
    }

    /**
     * Reads in the order writeToParcel wrote. An unknown or null type name is caught and the
     * current tag kept, and entries are added to the existing map rather than replacing it.
     */
    protected void readFromParcel(Parcel parcel) {
        try {
            m_object_type = ObjectType.valueOf(parcel.readString());
        } catch (Exception e) {
            // nop
        }

        parcel.readMap(m_hm_data, BaseData.class.getClassLoader());
    }

    public void removeAll() {
        m_hm_data.clear();
    }

    public void setString(String key, String value) {
        if (value != null) {
            m_hm_data.put(key, value);
        }
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(m_object_type.name());
        dest.writeMap(m_hm_data);
    }
}
