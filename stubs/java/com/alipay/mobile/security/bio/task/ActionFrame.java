// Stand-in for the vendor's bio task frame: carries one result.
package com.alipay.mobile.security.bio.task;

public class ActionFrame<T> {

    private final T object;

    public ActionFrame(T object) {
        this.object = object;
    }

    public T getObject() {
        return object;
    }
}
