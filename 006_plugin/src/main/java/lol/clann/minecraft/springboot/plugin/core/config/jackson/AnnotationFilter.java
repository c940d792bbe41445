/*
 * Jackson annotation introspector that makes the mapper ignore any member carrying Spring's
 * Component annotation, either directly or as a meta-annotation.
 */
package lol.clann.minecraft.springboot.plugin.core.config.jackson;

import java.lang.annotation.Annotation;

import org.springframework.core.annotation.AnnotationUtils;
import org.springframework.stereotype.Component;

import relocate.com.fasterxml.jackson.databind.introspect.AnnotatedMember;
import relocate.com.fasterxml.jackson.databind.introspect.JacksonAnnotationIntrospector;

public class AnnotationFilter extends JacksonAnnotationIntrospector {

    @Override
    public boolean isAnnotationBundle(Annotation ann) {
        // Returning true makes Jackson look inside every annotation for the annotations it
        // carries.
        return true;
    }

    @Override
    public boolean hasIgnoreMarker(AnnotatedMember m) {
        return AnnotationUtils.findAnnotation(m.getAnnotated(), Component.class) != null;
    }
}
