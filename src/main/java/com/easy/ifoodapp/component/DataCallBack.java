/*
 * TimePickerFragment casts its host Activity to this type to deliver the picked time.
 */
package com.easy.ifoodapp.component;

/**
 * 对话框把选择结果回传给所在的 Activity
 */
public interface DataCallBack {
    void getData(String data);
}
