/*
 * Contract for objects that can be told to reload through reload().
 */
package com.taldanor.videokit;

public interface Reloadable {
  void reload();
}
