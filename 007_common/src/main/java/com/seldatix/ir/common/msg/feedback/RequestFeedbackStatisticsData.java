/*
 * Request message for feedback statistics. It carries a setting collection and profile, a period
 * count, two sets of year, month and day strings, and a keyword. serialize and deserialize use one
 * fixed field order and must be changed together. getInstance returns a blank instance whose
 * period is 1.
 */
package com.seldatix.ir.common.msg.feedback;

import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class RequestFeedbackStatisticsData extends Transmitable {
  private String settingCollection;
  private String settingProfile;
  /**
   * The only int field. It defaults to 1 in the no-argument constructor, while the full
   * constructor stores whatever the caller passes, including 0.
   */
  private int statisticsPeriod;
  private String year;
  private String month;
  private String day;
  
  /**
   * Second set of date parts, written after year, month and day; all are kept as plain strings
   * with no format check.
   */
  private String rangeYear;
  private String rangeMonth;
  private String rangeDay;
  private String keyword;
  
  public RequestFeedbackStatisticsData() {
    statisticsPeriod = 1;
  }
  
  public RequestFeedbackStatisticsData(String settingCollection,
                                       String settingProfile,
                                       int statisticsPeriod,
                                       String year, String month,
                                       String day, String rangeYear,
                                       String rangeMonth,
                                       String rangeDay,
                                       String keyword) {
    this.settingCollection = settingCollection;
    this.settingProfile = settingProfile;
    this.statisticsPeriod = statisticsPeriod;
    this.year = year;
    this.month = month;
    this.day = day;
    this.rangeYear = rangeYear;
    this.rangeMonth = rangeMonth;
    this.rangeDay = rangeDay;
    this.keyword = keyword;
  }
  
  public String getSettingCollection() {
    return settingCollection;
  }

  public void setSettingCollection(String settingCollection) {
    this.settingCollection = settingCollection;
  }

  public String getSettingProfile() {
    return settingProfile;
  }

  public void setSettingProfile(String settingProfile) {
    this.settingProfile = settingProfile;
  }

  public int getStatisticsPeriod() {
    return statisticsPeriod;
  }

  public void setStatisticsPeriod(int statisticsPeriod) {
    this.statisticsPeriod = statisticsPeriod;
  }

  public String getYear() {
    return year;
  }

  public void setYear(String year) {
    this.year = year;
  }

  public String getMonth() {
    return month;
  }

  public void setMonth(String month) {
    this.month = month;
  }

  public String getDay() {
    return day;
  }

  public void setDay(String day) {
    this.day = day;
  }

  public String getRangeYear() {
    return rangeYear;
  }

  public void setRangeYear(String rangeYear) {
    this.rangeYear = rangeYear;
  }

  public String getRangeMonth() {
    return rangeMonth;
  }

  public void setRangeMonth(String rangeMonth) {
    this.rangeMonth = rangeMonth;
  }

  public String getRangeDay() {
    return rangeDay;
  }

  public void setRangeDay(String rangeDay) {
    this.rangeDay = rangeDay;
  }
  
  public String getKeyword() {
    return keyword;
  }

  public void setKeyword(String keyword) {
    this.keyword = keyword;
  }

  @Override
  public boolean isNull() {
    return false;
  }

  @Override
  public void serialize(OutputStream out) throws IOException {
    ByteUtil.writeString(out, settingCollection);    
    ByteUtil.writeString(out, settingProfile);
    ByteUtil.writeInt(out, statisticsPeriod);
    
    ByteUtil.writeString(out, year);
    ByteUtil.writeString(out, month);
    ByteUtil.writeString(out, day);
    
    ByteUtil.writeString(out, rangeYear);
    ByteUtil.writeString(out, rangeMonth);
    ByteUtil.writeString(out, rangeDay);
    
    ByteUtil.writeString(out, keyword);
  }

  @Override
  public void deserialize(InputStream in) throws IOException {
    settingCollection = ByteUtil.readString(in);   
    settingProfile = ByteUtil.readString(in);
    statisticsPeriod = ByteUtil.readInt(in);
    
    year = ByteUtil.readString(in);    
    month = ByteUtil.readString(in);    
    day = ByteUtil.readString(in);    
    
    rangeYear = ByteUtil.readString(in);
    rangeMonth = ByteUtil.readString(in);
    rangeDay = ByteUtil.readString(in);
    
    keyword = ByteUtil.readString(in);
  }
  
  /**
   * The blank instance comes from the no-argument constructor, so its period is 1 until
   * deserialize or a setter changes it.
   */
  public Transmitable getInstance() {
    return new RequestFeedbackStatisticsData();
  }
}
