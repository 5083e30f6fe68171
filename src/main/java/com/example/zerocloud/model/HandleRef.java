package com.example.zerocloud.model;

import com.example.zerocloud.profile.PhoneType;

/**
 * Serializable pair of a PhoneType item and a handle string; both default to null.
 */
public class HandleRef implements java.io.Serializable {

  private PhoneType item = null;
  private String handle;

  public HandleRef() {
  }

  public HandleRef(PhoneType key, String val) {
    item = key;
    handle = val;
  }

  public String getHandle() {
    return handle;
  }

  public PhoneType getItem() {
    return item;
  }

  /** The phone number (= handle) and its type (= item), under the names the contact backup uses. */
  public String getNumber() {
    return handle;
  }

  public PhoneType getType() {
    return item;
  }

}
