/*
 * Pairs display text with a fixed enabled flag; toString yields the text, for adapters that render
 * items by toString.
 */
package com.wellarix.ifbrowser;

public final class LabeledOption {

 public String text;
 public final boolean enabled;

 public LabeledOption(String text, boolean enabled) {
  this.text = text;
  this.enabled = enabled;
 }

 @Override
 public final String toString() {
  return text;
 }

}
