// Stand-in for the Bmob SDK: entry point and the in-process "cloud" store (in-process replacement of the SDK and its cloud; not the real library).
package cn.bmob.v3;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class Bmob {
    static final int ERROR_NOT_INITIALIZED = 9002;
    static final String MSG_NOT_INITIALIZED = "Bmob not initialized";

    /** One table per BmobObject subclass: objectId -> row snapshot (field name -> value), in insertion order. */
    static final Map<Class<?>, LinkedHashMap<String, Map<String, Object>>> TABLES =
            new HashMap<Class<?>, LinkedHashMap<String, Map<String, Object>>>();
    private static boolean sInitialized;
    private static Context sContext;

    /**
     * The appId is ignored here, unlike the real SDK, which uses it to address the app's cloud
     * data.
     */
    public static void initialize(Context context, String appId) {
        sContext = context.getApplicationContext();
        sInitialized = true;
    }

    /** True once initialize was called (used by the file upload stand-in). */
    public static boolean isInitialized() {
        return sInitialized;
    }

    /** Test hook: empties the in-process cloud (tables, stored files) and clears the initialized flag. */
    public static void reset() {
        TABLES.clear();
        if (sContext != null) {
            deleteAll(new File(sContext.getFilesDir(), "bmob-cloud-files"));
        }
        sContext = null;
        sInitialized = false;
    }

    private static void deleteAll(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) deleteAll(c);
        }
        f.delete();
    }

    static LinkedHashMap<String, Map<String, Object>> table(Class<?> cls) {
        LinkedHashMap<String, Map<String, Object>> t = TABLES.get(cls);
        if (t == null) {
            t = new LinkedHashMap<String, Map<String, Object>>();
            TABLES.put(cls, t);
        }
        return t;
    }
}
