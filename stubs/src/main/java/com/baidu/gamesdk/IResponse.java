package com.baidu.gamesdk;

/** Stand-in for the Baidu game SDK's result callback (outside code): code 0 is success. */
public interface IResponse<T> {
    void onResponse(int code, String msg, T data);
}
