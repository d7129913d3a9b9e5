// Stand-in for the Bmob SDK: user row base class (in-process replacement of the SDK and its cloud; not the real library).
package cn.bmob.v3;

public class BmobUser extends BmobObject {
    private static final long serialVersionUID = 1L;
}
