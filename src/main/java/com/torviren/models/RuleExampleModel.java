package com.torviren.models;

import java.io.Serializable;

public class RuleExampleModel implements Serializable {

  private String exampleId;
  private String exampleTitle;
  private String exampleOrder;
  private String exampleUrlPhone;
  private String exampleUrlTablet;


  public String getExampleId() {
    return exampleId;
  }

  public void setExampleId(String exampleId) {
    this.exampleId = exampleId;
  }

  public String getExampleTitle() {
    return exampleTitle;
  }

  public void setExampleTitle(String exampleTitle) {
    this.exampleTitle = exampleTitle;
  }

  public String getExampleOrder() {
    return exampleOrder;
  }

  public void setExampleOrder(String exampleOrder) {
    this.exampleOrder = exampleOrder;
  }

  public String getExampleUrlPhone() {
    return exampleUrlPhone;
  }

  public void setExampleUrlPhone(String exampleUrlPhone) {
    this.exampleUrlPhone = exampleUrlPhone;
  }

  public String getExampleUrlTablet() {
    return exampleUrlTablet;
  }

  public void setExampleUrlTablet(String exampleUrlTablet) {
    this.exampleUrlTablet = exampleUrlTablet;
  }
}
