/*
 * Names one index of a Bukkit inventory and reads or writes that slot directly; it walks to
 * neighbours by returning new Slot objects rather than moving itself.
 */
package lol.clann.minecraft.springboot.api.model;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Slot implements Iterator<Slot> {

  private final int index;
  private final Inventory inventory;

  public Slot(int index, Inventory inventory) {
    this.index = index;
    this.inventory = inventory;
  }

  public ItemStack getItem() {
    return inventory.getItem(index);
  }

  public Slot setItem(ItemStack itemStack) {
    inventory.setItem(index, itemStack);
    return this;
  }

  public int getIndex() {
    return index;
  }

  @Override
  public boolean hasNext() {
    // True while a next index exists: in a 9-slot inventory, slot 7 gives true and slot 8 false.
    return index < inventory.getSize() - 1;
  }

  @Override
  public Slot next() {
    if (hasNext()) {
      return new Slot(index + 1, inventory);
    }
    throw new NoSuchElementException();
  }

  public boolean hasPrevious() {
    return index > 0;
  }

  public Slot previous() {
    if (hasPrevious()) {
      return new Slot(index - 1, inventory);
    }
    throw new NoSuchElementException();
  }

  /**
   * nextIndex and previousIndex do no bounds checks, so slot 0 reports a previous index of -1.
   */
  public int nextIndex() {
    return index + 1;
  }

  public int previousIndex() {
    return index - 1;
  }

}
