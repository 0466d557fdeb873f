package com.torviren.models;

import java.io.Serializable;
import java.util.List;

public class RulesModel implements Serializable {


  private String ruleId;
  private String ruleTitle;
  private String ruleOrderNoInArabic;
  private String ruleOrder;

  private String definationPhoneImage1;
  private String definationPhoneImage2;
  private String definationPhoneImage3;
  private String definationPhoneImage4;
  private String definationTablet1;
  private String definationTablet2;
  private String definationTablet3;
  private String definationTablet4;
  private String definationCount;
  private String defination1Title;
  private String defination2Title;
  private String defination3Title;
  private String defination4Title;

  private List<RuleExampleModel> ruleExamplesList;

  public String getRuleTitle() {
    return ruleTitle;
  }

  public void setRuleTitle(String ruleTitle) {
    this.ruleTitle = ruleTitle;
  }

  public String getRuleOrder() {
    return ruleOrder;
  }

  public void setRuleOrder(String ruleOrder) {
    this.ruleOrder = ruleOrder;
  }

  public String getRuleId() {
    return ruleId;
  }

  public void setRuleId(String ruleId) {
    this.ruleId = ruleId;
  }

  public String getDefinationPhoneImage1() {
    return definationPhoneImage1;
  }

  public void setDefinationPhoneImage1(String definationPhoneImage1) {
    this.definationPhoneImage1 = definationPhoneImage1;
  }

  public String getDefinationPhoneImage2() {
    return definationPhoneImage2;
  }

  public void setDefinationPhoneImage2(String definationPhoneImage2) {
    this.definationPhoneImage2 = definationPhoneImage2;
  }

  public String getDefinationTablet1() {
    return definationTablet1;
  }

  public void setDefinationTablet1(String definationTablet1) {
    this.definationTablet1 = definationTablet1;
  }

  public String getDefinationTablet2() {
    return definationTablet2;
  }

  public void setDefinationTablet2(String definationTablet2) {
    this.definationTablet2 = definationTablet2;
  }

  public String getDefinationCount() {
    return definationCount;
  }

  public void setDefinationCount(String definationCount) {
    this.definationCount = definationCount;
  }

  public List<RuleExampleModel> getRulesExampleList() {
    return ruleExamplesList;
  }

  public void setRulesExampleList(List<RuleExampleModel> ruleExamplesList) {
    this.ruleExamplesList = ruleExamplesList;
  }

  public String getDefination1Title() {
    return defination1Title;
  }

  public void setDefination1Title(String defination1Title) {
    this.defination1Title = defination1Title;
  }

  public String getDefination2Title() {
    return defination2Title;
  }

  public void setDefination2Title(String defination2Title) {
    this.defination2Title = defination2Title;
  }

  public String getRuleOrderNoInArabic() {
    return ruleOrderNoInArabic;
  }

  public void setRuleOrderNoInArabic(String ruleOrderNoInArabic) {
    this.ruleOrderNoInArabic = ruleOrderNoInArabic;
  }

  public String getDefinationPhoneImage3() {
    return definationPhoneImage3;
  }

  public void setDefinationPhoneImage3(String definationPhoneImage3) {
    this.definationPhoneImage3 = definationPhoneImage3;
  }

  public String getDefinationPhoneImage4() {
    return definationPhoneImage4;
  }

  public void setDefinationPhoneImage4(String definationPhoneImage4) {
    this.definationPhoneImage4 = definationPhoneImage4;
  }

  public String getDefination3Title() {
    return defination3Title;
  }

  public void setDefination3Title(String defination3Title) {
    this.defination3Title = defination3Title;
  }

  public String getDefination4Title() {
    return defination4Title;
  }

  public void setDefination4Title(String defination4Title) {
    this.defination4Title = defination4Title;
  }

  public String getDefinationTablet3() {
    return definationTablet3;
  }

  public void setDefinationTablet3(String definationTablet3) {
    this.definationTablet3 = definationTablet3;
  }

  public String getDefinationTablet4() {
    return definationTablet4;
  }

  public void setDefinationTablet4(String definationTablet4) {
    this.definationTablet4 = definationTablet4;
  }

}
