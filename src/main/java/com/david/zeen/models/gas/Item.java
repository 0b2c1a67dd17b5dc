package com.david.zeen.models.gas;

import com.google.gson.annotations.Expose;

public class Item {

    /**
     * Prices are kept as raw strings and must be parsed before any arithmetic. Any field may be
     * null when its key is absent.
     */
    @Expose
    private String regular;
    @Expose
    private String plus;
    @Expose
    private String premium;
    @Expose
    private String brand;
    @Expose
    private String address;

    /**
     * @return The regular
     */
    public String getRegular() {
        return regular;
    }

    /**
     * @return The plus
     */
    public String getPlus() {
        return plus;
    }

    /**
     * @return The premium
     */
    public String getPremium() {
        return premium;
    }

    /**
     * @return The brand
     */
    public String getBrand() {
        return brand;
    }

    /**
     * @return The address
     */
    public String getAddress() {
        return address;
    }

}
