/*
 * Drives TextureDrawer.draw through a recording Renderer and checks the single call it makes: a
 * four-vertex quad with two coordinates per vertex spanning clip space, the given texture id, and
 * the caller's own MVP array.
 */
package best.live_wallpapers.My_photo_live_wallpaper_2014.graphics.gles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.nio.FloatBuffer;
import org.junit.Test;

public class TextureDrawerTest {
    @Test
    public void handsTheRendererTheFullRectangle() {
        // Holds the eight draw arguments in parameter order, so call[i] is the i-th argument;
        // call[7], the texture stride, is never checked.
        final Object[] call = new Object[8];
        TextureDrawer drawer = new TextureDrawer(new Renderer() {
            @Override
            public void draw(FloatBuffer vertexArray, int vertexCount, int coordsPerVertex, int vertexStride,
                             float[] mvpMatrix, FloatBuffer texCoordArray, int textureId, int texCoordStride) {
                Object[] args = {vertexArray, vertexCount, coordsPerVertex, vertexStride, mvpMatrix,
                        texCoordArray, textureId, texCoordStride};
                System.arraycopy(args, 0, call, 0, args.length);
            }
        });
        float[] mvp = new float[16];
        drawer.draw(7, mvp);

        FloatBuffer vertices = (FloatBuffer) call[0];
        assertEquals(4, call[1]);
        assertEquals(2, call[2]);
        // Two floats of four bytes each per vertex.
        assertEquals(8, call[3]);
        // assertSame, not assertEquals: the drawer must hand over the caller's matrix object
        // itself, not a copy.
        assertSame(mvp, call[4]);
        assertEquals(7, call[6]);
        assertEquals(8, vertices.remaining());
        assertEquals(8, ((FloatBuffer) call[5]).remaining());
        // Corners of the whole viewport, and the whole texture on them.
        assertEquals(-1f, vertices.get(0), 0f);
        // Absolute get() leaves the position alone, so the remaining() checks above still count
        // all 8 floats. Index 6 is the fourth vertex's x, and in the texture buffer index 7 is
        // that vertex's second coordinate.
        assertEquals(1f, vertices.get(6), 0f);
        assertEquals(1f, ((FloatBuffer) call[5]).get(7), 0f);
    }
}
