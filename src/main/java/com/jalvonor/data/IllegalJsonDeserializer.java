package com.jalvonor.data;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public class IllegalJsonDeserializer<T> implements JsonDeserializer<T> {



	@Override
	public T deserialize(JsonElement json, Type typeOfT,
			JsonDeserializationContext context) {
		if (json.isJsonArray()) {
			return null;
		} else {
			return context.deserialize(json, typeOfT);
		}

	}

}
