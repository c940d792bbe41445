/*
 * Converts bounding boxes between the plugin's BoundingBox model and the server-internal form, in
 * both directions.
 */
package lol.clann.minecraft.springboot.api.bukkit.utils;

import lol.clann.minecraft.springboot.api.bukkit.model.BoundingBox;

public interface BoundingBoxUtils {
    <T> BoundingBox fromNMS(T nms);

    <T> T toNMS(BoundingBox boundingBox);
}
