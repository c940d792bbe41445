/*
 * Converts between the framework's BoundingBox and the server's AxisAlignedBB by copying the six
 * corner values, minimums first and then maximums, in both directions.
 */
package lol.clann.minecraft.springboot.plugin.bukkit.impl;

import lol.clann.minecraft.springboot.api.annotation.compatibility.CompatibilityChecked;
import lol.clann.minecraft.springboot.api.bukkit.model.BoundingBox;
import lol.clann.minecraft.springboot.api.bukkit.utils.BoundingBoxUtils;

import net.minecraft.server.v1_7_R4.AxisAlignedBB;

import org.springframework.stereotype.Service;

/**
 * The server box keeps its corners in a, b, c (min) and d, e, f (max).
 */
@Service
@CompatibilityChecked
public class BoundingBoxUtilsImpl_all implements BoundingBoxUtils {

    @Override
    public <T> BoundingBox fromNMS(T nms) {
        // A null box converts to null.
        if (nms == null) {
            return null;
        }
        AxisAlignedBB box = (AxisAlignedBB) nms;
        return new BoundingBox(box.a, box.b, box.c, box.d, box.e, box.f);
    }

    @Override
    public <T> T toNMS(BoundingBox box) {
        // AxisAlignedBB.a receives the corners in the same min-then-max order fromNMS reads them;
        // the unchecked cast lets the caller choose the result type.
        return (T) AxisAlignedBB.a(box.getMinX(), box.getMinY(), box.getMinZ(), box.getMaxX(), box.getMaxY(), box.getMaxZ());
    }
}
