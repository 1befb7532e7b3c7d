package best.live_wallpapers.My_photo_live_wallpaper_2014.graphics.gles;

/**
 * Draws one texture across the full rectangle geometry, delegating the actual GL work to the
 * renderer.
 */
public class TextureDrawer {

    /**
     * Built once and reused by every draw; only the texture id and matrix vary per call.
     */
    private final Geometry shape = new Geometry(Geometry.Shape.FULL_RECTANGLE);
    private Renderer renderer;

    /**
     * @param renderer The {@link Renderer} that draws the texture.
     */
    public TextureDrawer(Renderer renderer) {
        this.renderer = renderer;
    }

    /**
     * Draws the texture over the full rectangle.
     *
     * @param textureId The texture's id.
     * @param mvp       The matrix handed to the renderer.
     */
    public void draw(final int textureId, final float[] mvp) {
        renderer.draw(
                shape.getVertexArray(),
                shape.getVertexCount(),
                shape.getCoordsPerVertex(),
                shape.getVertexStride(),
                mvp,
                shape.getTexCoordArray(),
                textureId, shape.getTexCoordStride());
    }

}
