// Stand-in for the Bmob SDK: base class of cloud rows, saved into the in-process cloud (in-process replacement of the SDK and its cloud; not the real library).
package cn.bmob.v3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.bmob.v3.datatype.BmobRelation;
import cn.bmob.v3.listener.SaveListener;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class BmobObject implements Serializable {
    private static final long serialVersionUID = 1L;
    static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private String objectId;
    private String createdAt;
    private String updatedAt;

    public BmobObject() {
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void save(Context context, final SaveListener listener) {
        List<BmobObject> one = new ArrayList<BmobObject>();
        one.add(this);
        saveAll(one, listener);
    }

    public void insertBatch(Context context, List<BmobObject> objects, final SaveListener listener) {
        saveAll(objects, listener);
    }

    private static void saveAll(List<BmobObject> objects, final SaveListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        if (!Bmob.isInitialized()) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailure(Bmob.ERROR_NOT_INITIALIZED, Bmob.MSG_NOT_INITIALIZED);
                }
            });
            return;
        }
        String now = new SimpleDateFormat(DATE_FORMAT, Locale.US).format(new Date());
        for (BmobObject o : objects) {
            o.store(now);
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess();
            }
        });
    }

    /** Writes a snapshot of this object into its table; updates the row if the objectId is already there. */
    @SuppressWarnings("unchecked")
    private void store(String now) {
        Map<String, Map<String, Object>> table = Bmob.table(getClass());
        Map<String, Object> old = objectId == null ? null : table.get(objectId);
        if (objectId == null) {
            do {
                objectId = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
            } while (table.containsKey(objectId));
        }
        createdAt = old != null ? (String) old.get("createdAt") : now;
        updatedAt = now;
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        try {
            for (Field f : fields(getClass())) {
                Object v = f.get(this);
                if (v instanceof BmobObject) {
                    v = ((BmobObject) v).getObjectId();
                } else if (f.getType() == BmobRelation.class) {
                    // A relation only adds links; a null relation keeps the stored links.
                    Set<String> ids = new LinkedHashSet<String>();
                    if (old != null && old.get(f.getName()) != null) {
                        ids.addAll((Set<String>) old.get(f.getName()));
                    }
                    if (v != null) {
                        for (BmobObject r : ((BmobRelation) v).getObjects()) ids.add(r.getObjectId());
                    }
                    v = ids;
                }
                row.put(f.getName(), v);
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        table.put(objectId, row);
    }

    /** Non-static, non-transient fields from cls up to and including BmobObject, made accessible. */
    static List<Field> fields(Class<?> cls) {
        List<Field> out = new ArrayList<Field>();
        for (Class<?> c = cls; c != null && BmobObject.class.isAssignableFrom(c); c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()) continue;
                f.setAccessible(true);
                out.add(f);
            }
        }
        return out;
    }
}
