package com.easy.ifoodapp.xbo;

import lombok.Data;

/**
 * 服务端返回结果 {msg, data}
 */
@Data
public class ResultBO<T> {
    private String msg;
    private T data;
}
