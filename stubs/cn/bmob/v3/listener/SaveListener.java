// Stand-in for the Bmob SDK: save callback (in-process replacement of the SDK and its cloud; not the real library).
package cn.bmob.v3.listener;

public abstract class SaveListener {
    public abstract void onSuccess();

    public abstract void onFailure(int code, String msg);
}
