/*
 * Serializable contact whose nickname and email start as empty strings; getTags returns the live
 * list itself, so callers add tags by changing it.
 */
package com.example.zerocloud.model;

import java.util.ArrayList;
import java.util.List;

//联系人
public class Contact implements java.io.Serializable {

  private String nickname = "";
  private String email = "";
  private List tags = new ArrayList();


  public String getEmail() {
    return email;
  }

  public String getNickname() {
    return nickname;
  }

  public void setEmail(String it) {
    email = it;
  }

  public void setNickname(String it) {
    nickname = it;
  }

  public List getTags() {
    return tags;
  }

}
