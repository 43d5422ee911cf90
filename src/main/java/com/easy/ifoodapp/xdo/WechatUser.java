package com.easy.ifoodapp.xdo;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * 微信用户
 *
 */
@Data
@ToString
@EqualsAndHashCode
public class WechatUser {
	
	private String openid;			//微信openID
	private String nickname;		//微信昵称
	private String sex;		    	//性别
	private String language;    	//语言
	private String city;            //用户所在城市
	private String province;		//用户所在省份
	private String country;			//用户所在国家
	private String headimgurl;  	//用户头像
	/**
	 * The generated accessors store and return this list itself, so outside changes show here and
	 * alter equals and hashCode.
	 */
	private List<String> privilege;  	//用户特权信息
	private String unionid;			//用户统一标识

}
