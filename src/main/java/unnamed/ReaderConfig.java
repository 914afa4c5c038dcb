/*
 * Holds a count, an int array, a label and an enabled flag, each set through its own setter.
 */
package unnamed;

public final class ReaderConfig {
 private int count;
 private int[] values;
 private String label;
 private boolean enabled;

 public void setLabel(String label) {
  this.label = label;
 }

 public void setEnabled(boolean enabled) {
  this.enabled = enabled;
 }

 public void setValues(int[] values) {
  this.values = values;
 }

 public void setCount(int count) {
  this.count = count;
 }
}
