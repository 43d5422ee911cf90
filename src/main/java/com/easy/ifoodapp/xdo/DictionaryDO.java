/*
 * Lombok bean for a keyed entry whose sort and deleted values are strings, embedding a
 * DepartmentDO.
 */
package com.easy.ifoodapp.xdo;

import lombok.Data;

@Data
public class DictionaryDO {

  private String id;
  private String type;
  private String key;
  private String value;
  private String sort;
  private String deleted;
  private String remark;
  private DepartmentDO departmentDO;

}
