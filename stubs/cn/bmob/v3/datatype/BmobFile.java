// Stand-in for the Bmob SDK: a file stored in the in-process cloud, identified by its url (in-process replacement of the SDK and its cloud; not the real library).
package cn.bmob.v3.datatype;

import android.content.Context;

import java.io.Serializable;

public class BmobFile implements Serializable {
    private static final long serialVersionUID = 1L;
    private final String fileName;
    private final String group;
    private final String url;

    public BmobFile(String fileName, String group, String url) {
        this.fileName = fileName;
        this.group = group;
        this.url = url;
    }

    public String getFileUrl(Context context) {
        return url;
    }
}
