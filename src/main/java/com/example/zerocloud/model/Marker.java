package com.example.zerocloud.model;

import com.example.zerocloud.profile.UrlType;

/**
 * Serializable pair of a UrlType and a string; getLabel returns the string and getMarker returns
 * the UrlType.
 */
public class Marker implements java.io.Serializable {

  private UrlType label = null;
  private String marker;

  public Marker() {
  }

  public Marker(UrlType key, String val) {
    label = key;
    marker = val;
  }

  public String getLabel() {
    return marker;
  }

  public UrlType getMarker() {
    return label;
  }

  /** The web address (= getLabel) and its type (= getMarker), under the names the contact backup uses. */
  public String getUrl() {
    return marker;
  }

  public UrlType getType() {
    return label;
  }

}
