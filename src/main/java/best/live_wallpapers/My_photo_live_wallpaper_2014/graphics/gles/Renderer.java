/*
 * One call taking a vertex buffer and its layout, an MVP matrix, texture coordinates and a texture
 * id. Geometry's getters supply everything except the matrix and the texture.
 */
package best.live_wallpapers.My_photo_live_wallpaper_2014.graphics.gles;

import java.nio.FloatBuffer;

/**
 * Does the GL work of drawing a texture over a geometry; the caller of TextureDrawer hands it in.
 */
public interface Renderer {
    void draw(FloatBuffer vertexArray, int vertexCount, int coordsPerVertex, int vertexStride,
              float[] mvpMatrix, FloatBuffer texCoordArray, int textureId, int texCoordStride);
}
