/*
 * Turns a JSON response string into an instance of the given BaseEntity subclass with Jackson, set
 * up so that JSON fields the class lacks are skipped instead of failing.
 */
package com.torlero.util;

import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.torlero.entity.BaseEntity;

import java.io.IOException;

public class EntityParser {

	public static BaseEntity parseEntity(String response,Class classes) throws IOException {
		ObjectMapper objectMapper = new ObjectMapper();
		objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
		// Serialization inclusion only affects writing JSON, so it has no effect on the readValue
		// below.
		objectMapper.setSerializationInclusion(Include.NON_NULL);
		// Parse errors reach the caller as IOException; a class that is not a BaseEntity fails
		// here with ClassCastException.
		BaseEntity entity = (BaseEntity)objectMapper.readValue(response, classes);
		return entity;
	}
	
}
