// Stand-in for the Bmob SDK: a reference to a row, used by relation queries (in-process replacement of the SDK and its cloud; not the real library).
package cn.bmob.v3.datatype;

import cn.bmob.v3.BmobObject;

public class BmobPointer {
    private final BmobObject object;

    public BmobPointer(BmobObject object) {
        this.object = object;
    }

    /** The pointed object (read by the in-process query). */
    public BmobObject getObject() {
        return object;
    }
}
