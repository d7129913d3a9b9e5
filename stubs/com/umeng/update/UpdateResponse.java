// Stand-in for Umeng's update answer: the published version (plain in-process stand-in; not the
// real library).
package com.umeng.update;

public class UpdateResponse {
    public String version;
}
