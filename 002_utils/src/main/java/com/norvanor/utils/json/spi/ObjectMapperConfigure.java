/*
 * Callback that receives an ObjectMapper so an implementation can change its configuration.
 */
package com.norvanor.utils.json.spi;

import relocate.com.fasterxml.jackson.databind.ObjectMapper;

public interface ObjectMapperConfigure {
	void config(ObjectMapper objectMapper);
}
