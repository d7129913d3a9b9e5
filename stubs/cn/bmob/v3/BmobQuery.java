// Stand-in for the Bmob SDK: query over the in-process cloud (in-process replacement of the SDK and its cloud; not the real library).
package cn.bmob.v3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.bmob.v3.datatype.BmobDate;
import cn.bmob.v3.datatype.BmobPointer;
import cn.bmob.v3.datatype.BmobRelation;
import cn.bmob.v3.listener.FindListener;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class BmobQuery<T> {
    /** Accepted and ignored: the in-process cloud is always reachable. */
    public enum CachePolicy {
        CACHE_ELSE_NETWORK, NETWORK_ELSE_CACHE
    }

    private static final int EQUAL = 0, GREATER = 1, LESS = 2;

    private final List<Object[]> mWhere = new ArrayList<Object[]>(); // {op, key, value}
    private final Set<String> mInclude = new HashSet<String>();
    private String mOrder;
    private int mLimit = 100;
    private int mSkip;
    private String mRelatedKey;
    private BmobPointer mRelatedTo;

    public BmobQuery() {
    }

    public void include(String key) {
        mInclude.add(key);
    }

    public void order(String field) {
        mOrder = field;
    }

    public void setLimit(int limit) {
        mLimit = limit;
    }

    public void setSkip(int skip) {
        mSkip = skip;
    }

    public void setCachePolicy(CachePolicy policy) {
    }

    public void addWhereEqualTo(String key, Object value) {
        mWhere.add(new Object[] {EQUAL, key, value});
    }

    public void addWhereGreaterThan(String key, Object value) {
        mWhere.add(new Object[] {GREATER, key, value});
    }

    public void addWhereLessThan(String key, Object value) {
        mWhere.add(new Object[] {LESS, key, value});
    }

    public void addWhereRelatedTo(String key, BmobPointer pointer) {
        mRelatedKey = key;
        mRelatedTo = pointer;
    }

    @SuppressWarnings("unchecked")
    public void findObjects(Context context, final FindListener<T> listener) {
        Handler main = new Handler(Looper.getMainLooper());
        if (!Bmob.isInitialized()) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(Bmob.ERROR_NOT_INITIALIZED, Bmob.MSG_NOT_INITIALIZED);
                }
            });
            return;
        }
        Class<?> cls = (Class<?>) ((ParameterizedType) listener.getClass().getGenericSuperclass())
                .getActualTypeArguments()[0];
        final List<T> result = new ArrayList<T>();
        try {
            for (Map<String, Object> row : select(cls)) {
                result.add((T) build(cls, row, mInclude));
            }
        } catch (final Exception e) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(9015, String.valueOf(e));
                }
            });
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(result);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> select(Class<?> cls) {
        Set<String> related = null;
        if (mRelatedTo != null) {
            BmobObject owner = mRelatedTo.getObject();
            Map<String, Object> ownerRow = Bmob.table(owner.getClass()).get(owner.getObjectId());
            related = ownerRow == null || ownerRow.get(mRelatedKey) == null
                    ? new HashSet<String>() : (Set<String>) ownerRow.get(mRelatedKey);
        }
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : Bmob.table(cls).values()) {
            if (related != null && !related.contains(row.get("objectId"))) continue;
            if (matches(row)) rows.add(row);
        }
        if (mOrder != null) {
            final boolean desc = mOrder.startsWith("-");
            final String key = desc ? mOrder.substring(1) : mOrder;
            Collections.sort(rows, new Comparator<Map<String, Object>>() {
                @Override
                public int compare(Map<String, Object> a, Map<String, Object> b) {
                    int c = compareValues(a.get(key), b.get(key));
                    return desc ? -c : c;
                }
            });
        }
        int from = Math.min(mSkip, rows.size());
        int to = Math.min(from + mLimit, rows.size());
        return new ArrayList<Map<String, Object>>(rows.subList(from, to));
    }

    private boolean matches(Map<String, Object> row) {
        for (Object[] w : mWhere) {
            Object stored = row.get((String) w[1]);
            Object given = w[2];
            int op = (Integer) w[0];
            if (op == EQUAL) {
                if (stored == null || given == null) {
                    if (stored != given) return false;
                } else if (compareValues(stored, given) != 0) {
                    return false;
                }
            } else {
                if (stored == null || given == null) return false;
                int c = compareValues(stored, given);
                if (op == GREATER ? c <= 0 : c >= 0) return false;
            }
        }
        return true;
    }

    /** Numbers by value, dates (BmobDate, Date, "yyyy-MM-dd HH:mm:ss" strings) by time, else compareTo; null first. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compareValues(Object a, Object b) {
        if (a == null || b == null) return a == null ? (b == null ? 0 : -1) : 1;
        if (a instanceof BmobDate || b instanceof BmobDate) return Long.compare(time(a), time(b));
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a.getClass() != b.getClass() || !(a instanceof Comparable)) return a.equals(b) ? 0 : 1;
        return ((Comparable) a).compareTo(b);
    }

    private static long time(Object v) {
        if (v instanceof BmobDate) return ((BmobDate) v).getTime();
        if (v instanceof Date) return ((Date) v).getTime();
        try {
            return new SimpleDateFormat(BmobObject.DATE_FORMAT, Locale.US).parse(String.valueOf(v)).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException("not a date: " + v);
        }
    }

    /** New instance of cls filled from a row; pointers get an id-only object unless included; relations stay null. */
    private static Object build(Class<?> cls, Map<String, Object> row, Set<String> include) throws Exception {
        Object obj = newInstance(cls);
        for (Field f : BmobObject.fields(cls)) {
            Object v = row.get(f.getName());
            Class<?> type = f.getType();
            if (type == BmobRelation.class) continue;
            if (BmobObject.class.isAssignableFrom(type) && v != null) {
                Map<String, Object> target = include.contains(f.getName())
                        ? Bmob.table(type).get(v) : null;
                if (target != null) {
                    v = build(type, target, new HashSet<String>());
                } else {
                    BmobObject p = (BmobObject) newInstance(type);
                    p.setObjectId((String) v);
                    v = p;
                }
            }
            if (v == null && type.isPrimitive()) continue;
            f.set(obj, v);
        }
        return obj;
    }

    private static Object newInstance(Class<?> cls) throws Exception {
        Constructor<?> ctor = cls.getDeclaredConstructor();
        ctor.setAccessible(true);
        return ctor.newInstance();
    }
}
