/*
 * Generic reply wrapper made of an int code, a message and a payload of type T; code and msg have
 * setters, while data has only a getter.
 */
package com.prinedor.data.entity;

/**
 * 接口返回统一实体类: {"code":int,"msg":String,"data":...}, code 1 is success.
 */
public class ResponseEntity<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }
}
