/*
 * A plain holder that pairs a code string with a ChartConfig; the fields have no checks, so either
 * may be null.
 */
package com.midalin.tradev2.http;

import com.midalin.tradev2.control.chart.indicator.ChartConfig;

public class ChartHolder {
  String code;
  ChartConfig series;

  public String getCode() {
    return code;
  }

  public void setSeries(ChartConfig series) {
    this.series = series;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public ChartConfig getSeries() {
    return series;
  }
}
