/*
 * Deserializes JSON into T, yielding null for any JSON array and parsing every other element with
 * a new Gson.
 */
package com.jalvonor.data;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public class IllegalJsonDeserializer<T> implements JsonDeserializer<T> {



	@Override
	public T deserialize(JsonElement json, Type typeOfT,
			JsonDeserializationContext context) {
		// A field sent as [] thus becomes null rather than failing to parse as T.
		if (json.isJsonArray()) {
			return null;
		} else {
			// A plain Gson: the context would call this deserializer again for the same type.
			return new Gson().fromJson(json, typeOfT);
		}

	}

}
