// Stand-in for Umeng's update callback (plain in-process stand-in; not the real library).
package com.umeng.update;

public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
