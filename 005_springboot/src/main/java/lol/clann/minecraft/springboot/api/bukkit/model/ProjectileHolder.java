/*
 * Describes a projectile class by reflection. The display name is the class's simple name, and
 * propertyMap maps property names to setters found on the class, in sorted name order. The
 * constructor fills the map through initProperty.
 */
package lol.clann.minecraft.springboot.api.bukkit.model;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lol.clann.minecraft.springboot.api.model.reflect.SetterMethod;

import lombok.Getter;
import lombok.ToString;

import org.bukkit.entity.Projectile;
import org.springframework.util.ClassUtils;
import org.springframework.util.ReflectionUtils;
import org.springframework.util.StringUtils;

@Getter
@ToString
public class ProjectileHolder {
    
    private final String name;
    private final Class<? extends Projectile> type;
    
    private final Map<String, SetterMethod> propertyMap = new LinkedHashMap<>();
    
    public ProjectileHolder(Class<? extends Projectile> type) {
        this.type = type;
        // CraftArrow becomes Arrow, for example; every occurrence of Craft is removed, not only a
        // prefix.
        this.name = type.getSimpleName().replace("Craft", "");
        initProperty();
    }
    
    private void initProperty() {
        // Spring returns methods declared on the class and its superclasses. The filters keep
        // public, non-abstract, void, one-argument methods whose parameter is a primitive, a
        // wrapper or String.
        Method[] ms = ReflectionUtils.getUniqueDeclaredMethods(type);
        for (Method m : ms) {
            if (!Modifier.isPublic(m.getModifiers())) {
                continue;
            }
            if (Modifier.isAbstract(m.getModifiers())) {
                continue;
            }
            if (m.getReturnType() != void.class) {
                continue;
            }
            if (m.getParameterCount() != 1) {
                continue;
            }
            
            Class propertyClass = m.getParameterTypes()[0];
            
            if (!ClassUtils.isPrimitiveOrWrapper(propertyClass) &&
                propertyClass != String.class) {
                continue;
            }
            String name = m.getName();
            // setFireTicks becomes fireTicks. A method named just set is skipped, and a later
            // overload with the same name replaces the earlier entry.
            if (name.length() > 3 && name.startsWith("set")) {
                name = name.substring(3);
                name = StringUtils.uncapitalize(name);
                propertyMap.put(name, new SetterMethod(m));
            }
        }
        // The map is rebuilt in case-sensitive String order, so iterating the LinkedHashMap
        // follows the sorted names.
        Map<String, SetterMethod> sortMap = new LinkedHashMap<>();
        List<String> names = new ArrayList<>(propertyMap.keySet());
        names.sort(String::compareTo);
        
        for (String name : names) {
            sortMap.put(name, propertyMap.get(name));
        }
        
        propertyMap.clear();
        propertyMap.putAll(sortMap);
    }
}
