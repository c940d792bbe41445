/*
 * Binds the fields marked with Configure on a plugin's objects to paths in that plugin's
 * configuration tree, and can write field values back into the tree. resolve finds the owning
 * plugin, runs the PreConfig callbacks, then copies node values into the fields or seeds missing
 * nodes from the current field values, and finally runs the PostConfig callbacks. Fields also
 * marked TranslateColoreCode have their '&' colour codes converted to chat colours. That
 * conversion recurses through lists, sets, maps and the annotated fields of nested objects.
 */
package lol.clann.minecraft.springboot.api.utils;

import com.norvanor.utils.java.exception.ExceptionUtils;
import com.norvanor.utils.java.reflect.ReflectUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lol.clann.minecraft.springboot.api.annotation.config.Configure;
import lol.clann.minecraft.springboot.api.annotation.config.PostConfig;
import lol.clann.minecraft.springboot.api.annotation.config.PreConfig;
import lol.clann.minecraft.springboot.api.annotation.config.TranslateColoreCode;
import lol.clann.minecraft.springboot.api.context.PluginContext;
import lol.clann.minecraft.springboot.api.model.core.Plugin;
import lol.clann.minecraft.springboot.api.model.message.MessageBuilder;

import org.apache.commons.lang.StringUtils;
import org.bukkit.ChatColor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.annotation.AnnotationUtils;
import org.springframework.util.ClassUtils;

import relocate.com.google.common.reflect.TypeToken;
import relocate.ninja.leaping.configurate.commented.CommentedConfigurationNode;
import relocate.ninja.leaping.configurate.objectmapping.ObjectMappingException;

public class ConfigUtils {

    private static final Logger LOGGER = LoggerFactory.getLogger(ConfigUtils.class);

    public static void resolve(Object bean) throws IllegalAccessException {
        // Framework-internal beans are skipped by their package prefix before any plugin lookup.
        if (bean.getClass().getName().startsWith("org.springframework.")) {
            return;
        }

        Class clazz = ClassUtils.getUserClass(bean);
        Plugin plugin = PluginContext.getPluginByClass(clazz);
        // An object whose class maps to no plugin has no configuration tree, so nothing is
        // injected and no callbacks run.
        if (plugin == null) {
            return;
        }

        resolve(plugin, bean);
    }

    /**
     * The order matters: PreConfig callbacks see the fields before any config value is applied,
     * and PostConfig callbacks see the final values.
     */
    public static void resolve(Plugin plugin, Object bean) throws IllegalAccessException {
        CallbackUtils.invok(bean, PreConfig.class);
        // The count is the number of Configure fields visited, not the number of values that
        // changed.
        long count = injectConfigure(plugin.getConfigurationNode(), bean);

        if (count > 0) {
            LOGGER.info("apply config to {}", bean.getClass().getName());
        }

        CallbackUtils.invok(bean, PostConfig.class);
    }


    private static CommentedConfigurationNode getNode(CommentedConfigurationNode node, String path) {
        // A dotted path becomes a key sequence; for example, "db.pool.size" walks the nodes db,
        // then pool, then size.
        return node.getNode((Object[]) path.split("\\."));
    }

    /**
     * Writes the current value of each Configure field into the tree at its path, together with
     * the annotation's comment. The return value counts every annotated non-static, non-final
     * field, including the ones skipped below.
     */
    public static long saveConfig(CommentedConfigurationNode root, Object bean) throws IllegalAccessException {
        int total = 0;
        for (Field field : ReflectUtils.getAllFields(bean.getClass())) {
            // Static, final and synthetic fields are never read or written.
            if (field.isSynthetic() || Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) {
                continue;
            }
            Configure configure = AnnotationUtils.findAnnotation(field, Configure.class);
            if (configure == null)
                continue;
            total++;
            if (!Modifier.isPublic(field.getModifiers())) {
                field.setAccessible(true);
            }
            CommentedConfigurationNode node = getNode(root, configure.value());
            // A translated field holds the display text; its node keeps the '&' form it was read from.
            if (!node.isVirtual() && AnnotationUtils.findAnnotation(field, TranslateColoreCode.class) != null) {
                continue;
            }
            setDefault(bean, field, getComment(configure), node);
        }
        return total;
    }

