/*
 * Retrofit asks the factory for a converter for each declared type, and each converter wraps
 * Gson's type adapter for that type. A response is read from the body's character stream, and the
 * body is closed after reading, even when reading fails. A request value is written through a Gson
 * JsonWriter into an okio buffer as UTF-8, and the buffer's bytes become the request body.
 */
package com.dortanor.base.core.utils

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import java.io.OutputStreamWriter
import java.lang.reflect.Type
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import okio.Buffer
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Gson converters for Retrofit whose response reader is lenient, so slightly malformed JSON
 * (unquoted names, single quotes, a bare top-level value) still parses. Request bodies are JSON.
 */
class LenientGsonConverterFactory private constructor(private val gson: Gson) : Converter.Factory() {

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *> {
        // The adapter is looked up once per converter rather than once per response.
        val adapter = gson.getAdapter(TypeToken.get(type))
        return Converter<ResponseBody, Any?> { body ->
            body.use {
                val reader = gson.newJsonReader(it.charStream())
                // Must come after newJsonReader, because newJsonReader sets leniency from the Gson
                // instance's own setting.
                reader.isLenient = true
                // Reads one value; anything after it in the body is left unread.
                adapter.read(reader)
            }
        }
    }

    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<out Annotation>,
        methodAnnotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody> {
        @Suppress("UNCHECKED_CAST")
        val adapter = gson.getAdapter(TypeToken.get(type)) as TypeAdapter<Any?>
        return Converter<Any?, RequestBody> { value ->
            val buffer = Buffer()
            // use closes the writer, which flushes the buffered text into the buffer before its
            // bytes are read.
            gson.newJsonWriter(OutputStreamWriter(buffer.outputStream(), Charsets.UTF_8)).use {
                adapter.write(it, value)
            }
            buffer.readByteString().toRequestBody(JSON)
        }
    }

    companion object {
        private val JSON = "application/json; charset=UTF-8".toMediaType()

        @JvmStatic
        fun create(gson: Gson): LenientGsonConverterFactory = LenientGsonConverterFactory(gson)
    }
}
