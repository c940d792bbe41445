/*
 * Presents a list of NBT string tags as lore lines: strings are wrapped into new tags through
 * NBTTypeEnum.NBTTagString's constructor and field accessors when added, and unwrapped when read.
 * The list is held by reference, so changes show in the list passed in or returned by getHandle.
 */
package lol.clann.minecraft.springboot.api.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import lol.clann.minecraft.springboot.api.bukkit.constant.NBTTypeEnum;

public class Lores implements Iterable<String> {

  private List<Object> list;

  public Lores() {
    this.list = new ArrayList<>();
  }

  public Lores(List<Object> list) {
    this.list = list;
  }

  public boolean contains(String lore) {
    for (Object o : this.list) {
      String line = (String) NBTTypeEnum.NBTTagString.getField().get(o);
      if (Objects.equals(line, lore)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Uses matches, so the pattern must cover the whole line, not just part of it.
   */
  public boolean contains(Pattern lorePattern) {
    for (Object o : this.list) {
      String line = (String) NBTTypeEnum.NBTTagString.getField().get(o);
      if (lorePattern.matcher(line).matches()) {
        return true;
      }
    }
    return false;
  }

  public List<Object> getHandle() {
    return list;
  }

  /**
   * Removes every line equal to lore, not just the first, and reports whether any was removed.
   */
  public boolean remove(String lore) {
    Iterator<Object> it = list.iterator();
    boolean removed = false;
    while (it.hasNext()) {
      Object next = it.next();
      if (Objects.equals(unwrap(next), lore)) {
        it.remove();
        removed = true;
      }
    }
    return removed;
  }

  public boolean isEmpty() {
    return this.list.isEmpty();
  }

  public int size() {
    return this.list.size();
  }

  public void add(String lore) {
    this.list.add(wrap(lore));
  }

  public void addAll(Collection<String> lores) {
    if (lores == null) {
      return;
    }
    for (String lore : lores) {
      add(lore);
    }
  }

  /**
   * A negative index is clamped to 0, and an index at or beyond size appends; for example, with
   * three lines, set(7, "x") adds "x" as the fourth line.
   */
  public void set(int index, String lore) {
    Object tag = NBTTypeEnum.NBTTagString.getConstructor().invoke(null);
    NBTTypeEnum.NBTTagString.getField().set(tag, lore);
    if (index < 0) {
      index = 0;
    }
    if (index >= list.size()) {
      list.add(tag);
    } else {
      list.set(index, wrap(lore));
    }
  }

  /**
   * A negative index is clamped to 0, so remove(-2) removes the first line; an index at or past
   * size returns null and removes nothing.
   */
  public String remove(int index) {
    if (index < 0) {
      index = 0;
    }
    if (index >= list.size()) {
      return null;
    }
    return unwrap(list.remove(index));
  }

  public void clear() {
    this.list.clear();
  }

  /**
   * Returns a new list of strings; editing it does not change the tags.
   */
  public List<String> toStringList() {
    return this.list.stream().map(this::unwrap).collect(Collectors.toList());
  }

  @Override
  public Iterator<String> iterator() {
    // The stream-backed iterator does not support remove.
    return this.list.stream().map(this::unwrap).iterator();
  }

  private Object wrap(String lore) {
    Object tag = NBTTypeEnum.NBTTagString.getConstructor().invoke(null);
    NBTTypeEnum.NBTTagString.getField().set(tag, lore);
    return tag;
  }

  private String unwrap(Object tag) {
    return (String) NBTTypeEnum.NBTTagString.getField().get(tag);
  }

}
