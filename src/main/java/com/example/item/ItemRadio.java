/*
 * A record of eight strings, stored in constructor order and without setters; only id, name, URL
 * and frequency can be read. The adapters treat an empty id as a placeholder, and
 * RadiophonyService plays the URL as given.
 */
package com.example.item;

/**
 * One radio station as the server lists it.
 */
public class ItemRadio {

    private String radioId, radioName, radioUrl, radioFreq, radioImage, radioViews, cityId, cityName;

    public ItemRadio(String radioId, String radioName, String radioUrl, String radioFreq, String radioImage,
                     String radioViews, String cityId, String cityName) {
        this.radioId = radioId;
        this.radioName = radioName;
        this.radioUrl = radioUrl;
        this.radioFreq = radioFreq;
        this.radioImage = radioImage;
        this.radioViews = radioViews;
        this.cityId = cityId;
        this.cityName = cityName;
    }

    public String getRadioId() {
        return radioId;
    }

    public String getRadioName() {
        return radioName;
    }

    public String getRadioUrl() {
        return radioUrl;
    }

    public String getRadioFreq() {
        return radioFreq;
    }
}
