// Stand-in for xUtils 2's DbException: wraps database errors thrown by DbUtils (small working replacement; not the real library).
package com.lidroid.xutils.exception;

public class DbException extends Exception {

    public DbException(String message) {
        super(message);
    }

    public DbException(Throwable cause) {
        super(cause);
    }
}
