/*
 * Turns Y年M月D日 into Y-M-D: replaces 年 and 月 with dashes, then drops the last character.
 */
package com.selviro.heiniubus.uitl;

import android.text.TextUtils;

public class ToolsUtils {
	public static String reSetDate(String str){
		if(!TextUtils.isEmpty(str)){
			str = str.replace("年", "-");
			str = str.replace("月", "-");
			str = str.substring(0, str.length()-1);
		}
		return str;
	}
}
