/*
 * Declares no fields or methods, so every instance carries no data.
 */
package com.selviro.heiniubus.bean;

public class Heads {

}
