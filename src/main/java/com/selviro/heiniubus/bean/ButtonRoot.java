package com.selviro.heiniubus.bean;

import java.util.List;

/**
 * The type list of general!type under "lists".
 */
public class ButtonRoot extends BaseBean<List<ButtonBean>> {
}
