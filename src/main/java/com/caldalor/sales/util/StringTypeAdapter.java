/*
 * Gson adapter for String values that reads JSON null as an empty string, so String fields filled
 * through it hold "" rather than null. Writing keeps null as JSON null, so a null written and read
 * back becomes "".
 */
package com.caldalor.sales.util;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class StringTypeAdapter extends TypeAdapter<String> {

    public StringTypeAdapter() {
        super();
    }

    public String readString(JsonReader reader) throws IOException {
        if(reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return "";
        } else {
            // nextString also accepts JSON numbers and returns their text.
            return reader.nextString();
        }
    }

    public void writeString(JsonWriter writer, String value) throws IOException {
        if(value == null) {
            writer.nullValue();
        } else {
            writer.value(value);
        }
    }

    @Override
    public String read(JsonReader reader) throws IOException {
        return readString(reader);
    }

    @Override
    public void write(JsonWriter writer, String value) throws IOException {
        writeString(writer, value);
    }

}
