/*
 * Result callback: success receives an untyped result, and fail receives a message string.
 */
package ys.mb.com.network;

public interface ICallback {

    void success(Object result);

    void fail(String info);
    
}
