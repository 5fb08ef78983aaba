package com.selviro.heiniubus.bean;

/**
 * 只有 code 和 msg 的返回（收藏、删除等）
 */
public class SaveBean extends BaseBean<Object> {
}
