/*
 * Defines four moving-average lines, each with a color, a label and a period of 5, 10, 20 or 30.
 * Only the period can be read from outside.
 */
package com.midalin.tradev2.control.chart.indicator;

import android.graphics.Color;

public enum MovingAverageType {
    MA1(new Color(), "MA1", 5),
    MA2(new Color(), "MA2", 10),
    MA3(new Color(), "MA3", 20),
    MA4(new Color(), "MA4", 30);
    
    private Color color;
    private String label;
    private int period;

    private MovingAverageType(Color color, String label, int period) {
        this.color = color;
        this.label = label;
        this.period = period;
    }

    public int getPeriod() {
        return this.period;
    }
}
