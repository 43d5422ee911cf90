/*
 * Lombok @Data supplies the accessors for this one page of material rows.
 */
package com.easy.ifoodapp.xbo;

import com.easy.ifoodapp.xdo.MaterialOriginDO;

import java.util.List;

import lombok.Data;

/**
 * 原始食物成分表分页结果
 */
@Data
public class MOPageBO {
    private List<MaterialOriginDO> list;
}
