// Stand-in for the Bmob SDK: query callback (in-process replacement of the SDK and its cloud; not the real library).
package cn.bmob.v3.listener;

import java.util.List;

public abstract class FindListener<T> {
    public abstract void onSuccess(List<T> list);

    public abstract void onError(int code, String msg);
}
