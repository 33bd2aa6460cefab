// Stand-in for the platform's data entity.
package kd.bos.dataentity.entity;

import java.util.HashMap;

public class DynamicObject extends HashMap<String, Object> {

    public void set(String key, Object value) {
        put(key, value);
    }

    /**
     * Reads key "id"; the platform reads the type's primary-key property.
     */
    public Object getPkValue() {
        return get("id");
    }

    public String getString(String key) {
        return (String) get(key);
    }

    public boolean getBoolean(String key) {
        return Boolean.TRUE.equals(get(key));
    }

    public DynamicObject getDynamicObject(String key) {
        return (DynamicObject) get(key);
    }

    public DynamicObjectCollection getDynamicObjectCollection(String key) {
        return (DynamicObjectCollection) get(key);
    }
}
