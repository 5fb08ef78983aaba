/*
 * Builds a flat, display-ordered list of city beans from a flat list linked by parent codes, and
 * holds helpers for grouping by letter. getSortedCityBeans picks the roots, attaches children and
 * grandchildren by matching each bean's pid to a parent's code, then walks each tree depth-first
 * into one list. filterVisibleCityBeans then trims that list to the beans that should show.
 * addRootCity groups beans under the letter beans from createRoot by the pinyin initial of their
 * names and sends the non-empty letters to the side bar.
 */
package com.selviro.heiniubus.uitl;

import com.selviro.heiniubus.bean.CityBean;
import com.selviro.heiniubus.view.SideBar;

import java.util.ArrayList;
import java.util.List;

public class CityHelper {
	
	public static List<CityBean> getSortedCityBeans(List<CityBean> datas,
			int defaultExpandLevel,SideBar mSideBar) {
		List<CityBean> result = new ArrayList<CityBean>();
		// Roots are whatever isRoot() reports, kept in input order, so the output follows the
		// order of the roots in datas.
		List<CityBean> cityBeans = getRootCityBeans(datas);
		// 设置CityBean的父亲是谁
		for (CityBean n : cityBeans) {
			for (CityBean m : datas) {
				if (m != null && n.getCode() == m.getPid()) {
					m.setpCity(n);
					n.getChildCity().add(m);
				}
			}
			for (CityBean m : n.getChildCity()) {
				for (CityBean q : datas) {
					if (q != null && m != null && m.getCode() == q.getPid()) {
						q.setpCity(m);
						m.getChildCity().add(q);
					}
				}
			}
			
		}

		// With the example above, result holds the root, then 3302, then its child, so each
		// subtree follows right after its parent.
		for (CityBean cityBean : cityBeans) {
			addCityBean(result, cityBean, defaultExpandLevel);
		}
		return result;
	}
	
	private static List<CityBean> addRootCity(List<CityBean> root,List<CityBean> cityBeans, SideBar mSideBar) {	
		List<CityBean> resultRoot = new ArrayList<CityBean>();
		List<String> names = new ArrayList<>();
		for(int i=0;i<root.size();i++){
			final CityBean city=root.get(i);
			for (CityBean q : cityBeans) {
				// Compares the letter bean's name with the pinyin initial of q's name, ignoring
				// case; beans with a null name are skipped.
				if(!(q.getName()==null) && city.getName().equalsIgnoreCase(PinyinUtils.getAlpha(q.getName()))){
					city.getChildCity().add(q);
				}		
			}
			// Letters with no matching city are dropped, so the side bar lists only letters that
			// have entries.
			if(city.getChildCity().size()!=0){
				resultRoot.add(city);
				names.add(city.getName());
			}
					
		}
		mSideBar.setRightOptions(names);		
		return resultRoot;
	}

	private static List<CityBean> createRoot(){
		List<CityBean> cityBeans = new ArrayList<CityBean>();
		cityBeans.add(new CityBean(0, "A"));
		cityBeans.add(new CityBean(0, "B"));
		cityBeans.add(new CityBean(0, "C"));
		cityBeans.add(new CityBean(0, "D"));
		cityBeans.add(new CityBean(0, "E"));
		cityBeans.add(new CityBean(0, "F"));
		cityBeans.add(new CityBean(0, "G"));
		cityBeans.add(new CityBean(0, "H"));
		cityBeans.add(new CityBean(0, "I"));
		cityBeans.add(new CityBean(0, "J"));
		cityBeans.add(new CityBean(0, "K"));
		cityBeans.add(new CityBean(0, "L"));
		cityBeans.add(new CityBean(0, "M"));
		cityBeans.add(new CityBean(0, "N"));
		cityBeans.add(new CityBean(0, "O"));
		cityBeans.add(new CityBean(0, "P"));
		cityBeans.add(new CityBean(0, "Q"));
		cityBeans.add(new CityBean(0, "R"));
		cityBeans.add(new CityBean(0, "S"));
		cityBeans.add(new CityBean(0, "T"));
		cityBeans.add(new CityBean(0, "U"));
		cityBeans.add(new CityBean(0, "V"));
		cityBeans.add(new CityBean(0, "W"));
		cityBeans.add(new CityBean(0, "X"));
		cityBeans.add(new CityBean(0, "Y"));
		cityBeans.add(new CityBean(0, "Z"));
		return cityBeans;
	}
	private static void addCityBean(List<CityBean> result,
			CityBean cityBean, int defaultExpandLevel) {
		
		// Names of one character or less, such as the letter beans made by createRoot, are kept
		// out of the result, but their children are still walked.
		if (cityBean != null && cityBean.getName() != null
				&& cityBean.getName().length() > 1) {
			result.add(cityBean);
		}
		if (defaultExpandLevel >= cityBean.getLevel())
			cityBean.setExpand(false);

		if (!cityBean.isLeaf()) {
			for (int i = 0; i < cityBean.getChildCity().size(); i++) {
				addCityBean(result, cityBean.getChildCity().get(i),
						defaultExpandLevel);
			}
		}

	}

	private static List<CityBean> getRootCityBeans(List<CityBean> nodes) {
		List<CityBean> cityBeans = new ArrayList<CityBean>();
		for (CityBean n : nodes) {
			if (n.isRoot()) {
				cityBeans.add(n);
			}
		}
		return cityBeans;
	}

	public static List<CityBean> filterVisibleCityBeans(
			List<CityBean> sortedNodes) {
		List<CityBean> cityBeans = new ArrayList<CityBean>();
		for (CityBean n : sortedNodes) {
			// Keeps a bean if it is a root or if isParentExpand reports its parent as expanded.
			if (n.isRoot() || n.isParentExpand()) {
				cityBeans.add(n);
			}
		}
		return cityBeans;
	}

}
