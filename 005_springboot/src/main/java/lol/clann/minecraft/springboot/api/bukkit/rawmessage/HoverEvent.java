/*
 * Builds hover actions for rich-text chat messages as MessageEvent objects. The value is plain
 * text, a nested RawMessage's JSON in an array, or an item's JSON string. Item serialization is
 * handed to an ItemStackUtils bean from the Spring context.
 */
package lol.clann.minecraft.springboot.api.bukkit.rawmessage;

import lol.clann.minecraft.springboot.api.bukkit.utils.ItemStackUtils;
import lol.clann.minecraft.springboot.api.context.SpringContext;
import lol.clann.minecraft.springboot.api.model.LazyField;

import org.bukkit.inventory.ItemStack;

import relocate.com.fasterxml.jackson.databind.node.ArrayNode;
import relocate.com.fasterxml.jackson.databind.node.JsonNodeFactory;

/**
 * 富文本悬停事件类
 * <p>
 * - show_text         → 显示文字
 * - show_achievement  → 显示成就
 * - show_item         → 显示物品
 */
public class HoverEvent {

    /**
     * The bean is reached through a supplier instead of at class initialization, and showItemStack
     * reads it with get.
     */
    private static final LazyField<ItemStackUtils> itemStackUtils = LazyField.of(() -> SpringContext.getBean(ItemStackUtils.class));

    public static MessageEvent showText(String text) {
        return new MessageEvent("show_text", text);
    }

    public static MessageEvent showText(RawMessage message) {
        // The message is wrapped in a one-element array, which toJSON writes as the value itself.
        ArrayNode arr = JsonNodeFactory.instance.arrayNode();
        arr.add(message.toJSON());
        return new MessageEvent("show_text", arr);
    }

    public static MessageEvent showAchievement(String id) {
        return new MessageEvent("show_achievement", id);
    }

    public static MessageEvent showItemStack(ItemStack itemStack) {
        // The item JSON arrives as a String, so MessageEvent.toJSON writes it as a quoted string,
        // not a nested object.
        return new MessageEvent("show_item", itemStackUtils.get().toJsonStringForRawMessage(itemStack));
    }

}
