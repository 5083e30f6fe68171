/*
 * Serializable pairing of a File with an enabled flag; the file is fixed after construction and
 * only the flag can change.
 */
package com.example.zerocloud.model;

import java.io.File;

public class LocalFile implements java.io.Serializable {

  private File file;
  private boolean enabled;

  public LocalFile() {
  }

  public LocalFile(File it, boolean b) {
    file = it;
    enabled = b;
  }

  public File getFile() {
    return file;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean b) {
    enabled = b;
  }
}
