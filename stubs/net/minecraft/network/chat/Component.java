// Stand-in for Minecraft: a text, literal or translated from the en_us.json of each mod on the class path.
package net.minecraft.network.chat;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Component {
    private static Map<String, String> language;
    private final String text;
    private final boolean literal;
    private final Object[] args;

    private Component(String text, boolean literal, Object... args) {
        this.text = text;
        this.literal = literal;
        this.args = args;
    }

    public static Component m_237113_(String text) {
        return new Component(text, true);
    }

    public static Component m_237115_(String key) {
        return new Component(key, false);
    }

    public static Component m_237110_(String key, Object... args) {
        return new Component(key, false, args);
    }

    public String getString() {
        if (literal) {
            return text;
        }
        Object[] values = Arrays.stream(args).map(arg -> arg instanceof Component c ? c.getString() : arg).toArray();
        // String.format here can throw on a bad pattern and accepts any Java conversion;
        // Minecraft's translations take only %s and %n$s and do not throw.
        return String.format(language().getOrDefault(text, text), values);
    }

    // The mods the host loaded are those whose META-INF/mods.toml is on the class path
    private static synchronized Map<String, String> language() {
        if (language == null) {
            language = new HashMap<>();
            ClassLoader loader = Component.class.getClassLoader();
            try {
                Enumeration<URL> mods = loader.getResources("META-INF/mods.toml");
                while (mods.hasMoreElements()) {
                    Matcher modId = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(read(mods.nextElement().openStream()));
                    while (modId.find()) {
                        InputStream lang = loader.getResourceAsStream("assets/" + modId.group(1) + "/lang/en_us.json");
                        if (lang != null) {
                            for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(read(lang)).getAsJsonObject().entrySet()) {
                                language.put(entry.getKey(), entry.getValue().getAsString());
                            }
                        }
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return language;
    }

    private static String read(InputStream in) throws IOException {
        try (in) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
