package com.example.zerocloud.model;

import com.example.zerocloud.profile.DateType;

/**
 * Serializable pair of a numeric id and a DateType value; both default to 0 and null.
 */
public class Ticket implements java.io.Serializable {

  private long number = 0;
  private DateType payload = null;

  public Ticket() {
  }

  public Ticket(long num, DateType it) {
    number = num;
    payload = it;
  }

  public long getNumber() {
    return number;
  }

  public DateType getPayload() {
    return payload;
  }

  /** The event time in ms (= number) and its type (= payload), under the names the contact backup uses. */
  public long getTime() {
    return number;
  }

  public DateType getType() {
    return payload;
  }

}
