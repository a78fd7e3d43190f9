/*
 * Lets Gson read and write a polymorphic type through one label field. Subtypes and their labels
 * are registered first. Then create builds an adapter for the exact base type, which hands each
 * object to the plain Gson adapter of its subtype, adding the label on write and taking it off on
 * read.
 */
package com.valraro.qdance.data.components.net

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.internal.Streams
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

/**
 * Writes the subtypes of [baseType] with their label in [typeFieldName] and reads each back as
 * the subtype that its label names.
 */
class RuntimeTypeAdapterFactory<T : Any> private constructor(
    private val baseType: Class<T>,
    private val typeFieldName: String
) : TypeAdapterFactory {

    /**
     * Both maps are filled by registerSubtype, and a label or class registered twice keeps its
     * latest entry.
     */
    private val labelToSubtype = LinkedHashMap<String, Class<*>>()
    private val subtypeToLabel = LinkedHashMap<Class<*>, String>()

    fun registerSubtype(type: Class<out T>, label: String): RuntimeTypeAdapterFactory<T> {
        labelToSubtype[label] = type
        subtypeToLabel[type] = label
        return this
    }

    override fun <R : Any?> create(gson: Gson, type: TypeToken<R>): TypeAdapter<R>? {
        if (type.rawType != baseType) {
            return null
        }
        // Delegates are resolved once here, skipping this factory so Gson does not loop back into
        // it; a subtype registered after this call is not seen by the adapter.
        val labelToDelegate = labelToSubtype.mapValues { gson.getDelegateAdapter(this, TypeToken.get(it.value)) }
        val subtypeToDelegate = subtypeToLabel.keys.associateWith { gson.getDelegateAdapter(this, TypeToken.get(it)) }

        return object : TypeAdapter<R>() {
            override fun read(reader: JsonReader): R {
                val jsonElement = Streams.parse(reader)
                // Removing the label keeps it out of the subtype's fields: for {"type":"a","x":1},
                // with type as the field and a registered, the delegate for a reads {"x":1}.
                val label = jsonElement.asJsonObject.remove(typeFieldName)
                    ?: throw JsonParseException("cannot deserialize $baseType: no field named $typeFieldName")
                val delegate = labelToDelegate[label.asString]
                    ?: throw JsonParseException("cannot deserialize $baseType subtype named ${label.asString}")
                @Suppress("UNCHECKED_CAST")
                return delegate.fromJsonTree(jsonElement) as R
            }

            override fun write(out: JsonWriter, value: R) {
                // Only the exact runtime class is looked up, so a subclass of a registered subtype
                // cannot be written.
                val srcType = (value as Any).javaClass
                val label = subtypeToLabel[srcType]
                @Suppress("UNCHECKED_CAST")
                val delegate = subtypeToDelegate[srcType] as TypeAdapter<R>?
                if (label == null || delegate == null) {
                    throw JsonParseException("cannot serialize ${srcType.name}; did you forget to register a subtype?")
                }
                val jsonObject = delegate.toJsonTree(value).asJsonObject
                // The label goes into a fresh object first, so the written JSON starts with it.
                val clone = JsonObject()
                clone.add(typeFieldName, JsonPrimitive(label))
                jsonObject.entrySet().forEach { clone.add(it.key, it.value) }
                Streams.write(clone, out)
            }
        }.nullSafe()
    }

    companion object {
        fun <T : Any> of(baseType: Class<T>, typeFieldName: String): RuntimeTypeAdapterFactory<T> =
            RuntimeTypeAdapterFactory(baseType, typeFieldName)
    }
}