    private static long injectConfigure(CommentedConfigurationNode root, Object bean) throws IllegalAccessException {
        int total = 0;
        for (Field field : ReflectUtils.getAllFields(bean.getClass())) {

            if (field.isSynthetic() || Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) {
                continue;
            }
            Configure configure = AnnotationUtils.findAnnotation(field, Configure.class);
            if (configure == null)
                continue;
            total++;
            if (!Modifier.isPublic(field.getModifiers())) {
                field.setAccessible(true);
            }
            CommentedConfigurationNode node = getNode(root, configure.value());
            if (node == null) {
                continue;
            }

            // A null collection field gets an empty instance, so that a missing node is seeded
            // with an empty list, set or map; setDefault would otherwise skip it because the value
            // is null.
            if (field.get(bean) == null) {
                if (List.class.isAssignableFrom(field.getType())) {
                    field.set(bean, new ArrayList());
                } else if (Set.class.isAssignableFrom(field.getType())) {
                    field.set(bean, new HashSet());
                } else if (Map.class.isAssignableFrom(field.getType())) {
                    field.set(bean, new HashMap());
                }
            }

            // A virtual node does not yet exist in the file, so the field's current value becomes
            // the default written to the tree; otherwise the stored value is converted to the
            // field's type and assigned.
            if (node.isVirtual()) {
                setDefault(bean, field, getComment(configure), node);
            } else {
                Object value = getValue(node, field);
                // A node that converts to null leaves the field's existing value in place.
                if (value == null) {
                    continue;
                }
                if (AnnotationUtils.findAnnotation(field, TranslateColoreCode.class) != null) {
                    value = translate(value);
                }
                field.set(bean, value);
            }
        }
        return total;
    }

    private static void setDefault(Object bean, Field field, String comment, CommentedConfigurationNode node) throws IllegalAccessException {
        Object value = field.get(bean);
        // A null field writes nothing, so its node stays virtual.
        if (value == null) {
            return;
        }
        // The generic type keeps the element types, such as List<String>, so the serializer can
        // handle the elements.
        TypeToken typeToken = TypeToken.of(field.getGenericType());
        try {
            node.setValue(typeToken, value);
        } catch (ObjectMappingException e) {
            ExceptionUtils.throwException(e);
        }
        // The file keeps the editable '&' codes; the field gets the translated text.
        if (AnnotationUtils.findAnnotation(field, TranslateColoreCode.class) != null) {
            field.set(bean, translate(value));
        }
        // A blank or whitespace-only comment is not attached.
        if (StringUtils.isNotBlank(comment)) {
            node.setComment(comment);
        }
    }

    private static Object getValue(CommentedConfigurationNode node, Field field) {
        TypeToken<?> token = TypeToken.of(field.getGenericType());
        try {
            return node.getValue(token);
        } catch (ObjectMappingException e) {
            ExceptionUtils.throwException(e);
            return null;
        }
    }


    private static String getComment(Configure config) {
        return config.comment();
    }


    /**
     * Strings have '&' codes converted; for example, "&aHello" becomes "§aHello". Primitives and
     * wrappers pass through unchanged. A MessageBuilder is rebuilt from its translated raw text.
     * Lists, sets and maps are copied with their elements or values translated, and map keys are
     * left untouched. Any other object is modified in place and returned.
     */
    private static Object translate(Object v) throws IllegalAccessException {
        if (v == null) {
            return v;
        } else if (v instanceof String) {
            return ChatColor.translateAlternateColorCodes('&', (String) v);
        } else if (ClassUtils.isPrimitiveOrWrapper(v.getClass())) {
            return v;
        } else if (v.getClass() == MessageBuilder.class) {
            return MessageBuilder.from(ChatColor.translateAlternateColorCodes('&', ((MessageBuilder) v).getRawText()));
        } else if (v instanceof List) {
            List<Object> olds = ((List<Object>) v);
            List<Object> list = new ArrayList<>(olds.size());
            for (Object old : olds) {
                list.add(translate(old));
            }
            return list;
        } else if (v instanceof Set) {
            Set<Object> olds = ((Set<Object>) v);
            // The new set can be smaller than the old one if two elements translate to the same
            // string.
            Set<Object> set = new HashSet<>(olds.size());
            for (Object old : olds) {
                set.add(translate(old));
            }
            return set;
        } else if (v instanceof Map) {
            Map<?, ?> oldMap = ((Map<?, ?>) v);
            Map newMap = new HashMap<>();
            for (Map.Entry en : oldMap.entrySet()) {
                newMap.put(en.getKey(), translate(en.getValue()));
            }
            return newMap;
        } else {
            // translate the annotated fields of any other object in place
            for (Field field : ReflectUtils.getAllFields(v.getClass())) {
                // Only non-static, non-final fields marked TranslateColoreCode are rewritten. Each
                // one is translated recursively, so nested collections and objects are converted
                // too.
                if (Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) {
                    continue;
                }
                TranslateColoreCode ctl = AnnotationUtils.findAnnotation(field, TranslateColoreCode.class);
                if (ctl != null) {
                    field.setAccessible(true);
                    field.set(v, translate(field.get(v)));
                }
            }
            return v;
        }
    }

}
