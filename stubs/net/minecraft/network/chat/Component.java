// Stand-in for the game's chat component: a text and the formats applied to it.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;

public class Component {
    private final String text;
    public final List<ChatFormatting> formats = new ArrayList<>();

    private Component(String text) {
        this.text = text;
    }

    public static Component m_237113_(String text) { //literal
        return new Component(text);
    }

    public Component m_130940_(ChatFormatting format) { //withStyle
        formats.add(format);
        return this;
    }

    public String getString() {
        return text;
    }

    @Override
    public String toString() {
        return formats.isEmpty() ? text : text + " " + formats;
    }
}
