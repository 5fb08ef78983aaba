/*
 * Holds one list of SellStation objects, which stays null until setSellStation runs.
 */
package com.selviro.heiniubus.bean;

import java.util.List;

public class Body {
    private List<SellStation> SellStation;

    public void setSellStation(List<SellStation> SellStation){
        this.SellStation = SellStation;
    }

    public List<SellStation> getSellStation(){
        return SellStation;
    }

}
