/*
 * Decides how Jackson creates bean instances. On each lookup, findValueInstantiator checks
 * Jackson.getTarget(true). When a target is present, it returns a ThreadLocalValueInstantiator
 * wrapping it, so deserialization writes into that existing object instead of constructing a new
 * one. Without a target, the lookup falls back to the parent SimpleValueInstantiators.
 */
package lol.clann.minecraft.springboot.plugin.core.config.jackson.fill;

import lol.clann.minecraft.springboot.plugin.core.config.jackson.Jackson;

import relocate.com.fasterxml.jackson.databind.BeanDescription;
import relocate.com.fasterxml.jackson.databind.DeserializationConfig;
import relocate.com.fasterxml.jackson.databind.deser.ValueInstantiator;
import relocate.com.fasterxml.jackson.databind.module.SimpleValueInstantiators;

/**
 * 使用传入的现成对象进行覆盖(如果有)
 */
public class ThreadlocalSimpleValueInstantiators extends SimpleValueInstantiators {

    public ThreadlocalSimpleValueInstantiators() {
        super();
    }

    @Override
    public ValueInstantiator findValueInstantiator(DeserializationConfig config, BeanDescription beanDesc,
                                                   ValueInstantiator defaultInstantiator) {

        //获取自定义的
        Object target = Jackson.getTarget(true);
        // The target is handed over without checking beanDesc, so it is applied to whichever type
        // is being looked up at that moment.
        if (target != null){
            return new ThreadLocalValueInstantiator(target);
        }

        // With no target, an instantiator registered for the bean's class is used if there is one,
        // and otherwise the default instantiator passed in.
        return super.findValueInstantiator(config, beanDesc, defaultInstantiator);
    }

}
