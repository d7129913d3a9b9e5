// Stand-in for the Bmob SDK: a date used in query conditions (in-process replacement of the SDK and its cloud; not the real library).
package cn.bmob.v3.datatype;

import java.util.Date;

public class BmobDate {
    private final long time;

    public BmobDate(Date date) {
        time = date.getTime();
    }

    /** Milliseconds since the epoch (used by the in-process query). */
    public long getTime() {
        return time;
    }
}
