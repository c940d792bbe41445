/*
 * Lets Configurate read and write Bukkit ItemStacks by going through NBT. An ItemStack is
 * converted to an NBT compound, that compound to a Jackson JSON tree, and the tree is stored with
 * whichever JsonNode serializer the node's options provide; reading runs the same chain backwards.
 * It hooks in as an application run listener, so the registration in starting happens while the
 * application starts. It needs the ItemStackUtils bean only when a value is actually converted.
 */
package lol.clann.minecraft.springboot.plugin.bukkit.config.configurate;

import com.google.auto.service.AutoService;
import com.norvanor.utils.json.JsonUtils;

import lol.clann.minecraft.springboot.api.bukkit.utils.ItemStackUtils;
import lol.clann.minecraft.springboot.api.context.SpringContext;
import lol.clann.minecraft.springboot.api.model.LazyField;
import lol.clann.minecraft.springboot.api.spi.sbp.ApplicationRunListener;
import lol.clann.minecraft.springboot.bukkit.utils.NMSClasses;

import org.bukkit.inventory.ItemStack;
import org.springframework.boot.SpringApplication;

import relocate.com.fasterxml.jackson.databind.JsonNode;
import relocate.com.fasterxml.jackson.databind.node.ObjectNode;
import relocate.com.google.common.reflect.TypeToken;
import relocate.ninja.leaping.configurate.ConfigurationNode;
import relocate.ninja.leaping.configurate.objectmapping.ObjectMappingException;
import relocate.ninja.leaping.configurate.objectmapping.serialize.TypeSerializer;
import relocate.ninja.leaping.configurate.objectmapping.serialize.TypeSerializers;

@AutoService(ApplicationRunListener.class)
public class SerializerItemStack implements TypeSerializer<ItemStack>, ApplicationRunListener {

    private final TypeToken<JsonNode> jsonNodeTypeToken = TypeToken.of(JsonNode.class);
    /**
     * Looked up from SpringContext on the first get rather than at construction, so building this
     * listener does not need the bean.
     */
    private final LazyField<ItemStackUtils> itemStackUtilsLazyField = LazyField.of(() -> SpringContext.getBean(ItemStackUtils.class));

    @Override
    public void starting(SpringApplication application) {
        // Registered by a predicate on the raw type, so ItemStack subclasses are handled too.
        TypeSerializers.getDefaultSerializers()
                .registerPredicate(typeToken -> ItemStack.class.isAssignableFrom(typeToken.getRawType()), this);
    }

    @Override
    public ItemStack deserialize(TypeToken<?> type, ConfigurationNode value) throws ObjectMappingException {
        TypeSerializer<JsonNode> serializer = value.getOptions().getSerializers().get(jsonNodeTypeToken);
        // The cast requires the configuration value to be a map-like node; a scalar or list value
        // gives a ClassCastException here.
        ObjectNode node = (ObjectNode) serializer.deserialize(jsonNodeTypeToken, value);
        Object nbtTagCompound = JsonUtils.readValue(node.traverse(), NMSClasses.getNBTTagCompound());
        return itemStackUtilsLazyField.get().fromNBTTagCompound(nbtTagCompound);
    }

    @Override
    public void serialize(TypeToken<?> type, ItemStack obj, ConfigurationNode value) throws ObjectMappingException {
        Object nbtTagCompound = itemStackUtilsLazyField.get().toNBTTagCompound(obj);
        ObjectNode json = JsonUtils.valueToTree(nbtTagCompound);
        TypeSerializer<JsonNode> serializer = value.getOptions().getSerializers().get(jsonNodeTypeToken);
        serializer.serialize(jsonNodeTypeToken, json, value);
    }
}
