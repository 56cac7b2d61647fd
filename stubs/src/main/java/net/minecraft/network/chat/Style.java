// Stand-in for the game's chat style: what a click runs and what hovering shows.
package net.minecraft.network.chat;

public record Style(ClickEvent clickEvent, HoverEvent hoverEvent) {
    public static final Style f_131099_ = new Style(null, null);

    public Style m_131142_(ClickEvent click) {
        return new Style(click, hoverEvent);
    }

    public Style m_131144_(HoverEvent hover) {
        return new Style(clickEvent, hover);
    }
}
