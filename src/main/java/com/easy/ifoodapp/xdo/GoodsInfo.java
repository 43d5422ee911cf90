/*
 * Plain record for one goods item whose public fields start at zero or empty strings; Lombok also
 * generates accessors, equals, hashCode and toString.
 */
package com.easy.ifoodapp.xdo;

import lombok.Data;
import lombok.Getter;
import lombok.Setter;

/**
 * 
 * 琐碎信息
 * 
 */
@Setter
@Getter
@Data
public class GoodsInfo {
    public long rowid = 0;
    public int xuhao = 0;
    public String name = "";
    public String desc = "";
    public float price = 0;
    public String thumb_path = "";
    public String pic_path = "";
    public int thumb = 0;
    public int pic = 0;

}
