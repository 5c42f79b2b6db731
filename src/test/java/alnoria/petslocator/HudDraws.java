package alnoria.petslocator;

import java.util.List;

import host.SpriteDraw;

/** What both sides draw on a 427x240 GUI, as "sprite x,y wxh argb". */
class HudDraws {
    /**
     * x = (427 - 182) / 2 = 122 and y = 240 - 24 - 5 = 211.
     */
    static final String BAR = "minecraft:hud/locator_bar_background 122,211 182x5 ffffffff";
    /**
     * The 9x9 icon is centred (209 + 4.5 = 213.5) two pixels above the bar and tinted with the
     * default red collar.
     */
    static final String WOLF_AHEAD = "petslocator:hud/wolf_locator 209,209 9x9 ffb02e26";

    /** The pets that both tests of own pets place: ahead, a blue baby cat to the right, above and below the eyes. */
    static final List<String> OWN_PETS = List.of(BAR, WOLF_AHEAD,
            "petslocator:hud/cat_locator_baby 274,210 7x7 ff3c44aa",
            "petslocator:hud/wolf_locator 144,209 9x9 ffb02e26",
            "minecraft:hud/locator_bar_arrow_up 145,205 7x5 ffffffff",
            "petslocator:hud/cat_locator 188,209 9x9 ffb02e26",
            "minecraft:hud/locator_bar_arrow_down 189,217 7x5 ffffffff");

    /**
     * The co-owner overlay lands on the same spot as the baby cat, after it and untinted.
     */
    static final List<String> CO_OWNED = List.of(BAR, WOLF_AHEAD,
            "petslocator:hud/cat_locator_baby 248,210 7x7 ffb02e26",
            "petslocator:hud/cat_locator_coowner 248,210 7x7 ffffffff");

    static List<String> drawn(List<SpriteDraw> draws) {
        return draws.stream().map(d -> d.sprite() + " " + d.x() + "," + d.y() + " " + d.width() + "x" + d.height()
                + " " + Integer.toHexString(d.argb())).toList();
    }
}
