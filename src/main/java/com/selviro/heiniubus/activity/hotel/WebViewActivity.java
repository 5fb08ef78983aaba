package com.selviro.heiniubus.activity.hotel;

/**
 * 网页界面：即 ActivityLink，网址在 "url" 中。
 */
public class WebViewActivity extends ActivityLink {
}
