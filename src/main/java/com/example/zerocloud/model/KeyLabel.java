package com.example.zerocloud.model;

import com.example.zerocloud.profile.EmailType;

/**
 * Serializable pair of an EmailType key and its label text; both default to null.
 */
public class KeyLabel implements java.io.Serializable {

  private EmailType key = null;
  private String label = null;

  public KeyLabel() {
  }

  public KeyLabel(EmailType it, String text) {
    key = it;
    label = text;
  }

  public String getLabel() {
    return label;
  }

  public EmailType getKey() {
    return key;
  }

  /** The email address (= label) and its type (= key), under the names the contact backup uses. */
  public String getAddress() {
    return label;
  }

  public EmailType getType() {
    return key;
  }

}
