package lol.clann.minecraft.springboot.remap.remappers;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lol.clann.minecraft.springboot.bukkit.utils.NMSReflectUtils;

import relocate.org.objectweb.asm.ClassReader;

/**
 * Turns versioned NMS/CraftBukkit names into the running server's package and, with a mapping
 * resource (read by NMSReflectUtils.readMapping), into the server's own names. Member keys
 * are "runtime.owner.name" and "runtime.owner.name (runtime params)", as in NMSReflectUtils.
 */
public class NMSMappingTransformer extends MappingTransformer {

    private static final Pattern version = Pattern.compile("^(net/minecraft/server|org/bukkit/craftbukkit)/v\\d+_\\d+_R\\d+/");
    private static final Pattern descClass = Pattern.compile("L([^;]+);");

    private final String packageVersion;
    private final ClassLoader loader;
    private final Map<String, String> classes = new HashMap<>();
    private final Map<String, String> fields = new HashMap<>();
    private final Map<String, String> methods = new HashMap<>();
    private final InheritanceMap inheritance = new InheritanceMap();

    public NMSMappingTransformer(String packageVersion, URL mapping, ClassLoader loader) throws IOException {
        this.packageVersion = packageVersion;
        this.loader = loader;
        NMSReflectUtils.readMapping(mapping, packageVersion, classes, fields, methods);
    }

    @Override
    public String transformClassName(String className) {
        Matcher m = version.matcher(className);
        if (m.find()) className = m.group(1) + "/" + packageVersion + "/" + className.substring(m.end());
        String mapped = classes.get(className);
        return mapped == null ? className : mapped.replace('.', '/');
    }

    @Override
    public String transformMethodDescriptor(String methodSignature) {
        Matcher m = descClass.matcher(methodSignature);
        StringBuffer sb = new StringBuffer();
        while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement("L" + transformClassName(m.group(1)) + ";"));
        return m.appendTail(sb).toString();
    }

    @Override
    public String transformFieldName(String ownerClass, String fieldName) {
        String mapped = find(fields, transformClassName(ownerClass), "." + fieldName);
        return mapped == null ? fieldName : mapped;
    }

    @Override
    public String transformMethodName(String ownerClass, String methodName, String methodDesc) {
        String desc = transformMethodDescriptor(methodDesc);
        String mapped = find(methods, transformClassName(ownerClass), "." + methodName + " " + desc.substring(0, desc.indexOf(')') + 1));
        return mapped == null ? methodName : mapped;
    }

    /**
     * Looks the member up on the owner, then on its parents (the server's names) through the inheritance map.
     */
    private String find(Map<String, String> map, String owner, String member) {
        if (map.isEmpty()) return null;
        String mapped = map.get(owner.replace('/', '.') + member);
        if (mapped != null) return mapped;
        for (String parent : parents(owner)) {
            if ((mapped = find(map, parent, member)) != null) return mapped;
        }
        return null;
    }

    private List<String> parents(String owner) {
        if (!inheritance.hasParents(owner)) {
            List<String> parents = new ArrayList<>();
            try (InputStream in = loader.getResourceAsStream(owner + ".class")) {
                if (in != null) {
                    ClassReader reader = new ClassReader(in);
                    if (reader.getSuperName() != null) parents.add(transformClassName(reader.getSuperName()));
                    for (String i : reader.getInterfaces()) parents.add(transformClassName(i));
                }
            } catch (IOException ignored) {
            }
            inheritance.setParents(owner, parents);
        }
        return inheritance.getParents(owner);
    }
}
