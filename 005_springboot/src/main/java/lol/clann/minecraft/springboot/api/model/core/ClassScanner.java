/*
 * Scans class-path packages and returns the names of every class that passes the include filters
 * added by the caller, keeping abstract classes and interfaces that the Spring base class would
 * normally reject.
 */
package lol.clann.minecraft.springboot.api.model.core;

import java.util.LinkedHashSet;
import java.util.Set;

import org.springframework.beans.factory.annotation.AnnotatedBeanDefinition;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.core.env.Environment;

/**
 * Finds the classes that match the include filters, abstract classes and interfaces included.
 */
public class ClassScanner extends ClassPathScanningCandidateComponentProvider {

    public ClassScanner(Environment environment) {
        // Passing false turns off the default component filters, so nothing matches until include
        // filters are added through the inherited addIncludeFilter.
        super(false, environment);
    }

    @Override
    protected boolean isCandidateComponent(AnnotatedBeanDefinition beanDefinition) {
        // Accepting every definition lets abstract classes and interfaces through, which the
        // inherited check excludes.
        return true;
    }

    public Set<String> doScan(String... basePackages) {
        // A linked set keeps discovery order and drops names found twice when base packages
        // overlap.
        Set<String> classNames = new LinkedHashSet<>();
        for (String basePackage : basePackages) {
            for (BeanDefinition candidate : findCandidateComponents(basePackage)) {
                classNames.add(candidate.getBeanClassName());
            }
        }
        return classNames;
    }
}
