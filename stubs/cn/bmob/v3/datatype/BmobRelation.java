// Stand-in for the Bmob SDK: links from a row to other rows (in-process replacement of the SDK and its cloud; not the real library).
package cn.bmob.v3.datatype;

import cn.bmob.v3.BmobObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BmobRelation implements Serializable {
    private static final long serialVersionUID = 1L;
    private final List<BmobObject> objects = new ArrayList<BmobObject>();

    public BmobRelation() {
    }

    public void add(BmobObject object) {
        objects.add(object);
    }

    /** The added objects (read by the in-process cloud when the owner is saved). */
    public List<BmobObject> getObjects() {
        return objects;
    }
}
