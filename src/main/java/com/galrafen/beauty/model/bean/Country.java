/*
 * Groups SortCountry entries under one letter. Both fields stay null until their setters run.
 */
package com.galrafen.beauty.model.bean;

import java.util.List;

public class Country
{

    private String letter;

    /**
     * Returned by getCountries as stored, without copying.
     */
    private List<SortCountry> countries;

    public List<SortCountry> getCountries() {
        return countries;
    }

    public void setCountries(List<SortCountry> countries) {
        this.countries = countries;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }
}
