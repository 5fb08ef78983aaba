package com.selviro.heiniubus.activity.bus;

import com.selviro.heiniubus.activity.hotel.ActivityLink;

/**
 * 网页界面：即 ActivityLink，网址在 "url" 中。
 */
public class BusActivity extends ActivityLink {
}
