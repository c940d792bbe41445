/*
 * Exposes the shared Jackson mapper as a Spring bean, so an injected ObjectMapper is the same
 * object that Jackson.getObjectMapper returns.
 */
package lol.clann.minecraft.springboot.plugin.core.config.jackson;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

import relocate.com.fasterxml.jackson.databind.ObjectMapper;

/**
 * jackson
 */
@Configuration
public class JacksonConfig {

    /**
     * 标记可以注入的 ObjectMapper
     *
     * @return ObjectMapper
     */
    @Bean
    public static ObjectMapper objectMapper() {
        return Jackson.getObjectMapper();
    }
}
