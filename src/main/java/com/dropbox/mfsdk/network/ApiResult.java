package com.dropbox.mfsdk.network;

/**
 * The server's answer envelope.
 */
public class ApiResult<T> {
    public String status;
    public int messageCode;
    public String message;
    public T data;
}
