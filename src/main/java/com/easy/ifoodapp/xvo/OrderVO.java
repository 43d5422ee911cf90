/*
 * Pairs a list of DictionaryDO types with a list of GoodVO goods; Lombok's @Data generates the
 * accessors.
 */
package com.easy.ifoodapp.xvo;

import com.easy.ifoodapp.xdo.DictionaryDO;
import lombok.Data;

import java.util.List;

@Data
public class OrderVO {
    private List<DictionaryDO> types;

    private List<GoodVO> goods;
}
