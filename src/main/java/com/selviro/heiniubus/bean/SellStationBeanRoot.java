/*
 * Wraps a single SellStationRoot in the field root, with one plain setter and getter.
 */
package com.selviro.heiniubus.bean;

public class SellStationBeanRoot {

	private SellStationRoot root;

	public void setRoot(SellStationRoot root) {
		this.root = root;
	}

	public SellStationRoot getRoot() {
		return root;
	}

}
