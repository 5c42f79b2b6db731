// Not a host class: one sprite draw as the stand-in draw contexts record it.
package host;

public record SpriteDraw(String pipeline, String sprite, int x, int y, int width, int height, int argb) {

    /** A sprite outside the game's own namespace with no PNG on the classpath: the game would draw its missing texture. */
    public boolean missing() {
        String[] id = sprite.split(":", 2);
        return !id[0].equals("minecraft")
                && SpriteDraw.class.getResource("/assets/" + id[0] + "/textures/gui/sprites/" + id[1] + ".png") == null;
    }

    @Override
    public String toString() {
        return String.format("%s %-36s x=%4d y=%4d %dx%d argb=%08X%s",
                pipeline, sprite, x, y, width, height, argb, missing() ? "  MISSING" : "");
    }
}
