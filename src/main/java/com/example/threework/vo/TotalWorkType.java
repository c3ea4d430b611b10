package com.example.threework.vo;

/**
 * How many times a person worked in one category; sorts largest number first, so the biggest
 * categories get their own slices of the pie chart.
 */
public class TotalWorkType implements Comparable<TotalWorkType> {

    private String categoryName;

    private Integer number;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public Integer getNumber() {
        return number;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

    @Override
    public int compareTo(TotalWorkType other) {
        return other.number.compareTo(number);
    }
}
