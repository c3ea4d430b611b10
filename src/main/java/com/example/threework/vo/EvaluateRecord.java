package com.example.threework.vo;

/**
 * One evaluation: evaluateValue on a ten-point scale, label a comma list.
 */
public class EvaluateRecord {

    private Integer evaluateValue;

    private String label;

    public Integer getEvaluateValue() {
        return evaluateValue;
    }

    public void setEvaluateValue(Integer evaluateValue) {
        this.evaluateValue = evaluateValue;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
