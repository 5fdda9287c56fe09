package app.config.loader;

import java.util.HashMap;

public class TagAttributes {
    public TagAttributes(HashMap<String, String> atAttributes) {}
}
