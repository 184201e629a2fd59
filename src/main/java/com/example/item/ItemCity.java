/*
 * Holds a city's id, name and radio list. The list comes from the constructor or later from
 * setRadioArrayList, and the getter returns that same list object, so every holder of the city
 * shares it.
 */
package com.example.item;

import java.util.ArrayList;

/**
 * A city and its radios. The radios are null until they have been loaded.
 */
public class ItemCity {

    private String categoryId, categoryName;
    private ArrayList<ItemRadio> radioArrayList;

    public ItemCity(String categoryId, String categoryName, ArrayList<ItemRadio> radioArrayList) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.radioArrayList = radioArrayList;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public ArrayList<ItemRadio> getRadioArrayList() {
        return radioArrayList;
    }

    public void setRadioArrayList(ArrayList<ItemRadio> radioArrayList) {
        this.radioArrayList = radioArrayList;
    }
}
