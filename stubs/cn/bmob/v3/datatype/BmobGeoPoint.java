// Stand-in for the Bmob SDK: a geographic point value (in-process replacement of the SDK and its cloud; not the real library).
package cn.bmob.v3.datatype;

import java.io.Serializable;

public class BmobGeoPoint implements Serializable {
    private static final long serialVersionUID = 1L;
    private final double longitude;
    private final double latitude;

    public BmobGeoPoint(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }
}
