package app.core.service.registry;

import app.core.net.api.client.callback.listener.ExtraMarkerListener;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecryptor;

public class ConfigEntry implements ExtraMarkerListener {
    public String value;
    public String description;
    public String name;

    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, 181) + name + '\''
                + StringDecryptor.decode(new byte[]{}, 134) + value + '\''
                + StringDecryptor.decode(new byte[]{}, 238) + description + '\'' +
                '}';
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
